/*
 * Sends a JSON body by HTTP POST through Volley and passes the JSON reply to a listener, tagged
 * with the request code given at construction. The listener must be set before getResponse runs,
 * because every outcome calls it, and failures pass null instead of a response. The Volley queue
 * is static, so all instances share it.
 */
package com.zalvanor.remote;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetDataRequest {
    public Context context;
    public OnGetResponseListener listener;
    /**
     * Sent back with each result so one listener can tell several requests apart.
     */
    public int requestCode;
    private static RequestQueue queue;
    public GetDataRequest(Context context, int requestCode){
        this.context = context;
        this.requestCode = requestCode;
    }
    public interface OnGetResponseListener{
        void OnGetResponseResult(JSONObject json_response, int requestCode);
    }
    public void getResponse(JSONObject jsonRequest, String url){
        // One request queue, made on the first call, serves every later call.
        if (queue == null) queue = Volley.newRequestQueue(context);
        try {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    url,
                    jsonRequest,
                    response -> {
                        try {
                            listener.OnGetResponseResult(response,requestCode);
                        }
                        catch (Exception e){
                            // If the listener itself throws while handling a reply, it is called a
                            // second time with null, so one request can reach it twice.
                            listener.OnGetResponseResult(null,requestCode);
                            e.printStackTrace();
                        }
                    },
                    error -> {
                            // The Volley error is dropped, and the listener only sees null.
                            listener.OnGetResponseResult(null,requestCode);
                    })
            {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", "apkflix_xxii_gukoy-svs-ha-ag_ah_hh");
                    return headers;
                }
            };
            int socketTimeOut = 20000;
            // Each attempt times out after 20000 ms, with one retry. The backoff multiplier of 1.0
            // keeps the retry at 20 s, so a request can take about 40 s before the error path
            // runs.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeOut,1,1.0f));
            queue.add(jsonObjectRequest);
        }
        catch (Exception e){
            // A failure while building or queueing the request is reported as null, the same as a
            // network error.
            listener.OnGetResponseResult(null,requestCode);
        }
    }
    public void setOnGetResponseListener(OnGetResponseListener onGetResponseListener){
        this.listener = onGetResponseListener;
    }
}
