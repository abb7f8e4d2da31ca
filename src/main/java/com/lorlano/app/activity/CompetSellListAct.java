/*
 * Lists pets on sale in a pull-to-refresh grid, ten per page, under a header built from the cached
 * profile and a sales count. onCreate asks for page one of "/dog/insale_list" and for
 * "/dog/onsale_count". Both replies come back through onMessage, which passes only those tagged
 * with this activity to handleReturnObj. The refresh listener and handleReturnObj share pageIndex,
 * isFresh and isLoad: a refresh restarts at page 1 and makes the next reply replace the list,
 * while load-more appends the next page. Tapping an item opens its detail screen, and the header
 * share button builds share data from the cached profile.
 */
package com.lorlano.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.R;
import com.lorlano.app.YMyFeedsActivity;
import com.lorlano.app.activity.yelj.ShareFeedActivity;
import com.lorlano.app.adapter.CompetSellListAda;
import com.lorlano.app.bean.FetchPetsResult;
import com.lorlano.app.bean.FetchSaleCount;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.noscrollview.NoScrollGridView;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CompetSellListAct extends EventBusAct {//在售
	private CompetSellListAda adapter;
	/**
	 * Backs the adapter and is changed in place, so every change needs notifyDataSetChanged. Item
	 * clicks read it by position.
	 */
	private List<PetInfo> chongxinbuyList;
	private NoScrollGridView chongxinbuyListView;
	PullToRefreshLayout pullToRefreshLayout;

	@InjectView(R.id.bg_iv)
	ImageView bgIv;//背景
	@InjectView(R.id.avatar)
	ImageView avatar;//头像
	@InjectView(R.id.name)
	TextView name;
	@InjectView(R.id.sellnumber)
	TextView sellnumber;//销量
	@InjectView(R.id.fedTv)
	TextView fedTv;

	/**
	 * Page to request next. It starts at 1, a refresh sets it back to 1, and each load-more raises
	 * it by one.
	 */
	int pageIndex = 1;
	/**
	 * Set by a pull refresh so that the next reply with data replaces the list instead of adding
	 * to it.
	 */
	boolean isFresh = false;
	/**
	 * True while a load-more request is waiting for its reply; it blocks a second load-more until
	 * a reply clears it.
	 */
	boolean isLoad = false;

	/**
	 * Last sale count received; it stays 0 if no count reply has carried data.
	 */
	double sellCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compet_sell_list);
		ButterKnife.inject(this);
		LogUtil.log("CompetSellListAct");
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
		chongxinbuyListView = (NoScrollGridView) findViewById(R.id.petList);
		chongxinbuyList = new ArrayList<PetInfo>();
		adapter = new CompetSellListAda(this, getLayoutInflater(),
				chongxinbuyList);
		chongxinbuyListView.setAdapter(adapter);
		chongxinbuyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The grid position is used as an index into the same list the adapter was given.
				ComPetDetaiAct.gotoActivity(CompetSellListAct.this, chongxinbuyList.get(i));
			}
		});
		// The header below comes from the profile cached in DataManager, not from a network reply;
		// the name is set only when a company is attached.
		getNetData();
		Profile mProfile = DataManager.getInstance().getProfile();
		if (mProfile.getTopicPic() != null) {
			String urlPic = mProfile.getTopicPic();
			ImageOptions imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.petbbg).setFailureDrawableId(R.drawable.petbbg).build();
			x.image().bind(bgIv, urlPic, imageOptions);
		}
		if (mProfile.getAvatar() != null) {
			String urlPic = mProfile.getAvatar();
			ImageOptions imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.avatar).setFailureDrawableId(R.drawable.avatar).setCircular(true).build();
			x.image().bind(avatar, urlPic, imageOptions);
		}
		if (mProfile.getCompany() != null) {
			name.setText(""+mProfile.getCompany().name);
		}
		getData();
		findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CompetSellListAct.this.finish();
			}
		});
		findViewById(R.id.fedTv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(CompetSellListAct.this, YMyFeedsActivity.class));
			}
		});
	}

	private void getData() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("petid", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyUtils.postNewServer(this, jsObj, "/dog/onsale_count", this);
	}

	private void getNetData() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("state", 0);
			// page comes from pageIndex, so callers set it before the call. For example, two
			// successful load-mores after a refresh take it from 1 to 2 and then to 3.
			jsObj.put("page", pageIndex);
			jsObj.put("size", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyUtils.postNewServer(this, jsObj, "/dog/insale_list", this);
	}


	@OnClick(R.id.header_right)
	public void onClick() {
		// Reads the cached profile at tap time. The share text is the nickname plus "-PetShare",
		// and the link carries the uid.
		Profile mProfile = DataManager.getInstance().getProfile();
		ShareContentData shareContentData = new ShareContentData();
		shareContentData.setUserId(mProfile.getUid());
		shareContentData.setSharePicUrl(mProfile.getAvatar());
		shareContentData.setShareContent(mProfile.getNickname()+"-PetShare");
		shareContentData.setShareUrl("http://app.example/dog/kennel_share?uid=" + mProfile.getUid());
		shareContentData.setOriginalId(null);
		shareContentData.setShareWechatUrl(null);
		ShareFeedActivity.gotoActivity(CompetSellListAct.this, shareContentData, 2);
	}


	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetResult event) {
		// Only replies tagged with this activity are handled; other replies on the bus belong to
		// other screens.
		if (event.obj.equals(this)) {
			handleReturnObj(event.apiString, event.resultString);
		}
	}

	@Override
	void handleReturnObj(String apiName, String apiResult) {
		// Both indicators are finished on every reply, including the count reply, because the code
		// does not track which gesture started the request.
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		LogUtil.log(apiResult);
		if (apiName.equals("/dog/insale_list")) {
			Gson gson = new Gson();
			FetchPetsResult loginResultInfos = gson.fromJson(apiResult,
					FetchPetsResult.class);
			// When data is null, isLoad is cleared and pageIndex stepped back, so the next
			// load-more asks for the same page again.
			if (loginResultInfos.getData() != null) {
				// If a refresh reply has no data, isFresh stays true and the old list is kept
				// until a later reply with data clears it.
				if (isFresh) {
					chongxinbuyList.clear();
					isFresh = false;
				}
				isLoad = false;
				chongxinbuyList.addAll(loginResultInfos.getData());
				adapter.notifyDataSetChanged();
				showNodaView();
			} else if (isLoad) {
				pageIndex--;
				isLoad = false;
			}
		} else if (apiName.equals("/dog/onsale_count")) {
			Gson gson = new Gson();
			FetchSaleCount loginResultInfos = gson.fromJson(apiResult,
					FetchSaleCount.class);
			if (loginResultInfos!= null && loginResultInfos.getData()!=null) {
				// The value is cast to Double, the type Gson gives untyped JSON numbers. The int
				// cast below drops the fraction, so 12.0 shows as "销量  12".
				sellCount = (Double) loginResultInfos.getData().get("count");
			}
			// The label is set even when the reply has no data, in which case it shows the
			// previous count or 0.
			sellnumber.setText("销量  "+(int)sellCount);
		}
	}

	void showNodaView() {
		// Called only after a reply with data. An empty list hides the grid and shows the no-data
		// panel in its place.
		if (chongxinbuyList.size() < 1) {
			findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
			String msgTemp = "暂无宠物";
			((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
			LogUtil.log(msgTemp);
			chongxinbuyListView.setVisibility(View.GONE);
		} else {
			findViewById(R.id.nodata_rl).setVisibility(View.GONE);
			chongxinbuyListView.setVisibility(View.VISIBLE);
		}
	}

	class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// isLoad is not touched here; the next reply that carries data clears it.
			pageIndex = 1;
			isFresh = true;
			getNetData();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// pageIndex is raised before the request; a reply without data steps it back, so the
			// next load-more asks for that page again.
			if (!isLoad) {
				isLoad = true;
				pageIndex++;
				getNetData();
			}
		}
	}

}
