package com.rendaza.milangames.Utility;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the backend client on AppConstent.baseUrl as it is when called. Callbacks run on the main
 * thread, since the screens touch their views in them.
 */
public class ApiClient {
    /**
     * A new client is built on every call, so a changed baseUrl takes effect at the next call.
     */
    public static APPApi getClient() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(AppConstent.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build()
                .create(APPApi.class);
    }
}
