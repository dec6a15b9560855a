/*
 * Drives MainActivity through its start against a local IptvServer whose reply depends on the
 * stored MAC. One MAC leads to Home after the update offer, another to a playlist chooser, and a
 * stopped server to an error toast. Each test waits on real background work by idling the paused
 * main looper.
 */
package com.zalvanor;

import static com.zalvanor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.zalvanor.activity.home.HomeActivity;
import com.zalvanor.apps.FlixApp;
import com.zalvanor.apps.SharedPreferenceHelper;
import com.zalvanor.models.EPGChannel;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.IptvServer;

/** The start: portal, update offer, playlist chooser, load, Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private IptvServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port, so parallel runs do not clash.
        server = IptvServer.start(0);
        // Set as the portal address, so every start in these tests talks to this server.
        System.setProperty("zalvanor.portal", server.portal());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity start(String mac) throws InterruptedException {
        // Stored before the activity is built, so the start asks the portal about this MAC.
        new SharedPreferenceHelper(RuntimeEnvironment.getApplication()).setSharedPreferenceMacAddress(mac);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idleUntil gives up after about ten seconds without failing, so a missing dialog shows up
        // in the later assertions.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null || ShadowToast.getLatestToast() != null);
        return activity;
    }

    private void skipUpdate() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_update_skip_btn).performClick();
        // Runs what the skip posted to the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Intent home(MainActivity activity) throws InterruptedException {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void oneLoginPlaylistLoadsStraightToHome() throws Exception {
        MainActivity activity = start("66:77:88:99:AA:BB");
        skipUpdate();
        Intent intent = home(activity);
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The theme URL comes from the server's answer for this MAC.
        assertEquals(server.base() + "/img/theme_blue.png", new SharedPreferenceHelper(activity).getSharedPreferenceThemeUrl());
    }

    @Test
    public void updateNowLoadsAfreshInsteadOfTheCache() throws Exception {
        // A cached channel in the app's Realm, plus the stored playlist below, give the start a
        // cache it could reuse.
        Realm.getInstance(new RealmConfiguration.Builder().name("Flix.realm").build())
                .executeTransaction(realm -> realm.copyToRealmOrUpdate(Collections.singletonList(new EPGChannel())));
        new SharedPreferenceHelper(RuntimeEnvironment.getApplication()).setSharedPreferenceM3U(server.base() + "/player_api.php?username=demo&password=demo");
        MainActivity activity = start("66:77:88:99:AA:BB");
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_update_now_btn).performClick();
        home(activity);
        // Six is the demo login's channel count, as a fresh load gives it.
        assertEquals(6, activity.realm.where(EPGChannel.class).findAll().size());
    }

    @Test
    public void twoPlaylistsOfferTheChooserAndTheM3uLoads() throws Exception {
        MainActivity activity = start("00:11:22:33:44:55");
        skipUpdate();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second entry (index 1), which the assertions below tie to the M3U playlist.
        chooser.getListView().performItemClick(null, 1, 1);
        chooser.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertNotNull(home(activity));
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(activity);
        assertTrue(prefs.getSharedPreferenceISM3U());
        assertEquals(1, prefs.getSharedPreferenceCurrentPlaylist());
        assertEquals("2", FlixApp.firstServer.getValue());
    }

    @Test
    public void anUnreachablePortalShowsTheNetworkError() throws Exception {
        // The server is stopped before the start, so the portal request is refused.
        server.stop();
        start("66:77:88:99:AA:BB");
        assertEquals("Network Error!!!", ShadowToast.getTextOfLatestToast());
    }
}
