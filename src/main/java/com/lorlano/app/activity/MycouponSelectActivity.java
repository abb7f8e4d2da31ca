/*
 * Lists the coupons the user can apply to a purchase or a service and hands the chosen one back to
 * the caller as an activity result. gotoActivity starts it for result with request code 101.
 * getNetData picks the endpoint from the fromid extra and posts the page request through
 * MyUtils.postNewServer. Replies arrive as EventBus NetResult events, and onMessage keeps only
 * those whose obj equals this activity. handleReturnObj then pages them into the adapter's list
 * using pageIndex, isFresh and isLoad. Picking a row returns its id, face value and use type,
 * while the header's right button returns fixed values.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.CouponNewAdapter;
import com.lorlano.app.bean.FetchCoupNew;
import com.lorlano.app.data.CouponNewData;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MycouponSelectActivity extends Activity implements OnUIRefresh {


	private View backView;
	/**
	 * Backing list for the adapter; its content is changed only through clear and addAll, so the
	 * adapter keeps seeing the same instance.
	 */
	private List<CouponNewData> chongxinbuyList;
	private CouponNewAdapter adapter;
	private ListView chongxinbuyListView;
	PullToRefreshLayout pullToRefreshLayout;
	/**
	 * 1-based page requested by getNetData. It is reset by refresh, raised by load-more, and
	 * stepped back when a load-more page has no data array.
	 */
	int pageIndex=1;
	boolean isFresh=false;//刷新标记
	boolean isLoad=false;//加载标记
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mycoup_sel);
		backView = findViewById(R.id.header_left);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// PullToRefreshLayout的初始化
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new RefreshLis());

		chongxinbuyListView = (ListView)findViewById(R.id.content_view);


		chongxinbuyList=new ArrayList<>();

		adapter=new CouponNewAdapter(this,getLayoutInflater(),chongxinbuyList);

		chongxinbuyListView.setAdapter(adapter);
		// The first request starts with isFresh false; since the list is still empty, appending
		// page 1 gives the same result as replacing.
		getNetData();

		Utils.registerUIHandler(this);

		// Returns the clicked row's coupon as RESULT_OK extras coupid, facevalue and usetype. The
		// position indexes chongxinbuyList directly, so the list must match what the adapter
		// shows.
		chongxinbuyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				 Intent intet=new Intent();
				 intet.putExtra("coupid",chongxinbuyList.get(i).getId());
				 intet.putExtra("facevalue",chongxinbuyList.get(i).getFacevalue());
				 intet.putExtra("usetype",chongxinbuyList.get(i).getUsetype());
				 setResult(RESULT_OK,intet);
				 finish();
			}
		});
		// Returns RESULT_OK with coupid 0, facevalue 0 and usetype "2" instead of a listed coupon.
		findViewById(R.id.header_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intet=new Intent();
				intet.putExtra("coupid",0);
				intet.putExtra("facevalue",0);
				intet.putExtra("usetype","2");
				setResult(RESULT_OK,intet);
				finish();
			}
		});
	}


	/**
	 * Starts the picker for result with request code 101 and passes typeid as a String. With no
	 * fromid extra, the request goes to /profit/buycoupons with typeid as pid.
	 */
	public static void gotoActivity(Activity con,String typeid) {
		Intent intent=new Intent(con, MycouponSelectActivity.class);
		intent.putExtra("typeid",typeid);
		con.startActivityForResult(intent,101);
	}
	/**
	 * Starts the picker for result with request code 101. A fromid of 2 makes getNetData use
	 * /profit/servcpuse with classfyid and servmodelid, and typeid is stored here as an int extra.
	 */
	public static void gotoActivity(ServePayActivity servePayActivity, int fromid,int typeid,int classfyid,int servmodelid) {
		Intent intent=new Intent(servePayActivity, MycouponSelectActivity.class);
		intent.putExtra("fromid",fromid);
		intent.putExtra("typeid",typeid);
		intent.putExtra("classfyid", classfyid);
		intent.putExtra("servmodelid", servmodelid);
		servePayActivity.startActivityForResult(intent,101);
	}


	/**
	 * Example: fromid 2, classfyid 5 and servmodelid 3 send classfyid 5, servmodelid 3, page
	 * pageIndex and size 10 to /profit/servcpuse. Any other fromid, including the default 0, sends
	 * the typeid String extra as pid to /profit/buycoupons.
	 */
	private void getNetData(){
		JSONObject jsObj = new JSONObject();
		int fromid=getIntent().getIntExtra("fromid",0);

		String url="";
		try {
			if(fromid==2){
				url="/profit/servcpuse";
				jsObj.put("classfyid",getIntent().getIntExtra("classfyid",0));
				jsObj.put("servmodelid",getIntent().getIntExtra("servmodelid",0));
			}else {
				String goodsType=getIntent().getStringExtra("typeid");
				url="/profit/buycoupons";
				jsObj.put("pid",goodsType);
			}
			jsObj.put("page", pageIndex);
			jsObj.put("size", 10);
		}catch (JSONException e1) {
			e1.printStackTrace();
		}
		// This activity is passed along with the request, and onMessage handles only NetResult
		// events whose obj equals it.
		MyUtils.postNewServer(this,jsObj, url, this);
	}



	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetResult event) {
		// Events for other requesters are ignored. The load-more indicator is stopped here and the
		// refresh indicator in handleReturnObj.
		if(event.obj.equals(this)){
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			handleReturnObj(event.apiString,event.resultString);
		}
	}

	void handleReturnObj(String apiName,String apiResult){
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		LogUtil.log(apiResult);
		if (apiName.equals("/profit/buycoupons")) {
			Gson gson= new Gson();
			FetchCoupNew loginResultInfos = gson.fromJson(apiResult, FetchCoupNew.class);
			// Same paging rule as the other endpoint: the list is cleared only when a refresh's
			// first page arrives, and a null data array undoes a pending load-more.
			if(loginResultInfos.getData()!=null){
				if (isFresh) {
					chongxinbuyList.clear();
					isFresh = false;
				}
				isLoad=false;
				chongxinbuyList.addAll(loginResultInfos.getData());
				adapter.notifyDataSetChanged();
				 showNodaView();
			} else if (isLoad) {
				pageIndex--;
				isLoad = false;
			}
		}
		// Uses the same paging rule as the /profit/buycoupons branch. The two paths differ, so at
		// most one branch runs for a reply.
		if (apiName.equals("/profit/servcpuse")) {
			Gson gson= new Gson();
			FetchCoupNew loginResultInfos = gson.fromJson(apiResult, FetchCoupNew.class);
			if(loginResultInfos.getData()!=null){
				if (isFresh) {
					chongxinbuyList.clear();
					isFresh = false;
				}
				isLoad=false;
				chongxinbuyList.addAll(loginResultInfos.getData());
				adapter.notifyDataSetChanged();
				showNodaView();
			} else if (isLoad) {
				pageIndex--;
				isLoad = false;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The check matters because EventBus throws when an already registered subscriber
		// registers again. Unregistering in onStop means replies that arrive while the activity is
		// stopped are not delivered to it.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}


	/**
	 * Shows the no-data panel with its message and hides the list when the list is empty, and does
	 * the reverse otherwise.
	 */
	void showNodaView(){
		if(chongxinbuyList.size()<1){
			findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
			String msgTemp = "你还没有优惠券";
			((TextView)findViewById(R.id.nodata_tv)).setText(msgTemp);
			LogUtil.log(msgTemp);
			chongxinbuyListView.setVisibility(View.GONE);
		}else {
			findViewById(R.id.nodata_rl).setVisibility(View.GONE);
			chongxinbuyListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh(Object obj) {
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			int what = msg.what;
			if (what == 0 && msg.obj instanceof Bundle) {
				handleReturnObj((Bundle) msg.obj);
			}
		}
	}
	void handleReturnObj(Bundle bundleTemp){}

	/**
	 * Pull-down restarts at page 1 with isFresh so the reply replaces the list; pull-up asks for
	 * the next page only when no load-more is pending.
	 */
	class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			pageIndex=1;//重新刷新
			isFresh=true;
			getNetData();
		}
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			if(!isLoad){
				isLoad=true;
				pageIndex++;
				getNetData();
			}
		}
	}
}
