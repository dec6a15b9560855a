/*
 * Sends a JSON body by POST with Volley and passes the JSON response to the registered listener.
 * Every failure, whether an error response, an exception thrown by the listener, or an exception
 * while building the request, reports null instead. The request queue is static, so all instances
 * share it, and it is built from the context of whichever instance calls first.
 */
package com.zalvanor.activity.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class GetEpgData {
    private OnGetEpgResultsListener onGetEpgResultsListener;
    /**
     * Timeout in milliseconds for each attempt; retries and backoff use Volley's defaults.
     */
    private int MY_SOCKET_TIMEOUT_MS = 20000;
    private static RequestQueue requestQueue;
    public Context context;

    public GetEpgData(Context context) {
        this.context = context;
    }

    /**
     * Set the listener with setOnGetEpgResultsListener before calling, because every outcome
     * invokes it.
     */
    public void getEpgData(JSONObject postParamsObj, String url) {
        // One request queue, made on the first call, serves every later call.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, postParamsObj,
                    response -> {
                        // If the listener throws while handling a response, it is called again
                        // with null, so it can see one call with data and then one with null.
                        try {
                            onGetEpgResultsListener.onGetEpgResultsData(response);

                        } catch (Exception e) {
                            onGetEpgResultsListener.onGetEpgResultsData(null);
                            e.printStackTrace();
                        }
                    }, error -> {
                onGetEpgResultsListener.onGetEpgResultsData(null);
            });
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            onGetEpgResultsListener.onGetEpgResultsData(null);
        }
    }

    public void setOnGetEpgResultsListener(OnGetEpgResultsListener onGetEpgResultsListener) {
        this.onGetEpgResultsListener = onGetEpgResultsListener;
    }

    public interface OnGetEpgResultsListener {
        void onGetEpgResultsData(JSONObject jsonObject);
    }
}
