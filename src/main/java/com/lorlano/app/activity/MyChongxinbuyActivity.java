package com.lorlano.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.ChongxinbuyAdapter;
import com.lorlano.app.bean.Chongxinbuy;
import com.lorlano.app.bean.FetchChongxinbuyResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pull-to-refresh list of the user's purchases from /product/mebuys, ten per page, where the
 * adapter's cancel action posts state -1 to /product/buystate.
 */
public class MyChongxinbuyActivity extends Activity implements OnUIRefresh {
	private List<Chongxinbuy> chongxinbuyList;
	private ChongxinbuyAdapter adapter;
	private ListView chongxinbuyListView;
    private View backView;
    PullToRefreshLayout pullToRefreshLayout;
    int pageIndex=1;
    boolean isFresh=false;
    boolean isLoad=false;
    int clickPostion=0;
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
		Profile profile = DataManager.getInstance().getProfile();
		adapter = new ChongxinbuyAdapter(profile.getUid(),getApplicationContext(), chongxinbuyList, new ChongxinbuyAdapter.IOrderClick() {

			@Override
			public void payOrder(int postion) {

			}

			@Override
			public void confirmOrder(int postion) {

			}

			@Override
			public void cancelOrder(int postion) {
				cancleNetOrder(postion);
			}

			@Override
			public void check_positon(int postion) {
				
			}
		});
		chongxinbuyListView.setAdapter(adapter);
		getNetData();
		Utils.registerUIHandler(this);
	}
	
	protected void dialogConfirm(int postion) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.msg_quitedit_ornot));
        builder.setTitle("宠信");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
	}
	
	private void cancleNetOrder(int postion){
		JSONObject jsObj=new JSONObject();
		
		try {
			jsObj.put("buyid", chongxinbuyList.get(postion).getBuyid());
			// The position is stored so the reply to the state change can remove the matching row;
			// a second cancel before that reply overwrites it.
			clickPostion=postion;
			// State -1 is the value sent to cancel a purchase.
			jsObj.put("state", -1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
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
		MyUtils.postToServer(this, jsObj, null, "/product/mebuys");
	}

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }
    void showNodaView(){

        if(chongxinbuyList.size()<1){
            this.findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp="你还没有宠信宝";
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
		        switch (msg.what) {
		        case 0:
		            if(msg.obj instanceof Bundle){
		            	handleReturnObj((Bundle)msg.obj);
		            }
		            break;
		        case -1 : 
		            break;
		        case 1:	            
		            break;
		        default:
		        }
			}
		}
    }
    void handleReturnObj(Bundle bundleTemp){
		// refreshFinish runs for every reply, whether a page load or a cancel.
		pullToRefreshLayout.refreshFinish(0);
		String apiName=bundleTemp.getString("apiName");
		String apiResult=bundleTemp.getString("apiContent");
		LogUtil.log(apiResult);
		if (apiName.equals("/product/mebuys")) {
			Gson gson = new Gson();
			FetchChongxinbuyResult loginResultInfos = gson.fromJson(apiResult,
					FetchChongxinbuyResult.class);
			if(loginResultInfos.getData()!=null){
				// A refresh empties the list only once a reply with data arrives, so the old rows
				// stay visible until then.
				if(isFresh){
					chongxinbuyList.clear();
					isFresh=false;
				}
				// A reply with data allows the next load-more.
				isLoad = false;
				chongxinbuyList.addAll(loginResultInfos.getData());
				adapter.notifyDataSetChanged();
				showNodaView();
			}
						
		}
		// a cancelled order is dropped from the list
		if (apiName.equals("/product/buystate")) {
			// The row is removed by the saved position, not by buyid, so it relies on the list not
			// changing while the cancel is in flight.
			chongxinbuyList.remove(clickPostion);
			adapter.notifyDataSetChanged();
			
		}
    }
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
