package com.lansavel.lansavel.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * What PayTask.payV2 answered: resultStatus ("9000" paid, "8000" being confirmed, anything else
 * not paid), result and memo. The values are read by parseResult(); before it they are empty.
 */
public class AliPayResult {
    private final Map<String, String> raw;
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public AliPayResult(Map<String, String> raw) {
        this.raw = raw;
    }

    public void parseResult() {
        if (raw == null) {
            return;
        }
        for (Map.Entry<String, String> entry : raw.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = value;
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = value;
            } else if (TextUtils.equals(entry.getKey(), "memo")) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
