package com.lansavel.lansavel.httplib.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The slot for fixed headers. Its Builder configures none (the token and version headers come from
 * RequestInterceptor), so requests pass on unchanged.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }

    public static class Builder {
        public HeaderInterceptor build() {
            return new HeaderInterceptor();
        }
    }
}
