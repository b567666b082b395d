/*
 * Keeps one Retrofit instance for the shop's server and rebuilds it only when the frpos.server
 * property no longer matches its base URL. The instance converts JSON with Gson and delivers every
 * callback on the main thread.
 */
package com.app.frpos.networking;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit for the shop's server. Its address is the setting "frpos.server" (a system
 * property), which points at this machine unless it is set.
 */
public class ApiClient {
    private static Retrofit retrofit;

    public static Retrofit getApiClient() {
        String baseUrl = System.getProperty("frpos.server", "http://localhost:8080/");
        // Rebuilds when the property has changed between calls, for example from the default to
        // another host. The URL must end in "/" or Retrofit's builder rejects it.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            // Replies are handed to the main thread, where the screens update their views.
            Handler main = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).callbackExecutor(main::post)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }
}
