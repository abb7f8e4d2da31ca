/*
 * Shows a share panel for a pet red-packet page and shares its link to WeChat friends, WeChat
 * Moments, QQ or QZone through the Umeng social SDK. On creation the activity registers itself
 * with Utils as a UI listener and posts a request to "/chonglebao/hongbao" through MyUtils. The
 * reply comes back through onRefresh as a Message with what 0 and a Bundle, and handleReturnObj
 * parses it with Gson to fill the four share fields. The share methods read those fields when
 * called, so a share started before the reply arrives sends empty strings. A share that completes
 * with code 200 closes the activity.
 */
package com.lorlano.app.activity.yelj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.lorlano.app.Consts;
import com.lorlano.app.R;
import com.lorlano.app.activity.lebo.PetLokBaoActivity;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.clb.CLBHBaoData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.infc.OnUIRefresh;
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

public class SharePetActivity extends Activity implements OnClickListener,OnUIRefresh{
	private FeedInfo feedInfo;
	private ShareContentData shareData;
	/**
	 * The share fields start as empty strings and are only overwritten by initShareContent, which
	 * stores whatever the server returned, including null.
	 */
	private	String shareUrl = "";
	private	String shareContent = "";
	private	String sharePicUrl = "";
	private String shareTitle  = "" ;
	boolean isSelf = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_share_pet);
		Intent intent = getIntent();
		intent.getExtras();
		// With a dialog-style window this closes the activity when the user touches outside its
		// bounds.
		setFinishOnTouchOutside(true);
		findViewById(R.id.friend).setOnClickListener(this);
		findViewById(R.id.wechat).setOnClickListener(this);
		// Registration lets onRefresh receive the server reply; onDestroy undoes it.
		Utils.registerUIHandler(this);
		
		findViewById(R.id.fanhui_6).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		findViewById(R.id.share_btn_tv).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// This button opens the share_rll panel, and a click on share_bg (handled in
				// onClick) hides it again.
				findViewById(R.id.share_rll).setVisibility(View.VISIBLE);
				
			}
		});
		
		findViewById(R.id.share_bg).setOnClickListener(this);
		
		findViewById(R.id.btm_rll).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				PetLokBaoActivity.gotoActivity(SharePetActivity.this);
				
			}
		});
		// The request is sent only after the handler is registered, so the reply can reach
		// onRefresh.
		getCLBHBaoStart();
	}
	//单击消失
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// This runs only for touches no child view consumed; if no view holds focus, the
			// activity closes.
			if (getCurrentFocus() == null)
				finish();
			return super.onTouchEvent(event);
		}
	//分享的内容
		private void initShareContent(CLBHBaoData clbhBaoData) {
			// Every getter is called on getData() with no null check, so callers must pass data
			// whose getData() is non-null, as handleReturnObj checks.
			shareContent  = clbhBaoData.getData().getShareIntro();
			shareUrl  = clbhBaoData.getData().getShareUrl();
			sharePicUrl   = clbhBaoData.getData().getShareLogo();
			shareTitle   = clbhBaoData.getData().getShareTitle();
	}
		//获取红包的服务器内容
		private void getCLBHBaoStart() {
			// The path string here must equal the apiName that handleReturnObj compares against,
			// or the reply is ignored.
			MyUtils.postToServer(this, null, null,"/chonglebao/hongbao");
		}
	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops later server replies from reaching a
		// destroyed activity.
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
	 * Starts the share screen for result with request code 550, carrying shareData as a
	 * Serializable extra under the key "shareData".
	 */
	public static void gotoActivity(Activity con, ShareContentData shareData) {
		Intent intent = new Intent(con, SharePetActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("shareData", shareData);
		intent.putExtras(mBundle);
		con.startActivityForResult(intent, 550);
	}
	/**
	 * Same launch with request code 550 but with no extras.
	 */
	public static void gotoActivity(Activity con) {
		Intent intent = new Intent(con, SharePetActivity.class);
		con.startActivityForResult(intent, 550);
	}

	void handleQQShare() {
		final Context mContext = getApplicationContext();
		// All three share methods use the service under the key "com.umeng.share"; setShareMedia
		// must run on it before postShare so the right content is posted.
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		String appID = Consts.APP_ID_QQ;
		String appSecret = Consts.APP_SECRET_QQ;
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appID, appSecret);
		qqSsoHandler.addToSocialSDK();
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setTitle("萌宠健康服务--QQ");
		// An image is attached only when the URL is non-empty; unlike the WeChat paths there is no
		// fallback to the launcher icon.
		if(sharePicUrl != null && !sharePicUrl.isEmpty()){
		qqShareContent.setShareImage(new UMImage(getApplicationContext(), sharePicUrl));
	}
		qqShareContent.setTargetUrl(shareUrl);
		mController.setShareMedia(qqShareContent);
		// Only result code 200 closes the activity; any other code leaves the panel open so the
		// user can retry.
		mController.postShare(getApplicationContext(), SHARE_MEDIA.QQ,
				new SnsPostListener(){

					@Override
					public void onStart() {
						Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
						
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
						if (eCode == 200) {
							finish();
						}
					}
		});
	}

	/**
	 * Follows the same steps as the QQ share, but registers the QZone handler and posts QZone
	 * content with the QZONE platform.
	 */
	void handleQQZoneShare() {
		final Context mContext = getApplicationContext();
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		String appID = Consts.APP_ID_QQ;
		String appSecret = Consts.APP_SECRET_QQ;
		//添加QZone平台
		QZoneSsoHandler qqSsoHandler = new QZoneSsoHandler(this, appID, appSecret);
		qqSsoHandler.addToSocialSDK();
		//设置QZone的分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		//设置分享文字
		qzone.setShareContent(shareContent);
		//设置标题
		qzone.setTitle("萌宠健康服务--QQ空间");
	if(sharePicUrl != null && !sharePicUrl.isEmpty()){
	qzone.setShareImage(new UMImage(getApplicationContext(), sharePicUrl));
}
		//设置点击消息的跳转URL
		qzone.setTargetUrl(shareUrl);
		mController.setShareMedia(qzone);
		mController.postShare(getApplicationContext(), SHARE_MEDIA.QZONE,
				new SnsPostListener(){

					@Override
					public void onStart() {
						Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
						
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
						if (eCode == 200) {
							finish();
						}
					}
		});

	}
	
	@Override
	public void onClick(View arg0) {
		// The wechat view maps to 0 (WeChat friend chat) and the friend view to 1 (WeChat
		// Moments), matching the cases in handleShare.
		switch (arg0.getId()) {
		case R.id.wechat:// wechat hao you
			handleShare(0);
			break;
		case R.id.friend:// wechat quan
			handleShare(1);
			break;
		case R.id.share_bg:
			findViewById(R.id.share_rll).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * The argument picks both the content type and the SHARE_MEDIA target: 0 builds
	 * WeiXinShareContent for WEIXIN, 1 builds CircleShareContent for WEIXIN_CIRCLE.
	 */
	void handleShare(int fromW) {
		final Context mContext = getApplicationContext();
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		String appID = Consts.APP_ID;
		String appSecret = Consts.APP_SECRET;
		//添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.addToSocialSDK();
		SHARE_MEDIA tempPar = null;
		switch (fromW) {
		case 0:
			//设置微信好友分享内容
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			//设置分享文字
			weixinContent.setShareContent(shareContent);
			//设置title
			weixinContent.setTitle(shareTitle);
			//设置分享内容跳转URL
			weixinContent.setTargetUrl(shareUrl);
			//设置分享图片, 没有图片地址时用应用图标
			if(sharePicUrl == null || sharePicUrl.length() == 0){
				// A null or empty picture URL falls back to the app icon, so a WeChat share always
				// carries an image.
				weixinContent.setShareImage(new UMImage(getApplicationContext(), R.drawable.ptc_ic_launcher));
			}else{
				weixinContent.setShareImage(new UMImage(getApplicationContext(), sharePicUrl));
			}
			mController.setShareMedia(weixinContent);
			tempPar = SHARE_MEDIA.WEIXIN;
			break;
		case 1:
			// Moments needs its own handler with setToCircle(true) in addition to the plain WeChat
			// handler registered above.
			UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();
			//设置微信朋友圈分享内容
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(shareContent);
			//设置朋友圈title
			circleMedia.setTitle(shareTitle);
			if(sharePicUrl != null && !sharePicUrl.isEmpty()){
				circleMedia.setShareImage(new UMImage(getApplicationContext(), sharePicUrl));
			}else{
				circleMedia.setShareImage(new UMImage(getApplicationContext(), R.drawable.ptc_ic_launcher));
			}
			circleMedia.setTargetUrl(shareUrl);
			mController.setShareMedia(circleMedia);
			tempPar = SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		default:
			break;
		}
		// Posts whichever content the switch set on the service, to the platform chosen in
		// tempPar.
		mController.postShare(getApplicationContext(),
				tempPar ,
				new SnsPostListener(){

					@Override
					public void onStart() {
						Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
						
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
						if (eCode == 200) {

							finish();
						}
					}
		});
	}
	@Override
	public void onRefresh(Object obj) {
		// Only a Message with what 0 whose obj is a Bundle is handled; anything else is ignored.
		if (obj != null) {
			if (obj instanceof Message) {
				Message msg = (Message) obj;
				int what = msg.what;
				switch (what) {
				case 0:
					if (msg.obj instanceof Bundle) {
						Bundle bundleTemp = (Bundle)msg.obj;
						handleReturnObj(bundleTemp);
					}
					break;
				}
			}
		}
	}

	//返回不同的数据
	void handleReturnObj(Bundle bundleTemp){
		// The Bundle carries the request path under "apiName" and the raw JSON reply under
		// "apiContent".
		String apiName  = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		//获取到消息
			if(apiName.equals("/chonglebao/hongbao")){
				//json解析
				Gson gson  =  new Gson();
				// A reply without content or data keeps the empty share fields.
				CLBHBaoData  clbhBaoData = gson.fromJson(apiResult, CLBHBaoData.class);
				if (clbhBaoData != null && clbhBaoData.getData() != null) {
					initShareContent(clbhBaoData);
				}
			}
	}
}
