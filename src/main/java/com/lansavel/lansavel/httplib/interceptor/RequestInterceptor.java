/*
 * Collects a request's parameters into one encoded string chosen by HTTP method, logs the URL and
 * that string, and sends the request on with added headers. POST bodies that are multipart, plus
 * DELETE, GET and every other method, are read from the URL query; other POST bodies and PUT
 * bodies are read from the body as form fields or JSON. The token for the Authorization header
 * comes from PrefsStore. The public context and baseUrl fields are filled in by the Retrofit
 * builders' attachContext and setBaseUrl.
 */
package com.lansavel.lansavel.httplib.interceptor;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.lansavel.lansavel.httplib.utils.ParamsEncoder;
import com.lansavel.lansavel.utils.PrefsStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    public Context context;
    /**
     * Starts empty and holds the value last passed to setBaseUrl.
     */
    public String baseUrl = "";

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response;

        // Stays empty when no parameters can be read.
        String params = "";
        HttpUrl httpUrl = request.url();

        // 按请求方式收集参数
        if ("POST".equals(request.method())) {
            RequestBody body = request.body();

            // Each level is null-checked before contains is called; a POST without a body or
            // content type falls through to encodeBody.
            if (body != null && body.contentType() != null
                    && body.contentType().type() != null
                    && body.contentType().type().contains("multipart")) {
                //文件上传（不需要拼接）
                params = encodeQuery(httpUrl);

            } else {
                params = encodeBody(request);
            }

        } else if ("PUT".equals(request.method())) {

            params = encodeBody(request);
        } else if ("DELETE".equals(request.method())) {

            params = encodeQuery(httpUrl);
        } else {
            //GET等
            params = encodeQuery(httpUrl);
        }
        //添加headers
        String token = PrefsStore.getToken();

        Log.e("url------->", request.url().toString());
        Log.e("params------->", params);
        // The original request is never sent; only the copy with the added headers goes on.
        response = chain.proceed(addHeaders(request, params, token).build());

        return response;
    }

    private static Request.Builder addHeaders(Request request, String params, String token) {
        Request.Builder builder = request.newBuilder();
        // header信息
        //token
        builder.addHeader("Authorization", TextUtils.isEmpty(token) ? "" : token);


        // Fixed value sent on every request.
        builder.addHeader("version", "1.1.8");

        // Build.VERSION.SDK is non-null on a normal device, so Connection: close is added to every
        // request and each request uses a new connection.
        if (Build.VERSION.SDK  != null) {
            builder.addHeader("Connection", "close");
        }

        return builder;
    }


    /**
     * A HashMap keeps one value per name, so for ?a=1&a=2 only a=2 is encoded, and the original
     * order is not preserved.
     */
    private static String encodeQuery(HttpUrl httpUrl) {
        int querySize = httpUrl.querySize();
        Map<String, String> extraParams = new HashMap<>();
        for (int i = 0; i < querySize; i++) {
            extraParams.put(httpUrl.queryParameterName(i), httpUrl.queryParameterValue(i));
        }

        return ParamsEncoder.encode(extraParams, false);
    }



    /**
     * Returns an empty string when the body is empty, not JSON, or not a JSON object; otherwise
     * returns the encoded map.
     */
    private static String encodeBody(Request request) {
        Map<String, String> extraParams = new HashMap<>();
        //表单参数直接读取，否则按json解析
        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            for (int i = 0; i < body.size(); i++) {
                extraParams.put(body.name(i), body.value(i));
            }
        } else {
            // Serializes the body into a local buffer so it can be read as text without changing
            // the request that is sent.
            okio.Buffer buffer = new okio.Buffer();
            try {
                request.body().writeTo(buffer);
                Log.e("-------->", request.body() + "---");
                String json = buffer.readUtf8();
                // Gson turns JSON numbers into Double and nested objects into maps, and an empty
                // body gives null; a parse error leaves the earlier empty map.
                extraParams= new GsonBuilder().create().fromJson(json, HashMap.class);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        // Covers both the null from an empty body and a form or JSON object with no fields.
        if(extraParams==null|| extraParams.isEmpty()) {
            return "";
        } else {
            return ParamsEncoder.encode(extraParams, false);
        }

    }
}
