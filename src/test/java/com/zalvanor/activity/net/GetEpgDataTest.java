/*
 * Checks GetEpgData against a local HTTP server and against a URL that refuses connections. The
 * post helper sends a body with stream_id "12" and idles until the result listener fires, then
 * leaves the listener's value in the holder fields. The tests expect the server's JSON answer, or
 * null when the request fails. They also check that a second request does not raise the count of
 * Volley dispatcher threads.
 */
package com.zalvanor.activity.net;

import static com.zalvanor.TestSupport.echoServer;
import static com.zalvanor.TestSupport.idleUntil;
import static com.zalvanor.TestSupport.refusedUrl;
import static com.zalvanor.TestSupport.volleyThreads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetEpgDataTest {
    /**
     * Filled by the listener lambda in post; answer keeps whatever the listener was handed, which
     * is null for a failed request.
     */
    private final JSONObject[] answer = new JSONObject[1];
    private final boolean[] called = {false};

    private void post(String url) throws Exception {
        GetEpgData epg = new GetEpgData(RuntimeEnvironment.getApplication());
        epg.setOnGetEpgResultsListener(json -> { answer[0] = json; called[0] = true; });
        epg.getEpgData(new JSONObject().put("stream_id", "12"), url);
        // Idles until the flag is set; the assertTrue after it fails the test if the listener
        // never ran.
        idleUntil(() -> called[0]);
        assertTrue(called[0]);
    }

    @Test
    public void postsTheJsonAndHandsOnTheAnswer() throws Exception {
        HttpServer server = echoServer();
        try {
            post("http://127.0.0.1:" + server.getAddress().getPort() + "/epg");
            // The assertion expects the echo server to hand back the posted body under "got", so
            // the "12" sent in post must come back unchanged.
            assertEquals("12", answer[0].getJSONObject("got").getString("stream_id"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aRefusedRequestGivesNull() throws Exception {
        post(refusedUrl());
        assertNull(answer[0]);
    }

    @Test
    public void repeatedRequestsStartNoMoreDispatcherThreads() throws Exception {
        post(refusedUrl());
        // Counted after the first request so that any threads started by the first queue form the
        // baseline.
        int threads = volleyThreads();
        // Without this reset the second post would stop idling at once on the first call's flag
        // and never wait for its own callback.
        called[0] = false;
        post(refusedUrl());
        assertEquals(threads, volleyThreads());
    }
}
