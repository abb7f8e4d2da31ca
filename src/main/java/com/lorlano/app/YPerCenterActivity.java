/*
 * Shows another user's profile page with an avatar and nickname header, six count fields, a follow
 * toggle, a chat button and two tabs backed by lazily created fragments. The User arrives in the
 * launching intent, and feedInfo is read first because every later step uses it. onCreate then
 * wires the views, shows the first tab and posts a profile load. Server results come back through
 * onRefresh, either as a Bundle for the follow call or as a Message whose payload doFetch turns
 * into the counts. The friendship value in feedInfo is changed locally on each follow tap and read
 * again when the follow result arrives, to pick the toast.
 */
package com.lorlano.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.chat.contrib.ui.view.BorderScrollView;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.fragment.yelj.OtherFeedsFragment;
import com.lorlano.app.fragment.yelj.OtherPetsFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YPerCenterActivity extends FragmentActivity implements
		View.OnClickListener, OnUIRefresh {
	// 统计数字
	private TextView me_photo; // 羽迷照片
	private TextView me_follow;// 羽迷关注
	private TextView me_fans;// 羽迷粉丝
	private TextView me_zaned;// 羽迷收到的赞
	private TextView me_trends;// 羽迷动态
	private TextView me_pet;// 羽迷爱宠
	int index = 0;// 当前选中状态

	private RelativeLayout Tab1;
	private RelativeLayout Tab2;
	private ImageView avatar_1;// 围观内容的头像以及头像下方信息
	private TextView alias_1;// 围观的内容的昵称；
	private ImageView image1;
	private ImageView image2;
	private ImageView fanhuizc;
	private View followview;
	private LinearLayout attentionRl;// 关注的按钮

	private RelativeLayout chatRl;

	private View clawView;
	private TextView left_attention;

	BorderScrollView borderScrollView;
	BitmapUtils bitmapUtils;

	public YPerCenterActivity() {
	}

	private OtherFeedsFragment noteTab;
	private OtherPetsFragment fileTab;

	private User feedInfo;
	private int xxx = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Null is passed instead of savedInstanceState, so no saved fragment state is restored and
		// setSelect always builds the tab fragments anew.
		super.onCreate(null);
		setContentView(R.layout.activity_yper_center);

		Intent intent = getIntent();
		// Throws if the intent has no extras; gotoActivity is the shown way to supply the
		// "feedInfo" entry.
		feedInfo = (User) intent.getExtras().getSerializable("feedInfo");

		Tab1 = (RelativeLayout) findViewById(R.id.center_left);
		Tab2 = (RelativeLayout) findViewById(R.id.center_right);

		image1 = (ImageView) findViewById(R.id.center_left_im);
		image2 = (ImageView) findViewById(R.id.center_right_im);

		me_photo = (TextView) findViewById(R.id.me_photo);
		me_follow = (TextView) findViewById(R.id.me_follow);
		me_fans = (TextView) findViewById(R.id.me_fans);
		me_zaned = (TextView) findViewById(R.id.me_zaned);
		me_trends = (TextView) findViewById(R.id.trends_count);
		me_pet = (TextView) findViewById(R.id.pet_count);

		fanhuizc = (ImageView) findViewById(R.id.fanhuizc);

		// 关注图标的设置
		followview = findViewById(R.id.attentionRl_1);
		clawView = findViewById(R.id.claw);
		left_attention = (TextView) findViewById(R.id.left_attention);

		Tab1.setOnClickListener(this);

		avatar_1 = (ImageView) findViewById(R.id.avatar_1);

		alias_1 = (TextView) findViewById(R.id.alias_1);

		Tab2.setOnClickListener(this);

		attentionRl = (LinearLayout) findViewById(R.id.attentionRl_1);

		chatRl = (RelativeLayout) findViewById(R.id.chatRl);

		borderScrollView = (BorderScrollView) findViewById(R.id.bsView);
		borderScrollView
				.setOnBorderListener(new BorderScrollView.OnBorderListener() {

					@Override
					public void onTop() {
					}

					@Override
					public void onBottom() {
						// noteTab is already set by setSelect(0) in onCreate, before any scroll
						// callback can fire. Paging happens only while the feeds tab is showing,
						// never for the pets tab.
						if (noteTab.isVisible()) {
							noteTab.loadMore(feedInfo.getUid(),
									YPerCenterActivity.this);
						}
					}
				});

		fanhuizc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				YPerCenterActivity.this.finish();

			}
		});
		attentionRl.setOnClickListener(this);
		chatRl.setOnClickListener(this);

		setSelect(0);// 默认进入到羽食界面

		// Replaces the listener set on chatRl above. Chat taps land here, so the activity's
		// onClick never sees this view.
		findViewById(R.id.chatRl).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(YPerCenterActivity.this,
								NewChatActivity.class);
						User userTemp = feedInfo;
						com.avoscloud.chat.contrib.entity.User userS = new com.avoscloud.chat.contrib.entity.User();
						userS.setAvatar(userTemp.getAvatar());
						userS.setNickname(userTemp.getNickname());
						userS.setUid(userTemp.getUid());
						// The other user's id is sent as a string, and their avatar, nickname and
						// uid are copied into the chat library's own User type.
						intent.putExtra("chatUserId", userTemp.getUid() + "");// 对方的id
						intent.putExtra("chatUserName", userS);
						intent.putExtra("userToken", DataManager.getInstance().getToken());
						Profile profile = DataManager.getInstance().getProfile();
						intent.putExtra("selfId", profile.getUid() + "");
						LogUtil.log(profile.getUid() + ";selftuid");
						startActivity(intent);
					}
				});

        initHeadView();
        // Paired with the unregister call in onDestroy.
        Utils.registerUIHandler(this);
        getPerData();
        initAttentionView();

	}

	private void initAttentionView() {
        // Friendship values 1 and 3 both count as already followed; any other value shows the
        // follow button with the claw icon.
        if (feedInfo.getFriendship() == 1 || feedInfo.getFriendship() == 3) {
			// 更新按钮
            followview.setBackgroundResource(R.drawable.new_can_att);
			clawView.setVisibility(View.GONE);
			left_attention.setText(getResources().getString(R.string.unfollow));
		} else {
			// 更新按钮
			followview.setBackgroundResource(R.drawable.new_attention);
			clawView.setVisibility(View.VISIBLE);
			left_attention.setText(getResources().getString(R.string.follow));
		}
	}

	private void getPerData() {
		JSONObject jsObj = new JSONObject();
		try {

			jsObj.put("uid", feedInfo.getUid());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Posts {"uid": <id>} under the api name "load", with no view or callback argument, unlike
		// postAttention. doFetch acts on a result only when its apiName is "load".
		MyUtils.postToServer(this, jsObj, null, "/user/",
				"load");
	}

	private void initHeadView() {
		avatar_1.setTag(feedInfo.getAvatar());
		ImageUtils.loadCircleImage(feedInfo.getAvatar(), avatar_1, 177, 177);
		alias_1.setText(feedInfo.getNickname());
	}

	private void hideFragment(FragmentTransaction transaction) {
		// Either fragment may still be null if its tab has never been opened, so each is hidden
		// only if it exists.
		if (noteTab != null) {
			transaction.hide(noteTab);
		}
		if (fileTab != null) {
			transaction.hide(fileTab);
		}
	}

	protected void onDestroy() {
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}

	private void setSelect(int position) {

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Both existing fragments are hidden before one is shown, so only the selected tab is
		// visible after the commit.
		hideFragment(transaction);
		switch (position) {
		case 0:
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.INVISIBLE);
			index = 0;
			// Each fragment is created, added and asked for its first page (argument 0) only once.
			// Later selections just show it again, so its loaded list is kept.
			if (noteTab == null) {
				// 防止重复被初始化
				noteTab = new OtherFeedsFragment();
				transaction.add(R.id.linearlayout, noteTab);
				noteTab.getFeedList(0, feedInfo.getUid(),
						YPerCenterActivity.this);
			}
			// Only the feeds tab takes focus; the pets branch does not.
			Tab1.setFocusable(true);
			Tab1.setFocusableInTouchMode(true);
			Tab1.requestFocus();
			transaction.show(noteTab);
			break;

		case 1:
			image2.setVisibility(View.VISIBLE);
			image1.setVisibility(View.INVISIBLE);
			index = 1;
			if (fileTab == null) {
				// 防止重复被初始化
				fileTab = new OtherPetsFragment();
				transaction.add(R.id.linearlayout, fileTab);
				fileTab.getFeedList(0, feedInfo.getUid(),
						YPerCenterActivity.this);
			}

			transaction.show(fileTab);
			break;
		}
		transaction.commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.yper_center, menu);
		return true;
	}

	@Override
	public void onClick(View v) {

		if (v == Tab1) {
			setSelect(0);
		} else if (v == Tab2) {
			setSelect(1);
		} else if (v == attentionRl) {
            // The UI and feedInfo change before the request is sent, without waiting for the
            // server. Example: friendship 0 becomes 1 and type 0 is posted; friendship 3 becomes 0
            // and type 1 is posted.
            if (feedInfo.getFriendship() != 1 && feedInfo.getFriendship() != 3) {
				// 更新按钮
                followview.setBackgroundResource(R.drawable.new_can_att);
				clawView.setVisibility(View.GONE);
				left_attention.setText(getResources().getString(R.string.unfollow));
				feedInfo.setFriendship(1);
				postAttention(feedInfo.getUid(), 0, v);
			} else {
				// 更新按钮
				followview.setBackgroundResource(R.drawable.new_attention);
				clawView.setVisibility(View.VISIBLE);
				left_attention
						.setText(getResources().getString(R.string.follow));
				feedInfo.setFriendship(0);
				postAttention(feedInfo.getUid(), 1, v);
			}
		}

	}

	protected void postAttention(int uid, int type, View v) {

		JSONObject jsObj = new JSONObject();
		try {

			jsObj.put("uid", uid);
			jsObj.put("type", type);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Unlike getPerData, the tapped view and this activity are passed along with the "add" api
		// name.
		MyUtils.postToServer(this, jsObj, v, "/friend/",
				"add", this);

	}

	/**
	 * 跳转到用户个人中心界面
	 * */
	public static void gotoActivity(Activity con, User feedInfo) {

		// The User goes in under the "feedInfo" key that onCreate reads.
		Intent intent = new Intent(con, YPerCenterActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("feedInfo", feedInfo);
		intent.putExtras(mBundle);

		con.startActivity(intent);
	}

	@Override
	public void onRefresh(Object obj) {
		// 判断是否为关注接口的返回
		if (obj != null && obj instanceof Bundle) {
			Bundle bundleTemp = (Bundle) obj;
			String apiName = bundleTemp.getString("apiName");
			bundleTemp.getString("apiContent");
			// The toast reads the friendship value already changed in onClick. So after a follow
			// tap (value now 1) it reports a successful follow, and after an unfollow tap (value
			// now 0) it reports a successful cancel.
			if (apiName.equals("add")) {
                if (feedInfo.getFriendship() == 1
                        || feedInfo.getFriendship() == 3) {// 已关注
					T.showShort(this, getResources().getString(R.string.msg_attention_suc));
				} else {// 已取消关注
					T.showShort(this, getResources().getString(R.string.msg_attention_cancel_suc));
				}

			}
		} else if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			switch (msg.what) {
			// Only what == 0 is handled; msg.obj must be a Bundle carrying apiName and apiContent,
			// or doFetch will fail.
			case 0:
				doFetch(msg.obj);
				break;
			}
		}

	}

	private void doFetch(Object obj) {
		Bundle bundleTemp = (Bundle) obj;
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		// 判断是否为加载资料接口的返回
		if (apiName.equals("load")) {
			Gson gson = new Gson();

			// Gson returns null for a null or empty JSON string, which the check below skips; a
			// JSON parse error is not caught here.
			LoadProfileResult listResult = gson.fromJson(apiResult,
					LoadProfileResult.class);

			// 加载用户信息
			if (listResult != null) {
				Profile profile = listResult.getData();
				// Each count is turned into text by string concatenation, because setText with an
				// int would be read as a resource id.
				me_photo.setText(profile.getCount().picCount + "");
				me_follow.setText(profile.getCount().friendCount + "");
				me_fans.setText(profile.getCount().fansCount + "");
				me_zaned.setText(profile.getCount().zanCount + "");
				me_trends.setText(profile.getCount().feedCount + "");
				me_pet.setText(profile.getCount().petCount + "");
			}

		}
	}

}
