/*
 * Shows a share sheet for either a feed post or a prepared ShareContentData. It sends the content
 * to WeChat friends, WeChat Moments, QQ or QZone through the Umeng social SDK, or to a WeChat mini
 * program through the WeChat open SDK. onCreate reads fromWh, then either feedInfo (mode 0) or
 * shareData (modes 1 and 2). initShareContent then derives shareContent, shareUrl and sharePicUrl
 * from them, which every share method reads. For feed posts the report button turns into delete
 * when the viewer owns the post. Delete and report requests go to the server, and their replies
 * come back through onRefresh while the activity is registered with Utils.
 */
package com.lorlano.app.activity.yelj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorlano.app.Consts;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.Photo;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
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

public class ShareFeedActivity extends Activity implements OnClickListener, OnUIRefresh {
	/**
	 * Mode selector. 0 shares feedInfo. 1 builds a pet share from shareData and shows the
	 * cx_friend button. 2 copies shareData's content as given. Any other value leaves the share
	 * fields at their initial values.
	 */
	private int fromWh = 0;// 0是来自动态，1是来自服务


	private String shareUrl = "";
	private String shareContent = "";
	/**
	 * Kept non-null; the share methods test for both null and empty before attaching an image.
	 */
	private String sharePicUrl = "";// 用"" 不用null
	private ShareContentData shareData;
	private FeedInfo feedInfo;
	/**
	 * Null means no mini program. The share_good branch of onClick tests shareWechatUrl against
	 * null to choose between a mini program and a normal WeChat share, so an empty string would
	 * still take the mini program route.
	 */
	private String shareOriginalId = null; // 小程序Id  用null 不用""
	private String shareWechatUrl = null; // 小程序链接 用null 不用""

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_feed);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// Defaults to 0 when the extra is absent, which is how the FeedInfo overload of
		// gotoActivity starts this screen.
		fromWh = intent.getIntExtra("fromWh", 0);
		if (fromWh != 0) {
			// Report and delete act on feedInfo, which stays null in these modes, so the button is
			// hidden.
			findViewById(R.id.share_report).setVisibility(View.INVISIBLE);
			shareData = (ShareContentData) bundle.getSerializable("shareData");
			if (fromWh == 1) {
				findViewById(R.id.cx_friend).setVisibility(View.VISIBLE);
			}
		} else {
			feedInfo = (FeedInfo) bundle.getSerializable("feedInfo");
			// Must run after feedInfo is set, because checkSelf reads the post's author uid.
			checkSelf();
		}
		// The default title in the shareTitle field is replaced only by a non-empty title. Field
		// initializers run at construction, before onCreate, so this assignment wins.
		if (shareData != null && shareData.getShareTitle() != null && !shareData.getShareTitle().isEmpty()) {
			shareTitle = shareData.getShareTitle();
		}
		// Both mini program fields are set together when a non-empty WeChat path exists; otherwise
		// both are reset to null, so the mini program branch is skipped.
		if(shareData != null && shareData.getShareWechatUrl() != null && !shareData.getShareWechatUrl().isEmpty()){
			shareWechatUrl = shareData.getShareWechatUrl();
			shareOriginalId = shareData.getOriginalId();
		}else{
			shareWechatUrl = null;
			shareOriginalId = null;
		}
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.share_qq).setOnClickListener(this);
		findViewById(R.id.share_friend).setOnClickListener(this);
		findViewById(R.id.share_good).setOnClickListener(this);
		findViewById(R.id.share_report).setOnClickListener(this);
		findViewById(R.id.qq_zone).setOnClickListener(this);
		findViewById(R.id.cx_friend).setOnClickListener(this);

		// Lets onRefresh receive server replies; paired with the unregister in onDestroy.
		Utils.registerUIHandler(this);
		
		// Tapping the outer area dismisses the sheet.
		findViewById(R.id.ss_rl).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		// Runs last because it depends on fromWh, feedInfo or shareData being filled in above.
		initShareContent();
	}

	String shareTitle = "宠物健康服务";

	/**
	 * Fills the three share fields according to fromWh; the share methods assume this has run.
	 */
	private void initShareContent() {
		switch (fromWh) {
		case 0:
			if (feedInfo.getContent() == null) {
				shareContent = "快乐分享";
			} else {
				shareContent = feedInfo.getContent();
			}
			// If the post carries no share URL, one is built from the author uid and the feed id.
			if (feedInfo.getShareurl() != null) {
				shareUrl = feedInfo.getShareurl();
			} else {
				shareUrl = "http://www.petapp.example/feed/share?uid=" + feedInfo.getUser().getUid() + "&feedid=" + feedInfo.getFid();
			}
			// For type 0, photos are checked after the video cover, so they win. A post with a
			// video cover and two photos shares the first photo's URL. Other types use the card's
			// photo.
			if (feedInfo.getType() == 0) {
				if (feedInfo.getVideo() != null && feedInfo.getVideo().getFirstimg() != null) {
					sharePicUrl = feedInfo.getVideo().getFirstimg();
				}
				if (feedInfo.getPhotos() != null && feedInfo.getPhotos().size() > 0) {
					sharePicUrl = feedInfo.getPhotos().get(0).getPhoto();
				}
			} else {
				sharePicUrl = feedInfo.getCard().getPhoto();
			}
			break;
		case 1:
			shareContent = "快乐分享";
			// Mode 1 always uses the fixed text and builds the URL from the user id and pet id.
			shareUrl = "http://www.petapp.example/dog/share?uid=" + shareData.getUserId() + "&dogid=" + shareData.getPetId();
			sharePicUrl = shareData.getSharePicUrl();
			break;
		case 2:
			shareContent = shareData.getShareContent();
			shareUrl = shareData.getShareUrl();
			sharePicUrl = shareData.getSharePicUrl();
			break;
		}
	}

	/**
	 * Swaps the action button between delete and report, with the icon drawn above the label.
	 */
	@SuppressLint("NewApi")
	void handleTvChan() {
		TextView tvCha = (TextView) findViewById(R.id.chage_tv);
		if (isSelf) {
			tvCha.setCompoundDrawablesRelativeWithIntrinsicBounds(null, // start
					getResources().getDrawable(R.drawable.feed_del), // top
					null, // end
					null);// bottom
			tvCha.setText("删除");
		} else {
			tvCha.setCompoundDrawablesRelativeWithIntrinsicBounds(null, // start
					getResources().getDrawable(R.drawable.feed_report), // top
					null, // end
					null);// bottom
			tvCha.setText("举报");
		}
	}

	/**
	 * Asks for confirmation; only the positive button leads to handleDel.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否确认删除此动态？");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				handleDel();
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

	/**
	 * 删除请求
	 */
	void handleDel() {
		// Sends the feed id as a string. If building the JSON fails, the object is still posted
		// without it. The reply is handled under "/feed/delete" in handleReturnObj.
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("fid", "" + feedInfo.getFid());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/feed/delete");
	}

	boolean isSelf = false;

	/**
	 * 是否是自己
	 */
	private void checkSelf() {
		// Ownership is a plain uid comparison against the stored profile and sets isSelf, which
		// onClick reads for share_report.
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
	 * Starts feed mode. No fromWh extra is set, so onCreate treats it as 0. The request code 550
	 * is shared with the other overload.
	 */
	public static void gotoActivity(Activity con, FeedInfo feedInfo) {
		Intent intent = new Intent(con, ShareFeedActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("feedInfo", feedInfo);
		intent.putExtras(mBundle);
		con.startActivityForResult(intent, 550);
	}

	/**
	 * shareData作为额外参数传过来，fromWh 1：为服务分享 2：直接使用shareData的分享内容
	 * 
	 * @param con
	 * @param shareData
	 * @param fromWh
	 */
	public static void gotoActivity(Activity con, ShareContentData shareData, int fromWh) {
		// fromWh is stored as a separate int extra next to the serialized shareData bundle.
		Intent intent = new Intent(con, ShareFeedActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("shareData", shareData);
		intent.putExtras(mBundle);
		intent.putExtra("fromWh", fromWh);
		con.startActivityForResult(intent, 550);
	}

	/**
	 * QQ分享
	 */
	void handleQQShare() {
		// Registers the QQ handler with the SDK on every call, then posts the share. The title
		// gets a "--QQ" suffix. Unlike the WeChat shares, no fallback image is used when
		// sharePicUrl is empty.
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		String appID = Consts.APP_ID_QQ;
		String appSecret = Consts.APP_SECRET_QQ;
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appID, appSecret);
		qqSsoHandler.addToSocialSDK();
		// 添加QQ平台
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setTitle(shareTitle + "--QQ");
		if (sharePicUrl != null && !sharePicUrl.isEmpty()) {
			UMImage sharePicUrl2 = new UMImage(getApplicationContext(), sharePicUrl);
			qqShareContent.setShareImage(sharePicUrl2);
		}
		qqShareContent.setTargetUrl(shareUrl);
		mController.setShareMedia(qqShareContent);
		// 分享
		final Context mContext = getApplicationContext();
		mController.postShare(getApplicationContext(), SHARE_MEDIA.QQ, new SnsPostListener() {
			@Override
			public void onStart() {
				Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Only code 200 closes the sheet; any other result leaves it open so the user can
				// try again.
				if (eCode == 200) {
					finish();
				}
			}
		});
	}

	/**
	 * Same flow as handleQQShare, but with the QZone handler, platform and title suffix.
	 */
	void handleQQZoneShare() {
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		String appID = Consts.APP_ID_QQ;
		String appSecret = Consts.APP_SECRET_QQ;
		// 添加QZone平台
		QZoneSsoHandler qqSsoHandler = new QZoneSsoHandler(this, appID, appSecret);
		qqSsoHandler.addToSocialSDK();
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setTitle(shareTitle + "--QQ空间");
		if (sharePicUrl != null && !sharePicUrl.isEmpty()) {
			UMImage sharePicUrl2 = new UMImage(getApplicationContext(), sharePicUrl);
			qzone.setShareImage(sharePicUrl2);
		}
		qzone.setTargetUrl(shareUrl);
		mController.setShareMedia(qzone);
		// 分享
		final Context mContext = getApplicationContext();
		mController.postShare(getApplicationContext(), SHARE_MEDIA.QZONE, new SnsPostListener() {
			@Override
			public void onStart() {
				Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode == 200) {
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		// Routes each sheet button to its share, publish, report or delete action.
		switch (arg0.getId()) {
		case R.id.share_good://分享给微信好友，有小程序链接时分享小程序
			if(shareWechatUrl != null){
				// Loads the picture as a bitmap without disk caching. The mini program share
				// starts only from onResourceReady, after the image is compressed to a non-empty
				// thumbnail.
				Glide.with(this).load(sharePicUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
						T.showShort(ShareFeedActivity.this, "正在压缩图片...");
						byte[] thumb = ImageUtils.compressImage2(bitmap);

						if (thumb.length > 0) {
							openSmallProgram(thumb);
						} else {
							T.showShort(ShareFeedActivity.this, "获取分享图片失败");
						}
					}
				});
			}else{
				handleShare(0);
			}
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
			// A pet id of 0 means no pet was chosen. The method returns early and keeps the sheet
			// open.
			if (shareData.getPetId() == 0) {// 好友分享时没有选中宠物
				T.showShort(getApplicationContext(), "没有宠物被选中！");
				return;
			}
			// Opens the publish screen with the selected pet, then closes this sheet.
			PublishPetShareAct.gotoActivity(this, shareData.getPetIcon(), shareData.getPetId(), shareData.getPetName());
			finish();
			break;
		case R.id.share_report:
			// isSelf is set only in feed mode; the button is hidden in the other modes.
			if (isSelf) {
				dialog();
			} else {
				handleReport();
			}
			break;
		case R.id.cancel_btn:
			finish();
			break;
		}
	}

	/**
	 * 举报
	 */
	private void handleReport() {
		// Report payload: type 1, the feed id as relationid, and fixed content. The reply is
		// matched under "/feedback/save".
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("type", 1);
			jsObj.put("relationid", "" + feedInfo.getFid());
			jsObj.put("content", "report");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/feedback/save");
	}

	/**
	 * fromW 0 shares to a WeChat chat and 1 to Moments; onClick passes only these two values. A
	 * missing picture falls back to the app launcher icon.
	 */
	void handleShare(int fromW) {
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

		final Context mContext = getApplicationContext();
		String appID = Consts.APP_ID;
		String appSecret = Consts.APP_SECRET;
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.addToSocialSDK();

		SHARE_MEDIA tempPar = null;
		switch (fromW) {
		case 0:
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(shareContent);
			weixinContent.setTitle(shareTitle);
			weixinContent.setTargetUrl(shareUrl);
			if (sharePicUrl != null && !sharePicUrl.isEmpty()) {
				UMImage sharePicUrl2 = new UMImage(getApplicationContext(), sharePicUrl);
				weixinContent.setShareImage(sharePicUrl2);
			} else {
				UMImage sharePicUrl2 = new UMImage(getApplicationContext(), R.drawable.ptc_ic_launcher);
				weixinContent.setShareImage(sharePicUrl2);
			}
			mController.setShareMedia(weixinContent);
			tempPar = SHARE_MEDIA.WEIXIN;
			break;
		case 1:
			// Moments needs its own handler flagged with setToCircle(true), registered alongside
			// the chat handler.
			UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(shareContent);
			circleMedia.setTitle(shareTitle);
			if (sharePicUrl != null && !sharePicUrl.isEmpty()) {
				UMImage sharePicUrl2 = new UMImage(getApplicationContext(), sharePicUrl);
				circleMedia.setShareImage(sharePicUrl2);
			} else {
				UMImage sharePicUrl2 = new UMImage(getApplicationContext(), R.drawable.ptc_ic_launcher);
				circleMedia.setShareImage(sharePicUrl2);
			}
			circleMedia.setTargetUrl(shareUrl);
			mController.setShareMedia(circleMedia);
			tempPar = SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		}
		mController.postShare(getApplicationContext(), tempPar, new SnsPostListener() {
			@Override
			public void onStart() {
				Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				if (eCode == 200) {
					finish();
				}
			}
		});
	}

	/**
	 * Sends a WeChat mini program card to a chat. userName carries shareOriginalId, path carries
	 * shareWechatUrl, and webpageUrl is the page shown where the mini program cannot open. The
	 * compressed thumbnail becomes thumbData.
	 */
	private void openSmallProgram(byte[] bitmap) {

		WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
		miniProgramObj.webpageUrl = "http://www.qq.com";
		miniProgramObj.miniprogramType = 0;
		miniProgramObj.userName = shareOriginalId;
		if (shareWechatUrl != null) {
			miniProgramObj.path = shareWechatUrl;
		}
		WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
		msg.title = shareTitle;
		msg.description = shareContent;
		msg.thumbData = bitmap;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds, as a string, tags this request's transaction.
		req.transaction = "" + System.currentTimeMillis();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;

		final IWXAPI iwxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		iwxApi.sendReq(req);
	}

	@Override
	public void onRefresh(Object obj) {
		// Only Message objects with what 0 and a Bundle payload are handled; everything else is
		// ignored.
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			int what = msg.what;
			switch (what) {
			case 0:
				if (msg.obj instanceof Bundle) {
					handleReturnObj(((Bundle) msg.obj));
				}
				break;
			}
		}
	}

	/**
	 * Dispatches on the apiName that the server call returns. A report closes the sheet with a
	 * toast. A delete also sends UI message 40002 carrying the feed id through MainAction and sets
	 * RESULT_OK for the caller that started the activity with request code 550.
	 */
	void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		String apiContent = bundleTemp.getString("apiContent");
		if (apiName.equals("/feedback/save")) {
			T.showShort(getApplicationContext(), "举报成功");
			finish();
		} else if (apiName.equals("/feed/delete")) {
			T.showShort(getApplicationContext(), "删除成功");
			int what = 40002;
			MainAction.getInstance().sendUIMessage(what, Long.valueOf(feedInfo.getFid()));
			setResult(RESULT_OK);
			finish();
		}
	}

}
