/*
 * Keeps one Retrofit instance and its ApiService as static state. init must run before getApi,
 * which returns null until then. Requests go through OkHttp with a logging interceptor, and Gson
 * converts bodies.
 */
package com.briraria.hsplan.network;

import lol.niconico.dev.retrofit.LogInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {
    private static ApiService api;
    private static Retrofit retrofit;

    public static void init() {
        createRetrofit();
        api = retrofit.create(ApiService.class);
    }

    public static ApiService getApi() {
        return api;
    }

    private static void createRetrofit() {
        // Logging is switched on unconditionally and tagged RetrofitUtils.
        LogInterceptor interceptor = new LogInterceptor.Builder().setLoggable(true).setTag("RetrofitUtils").build();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor)
            .build();
        retrofit = new Retrofit.Builder()
            .baseUrl("https://dev.app-server.example/hsplan-server/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    }
}
