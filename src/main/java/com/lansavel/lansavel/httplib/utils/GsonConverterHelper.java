package com.lansavel.lansavel.httplib.utils;

import com.google.gson.Gson;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/** Converter factory for the app's Gson, which the http layer builds leniently. */
public class GsonConverterHelper {

    public static Converter.Factory create(Gson gson) {
        return GsonConverterFactory.create(gson);
    }
}
