/*
 * Paged list of all the user's mall orders. getNetData posts /product/mebuys with page and size 10
 * and no order type. Replies reach onRefresh through the UI handler, and handleReturnObj fills two
 * index-aligned lists, chongxinbuyList and ordersBuyList, from two parses of the same JSON.
 * RefreshLis drives paging with isFresh and isLoad. changeNetOrder posts /product/buystate, and
 * its reply updates the remembered row. A "deleteBuy" message removes the row whose buyid equals
 * its content.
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
import com.lorlano.app.adapter.ChongxinbuyAdapter;
import com.lorlano.app.bean.Chongxinbuy;
import com.lorlano.app.bean.FetchChongxinbuyResult;
import com.lorlano.app.bean.FetchOrdersBuyResult;
import com.lorlano.app.bean.OrdersBuy;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.MallGoodsdata;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.newapp.module.CheckLogisticsAct;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * My mall orders: pull-to-refresh list of
 * /product/mebuys, ten per page; each row's buttons cancel, pay, confirm receipt or track it, and a
 * tap opens the order's detail.
 */
public class MyOrderListActivity extends Activity implements OnUIRefresh {
	/**
	 * The adapter and the row click read this list and ordersBuyList at the same index, so every
	 * add, clear and remove touches both.
	 */
	private List<Chongxinbuy> chongxinbuyList;
	// the same orders read as OrdersBuy (goods with their chosen spec), row for row
	private List<OrdersBuy> ordersBuyList;
	private ChongxinbuyAdapter adapter;
	private ListView chongxinbuyListView;
    private View backView;
    PullToRefreshLayout pullToRefreshLayout;
    /**
     * This is the 1-based page sent as "page". Only a data-less load-more reply moves it back.
     */
    int pageIndex=1;
    boolean isFresh=false;
    /**
     * isLoad is true from a load-more gesture until a reply with data, or a data-less reply that
     * undoes its page step.
     */
    boolean isLoad=false;
    /**
     * changeNetOrder sets clickPostion and clickState, and the buystate reply reads them to pick
     * the row and its new state.
     */
    int clickPostion=0;
    int clickState=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mychongxinbuy);
		backView = findViewById(R.id.header_left);
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
		chongxinbuyListView = (ListView) findViewById(R.id.content_view);
		chongxinbuyList = new ArrayList<Chongxinbuy>();
		ordersBuyList = new ArrayList<OrdersBuy>();
		Profile profile = DataManager.getInstance().getProfile();
		// The adapter receives the user's uid from the stored profile, along with both lists and
		// the click callbacks.
		adapter = new ChongxinbuyAdapter(profile.getUid(), getApplicationContext(), chongxinbuyList, ordersBuyList,
				new ChongxinbuyAdapter.IOrderClick() {

			@Override
			public void payOrder(int postion) {
				Chongxinbuy buy = chongxinbuyList.get(postion);
				// The pay screen takes a MallGoodsdata, so only this row's goods info, buy id and
				// pay count are copied into a fresh one.
				MallGoodsdata dataTemp = new MallGoodsdata();
				dataTemp.setBuyInfors(buy.getBuyInfors());
				dataTemp.setBuyid(buy.getBuyid());
				dataTemp.setPaycount(buy.getPaycount());
				GoodsPayOrderActivity.gotoActivity(MyOrderListActivity.this, dataTemp);
			}

			@Override
			public void confirmOrder(int postion) {
				changeNetOrder(postion, 3);
			}

			@Override
			public void cancelOrder(int postion) {
				changeNetOrder(postion, -1);
			}

			@Override
			public void check_positon(int postion) {
				Chongxinbuy buy = chongxinbuyList.get(postion);
				CheckLogisticsAct.gotoActivity(MyOrderListActivity.this, buy.getBuyid(), buy.getExpress(), buy.getOddNumbers());
			}
		}, this);
		chongxinbuyListView.setAdapter(adapter);
		chongxinbuyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Chongxinbuy buy = chongxinbuyList.get(position);
				// The detail screen gets the order type plus both objects from the same position,
				// relying on the lists staying aligned.
				OrderSDetailActivity.gotoActivity(MyOrderListActivity.this, buy.getOrdertype(), buy,
						ordersBuyList.get(position));
			}
		});
		getNetData();
		Utils.registerUIHandler(this);
	}

	/** state -1 cancels the order, 3 confirms receipt. */
	private void changeNetOrder(int postion, int state){
		JSONObject jsObj=new JSONObject();
		try {
			jsObj.put("buyid", chongxinbuyList.get(postion).getBuyid());
			// The position and state are kept for the reply; a second change before that reply
			// overwrites them.
			clickPostion=postion;
			clickState=state;
			jsObj.put("state", state);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The reply reaches handleReturnObj under apiName "/product/buystate".
		MyUtils.postToServer(this, jsObj, null, "/product/buystate");
	}

	private void getNetData() {
		JSONObject jsObj=new JSONObject();
		try {
			jsObj.put("page", pageIndex);
			jsObj.put("size", 10);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Unlike the group-order list, no ordertype is sent, so the request is only page and size.
		MyUtils.postToServer(this, jsObj, null, "/product/mebuys");
	}

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further replies from reaching this screen.
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }
    void showNodaView(){

        // An empty list shows nodata_rl with "你还没有订单" and hides the list. Any rows do the reverse.
        if(chongxinbuyList.size()<1){
            this.findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp="你还没有订单";
            ((TextView)this.findViewById(R.id.nodata_tv)).setText(msgTemp);
            LogUtil.log(msgTemp);
            chongxinbuyListView.setVisibility(View.GONE);
        }else{
            this.findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            chongxinbuyListView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The title is set on every resume, not only in onCreate.
        TextView title = (TextView) findViewById(R.id.header_title);
        title.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.my_order));
    }

    @Override
    public void onRefresh(Object obj) {
        if(obj!=null){
			if(obj instanceof Message){
				Message msg=(Message)obj;
		        // Only what 0 carries a reply Bundle; other codes are ignored.
		        if (msg.what == 0 && msg.obj instanceof Bundle) {
		            handleReturnObj((Bundle)msg.obj);
		        }
			}
		}
    }
    void handleReturnObj(Bundle bundleTemp){
		String apiName=bundleTemp.getString("apiName");
		String apiResult=bundleTemp.getString("apiContent");
		if (apiName.equals("/product/mebuys")) {
			// refreshFinish runs for every page reply.
			pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			Gson gson = new Gson();
			FetchChongxinbuyResult loginResultInfos = gson.fromJson(apiResult,
					FetchChongxinbuyResult.class);
			// A null data field adds nothing and keeps isFresh set, so a later good reply still
			// replaces the lists.
			if(loginResultInfos.getData()!=null){
				// A refresh empties the list only once a reply with data arrives, so the old rows
				// stay visible until then.
				if(isFresh){
					chongxinbuyList.clear();
					ordersBuyList.clear();
					isFresh=false;
				}
				// A reply with data allows the next load-more.
				isLoad = false;
				chongxinbuyList.addAll(loginResultInfos.getData());
				// The same JSON is parsed again as FetchOrdersBuyResult, so each added Chongxinbuy
				// gets its matching OrdersBuy.
				ordersBuyList.addAll(gson.fromJson(apiResult, FetchOrdersBuyResult.class).getData());
				adapter.notifyDataSetChanged();
				showNodaView();
			} else if (isLoad) {
				// A data-less load-more reply steps the page back. For example, if page 3 comes
				// back empty, pageIndex returns to 2, and the next load-more asks for 3 again.
				pageIndex--;
				isLoad = false;
			}

		} else if (apiName.equals("/product/buystate")) {
			// A clickState of 3 shows the confirm-receipt message, and any other state shows the
			// cancel message.
			T.showShort(getApplicationContext(), clickState == 3 ? "确认收货成功" : "取消订单成功");
			// The local row takes the new state without a refetch.
			chongxinbuyList.get(clickPostion).setState(clickState);
			adapter.notifyDataSetChanged();
		} else if (apiName.equals("deleteBuy")) {
			// the order detail deleted this order (the content is its id)
			for (int i = 0; i < chongxinbuyList.size(); i++) {
				// The first row whose buyid equals the content is removed from both lists at the
				// same index, so they stay aligned. If no row matches, nothing changes.
				if (apiResult.equals(chongxinbuyList.get(i).getBuyid())) {
					chongxinbuyList.remove(i);
					ordersBuyList.remove(i);
					adapter.notifyDataSetChanged();
					showNodaView();
					break;
				}
			}
		}
    }

	/**
	 * From a pay screen: fromw 1 marks a just-paid order (buyid, goods type, picture, name and share
	 * text of its first goods); the list shows it with the others.
	 */
	public static void gotoActivity(Activity con, int fromw, String buyid, int goodsType, String imgurl,
			String product, String shareintro) {
		// Each argument goes into an extra under its own key. Note the key "buyId" differs in case
		// from the parameter name.
		Intent intent = new Intent(con, MyOrderListActivity.class);
		intent.putExtra("fromw", fromw);
		intent.putExtra("buyId", buyid);
		intent.putExtra("goodsType", goodsType);
		intent.putExtra("imgurl", imgurl);
		intent.putExtra("product", product);
		intent.putExtra("shareintro", shareintro);
		con.startActivity(intent);
	}

    /**
     * RefreshLis is the pull-to-refresh listener. Pull-down resets paging, and load-more asks for
     * the next page.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(
                PullToRefreshLayout pullToRefreshLayout) {
            // A refresh goes back to page 1 and marks the next reply to replace the list.
            pageIndex=1;
            isFresh=true;
            getNetData();
        }
        @Override
        public void onLoadMore(
                final PullToRefreshLayout pullToRefreshLayout) {
            // Load-more is ignored while a request is pending, so pageIndex rises once per
            // request.
            if(!isLoad){
                isLoad=true;
                pageIndex = pageIndex+1;
                getNetData();
            }
        }
    };
}
