package com.lansavel.lansavel.httplib.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/** Writes parameters as name=value pairs joined by '&', sorted by name. */
public class ParamsEncoder {

    public static String encode(Map<String, ?> params, boolean urlEncode) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<>(params).entrySet()) {
            String value = String.valueOf(entry.getValue());
            if (urlEncode) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {
                }
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(value);
        }
        return builder.toString();
    }
}
