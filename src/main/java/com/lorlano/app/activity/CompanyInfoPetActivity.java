/*
 * Shows a company profile screen. On every resume it posts the cached user id to "/user/load".
 * When the reply comes back over the event bus, it fills the name, avatar and counters and stores
 * the profile in DataManager. The bus subscription lasts from onStart to onStop, and onMessage
 * keeps only replies whose obj is this activity. Taps on the rows open other screens; the
 * base-info row is opened for a result, so its return rewrites the name from the profile in
 * memory. mProfile stays null until a reply with data arrives, and the address and share rows
 * allow for that.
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
import com.lorlano.app.activity.yelj.ShareFeedActivity;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.newapp.module.CompPetManagerAct;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CompanyInfoPetActivity extends Activity implements OnUIRefresh {

	@InjectView(R.id.textView_title)
	TextView textViewTitle;
	@InjectView(R.id.avatar)
	ImageView avatar;
	@InjectView(R.id.name)
	TextView tvname;
	@InjectView(R.id.tv_attention)
	TextView tvAttention;
	@InjectView(R.id.tv_fans)
	TextView tvFans;
	@InjectView(R.id.tv_pics)
	TextView tvPics;

	/**
	 * Request code for the base-info editor; onActivityResult compares against it to know that the
	 * returning screen is that editor.
	 */
	int COMINFORESULT = 101;

	@InjectView(R.id.coup_check)
	LinearLayout coupCheck;//优惠卷校验，卖家

	/**
	 * Last profile parsed from a "/user/load" reply. It is null before the first reply with data,
	 * so code reading it has to allow for that.
	 */
	Profile mProfile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_company_info_pet);
		// Must follow setContentView, because injection looks up the views in the layout that was
		// just set.
		ButterKnife.inject(this);
		findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CompanyInfoPetActivity.this.finish();
			}
		});
		coupCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(CompanyInfoPetActivity.this, CompCheckCodeActivity.class));
			}
		});
		// Registration lasts until onDestroy, where the same handler is removed.
		Utils.registerUIHandler(this);
		findViewById(R.id.headll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(CompanyInfoPetActivity.this, CompetSellListAct.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so edits made on other screens are reloaded from
		// the server rather than read from an earlier reply.
		initUserInfo();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The isRegistered check stops a second register call from reaching EventBus, which
		// rejects a subscriber that is registered twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy() {
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}

	@Override
	public void onStop() {
		// Unregistering here rather than in onDestroy pairs with the onStart registration, so the
		// two calls alternate once per start/stop cycle.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	private void initUserInfo() {
		// The request uses the uid cached in DataManager; the reply later replaces that cached
		// profile through saveProfile.
		Profile profileTemp = DataManager.getInstance().getProfile();
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("uid", profileTemp.getUid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This activity is passed both as the context and as the object tagged on the reply, and
		// onMessage compares against that tag.
		MyUtils.postNewServer(this, jsObj, "/user/load", this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetResult event) {
		// Every registered subscriber gets each NetResult, so this check drops replies meant for
		// other screens. ThreadMode.MAIN lets handleReturnObj touch views directly.
		if (event.obj.equals(this)) {
			handleReturnObj(event.apiString, event.resultString);
		}
	}

	/**
	 * Parses the "/user/load" reply, caches the profile app-wide through saveProfile, and fills
	 * the counters, name and avatar. Counts are set only when the reply has a count block.
	 */
	void handleReturnObj(String apiName, String apiResult) {
		if (apiName.equals("/user/load")) {
			Gson gson = new Gson();
			LoadProfileResult listResult = gson.fromJson(apiResult,
					LoadProfileResult.class);
			if (listResult != null && listResult.getData() != null) {
				mProfile = listResult.getData();
				DataManager.getInstance().saveProfile(mProfile);
				if (mProfile.getCount() != null) {
					tvPics.setText("" + mProfile.getCount().picCount);
					tvAttention.setText("" + mProfile.getCount().friendCount);
					tvFans.setText("" + mProfile.getCount().fansCount);
				}
				if (mProfile.getCompany() != null) {
					tvname.setText("" + mProfile.getCompany().name);
				}
				if (mProfile.getAvatar() != null) {
					String urlPic = mProfile.getAvatar();
					// The avatar is cropped round, and me_bg is shown both while it loads and when
					// the load fails.
					ImageOptions imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.me_bg).setFailureDrawableId(R.drawable.me_bg).setCircular(true).build();
					x.image().bind(avatar, urlPic, imageOptions);
				}

			}

		}
	}

	private void getNetData() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("size", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/product/list");
	}

	@Override
	public void onRefresh(Object obj) {
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			if (msg.what == 0) {
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so backing out of the editor also runs reFreshInfo. onResume
		// follows and reloads the profile from the server as well.
		if (requestCode == COMINFORESULT) {
			reFreshInfo();
		}
	}

	/**
	 * Rewrites only the name, from the profile already held in memory; nothing is fetched here.
	 */
	private void reFreshInfo() {
		if (mProfile.getCompany() != null) {
			tvname.setText("" + mProfile.getCompany().name);
		}

	}

	@OnClick({R.id.ll_servitem, R.id.ll_baseinfo, R.id.ll_addr, R.id.ll_companbbs, R.id.ll_sharecomp})
	public void onClick(View view) {
		// All five rows share this handler, and the id of the tapped view picks the screen to
		// open.
		switch (view.getId()) {
			case R.id.ll_baseinfo:
				// Started for a result with COMINFORESULT, so its return goes to onActivityResult.
				startActivityForResult(new Intent(this, ComInfoAddActivity.class), COMINFORESULT);
				break;
			case R.id.ll_servitem:
				startActivity(new Intent(CompanyInfoPetActivity.this, CompPetManagerAct.class));
				break;
			case R.id.ll_addr:
				// Before the first profile reply, or when there is no company, the map screen gets
				// null coordinates instead of the company's longitude and latitude.
				if (mProfile != null && mProfile.getCompany() != null) {
					ShopMapModifyActivity.gotoActivity(this,
							mProfile.getCompany().longtitude, mProfile.getCompany().latitude);
				} else {
					ShopMapModifyActivity.gotoActivity(this, null, null);
				}
				break;
			case R.id.ll_companbbs:
				startActivity(new Intent(CompanyInfoPetActivity.this, CompNoticeActivity.class));
				break;
			case R.id.ll_sharecomp:
				// This depends on mProfile from the first "/user/load" reply. A tap before that
				// reply arrives does nothing.
				if (mProfile == null) {
					break;
				}
				ShareContentData shareContentData = new ShareContentData();
				shareContentData.setUserId(mProfile.getUid());
				shareContentData.setSharePicUrl(mProfile.getAvatar());
				// The share text is the nickname plus "-PetShare", and the share link ends with
				// the same uid.
				shareContentData.setShareContent(mProfile.getNickname()+"-PetShare");
				shareContentData.setShareUrl("http://app.example/dog/kennel_share?uid=" + mProfile.getUid());
				shareContentData.setOriginalId(null);
				shareContentData.setShareWechatUrl(null);
				ShareFeedActivity.gotoActivity(CompanyInfoPetActivity.this, shareContentData, 2);
				break;
		}
	}
}
