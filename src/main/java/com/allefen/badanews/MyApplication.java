/*
 * Keeps a static handle to the running Application and creates the shared Volley RequestQueue on
 * the first request, with the application context so no activity is held.
 */
package com.allefen.badanews;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the running instance and one Volley RequestQueue for every request.
 */
public class MyApplication extends Application {

    private static MyApplication appInstance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppInstance returns null until this runs.
        appInstance = this;
    }

    public static MyApplication getAppInstance() {
        return appInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }
}
