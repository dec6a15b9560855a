/*
 * Checks the URL helpers in Constants, which build stream addresses, read credentials and filter
 * categories. Live and movie URLs are built from the IptvClient base, the credentials and the
 * stream id, while the M3U case returns the entry's own url. setPlayListUrl splits a stream URL
 * into server, username and password stored in preferences. getLiveFilter fills
 * FlixApp.live_categories_filter without the hidden ids.
 */
package com.zalvanor.apps;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.zalvanor.models.CategoryModel;
import com.zalvanor.models.EPGChannel;
import com.zalvanor.models.MovieModel;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stream URLs, the playlist URL's credentials and the hidden-category filters. */
@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {
    /**
     * Cast because the tests set the base URL on FlixApp's IPTV client.
     */
    private final FlixApp app = (FlixApp) RuntimeEnvironment.getApplication();
    private final SharedPreferenceHelper prefs = new SharedPreferenceHelper(app);

    @Test
    public void streamUrlsForAnM3uAndForALogin() throws Exception {
        // Only used as the prefix of the built URLs; nothing is requested from it.
        app.getIptvclient().setUrl("http://127.0.0.1:9");
        EPGChannel channel = new Gson().fromJson("{stream_id:'101',url:'http://x/a.ts'}", EPGChannel.class);
        MovieModel movie = new Gson().fromJson("{stream_id:'201',container_extension:'mkv',url:'http://x/m.mkv'}", MovieModel.class);
        assertEquals("http://x/a.ts", Constants.getLiveChannelUrl(channel, "u", "p", true));
        assertEquals("http://127.0.0.1:9/live/u/p/101.ts", Constants.getLiveChannelUrl(channel, "u", "p", false));
        // Movies take their extension from container_extension, so "mkv" ends the URL instead of
        // "ts".
        assertEquals("http://127.0.0.1:9/movie/u/p/201.mkv", Constants.getMovieUrl(movie, "u", "p", false));
    }

    @Test
    public void thePlaylistUrlGivesTheServerAndCredentials() {
        // After a "live" segment the next two path parts are the credentials; the second call
        // shows that without it the first two path parts are taken.
        Constants.setPlayListUrl("http://h:8080/live/ann/secret/1.ts", app);
        assertEquals("http://h:8080", prefs.getSharedPreferenceServerUrl());
        assertEquals("ann", prefs.getSharedPreferenceUsername());
        Constants.setPlayListUrl("http://h:8080/bob/pw/2.ts", app);
        assertEquals("bob", prefs.getSharedPreferenceUsername());
        assertEquals("pw", prefs.getSharedPreferencePassword());
    }

    @Test
    public void hiddenCategoriesAreFilteredOut() {
        prefs.setSharedLiveCategory(Arrays.asList(new CategoryModel("1", "News"), new CategoryModel("2", "Sports")));
        Constants.getLiveFilter(Collections.singletonList("2"), app);
        assertEquals(1, FlixApp.live_categories_filter.size());
        assertEquals("News", FlixApp.live_categories_filter.get(0).getName());
        // A null hidden list leaves both categories in the filter.
        Constants.getLiveFilter(null, app);
        assertEquals(2, FlixApp.live_categories_filter.size());
    }
}
