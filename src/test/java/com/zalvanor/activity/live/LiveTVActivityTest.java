/*
 * Robolectric tests that drive the live TV screen against a local IPTV server, which each test
 * starts on a free port. A test first logs in through the Start activity with load(), which fills
 * Realm and the preferences. It then opens LiveActivity with open(), which keeps the
 * ActivityController so the test can later pause, restart or destroy the screen. Key presses and
 * clicks are each followed by advancing the paused main looper, so that delayed work such as
 * number entry and EPG loading gets to run. The last tests check LivePlayActivity and PinDlg on
 * their own, without the live screen.
 */
package com.zalvanor.activity.live;

import static android.os.Looper.getMainLooper;
import static com.zalvanor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.zalvanor.R;
import com.zalvanor.apps.Constants;
import com.zalvanor.apps.GetRealmModels;
import com.zalvanor.apps.LoadingApp;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.dialog.PinDlg;
import com.zalvanor.models.CatchUpEpg;
import com.zalvanor.models.CatchupModel;
import com.zalvanor.models.EPGChannel;
import com.zalvanor.models.WordModels;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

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
import org.robolectric.shadows.ShadowToast;

import standin.IptvServer;

/** The live screen on the demo account of the stand-in server, opened as Home and Search open it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public class LiveTVActivityTest {
    /** The start screen, a LoadingApp, noting when loading ends. */
    public static class Start extends LoadingApp {
        /**
         * Set once loading has finished; load() polls it, because goToLogin returns before the
         * work ends.
         */
        boolean done;

        @Override
        public void doNextTask(boolean result) {
            done = true;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferenceHelper prefs = new SharedPreferenceHelper(context);
    private IptvServer server;
    private ActivityController<LiveActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick any free port; base() then gives the address that every URL
        // helper below builds on.
        server = IptvServer.start(0);
        // Empties the Realm file named Flix.realm so that favourites and recent channels saved by
        // an earlier test cannot change which channels a later test sees.
        Realm.getInstance(new RealmConfiguration.Builder().name("Flix.realm").build()).executeTransaction(Realm::deleteAll);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void load() throws InterruptedException {
        Start app = Robolectric.buildActivity(Start.class).setup().get();
        // Clears LoadingApp's busy flag, which is set through a static call, before the login
        // begins.
        LoadingApp.setBusy(false);
        app.goToLogin(server.base() + "/player_api.php?username=demo&password=demo", new WordModels());
        // Blocks until doNextTask has run, that is, until the login and the data load have
        // completed.
        idleUntil(() -> app.done);
        Constants.getLiveFilter(null, context);
    }

    /** Categories: 0 Favourites, 1 News (News One 1, News Two 2, Nature Live 6), 2 Sports, 3 Adult. */
    private LiveTVActivity open(int category, boolean full) {
        Intent intent = new Intent(context, LiveActivity.class)
                .putExtra("category_pos", category).putExtra("channel_pos", 0).putExtra("is_full", full);
        // setup() runs create, start and resume; the controller is kept so tests can drive further
        // lifecycle steps.
        controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        LiveTVActivity live = controller.get();
        // Lets the work posted during start-up, such as starting the first channel, run before the
        // test looks at the screen.
        idle(100);
        return live;
    }

    private static void idle(long ms) {
        // In Robolectric's paused looper mode, this moves the main looper's clock forward by ms
        // and runs every task that falls due in that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void key(Activity activity, int code) {
        // Only ACTION_DOWN is sent; the screen's key handling is expected to act on the down event
        // alone.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idle(100);
    }

    private String stream(String id) {
        return server.base() + "/live/demo/demo/" + id + ".ts";
    }

    /** The URI of the item handed to the live player. */
    private static String played(LiveTVActivity live) {
        // Reads item 0, so this throws if nothing has been handed to the player yet.
        return live.exoPlayerFragment.InitMediaItems.get(0).playbackProperties.uri.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void watchAChannelZapAndMoveTheHighlight() throws Exception {
        load();
        LiveTVActivity live = open(1, false);
        assertEquals(stream("101"), played(live));
        assertEquals("News One", GetRealmModels.getRecentChannels(context).get(0).getName());
        // With the three News channels, PAGE_DOWN moves the highlight from 0 to 2, PAGE_UP moves
        // it back to 0, and a second PAGE_UP wraps around to 2. The stream that is playing does
        // not change, because only the highlight moves.
        key(live, KeyEvent.KEYCODE_PAGE_DOWN);
        assertEquals(2, live.channel_pos);
        key(live, KeyEvent.KEYCODE_PAGE_UP);
        assertEquals(0, live.channel_pos);
        key(live, KeyEvent.KEYCODE_PAGE_UP);
        assertEquals(2, live.channel_pos);
        assertEquals(stream("101"), played(live));

        // Once the surface has been clicked, DPAD up and down switch the playing channel itself:
        // up plays 102, and down returns to 101.
        live.findViewById(R.id.ly_surface).performClick();
        key(live, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(stream("102"), played(live));
        key(live, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(stream("101"), played(live));
        // A typed digit commits only after a pause, so 1200 ms of idling lets it commit; digit 2
        // plays stream 102.
        key(live, KeyEvent.KEYCODE_2);
        idle(1200);
        assertEquals(stream("102"), played(live));
        // The playlist's last number; then 4, which no News channel has.
        key(live, KeyEvent.KEYCODE_6);
        idle(1200);
        assertEquals(stream("106"), played(live));
        key(live, KeyEvent.KEYCODE_4);
        idle(1200);
        assertEquals(live.wordModels.getNo_channels(), ShadowToast.getTextOfLatestToast());
        assertEquals(stream("106"), played(live));
        // Closed before the typed number commits: nothing more plays.
        key(live, KeyEvent.KEYCODE_2);
        // Destroying the screen before the pending number commits must leave stream 106 as the
        // last one played.
        controller.pause().stop().destroy();
        idle(1200);
        assertEquals(stream("106"), played(live));
    }

    @Test
    public void theHighlightedChannelsShortEpgShows() throws Exception {
        load();
        LiveTVActivity live = open(1, false);
        // Highlights News Two. The wait that follows lasts until either of its two programme
        // titles appears, because which one fills the first row is not fixed.
        live.channel_list.setSelection(1);
        idle(600);
        List<String> titles = Arrays.asList("Local Today", "Weather Watch");
        idleUntil(() -> titles.contains(text(live, R.id.txt_firstTitle)));
        int first = titles.indexOf(text(live, R.id.txt_firstTitle));
        assertEquals(titles.get(1 - first), text(live, R.id.secondTitle));
        // The first row's time reads HH:mm ~ HH:mm, for example 09:00 ~ 10:00.
        assertTrue(text(live, R.id.txt_firstTime).matches("\\d\\d:\\d\\d ~ \\d\\d:\\d\\d"));

        // A listing of one programme, reprinted on leaving catch-up, blanks the rows it does not fill.
        live.findViewById(R.id.btn_catch).performClick();
        // More than two dates in the adapter shows that the catch-up data has loaded.
        idleUntil(() -> live.dateAdapter.getItemCount() > 2);
        // Cuts the listing down to one programme, so the second and fourth rows have nothing to
        // show when it is printed again.
        live.epgModelList = live.epgModelList.subList(0, 1);
        key(live, KeyEvent.KEYCODE_BACK);
        assertEquals("", text(live, R.id.secondTitle) + text(live, R.id.fourthTitle));
    }

    @Test
    public void theMenuMarksAFavouriteFindsAChannelAndSetsTheRatio() throws Exception {
        load();
        // Favourites is empty until one is marked: the screen closes with No channels.
        assertTrue(open(0, false).isFinishing());
        LiveTVActivity live = open(1, false);
        key(live, KeyEvent.KEYCODE_MENU);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.package_list);
        // Menu item 0 marks the current channel as a favourite, which is stored both in Realm and
        // in the preferences.
        menu.performItemClick(null, 0, 0);
        assertEquals(Collections.singletonList("News One"), GetRealmModels.getFavChannelNames(context));
        assertEquals(Collections.singletonList("News One"), prefs.getSharedPreferenceLiveFavNames());

        // Menu item 1 opens search. The upper-case query TWO still finds News Two, and clicking
        // the first result plays stream 102.
        menu.performItemClick(null, 1, 1);
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.search_txt)).setText("TWO");
        ((ListView) search.findViewById(R.id.search_list)).performItemClick(null, 0, 0);
        idle(100);
        assertEquals(stream("102"), played(live));

        // The stand-in stream does not play: after its retries the player stays as it is.
        for (int i = 0; i < 400 && live.exoPlayerFragment.def_lay.getVisibility() != View.VISIBLE; i++) {
            idle(1000);
            Thread.sleep(10);
        }
        // Menu item 2 opens the aspect ratio choice, and its item 1 maps to RESIZE_MODE_FIT.
        menu.performItemClick(null, 2, 2);
        AlertDialog ratio = (AlertDialog) ShadowDialog.getLatestDialog();
        ratio.getListView().performItemClick(null, 1, 1);
        ratio.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, live.exoPlayerFragment.playerView.getResizeMode());
    }

    @Test
    public void anAdultChannelPlaysOnlyWithTheRightPin() throws Exception {
        // Storing the favourite name before the login puts the adult channel Night Club into the
        // Favourites category, so opening category 0 asks for a PIN.
        prefs.setSharedPreferenceLiveFavNames(Collections.singletonList("Night Club"));
        load();
        // The wrong PIN 1234 is tried first and then 0000, which opens a new screen that plays
        // stream 105.
        for (String pin : new String[]{"1234", "0000"}) {
            LiveTVActivity live = open(0, false);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.txt_pin)).setText(pin);
            dialog.findViewById(R.id.btn_ok).performClick();
            idle(100);
            if (pin.equals("1234")) {
                assertEquals(live.wordModels.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
                assertTrue(live.exoPlayerFragment.InitMediaItems.isEmpty());
                // Leaving and coming back does not play it either.
                controller.pause().stop().restart().start().resume();
                idle(100);
                assertFalse(played(live).equals(stream("105")));
            } else {
                assertEquals(stream("105"), played(live));
            }
        }
    }

    @Test
    public void catchUpPlaysTheProgrammeChosenOnAnotherDay() throws Exception {
        load();
        LiveTVActivity live = open(1, false);
        live.findViewById(R.id.btn_catch).performClick();
        idleUntil(() -> live.dateAdapter.getItemCount() > 2);
        idle(100);
        // Chooses the second date. channel_list then holds that day's programmes, and clicking
        // item 2 plays the catch-up URL built for stream 101.
        live.date_list.findViewHolderForAdapterPosition(1).itemView.performClick();
        live.channel_list.performItemClick(null, 2, 2);
        CatchUpEpg shown = (CatchUpEpg) live.channel_list.getAdapter().getItem(2);
        String url = shown.getUrl(prefs.getSharedPreferenceServerUrl(), "demo", "demo", "101");
        assertEquals(url, played(live));
        assertTrue(url.contains("/timeshift/demo/demo/60/") && url.endsWith("/101.ts"));

        // Each day holds its own programmes, in the listing's order.
        SimpleDateFormat day = new SimpleDateFormat("d MMM, yyyy");
        List<CatchUpEpg> all = new ArrayList<>();
        for (CatchupModel model : live.dateAdapter.getCatchupModels()) {
            for (CatchUpEpg epg : model.getEpgEvents()) {
                assertEquals(model.getName(), day.format(new Date(epg.getStart_timestamp() * 1000L)));
                all.add(epg);
            }
        }
        // The adapter's days hold 72 programmes in total, and the first of them starts before the
        // last.
        assertEquals(72, all.size());
        assertTrue(all.get(0).getStart_timestamp() < all.get(71).getStart_timestamp());
    }

    @Test
    public void livePlayActivityPlaysItsUrlAndShowsTheTimes() {
        String url = stream("103");
        Intent intent = new Intent(context, LivePlayActivity.class).putExtra("url", url).putExtra("title", "Tennis Open")
                .putExtra("channel_title", "Sport Live").putExtra("duration", 3600)
                .putExtra("now_mil", System.currentTimeMillis() - 15 * 60 * 1000 - 5000);
        LivePlayActivity play = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
        idle(600);
        assertEquals(url, play.exoPlayerFragment.url);
        assertEquals("Started 15 mins ago", text(play, R.id.txt_time_passed));
        assertEquals("+45min", text(play, R.id.txt_remain_time));
        assertEquals(25, play.seekbar.getProgress());
    }

    @Test
    public void channelsFollowHomesSortLabels() throws Exception {
        load();
        List<List<String>> orders = Arrays.asList(Arrays.asList("News One", "News Two", "Nature Live"),
                Arrays.asList("Nature Live", "News One", "News Two"), Arrays.asList("News Two", "News One", "Nature Live"));
        for (int sort = 0; sort < 3; sort++) {
            // Sort 0 keeps the listing's order, 1 sorts by name, and 2 reverses the listing's
            // order, as the expected lists show.
            prefs.setSharedPreferenceSort(sort);
            List<String> names = new ArrayList<>();
            for (EPGChannel channel : open(1, false).channels) {
                names.add(channel.getName());
            }
            assertEquals(orders.get(sort), names);
        }
    }

    @Test
    public void homesPinDialogRunsItsCallbackOnlyForTheStoredPin() {
        prefs.setSharedPreferencePinCode("2468");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array, so the lambda below can change its value.
        boolean[] ran = {false};
        for (String pin : new String[]{"0000", "2468"}) {
            PinDlg dialog = new PinDlg(activity, "OK", "Cancel", () -> ran[0] = true);
            dialog.show();
            ((EditText) dialog.findViewById(R.id.txt_pin)).setText(pin);
            dialog.findViewById(R.id.btn_ok).performClick();
            // The callback runs only for the stored PIN 2468, yet the dialog closes after either
            // PIN; the wrong PIN 0000 raises the incorrect-PIN toast.
            assertEquals(pin.equals("2468"), ran[0]);
            assertFalse(dialog.isShowing());
        }
        assertEquals(new WordModels().getPin_incorrect(), ShadowToast.getTextOfLatestToast());
    }
}
