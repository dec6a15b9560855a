/*
 * Checks Home after TestSupport.home has loaded the demo login from a local IptvServer. Menu rows
 * open the live, movie and series screens, grids open info screens, and the preview follows the
 * last watched channel. Refresh reloads off the main thread, and search finds channels. Rows are
 * clicked through TestSupport.clickRow, and grids are measured by hand so their view holders
 * exist. Started activities are read from the shadow rather than launched, except where a test
 * builds one itself to see what plays.
 */
package com.zalvanor.activity.home;

import static com.zalvanor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.zalvanor.R;
import com.zalvanor.TestSupport;
import com.zalvanor.activity.live.LiveTVActivity;
import com.zalvanor.activity.movie.MovieInfoActivity;
import com.zalvanor.activity.series.SeriesInfoActivity;
import com.zalvanor.apps.GetRealmModels;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.dialog.ConnectionDlg;
import com.zalvanor.dialog.PinDlg;
import com.zalvanor.dialog.ReloadDlg;
import com.zalvanor.models.EPGChannel;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.IptvServer;

/** Home as the start leaves it: the demo account loaded, its menu, grids, preview, refresh and search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class HomeTest {
    private IptvServer server;
    private HomeActivity home;
    /**
     * Kept so a test can drive Home's lifecycle, as the preview test does with pause and resume.
     */
    private ActivityController<HomeActivity> controller;
    private SharedPreferenceHelper prefs;

    @Before
    public void setUp() throws Exception {
        server = IptvServer.start(0);
        controller = TestSupport.home(server, "66:77:88:99:AA:BB");
        home = controller.get();
        prefs = new SharedPreferenceHelper(home);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens a movie or series grid. Robolectric's Spinner tells its listener of setSelection at
     * once, before Home has built the grid (a device tells it on the next layout), so the listener
     * waits meanwhile.
     */
    private Spinner grid(int row) {
        Spinner spinner = home.findViewById(R.id.spinner);
        AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
        // Detached while the menu click builds the grid and put back afterwards, so only the
        // test's own setSelection reaches Home.
        spinner.setOnItemSelectedListener(null);
        menu(row);
        spinner.setOnItemSelectedListener(listener);
        return spinner;
    }

    private void menu(int row) {
        // Row numbers index whatever the list shows at that moment. In the top menu, 1 and 2 open
        // the movie and series grids, 4 opens search and 5 opens refresh.
        TestSupport.clickRow(home.findViewById(R.id.home_list), row);
    }

    private Intent started() {
        return shadowOf(home).getNextStartedActivity();
    }

    private void clickGridItem(int id, int position) {
        RecyclerView grid = home.findViewById(id);
        // Without an exact measure and layout the RecyclerView has bound no holders, and
        // findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1200, 700);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void liveCategoriesOpenTheLiveScreenAndTheAdultOneAsksThePin() {
        menu(0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_back).getVisibility());
        // After row 0 the list holds live categories: row 1 starts the live screen for category 1,
        // not full screen, and row 3 asks for a PIN.
        menu(1);
        Intent intent = started();
        assertEquals(LiveTVActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("category_pos", -1));
        assertFalse(intent.getBooleanExtra("is_full", true));
        menu(3);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PinDlg);
    }

    @Test
    public void aMovieCategoryShowsItsGridInTheStoredOrderAndItsItemOpensTheInfoScreen() {
        // Position 3 of the spinner is the sort order Home stores, which is checked just below.
        grid(1).setSelection(3);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ly_movie).getVisibility());
        assertEquals(3, prefs.getSharedPreferenceVodOrder());
        RecyclerView movies = home.findViewById(R.id.movie_grid);
        // The chosen category holds four movies on this server.
        assertEquals(4, movies.getAdapter().getItemCount());
        clickGridItem(R.id.movie_grid, 0);
        Intent intent = started();
        assertEquals(MovieInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("is_all", true));
        assertNotNull(intent.getSerializableExtra("category"));
    }

    @Test
    public void aSeriesCategoryOpensSeriesInfo() {
        grid(2);
        clickGridItem(R.id.movie_grid, 0);
        assertEquals(SeriesInfoActivity.class.getName(), started().getComponent().getClassName());
    }

    private static String played(Intent intent) {
        LiveTVActivity live = Robolectric.buildActivity(LiveTVActivity.class, intent).setup().get();
        // Advances the paused clock 100 ms so delayed main-looper work has run before the first
        // media item is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return live.exoPlayerFragment.InitMediaItems.get(0).playbackProperties.uri.toString();
    }

    /** News One, then News Two watched; recent_pos counts whole seconds, so the test waits one between. */
    @Test
    public void theLastWatchedChannelPreviewsATapOpensItFullAndSearchPlaysItsChoice() throws Exception {
        menu(0);
        menu(1);
        // The live intent from row 1 is reused: unchanged it plays the first channel, and with
        // channel_pos 1 it plays the second.
        Intent news = started();
        assertEquals(server.base() + "/live/demo/demo/101.ts", played(news));
        Thread.sleep(1100);
        assertEquals(server.base() + "/live/demo/demo/102.ts", played(news.putExtra("channel_pos", 1)));
        // The test relies on this pause and resume for Home to show the newer watch in its
        // preview.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ExtendExoplayerFragment preview = (ExtendExoplayerFragment) home.getSupportFragmentManager().findFragmentById(R.id.exo_fragment);
        assertEquals(server.base() + "/live/demo/demo/102.ts", preview.player.getCurrentMediaItem().playbackProperties.uri.toString());
        home.findViewById(R.id.ly_surface).performClick();
        // A tap on the preview starts the live screen in full screen.
        assertTrue(started().getBooleanExtra("is_full", false));

        // Another second passes, so the watch made from search below counts as newer.
        Thread.sleep(1100);
        SearchActivity search = search("news");
        RecyclerView live = search.<RecyclerView>findViewById(R.id.search_grid).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.items_recyclerview);
        live.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Search's first live match plays channel 101.
        assertEquals(server.base() + "/live/demo/demo/101.ts", played(shadowOf(search).getNextStartedActivity()));
    }

    @Test
    public void theFeaturedMoviesTitlesShowOnTheTvScreen() {
        RecyclerView rows = home.findViewById(R.id.main_recyclerview);
        RecyclerView movies = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.items_recyclerview);
        View title = movies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name);
        int[] at = new int[2];
        title.getLocationInWindow(at);
        // The title must have a height and end inside the window, so it is visible on the 540 dp
        // high screen.
        assertTrue(title.getHeight() > 0 && at[1] + title.getHeight() <= home.getWindow().getDecorView().getHeight());
    }

    /** The portal holds its answer until the test lets it go, so the click must return first. */
    @Test
    public void refreshAsksThePortalAgainOffTheScreensThreadAndReloads() throws Exception {
        // The latch holds the portal's answer until after the click has returned. If the request
        // ran on the main thread, the click would block for up to three seconds, and the check
        // below would already find the app info.
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        portal.createContext("/", exchange -> {
            try {
                answer.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // After the wait the handler forwards the same query to the IptvServer portal, so the
            // app gets the usual answer, only late.
            byte[] body = new URL(server.portal() + "?" + exchange.getRequestURI().getRawQuery()).openStream().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        portal.start();
        System.setProperty("zalvanor.portal", "http://127.0.0.1:" + portal.getAddress().getPort() + "/portal");
        // Emptying the channels and the app info lets the waits below see the reload happen.
        home.realm.executeTransaction(r -> r.where(EPGChannel.class).findAll().deleteAllFromRealm());
        prefs.setSharedPreferenceAppInfo(null);
        menu(5);
        ReloadDlg dialog = (ReloadDlg) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        // The app info is still null right after the click, as the portal has not answered yet.
        assertNull(prefs.getSharedPreferenceAppInfo());
        answer.countDown();
        // Six channels again means the reload has finished.
        idleUntil(() -> GetRealmModels.getAllChannels(home).size() == 6);
        assertNotNull(prefs.getSharedPreferenceAppInfo());
        portal.stop(0);
    }

    private static long volumeReceivers() {
        // Counts receivers for VOLUME_CHANGED_ACTION on the application, which the test treats as
        // the trace a player leaves until it is released.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction("android.media.VOLUME_CHANGED_ACTION")).count();
    }

    /** A second play, as a stream switch makes, releases the first play's player. */
    @Test
    public void playingAgainReleasesThePreviousPlayer() {
        // Home's own preview player is released first, so the baseline counts none of its
        // receivers.
        home.releaseMediaPlayer();
        long before = volumeReceivers();
        ExoPlayerFragment fragment = new ExoPlayerFragment();
        // commitNow attaches the fragment at once, so play can run on it straight away.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.play(server.base() + "/live/demo/demo/101.ts");
        fragment.play(server.base() + "/live/demo/demo/102.ts");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        fragment.releasePlayer();
        // Equal counts mean neither play left a receiver behind after releasePlayer.
        assertEquals(before, volumeReceivers());
    }

    private SearchActivity search(String text) {
        menu(4);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started()).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        // Lets the main looper handle the text change before the results are laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = search.findViewById(R.id.search_grid);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1200, 700);
        return search;
    }

    @Test
    public void searchListsMatchesAndOpensTheChosenOne() {
        SearchActivity search = search("news");
        RecyclerView live = search.<RecyclerView>findViewById(R.id.search_grid).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.items_recyclerview);
        // Two live channels match "news" on this server.
        assertEquals(2, live.getAdapter().getItemCount());
        live.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(LiveTVActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheMenuOffersToExit() {
        home.onBackPressed();
        // Back at the top menu answers with a ConnectionDlg rather than leaving Home.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConnectionDlg);
    }
}
