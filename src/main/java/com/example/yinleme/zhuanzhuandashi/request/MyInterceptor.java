package com.example.yinleme.zhuanzhuandashi.request;

import android.text.TextUtils;

import com.example.yinleme.zhuanzhuandashi.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the login token (when there is one), the device id and the channel to every request, so
 * the server knows the user of calls that carry no token themselves.
 */
public class MyInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        App app = App.getApp();
        Request.Builder builder = chain.request().newBuilder()
                .header("imei", app.getImei())
                .header("channel", app.getAppChannel());
        if (!TextUtils.isEmpty(app.getToken())) {
            builder.header("token", app.getToken());
        }
        return chain.proceed(builder.build());
    }
}
