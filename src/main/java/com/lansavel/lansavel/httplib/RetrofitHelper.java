/*
 * Builds one shared OkHttp client with a disk cache and four application interceptors, then wraps
 * it in a Retrofit instance that produces API interfaces. Calls must come in order: getInstance,
 * then build() to create the client and cache, optionally attachContext() to hand the context to
 * the request interceptor, then setBaseUrl() to create the Retrofit object, and only then
 * create(). setBaseUrl also copies the base URL into the shared request interceptor, so the
 * interceptor and Retrofit see the same value.
 */
package com.lansavel.lansavel.httplib;

import android.content.Context;
import android.support.annotation.NonNull;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lansavel.lansavel.httplib.interceptor.CacheInterceptor;
import com.lansavel.lansavel.httplib.interceptor.HeaderInterceptor;
import com.lansavel.lansavel.httplib.interceptor.RequestInterceptor;
import com.lansavel.lansavel.httplib.utils.GsonConverterHelper;
import com.lansavel.lansavel.httplib.utils.StringDefaultAdapter;
import com.lansavel.lansavel.utils.LogUtils;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.Retrofit;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class RetrofitHelper {
    public RequestInterceptor requestInterceptor = new RequestInterceptor();
    public HeaderInterceptor headerInterceptor;
    public HttpLoggingInterceptor loggingInterceptor;
    public Context context;
    private OkHttpClient client;
    private Retrofit retrofit;
    private Cache cache;

    /**
     * Holds the single instance; the context passed on the first getInstance call is the one kept
     * for its lifetime.
     */
    private static RetrofitHelper instance;

    private RetrofitHelper(Context context) {
        this.context = context;
    }

    /**
     * Any later call's context argument is ignored once the instance exists.
     */
    public static RetrofitHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (RetrofitHelper.class) {
                if (instance == null) {
                    instance = new RetrofitHelper(context);
                }
            }
        }

        return instance;
    }

    /**
     * Must run before requests need the interceptor's context; returns this so it can be chained
     * after build().
     */
    public RetrofitHelper attachContext() {
        requestInterceptor.context = this.context;

        return this;
    }

    /**
     * retrofit对象会随baseUrl的改变而重建，这里使用当前的retrofit创建接口实例
     */
    public <T> T create(Class<T> clazz) {
        // retrofit is null until setBaseUrl has run, so calling this earlier throws.
        return this.retrofit.create(clazz);
    }

    public static ApiService getApiService(Context context) {
        return RetrofitHelper.getInstance(context).create(ApiService.class);
    }


    public Cache getCache() {
        return cache;
    }

    public void clearCache() throws IOException {
        // cache is only assigned in build(), so this needs build() to have run first.
        cache.delete();
    }


    public void setBaseUrl(String baseUrl) {
        requestInterceptor.baseUrl = baseUrl;

        // Lenient parsing accepts loosely formed JSON, and StringDefaultAdapter handles every
        // String field.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(String.class, new StringDefaultAdapter())
                .setLenient()
                .create();

        // A new Retrofit is built on every call; interfaces created before the call keep the old
        // base URL. client must already be set by build().
        retrofit = new Retrofit
                .Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterHelper.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client).build();
    }


    public RetrofitHelper build() {

        headerInterceptor = new HeaderInterceptor.Builder().build();

        File cacheFile = new File(context.getCacheDir(), "okhttpCache");
        // 1024 * 1024 * 100 = 104,857,600 bytes under the app cache directory.
        cache = new Cache(cacheFile, 1024 * 1024 * 100); //100Mb

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(@NonNull String message) {
                LogUtils.e("retrofitBack = ", message);
            }
        });
        // 设置拦截器的请求级别
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // 使用HttpLoggingIntercerptor拦截器（1、5）打印日志信息
        builder.addNetworkInterceptor(new StethoInterceptor());
        // Application interceptors run in the order added: request, logging, cache, then header.
        client = builder.
                connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(requestInterceptor)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new CacheInterceptor())
                .addInterceptor(headerInterceptor)
                .addNetworkInterceptor(new StethoInterceptor())
                .cache(cache)
                .build();

        return this;
    }
}
