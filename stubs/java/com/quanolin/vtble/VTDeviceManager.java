/**
 * Stand-in for the VTBLE scale SDK's device manager (vendor jar, not served). There is no Bluetooth here: a scan "finds" one scale when a reading is set, connects to
 * it and lets it report that reading (see {@link VTDeviceScale}); with no reading set, the scan
 * finds nothing and stops at its timeout. All callbacks run on the main thread.
 * <p>
 * The reading is taken, first found first, from the system property {@code vtble.reading}, the
 * file named by the system property {@code vtble.reading.file}, or the string {@code reading} in
 * the SharedPreferences file {@code vtble}. It is either {@code key=value} pairs separated by
 * {@code ;}, {@code ,} or {@code &} (e.g. {@code weight=65.2;impedance=480}) or a JSON object with
 * the same keys; keys: {@code weight} (kg, required), {@code impedance} (ohm; 0 or missing makes the
 * scale answer code 4008), {@code model} (the scale's calculator model type, default
 * {@value #DEFAULT_MODEL}), {@code mac} and {@code name} (the scale's address and name).
 * The system property {@code vtble.delay.ms} sets the pause between steps (default 300 ms).
 */
package com.quanolin.vtble;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

public class VTDeviceManager {

    private static final String TAG = "VTBLE";
    static final int DEFAULT_MODEL = 1002;

    /**
     * Stand-in for the manager's callback interface.
     */
    public interface DeviceManagerListener {
        /** The manager is ready (after {@code init(Context)}). */
        void onInited();

        /** A device was discovered, with its signal strength. */
        void onDeviceDiscovered(VTDevice device, int rssi);

        /** A device is connected. */
        void onDeviceConnected(VTDevice device);

        /** A device was disconnected. */
        void onDeviceDisconnected(VTDevice device);

        /** A connected device's services are ready; a scale can now take a data listener. */
        void onDeviceServiceDiscovered(VTDevice device);

        /** The scan stopped. */
        void onScanStop();

        /** A device's advertisement was seen. */
        void onDeviceAdvDiscovered(VTDevice device);

        /** The scan timed out without finding a device (followed by {@link #onScanStop()}). */
        void onScanTimeOut();
    }

    private static VTDeviceManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Handler initHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private DeviceManagerListener callback;
    private String key;
    private boolean logging;
    private boolean scanning;
    private VTDeviceScale connected;
    private int generation;

    /** The shared manager. */
    public static synchronized VTDeviceManager getInstance() {
        if (instance == null) {
            instance = new VTDeviceManager();
        }
        return instance;
    }

    /** Sets the vendor key (kept, not checked). */
    public void setKey(String key) {
        this.key = key;
    }

    /** Turns the SDK's logging on or off. */
    public void enableLog(boolean on) {
        this.logging = on;
    }

    /** Sets the callback. */
    public void setCallback(DeviceManagerListener callback) {
        this.callback = callback;
    }

    /** Initialises the manager with a context; the callback's {@code onInited()} follows. */
    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initHandler.post(new Runnable() {
            @Override
            public void run() {
                DeviceManagerListener cb = callback;
                if (cb != null) {
                    cb.onInited();
                }
            }
        });
    }

    /**
     * Starts a scan for devices matching one of the filters, stopping after {@code timeoutSeconds}
     * if none is found.
     */
    public void startScan(int timeoutSeconds, List<VTModelIdentifier> filters) {
        cancelPending();
        scanning = true;
        final int gen = generation;
        final long delay = stepDelay();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gen != generation || !scanning) {
                    return;
                }
                DeviceManagerListener cb = callback;
                if (cb != null) {
                    cb.onScanTimeOut();
                }
                endScan();
            }
        }, Math.max(0, timeoutSeconds) * 1000L);

        VTModelIdentifier model = filters != null && !filters.isEmpty() ? filters.get(0)
                : new VTModelIdentifier((byte) 0x01, (byte) 0x03, (byte) 0x14, (byte) 0x38);
        final VTDeviceScale scale = readScale(model);
        if (scale == null) {
            log("scan: no reading set, no scale found");
            return;
        }
        final int rssi = -60;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gen != generation || !scanning) {
                    return;
                }
                DeviceManagerListener cb = callback;
                if (cb != null) {
                    cb.onDeviceDiscovered(scale, rssi);
                    cb.onDeviceAdvDiscovered(scale);
                }
                endScan();
                connected = scale;
                cb = callback;
                if (cb != null) {
                    cb.onDeviceConnected(scale);
                    cb.onDeviceServiceDiscovered(scale);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (gen == generation && connected == scale) {
                            scale.startMeasurement(rssi);
                        }
                    }
                }, delay);
            }
        }, delay);
    }

    /** Stops a running scan (the callback's {@code onScanStop()} follows); a connected scale stays. */
    public void stopScan() {
        if (scanning) {
            cancelPending();
            endScan();
        }
    }

    /** Releases the manager: stops everything, forgets the connected scale and the callback. */
    public void release() {
        cancelPending();
        initHandler.removeCallbacksAndMessages(null);
        scanning = false;
        connected = null;
        callback = null;
    }

    private void endScan() {
        if (!scanning) {
            return;
        }
        scanning = false;
        DeviceManagerListener cb = callback;
        if (cb != null) {
            cb.onScanStop();
        }
    }

    private void cancelPending() {
        generation++;
        handler.removeCallbacksAndMessages(null);
    }

    private void log(String msg) {
        if (logging) {
            Log.d(TAG, msg);
        }
    }

    static long stepDelay() {
        try {
            return Math.max(0, Long.parseLong(System.getProperty("vtble.delay.ms", "300").trim()));
        } catch (NumberFormatException e) {
            return 300;
        }
    }

    private String readingText() {
        String text = System.getProperty("vtble.reading");
        if (text != null && !text.trim().isEmpty()) {
            return text.trim();
        }
        String file = System.getProperty("vtble.reading.file");
        if (file != null && !file.trim().isEmpty()) {
            try {
                text = readFile(new File(file.trim()));
                if (!text.trim().isEmpty()) {
                    return text.trim();
                }
            } catch (IOException e) {
                log("cannot read " + file + ": " + e);
            }
        }
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("vtble", Context.MODE_PRIVATE);
            text = prefs.getString("reading", null);
            if (text != null && !text.trim().isEmpty()) {
                return text.trim();
            }
        }
        return null;
    }

    private VTDeviceScale readScale(VTModelIdentifier model) {
        String text = readingText();
        if (text == null) {
            return null;
        }
        JSONObject reading;
        try {
            if (text.startsWith("{")) {
                reading = new JSONObject(text);
            } else {
                reading = new JSONObject();
                for (String pair : text.split("[;,&\\n]")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        reading.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        } catch (JSONException e) {
            log("bad reading: " + text);
            return null;
        }
        double weight = reading.optDouble("weight", 0);
        if (!(weight > 0)) {
            log("reading without a weight: " + text);
            return null;
        }
        double impedance = reading.optDouble("impedance", 0);
        if (Double.isNaN(impedance)) {
            impedance = 0;
        }
        String name = reading.optString("name", "VT-Scale");
        String mac = reading.optString("mac", "00:00:00:00:00:00");
        return new VTDeviceScale(name, mac, model, weight, impedance, reading.optInt("model", DEFAULT_MODEL));
    }

    private static String readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
