/*
 * Parses the map an Alipay authorisation call returns. The first loop takes resultStatus, result
 * and memo from the map. The result string is then split on & and on its first = to pull out
 * result_code and auth_code. Every field starts as an empty string, so a null map or a missing key
 * leaves it empty, never null.
 */
package com.lansavel.lansavel.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * What an Alipay authorisation answered: resultStatus and memo, and from the result string
 * ("success=true&auth_code=…&result_code=200&…") the result code and auth code. With
 * removeBrackets the quotes around those values are dropped.
 */
public class AliAuthResult {
    private String resultStatus = "";
    private String memo = "";
    private String resultCode = "";
    private String authCode = "";

    public AliAuthResult(Map<String, String> raw, boolean removeBrackets) {
        if (raw == null) {
            return;
        }
        String result = "";
        for (Map.Entry<String, String> entry : raw.entrySet()) {
            // Null values become empty strings, so the later split never sees null.
            String value = entry.getValue() == null ? "" : entry.getValue();
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = value;
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = value;
            } else if (TextUtils.equals(entry.getKey(), "memo")) {
                memo = value;
            }
        }
        for (String pair : result.split("&")) {
            // Only the first = splits a pair, so "a=b=c" gives key a and value "b=c"; a pair with
            // no = is skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = stripQuotes(value);
            }
            // Keys other than these two, such as success, are read and dropped.
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    /**
     * Removes at most one leading and one trailing double quote: a quoted abc becomes abc, and a
     * value that is a single quote character becomes empty.
     */
    private static String stripQuotes(String value) {
        String v = value;
        if (v.startsWith("\"")) {
            v = v.substring(1);
        }
        if (v.endsWith("\"")) {
            v = v.substring(0, v.length() - 1);
        }
        return v;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; resultCode={" + resultCode + "}";
    }
}
