/*
 * Shows one product's detail page. On creation it posts the product id to "/product/load" through
 * MyUtils.postToServer, and the reply comes back through the OnUIRefresh callback registered with
 * Utils.registerUIHandler. onRefresh hands message-code-0 bundles to handleReturnObj, which parses
 * the JSON with Gson into goodsDetailsData, loads the detail URL into the WebView and fills the
 * price rows according to the profile's member level. The cart_iv and commit click handlers read
 * goodsDetailsData, so they do nothing until that reply is parsed. ReFreshData events, received
 * while registered between onStart and onDestroy, switch the cart icon on whether the product is
 * in the local cart data.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.activity.member.OpenMemberActivity;
import com.lorlano.app.activity.member.UpgradeMembersActivity;
import com.lorlano.app.activity.yelj.ShareFeedActivity;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.GoodsDetailsData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.ReFreshData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDetailsDialog;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class CxbHtmlActivity extends Activity implements OnUIRefresh {

	/**
	 * Stays null until the "/product/load" reply is parsed; both click handlers in onCreate check
	 * it before use.
	 */
	GoodsDetailsData goodsDetailsData; // 获取数据
	/**
	 * Read once when the activity object is built; a null profile leaves every member view
	 * unbound.
	 */
	final Profile mProfile = DataManager.getInstance().getProfile();// 用户数据
	private int sumTemp = 1;
	private WebView webView = null;
	/**
	 * Set from the loaded product's count in handleReturnObj and shown as the sales figure.
	 */
	private int volume = 0; // 订购数量
	private GoodListData goodListData;// 查询条件
	/**
	 * Result of the cart lookup in onEventThread; non-null means this product is in the cart.
	 */
	private GoodListData resultData;// 查询结果
	/**
	 * Comes from the "productId" extra; it is 0 when the activity was started through the
	 * GoodListData overload of gotoActivity.
	 */
	private int productId;
	// 商品名称
	private TextView goodsNameTv;
	// 商品图片
	private ImageView avatarIconImage;
	// 当前会员身份名称
	private TextView memberNameTv;
	// 当前会员身份现有价格
	private TextView memPriceTv;
	private TextView originalNameTv;
	// 当前会员身份原有价格
	private TextView originalPriceTv;
	// 商品销量
	private TextView exchangsNumTv;
	// 商品市场价
	private TextView marketPriceTv;
	// 当前会员类型（铂金、钻石等）
	private TextView memberTypeTv;
	// 当前会员可以节省的金额
	private TextView memberSavePriceTv;

	private CustomDetailsDialog dialog;
	private LinearLayout noMemberLly;
	private LinearLayout platinumMemberLly;
	private LinearLayout masonryMemberLly;
	private LinearLayout supremeMemberLly;

	private View line_1;
	private View line_2;
	private View line_3;
	private View line_4;
	private View line_5;
	private TextView platinumPriceTv;
	private TextView platinumSavePriceTv;
	private TextView masonryPriceTv;
	private TextView masonrySavePricetv;
	private TextView supremePricetv;
	private TextView supremeSavePricetv;
	private TextView goRechargeTv;
	private TextView openPlatinumTv;
	private TextView openMasonryTv;
	private TextView openSupremeTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cxb_html);

		Utils.registerUIHandler(this);
		webView = (WebView) findViewById(R.id.hl_wbv);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, which the branch below treats as "no id given".
		productId = intent.getIntExtra("productId", 0);
		goodListData = (GoodListData) intent.getSerializableExtra("goodListData");

		// A nonzero productId wins; otherwise the id is taken from the goodListData extra supplied
		// by the other gotoActivity overload.
		if (productId != 0) {
			getPrice(productId);
		} else {
			getPrice(goodListData.getProductid());
		}
		initViews();
		findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		findViewById(R.id.cart_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A tap before the product reply has arrived is ignored.
				if (goodsDetailsData != null && goodsDetailsData.getData() != null) {
					// Re-reads the profile at click time instead of using the field captured at
					// construction.
					Profile mProfile = DataManager.getInstance().getProfile();
					ShareContentData shareContentData = new ShareContentData();
					shareContentData.setUserId(mProfile.getUid());
					shareContentData.setSharePicUrl(goodsDetailsData.getData().getImgsmall());
					// Uses the share intro as share text when present, otherwise falls back to the
					// product name.
					if (goodsDetailsData.getData().getShareintro() != null) {
						shareContentData.setShareContent(goodsDetailsData.getData().getShareintro());
					} else {
						shareContentData.setShareContent(goodsDetailsData.getData().getProduct());
					}
					// The product id is appended as the id query value of the share link, so id 57
					// ends the URL with "id=57".
					shareContentData.setShareUrl("http://sev.example/shop/detail_open?id=" + goodsDetailsData.getData().getProductid());
					LogUtil.log(shareContentData.getShareUrl());
					shareContentData.setShareTitle(goodsDetailsData.getData().getProduct());
					ShareFeedActivity.gotoActivity(CxbHtmlActivity.this, shareContentData, 2);
				}


			}
		});

		findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (goodsDetailsData != null && goodsDetailsData.getData() != null) {
					// Builds a one-item list by copying the loaded detail fields into a fresh
					// GoodListData, which is the form GoodsPayActivity takes.
					ArrayList<GoodListData> datas = new ArrayList<GoodListData>();
					GoodListData goodListDataTemp = new GoodListData();
					goodListDataTemp.setImgurl(goodsDetailsData.getData().getImgurl());
					goodListDataTemp.setDetailUrl(goodsDetailsData.getData().getDetailurl());
					goodListDataTemp.setDetailurl2(goodsDetailsData.getData().getDetailurl2());
					goodListDataTemp.setImgsmall(goodsDetailsData.getData().getImgsmall());
					goodListDataTemp.setMarketprice(goodsDetailsData.getData().getMarketprice());
					goodListDataTemp.setPrice(goodsDetailsData.getData().getPrice());
					goodListDataTemp.setProduct(goodsDetailsData.getData().getProduct());
					goodListDataTemp.setProductid(goodsDetailsData.getData().getProductid());
					goodListDataTemp.setType(goodsDetailsData.getData().getType());
					goodListDataTemp.setShareintro(goodsDetailsData.getData().getShareintro());
					datas.add(goodListDataTemp);
					GoodsPayActivity.gotoActivity(CxbHtmlActivity.this, datas, null);
				}
			}
		});

	}

	/**
	 * Binds every price and member view and attaches the upgrade and open-member listeners;
	 * handleReturnObj relies on these fields being set.
	 */
	private void initViews() {
		// Views and listeners are bound only when a profile exists; with a null profile the fields
		// stay null and handleReturnObj returns before it uses them.
		if (mProfile != null) {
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

			line_1 = findViewById(R.id.details_line_1);
			line_2 = findViewById(R.id.details_line_2);
			line_3 = findViewById(R.id.details_line_3);
			line_4 = findViewById(R.id.details_line_4);
			line_5 = findViewById(R.id.details_line_5);

			goRechargeTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the profile's current member level so the upgrade screen knows the
					// starting level.
					UpgradeMembersActivity.gotoActivity(CxbHtmlActivity.this, mProfile.getMemlv());
				}
			});

			openPlatinumTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The three open buttons pass 1, 2 and 3 respectively: platinum, masonry and
					// supreme.
					OpenMemberActivity.gotoActivity(CxbHtmlActivity.this, 1);
				}
			});

			openMasonryTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OpenMemberActivity.gotoActivity(CxbHtmlActivity.this, 2);
				}
			});

			openSupremeTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OpenMemberActivity.gotoActivity(CxbHtmlActivity.this, 3);
				}
			});

		}
	}

	/**
	 * 购物车数据改变时调用
	 * @param event
	 */
	@Subscribe
	public void onEventThread(ReFreshData event) {
		// Uses goodListData's product id when present; a start by product id alone leaves it null,
		// so the "productId" extra is used instead.
		resultData = DataManager.getInstance().searchCartData(goodListData != null ? goodListData.getProductid() : productId);
		// Found in the cart shows the cart_n_r icon; otherwise the plain cart_n icon.
		if (resultData != null) {
			((ImageView) findViewById(R.id.cart_iv)).setImageResource(R.drawable.cart_n_r);
		} else {
			((ImageView) findViewById(R.id.cart_iv)).setImageResource(R.drawable.cart_n);
		}
	}

	/**
	 * 提供（相对）精确的减法运算。
	 *
	 * @param v1 被减数
	 * @param v2 减数
	 * @return 两个参数的差
	 */
	public static float sub(float v1, float v2) {
		// Each float is widened to double and wrapped as the exact binary value, so the
		// subtraction itself adds no error before rounding.
		BigDecimal b1 = new BigDecimal(Double.valueOf(v1));
		BigDecimal b2 = new BigDecimal(Double.valueOf(v2));
		// Rounds to 2 decimals half-up; for sub(10.5f, 3.2f) the exact difference 7.29999995…
		// becomes 7.30, returned as 7.3f.
		return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs each time the activity becomes visible, and EventBus throws if the same
		// subscriber registers twice, so registration is checked first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the UI handler registered in onCreate and the EventBus registration.
		Utils.unRegisterUIHandler(this);
		// Guarded so that destroying the activity without a prior onStart does not unregister an
		// unknown subscriber.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/**
	 * Sends {"productid": id} to "/product/load"; nothing is returned here, and the reply reaches
	 * handleReturnObj through onRefresh with that apiName.
	 */
	private void getPrice(int productid) {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("productid", productid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(CxbHtmlActivity.this, jsObj, null, "/product/load");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.yfeed_detail, menu);
		return true;
	}

	/**
	 * No "productId" extra is put, so onCreate reads 0 and falls back to goodListData.
	 */
	public static void gotoActivity(Activity con, String urlString, GoodListData goodListData) {
		Intent intent = new Intent(con, CxbHtmlActivity.class);
		intent.putExtra("urlString", urlString);
		intent.putExtra("goodListData", goodListData);
		con.startActivity(intent);
	}

	/**
	 * No "goodListData" extra is put, so onCreate uses this id and onEventThread falls back to
	 * productId.
	 */
	public static void gotoActivity(Activity con, int id) {
		Intent intent = new Intent(con, CxbHtmlActivity.class);
		intent.putExtra("productId", id);
		con.startActivity(intent);
	}

	@Override
	public void onRefresh(Object obj) {
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			switch (msg.what) {
				// Only code 0 carries a server reply bundle; other message codes are ignored.
				case 0:
					handleReturnObj((Bundle) msg.obj);
					break;
			}
		}
	}

	private void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		// Replies from any other API name are ignored.
		if (apiName.equals("/product/load")) {
			Gson gson = new Gson();
			goodsDetailsData = gson.fromJson(apiResult, GoodsDetailsData.class);
			// Without a data object or a profile (views unbound) nothing more is shown.
			if (mProfile == null || goodsDetailsData.getData() == null) {
				return;
			}
			// The count also drives the sales label, which is set again further down with the same
			// value.
			volume = goodsDetailsData.getData().getCount();
			exchangsNumTv.setText("销量：" + volume);
			WebSettings settings = webView.getSettings();
			settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 排版适应屏幕
			settings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放
			// JavaScript is enabled because the detail page is loaded as a full web page.
			settings.setJavaScriptEnabled(true);
			settings.setLoadWithOverviewMode(true);
			webView.loadUrl(goodsDetailsData.getData().getDetailurl2());

			// Every link followed inside the page loads in this same WebView; returning true stops
			// the system from handing it to another app.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
			// DiskCacheStrategy.SOURCE caches the downloaded original; moic_f shows while loading
			// and when loading fails.
			Glide.with(this).load(goodsDetailsData.getData().getImgsmall()).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.moic_f).error(R.drawable.moic_f).into(avatarIconImage);
			goodsNameTv.setText(goodsDetailsData.getData().getProduct());
			exchangsNumTv.setText("销量：" + goodsDetailsData.getData().getCount());
			memPriceTv.setText(goodsDetailsData.getData().getPrice() + "");
			originalPriceTv.setText(goodsDetailsData.getData().getPrice1() + "");
			marketPriceTv.setText("市场价：" + goodsDetailsData.getData().getMarketprice());
			// setFlags replaces all paint flags with strikethrough alone, crossing out the market
			// price.
			marketPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// Level 1 and any level outside 2–4 take the same layout: member and original price
			// rows hidden, all three upgrade rows shown.
			if (mProfile.getMemlv() == 1) {
				memberNameTv.setVisibility(View.GONE);
				noMemberLly.setVisibility(View.GONE);
				originalNameTv.setVisibility(View.GONE);
				originalPriceTv.setVisibility(View.GONE);
				line_1.setVisibility(View.GONE);
				platinumMemberLly.setVisibility(View.VISIBLE);
				masonryMemberLly.setVisibility(View.VISIBLE);
				supremeMemberLly.setVisibility(View.VISIBLE);

			} else if (mProfile.getMemlv() == 2) {
				memberTypeTv.setText("铂金会员");
				platinumMemberLly.setVisibility(View.GONE);
				masonryMemberLly.setVisibility(View.VISIBLE);
				supremeMemberLly.setVisibility(View.VISIBLE);
				line_2.setVisibility(View.GONE);
				memberSavePriceTv.setText(sub(goodsDetailsData.getData().getPrice1(), goodsDetailsData.getData().getPrice2()) + "元");

			} else if (mProfile.getMemlv() == 3) {
				memberTypeTv.setText("钻石会员");
				platinumMemberLly.setVisibility(View.GONE);
				masonryMemberLly.setVisibility(View.GONE);
				supremeMemberLly.setVisibility(View.VISIBLE);
				line_3.setVisibility(View.GONE);
				line_4.setVisibility(View.GONE);
				memberSavePriceTv.setText(sub(goodsDetailsData.getData().getPrice1(), goodsDetailsData.getData().getPrice3()) + "元");

			} else if (mProfile.getMemlv() == 4) {
				memberTypeTv.setText("至尊会员");
				platinumMemberLly.setVisibility(View.GONE);
				masonryMemberLly.setVisibility(View.GONE);
				supremeMemberLly.setVisibility(View.GONE);
				line_2.setVisibility(View.GONE);
				line_3.setVisibility(View.GONE);
				line_4.setVisibility(View.GONE);
				memberSavePriceTv.setText(sub(goodsDetailsData.getData().getPrice1(), goodsDetailsData.getData().getPrice4()) + "元");
			} else {
				memberNameTv.setVisibility(View.GONE);
				noMemberLly.setVisibility(View.GONE);
				originalNameTv.setVisibility(View.GONE);
				originalPriceTv.setVisibility(View.GONE);
				line_1.setVisibility(View.GONE);
				platinumMemberLly.setVisibility(View.VISIBLE);
				masonryMemberLly.setVisibility(View.VISIBLE);
				supremeMemberLly.setVisibility(View.VISIBLE);
			}
			// Tier prices and savings are written for every level, including rows just hidden, so
			// they are correct whenever a row is visible.
			platinumPriceTv.setText(goodsDetailsData.getData().getPrice2() + "");
			masonryPriceTv.setText(goodsDetailsData.getData().getPrice3() + "");
			supremePricetv.setText(goodsDetailsData.getData().getPrice4() + "");

			// Each saving is price1 minus that tier's price, rounded by sub to two decimals.
			platinumSavePriceTv.setText(sub(goodsDetailsData.getData().getPrice1(), goodsDetailsData.getData().getPrice2()) + "元");
			masonrySavePricetv.setText(sub(goodsDetailsData.getData().getPrice1(), goodsDetailsData.getData().getPrice3()) + "元");
			supremeSavePricetv.setText(sub(goodsDetailsData.getData().getPrice1(), goodsDetailsData.getData().getPrice4()) + "元");
		}

	}
}
