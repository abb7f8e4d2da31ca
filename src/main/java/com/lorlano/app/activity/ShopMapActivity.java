/*
 * Shows a map with a marker at the shop's coordinates, parsed from two string extras, and centres
 * the camera there at zoom 16. The MapView receives onCreate with the saved state, and onResume,
 * onPause and onDestroy are passed on to it.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lorlano.app.R;
import com.lorlano.app.utils.T;

/**
 * A shop's place on the map: one marker at the shop's coordinates (sent as text, longitude first).
 */
public class ShopMapActivity extends Activity {
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shop_map);
        ((TextView) findViewById(R.id.header_title)).setText("商家位置");
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must get onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        AMap aMap = mapView.getMap();
        try {
            // Both extras are strings. A missing extra makes parseDouble throw
            // NullPointerException and bad text throws NumberFormatException, and either one shows
            // a toast and leaves the map without a marker.
            LatLng latLng = new LatLng(Double.parseDouble(getIntent().getStringExtra("latitude")),
                    Double.parseDouble(getIntent().getStringExtra("longtitude")));
            aMap.addMarker(new MarkerOptions().position(latLng).title("商家位置"));
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        } catch (NumberFormatException | NullPointerException e) {
            T.showShort(this, "暂无商家位置");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * The arguments come longitude first, unlike LatLng, which takes latitude first. Each value is
     * stored under its own key, so the order only matters to callers.
     */
    public static void gotoActivity(Activity con, String longtitude, String latitude) {
        Intent intent = new Intent(con, ShopMapActivity.class);
        intent.putExtra("longtitude", longtitude);
        intent.putExtra("latitude", latitude);
        con.startActivity(intent);
    }
}
