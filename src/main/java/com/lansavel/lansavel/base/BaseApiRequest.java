/*
 * Base for request classes that share one Retrofit service, built with a Gson converter, and one
 * response callback. The callback unwraps ResponseInfo and passes the data string of a successful
 * response to handleData. Every other outcome becomes a toast.
 */
package com.lansavel.lansavel.base;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.bean.ResponseInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseApiRequest {
    /**
     * retrofit is declared before apiService because field initializers run in order, and create
     * needs the built instance.
     */
    protected Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://api.service.example")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    protected ApiService apiService = retrofit.create(ApiService.class);

    protected abstract void handleData(String data);

    protected Callback<ResponseInfo> responseCallback = new Callback<ResponseInfo>() {
        @Override
        public void onResponse(@NonNull Call<ResponseInfo> call, Response<ResponseInfo> response) {
            ResponseInfo responseInfo = response.body();
            // Error responses carry no body
            if (responseInfo == null) {
                onFailure(call, new RuntimeException(""));
                return;
            }
            // Code "0" means success. Codes "-1" and "-2" show their own toasts, and any other
            // code goes to onFailure, whose toast does not depend on the throwable.
            if ("0".equals(responseInfo.getCode())) {
                handleData(responseInfo.getData());
            } else if (responseInfo.getCode().equals("-1")) {
                Toast.makeText(MyApplication.instance, "服务器哥们，你又写错代码了", Toast.LENGTH_SHORT).show();
            } else if (responseInfo.getCode().equals("-2")) {
                Toast.makeText(MyApplication.instance, "", Toast.LENGTH_SHORT).show();
            } else {
                onFailure(call, new RuntimeException(""));
            }
        }

        @Override
        public void onFailure(@NonNull Call<ResponseInfo> call, @NonNull Throwable t) {
            Toast.makeText(MyApplication.instance, "压根没有连上服务器", Toast.LENGTH_SHORT).show();
        }
    };
}
