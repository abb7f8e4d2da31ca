/*
 * Shows one product's detail page. It sends the product id to "/product/load"; the reply reaches
 * onRefresh as a Message and is parsed in handleReturnObj(Bundle). initData then loads the detail
 * web page, shows the prices for the cached user's member level and wires up the buttons. The
 * goods arrive either serialized in the Intent or as a bare id; with a bare id, a stub
 * GoodListData is filled from the reply so the cart, checkout and share actions can use it. When
 * the reply lists models, buying or adding to the cart goes through a bottom dialog that stores
 * the chosen model and a quantity of 1 to 99 on the reply's data bean. The contact button loads a
 * profile through "/user/load"; that reply arrives as an EventBus NetResult and opens the chat
 * screen.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.chat.contrib.entity.User;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.activity.member.OpenMemberActivity;
import com.lorlano.app.activity.member.UpgradeMembersActivity;
import com.lorlano.app.activity.yelj.MallCartActivity;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.activity.yelj.ShareFeedActivity;
import com.lorlano.app.adapter.ComListviewAdapter;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.GoodsDetailsData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.eventbus.ReFreshData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDetailsDialog;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnUIRefresh so that onRefresh can receive the Message that carries the product reply;
 * the instance is registered for it in onCreate and unregistered in onDestroy.
 */
public class GoodsDetailHActivity extends Activity implements OnUIRefresh{

	/**
	 * The goods shown on this screen. They are read from the Intent or built as a stub from "gId",
	 * and the share, cart, checkout and chat actions use them.
	 */
	private GoodListData goodListData;
	private ImageView avatarIconImage;
	/**
	 * Holds the last parsed "/product/load" reply and stays null until the first reply arrives,
	 * which is why the cart and buy buttons test it. Its data bean also carries the dialog's
	 * quantity (sumNum) and the chosen model index (countId).
	 */
	GoodsDetailsData goodsDetailsData;
	int gId;
	private TextView goodsNameTv,memPriceTv,originalPriceTv,
	marketPriceTv;//名称,会员价,原价,市场价
	
	private WebView webView;
	private ComListviewAdapter comListviewAdapter;
	private CustomDetailsDialog dialog;
	private GoodListData resultData;
	private TextView exchangsNumTv,memberTypeTv,memberSavePriceTv,goRechargeTv;
	
	/**
	 * Read from the "goodsDetail" extra and only passed on to the chat screen as "isGoodsDetail".
	 */
	private boolean isGoodsDetail;
	private LinearLayout goodHome,goodCustomer,noMemberLly,platinumMemberLly,masonryMemberLly,supremeMemberLly;
	private TextView platinumPriceTv,platinumSavePriceTv,openPlatinumTv;
	private TextView masonryPriceTv,masonrySavePricetv,openMasonryTv;
	private TextView supremePricetv,supremeSavePricetv,openSupremeTv;
	private TextView memberNameTv,originalNameTv;
	private View line_1,line_2,line_3,line_4,line_5;
	
