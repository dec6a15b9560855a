/*
 * Robolectric tests for the movie info screen, the phone and TV video players, the saved resume
 * positions and the player overlay, run against a local IPTV server. setUp logs in through
 * TestSupport.Start and takes the Action category from the preferences, and start() builds each
 * screen with the extras Home sends. The players are never really prepared, so tests swap in
 * FakePlayer, whose position is a plain field and whose duration is fixed at 90 minutes. This lets
 * seeks, resume offers, progress and the overlay clock be checked as exact numbers. overlay()
 * finds the fragment_vod dialog fragment after draining the main looper.
 */
package com.zalvanor.activity.movie;

import static com.zalvanor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.pes.androidmaterialcolorpickerdialog.ColorPicker;
import com.zalvanor.R;
import com.zalvanor.TestSupport.Start;
import com.zalvanor.apps.GetRealmModels;
import com.zalvanor.apps.LoadingApp;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.dialog.MovieInfoDlg;
import com.zalvanor.dialog.SubtitleSettingDlg;
import com.zalvanor.models.CategoryModel;
import com.zalvanor.models.PositionModel;
import com.zalvanor.models.WordModels;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.IptvServer;

/** Movie info, the phone and TV players, resume and the overlay, on the demo account of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MoviesTest {
    /** A player that reports a position in a 90-minute movie; it is never prepared. */
    static class FakePlayer extends SimpleExoPlayer {
        /**
         * The position the fake reports; seekTo writes it, and tests read it or set it directly.
         */
        long pos;

        FakePlayer(Context context, long pos) {
            super(new SimpleExoPlayer.Builder(context));
            this.pos = pos;
        }

        @Override public long getCurrentPosition() { return pos; }
        @Override public long getContentPosition() { return pos; }
        /**
         * 5,400,000 ms is 90 minutes; the progress and clock values checked below are worked out
         * against this length.
         */
        @Override public long getDuration() { return 5_400_000; }
        /**
         * Only this overload is overridden, so the overlay's seeks must go through seekTo(window,
         * ms) for pos to change.
         */
        @Override public void seekTo(int window, long ms) { pos = ms; }
    }

    private final WordModels words = new WordModels();
    private IptvServer server;
    private SharedPreferenceHelper prefs;
    private CategoryModel action;

    @Before
    public void setUp() throws Exception {
        server = IptvServer.start(0);
        LoadingApp.setBusy(false);
        Start app = Robolectric.buildActivity(Start.class).setup().get();
        app.goToLogin(server.base() + "/player_api.php?username=demo&password=demo", words);
        // Waits until the login has produced a result, before the preferences are read.
        idleUntil(() -> app.result != null);
        prefs = new SharedPreferenceHelper(app);
        // Index 3 is the Action category, which holds Movie B and then Movie A.
        action = prefs.getSharedVodCategoryModels().get(3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The extras Home sends for the movie at pos in a category (Action, newest first: Movie B, Movie A). */
    private <T extends FragmentActivity> ActivityController<T> start(Class<T> screen, CategoryModel category, int pos) {
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        // The intent names its class by package and class name; is_all false restricts the screen
        // to the one category passed in.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtras(args).putExtra("movie_pos", pos).putExtra("is_all", false);
        return Robolectric.buildActivity(screen, intent.setClassName("com.zalvanor", screen.getName())).setup();
    }

    private <T extends FragmentActivity> T open(Class<T> screen, int pos) {
        return start(screen, action, pos).get();
    }

    /** Releases the player either player screen built and puts a fake one at ms in its place. */
    private static FakePlayer fake(FragmentActivity activity, long ms) throws Exception {
        // getField finds only public fields, so both player screens must expose a public field
        // named player. The player the screen built is released first, so it does not keep running
        // under the fake.
        Field field = activity.getClass().getField("player");
        if (field.get(activity) != null) ((SimpleExoPlayer) field.get(activity)).release();
        FakePlayer fake = new FakePlayer(activity, ms);
        field.set(activity, fake);
        return fake;
    }

    private String url(String id) {
        return server.base() + "/movie/demo/demo/" + id;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String playing(SimpleExoPlayer player) {
        return player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    private static View overlay(FragmentActivity activity) {
        // Idling first lets pending fragment transactions commit; null means the overlay is not
        // currently added.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment overlay = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_vod");
        return overlay != null && overlay.isAdded() ? overlay.getView() : null;
    }

    /** Leaves the player at ms, as the overlay's back button does. */
    private static void stopAt(VideoPlayActivity activity, long ms) {
        if (activity.player != null) activity.player.release();
        activity.player = new FakePlayer(activity, ms);
        // The checks that follow expect finish() to store the fake's position as this movie's
        // resume point.
        activity.finish();
    }

    @Test
    public void aLoginMovieShowsItsInfoAndPlaysInThePhonePlayer() throws Exception {
        MovieInfoActivity info = open(MovieInfoActivity.class, 0);
        // The trailer button becoming visible shows that the movie's details have loaded.
        idleUntil(() -> info.btn_trailer.getVisibility() == View.VISIBLE);
        View screen = info.getWindow().getDecorView();
        assertEquals("Movie B", text(screen, R.id.txt_name));
        assertEquals("Action", text(screen, R.id.txt_category));
        assertEquals("Two thieves plan one last job.", text(screen, R.id.txt_description));
        assertEquals("Dan Fox, Eve Moor", text(screen, R.id.txt_cast));
        assertEquals("Fay Hill", text(screen, R.id.txt_director));
        assertEquals("6.8", text(screen, R.id.txt_rating));
        info.btn_fav.performClick();
        assertEquals(words.getRemove_favorites(), info.btn_fav.getText().toString());
        info.btn_trailer.performClick();
        assertEquals("vnd.youtube:trailerB02", shadowOf(info).getNextStartedActivity().getDataString());
        info.btn_play.performClick();
        // Builds the player from the intent the Play button started; create() alone is enough for
        // the player to get its media item.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(info).getNextStartedActivity()).create().get();
        assertEquals(url("202.mkv"), playing(player.player));
        // Category 999 has no movies, so Play must start nothing.
        MovieInfoActivity empty = start(MovieInfoActivity.class, new CategoryModel("999", "None"), 0).get();
        empty.btn_play.performClick();
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void externalPlayersGetTheUrlOrAnInstallOffer() {
        MovieInfoActivity info = open(MovieInfoActivity.class, 0);
        // With external player 1 chosen but not installed, Play opens a dialog instead of starting
        // anything.
        prefs.setSharedPreferenceExternalPlayer(1);
        info.btn_play.performClick();
        assertNull(shadowOf(info).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While checkActivities is on, starting an intent that no installed activity handles
        // throws. This checks that the dialog's positive button copes with such an intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // Installs both external player packages in the shadow package manager; setting 1 then
        // opens the first one's activity, and setting 2 the second one's, each with the movie's
        // URL.
        for (String pkg : new String[]{"com.mxtech.videoplayer.ad", "org.videolan.vlc"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = pkg;
            shadowOf(info.getPackageManager()).installPackage(installed);
        }
        info.btn_play.performClick();
        Intent mx = shadowOf(info).getNextStartedActivity();
        assertEquals(new ComponentName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen"), mx.getComponent());
        assertEquals(url("202.mkv"), mx.getDataString());
        prefs.setSharedPreferenceExternalPlayer(2);
        info.btn_play.performClick();
        Intent vlc = shadowOf(info).getNextStartedActivity();
        assertEquals("org.videolan.vlc.gui.video.VideoPlayerActivity", vlc.getComponent().getClassName());
        assertEquals(url("202.mkv"), vlc.getDataString());
    }

    @Test
    public void stoppingPastFiveMinutesOffersResumeOnceAndTheGridShowsProgress() {
        // 600,000 ms is 10 minutes, past the five-minute mark, so opening the movie again offers
        // to resume, and OK seeks there.
        stopAt(open(VideoPlayActivity.class, 0), 600_000);
        VideoPlayActivity again = open(VideoPlayActivity.class, 0);
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.btn_ok).performClick();
        assertFalse(offer.isShowing());
        assertEquals(600_000, again.player.getCurrentPosition());
        // Stopping again at 1,200,000 ms replaces this movie's entry instead of adding a second
        // one, so one entry with id 202 remains.
        stopAt(again, 1_200_000);
        List<PositionModel> saved = prefs.getSharedPreferencePositionModel();
        assertEquals(1, saved.size());
        assertEquals("202", saved.get(0).getId());
        VideoPlayActivity third = open(VideoPlayActivity.class, 0);
        offer = ShadowDialog.getLatestDialog();
        // Cancel declines the offer, and playback stays at 0.
        offer.findViewById(R.id.btn_cancel).performClick();
        assertFalse(offer.isShowing());
        assertEquals(0, third.player.getCurrentPosition());

        // A grid built by hand with five columns; item 0 is Movie B, saved at 1,200,000 of
        // 5,400,000 ms, which is 22.2%, so its bar shows 22.
        RecyclerView grid = new RecyclerView(third);
        grid.setLayoutManager(new GridLayoutManager(third, 5));
        VodGridAdapter adapter = new VodGridAdapter(GetRealmModels.getMovieByCategory(third, false, prefs.getSharedPreferenceVodOrder(), action), third, grid, (movie, pos, code) -> Unit.INSTANCE);
        VodGridAdapter.MovieListViewHolder item = adapter.onCreateViewHolder(grid, 0);
        adapter.onBindViewHolder(item, 0);
        ProgressBar progress = item.itemView.findViewById(R.id.seekBar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(22, progress.getProgress());
        // After setLoading, position 2, past the two movies, binds as an invisible item.
        adapter.setLoading();
        adapter.onBindViewHolder(item, 2);
        assertEquals(View.INVISIBLE, item.itemView.getVisibility());
    }

    @Test
    public void aHeldSeekStopsWhenTheTouchIsCancelledOrTheOverlayCloses() throws Exception {
        for (Class<? extends FragmentActivity> screen : Arrays.asList(VideoPlayActivity.class, VideoPlayTVActivity.class)) {
            FragmentActivity activity = open(screen, 0);
            FakePlayer player = fake(activity, 100_000);
            View controls = overlay(activity);
            // A pressed forward button seeks repeatedly while it is held. ACTION_CANCEL must stop
            // that, so two seconds later pos is still 100,000.
            controls.findViewById(R.id.image_forward).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            controls.findViewById(R.id.image_forward).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(100_000, player.pos);
            controls.findViewById(R.id.image_rewind).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_vod")).dismiss();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(100_000, player.pos);
        }
    }

    @Test
    public void aPlayerLeftAndReturnedToPlaysAgainItsOverlayClockRunsAndARecreatedOneDropsTheOldOverlay() throws Exception {
        for (Class<? extends FragmentActivity> screen : Arrays.asList(VideoPlayActivity.class, VideoPlayTVActivity.class)) {
            // Clears the saved positions so no resume offer gets in the way of either screen.
            prefs.setSharedPreferencePositionModel(new ArrayList<>());
            ActivityController<? extends FragmentActivity> controller = start(screen, action, 0);
            fake(controller.get(), 1_000_000);
            // After a full stop and restart, the screen has again built a player for the same
            // movie URL.
            controller.pause().stop().restart().start().resume();
            assertEquals(url("202.mkv"), playing((SimpleExoPlayer) screen.getField("player").get(controller.get())));
            View controls = overlay(controller.get());
            FakePlayer player = fake(controller.get(), 1_200_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The overlay clock shows the position as minutes and seconds: 1,200,000 ms reads
            // 20:00, and after the seek bar is released 1,500,000 ms reads 25:00.
            assertEquals("20:00", text(controls, R.id.txt_start_time));
            Fragment fragment = controller.get().getSupportFragmentManager().findFragmentByTag("fragment_vod");
            ((SeekBar.OnSeekBarChangeListener) fragment).onStopTrackingTouch(controls.findViewById(R.id.seekBar));
            player.pos = 1_500_000;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals("25:00", text(controls, R.id.txt_start_time));
            // A recreated activity must not bring back the old overlay fragment.
            controller.recreate();
            assertNull(overlay(controller.get()));
        }
    }

    @Test
    public void theOverlayStepsMoviesSeeksAndOpensItsDialogs() {
        VideoPlayActivity activity = open(VideoPlayActivity.class, 0);
        // Next plays the older movie, 201.mp4, and closes the overlay; DPAD_DOWN opens it again,
        // and Previous returns to 202.mkv.
        overlay(activity).findViewById(R.id.image_next).performClick();
        assertEquals(url("201.mp4"), playing(activity.player));
        assertNull(overlay(activity));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        overlay(activity).findViewById(R.id.image_previous).performClick();
        assertEquals(url("202.mkv"), playing(activity.player));
        assertNull(overlay(activity));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        View controls = overlay(activity);
        // Forward adds 30,000 ms, taking 100,000 to 130,000; two rewinds of 30,000 each bring it
        // to 70,000.
        activity.player = new FakePlayer(activity, 100_000);
        controls.findViewById(R.id.image_forward).performClick();
        assertEquals(130_000, activity.player.getCurrentPosition());
        controls.findViewById(R.id.image_rewind).performClick();
        controls.findViewById(R.id.image_rewind).performClick();
        assertEquals(70_000, activity.player.getCurrentPosition());
        controls.findViewById(R.id.image_about).performClick();
        assertEquals("Movie B", text(((MovieInfoDlg) ShadowDialog.getLatestDialog()).getWindow().getDecorView(), R.id.txt_name));

        controls.findViewById(R.id.image_switch).performClick();
        AlertDialog ratio = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ratio item 2 sets current_resolution to 2 and the resize mode to 3, which is
        // AspectRatioFrameLayout.RESIZE_MODE_FILL.
        ratio.getListView().performItemClick(null, 2, 2);
        ratio.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.current_resolution);
        assertEquals(3, activity.playerView.getResizeMode());

        // Opening the delay dialog twice through menu item 3 and pressing plus once each time
        // shows 2 s, so the delay carries over between the two dialogs.
        for (int i = 0; i < 2; i++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.package_list);
            menu.performItemClick(null, 3, 3);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_plus).performClick();
        }
        Dialog delay = ShadowDialog.getLatestDialog();
        assertEquals("2 s", text(delay.getWindow().getDecorView(), R.id.txt_delay));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(overlay(activity) != null);
        // Left alone for 8 seconds, the overlay hides and the delay dialog closes as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(overlay(activity));
        assertFalse(delay.isShowing());
    }

    @Test
    public void onTvTheTvPlayerPlaysAndStoresTheSubtitleStyleOnTheTextRenderer() {
        Context app = RuntimeEnvironment.getApplication();
        // In television UI mode, Play starts VideoPlayTVActivity instead of the phone player.
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        // A position saved under the name Movie B at 400,000 ms makes the TV player show its
        // resume dialog.
        PositionModel saved = new PositionModel();
        saved.setName("Movie B");
        saved.setTime(400_000);
        prefs.setSharedPreferencePositionModel(Collections.singletonList(saved));
        MovieInfoActivity info = open(MovieInfoActivity.class, 0);
        info.btn_play.performClick();
        Intent play = shadowOf(info).getNextStartedActivity();
        assertEquals(VideoPlayTVActivity.class.getName(), play.getComponent().getClassName());
        VideoPlayTVActivity tv = Robolectric.buildActivity(VideoPlayTVActivity.class, play).setup().get();
        assertEquals(url("202.mkv"), playing(tv.player));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        overlay(tv).findViewById(R.id.image_subtitle).performClick();
        SubtitleSettingDlg style = (SubtitleSettingDlg) ShadowDialog.getLatestDialog();
        // Plus raises the subtitle size to 10, and enable turns subtitles on. Toggling enable
        // switches renderer 2 on and off, while renderer 3 stays enabled.
        style.image_subtitle_plus.performClick();
        style.relative_enable.performClick();
        assertEquals(10, prefs.getSharedPreferenceSubtitleSize());
        assertTrue(prefs.getSharedPreferenceSubtitleEnable());
        DefaultTrackSelector.Parameters tracks = ((DefaultTrackSelector) tv.player.getTrackSelector()).getParameters();
        assertFalse(tracks.getRendererDisabled(2));
        style.relative_enable.performClick();
        tracks = ((DefaultTrackSelector) tv.player.getTrackSelector()).getParameters();
        assertTrue(tracks.getRendererDisabled(2));
        assertFalse(tracks.getRendererDisabled(3));
        style.relative_background.performClick();
        ColorPicker picker = (ColorPicker) ShadowDialog.getLatestDialog();
        Button ok = picker.findViewById(R.id.okColorButton);
        ((SeekBar) ((ViewGroup) ok.getParent()).getChildAt(2)).setProgress(200);
        ok.performClick();
        assertEquals(Color.argb(0, 200, 0, 0), prefs.getSharedPreferenceSubtitleBgColor());
    }
}
