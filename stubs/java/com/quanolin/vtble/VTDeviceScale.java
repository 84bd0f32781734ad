/**
 * Stand-in for the VTBLE scale SDK's scale device (vendor jar, not served). It does not talk
 * Bluetooth: the manager ({@link d_2}) gives it one reading (weight in kg and impedance in ohm, from
 * a setting, see {@link d_2}), and it reports that reading to its data listener as the SDK's JSON
 * packets, on the main thread:
 * <ul>
 * <li>{@code {"code":200,"details":{"weight":W,"deviceInfo":{"deviceMac":MAC}}}} once the manager has
 * connected it;</li>
 * <li>after {@link #a(JSONObject)} has given the user's {@code age}, {@code height} (cm) and
 * {@code gender} (0 male, 1 female): {@code {"code":0,"details":{...}}} with bmi, ratioOfFat,
 * ratioOfMuscle, bmr, ageOfBody, rValue, ratioOfProtein, levelOfVisceralFat, weight,
 * ratioOfSubcutaneousFat, weightOfBone and ratioOfWater, worked out here with plain bioimpedance
 * formulas (any of them can be fixed by a {@code details} object in the reading), or
 * {@code {"code":4008}} when the reading has no impedance.</li>
 * </ul>
 */
package com.quanolin.vtble;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class VTDeviceScale extends VTDevice {

    /**
     * Stand-in for the scale's data listener ({@code VTDeviceScale.c_2}): {@code a(String)} gets each
     * JSON packet and {@code a(int)} the signal strength. Both do nothing unless overridden.
     */
    public static class c_2 {
        public void a(String json) {
        }

        public void a(int rssi) {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final double weight;
    private final double impedance;
    private final JSONObject fixedDetails;
    private c_2 listener;
    private boolean weightSent;
    private boolean resultSent;

    VTDeviceScale(String name, String address, e_2 model, double weight, double impedance, JSONObject fixedDetails) {
        super(name, address, model);
        this.weight = weight;
        this.impedance = impedance;
        this.fixedDetails = fixedDetails;
    }

    /** Sets the listener that gets the scale's JSON packets. */
    public void a(c_2 listener) {
        this.listener = listener;
    }

    /**
     * Gives the scale the user's parameters ({@code age}, {@code height} in cm, {@code gender} 0
     * male / 1 female). Once the weight packet has gone out, the scale answers with the body
     * composition packet (once per measurement).
     */
    public void a(JSONObject params) {
        if (params == null || !weightSent || resultSent) {
            return;
        }
        resultSent = true;
        final String json = composition(params);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                send(json);
            }
        }, d_2.stepDelay());
    }

    /** Called by the manager once connected: signal strength, then the weight packet. */
    void startMeasurement(int rssi) {
        weightSent = false;
        resultSent = false;
        c_2 l = listener;
        if (l != null) {
            l.a(rssi);
        }
        try {
            JSONObject deviceInfo = new JSONObject().put("deviceMac", f()).put("deviceName", e());
            JSONObject details = new JSONObject().put("weight", round(weight)).put("deviceInfo", deviceInfo);
            JSONObject packet = new JSONObject().put("code", 200).put("msg", "weight").put("details", details);
            weightSent = true;
            send(packet.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(String json) {
        c_2 l = listener;
        if (l != null) {
            l.a(json);
        }
    }

    private String composition(JSONObject params) {
        try {
            if (impedance <= 0) {
                return new JSONObject().put("code", 4008).put("msg", "no impedance").toString();
            }
            int age = params.optInt("age", 20);
            double height = params.optDouble("height", 170);
            boolean male = params.optInt("gender", 0) == 0;
            if (height <= 0 || weight <= 0) {
                return new JSONObject().put("code", 4001).put("msg", "bad input").toString();
            }
            double h2r = height * height / impedance;
            // fat-free mass from height^2/impedance and weight (a common bioimpedance form)
            double ffm = male ? 0.485 * h2r + 0.338 * weight + 5.32 : 0.474 * h2r + 0.180 * weight + 7.3;
            ffm = clamp(ffm, weight * 0.4, weight * 0.95);
            double fatRate = (weight - ffm) / weight * 100;
            double bone = ffm * 0.05;
            double water = ffm * 0.73;
            double muscle = ffm - bone;
            double protein = ffm - water - bone;
            double bmi = weight / Math.pow(height / 100, 2);
            double bmr = 370 + 21.6 * ffm;
            double standardFat = male ? 15 : 25;
            int bodyAge = (int) Math.round(clamp(age + (fatRate - standardFat) / 2, 18, 80));
            int visceral = (int) Math.round(clamp((fatRate - standardFat) / 2 + bmi / 3 + age / 20.0 - 4, 1, 30));

            JSONObject details = new JSONObject();
            details.put("weight", round(weight));
            details.put("bmi", round(bmi));
            details.put("ratioOfFat", round(fatRate));
            details.put("ratioOfSubcutaneousFat", round(fatRate * 0.85));
            details.put("ratioOfMuscle", round(muscle / weight * 100));
            details.put("ratioOfWater", round(water / weight * 100));
            details.put("ratioOfProtein", round(protein / weight * 100));
            details.put("weightOfBone", round(bone));
            details.put("bmr", Math.round(bmr));
            details.put("ageOfBody", bodyAge);
            details.put("levelOfVisceralFat", visceral);
            details.put("rValue", Math.round(impedance));
            if (fixedDetails != null) {
                for (Iterator<String> keys = fixedDetails.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    details.put(key, fixedDetails.get(key));
                }
            }
            return new JSONObject().put("code", 0).put("msg", "ok").put("details", details).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
