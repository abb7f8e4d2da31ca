/*
 * Shows a company profile screen: name, avatar, picture, friend and fan counts, turnover, order
 * number and member figures, plus rows that open related store screens. onCreate binds the views,
 * wires the navigation listeners, registers a UI handler and sends /company/order/list and
 * /companyinfo/info. onResume sends /user/load for uId every time the screen comes back. Replies
 * arrive as NetResult events on the main thread while the activity is between onStart and onStop.
 * onMessage filters them by sender and handleReturnObj dispatches them by API path to fill the
 * views. The cached mProfile is shared by the address and share click handlers and by the refresh
 * that runs after the info edit screen returns.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.R;
import com.lorlano.app.activity.store.StoreAppOrderListActivity;
import com.lorlano.app.activity.store.StoreGroupListActivity;
import com.lorlano.app.activity.store.StoreListMemberActivity;
import com.lorlano.app.activity.store.StoreMemberActivity;
import com.lorlano.app.activity.store.StorePosterListActivity;
import com.lorlano.app.activity.store.analyze.CXDataAnalyzeListActivity;
import com.lorlano.app.activity.store.analyze.CXWalletCashActivity;
import com.lorlano.app.activity.store.bargain.StoreBargainListActivity;
import com.lorlano.app.activity.store.coupon.CXCouponListActivity;
import com.lorlano.app.activity.store.goods.StoreGoodsListActivity;
import com.lorlano.app.activity.store.prize.CXPrizeListActivity;
import com.lorlano.app.activity.yelj.ShareFeedActivity;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.ShopListData;
import com.lorlano.app.bean.analyze.CXAnalyzeOrderData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CompanyInfoActivity extends Activity implements OnUIRefresh{
	@InjectView(R.id.tv_pics)
	TextView tvPics;
	@InjectView(R.id.tv_attention)
	TextView tvAttention; 
	@InjectView(R.id.tv_fans)
	TextView tvFans;
	@InjectView(R.id.coup_check)
	LinearLayout coupCheck;
	@InjectView(R.id.coupon_check)
	LinearLayout couponCheck;
	@InjectView(R.id.poster_check)
	LinearLayout posterCheck;
	@InjectView(R.id.prize_check)
	LinearLayout prizeCheck;
	@InjectView(R.id.bargain_check)
	LinearLayout bargainCheck;
	@InjectView(R.id.new_benefits_ll)
	LinearLayout newBenefitsCheck;
	@InjectView(R.id.spike_check_ll)
	LinearLayout spikeCheck;

	@InjectView(R.id.name)
	TextView tvname; 
	@InjectView(R.id.textView_title)
	TextView textViewTitle;

	@InjectView(R.id.avatar)
	ImageView avatar;
	/**
	 * Stays null until a /user/load reply with non-null data arrives, so onClick and reFreshInfo
	 * must null-check it.
	 */
	Profile mProfile;
	@InjectView(R.id.turnover_ll)
    LinearLayout turnoverLL;
	@InjectView(R.id.order_LL)
    LinearLayout orderLL;
	@InjectView(R.id.order_member_LL)
    LinearLayout orderAppLL;
	@InjectView(R.id.member_dj)
    LinearLayout memberLL;
	@InjectView(R.id.coup_check1)
    LinearLayout coupCheck1LL;
	
	@InjectView(R.id.shop_turnover_tv)
    TextView turnoverTv;
	@InjectView(R.id.shop_num_tv)
    TextView numberTv;
	@InjectView(R.id.shop_member_tv)
    TextView memberTv;
	@InjectView(R.id.store_order_ll)
    LinearLayout storeOrderLL;
	@InjectView(R.id.store_group_ll)
    LinearLayout storeGroupLL;
	/**
	 * Computed once when the activity is constructed and sent as "date" by getNetData, so the
	 * order figures always refer to that same day for the life of the activity.
	 */
	protected String dataTime = GetTimeFormat.getNewDayTime(); 
	
	long uId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_company_info);
		ButterKnife.inject(this);
		// Defaults to 0 when the intent has no "uId" extra. The value is sent to /user/load and
		// passed on to CompSerNewItem.
		uId = getIntent().getLongExtra("uId", 0);
		findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// The turnover row opens the analysis list with a null argument.
		turnoverLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				CXDataAnalyzeListActivity.gotoActivity(CompanyInfoActivity.this,null);
			}
		});
		
        coupCheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(CompanyInfoActivity.this,CompCheckCodeActivity.class));
			}
		});		
        orderLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				CXWalletCashActivity.gotoActivity(CompanyInfoActivity.this);
			}
		});
        // The orders row here and storeOrderLL below both open StoreAppOrderListActivity with
        // argument 0.
        orderAppLL.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v)
			{
				StoreAppOrderListActivity.gotoActivity(CompanyInfoActivity.this,0);
			}
		});
        coupCheck1LL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				StoreListMemberActivity.gotoActivity(CompanyInfoActivity.this);
			}
		});
        memberLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				StoreMemberActivity.gotoActivity(CompanyInfoActivity.this);
			}
		});   
        // The bargain, new-benefits and spike rows open the same list activity, with modes 0, 1
        // and 2 respectively.
        bargainCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				StoreBargainListActivity.gotoActivity(CompanyInfoActivity.this,0);
			}
		});
        newBenefitsCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				StoreBargainListActivity.gotoActivity(CompanyInfoActivity.this,1);
			}
		});
        spikeCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				StoreBargainListActivity.gotoActivity(CompanyInfoActivity.this,2);
			}
		});
        couponCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				CXCouponListActivity.gotoActivity(CompanyInfoActivity.this);
			}
		});
        prizeCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				CXPrizeListActivity.gotoActivity(CompanyInfoActivity.this);
			}
		});
        posterCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				StorePosterListActivity.gotoActivity(CompanyInfoActivity.this);
			}
		});   
        storeOrderLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				StoreAppOrderListActivity.gotoActivity(CompanyInfoActivity.this,0);
			}
		});   
        storeGroupLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				StoreGroupListActivity.gotoActivity(CompanyInfoActivity.this);
			}
		});   
        findViewById(R.id.store_goods).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				StoreGoodsListActivity.gotoActivity(CompanyInfoActivity.this);
			}
		});
		// Registers this activity as an OnUIRefresh receiver, so onRefresh can receive Message
		// objects. onDestroy undoes the registration.
		Utils.registerUIHandler(this);
		// These two requests are sent once per creation, so their figures are not reloaded when
		// the user returns to the screen. Only /user/load runs again, from onResume.
		getNetData();
		getOrdersMoney();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		initUserInfo();
	}

	
	@Override
	public void onStart()
	{
		super.onStart();
		// EventBus throws if the same subscriber is registered twice, so the check guards against
		// registering again when onStart runs while the activity is still registered.
		if (!EventBus.getDefault().isRegistered(this))
		{ // 加上判断
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy()
	{
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}
	@Override
	public void onStop()
	{
		// Paired with onStart. A NetResult posted while the activity is stopped is not delivered,
		// so a reply that arrives in that window is dropped.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	/**
	 * 获取营业额积分等
	 */
	private void getOrdersMoney()
	{
		JSONObject jsObj = new JSONObject();
		try
		{
			jsObj.put("day", 0);
		} catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		// The reply is handled in the "/companyinfo/info" branch of handleReturnObj, where it sets
		// turnoverTv.
		MyUtils.postNewServer(this, jsObj, "/companyinfo/info", this);
	}
	private void initUserInfo()
	{
	    DataManager.getInstance().getProfile();
       JSONObject jsObj = new JSONObject();
       try
       {
           jsObj.put("uid", uId);
       } catch (JSONException e1)
       {
           e1.printStackTrace();
       }
       // Because onResume also runs right after onActivityResult, this request refreshes the
       // profile again after the info edit screen closes.
       MyUtils.postNewServer(this, jsObj, "/user/load", this);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetResult event)
	{
		// Events answering requests made by other screens are ignored. Only an event whose obj
		// equals this activity is handled.
		if (event.obj.equals(this))
		{
			handleReturnObj(event.apiString, event.resultString);
		}
	}

	/**
	 * Dispatches on the exact path string passed to postNewServer. Any other path is silently
	 * ignored.
	 */
	void handleReturnObj(String apiName, String apiResult)
	{
		 
		if(apiName.equals("/user/load"))
		{
			Gson gson = new Gson();
			LoadProfileResult listResult = gson.fromJson(apiResult, LoadProfileResult.class);
            // The parsed result and its data are null-checked; a missing count only skips the
            // counters below.
            if(listResult!=null&&listResult.getData()!=null)
            {
                mProfile=listResult.getData();
                DataManager.getInstance().saveProfile(mProfile);
                if(mProfile.getCount()!=null)
                {
                // The "" + prefix turns the count into text, because setText with a plain int
                // would be read as a resource id. For example, a picCount of 12 is shown as "12".
                tvPics.setText(""+mProfile.getCount().picCount);
				tvAttention.setText(""+mProfile.getCount().friendCount);
				tvFans.setText(""+mProfile.getCount().fansCount); 
                }
                
                if(mProfile.getCompany()!=null)
    			{
    				tvname.setText(""+mProfile.getCompany().name);
    			}
    			if(mProfile.getAvatar()!=null)
    			{
    				String urlPic = mProfile.getAvatar();
    				ImageOptions imageOptions = new ImageOptions.Builder()
                        .setLoadingDrawableId(R.drawable.avatar)
                        .setFailureDrawableId(R.drawable.avatar)
                        .setCircular(true)
                        .build();
    				x.image().bind(avatar, urlPic, imageOptions);
    			}
    
    			// This runs after the company name was set above, so the nickname is what finally
    			// stays in tvname.
    			tvname.setText(listResult.getData().getNickname());
            }
			
		}else if(apiName.equals("/company/order/list")){
			Gson gson = new Gson();
			ShopListData shopListData = gson.fromJson(apiResult, ShopListData.class);
			if(shopListData!=null){
				// Maps the payment, number and member figures to the three text views. turnoverTv
				// is also written by the /companyinfo/info branch, so whichever reply arrives last
				// decides what it shows.
				turnoverTv.setText(""+shopListData.getData().getPayment());
				numberTv.setText(""+shopListData.getData().getNumber());
				memberTv.setText(""+shopListData.getData().getMember());
			}
		}else if(apiName.equals("/companyinfo/info")){
			Gson gson = new Gson();
			CXAnalyzeOrderData orderData = gson.fromJson(apiResult, CXAnalyzeOrderData.class);
			// Writes income into the same turnoverTv as the payment figure above, so that value is
			// replaced if this reply arrives later.
			if(orderData.getData()!=null)turnoverTv.setText(""+orderData.getData().getIncome());
		}
	}
	
	private void handleReturnObj(Bundle bundleTemp)
	{
		String apiName = bundleTemp.getString("apiName");
		String apiContent = bundleTemp.getString("apiContent");
	}
	private void getNetData()
	{
		JSONObject jsObj = new JSONObject();
		try
		{
			// Requests the first page of ten entries for the day held in dataTime.
			jsObj.put("date", dataTime);
			jsObj.put("page",1);
			jsObj.put("size", 10);
		} catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		MyUtils.postNewServer(this, jsObj, "/company/order/list", this);
	}
	
	@Override
	public void onRefresh(Object obj)
	{
		// Anything that is not a Message, including null, is ignored. So is a Message whose what
		// is not 0.
		if(obj!=null&&obj instanceof Message){
			Message msg = (Message)obj;
			if(msg.what==0){
				handleReturnObj((Bundle)msg.obj);
			}
		}
	}
	
	@OnClick({R.id.ll_baseinfo,R.id.ll_servitem,R.id.ll_addr,R.id.ll_companbbs,R.id.ll_sharecomp})
	public void onClick(View v){
		switch(v.getId()){
			case R.id.ll_servitem:
				Intent intent=new Intent(this,CompSerNewItem.class);
				// Passes on the same uId this screen received.
				intent.putExtra("uId",uId);
				startActivity(intent);
				break;
			case R.id.ll_baseinfo://基本信息
				// Request code COMINFORESULT (101) lets onActivityResult recognise the return from
				// the info edit screen.
				startActivityForResult(new Intent(this,ComInfoAddActivity.class),COMINFORESULT);
				break;
			case R.id.ll_addr://地址
				// Hands the cached company coordinates to the map screen. Before the profile has
				// loaded, it passes nulls instead.
				if(mProfile!=null&&mProfile.getCompany()!=null){
				    ShopMapModifyActivity.gotoActivity(this,mProfile.getCompany().longtitude,mProfile.getCompany().latitude);
				}else{
				    ShopMapModifyActivity.gotoActivity(this,null,null);
				}
				break;
			case R.id.ll_companbbs://论坛
				startActivity(new Intent(this, CompNoticeActivity.class));
				break;
			case R.id.ll_sharecomp:
				//点击分享
				if(mProfile==null){
				    break;
				}
				ShareContentData shareContentData = new ShareContentData();
				// Sharing before the profile loads does nothing.
				shareContentData.setUserId(mProfile.getUid());
				shareContentData.setSharePicUrl(mProfile.getAvatar());
				shareContentData.setShareContent(mProfile.getNickname()+"-PetLink");
				shareContentData.setShareUrl("http://sev.example/shop/index?companyid="+mProfile.getUid());
				shareContentData.setOriginalId(null);
				shareContentData.setShareWechatUrl(null);
				// Opens the share screen in mode 2 with the data prepared above.
				ShareFeedActivity.gotoActivity(this, shareContentData,2);
				break;
			default:
				break;
		}
	}
	
	int COMINFORESULT=101;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// resultCode is not checked, so a cancelled edit also refreshes the name. reFreshInfo
		// reads the cached mProfile; fresh data comes only from the /user/load request that
		// onResume sends next.
		if(requestCode==COMINFORESULT){
			reFreshInfo();
		}
	}
	private void reFreshInfo(){
		// Without a loaded profile and company, the name shown stays unchanged.
		if(mProfile!=null&&mProfile.getCompany()!=null)
		{
			tvname.setText(""+mProfile.getCompany().name);
		}
	}
}
