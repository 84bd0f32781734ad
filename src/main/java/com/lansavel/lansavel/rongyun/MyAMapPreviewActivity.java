/*
 * Shows a location taken from a Rong LocationMessage on a 2D AMap map with a fixed marker and
 * camera. The MapView gets onCreate before initMap reads its map, and gets onDestroy before the
 * activity's own teardown.
 */
package com.lansavel.lansavel.rongyun;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lansavel.lansavel.R;

import io.rong.imkit.RongBaseActivity;
import io.rong.message.LocationMessage;

public class MyAMapPreviewActivity extends RongBaseActivity {
    private MapView mMapView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rc_location_preview_activity);
        mMapView = (MapView)findViewById(R.id.rc_ext_amap);
        mMapView.onCreate(savedInstanceState);
        TextView textTitle = (TextView) findViewById(R.id.rc_action_bar_title);
        textTitle.setText(R.string.rc_plugin_location);
        initMap();
    }

    private void initMap(){
        AMap aMap = mMapView.getMap();
        // The my-location layer is on, but its button and the zoom buttons are hidden.
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        Intent intent = getIntent();
        LocationMessage locationMessage = (LocationMessage) intent.getParcelableExtra("location");
        // With no location extra, the map opens with no marker and no camera move.
        if (locationMessage == null) {
            return ;
        }

        double lat = locationMessage.getLat();
        double lng = locationMessage.getLng();
        String poi = locationMessage.getPoi();
        // Anchor 0.5, 0.5 centres the marker on the point. The snippet shows the raw coordinates
        // joined by a comma, for example 31.2,121.5.
        aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f) .position(new LatLng(lat, lng))
                .title(poi).snippet(lat + "," + lng).draggable(false));
        // Zoom 16 with a 30-degree tilt and a bearing of 0, so north points up.
        final CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(16.0f).bearing(0.0f).tilt(30.0f).build();
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
