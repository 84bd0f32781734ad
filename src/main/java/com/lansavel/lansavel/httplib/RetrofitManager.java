/*
 * Owns one shared OkHttp client with a 100 MB disk cache and interceptors for request parameters,
 * logging, cache control and headers, and builds a Retrofit instance on top of it. Setup order
 * matters: getInstance, then build() for the client and cache, attachContext() to give the request
 * interceptor the context, then setBaseUrl() to make the Retrofit object; create() and every alias
 * work only after that. setBaseUrl writes the base URL into the shared request interceptor as well
 * as into Retrofit. Several static and instance aliases all route through create().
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

public class RetrofitManager {
    public RequestInterceptor requestInterceptor = new RequestInterceptor();
    public HeaderInterceptor headerInterceptor;
    public HttpLoggingInterceptor loggingInterceptor;
    public Context context;
    private OkHttpClient client;
    private Retrofit retrofit;
    private Cache cache;

    /**
     * Only the first getInstance call's context is stored.
     */
    private static RetrofitManager instance;

    private RetrofitManager(Context context) {
        this.context = context;
    }

    public static RetrofitManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Copies the stored context into the request interceptor; returns this for chaining after
     * build().
     */
    public RetrofitManager attachContext() {
        requestInterceptor.context = this.context;

        return this;
    }

    /**
     * retrofit对象会随baseUrl的改变而重建，这里使用当前的retrofit创建接口实例
     */
    public <T> T create(Class<T> clazz) {
        // retrofit is null until setBaseUrl has run.
        return this.retrofit.create(clazz);
    }

    public static ApiService getApiService(Context context) {
        return RetrofitManager.getInstance(context).create(ApiService.class);
    }

    // The callers' other names for create and getApiService.
    public <T> T createApi(Class<T> clazz) {
        return create(clazz);
    }

    /**
     * Instance overload of the static getApiService; it takes a class, not a context.
     */
    public <T> T getApiService(Class<T> clazz) {
        return create(clazz);
    }

    public static ApiService getApi(Context context) {
        return getApiService(context);
    }

    public static ApiService getService(Context context) {
        return getApiService(context);
    }

    /**
     * This static build(Context) only returns an ApiService from the current retrofit; it does not
     * create the client, which only the instance build() does.
     */
    public static ApiService build(Context context) {
        return getApiService(context);
    }


    public Cache getCache() {
        return cache;
    }

    public void clearCache() throws IOException {
        // cache is set only by build().
        cache.delete();
    }


    public void setBaseUrl(String baseUrl) {
        requestInterceptor.baseUrl = baseUrl;

        // Lenient Gson with StringDefaultAdapter registered for String values.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(String.class, new StringDefaultAdapter())
                .setLenient()
                .create();

        // Replaces retrofit on each call; interfaces already created keep the earlier base URL.
        // client must exist from build().
        retrofit = new Retrofit
                .Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterHelper.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client).build();
    }


    public RetrofitManager build() {

        headerInterceptor = new HeaderInterceptor.Builder().build();

        File cacheFile = new File(context.getCacheDir(), "okhttpCache");
        // 1024 * 1024 * 100 = 104,857,600 bytes.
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
        // Application interceptors run in the order added: request, logging, cache, header.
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
