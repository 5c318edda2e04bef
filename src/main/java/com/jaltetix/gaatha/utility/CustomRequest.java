/*
 * Builds one Volley RequestQueue on the first getInstance call, from the application context, and
 * sends every added request through it; later Context arguments are ignored.
 */
package com.jaltetix.gaatha.utility;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class CustomRequest {
    private static CustomRequest instance;
    private RequestQueue requestQueue;

    private CustomRequest(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two first calls cannot build two queues.
     */
    public static synchronized CustomRequest getInstance(Context context) {
        if (instance == null) {
            instance = new CustomRequest(context);
        }
        return instance;
    }

    public <T> void addToRequestQue(Request<T> request) {
        requestQueue.add(request);
    }
}
