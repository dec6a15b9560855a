/*
 * Runs the series screens end to end on data served by a local IptvServer: the info screen, the
 * season and episode grids, the phone and TV players with their episode overlay, and the hand-off
 * to external players. Each test first loads an account through the Start activity, either by
 * login or as an M3U playlist, and waits for app.result. It then builds each next screen from the
 * intent the previous screen started, so screens are chained as the app launches them. Helpers
 * wait for grids to fill, read tile names, send touches and flings, and find or open the overlay
 * fragment tagged "fragment_alert".
 */
package com.zalvanor.activity.series;

import static com.zalvanor.TestSupport.idleUntil;
import static com.zalvanor.TestSupport.volleyThreads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zalvanor.R;
import com.zalvanor.TestSupport.Start;
import com.zalvanor.activity.movie.VideoPlayActivity;
import com.zalvanor.activity.movie.VideoPlayTVActivity;
import com.zalvanor.apps.Constants;
import com.zalvanor.apps.GetRealmModels;
import com.zalvanor.apps.LoadingApp;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.CategoryModel;
import com.zalvanor.models.PositionModel;
import com.zalvanor.models.WordModels;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.IptvServer;

/** Series info, seasons, episodes and the episode strip in the player, on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {
    /**
     * Shared by the loads and the assertions, so expected toast and button texts come from the
     * same getters the app is given.
     */
    private final WordModels words = new WordModels();
    private IptvServer server;
    private Start app;
    private SharedPreferenceHelper prefs;

    /**
     * A fresh server on port 0, so the system picks a free port, for every test; LoadingApp's busy
     * flag is cleared before any load starts.
     */
    @Before
    public void setUp() throws Exception {
        server = IptvServer.start(0);
        LoadingApp.setBusy(false);
        app = Robolectric.buildActivity(Start.class).setup().get();
        prefs = new SharedPreferenceHelper(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The M3U preference is set to the opposite of login before loading. Callers that load twice
     * must set app.result back to null first, or the wait below ends at once on the old result.
     */
    private void load(boolean login) throws InterruptedException {
        prefs.setSharedPreferenceISM3U(!login);
        if (login) {
            app.goToLogin(server.base() + "/player_api.php?username=demo&password=demo", words);
        } else {
            app.reloadM3UData(server.base() + "/get.php?username=demo&password=demo&type=m3u_plus", words);
        }
        idleUntil(() -> app.result != null);
    }

    /** SeriesInfoActivity as Home opens it: Series A, first of the Drama category. */
    private SeriesInfoActivity info() {
        // endsWith matches the category whose name ends in "Drama". If several do, the last one
        // wins; if none does, null goes into the bundle.
        CategoryModel drama = null;
        for (CategoryModel c : prefs.getSharedSeriesCategoryModels()) {
            if (c.getName().endsWith("Drama")) drama = c;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", drama);
        Intent intent = new Intent(app, SeriesInfoActivity.class).putExtra("sub_pos", 0).putExtra("is_all", false).putExtras(bundle);
        return Robolectric.buildActivity(SeriesInfoActivity.class, intent).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off the queue, so each started intent is used
        // once. Checking its class first makes a wrong screen fail here, with the class names,
        // instead of inside buildActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView grid(Activity screen, int id, int count) throws InterruptedException {
        RecyclerView grid = screen.findViewById(id);
        // The adapter is filled after the screen is set up, so the helper waits for the exact
        // count; the assertion after the wait gives a clear failure if it never arrives.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count);
        assertEquals(count, grid.getAdapter().getItemCount());
        return grid;
    }

    private static String name(RecyclerView grid, int pos) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so pos
        // must be a tile the grid has bound.
        return ((TextView) grid.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.movie_name)).getText().toString();
    }

    private static void click(RecyclerView grid, int pos) {
        grid.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /** Info → seasons → the episodes of the first season. */
    private EpisodeActivity episodes() throws InterruptedException {
        SeriesInfoActivity info = info();
        info.findViewById(R.id.btn_play).performClick();
        SeasonActivity seasons = next(info, SeasonActivity.class);
        // Series A has two seasons here; the first tile opens that season's episodes.
        click(grid(seasons, R.id.season_grid, 2), 0);
        return next(seasons, EpisodeActivity.class);
    }

    private String url(String id) {
        // For example, url("3011.mp4") gives base + "/series/demo/demo/3011.mp4", the stream
        // address the tests expect to see playing.
        return server.base() + "/series/demo/demo/" + id;
    }

    private static String playing(VideoPlayActivity player) {
        // Reads the URI of ExoPlayer's current media item, which changes as soon as the player
        // switches episodes.
        return player.player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aLoginSeriesShowsItsInfoAndBackdrop() throws Exception {
        load(true);
        // Baseline taken after loading and before the info screen starts its own request.
        int queues = volleyThreads();
        SeriesInfoActivity info = info();
        assertEquals("Series A", text(info, R.id.txt_name));
        assertEquals("A family runs a hotel in the mountains.", text(info, R.id.txt_description));
        assertEquals("Mia Stark, Ned Cole", text(info, R.id.txt_cast));
        assertEquals("Ola Brandt", text(info, R.id.txt_director));
        assertEquals("8.1", text(info, R.id.txt_rating));
        assertEquals("Drama", text(info, R.id.txt_category));
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_trailer).getVisibility());
        // The backdrop URL arrives with the info request after setup, so the test waits for the
        // field to fill.
        idleUntil(() -> !info.series_background.isEmpty());
        assertEquals(server.base() + "/img/series_a_bg.png", info.series_background);
        // The info request's queue stops its worker threads once the request is done.
        idleUntil(() -> volleyThreads() <= queues);
        assertTrue(volleyThreads() <= queues);
    }

    @Test
    public void theSeriesIsMarkedFavouriteAndTheTrailerOpens() throws Exception {
        load(true);
        SeriesInfoActivity info = info();
        info.findViewById(R.id.btn_fav).performClick();
        // Favourite series are looked up by name, so the check uses "Series A" rather than an id.
        assertTrue(GetRealmModels.getFavSeriesNames(app).contains("Series A"));
        assertEquals(words.getRemove_favorites(), text(info, R.id.btn_fav));
        info.findViewById(R.id.btn_trailer).performClick();
        assertEquals("vnd.youtube:trailerSA1", shadowOf(info).getNextStartedActivity().getDataString());
    }

    @Test
    public void seasonsOfALoginAndOfAnM3uPlaylist() throws Exception {
        load(true);
        SeriesInfoActivity info = info();
        info.findViewById(R.id.btn_play).performClick();
        SeasonActivity seasons = next(info, SeasonActivity.class);
        RecyclerView grid = grid(seasons, R.id.season_grid, 2);
        assertEquals("1", name(grid, 0));
        assertEquals("2", name(grid, 1));
        ((SeasonGridAdapter) grid.getAdapter()).getList().get(1).getEpisodeModels().clear();
        click(grid, 1);
        assertEquals(words.getNo_episode(), ShadowToast.getTextOfLatestToast());

        // Cleared so that load(false) waits for the playlist result instead of returning on the
        // login's true.
        app.result = null;
        load(false);
        info = info();
        info.findViewById(R.id.btn_play).performClick();
        grid = grid(next(info, SeasonActivity.class), R.id.season_grid, 2);
        // Playlist season tiles carry the series name with a season code, while login tiles show
        // just the season number.
        assertEquals("Series A S01", name(grid, 0));
        assertEquals("Series A S02", name(grid, 1));
    }

    /** setLoading's null marker row binds as a hidden tile in the season, episode and series grids. */
    @Test
    public void loadingMarkersBindAsHiddenTiles() throws Exception {
        load(true);
        SeriesInfoActivity info = info();
        info.findViewById(R.id.btn_play).performClick();
        SeasonActivity seasons = next(info, SeasonActivity.class);
        RecyclerView grid = grid(seasons, R.id.season_grid, 2);
        ((SeasonGridAdapter) grid.getAdapter()).setLoading();
        assertHiddenLast(grid, 3);
        click(grid, 0);
        grid = grid(next(seasons, EpisodeActivity.class), R.id.episode_grid, 2);
        ((EpisodeGridAdapter) grid.getAdapter()).setLoading();
        assertHiddenLast(grid, 3);
        // A series adapter over all stored series with a callback that does nothing and returns
        // Unit, placed in the same RecyclerView; with two series, setLoading again gives three
        // items.
        SeriesGridAdapter series = new SeriesGridAdapter(GetRealmModels.getAllSeries(app), app, grid, (s, p, a) -> Unit.INSTANCE);
        grid.setAdapter(series);
        series.setLoading();
        assertHiddenLast(grid, 3);
    }

    private static void assertHiddenLast(RecyclerView grid, int count) {
        // Runs the main looper for a second, so that the posted adapter updates and layout happen
        // before the view holders are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(count, grid.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, grid.findViewHolderForAdapterPosition(count - 1).itemView.getVisibility());
    }

    @Test
    public void aChosenEpisodePlaysAndTheSeriesBecomesRecent() throws Exception {
        load(true);
        EpisodeActivity episodes = episodes();
        RecyclerView grid = grid(episodes, R.id.episode_grid, 2);
        assertEquals("Series A S01 E02", name(grid, 1));
        click(grid, 1);
        Intent intent = shadowOf(episodes).getNextStartedActivity();
        // 1 because the second tile was tapped; the player uses this index to pick the episode.
        assertEquals(1, intent.getIntExtra("episode_pos", -1));
        // The recent list is read through the recent category id with sort code 0; playing an
        // episode must have put Series A first in it.
        CategoryModel recent = new CategoryModel(Constants.recent_id, "");
        assertEquals("Series A", GetRealmModels.getSeriesByCategory(app, false, 0, recent).get(0).getName());
        // Only created: the intent alone decides which stream is set on the player.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).create().get();
        assertEquals(url("3012.mp4"), playing(player));
    }

    @Test
    public void theStripPlaysTheChosenAndTheNextEpisode() throws Exception {
        VideoPlayActivity player = firstM3uEpisode();
        assertEquals(url("3011.mp4"), playing(player));
        // The overlay's episode list holds one row with a tile for each of the two episodes, and
        // only the playing one shows its marker.
        ViewGroup row = (ViewGroup) ((ViewGroup) strip(player).findViewById(R.id.episodeList)).getChildAt(0);
        assertEquals(2, row.getChildCount());
        assertEquals(View.VISIBLE, row.getChildAt(0).findViewById(R.id.playing).getVisibility());
        assertEquals(View.GONE, row.getChildAt(1).findViewById(R.id.playing).getVisibility());
        row.getChildAt(1).performClick();
        assertEquals(url("3012.mp4"), playing(player));
        // On the last of the two episodes, next wraps round to the first.
        strip(player).findViewById(R.id.image_next).performClick();
        assertEquals(url("3011.mp4"), playing(player));
        // When the episode ends, play goes on to the next episode, here from E01 to E02.
        ended(player);
        assertEquals(url("3012.mp4"), playing(player));
    }

    @Test
    public void aHeldSeekStopsRepeatingWhenTheTouchIsCancelledOrTheStripCloses() throws Exception {
        VideoPlayActivity player = firstM3uEpisode();
        View forward = strip(player).findViewById(R.id.image_forward);
        // The overlay keeps its repeat handler in a field; message 0 on it is the repeating seek.
        ShowEpisodesDlgFragment overlay = (ShowEpisodesDlgFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        touch(forward, MotionEvent.ACTION_DOWN);
        // A cancelled touch must stop the repeats just as a lifted finger would.
        touch(forward, MotionEvent.ACTION_CANCEL);
        assertFalse(overlay.handler.hasMessages(0));
        touch(forward, MotionEvent.ACTION_DOWN);
        // A tap on the picture while the overlay shows closes it; running the pending transactions
        // applies the close before the handler is checked.
        player.findViewById(R.id.video_surface_frame).performClick();
        player.getSupportFragmentManager().executePendingTransactions();
        assertFalse(overlay.handler.hasMessages(0));
    }

    /** The TV strip keeps polling the time after a seek with the remote and a pause; holds end as on the phone. */
    @Test
    public void theTvStripPollsAfterSeekAndPauseAndEndsHolds() throws Exception {
        load(false);
        // The television UI mode makes the episode tap start VideoPlayTVActivity instead of the
        // phone player.
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        EpisodeActivity episodes = episodes();
        click(grid(episodes, R.id.episode_grid, 2), 0);
        ActivityController<VideoPlayTVActivity> tv = Robolectric.buildActivity(VideoPlayTVActivity.class, shadowOf(episodes).getNextStartedActivity()).setup();
        tv.get().getSupportFragmentManager().executePendingTransactions();
        ShowEpisodesDlgTVFragment overlay = (ShowEpisodesDlgTVFragment) tv.get().getSupportFragmentManager().findFragmentByTag("fragment_alert");
        // A player still there, as on a device; here playing fails (no decoders) and releases it.
        tv.get().player = new SimpleExoPlayer.Builder(tv.get()).build();
        // DPAD_RIGHT on the seek bar seeks and schedules message 0 on mHandler, which polls the
        // playing time.
        overlay.seekBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(overlay.mHandler.hasMessages(0));
        // Pausing and resuming the activity must leave that poll scheduled.
        tv.pause().resume();
        assertTrue(overlay.mHandler.hasMessages(0));
        View forward = overlay.getView().findViewById(R.id.image_forward);
        touch(forward, MotionEvent.ACTION_DOWN);
        touch(forward, MotionEvent.ACTION_CANCEL);
        assertFalse(overlay.handler.hasMessages(0));
        touch(forward, MotionEvent.ACTION_DOWN);
        tv.get().findViewById(R.id.video_surface_frame).performClick();
        tv.get().getSupportFragmentManager().executePendingTransactions();
        assertFalse(overlay.handler.hasMessages(0));
    }

    /** A recreated player drops the strip the system restored without its episodes and listeners. */
    @Test
    public void aRecreatedPlayerDropsTheRestoredStrip() throws Exception {
        load(false);
        EpisodeActivity episodes = episodes();
        click(grid(episodes, R.id.episode_grid, 2), 0);
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(episodes).getNextStartedActivity()).setup();
        // Opens the overlay, so that recreating the activity has a fragment for the system to
        // restore.
        strip(player.get());
        // With a stored position the new player offers to resume and shows no strip of its own.
        PositionModel stored = new PositionModel();
        // The stored position is keyed by the player's title; 600_000 ms is ten minutes into the
        // episode.
        stored.setName(player.get().title);
        stored.setTime(600_000);
        prefs.setSharedPreferencePositionModel(new ArrayList<>(Collections.singletonList(stored)));
        // recreate destroys and rebuilds the activity with saved state, which brings back the
        // overlay fragment; the assertion checks that the new player removed it.
        player.recreate();
        player.get().getSupportFragmentManager().executePendingTransactions();
        assertNull(player.get().getSupportFragmentManager().findFragmentByTag("fragment_alert"));
    }

    private static void touch(View view, int action) {
        // One pointer at (1, 1) with down time equal to event time, enough for the view's touch
        // listener to see the action.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    /** The phone player, started from an M3U playlist's episode grid on its first episode. */
    private VideoPlayActivity firstM3uEpisode() throws InterruptedException {
        load(false);
        EpisodeActivity episodes = episodes();
        click(grid(episodes, R.id.episode_grid, 2), 0);
        // Taken on to resume, unlike the player built only with create(), so that the overlay and
        // its controls are live.
        return Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(episodes).getNextStartedActivity()).create().start().resume().get();
    }

    /** The episode overlay's view; a tap on the picture opens it when it is not showing. */
    private static View strip(VideoPlayActivity player) {
        // Pending transactions run first, so an overlay that was just added or dismissed is seen
        // as it is. If none is shown, a tap on the picture opens one and the helper calls itself
        // again.
        player.getSupportFragmentManager().executePendingTransactions();
        DialogFragment overlay = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        if (overlay == null || !overlay.isAdded()) {
            player.findViewById(R.id.video_surface_frame).performClick();
            return strip(player);
        }
        return overlay.getView();
    }

    /** Tells the player's own listener that the episode ended. */
    private static void ended(VideoPlayActivity player) throws Exception {
        // PlayerEventListener is an inner class whose constructor takes the VideoPlayActivity
        // instance; it is made accessible through reflection so the test can call
        // onPlaybackStateChanged on the player's own listener.
        java.lang.reflect.Constructor<?> c = Class.forName(VideoPlayActivity.class.getName() + "$PlayerEventListener").getDeclaredConstructor(VideoPlayActivity.class);
        c.setAccessible(true);
        ((Player.EventListener) c.newInstance(player)).onPlaybackStateChanged(Player.STATE_ENDED);
    }

    @Test
    public void externalPlayersAndTheTvPlayer() throws Exception {
        load(true);
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        EpisodeActivity episodes = episodes();
        RecyclerView grid = grid(episodes, R.id.episode_grid, 2);
        click(grid, 0);
        assertEquals(VideoPlayTVActivity.class.getName(), shadowOf(episodes).getNextStartedActivity().getComponent().getClassName());
        // With external player setting 1 and that app not installed, the tap brings up an offer
        // dialog; its positive button opens the store page for FLIX_PRO.
        prefs.setSharedPreferenceExternalPlayer(1);
        click(grid, 0);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the button click run, so the store intent has been started
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + Constants.FLIX_PRO, shadowOf(episodes).getNextStartedActivity().getDataString());
        // Setting 2 selects VLC. Its package is installed through the shadow package manager, so
        // the tap sends the stream straight to it, with the episode URL as the data.
        prefs.setSharedPreferenceExternalPlayer(2);
        PackageInfo vlc = new PackageInfo();
        vlc.packageName = Constants.VLC_PLAYER;
        shadowOf(app.getPackageManager()).installPackage(vlc);
        click(grid, 0);
        Intent sent = shadowOf(episodes).getNextStartedActivity();
        assertEquals(Constants.VLC_PLAYER, sent.getPackage());
        assertEquals(url("3011.mp4"), sent.getDataString());
    }

    @Test
    public void swipesOpenAndCloseTheStrip() throws Exception {
        VideoPlayActivity player = firstM3uEpisode();
        View strip = strip(player);
        // Idling lets layout give main_lay a real height before the fling positions are worked out
        // from it.
        shadowOf(Looper.getMainLooper()).idle();
        View main = strip.findViewById(R.id.main_lay);
        int h = main.getHeight();
        // An upward fling from 55% to 30% of the height moves the guideline to 0.7, and a downward
        // one back moves it to 0.9.
        fling(main, h * 0.55f, h * 0.3f);
        assertEquals(0.7f, percent(strip), 0.001f);
        fling(main, h * 0.3f, h * 0.55f);
        assertEquals(0.9f, percent(strip), 0.001f);
    }

    private static float percent(View strip) {
        // guidePercent of guideline18 is the value the swipes change, so it shows where the
        // overlay sits.
        return ((ConstraintLayout.LayoutParams) strip.findViewById(R.id.guideline18).getLayoutParams()).guidePercent;
    }

    /** A quick vertical drag from y1 to y2 down the middle of the view. */
    private static void fling(View view, float y1, float y2) {
        long t = SystemClock.uptimeMillis();
        // Three events down the middle, 10 ms apart, so the drag covers its distance within 20 ms.
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y2, 0));
    }
}
