/*
 * Switches OkHttp to cached responses when the device has no network, then rewrites each
 * response's Cache-Control header according to connectivity. Connectivity is checked twice, before
 * and after the call, so the two branches can disagree if the network changes mid-request.
 */
package com.lansavel.lansavel.httplib.interceptor;

import android.support.annotation.NonNull;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.httplib.utils.NetworkUtil;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();

        // FORCE_CACHE makes the request answerable only from cache, so with nothing cached OkHttp
        // returns a 504 instead of going to the network.
        if (!NetworkUtil.isNetworkAvailable(MyApplication.instance)) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE).build();
        }

        Response response = chain.proceed(request);
        //无网时时间设置成1天
        int maxTime;
        if (NetworkUtil.isNetworkAvailable(MyApplication.instance)) {
            // max-age=0 marks the response stale at once while online.
            maxTime = 0;
            response = response.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxTime)
                    .removeHeader("Pragma").build();
        } else {
            // 60 * 60 * 24 = 86,400 seconds, allowing cached data up to one day past its age.
            maxTime = 60 * 60 * 24; //24小时
            response = response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxTime)
                    .removeHeader("Pragma").build();
        }

        return response;
    }
}
