/**
 * Stand-in for the Alipay SDK's PayTask (not served): no payment is made, so payV2 answers
 * resultStatus "6001" (the user cancelled). Only a test may make it answer paid ("9000"), through
 * setPaidForTest; then, as Alipay's server would, it tells the order string's notify_url that
 * out_trade_no was paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest = false;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes later payV2 calls answer as paid (true) or cancelled (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            result.put("memo", "");
            notifyPaid(orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }

    private static void notifyPaid(String orderInfo) {
        String notifyUrl = null, tradeNo = null;
        for (String pair : orderInfo == null ? new String[0] : orderInfo.split("&")) {
            if (pair.startsWith("notify_url=")) notifyUrl = pair.substring(11);
            if (pair.startsWith("out_trade_no=")) tradeNo = pair.substring(13);
        }
        if (notifyUrl == null || tradeNo == null) return;
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(notifyUrl).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(("out_trade_no=" + java.net.URLEncoder.encode(tradeNo, "UTF-8") + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
            c.getResponseCode();
            c.disconnect();
        } catch (java.io.IOException e) {
            // The notice is lost, as a real one can be; the order stays unpaid.
        }
    }
}
