/*
 * Shows the user's referral reward screen: onCreate posts two server requests, and their replies
 * come back later through onRefresh as Message objects carrying a Bundle with "apiName" and
 * "apiContent". handleReturnObj picks a branch by endpoint path. The recommend reply fills the QR
 * code and mobile number, sets the share text and picture, and only then wires the share buttons.
 * The share methods read the shared fields shareContent, shareUrl and sharePicUrl, configure the
 * Umeng social service for one platform, and close the screen when the platform reports code 200.
 * Registration as a UI handler in onCreate is paired with unregistration in onDestroy.
 */
package com.lorlano.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlano.app.Consts;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.PublishPetShareAct;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.FetchAssertResult;
import com.lorlano.app.bean.FetchPullUserResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.AssertData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class RecommenPrizeActivity extends Activity implements OnClickListener, OnUIRefresh {
	/**
	 * Feed being shared, reported or deleted; initShareContent, checkSelf, handleDel, handleReport
	 * and the delete reply all dereference it without a null check.
	 */
	FeedInfo feedInfo;
	/**
	 * Pet share data read by the fromWh 1 branch of initShareContent and by the cx_friend click,
	 * where a pet id of 0 means no pet is selected.
	 */
	ShareContentData shareData;
	/**
	 * Selects the source for initShareContent: 0 builds from feedInfo, 1 from shareData, and any
	 * other value leaves the share fields as they are.
	 */
	int fromWh = 0;
	/**
	 * The share fields start empty; every share method attaches an image only when sharePicUrl is
	 * not "".
	 */
	String shareUrl = "";
	String shareContent = "";
	String sharePicUrl = "";
	/**
	 * True when the feed author's uid matches the logged-in uid; it picks delete or report in
	 * handleTvChan and in the share_report click.
	 */
	boolean isSelf = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_recommen_prize);
		// Registers this screen to receive asynchronous server replies in onRefresh; onDestroy
		// must unregister it.
		Utils.registerUIHandler(this);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.my_recommen).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowHtmlActivity.gotoActivity(RecommenPrizeActivity.this, "http://sev.petshare.example/fanli", "返利规则");
			}
		});
		findViewById(R.id.recom_ll).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RecommenPrizeActivity.this,MyRecommnActivity.class));
			}
		});
		findViewById(R.id.recompric_ll).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the profile at click time, so getUid() assumes a logged-in profile is
				// present.
				Profile profile = DataManager.getInstance().getProfile();
				AssertListActivity.gotoActivity(RecommenPrizeActivity.this, profile.getUid(),"收支明细");
			}
		});
		// Both requests only send; their results are matched in handleReturnObj by the same path
		// strings, so a path changed here must be changed there too.
		getNetData();
		getNetDetailData();
	}
	
	/**
	 * Requests the gift summary with size 10; the reply fills the pulled-user count and total
	 * profit.
	 */
	private void getNetDetailData() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("size", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/profit/recommend/gift");
	}
	
	/**
	 * Requests the referral data with size 10; its reply supplies the QR code, mobile number and
	 * share picture and is what enables the share buttons.
	 */
	private void getNetData() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("size", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/profit/recommend");
	}

	/**
	 * Fills the three share fields. In case 0 the text falls back to a default when the feed
	 * content is null, and the URL is built from the author uid and feed id: uid 7 and fid 42 give
	 * "...?uid=7&feedid=42". Type 0 feeds use the first photo only if at least one exists,
	 * otherwise sharePicUrl keeps its value. Other types use the card photo.
	 */
	private void initShareContent() {
		switch (fromWh) {
		case 0:
			if (feedInfo.getContent() == null) {
				shareContent = "快乐分享";
			} else {
				shareContent = feedInfo.getContent();
			}
			shareUrl = "http://www.petshare.example/feed/share?uid="
					+ feedInfo.getUser().getUid() + "&feedid="
					+ feedInfo.getFid();
			if (feedInfo.getType() == 0) {
				if(feedInfo.getPhotos().size()>0){
				sharePicUrl = feedInfo.getPhotos().get(0).getPhoto();
				}
			} else {
				sharePicUrl = feedInfo.getCard().getPhoto();
			}
			break;
		case 1:
			shareContent = "快乐分享";
			shareUrl = "http://www.petshare.example/dog/share?uid="
					+ shareData.getUserId() + "&dogid="
					+ shareData.getPetId();
			sharePicUrl = shareData.getSharePicUrl();
			break;

		default:
			break;
		}

	}

	@SuppressLint("NewApi")
	void handleTvChan() {
		TextView tvCha = (TextView) findViewById(R.id.chage_tv);
		if (isSelf) {
			tvCha.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.feed_del), null, null);
			tvCha.setText("删除");
		} else {
			tvCha.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.feed_report), null,
					null);
			tvCha.setText("举报");
		}
	}

	/**
	 * Asks for confirmation before deleting: only the positive button calls handleDel, the
	 * negative one just dismisses.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否确认删除此动态？");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						handleDel();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Sends the feed id as a string; the /feed/delete branch of handleReturnObj handles the reply.
	 */
	void handleDel() {
		JSONObject jsObj = new JSONObject();

		try {
			jsObj.put("fid", "" + feedInfo.getFid());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyUtils.postToServer(this, jsObj, null, "/feed/delete");
	}

	/**
	 * Recomputes isSelf from the current profile and refreshes the label, so it must run after
	 * feedInfo is set.
	 */
	private void checkSelf() {
		long selfUid = DataManager.getInstance().getProfile().getUid();
		if (feedInfo.getUser().getUid() == selfUid) {
			isSelf = true;
		} else {
			isSelf = false;
		}
		handleTvChan();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so no reply is delivered to a destroyed screen.
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.share_feed, menu);
		return true;
	}

	/**
	 * Both launchers use request code 550; the delete reply returns RESULT_OK to that caller.
	 */
	public static void gotoActivity(Activity context, FeedInfo feedInfo) {
		Intent intent = new Intent(context, RecommenPrizeActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("feedInfo", feedInfo);
		intent.putExtras(mBundle);
		context.startActivityForResult(intent, 550);
	}

	/**
	 * Passes the pet data in the bundle and the fromWh selector as a separate int extra.
	 */
	public static void gotoActivity(Activity context,
			ShareContentData shareData, int fromWh) {
		Intent intent = new Intent(context, RecommenPrizeActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("shareData", shareData);
		intent.putExtras(mBundle);
		intent.putExtra("fromWh", fromWh);
		context.startActivityForResult(intent, 550);
	}

	/**
	 * Registers the QQ SSO handler, builds QQ content from the shared fields and posts it through
	 * the "com.umeng.share" service. The screen finishes only when onComplete reports eCode 200;
	 * any other code leaves it open. Toasts use the application context.
	 */
	void handleQQShare() {

		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		String appID = Consts.APP_ID_QQ;
		String appSecret = Consts.APP_SECRET_QQ;
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appID, appSecret);
		qqSsoHandler.addToSocialSDK();

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);

		qqShareContent.setTitle("汪星健康服务--QQ");
		if (!"".equals(sharePicUrl))
			qqShareContent.setShareImage(new UMImage(getApplicationContext(),
					sharePicUrl));

		qqShareContent.setTargetUrl(shareUrl);
		mController.setShareMedia(qqShareContent);
		// 分享

		final Context mContext = getApplicationContext();
		mController.postShare(getApplicationContext(), SHARE_MEDIA.QQ,
				new SnsPostListener() {

					@Override
					public void onStart() {
						Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == 200) {
							finish();
						}
					}
				});
	}

	/**
	 * Same flow as handleQQShare, but registers the QZone handler and posts to QZONE; it is
	 * reached from share_qq_zone in initListen and from qq_zone in onClick.
	 */
	void handleQQZoneShare() {
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		String appID = Consts.APP_ID_QQ;
		String appSecret = Consts.APP_SECRET_QQ;
		QZoneSsoHandler qqSsoHandler = new QZoneSsoHandler(this, appID,
				appSecret);
		qqSsoHandler.addToSocialSDK();
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setTitle("汪星健康服务--QQ空间");
		if (!"".equals(sharePicUrl))
			qzone.setShareImage(new UMImage(getApplicationContext(), sharePicUrl));
		qzone.setTargetUrl(shareUrl);

		mController.setShareMedia(qzone);
		// 分享

		final Context mContext = getApplicationContext();
		mController.postShare(getApplicationContext(), SHARE_MEDIA.QZONE,
				new SnsPostListener() {

					@Override
					public void onStart() {
						Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == 200) {
							finish();
						}
					}
				});
	}

	/**
	 * Handles clicks for views that route to this activity; IDs without a case are ignored.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.share_good:
			handleShare(0);
			break;
		case R.id.share_qq:
			handleQQShare();
			break;
		case R.id.share_friend:
			handleShare(1);
			break;
		case R.id.qq_zone:
			handleQQZoneShare();
			break;
		case R.id.cx_friend:
			// A pet id of 0 shows a toast and stays on the screen; otherwise the publish screen
			// opens and this one finishes.
			if (shareData.getPetId() == 0) {
				T.showShort(getApplicationContext(), "没有宠物被选中！");
			} else {
				PublishPetShareAct.gotoActivity(this,
						shareData.getPetIcon(), shareData.getPetId(),
						shareData.getPetName());
				finish();
			}
			break;
		case R.id.share_report:
			// One's own feed is deleted only after confirmation, while a report on someone else's
			// feed is sent at once.
			if (isSelf) {
				dialog();
			} else {
				handleReport();
			}
			break;
		case R.id.cancel_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Report payload: type 1, the feed id as a string under "relationid", and fixed content; the
	 * reply shows a toast and finishes.
	 */
	private void handleReport() {
		JSONObject jsObj = new JSONObject();

		try {
			jsObj.put("type", 1);
			jsObj.put("relationid", "" + feedInfo.getFid());
			jsObj.put("content", "report");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyUtils.postToServer(this, jsObj, null, "/feedback/save");
	}

	/**
	 * fromW 0 shares to a WeChat friend and 1 to WeChat Moments, which also registers a second
	 * handler with setToCircle(true). Only these two values set share content and a platform
	 * before postShare.
	 */
	void handleShare(int fromW) {
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		String appID = Consts.APP_ID;
		String appSecret = Consts.APP_SECRET;
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.addToSocialSDK();
		// Platform passed to postShare; only the switch below assigns it.
		SHARE_MEDIA tempPar = null;

		switch (fromW) {
		case 0:
			// 设置微信好友分享内容
			Log.i("way", "handleShare: " + shareContent + " --> " + shareUrl
					+ " --> " + sharePicUrl);
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(shareContent);
			weixinContent.setTitle("生活用微信 养狗用汪星 ");
			weixinContent.setTargetUrl(shareUrl);

			if (!"".equals(sharePicUrl))
				weixinContent.setShareImage(new UMImage(
						getApplicationContext(), sharePicUrl));

			mController.setShareMedia(weixinContent);
			tempPar = SHARE_MEDIA.WEIXIN;
			break;

		case 1:
			// 设置微信朋友圈分享内容
			UMWXHandler wxCircleHandler = new UMWXHandler(this, appID,
					appSecret);
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(shareContent);
			circleMedia.setTitle("生活用微信 养狗用汪星 ");
			if (!"".equals(sharePicUrl))
				circleMedia
						.setShareImage(new UMImage(getApplicationContext(), sharePicUrl));
			circleMedia.setTargetUrl(shareUrl);
			mController.setShareMedia(circleMedia);
			tempPar = SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		default:

			break;
		}

		// 分享
		final Context mContext = getApplicationContext();
		mController.postShare(getApplicationContext(), tempPar,
				new SnsPostListener() {

					@Override
					public void onStart() {
						Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == 200) {
							finish();
						}
					}
				});
	}

	@Override
	public void onRefresh(Object obj) {
		// Only a Message with what 0 and a Bundle payload is processed; all other objects are
		// ignored.
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			int what = msg.what;
			if (what == 0 && msg.obj instanceof Bundle) {
				handleReturnObj((Bundle) msg.obj);
			}
		}
	}

	/**
	 * Dispatches on the endpoint path stored under "apiName"; equals is called on it, so every
	 * reply bundle must carry that key.
	 */
	void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		// Parses the referral reply with Gson. With data present, it binds the QR code image
		// through xUtils, shows the mobile number, sets fixed share text and uses the recommend
		// URL as the share picture. Without data, nothing changes and initListen is not called.
		if (apiName.equals("/profit/recommend")) {
			Gson gson = new Gson();
			FetchAssertResult listResult = gson.fromJson(apiResult,
					FetchAssertResult.class);
			if (listResult.getData() != null) {
				AssertData data = listResult.getData();
				ImageView imageView = (ImageView) findViewById(R.id.qrcode);
				x.image().bind(imageView, data.getQrCode());
				((TextView)findViewById(R.id.code_recomen)).setText(""+data.getMobile());
				shareContent = "我在使用汪星赚狗粮钱，你也来吧！";
				sharePicUrl = data.getRecommendUrl();
				LogUtil.log(sharePicUrl);
				initListen();
			}
		} else if (apiName.equals("/feedback/save")) {
			T.showShort(getApplicationContext(), "举报成功");
			finish();
		} else if (apiName.equals("/feed/delete")) {
			T.showShort(getApplicationContext(), "删除成功");
			// 刷新消息信息
			int what = 40002;
			MainAction.getInstance().sendUIMessage(what, Long.valueOf(feedInfo.getFid()));
			setResult(RESULT_OK);
			finish();
		} else if(apiName.equals("/profit/recommend/gift")){
			Gson gson = new Gson();
			FetchPullUserResult listResult = gson.fromJson(apiResult,
					FetchPullUserResult.class);
			if (listResult.getData() != null) {
				((TextView)findViewById(R.id.pulluser)).setText(""+listResult.getData().getCount());
				if (listResult.getData().getInfo()!= null) {
					((TextView)findViewById(R.id.allProfit)).setText(""+listResult.getData().getInfo().getAllProfit());
				}
			}
		}
	}

	/**
	 * Attaches the share listeners in code once referral data has arrived, so every share uses the
	 * referral text and picture; a repeated reply just replaces them. This uses share_qq_zone,
	 * while onClick uses qq_zone.
	 */
	private void initListen() {
		findViewById(R.id.share_good).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						handleShare(0);
					}
				});

		findViewById(R.id.share_friend).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						handleShare(1);
					}
				});

		findViewById(R.id.share_qq).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						handleQQShare();
					}
				});

		findViewById(R.id.share_qq_zone).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View view) {
						handleQQZoneShare();
					}
				});
	}
}
