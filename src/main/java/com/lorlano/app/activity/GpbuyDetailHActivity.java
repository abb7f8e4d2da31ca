/*
 * Shows one group-buy product and lets the user join it, share it, buy it alone, visit its shop or
 * chat. onCreate reads the product id from the intent and wires the views and click handlers. Each
 * onResume posts a product request and a joined-users request through MyUtils.postToServer.
 * Replies come back asynchronously through onRefresh, because onCreate registers the activity with
 * Utils.registerUIHandler, and handleReturnObj routes each reply by its apiName. The loaded
 * groupResult, with type, start and buyType, decides what the join button does, and handlers that
 * need product data return early until it has arrived.
 */
package com.lorlano.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;

import com.avoscloud.chat.contrib.entity.User;
import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.lorlano.app.R;
import com.lorlano.app.activity.group.GpLookJoinActivity;
import com.lorlano.app.activity.special.CXSpecialDetailsActivity;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.adapter.BannerAdapter;
import com.lorlano.app.adapter.CXNewGroupRlvAdapter;
import com.lorlano.app.adapter.GpComListviewAdapter;
import com.lorlano.app.adapter.JoinUsersAdapter;
import com.lorlano.app.adapter.special.GroupDetailExpandAdapter;
import com.lorlano.app.bean.FetchHotProductResult;
import com.lorlano.app.bean.FetchJoinGpUsersResult;
import com.lorlano.app.bean.FetchProductDetailsResult;
import com.lorlano.app.bean.GroupInfoResult;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDetailsDialog;
import com.lorlano.app.widgetnew.RoundViewImage;
import com.lorlano.app.widgetnew.view.ObservableScrollView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 拼团商品详情页
 */
public class GpbuyDetailHActivity extends Activity  implements OnUIRefresh, ObservableScrollView.OnObservableScrollViewListener{

	// 网页详情
	private WebView webView;
	private TextView goodsNameTv;
	private TextView rebateTv;
	private TextView productPriceTv;
	private TextView originalPriceTv;
	private TextView numberTv;
	private TextView exchangsNumTv;
	private RelativeLayout PagerRll;
	private ViewPager viewPager;
	private TextView fanYeTv;
	private ObservableScrollView mObservableScrollView;
	private LinearLayout mHeaderContent;
	/**
	 * Scroll distance over which the header fades from transparent to opaque: the banner height
	 * minus the header height. It stays 0 until the banner's first layout pass after a product
	 * reply.
	 */
	private int mHeight;
	private TextView groupPriceTv;
	private TextView groupMsgTv;
	private TextView proPriceTv;
	private RoundViewImage avaterIv;
	private TextView hNameTv;
	private TextView hAddressTv;
	private RecyclerView mHRecomRlv;
	private List<FetchHotProductResult.DataBean> gbList;
	private CXNewGroupRlvAdapter rlvAdapter;
	private TextView groupNameTv;
	private TextView zjNumTv;
	private TextView needNumTv;
	private TextView wzNumTv;
	private TextView moenyTv;

	// 团购目前用户数
	private LinearLayout joinUserLL;
	private TextView joinNumTv;
	private TextView surplusNumTv;
	private TextView gPriceTv;
	private TextView allPriceTv;
	private RecyclerView surplusRlv;
	private JoinUsersAdapter joinUsersAdapter;

	// 团购购买状态 0/1 未参团/已参团
	private int buyType = 0;
	private GpComListviewAdapter comListviewAdapter;
	private ImageOptions imageOptionsTemp;
	
	/**
	 * Backs joinUsersAdapter; each /rebate/record reply clears and refills it in place and then
	 * notifies the adapter.
	 */
	private List<FetchJoinGpUsersResult.DataBean.BuysBean> joinUserList ;
	private int gpid; //商品的id
	private ExpandableListView exListView;
	private GroupDetailExpandAdapter expandAdapter;
	private List<GroupInfoResult.DataBean.ContentsBean> contentList;
	private int recordId;
	/**
	 * Copied from the loaded product and sent as the filter in getgbList, so it must be set before
	 * initGroupBuy runs.
	 */
	private int companyid;
	private int number;   //几人拼团
	private int type;     //0/1 普通拼团/ 新人拼团
	/**
	 * Holds the product's status value; for a new-user deal (type 1) any value above 0 blocks
	 * joining with a once-only toast.
	 */
	private int start;
	
