/*
 * Builds an empty store list bound to the adapter, asks the location client for a fix, and when
 * the fix arrives posts its coordinates to "/company/near". The reply comes back as a NetResult on
 * EventBus. It is filtered to this screen and that API, parsed with Gson and copied into the same
 * list the adapter holds, so notifyDataSetChanged alone redraws it. Tapping a row puts that store
 * into the result intent and finishes. EventBus registration in onCreate and the matching
 * unregister plus location-client teardown in onDestroy bracket the screen's life.
 */
package com.lorlano.app.activity.special;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.lorlano.app.R;
import com.lorlano.app.adapter.MyNearStoreAdapter;
import com.lorlano.app.bean.NearHospitalsResult;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.utils.net.MyUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores near the user's location; picking one returns it to the checkout as "nearStore" (request code 102).
 */
public class CXNearCompanyActivty extends Activity implements AMapLocationListener {
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place; assigning a
     * new list here would leave the adapter drawing the old one.
     */
    private List<NearHospitalsResult.DataBean> storeList = new ArrayList<>();
    private MyNearStoreAdapter adapter;
    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_near_company);
        // Registered before the location request starts, so the server reply, which is only sent
        // after the fix, always finds the subscriber in place.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.header_title)).setText("选择门店");
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.store_rlv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyNearStoreAdapter(this, storeList);
        adapter.setOnItemClickLitener(new MyNearStoreAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The store object itself goes into the extra, so putExtra only accepts it because
                // DataBean is Serializable or Parcelable.
                intent.putExtra("nearStore", storeList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);

        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Asks for a single fix, so onLocationChanged sends one request per screen and the list is
        // not re-queried as the user moves.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        // Request body: the fix's latitude and longitude plus page 1 with size 20, so at most the
        // first page of 20 stores is ever shown; there is no paging here.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("latitude", loc.getLatitude());
            jsObj.put("longitude", loc.getLongitude());
            jsObj.put("page", 1);
            jsObj.put("size", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passing this screen as the sender lets onMessage tell its own reply apart from replies
        // meant for other subscribers.
        MyUtils.postNewServer(this, jsObj, "/company/near", this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // Every registered subscriber receives each NetResult, so both the sender and the API path
        // must match before the body is parsed.
        if (event.obj.equals(this) && event.apiString.equals("/company/near")) {
            NearHospitalsResult result = new Gson().fromJson(event.resultString, NearHospitalsResult.class);
            storeList.clear();
            // A reply without a data array leaves the list cleared, which makes the no-data text
            // below visible.
            if (result.getData() != null) {
                storeList.addAll(result.getData());
            }
            adapter.notifyDataSetChanged();
            findViewById(R.id.nodata_tv).setVisibility(storeList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps a late reply from reaching a destroyed screen; the location
        // client created in onCreate is released here too.
        EventBus.getDefault().unregister(this);
        locationClient.onDestroy();
        super.onDestroy();
    }

    /**
     * The caller must be an Activity so the picked store comes back to its onActivityResult.
     */
    public static void gotoActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CXNearCompanyActivty.class), 102);
    }
}
