/*
 * Hands out Retrofit ApiService instances built on BuildConfig.API_HOST with RxJava2 call adapters
 * and Gson parsing. getClient returns the app's OkHttp client when it exists, otherwise ownClient,
 * which is built once with MyInterceptor and 20 s timeouts. getApi and getApi2 remember the client
 * their service was built on and rebuild whenever getClient returns a different one, so the switch
 * from ownClient to the app's client happens on the next call after it appears. getApi2 derives a
 * client with longer timeouts from the current base client.
 */
package com.example.yinleme.zhuanzhuandashi.retrofitService;

import com.example.yinleme.zhuanzhuandashi.App;
import com.example.yinleme.zhuanzhuandashi.BuildConfig;
import com.example.yinleme.zhuanzhuandashi.request.MyInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口管理: the API on the app's OkHttp client (App.setClient, done in StartPageActivity). Calls made
 * before that client exists go through a client of this class with the same interceptor, and the
 * API is rebuilt once the app's client is there. getApi2 serves uploads, with long timeouts.
 */
public class ApiManage {
    /**
     * Built at most once, on the first call made while the app has no client, and kept afterwards
     * even when it is no longer used.
     */
    private static OkHttpClient ownClient;
    /**
     * The client that api was built on, compared by reference in getApi to notice when the client
     * changes.
     */
    private static OkHttpClient apiClient;
    private static ApiService api;
    private static OkHttpClient api2Client;
    private static ApiService api2;

    private static OkHttpClient getClient() {
        OkHttpClient client = App.getApp().getOkhttp();
        if (client != null) {
            return client;
        }
        if (ownClient == null) {
            ownClient = new OkHttpClient.Builder()
                    .addInterceptor(new MyInterceptor())
                    .connectTimeout(20L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .build();
        }
        return ownClient;
    }

    private static ApiService create(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(BuildConfig.API_HOST)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * synchronized so that two threads cannot build and store different services at the same time.
     */
    public static synchronized ApiService getApi() {
        OkHttpClient client = getClient();
        // Example: before App.setClient, getClient returns ownClient and api is built on it; on
        // the first call after that, the app's client differs from apiClient, so api is rebuilt
        // once.
        if (api == null || apiClient != client) {
            apiClient = client;
            api = create(client);
        }
        return api;
    }

    public static synchronized ApiService getApi2() {
        OkHttpClient client = getClient();
        // api2Client stores the base client, not the derived one, so this check still notices the
        // switch; storing the derived client would rebuild the service on every call.
        if (api2 == null || api2Client != client) {
            api2Client = client;
            // newBuilder keeps the base client's interceptors, pool and dispatcher and changes
            // only the timeouts: 60 s to connect and 600 s (10 min) each to write and to read.
            api2 = create(client.newBuilder()
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(600L, TimeUnit.SECONDS)
                    .readTimeout(600L, TimeUnit.SECONDS)
                    .build());
        }
        return api2;
    }
}