	private String string = "";
	/**
	 * Null until the first /rebate/load reply is parsed, which is why the click handlers check it
	 * before reading product fields.
	 */
	private FetchProductDetailsResult groupResult;
	private ArrayList<GroupInfoResult.DataBean> listData;

	private CustomDetailsDialog dialog;
	private TextView dialog_goods_name;
	private TextView dialog_goods_price;
	private ImageView dialog_img;
	private TextView goods_type;
	private String type_name = "";
	private int count = 0;

	private final int SWITCH_PAGE = 291;     // 轮播切换页面

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_fl_gb_d_h);

		// Registers this activity so that network replies reach onRefresh; onDestroy removes the
		// registration.
		Utils.registerUIHandler(this);
		//设置沉浸式状态栏模式
		ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
		// Falls back to 0 when the extra is missing; the value is the id in /rebate/load and the
		// productid in /rebate/record.
		gpid  = getIntent().getIntExtra("gpId", 0);
		initView();
		initLis();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both requests are sent on every resume, so coming back from payment or sharing reloads
		// the product, buyType and the joiner list.
		getGroupInfoId();
		getJoinUsersInfo();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.hl_wbv);
		goodsNameTv = (TextView) findViewById(R.id.good_details_name);
		rebateTv = (TextView) findViewById(R.id.rebate_tv);
		productPriceTv = (TextView) findViewById(R.id.priceTv);
		originalPriceTv = (TextView) findViewById(R.id.opriceTv);
		numberTv = (TextView) findViewById(R.id.numberTv);
		exchangsNumTv = (TextView) findViewById(R.id.prouct_count_tv);
		PagerRll = (RelativeLayout) findViewById(R.id.good_view_pager_rll);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		//设置轮播图片大小 宽高一致
		int height = ScreenUtils.getScreenWidth(this);
		// Width and height both take the screen width so the banner is square; a 1080 px wide
		// screen gives a 1080 x 1080 pager.
		int width = height;
		ViewGroup.LayoutParams params = viewPager.getLayoutParams();
		params.height = height;
		params.width = width;
		viewPager.setLayoutParams(params);

		fanYeTv = (TextView)findViewById(R.id.fanye_tv);

		mObservableScrollView =(ObservableScrollView)findViewById(R.id.sv_main_content);
		mHeaderContent= (LinearLayout)findViewById(R.id.ll_header_content);

		groupPriceTv = (TextView)findViewById(R.id.group_price);
		groupMsgTv = (TextView)findViewById(R.id.group_msg_tv);
		proPriceTv = (TextView)findViewById(R.id.alone_price);

		avaterIv = (RoundViewImage)findViewById(R.id.h_icon_iv);
		hNameTv = (TextView)findViewById(R.id.h_name_tv);
		hAddressTv = (TextView)findViewById(R.id.h_details_tv);

		mHRecomRlv = (RecyclerView)findViewById(R.id.h_recom_rlv);
		groupNameTv = (TextView)findViewById(R.id.group_name_tv);
		zjNumTv = (TextView)findViewById(R.id.zj_prople_tv);
		needNumTv = (TextView)findViewById(R.id.need_people_tv);
		wzNumTv = (TextView)findViewById(R.id.not_people_tv);
		moenyTv = (TextView)findViewById(R.id.fx_money_tv);

		joinUserLL = (LinearLayout)findViewById(R.id.join_user_ll);
		joinNumTv = (TextView)findViewById(R.id.join_num_tv);
		surplusNumTv = (TextView)findViewById(R.id.surplus_people_tv);
		surplusRlv = (RecyclerView)findViewById(R.id.join_user_rlv);

		gPriceTv = (TextView)findViewById(R.id.all_price_tv);
		allPriceTv = (TextView)findViewById(R.id.group_all_tv);

		// 初始化 团购详情
		initExpandView();

		// 初始化 参团小伙伴
		joinUserList = new ArrayList<>();
		// Ten columns, so avatars fill rows of ten and a later row starts at the eleventh joiner.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 10);
		gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //设置为垂直布局，这也是默认的
		surplusRlv.setLayoutManager(gridLayoutManager);
		joinUsersAdapter = new JoinUsersAdapter(this, joinUserList);
		surplusRlv.setAdapter(joinUsersAdapter);
		// Adds 5 px on each side of every avatar, leaving 10 px between neighbours.
		surplusRlv.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				outRect.right = 5;
				outRect.left = 5;
			}
		});

	}


	private void initExpandView() {
		exListView = (ExpandableListView)findViewById(R.id.ex_content_list_view);
		// 自定义内容适配器
		contentList = new ArrayList<>();
		expandAdapter = new GroupDetailExpandAdapter(this, contentList);
		exListView.setAdapter(expandAdapter);

		// 设置分组默认不可以展开
		exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v,
										int groupPosition, long id) {
				return true;
			}
		});
		// Returning false leaves child taps to the list's default handling.
		exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				return false;
			}
		});
	}

	@SuppressLint("SetTextI18n")
	private void initData() {
		// Fills the product sections from groupResult and must only run after a /rebate/load reply
		// with non-null data. It runs again on every such reply, so the banner adapter and layout
		// listener are rebuilt each time.
		numberTv.setText(groupResult.getData().getRebate()+"");
		// When the server sends no banner URLs but does send an index image, that image is
		// inserted as the only page so the banner is not empty.
		if(groupResult.getData().getImgurls().size() < 1) {
			if(groupResult.getData().getImgindex() !=null) {
				List<String> image = new ArrayList<>();
				image.add(groupResult.getData().getImgindex());
				groupResult.getData().getImgurls().addAll(0,image);
			}
		}

		// 监听viewpager width和height的初始化
		ViewTreeObserver viewTreeObserver = viewPager.getViewTreeObserver();
		// The listener removes itself on its first call, so mHeight is measured once per initData.
		// The scroll listener is attached only after that, so the header fade always uses measured
		// heights.
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				mHeight = viewPager.getHeight()- mHeaderContent.getHeight();
				mObservableScrollView.setOnObservableScrollViewListener(GpbuyDetailHActivity.this);
			}
		});
		//轮播图
		PagerRll.setVisibility(View.VISIBLE);
		fanYeTv.setText("1/"+groupResult.getData().getImgurls().size());
		BannerAdapter adapter = new BannerAdapter(this);
		adapter.update(groupResult.getData().getImgurls());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// A page counts as video when its URL contains ".mp4"; that choice drives the
				// counter and volume handling below.
				if(groupResult.getData().getImgurls().get(position % groupResult.getData().getImgurls().size()).contains(".mp4")) {
					// The position is taken modulo the image count, so the counter wraps. With
					// 4 images, position 5 shows "2/4". When the current page is a video, the
					// counter is not rewritten on the last page.
					if(position % groupResult.getData().getImgurls().size() != groupResult.getData().getImgurls().size()-1) {
						//显示页面  和总页面数
						fanYeTv.setVisibility(View.VISIBLE);
						fanYeTv.setText(position % groupResult.getData().getImgurls().size()+1+"/"+groupResult.getData().getImgurls().size());
					}
					// Volume is switched per page: sound on while an .mp4 page is
					// shown, muted otherwise.
					JZMediaManager.instance().jzMediaInterface.setVolume(1f, 1f); //视频播放  恢复音量
				} else {
					JZMediaManager.instance().jzMediaInterface.setVolume(0f, 0f); //非视频播放  设置音量为0
					//显示页面  和总页面数
					fanYeTv.setText(position % groupResult.getData().getImgurls().size()+1+"/"+groupResult.getData().getImgurls().size());
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});


		//适配数据
		goodsNameTv.setText(groupResult.getData().getTitle());   // 商品名称

		// Shows the count already joined, from the total field.
		exchangsNumTv.setText("已拼："+groupResult.getData().getTotal());
		productPriceTv.setText("¥"+ groupResult.getData().getPrice());
		originalPriceTv.setText("¥"+ groupResult.getData().getOriginalPrice());
		// setFlags replaces the paint's flag set with strike-through, marking this as the
		// crossed-out original price.
		originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
		rebateTv.setText(groupResult.getData().getShareIntro());

		//拼团详情
		groupPriceTv.setText("¥"+groupResult.getData().getPrice());
		proPriceTv.setText("¥"+ groupResult.getData().getOriginalPrice());
		needNumTv.setText(groupResult.getData().getNumber()+"");
		zjNumTv.setText(groupResult.getData().getTotal()+"");
		// Shows the people still missing as target minus joined; for example, number 5 and total 2
		// shows "3".
		wzNumTv.setText((groupResult.getData().getNumber() - groupResult.getData().getTotal())+"");
		moenyTv.setText("¥"+ groupResult.getData().getRebate());
		// The join list may still hold an earlier reply, so the remainder is clamped: number 3
		// with 5 joiners shows "0" rather than "-2".
		if((groupResult.getData().getNumber() - joinUserList.size()) < 0) {
			surplusNumTv.setText("0");
		}else {
			surplusNumTv.setText((groupResult.getData().getNumber() - joinUserList.size())+"");
		}
		// The same placeholder is shown while the shop logo loads and if loading fails.
		imageOptionsTemp = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.loadicon).setFailureDrawableId(R.drawable.loadicon).build();
		x.image().bind(avaterIv, groupResult.getData().getCompany().getLogo(), imageOptionsTemp);

		//店铺  名称  地址
		hNameTv.setText(groupResult.getData().getCompany().getName());
		hAddressTv.setText(groupResult.getData().getCompany().getAddress());
		groupNameTv.setText("团购详情");
		gPriceTv.setText(groupResult.getData().getPrice()+"元");
		//中划线
		gPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
		allPriceTv.setText(groupResult.getData().getPrice()+"元");
	}

	private void initLis() {
		findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Uses only gpid, so it works before the product reply arrives.
		findViewById(R.id.look_more_tv).setOnClickListener(new View.OnClickListener() {
			//查看更多参团小伙伴
			@Override
			public void onClick(View v) {
				GpLookJoinActivity.gotoActivity(GpbuyDetailHActivity.this, gpid);
			}
		});
		findViewById(R.id.share_good).setOnClickListener(new View.OnClickListener() {
			//邀请好友拼团按钮
			@Override
			public void onClick(View view) {
				// Returns early until /rebate/load has delivered data, since every share field
				// comes from groupResult.
				if (groupResult == null || groupResult.getData() == null) return;
				ShareContentData shareContentData=new ShareContentData();
				shareContentData.setShareTitle(groupResult.getData().getTitle()+" ");//标题
				shareContentData.setShareContent(groupResult.getData().getShareIntro()+" ");//内容
				shareContentData.setSharePicUrl(groupResult.getData().getShareqr());
				shareContentData.setShareUrl(groupResult.getData().getShareIntro());
				shareContentData.setOriginalId(groupResult.getData().getOpenShare().getOriginalid());//原始微信小程序id
				shareContentData.setShareWechatUrl(groupResult.getData().getOpenShare().getPage());//微信小程序分享路径
				ShareImageActivity.gotoActivity(GpbuyDetailHActivity.this,shareContentData);
			}
		});
		findViewById(R.id.good_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (groupResult == null || groupResult.getData() == null) return;
				//分享小程序
				ShareContentData shareContentData=new ShareContentData();
				shareContentData.setShareTitle(groupResult.getData().getTitle()+" ");//标题
				shareContentData.setShareContent(groupResult.getData().getShareIntro()+" ");//内容
				shareContentData.setSharePicUrl(groupResult.getData().getShareqr());
				shareContentData.setShareUrl(groupResult.getData().getShareIntro());
				shareContentData.setOriginalId(groupResult.getData().getOpenShare().getOriginalid());//原始微信小程序id
				shareContentData.setShareWechatUrl(groupResult.getData().getOpenShare().getPage());//微信小程序分享路径
				ShareImageActivity.gotoActivity(GpbuyDetailHActivity.this,shareContentData);
			}
		});
		//查看店铺
		findViewById(R.id.h_goto_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (groupResult == null || groupResult.getData() == null) return;
				// Opens the shop page for the company that owns the loaded product.
				CXSpecialDetailsActivity.gotoActivity(GpbuyDetailHActivity.this,groupResult.getData().getCompanyid());
			}
		});
		findViewById(R.id.good_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the main screen without finishing this one.
				startActivity(new Intent(GpbuyDetailHActivity.this,MainActivity.class));
			}
		});
		findViewById(R.id.good_customer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chat screen opens later, when the /user/load reply reaches handleReturnObj.
				chatWithser();
			}
		});
		//要我拼
		findViewById(R.id.commit_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (groupResult == null || groupResult.getData() == null) return;
				// Picks the action in order. A new-user deal (type 1) with start above 0 only
				// shows a toast. Otherwise buyType 0 goes to payment, and buyType 1 opens the
				// share screen. For example, type 0 with buyType 1 opens sharing.
				if (type == 1) {
					//新人拼团 只能拼一次
					if (start > 0) {
						T.showShort(GpbuyDetailHActivity.this,"新人专享，每人只能购买一次");
					} else {
						if(buyType == 0) {
							//跳转 支付
							ArrayList<GoodListData> datas = new ArrayList<>();
							GoodListData goodListDataTemp = new GoodListData();
							goodListDataTemp.setProductid(groupResult.getData().getId());
							goodListDataTemp.setMpId(groupResult.getData().getPid());
							goodListDataTemp.setImgsmall(groupResult.getData().getImgindex());
							goodListDataTemp.setImgurl(groupResult.getData().getImgindex());
							goodListDataTemp.setPrice(groupResult.getData().getPrice());
							goodListDataTemp.setMarketprice(groupResult.getData().getOriginalPrice());
							goodListDataTemp.setProduct(groupResult.getData().getTitle());
							goodListDataTemp.setCount(groupResult.getData().getTotal());
							datas.add(goodListDataTemp);
							// Sends a one-item list for the group product to the payment screen,
							// with 21 passed as the third argument.
							GoodsPayActivity.gotoActivitys(GpbuyDetailHActivity.this, datas, 21);
						} else {
							ShareContentData shareContentData=new ShareContentData();
							shareContentData.setShareTitle(groupResult.getData().getTitle()+" ");//标题
							shareContentData.setShareContent(groupResult.getData().getShareIntro()+" ");//内容
							shareContentData.setSharePicUrl(groupResult.getData().getShareqr());
							shareContentData.setShareUrl(groupResult.getData().getShareIntro());
							shareContentData.setOriginalId(groupResult.getData().getOpenShare().getOriginalid());//原始微信小程序id
							shareContentData.setShareWechatUrl(groupResult.getData().getOpenShare().getPage());//微信小程序分享路径
							ShareImageActivity.gotoActivity(GpbuyDetailHActivity.this,shareContentData);
						}
					}

				} else {
					if (buyType == 0) {
						//跳转 支付
						ArrayList<GoodListData> datas = new ArrayList<>();
						GoodListData goodListDataTemp = new GoodListData();
						goodListDataTemp.setProductid(groupResult.getData().getId());
						goodListDataTemp.setMpId(groupResult.getData().getPid());
						goodListDataTemp.setImgsmall(groupResult.getData().getImgindex());
						goodListDataTemp.setImgurl(groupResult.getData().getImgindex());
						goodListDataTemp.setPrice(groupResult.getData().getPrice());
						goodListDataTemp.setMarketprice(groupResult.getData().getOriginalPrice());
						goodListDataTemp.setProduct(groupResult.getData().getTitle());
						goodListDataTemp.setCount(groupResult.getData().getTotal());
						datas.add(goodListDataTemp);
						// Same payment path as the new-user branch, but reached without the status
						// check.
						GoodsPayActivity.gotoActivitys(GpbuyDetailHActivity.this, datas, 21);
					} else {
						ShareContentData shareContentData=new ShareContentData();
						shareContentData.setShareTitle(groupResult.getData().getTitle()+" ");//标题
						shareContentData.setShareContent(groupResult.getData().getShareIntro()+" ");//内容
						shareContentData.setSharePicUrl(groupResult.getData().getShareqr());
						shareContentData.setShareUrl(groupResult.getData().getShareIntro());
						shareContentData.setOriginalId(groupResult.getData().getOpenShare().getOriginalid());//原始微信小程序id
						shareContentData.setShareWechatUrl(groupResult.getData().getOpenShare().getPage());//微信小程序分享路径
						ShareImageActivity.gotoActivity(GpbuyDetailHActivity.this,shareContentData);
					}
				}
			}
		});
		//单独购买
		findViewById(R.id.commit_alone_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (groupResult == null || groupResult.getData() == null) return;
				// Opens the regular product detail for the parent product id (pid), not the group
				// entry.
				GoodsDetailHActivity.gotoActivity(GpbuyDetailHActivity.this, groupResult.getData().getPid());
			}
		});
	}

	protected void chatWithser() {
		JSONObject jsObj = new JSONObject();
		try {
			// Asks for the profile of uid 1; the reply's profile becomes the chat partner in
			// gotoChat.
			jsObj.put("uid", 1);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Shows a wait dialog before posting; the reply arrives later through onRefresh.
		MyUtils.showWaitDialog(this);
		MyUtils.postToServer(this, jsObj, null, "/user/load");
	}

	// 根据id查询拼团信息
	private void getGroupInfoId() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("id", gpid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The reply is parsed as FetchProductDetailsResult in handleReturnObj and drives initData
		// and initGroupBuy.
		MyUtils.postToServer(this, jsObj, null, "/rebate/load");
	}

	private void getJoinUsersInfo() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("productid", gpid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The reply sets buyType, recordId and the joiner list in handleReturnObj.
		MyUtils.postToServer(this, jsObj, null, "/rebate/record");
	}

	//请求店铺推荐拼团
	private void getgbList() {
		JSONObject jsObj = new JSONObject();
		try {
			// Requests the first page of six recommended group items from the product's shop;
			// companyid is set before this runs because only initGroupBuy calls it.
			jsObj.put("companyid", companyid);
			jsObj.put("recommend", 1);
			jsObj.put("page", 1);
			jsObj.put("size", 6);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/rebate/company");
	}

	private void initGroupBuy() {
		// Vertical scrolling is turned off so the three-column grid does not scroll by itself
		// inside the page's scroll view.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};
		gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //设置为垂直布局，这也是默认的
		mHRecomRlv.setLayoutManager(gridLayoutManager);
		// A new list and adapter are built on every product reply, replacing any from an earlier
		// resume.
		gbList = new ArrayList<>();
		rlvAdapter = new CXNewGroupRlvAdapter(this, gbList);
		mHRecomRlv.setAdapter(rlvAdapter);
		rlvAdapter.setOnItemClickLitener(new CXNewGroupRlvAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				// The modulo keeps the index inside the list; with six items, position 7 maps to
				// item 1.
				FetchHotProductResult.DataBean goodListDataTemp = gbList.get(position % gbList.size());
				GpbuyDetailHActivity.gotoActivity(GpbuyDetailHActivity.this, goodListDataTemp.getId());
			}
		});
		// The reply fills gbList through the /rebate/company branch of handleReturnObj.
		getgbList();
	}


	@Override
	protected void onDestroy() {

		// Unregistering before super.onDestroy stops replies from reaching onRefresh once the
		// activity is torn down.
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.yfeed_detail, menu);
		return true;
	}

	public static void gotoActivity(Activity con, int gpId) {
		Intent intent = new Intent(con, GpbuyDetailHActivity.class);
		// The "gpId" key must match the one read in onCreate, or the screen loads id 0.
		intent.putExtra("gpId", gpId);
		con.startActivity(intent);
	}

	@Override
	public void onRefresh(Object obj) {
		// Only a Message whose what is 0 is handled; its obj must be a Bundle carrying "apiName"
		// and "apiContent".
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			if (msg.what == 0) {
				handleReturnObj((Bundle) msg.obj);
			}
		}
	}

	private void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		// Compares apiName against the request paths posted by this activity, so each reply is
		// parsed into the bean type for its request.
		if(apiName.equals("/rebate/load")) {
			Gson gson = new Gson();
			groupResult = gson.fromJson(apiResult, FetchProductDetailsResult.class);
			// Fields are copied before initData and initGroupBuy run, because getgbList reads
			// companyid and the join handler reads type and start.
			if (groupResult.getData() != null) {
//				赋值
				companyid = groupResult.getData().getCompanyid();
				number = groupResult.getData().getNumber();
				type = groupResult.getData().getType();
				start = groupResult.getData().getStatus();
				initData();
				initGroupBuy();
				// When structured contents exist, the web view is hidden and every group is
				// expanded; three contents call expandGroup for 0, 1 and 2.
				if(groupResult.getData().getContents() !=null && groupResult.getData().getContents().size() > 0) {
					webView.setVisibility(View.GONE);
					contentList.clear();
					contentList.addAll(groupResult.getData().getContents());
					expandAdapter.notifyDataSetChanged();
					int l = contentList.size();
					for (int i = 0; i < l; i++) {
						exListView.expandGroup(i);
					}
				}
			}
		} else if(apiName.equals("/user/load")) {
			Gson gson = new Gson();
			LoadProfileResult listResult = gson.fromJson(apiResult, LoadProfileResult.class);
			if(listResult.getData() != null) {
				gotoChat(listResult.getData());
			}

		} else if(apiName.equals("/rebate/company")) {
			Gson gson = new Gson();
			FetchHotProductResult listResult = gson.fromJson(apiResult, FetchHotProductResult.class);
			if (listResult.getData() != null) {
				gbList.clear();
				gbList.addAll(listResult.getData());
				rlvAdapter.notifyDataSetChanged();
			}
		} else if (apiName.equals("/rebate/record")) {
			Gson gson = new Gson();
			FetchJoinGpUsersResult joinGpUsersResult = gson.fromJson(apiResult, FetchJoinGpUsersResult.class);
			if (joinGpUsersResult.getData() != null) {
				// buyType controls the join button: 0 shows the group price and "join now", and 1
				// hides the price and shows "share with friends".
				buyType = joinGpUsersResult.getData().getBuyed();   // 0/1  未参团/已参团
				recordId = joinGpUsersResult.getData().getId();
				if(buyType == 0) {
					groupPriceTv.setVisibility(View.VISIBLE);
					groupMsgTv.setText("立即参团");
				} else {
					groupPriceTv.setVisibility(View.GONE);
					groupMsgTv.setText("分享好友");
				}

				//参团小伙伴
				joinUserList.clear();
				joinUserList.addAll(joinGpUsersResult.getData().getBuys());
				joinUsersAdapter.notifyDataSetChanged();
				// Shows the count of joiners returned in this reply.
				joinNumTv.setText(joinUserList.size()+"");
				//需要刷新数据的地方
				if (groupResult != null && groupResult.getData()!=null) {
					surplusNumTv.setText((groupResult.getData().getNumber() - joinUserList.size())+"");
				}
				//判断是否有小伙伴
				if(joinUserList.size() < 1) {
					joinUserLL.setVisibility(View.GONE);
				} else {
					joinUserLL.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	/**
	 * 跳转聊天界面
	 * @param profileSer Profile
	 */
	void gotoChat(Profile profileSer){
		// Passes the partner's uid as a string, a User built from the loaded profile, the stored
		// token and the user's own uid to the chat screen.
		Intent intent=new Intent(this, NewChatActivity.class);
		intent.putExtra("product", true);
		intent.putExtra("chatUserId", profileSer.getUid()+"");
		User userS=new User();
		userS.setAvatar(profileSer.getAvatar());
		userS.setNickname(profileSer.getNickname());
		userS.setRole(profileSer.getRole());
		userS.setUid((int)profileSer.getUid());
		intent.putExtra("chatUserName", userS);
		intent.putExtra("userToken", DataManager.getInstance().getToken());
		Profile profile = DataManager.getInstance().getProfile();
		intent.putExtra("selfId", profile.getUid()+"");
		startActivity(intent);
	}





	@Override
	public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
		// Fades the header with scroll offset t. At t <= 0 the header is transparent and the title
		// hidden, and at t >= mHeight it is opaque white.
		if(t <= 0) {  //设置标题的背景颜色
			mHeaderContent.setBackgroundColor(Color.argb(0, 0x30, 0x3F, 0x9F));
			findViewById(R.id.textView1).setVisibility(View.GONE);
		} else if(t > 0 && t < mHeight) { //滑动过程中渐变
			// The branch runs only for 0 < t < mHeight, so mHeight is positive here. With mHeight
			// 600 and t 150, scale is 0.25 and alpha 63.75, cast to 63 for both the title and the
			// white background.
			float scale = (float) t / mHeight;
			float alpha =  (255 * scale);
			findViewById(R.id.textView1).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.textView1)).setTextColor(Color.argb((int) alpha, 0x00, 0x00, 0x00));
			mHeaderContent.setBackgroundColor(Color.argb((int) alpha, 0xFF, 0xFF, 0xFF));
		} else {    //过界后固定透明度
			// Past the fade range the header stays fully opaque white and the title stays visible,
			// with its colour left at the last value set while fading.
			mHeaderContent.setBackgroundColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
			findViewById(R.id.textView1).setVisibility(View.VISIBLE);
		}
	}

}
