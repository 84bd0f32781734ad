/**
 * Stand-in for RongCloud IMKit's AMapLocationActivity2D (not served): a plain location picker
 * without a map. It shows one place, taken from the system property {@code rong.location}, else
 * the string {@code location} in the SharedPreferences file {@code rong}, as
 * {@code "lat,lng[,place name]"} (default {@code 39.9042,116.4074,北京市}); "发送" returns it
 * (extras {@code lat}, {@code lng}, {@code poi}, {@code thumb}) with RESULT_OK, "取消" returns
 * RESULT_CANCELED.
 */
package io.rong.imkit.plugin.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongBaseActivity;

public class AMapLocationActivity2D extends RongBaseActivity {
    private double lat = 39.9042;
    private double lng = 116.4074;
    private String poi = "北京市";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readLocation();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView place = new TextView(this);
        place.setText(poi + "\n" + lat + ", " + lng);
        place.setGravity(Gravity.CENTER);
        root.addView(place);

        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("lat", lat);
                result.putExtra("lng", lng);
                result.putExtra("poi", poi);
                result.putExtra("thumb", "");
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });
        root.addView(send);

        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    private void readLocation() {
        String value = System.getProperty("rong.location");
        if (value == null || value.trim().isEmpty()) {
            value = getSharedPreferences("rong", MODE_PRIVATE).getString("location", null);
        }
        if (value == null || value.trim().isEmpty()) {
            return;
        }
        String[] parts = value.split(",", 3);
        try {
            if (parts.length >= 2) {
                lat = Double.parseDouble(parts[0].trim());
                lng = Double.parseDouble(parts[1].trim());
            }
            poi = parts.length == 3 ? parts[2].trim() : "";
        } catch (NumberFormatException ignored) {
            // keep the default place
        }
    }
}
