/*
 * Holds a single Gson with default settings, shared by every caller through getGson and fromJson.
 */
package com.lansavel.lansavel.utils;

import com.google.gson.Gson;

/** One shared Gson. */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
