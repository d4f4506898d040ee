/*
 * Wraps Volley for callers that build an instance with a listener, set the URL and method, then
 * call requestApi. Every outcome ends in the listener's onResponse on the main thread. A success
 * carries the status captured while parsing, an HTTP error carries its own body and status, and a
 * failure with no response carries a null body and status 0. Listeners that also implement
 * ApiResponseNetworkListener get a connectivity check first.
 */
package com.talrorex.songlyrics.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Sends one request with Volley and hands the body and the HTTP status to the listener, on
 * success and on error alike. The URL is the tag.
 */
public class ApiResponse {
    /**
     * One queue shared by all instances. It is made on first use from the application context, so
     * it does not hold the caller's activity.
     */
    private static RequestQueue requestQueue;
    private final ApiResponseListener listener;
    private final Context context;
    private String url;
    /**
     * An unset method stays 0, which is Volley's Request.Method.GET.
     */
    private int method;

    public ApiResponse(ApiResponseListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void requestApi() {
        // Plain listeners skip this check; a request sent without a network reaches them as status
        // 0 through the error path.
        if (listener instanceof ApiResponseNetworkListener && !isNetworkAvailable()) {
            ((ApiResponseNetworkListener) listener).onNetworkNotAvailable();
            return;
        }
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // StringRequest hands only the body to its listener. parseNetworkResponse runs first on a
        // Volley worker thread and stores the status in this one-element array, which the
        // anonymous classes can share; a captured local int could not be written.
        final int[] statusCode = new int[1];
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response, url, statusCode[0]);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                // No network response means the request failed before any HTTP answer, for example
                // on a timeout or with no connection.
                if (networkResponse == null) {
                    listener.onResponse(null, url, 0);
                } else {
                    // Decoded with the platform's default charset, unlike a success body, which
                    // StringRequest decodes by the response's charset header.
                    listener.onResponse(new String(networkResponse.data), url, networkResponse.statusCode);
                }
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                statusCode[0] = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        requestQueue.add(request);
    }

    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public interface ApiResponseListener {
        void onResponse(String response, String tag, int statusCode);
    }

    public interface ApiResponseNetworkListener extends ApiResponseListener {
        void onNetworkNotAvailable();
    }
}