	//Dialog
		private TextView dialog_goods_name,dialog_goods_price,goods_type;
		private ImageView dialog_img;
		private RelativeLayout tv_item_minus_comm_detail,tv_item_add_comm_detail;
		private TextView tv_item_number_comm_detail;
		//数量
		private int sumTemp=1;
		private int volume=0;
		private String string="";
		/**
		 * The only message code that the dialog's Handler acts on; a Message with any other what
		 * is ignored.
		 */
		private final int SWITCH_PAGE = 0x123;
		
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_goods_de_h);
		Utils.registerUIHandler(this);
		webView = (WebView) findViewById(R.id.hl_wbv);
		//获取浏览数据
		Intent intent=getIntent();
		isGoodsDetail = intent.getBooleanExtra("goodsDetail", false);
		intent.getStringExtra("urlString");
		goodListData = (GoodListData) intent.getSerializableExtra("goodListData");
		// gotoActivity(con, gId) puts only "gId": the goods are loaded by that id
		gId = intent.getIntExtra("gId", 0);
		// Opened by id only: builds a stub that holds nothing but the product id.
		// handleReturnObj(Bundle) fills in the rest once the reply arrives. With no goods and a
		// zero id, no request is sent.
		if(goodListData==null&&gId!=0){
			goodListData=new GoodListData();
			goodListData.setProductid(gId);
		}
		if(goodListData!=null){
			// onResume runs right after onCreate and sends the same request again, so the first
			// display sends two requests and each reply reruns initData.
			getProductId(goodListData.getProductid());
		}
		
		initViews();
		// For type 1 goods, the cart icon and the add-to-cart button are hidden. A stub built from
		// an id only gets its type from the reply later, and this check is not run again.
		if(goodListData!=null&&goodListData.getType()==1){
			findViewById(R.id. cart_iv).setVisibility(View.GONE);
			findViewById(R.id. in_cart_tv).setVisibility(View.GONE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the product every time the screen returns to the foreground. Prices and the
		// member level are then redrawn from a fresh reply and the current cached profile.
		if(goodListData!=null){
			getProductId(goodListData.getProductid());
		}
		
	}
	
	/**
	 * Only looks up views. Texts and click listeners are set in initData after a reply arrives, so
	 * before that the buttons do nothing.
	 */
	private void initViews() {
		avatarIconImage = (ImageView) findViewById(R.id.good_details_icon);
		goodsNameTv = (TextView) findViewById(R.id.good_details_name);
		memberNameTv = (TextView) findViewById(R.id.details_mem_price_1);
		memPriceTv = (TextView) findViewById(R.id.details_mem_pricetv);
		originalNameTv = (TextView) findViewById(R.id.details_original_price_1);
		originalPriceTv = (TextView) findViewById(R.id.details_original_pricetv);
		marketPriceTv = (TextView) findViewById(R.id.details_market_pricetv);
		exchangsNumTv = (TextView) findViewById(R.id.good_details_exchangs_num);
		memberTypeTv = (TextView) findViewById(R.id.member_typeTv);
		memberSavePriceTv = (TextView) findViewById(R.id.member_save_priceTv);
		goRechargeTv = (TextView) findViewById(R.id.goRechargeTv);
		platinumPriceTv = (TextView) findViewById(R.id.platinum_member_pricetv);
		platinumSavePriceTv = (TextView) findViewById(R.id.platinum_member_save_pricetv);
		openPlatinumTv = (TextView) findViewById(R.id.openPlatinumTv);
		
		masonryPriceTv = (TextView) findViewById(R.id.masonry_member_pricetv);
		masonrySavePricetv = (TextView) findViewById(R.id.masonry_members_save_privetv);
		openMasonryTv = (TextView) findViewById(R.id.openMasonryTv);
		
		supremePricetv = (TextView) findViewById(R.id.supreme_member_pricetv);
		supremeSavePricetv = (TextView) findViewById(R.id.supreme_member_save_pricetv);
		openSupremeTv = (TextView) findViewById(R.id.openSupremeTv);
		
		noMemberLly = (LinearLayout) findViewById(R.id.member_typelly);
		platinumMemberLly = (LinearLayout) findViewById(R.id.platinum_memberlly);
		masonryMemberLly = (LinearLayout) findViewById(R.id.masonry_memberlly);
		supremeMemberLly = (LinearLayout) findViewById(R.id.supreme_memberlly);
		
		line_1=findViewById(R.id.details_line_1);
		line_2=findViewById(R.id.details_line_2);
		line_3=findViewById(R.id.details_line_3);
		line_4=findViewById(R.id.details_line_4);
		line_5=findViewById(R.id.details_line_5);
	}

	//内容,人气
		private void initData(final GoodsDetailsData.DataBean dataBean) {
			WebSettings webSettings = webView.getSettings();
			//单列布局
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			//这个方法的设置是页面可以自动适应屏幕
			webSettings.setUseWideViewPort(true);
			//设置WebView属性，能够执行Javascript脚本
			webSettings.setJavaScriptEnabled(true);
			//缩放至屏幕大小
			webSettings.setLoadWithOverviewMode(true);
			//加载需要显示的网页
			webView.loadUrl(dataBean.getDetailurl2());
			//设置Web视图
			webView.setWebViewClient(new HelloWebViewClient ());
			
			
			Profile mProfile = DataManager.getInstance().getProfile();
			if (mProfile != null) {
				Glide.with(this).load(dataBean.getImgurl()).crossFade()
						.diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.placeholder(R.drawable.moic_f)
						.error(R.drawable.moic_f)
						.into( avatarIconImage);
				
				
						 
				goodsNameTv.setText(dataBean.getProduct());
				// goodsDetailsData is always set by the time this runs, because
				// handleReturnObj(Bundle) assigns it first; that method has also already written
				// the same sales text.
				if(goodsDetailsData!=null){
					exchangsNumTv.setText("销量："+ dataBean.getCount());
				}
				
				// price1 is the base price; each member saving below is price1 minus the tier
				// price.
				originalPriceTv.setText(dataBean.getPrice1() + "");
				marketPriceTv.setText("市场价：" + dataBean.getMarketprice());
				marketPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				// The branches by memlv are: 1 shows price1 and all three offer rows. 2 shows
				// price2 and hides the platinum offer. 3 shows price3 and offers only supreme. 4
				// shows price4 and offers none. Any other value, such as 0, is laid out like 1 but
				// shows getPrice().
				if(mProfile.getMemlv()==1){//非会员
					memberNameTv.setVisibility(View.GONE);
					noMemberLly.setVisibility(View.GONE);
					originalNameTv.setVisibility(View.GONE);
					originalPriceTv.setVisibility(View.GONE);
					line_1.setVisibility(View.GONE);
					platinumMemberLly.setVisibility(View.VISIBLE);
					masonryMemberLly.setVisibility(View.VISIBLE);
					supremeMemberLly.setVisibility(View.VISIBLE);
					memPriceTv.setText(dataBean.getPrice1()+"");
				}else if(mProfile.getMemlv()==2){//白金会员
					memberTypeTv.setText("铂金会员");
					
					platinumMemberLly.setVisibility(View.GONE);
					masonryMemberLly.setVisibility(View.VISIBLE);
					supremeMemberLly.setVisibility(View.VISIBLE);
					line_2.setVisibility(View.GONE);
					memPriceTv.setText(dataBean.getPrice2()+"");
					// Example: price1 12.5 and price2 10.25 give sub = 2.25, shown as "2.25元".
					memberSavePriceTv.setText(sub(dataBean.getPrice1(), dataBean.getPrice2())+"元");
				}else if(mProfile.getMemlv()==3){//钻石会员
					memberTypeTv.setText("钻石会员");
					
					platinumMemberLly.setVisibility(View.GONE);
					masonryMemberLly.setVisibility(View.GONE);
					supremeMemberLly.setVisibility(View.VISIBLE);
					line_3.setVisibility(View.GONE);
					line_4.setVisibility(View.GONE);
					memPriceTv.setText(dataBean.getPrice3()+"");
					memberSavePriceTv.setText(sub(dataBean.getPrice1(), dataBean.getPrice3())+"元");
				}else if(mProfile.getMemlv()==4){
					memberTypeTv.setText("至尊会员");
					
					platinumMemberLly.setVisibility(View.GONE);
					masonryMemberLly.setVisibility(View.GONE);
					supremeMemberLly.setVisibility(View.GONE);
					line_2.setVisibility(View.GONE);
					line_3.setVisibility(View.GONE);
					line_4.setVisibility(View.GONE);
					memPriceTv.setText(dataBean.getPrice4()+"");
					memberSavePriceTv.setText(sub(dataBean.getPrice1(), dataBean.getPrice4())+"元");
				}else{
					memberNameTv.setVisibility(View.GONE);
					noMemberLly.setVisibility(View.GONE);
					originalNameTv.setVisibility(View.GONE);
					originalPriceTv.setVisibility(View.GONE);
					line_1.setVisibility(View.GONE);
					platinumMemberLly.setVisibility(View.VISIBLE);
					masonryMemberLly.setVisibility(View.VISIBLE);
					supremeMemberLly.setVisibility(View.VISIBLE);
					memPriceTv.setText(dataBean.getPrice()+"");
				}
				// The three tier rows are filled for every level, including rows hidden above, so
				// the visibility choice alone decides what the user sees.
				platinumPriceTv.setText(dataBean.getPrice2()+"");
				masonryPriceTv.setText(dataBean.getPrice3()+"");
				supremePricetv.setText(dataBean.getPrice4()+"");
				platinumSavePriceTv.setText(sub(dataBean.getPrice1(), dataBean.getPrice2())+"元");
				masonrySavePricetv.setText(sub(dataBean.getPrice1(), dataBean.getPrice3())+"元");
				supremeSavePricetv.setText(sub(dataBean.getPrice1(), dataBean.getPrice4())+"元");
				
				goRechargeTv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Passes the current memlv so the upgrade screen knows the starting level.
						UpgradeMembersActivity.gotoActivity(GoodsDetailHActivity.this, mProfile.getMemlv());
					}
				});
				openPlatinumTv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The open buttons pass 1, 2 and 3 for the platinum, masonry and supreme
						// rows, while the level checks above use memlv 2, 3 and 4 for the same
						// tiers.
						OpenMemberActivity.gotoActivity(GoodsDetailHActivity.this, 1);
					}
				});
				openMasonryTv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						OpenMemberActivity.gotoActivity(GoodsDetailHActivity.this, 2);
					}
				});
				openSupremeTv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						OpenMemberActivity.gotoActivity(GoodsDetailHActivity.this, 3);
					}
				});
				findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();// 返回上一页
					}
				});
				findViewById(R.id.good_home).setOnClickListener(
						new View.OnClickListener() {// 首页
							@Override
							public void onClick(View v) {
								startActivity(new Intent(
										GoodsDetailHActivity.this, MainActivity.class));
							}
						});
				findViewById(R.id.good_customer).setOnClickListener(
						new View.OnClickListener() {// 联系客服
							@Override
							public void onClick(View v) {
								chatWithser();
							}
						});
				findViewById(R.id.cart_iv).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						startActivity(new Intent(GoodsDetailHActivity.this,
								MallCartActivity.class));
					}
				});
				findViewById(R.id.share_good).setOnClickListener(
						new View.OnClickListener() {// 分享
							@Override
							public void onClick(View view) {
								// Reads the profile again at click time rather than reusing the
								// one captured by initData.
								Profile mProfile = DataManager.getInstance()
										.getProfile();
								ShareContentData shareContentData = new ShareContentData();
								shareContentData.setUserId(mProfile.getUid());
								shareContentData.setSharePicUrl(goodListData.getImgsmall());
								// A null shareintro falls back to the product name, so the share
								// text is never set to null from here.
								if(goodListData.getShareintro()!=null){
									shareContentData.setShareContent(goodListData.getShareintro());
								}else{
									shareContentData.setShareContent(goodListData.getProduct());
								}
								shareContentData.setShareUrl("http://sev.example/shop/detail_open?id="
												+ goodListData.getProductid());
								LogUtil.log(shareContentData.getShareUrl());
								shareContentData.setShareTitle(goodListData.getProduct());
								shareContentData.setOriginalId(null);
								shareContentData.setShareWechatUrl(null);
								ShareFeedActivity.gotoActivity(GoodsDetailHActivity.this,
										shareContentData, 2);
							}
						});
				
				findViewById(R.id.in_cart_tv).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// When the reply lists models, a spec must be chosen first: the quantity
						// is reset to 1 and the dialog opens in cart mode with this goods as
						// catData. Without models, the goods are marked checked and saved
						// directly; the icon only changes when saveCartData returns true.
						if(goodsDetailsData!=null&&goodsDetailsData.getData().getModels().size()>0){
							goodsDetailsData.getData().setSumNum(1);
							Dialog(null,goodListData,false);
						}else{
							goodListData.setCheck(true);
							if(DataManager.getInstance(). 
									saveCartData(goodListData,null)){
								T.toastCart(GoodsDetailHActivity.this, "购物车", "购物车");
								((ImageView)findViewById(R.id.cart_iv)).setImageResource(R.drawable.cart_n_r);
							}
						}
					}
				});
				
				findViewById(R.id.commit).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Checkout always starts from a one-item list holding this goods. The
						// dialog is used only when models exist; otherwise the list goes straight
						// to GoodsPayActivity.
						ArrayList<GoodListData> datas=new ArrayList<GoodListData>();
						datas.add(goodListData);
						if(goodsDetailsData!=null&&goodsDetailsData.getData().getModels().size()>0){
							goodsDetailsData.getData().setSumNum(1);
							Dialog(datas,null,true);
						}else{
							GoodsPayActivity.gotoActivity(GoodsDetailHActivity.this, datas, null);
						}
						
					}
				});
			
			}
		}
		/**
		 * Runs when a ReFreshData event is posted and switches the cart icon by whether this
		 * product id is found in the saved cart. No threadMode is given, so the handler runs on
		 * the posting thread, and its view updates need the event to be posted from the main
		 * thread.
		 */
		@Subscribe
		public void onEventThread(ReFreshData event) {
			resultData = DataManager.getInstance().searchCartData(goodListData.getProductid());
			if(resultData!=null){
				((ImageView)findViewById(R.id.cart_iv)).setImageResource(R.drawable.cart_n_r);
			}else{
				((ImageView)findViewById(R.id.cart_iv)).setImageResource(R.drawable.cart_n);
			}
		}
		/**
		 * Subtracts through BigDecimal built from the floats' double values, then rounds to two
		 * places HALF_UP. This drops float noise: 0.1f as a double is
		 * 0.100000001490116119384765625. A price above price1 yields a negative result.
		 */
		public static float sub(float value1, float value2) {
			BigDecimal b1 = new BigDecimal(Double.valueOf(value1));
			BigDecimal b2 = new BigDecimal(Double.valueOf(value2));
			return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		}
	@Override
	public void onStart() {
		super.onStart();
		// Runs every time the screen becomes visible, before any reply on the first open, so it
		// only needs the product id that goodListData already holds.
		resultData = DataManager.getInstance().searchCartData(goodListData.getProductid());
		if(resultData!=null){
			((ImageView)findViewById(R.id.cart_iv)).setImageResource(R.drawable.cart_n_r);
		}else{
			((ImageView)findViewById(R.id.cart_iv)).setImageResource(R.drawable.cart_n);
		}
		// The wait dialog is also shown by chatWithser, and handleReturnObj(String, String) never
		// dismisses it, so it can stay up until this point.
		MyUtils.dismissProgressDia(this);
		// onStart repeats on each return to the screen, and EventBus refuses to register the same
		// subscriber twice. The registration is only removed in onDestroy, so events still arrive
		// while the screen is stopped.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	@Override
	protected void onDestroy() {
		Utils.unRegisterUIHandler(this);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}
	/**
	 * Opens the chat with the profile from the "/user/load" reply. The peer is sent both as a
	 * string id and as a User; selfId comes from the cached profile, which must be present.
	 */
	void gotoChat(Profile profileSer) {
		Intent intent = new Intent(this, NewChatActivity.class);
		intent.putExtra("isGoodsDetail", isGoodsDetail);
		intent.putExtra("product", true);
		intent.putExtra("goodListData", goodListData);
		
		intent.putExtra("chatUserId", profileSer.getUid() + "");
		User userS = new User();
		userS.setAvatar(profileSer.getAvatar());
		userS.setNickname(profileSer.getNickname());
		userS.setRole(profileSer.getRole());
		userS.setUid((int) profileSer.getUid());
		intent.putExtra("chatUserName", userS);
		intent.putExtra("userToken", DataManager.getInstance().getToken());
		Profile profile = DataManager.getInstance().getProfile();
		intent.putExtra("selfId", profile.getUid() + "");
		startActivity(intent);
	}
	/**
	 * Requests the profile for uid 1. The wait dialog is shown first, and the reply is handled in
	 * onMessage.
	 */
	protected void chatWithser() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("uid", 1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.showWaitDialog(this);
		MyUtils.postNewServer(this, jsObj, "/user/load",this);
	}
	/**
	 * Despite its name, this returns nothing: it posts the id to "/product/load", and the reply is
	 * handled in handleReturnObj(Bundle).
	 */
	private void getProductId(int productId){
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("productid", productId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null,"/product/load");
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.yfeed_detail, menu);
		return true;
	}
	public static void gotoActivity(Activity con, int gId) {
		Intent intent = new Intent(con, GoodsDetailHActivity.class);
		intent.putExtra("gId", gId);
		con.startActivity(intent);
	}

	/**
	 * Goods of type 1 open CxbHtmlActivity; all others open this screen with the goods serialized
	 * under "goodListData".
	 */
	public static void gotoActivity(Activity con, String urlString,GoodListData goodListData) {
		if(goodListData.getType()==1){
			Intent intent = new Intent(con, CxbHtmlActivity.class);
			intent.putExtra("urlString", urlString);
			intent.putExtra("goodListData", goodListData);
			con.startActivity(intent);
		}else{
			Intent intent = new Intent(con, GoodsDetailHActivity.class);
			intent.putExtra("urlString", urlString);
			intent.putExtra("goodListData", goodListData);
			con.startActivity(intent);
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetResult event) {
		// Replies for other receivers are ignored, so only requests that this instance posted are
		// handled.
		if (event.obj.equals(this)) {
			handleReturnObj(event.apiString, event.resultString);
		}
	}
	/**
	 * Handles only "/user/load". A reply without data opens nothing and leaves the wait dialog on
	 * screen.
	 */
	void handleReturnObj(String apiName, String apiResult) {
		if(apiName.equals("/user/load")){
			Gson gson = new Gson();
			LoadProfileResult listResult = gson.fromJson(apiResult,
					LoadProfileResult.class);
			
			
			if (listResult.getData() != null) {
				gotoChat(listResult.getData());
			}
			
		}
	}
	@Override
	public void onRefresh(Object obj) {
		// Ignores null and anything that is not a Message. Only what 0 is read, and its obj must
		// be a Bundle holding "apiName" and "apiContent".
		if (null == obj) {
			return;
		}
		if (obj instanceof Message) {
			Message msg = (Message) obj;
			switch (msg.what) {
			case 0:
				Bundle bun = (Bundle) msg.obj;
				handleReturnObj(bun);
				break;

			default:
				break;
			}
		}
	}
	private void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		Log.i("way", "商品详情: apiName=" + apiName + " -- apiResult=" + apiResult);
		if(apiName.equals("/product/load")){
			Gson gson = new Gson();
			goodsDetailsData = gson.fromJson(apiResult,GoodsDetailsData.class);
			// Example: gotoActivity(con, 42) gives a stub with product id 42 and a null name, so
			// name, image, price, market price, type and share text are copied here from the
			// reply.
			if(goodListData.getProduct()==null){// opened by id: the cart and checkout need the goods' own fields
				GoodsDetailsData.DataBean d=goodsDetailsData.getData();
				goodListData.setProduct(d.getProduct());
				goodListData.setImgsmall(d.getImgsmall());
				goodListData.setPrice(d.getPrice());
				goodListData.setMarketprice(d.getMarketprice());
				goodListData.setType(d.getType());
				goodListData.setShareintro(d.getShareintro());
			}
			// volume keeps the sales count of the latest reply, and the label is updated before
			// initData runs.
			volume=goodsDetailsData.getData().getCount();
			exchangsNumTv.setText("销量：" + volume);
			initData(goodsDetailsData.getData());
		}
	}
	/**
	 * 购物车dialog
	 * @param goodListData 
	 * */
	public void Dialog(final ArrayList<GoodListData> goodListData,final GoodListData catData,final boolean isPay) {
		dialog = new CustomDetailsDialog(this, R.style.Dialog);
		Window window = dialog.getWindow(); 
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);  //添加动画
		dialog.show();
		
		WindowManager m = this.getWindowManager();
		Display d = m.getDefaultDisplay();			//获取屏幕宽、高度
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The dialog fills the width and 70% of the display height; for example, a 1920 px display
		// gives 1344 px.
		lp.height = (int)(d.getHeight() * 0.7);			//设置dialog高度为屏幕的0.7
		window.setAttributes(lp);
		
		
		ListView dialog_listView = (ListView) dialog.findViewById(R.id.dialog_listView);
		
		LinearLayout dialog_confirm_ll = (LinearLayout) dialog.findViewById(R.id.dialog_confirm_ll);
		RelativeLayout custom_dialog_close = (RelativeLayout) dialog.findViewById(R.id.custom_dialog_close);
		
		dialog_goods_name = (TextView) dialog.findViewById(R.id.dialog_goods_name);
		dialog_img =  (ImageView) dialog.findViewById(R.id.dialog_img);
		dialog_goods_price = (TextView) dialog.findViewById(R.id.dialog_goods_price);
		TextView view1=(TextView) dialog.findViewById(R.id.dialog_goods_nmb);
		tv_item_minus_comm_detail = (RelativeLayout) dialog.findViewById(R.id.tv_item_minus_comm_detail);
		tv_item_number_comm_detail = (TextView) dialog.findViewById(R.id.tv_item_number_comm_detail);
		tv_item_add_comm_detail = (RelativeLayout) dialog.findViewById(R.id.tv_item_add_comm_detail);
		goods_type = (TextView) dialog.findViewById(R.id.goods_type);
		
		// The dialog starts on model 0. The view named dialog_goods_name gets the price, and
		// dialog_goods_price gets the sales count.
		dialog_goods_name.setText("￥"+goodsDetailsData.getData().getModels().get(0).getPrice());
		dialog_goods_price.setText("销量："+goodsDetailsData.getData().getModels().get(0).getCount());
		
		String show="";
		final String img_url=goodsDetailsData.getData().getImgsmall();
		
		goods_type.setVisibility(View.VISIBLE);
		goods_type.setText("选择商品种类");
		type_name="";
		string=show;
		 Glide.with(getApplicationContext()).load(img_url).
		 diskCacheStrategy(DiskCacheStrategy.ALL).
		 error(R.drawable.load_failed).placeholder(R.drawable.load_failed).into(dialog_img);
		 
		 // The Handler is built on the calling thread, the main thread from the button clicks, and
		 // handed to ComListviewAdapter.
		 Handler mHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch(msg.what){
					case SWITCH_PAGE:
						// count and type_name are fields, so the chosen index and name stay set
						// after the dialog closes. They are read again by the confirm button; each
						// new dialog clears the name.
						count=Integer.parseInt(msg.getData().getString("count"));
						type_name=msg.getData().getString("type_name");
						goodsDetailsData.getData().setCountId(count);
						dialog_goods_name.setText( "￥"+goodsDetailsData.getData().getModels().get(count).getPrice());
						dialog_goods_price.setText( "销量："+goodsDetailsData.getData().getModels().get(count).getCount());
						goods_type.setText("选择商品："+type_name);
						break;
					}
				}
				
			};
			// A single-element list wrapping the whole reply. It feeds the adapter and is also
			// sent to GoodsPayActivity as "listData".
			listData=new ArrayList<GoodsDetailsData>();
			listData.add(goodsDetailsData);
			comListviewAdapter = new ComListviewAdapter(listData,getApplicationContext(),mHandler);
			dialog_listView.setAdapter(comListviewAdapter);
			
			custom_dialog_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();//隐藏	
				}
			});
			
			tv_item_minus_comm_detail.setOnClickListener(new OnClickListener() {		
				@Override
				public void onClick(View v) {
					// Clamps at 1. Example: sumNum 1 becomes 0, is reset to 1 with a toast, and
					// the stored value and the text stay unchanged.
					sumTemp = goodsDetailsData.getData().getSumNum();
					sumTemp=sumTemp-1;
					if(sumTemp<1){
						sumTemp=1;
						T.showShort(getApplicationContext(), "您最少需要选择1个");
					}else{
						goodsDetailsData.getData().setSumNum(sumTemp);
						tv_item_number_comm_detail.setText(""+ sumTemp);
					}
				}
			});
	
			tv_item_add_comm_detail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v){
					sumTemp=goodsDetailsData.getData().getSumNum();
					sumTemp=sumTemp+1;
					// Clamps at 99. Example: sumNum 99 becomes 100, is reset to 99 with a toast,
					// and nothing is stored.
					if(sumTemp>99){
						sumTemp=99;
						T.showShort(getApplicationContext(), "您一次最多只能购买99个");
					}else{
						goodsDetailsData.getData().setSumNum(sumTemp);
						tv_item_number_comm_detail.setText(""+ sumTemp);
					}
				}
			});
			dialog_confirm_ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Both checks test for an empty name, so confirming is blocked until the
					// Handler has received a spec name.
					if(type_name.equals("")&&TextUtils.isEmpty(type_name)){
						T.showShort(GoodsDetailHActivity.this, "请先选择一种商品规格");
					}else{
						dialog.dismiss();
						// The pay path puts the one-item list under "goodListData" together with
						// the model index "count". The cart path saves catData with the reply,
						// whose data bean holds sumNum and countId.
						if(isPay){
							Intent intent = new Intent(GoodsDetailHActivity.this, GoodsPayActivity.class);
							intent.putExtra("goodListData", goodListData);
							intent.putExtra("count", count);
							intent.putExtra("listData", listData!=null?listData:null);
							startActivity(intent);
						}else{
							if(DataManager.getInstance(). 
									saveCartData(catData,goodsDetailsData)){
								T.toastCart(GoodsDetailHActivity.this, "购物车", "购物车");
								((ImageView)findViewById(R.id.cart_iv)).setImageResource(R.drawable.cart_n_r);
							}
						}
						
					}
				}
			});
	}
	ArrayList<GoodsDetailsData> listData;
	/**
	 * The index of the chosen model; it starts at 0 and is sent to checkout as "count".
	 */
	int count=0;
	//商品规格
	String type_name="";
	/**
	 * 浏览器跳转支持类
	 */
	private class HelloWebViewClient extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			 view.loadUrl(url);
			 return true;
		}
	}
}
