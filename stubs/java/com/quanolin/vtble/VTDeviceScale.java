/**
 * Stand-in for the VTBLE scale SDK's scale device (vendor jar, not served). It does not talk
 * Bluetooth: the manager ({@link VTDeviceManager}) gives it one reading (weight in kg and impedance in ohm, from
 * a setting, see {@link VTDeviceManager}), and it reports that reading to its data listener as the SDK's JSON
 * packets, on the main thread:
 * <ul>
 * <li>{@code {"code":200,"details":{"weight":W,"deviceInfo":{"deviceMac":MAC}}}} once the manager has
 * connected it;</li>
 * <li>after {@link #setUserInfo(JSONObject)} has given the user's {@code age}, {@code height} (cm) and
 * {@code gender} (0 male, 1 female): {@code {"code":0,"details":{...}}} with bmi, ratioOfFat,
 * ratioOfMuscle, bmr, ageOfBody, rValue, ratioOfProtein, levelOfVisceralFat, weight,
 * ratioOfSubcutaneousFat, weightOfBone and ratioOfWater, as the project's scale calculator
 * ({@code com.quanolin.vtble.body.BodyCalculator.forType(model)}) works them out from the reading
 * and the parameters, or {@code {"code":N}} with the calculator's error code (4008 when the
 * reading has no impedance).</li>
 * </ul>
 */
package com.quanolin.vtble;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import com.quanolin.vtble.body.BodyCalculator;
import com.quanolin.vtble.model.BodyAnalysisResult;
import com.quanolin.vtble.model.MeasureInput;

public class VTDeviceScale extends VTDevice {

    /**
     * Stand-in for the scale's data listener: {@code onDataAvailable(String)} gets each JSON packet
     * and {@code onRssiReceived(int)} the signal strength. Both do nothing unless overridden.
     */
    public static class ScaleDataListener {
        public void onDataAvailable(String json) {
        }

        public void onRssiReceived(int rssi) {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final double weight;
    private final double impedance;
    private final int modelType;
    private ScaleDataListener listener;
    private boolean weightSent;
    private boolean resultSent;

    VTDeviceScale(String name, String address, VTModelIdentifier model, double weight, double impedance, int modelType) {
        super(name, address, model);
        this.weight = weight;
        this.impedance = impedance;
        this.modelType = modelType;
    }

    /** Sets the listener that gets the scale's JSON packets. */
    public void setDataListener(ScaleDataListener listener) {
        this.listener = listener;
    }

    /**
     * Gives the scale the user's parameters ({@code age}, {@code height} in cm, {@code gender} 0
     * male / 1 female). Once the weight packet has gone out, the scale answers with the body
     * composition packet (once per measurement).
     */
    public void setUserInfo(JSONObject params) {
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
        }, VTDeviceManager.stepDelay());
    }

    /** Called by the manager once connected: signal strength, then the weight packet. */
    void startMeasurement(int rssi) {
        weightSent = false;
        resultSent = false;
        ScaleDataListener l = listener;
        if (l != null) {
            l.onRssiReceived(rssi);
        }
        try {
            JSONObject deviceInfo = new JSONObject().put("deviceMac", getAddress()).put("deviceName", getName());
            JSONObject details = new JSONObject().put("weight", round(weight)).put("deviceInfo", deviceInfo);
            JSONObject packet = new JSONObject().put("code", 200).put("msg", "weight").put("details", details);
            weightSent = true;
            send(packet.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(String json) {
        ScaleDataListener l = listener;
        if (l != null) {
            l.onDataAvailable(json);
        }
    }

    /**
     * The composition packet: the reading, with the user's parameters, goes to the scale SDK's own
     * calculator for this scale's model ({@link BodyCalculator#forType}); its result code, when not
     * 0, is the packet's code (4008 for a reading without impedance). The calculator's result
     * fields carry, as the SDK's calculators fill them: waterRate the fat percent, muscle the water
     * percent, protein the bone mass, fat the muscle percent, visceralFat the protein percent,
     * bodyAge the basal metabolic rate, metabolicAge the body age, skeletalAge the visceral fat
     * level and bodyScoreValue the subcutaneous fat percent.
     */
    private String composition(JSONObject params) {
        try {
            int age = params.optInt("age", 20);
            double height = params.optDouble("height", 170);
            int gender = params.optInt("gender", 0) == 0 ? 0 : 1;
            MeasureInput input = new MeasureInput(gender, gender, age, height, weight, impedance);
            BodyAnalysisResult r = BodyCalculator.forType(modelType)
                    .parseWithoutReactance(input, weight, impedance, getName());
            if (r.getResultCode() != 0) {
                return new JSONObject().put("code", r.getResultCode()).put("msg", "error").toString();
            }
            JSONObject details = new JSONObject();
            details.put("weight", round(r.weight));
            details.put("bmi", round(r.bmi));
            details.put("ratioOfFat", round(r.waterRate));
            details.put("ratioOfSubcutaneousFat", round(r.bodyScoreValue));
            details.put("ratioOfMuscle", round(r.fat));
            details.put("ratioOfWater", round(r.muscle));
            details.put("ratioOfProtein", round(r.visceralFat));
            details.put("weightOfBone", round(r.protein));
            details.put("bmr", r.bodyAge);
            details.put("ageOfBody", r.metabolicAge);
            details.put("levelOfVisceralFat", r.skeletalAge);
            details.put("rValue", Math.round(impedance));
            return new JSONObject().put("code", 0).put("msg", "ok").put("details", details).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static double round(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
