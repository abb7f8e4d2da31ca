/*
 * Gets one location fix from the AMap location client, centres the 2D map on it and posts the
 * coordinates to /company/list. The reply fills the RecyclerView of stations. The MapView needs
 * the activity lifecycle forwarded to it: onCreate with the saved state, then onResume, onPause
 * and onDestroy. The location client is destroyed alongside it.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.Gson;
import com.lorlano.app.R;
import com.lorlano.app.adapter.MapRecyAdapter;
import com.lorlano.app.bean.FetchPetShopListResult;
import com.lorlano.app.bean.User;
import com.lorlano.app.data.PetShopListData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Service stations around the user: the map centred on the user, the stations below it; a station opens
 * its shop page.
 */
public class MapActivity extends Activity implements OnUIRefresh, AMapLocationListener {
    private MapView mapView;
    private AMapLocationClient locationClient;
    private List<PetShopListData> shopList = new ArrayList<>();
    private MapRecyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_map);
        ((TextView) findViewById(R.id.header_title)).setText("附近门店");
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapView = (MapView) findViewById(R.id.map);
        // Must get the saved state here, before the map is used, as the MapView lifecycle
        // requires.
        mapView.onCreate(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.store_rlv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MapRecyAdapter(getLayoutInflater(), shopList, this);
        // Both parts of a row open the station's page (the list has no coordinates to mark).
        MapRecyAdapter.OnItemClickListener open = new MapRecyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openShop(position);
            }
        };
        adapter.setOnItemClickListener(open);
        adapter.setOnAddPointMarkersToMap(new MapRecyAdapter.OnAddPointMarkersToMap() {
            @Override
            public void onItemClick(View view, int position) {
                openShop(position);
            }
        });
        recyclerView.setAdapter(adapter);
        Utils.registerUIHandler(this);

        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // In one-shot mode onLocationChanged is called a single time, so the station list is
        // requested once each time this screen opens.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    /**
     * The station's uid and logo go into a User with role 3, which OtherPersonActivity opens as
     * the shop page.
     */
    private void openShop(int position) {
        User user = new User();
        user.setUid(shopList.get(position).getUid());
        user.setAvatar(shopList.get(position).getLogo());
        user.setRole(3);
        OtherPersonActivity.gotoActivity(this, user);
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        // A null fix or a non-zero error code returns without moving the map or asking for
        // stations. With one-shot location no later fix arrives, so the list stays empty.
        if (loc == null || loc.getErrorCode() != 0) {
            return;
        }
        LatLng me = new LatLng(loc.getLatitude(), loc.getLongitude());
        // Zoom level 14 on the user's point.
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(me, 14));
        JSONObject jsObj = new JSONObject();
        try {
            // Only page 1 of size 20 is ever requested, so at most 20 stations are shown. The
            // latitude and longitude are sent as strings under the keys "latitude" and
            // "longtitude".
            jsObj.put("type", 2);
            jsObj.put("page", 1);
            jsObj.put("size", 20);
            jsObj.put("latitude", loc.getLatitude() + "");
            jsObj.put("longtitude", loc.getLongitude() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/company/list");
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj instanceof Message && ((Message) obj).what == 0 && ((Message) obj).obj instanceof Bundle) {
            Bundle bundle = (Bundle) ((Message) obj).obj;
            if ("/company/list".equals(bundle.getString("apiName"))) {
                FetchPetShopListResult result = new Gson().fromJson(bundle.getString("apiContent"), FetchPetShopListResult.class);
                // A reply with data replaces the whole list; null data keeps whatever was shown.
                if (result.getData() != null) {
                    shopList.clear();
                    shopList.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before super.onPause().
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The UI handler is removed first, then the location client, then the map view.
        Utils.unRegisterUIHandler(this);
        locationClient.onDestroy();
        mapView.onDestroy();
        super.onDestroy();
    }
}
