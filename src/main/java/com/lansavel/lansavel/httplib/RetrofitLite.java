/*
 * Minimal Retrofit factory: an OkHttp client with 30-second timeouts and connection retry, but no
 * interceptors and no disk cache, plus stock Gson conversion. Callers must run initClient() before
 * setBaseUrl(), and setBaseUrl() before create(), because each step reads the field set by the
 * step before.
 */
package com.lansavel.lansavel.httplib;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lansavel.lansavel.httplib.utils.StringDefaultAdapter;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RetrofitLite {
    public Context context;
    private OkHttpClient client;
    private Retrofit retrofit;

    /**
     * The context from the first getInstance call is kept; later arguments are ignored.
     */
    private static RetrofitLite instance;

    private RetrofitLite(Context context) {
        this.context = context;
    }

    public static RetrofitLite getInstance(Context context) {
        if (instance == null) {
            synchronized (RetrofitLite.class) {
                if (instance == null) {
                    instance = new RetrofitLite(context);
                }
            }
        }

        return instance;
    }

    /**
     * retrofit对象会随baseUrl的改变而重建，这里使用当前的retrofit创建接口实例
     */
    public <T> T create(Class<T> clazz) {
        // Throws if setBaseUrl has not yet set retrofit.
        return this.retrofit.create(clazz);
    }

    public void setBaseUrl(String baseUrl) {

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(String.class, new StringDefaultAdapter())
                .setLenient()
                .create();

        // Rebuilt on each call, so earlier interfaces keep the previous base URL; unlike the other
        // builders it uses the stock Gson converter factory.
        retrofit = new Retrofit
                .Builder().baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client).build();
    }


    public RetrofitLite initClient() {

        // A fresh client replaces any earlier one, but an existing retrofit keeps the old client
        // until setBaseUrl runs again.
        client = new OkHttpClient.Builder().
                connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        return this;
    }
}
