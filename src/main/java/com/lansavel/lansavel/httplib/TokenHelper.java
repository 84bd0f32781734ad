/*
 * Keeps one token object both in memory and in SharedPreferences under KEY_TOKEN, stored as a
 * serialized string. Reads use the in-memory copy first and fall back to preferences only while it
 * is null. All three access methods are synchronized on the instance, so a write and a read cannot
 * interleave.
 */
package com.lansavel.lansavel.httplib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.lansavel.lansavel.httplib.bean.TokenBean;
import com.lansavel.lansavel.httplib.utils.SerializationUtil;

import java.io.IOException;

public class TokenHelper {
    public static final String tokenKey = "KEY_TOKEN";
    /**
     * volatile lets the double-checked getInstance publish a fully constructed object.
     */
    private static volatile TokenHelper instance;
    private SharedPreferences preferences = null;
    private TokenBean token = null;

    /**
     * Public, so callers can also make separate instances over the same preferences file.
     */
    @SuppressLint("WrongConstant")
    public TokenHelper(Context context) {
        preferences = context.getSharedPreferences("SharedPreferences", Context.MODE_APPEND);
    }

    public static TokenHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (TokenHelper.class) {
                if (instance == null) {
                    instance = new TokenHelper(context);
                }
            }
        }

        return instance;
    }


    public synchronized void setToken(TokenBean token) {
        // 将token保存到SharedPreferences和内存中
        SharedPreferences.Editor editor = preferences.edit();
        // If serialization fails, the empty string is stored, yet the in-memory token is still
        // set.
        String tokenStr = "";
        try {
            tokenStr = SerializationUtil.serialize(token);
        } catch (IOException e) {
            e.printStackTrace();
        }
        editor.putString(tokenKey, tokenStr);
        // commit writes synchronously, so the value is on disk when this returns.
        editor.commit();

        this.token = token;
    }

    public synchronized TokenBean getToken() {
        // 优先判断内存中是否有　如果没有则在SharedPreferences中读取

        if (token == null) {
            // Assigned before reading, so getToken never returns null; if deserialization fails or
            // yields null, this blank TokenBean stays cached and preferences are not read again
            // until clearToken.
            token = new TokenBean();
            String tokenStr = preferences.getString(tokenKey, "");

            Object tokens = null;
            try {
                tokens = SerializationUtil.deserialize(tokenStr);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (tokens != null) {
                token = (TokenBean) tokens;
            }
        }

        return token;
    }

    public synchronized void clearToken() {
        // 清理Token 也需要将SharedPerferences和内存中的同时清理
        SharedPreferences.Editor editor = preferences.edit();
        // Stores an empty string rather than removing the key.
        editor.putString(tokenKey, "");
        editor.commit();
        // Resetting to null makes the next getToken reload from preferences.
        token = null;
    }
}
