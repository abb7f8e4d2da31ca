/*
 * Lets the user move a shop's map location. A Baidu map opens on the given coordinates, or on a
 * fixed default point, at zoom 18 with a marker. On every drawn frame the marker is moved to the
 * map centre, so panning the map carries the pin. The right header button posts the marker's
 * position to /company/location. The reply arrives as an EventBus NetResult, received while the
 * screen sits between onStart and onStop; a matching reply shows a toast and closes the screen.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lorlano.app.R;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.net.MyUtils;

import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopMapModifyActivity extends Activity{
	
	/**
	 * Needs the activity's onResume, onPause and onDestroy forwarded to it, which the lifecycle
	 * overrides below do.
	 */
	MapView mMapView = null;
	Profile mProfile;
	Profile.Company mCompany;
	/**
	 * The pin whose position is saved; the frame callback keeps it at the map centre.
	 */
	Marker overlayNew ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_shop_map_modi);
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		
		findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		BaiduMap mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		LatLng point;
		//获取坐标
		String longti = getIntent().getStringExtra("longti");
		String latiti = getIntent().getStringExtra("latiti");
		if(longti==null || latiti==null || longti.isEmpty() || latiti.isEmpty()){
			point = new LatLng(30.308877,120.114333);
		}else{
			point = new LatLng(Double.parseDouble(latiti),Double.parseDouble(longti));
		}
		// 定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder()
				.target(point)
				.zoom(18)
				.build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.loc_pic_diw);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions overlayOptions = new MarkerOptions().position(point)
				.icon(bitmap).draggable(true);;
		// 在地图上添加Marker，并显示
		overlayNew = (Marker) mBaiduMap.addOverlay(overlayOptions);
		
		// 地图绘制回调，Marker跟随地图中心点
		mBaiduMap.setOnMapDrawFrameCallback(new BaiduMap.OnMapDrawFrameCallback() {
			public void onMapDrawFrame(GL10 gl10, MapStatus mapStatus) {
				// 获取地图中心点坐标
				LatLng pointTemp = mapStatus.target;
				overlayNew.setPosition(pointTemp);
			}
			public void onMapDrawFrame(MapStatus mapStatus) {
				// 获取地图中心点坐标
				LatLng pointTemp = mapStatus.target;
				overlayNew.setPosition(pointTemp);
			}
		});
		
		findViewById(R.id.header_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveComMap();
			}
		});
	}
	
	//保存修改过的店铺地图坐标
	private void saveComMap() {
		// The marker sits at the map centre, so the saved point is wherever the map was last
		// centred. Both values are sent as decimal strings.
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("latitude",""+overlayNew.getPosition().latitude);
			jsObj.put("longtitude",""+overlayNew.getPosition().longitude);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The activity is passed both as the context and as the last argument; onMessage ignores
		// any NetResult whose obj is not this activity.
		MyUtils.postNewServer(this, jsObj, "/company/location", this);

	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The check avoids registering twice, which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		// Unregistering here means results that arrive while the screen is stopped are not
		// delivered to it.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	
	/**
	 * 网络数据处理结果
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetResult event) {
		if (event.obj.equals(this)) {
			handleReturnObj(event.apiString, event.resultString);
		}
	}
	
	void handleReturnObj(String apiName, String apiResult){
		// Only the location reply triggers the toast and the finish.
		if (apiName.equals("/company/location") ) {
			T.showShort(getApplicationContext(),"修改成功");
			finish();
		}
	}

	@Override 
	protected void onDestroy() { 
		super.onDestroy();
		mMapView.onDestroy();		
	} 

	@Override 
	protected void onResume() { 
		super.onResume();		
		mMapView.onResume();		
		}

	@Override 
	protected void onPause() { 
		super.onPause();		
		mMapView.onPause();		
		} 

	/**
	 * Starts the screen with plain startActivity, so no result is returned; callers pass longitude
	 * first, then latitude.
	 */
	public static void gotoActivity(Activity con, String longti, String latiti) {
		Intent intent = new Intent(con, ShopMapModifyActivity.class);
		intent.putExtra("longti", longti);
		intent.putExtra("latiti", latiti);
		
		con.startActivity(intent);
	}
}
