/*
 * Checks GetDataRequest against a local echo server and against an address that refuses
 * connections. post() sends a JSON body holding a mac field under request code 7, waits until the
 * listener has set a code, then checks that code is 7. The listener writes into the one-element
 * arrays answer and code. A code of 0 means no answer yet.
 */
package com.zalvanor.remote;

import static com.zalvanor.TestSupport.echoServer;
import static com.zalvanor.TestSupport.idleUntil;
import static com.zalvanor.TestSupport.refusedUrl;
import static com.zalvanor.TestSupport.volleyThreads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetDataRequestTest {
    private final JSONObject[] answer = new JSONObject[1];
    private final int[] code = {0};

    private void post(String url) throws Exception {
        GetDataRequest request = new GetDataRequest(RuntimeEnvironment.getApplication(), 7);
        request.setOnGetResponseListener((json, requestCode) -> { answer[0] = json; code[0] = requestCode; });
        request.getResponse(new JSONObject().put("mac", "00:11"), url);
        idleUntil(() -> code[0] != 0);
        assertEquals(7, code[0]);
    }

    @Test
    public void postsTheJsonAndHandsOnTheAnswer() throws Exception {
        HttpServer server = echoServer();
        try {
            post("http://127.0.0.1:" + server.getAddress().getPort() + "/api");
            assertEquals("00:11", answer[0].getJSONObject("got").getString("mac"));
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
        int threads = volleyThreads();
        // Reset, or the second post would stop waiting at once on the first answer's code.
        code[0] = 0;
        post(refusedUrl());
        assertEquals(threads, volleyThreads());
    }
}
