/*
 * Loads an account from a local IptvServer through the Start activity, either as a login to
 * player_api.php or as an M3U playlist from get.php, and checks what lands in Realm and in
 * preferences. The load helper starts the request and waits until app.result is set. Each test
 * starts a new server and clears LoadingApp's busy flag. The tests cover row counts and category
 * order after a login, reloading after the server gains a channel, playlist parsing, an empty
 * playlist, a failed download, a wrong password and an expired account.
 */
package com.zalvanor.apps;

import static com.zalvanor.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvanor.TestSupport.Start;
import com.zalvanor.models.CategoryModel;
import com.zalvanor.models.EPGChannel;
import com.zalvanor.models.EpisodeModel;
import com.zalvanor.models.MovieModel;
import com.zalvanor.models.SeriesModel;
import com.zalvanor.models.WordModels;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.IptvServer;

/** Loading a login account or an M3U playlist from the stand-in server, through LoadingApp. */
@RunWith(RobolectricTestRunner.class)
public class LoadingAppTest {
    private IptvServer server;
    private Start app;
    private SharedPreferenceHelper prefs;

    @Before
    public void setUp() throws Exception {
        server = IptvServer.start(0);
        app = Robolectric.buildActivity(Start.class).setup().get();
        prefs = new SharedPreferenceHelper(app);
        // Cleared so that a load left marked busy by another test does not affect this one.
        LoadingApp.setBusy(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The query carries the credentials; the playlist request adds type=m3u_plus.
     */
    private void load(boolean login, String query) throws InterruptedException {
        if (login) {
            app.goToLogin(server.base() + "/player_api.php?" + query, new WordModels());
        } else {
            app.reloadM3UData(server.base() + "/get.php?" + query + "&type=m3u_plus", new WordModels());
        }
        idleUntil(() -> app.result != null);
    }

    private int count(Class<?> type) {
        // Counts rows of the type in the activity's own Realm instance.
        return app.realm.where(type).findAll().size();
    }

    @Test
    public void loginLoadsTheAccountsCategoriesAndStreams() throws Exception {
        load(true, "username=demo&password=demo");
        assertTrue(app.result);
        assertEquals("demo", prefs.getSharedPreferenceUsername());
        assertEquals("Active", prefs.getSharedPreferenceLoginModel().getStatus());
        // The login data gives 6 channels, 4 movies and 2 series.
        assertEquals(6, count(EPGChannel.class));
        assertEquals(4, count(MovieModel.class));
        assertEquals(2, count(SeriesModel.class));
        List<CategoryModel> live = prefs.getSharedLiveCategoryModels();
        // Favourites are put before the server's categories and recent after them.
        assertEquals(Constants.fav_id, live.get(0).getId());
        assertEquals("News", live.get(1).getName());
        assertEquals(Constants.recent_id, live.get(live.size() - 1).getId());
        // The load sets the adult category id from the account's data, here "3".
        assertEquals("3", Constants.xxx_category_id);
        List<CategoryModel> vod = prefs.getSharedVodCategoryModels();
        // VOD categories start with resume and all, 6 in total.
        assertEquals(Constants.resume_id, vod.get(0).getId());
        assertEquals(Constants.all_id, vod.get(1).getId());
        assertEquals(6, vod.size());
    }

    @Test
    public void loadingAgainAfterTheProviderAddedAChannelKeepsOneRowEach() throws Exception {
        load(true, "username=demo&password=demo");
        // Copies the server's data into a temporary folder, then adds a copy of the first channel
        // with stream_id "107" to live.json.
        Path data = Files.createTempDirectory("data");
        for (Path file : Files.list(Path.of("stubs/standin/data")).toArray(Path[]::new)) {
            Files.copy(file, data.resolve(file.getFileName()));
        }
        JsonObject live = JsonParser.parseString(Files.readString(data.resolve("live.json"))).getAsJsonObject();
        JsonObject added = live.getAsJsonArray("channels").get(0).getAsJsonObject().deepCopy();
        added.addProperty("stream_id", "107");
        live.getAsJsonArray("channels").add(added);
        Files.writeString(data.resolve("live.json"), live.toString());
        server.stop();
        // The property points the restarted server at the copied data; it is cleared once the
        // server has started, so later servers read the usual data.
        System.setProperty("zalvanor.server.data", data.toString());
        try {
            // Same port, so server.base() and the saved login URL still reach it.
            server = IptvServer.start(URI.create(server.base()).getPort());
        } finally {
            System.clearProperty("zalvanor.server.data");
        }
        // A new Start activity loads again over the same Realm; ids 101 to 107 each once mean the
        // existing rows were updated, not added a second time.
        app = Robolectric.buildActivity(Start.class).setup().get();
        load(true, "username=demo&password=demo");
        List<String> ids = new ArrayList<>();
        for (EPGChannel channel : app.realm.where(EPGChannel.class).findAll()) {
            ids.add(channel.getStream_id());
        }
        assertEquals(Arrays.asList("101", "102", "103", "104", "105", "106", "107"), ids);
    }

    @Test
    public void anM3uPlaylistIsSplitIntoChannelsMoviesAndSeries() throws Exception {
        load(false, "username=demo&password=demo");
        assertTrue(app.result);
        assertEquals(6, count(EPGChannel.class));
        assertEquals(4, count(MovieModel.class));
        // The playlist's series entries give 8 episodes across the 2 series.
        assertEquals(8, count(EpisodeModel.class));
        assertEquals(2, count(SeriesModel.class));
        assertEquals(5, prefs.getSharedLiveCategoryModels().size());
        assertEquals("demo", prefs.getSharedPreferenceUsername());
    }

    @Test
    public void aPlaylistWithNoEntriesFails() throws Exception {
        // This account's playlist has no entries, so the load reports false.
        load(false, "username=nobody&password=x");
        assertFalse(app.result);
    }

    @Test
    public void aFailedPlaylistDownloadIsFetchedAgainOnTheNextLoad() throws Exception {
        String base = server.base();
        // The server is stopped before the load, so the download fails; it then starts again on
        // the same port and result is reset before the second load.
        server.stop();
        load(false, "username=demo&password=demo");
        assertFalse(app.result);
        server = IptvServer.start(URI.create(base).getPort());
        app.result = null;
        load(false, "username=demo&password=demo");
        assertTrue(app.result);
        assertEquals(6, count(EPGChannel.class));
    }

    @Test
    public void aWrongPasswordFallsBackToTheUrlAsAnM3u() throws Exception {
        // A wrong password turns on the M3U flag, and the load still ends in failure.
        load(true, "username=demo&password=wrong");
        assertTrue(prefs.getSharedPreferenceISM3U());
        assertFalse(app.result);
    }

    @Test
    public void anExpiredAccountShowsTheWordAndFails() throws Exception {
        load(true, "username=old&password=old");
        assertFalse(app.result);
        // The expired account shows the account_expired word as a toast, and no channels are
        // stored.
        assertEquals(new WordModels().getAccount_expired(), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(EPGChannel.class));
    }
}
