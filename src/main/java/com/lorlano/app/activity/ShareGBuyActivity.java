/*
 * Presents a small share panel for a ShareContentData passed in the intent and sends that content
 * to WeChat, WeChat Moments, QQ or QQ Zone. onCreate reads the extras and initShareContent copies
 * the share fields. The WeChat button then sends a WeChat mini-program card when a mini-program
 * path is present, and a plain Umeng WeChat share otherwise. Umeng share callbacks close the panel
 * on code 200. Server replies to the delete and report posts come back through onRefresh, which
 * passes them to handleReturnObj to show a toast, notify other screens and finish.
 */
package com.lorlano.app.activity;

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
import android.view.MotionEvent;
import android.view.View;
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
import com.umeng.socialize.controller.listener.SocializeListeners;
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

public class ShareGBuyActivity extends Activity implements View.OnClickListener,OnUIRefresh {

	private FeedInfo feedInfo;
	/**
	 * Launch mode from the caller's "fromWh" extra. Any nonzero value makes onCreate read
	 * shareData, and 3 also hides the Moments button.
	 */
	private int fromWh=0;
	private ShareContentData shareData;
	private String shareUrl="";
	private String shareContent="";
	private String sharePicUrl="";
	private String shareTitle="";
	/**
	 * Kept non-null only together with shareWechatUrl, so a mini-program card always has both its
	 * original id and its page path.
	 */
	private String shareOriginalId=null;
	/**
	 * A null value here makes the WeChat button fall back to handleShare(0) instead of building a
	 * mini-program card.
	 */
	private String shareWechatUrl=null;
	/**
	 * Set by checkSelf. handleTvChan uses it to choose between the delete and report label and
	 * icon.
	 */
	boolean isSelf=false;
	/**
	 * Order matters: shareData must be read from the bundle before initShareContent copies its
	 * fields. setFinishOnTouchOutside together with onTouchEvent makes the panel close like a
	 * dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_share_gbuy);
		Intent intent = getIntent();
		Bundle bundle=intent.getExtras();
		this.setFinishOnTouchOutside(true);
		fromWh=intent.getIntExtra("fromWh",0);
		if(fromWh!=0){
			if(fromWh==3){
				findViewById(R.id.friend).setVisibility(View.GONE);
			}
			shareData=(ShareContentData) bundle.getSerializable("shareData");
		}
		findViewById(R.id.friend).setOnClickListener(this);
		findViewById(R.id.wechat).setOnClickListener(this);
		// Paired with unRegisterUIHandler in onDestroy.
		Utils.registerUIHandler(this);
		this.initShareContent();

	}

	/**
	 * Closes the panel on any touch that reaches the activity while no view holds focus.
	 */
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		View currentFocus=getCurrentFocus();
		if (currentFocus == null) finish();
		return super.onTouchEvent(event);
	}

	/**
	 * A null or empty WeChat URL clears both mini-program fields. For example, an empty "" URL
	 * drops an original id that is present, so the WeChat button takes the plain share path.
	 */
	private void initShareContent(){
		this.shareContent=shareData.getShareContent();
		this.shareUrl=shareData.getShareUrl();
		this.sharePicUrl=shareData.getSharePicUrl();
		this.shareTitle=shareData.getShareTitle();
		if(shareData.getShareWechatUrl()==null || shareData.getShareWechatUrl().isEmpty()){
			this.shareWechatUrl=null;
			this.shareOriginalId=null;
		}else{
			this.shareWechatUrl=shareData.getShareWechatUrl();
			this.shareOriginalId=shareData.getOriginalId();
		}
	}

	/**
	 * Reuses one TextView for two actions. For the owner it shows the delete icon and text, and
	 * for anyone else it shows the report icon and text.
	 */
	@SuppressLint("NewApi")
	void handleTvChan(){
		TextView tvCha=(TextView)this.findViewById(R.id.chage_tv);
		if(this.isSelf){		
			tvCha.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.feed_del), null, null);
			tvCha.setText("删除");
		}else{
			tvCha.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.feed_report), null, null);
			tvCha.setText("举报");
		}
	}

	/**
	 * Asks for confirmation before deleting. Only the confirm button calls handleDel, and cancel
	 * just dismisses the dialog.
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
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Posts the feed id as a string to "/feed/delete". The reply arrives later through onRefresh,
	 * and handleReturnObj matches it by that same path.
	 */
	void handleDel(){
		JSONObject jsObj=new JSONObject();
		try {
			jsObj.put("fid", ""+this.feedInfo.getFid());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/feed/delete");
	}


	/**
	 * Compares the feed author's uid with the logged-in profile's uid, then refreshes the action
	 * label to match.
	 */
	private void checkSelf(){
		long selfUid=DataManager.getInstance().getProfile().getUid();
		if(feedInfo.getUser().getUid()==selfUid){
			isSelf=true;
		}else{
			isSelf=false;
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
		getMenuInflater().inflate(R.menu.share_feed, menu);
		return true;
	}

	/**
	 * Uses request code 550 so the caller gets RESULT_OK after a successful delete (see
	 * handleReturnObj).
	 */
	public static void gotoActivity(Activity con, ShareContentData shareData, int fromWh) {
		Intent intent = new Intent(con, ShareGBuyActivity.class);
		Bundle mBundle=new Bundle();
		mBundle.putSerializable("shareData", shareData);
		intent.putExtras(mBundle);	
		intent.putExtra("fromWh", fromWh);
		con.startActivityForResult(intent, 550);
	}


	/**
	 * The QQ SSO handler is registered before the share is posted. An image is attached only when
	 * sharePicUrl is non-empty, with no fallback icon, unlike the WeChat path.
	 */
	void handleQQShare(){
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		String appID = Consts.APP_ID_QQ;
		String appSecret = Consts.APP_SECRET_QQ;
		//添加qq平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appID, appSecret);
		qqSsoHandler.addToSocialSDK();


		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setTitle("宠信健康服务--QQ");
		if(sharePicUrl!=null && !sharePicUrl.isEmpty()){
			qqShareContent.setShareImage(new UMImage(getApplicationContext(), sharePicUrl));
		}
		qqShareContent.setTargetUrl(shareUrl);
		mController.setShareMedia(qqShareContent);

		final Context mContext=getApplicationContext();  
		mController.postShare(getApplicationContext(), SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() { 
			@Override
			public void onStart() {
				Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {   
				// Only code 200 closes the panel. Any other code leaves it open so the user can
				// try again.
				if (eCode == 200) { 
					finish();
				}
			}
		});  
	}

	/**
	 * Same flow as handleQQShare, but it registers the QZone handler, uses the QQ Zone title and
	 * posts to SHARE_MEDIA.QZONE.
	 */
	void handleQQZoneShare(){
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		String appID = Consts.APP_ID_QQ;
		String appSecret = Consts.APP_SECRET_QQ;
		//添加QQ空间平台
		QZoneSsoHandler qqSsoHandler = new QZoneSsoHandler(this, appID, appSecret);
		qqSsoHandler.addToSocialSDK();

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setTitle("宠信健康服务--QQ空间");
		if(sharePicUrl!=null && !sharePicUrl.isEmpty()){
			qzone.setShareImage(new UMImage(getApplicationContext(), sharePicUrl));
		}
		qzone.setTargetUrl(shareUrl);

		mController.setShareMedia(qzone);


		final Context mContext=getApplicationContext();  
		mController.postShare(getApplicationContext(), SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() { 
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
	 * For WeChat with a mini-program path, the share image is fetched as a Bitmap with disk
	 * caching off and compressed into thumbnail bytes. The card is sent only if the result is
	 * non-empty; otherwise a failure toast is shown.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wechat:
			if(this.shareWechatUrl!=null){
				Glide.with(this).load(this.sharePicUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
						T.showShort(ShareGBuyActivity.this, "正在压缩图片...");
						byte[] thumb=ImageUtils.compressImage2(bitmap);
						if(thumb.length>0)
							openSmallProgram(thumb);
						else
							T.showShort(ShareGBuyActivity.this, "获取分享图片失败");
					}
				});
			}else{
				handleShare(0);
			}
			break;
		case R.id.friend:
			handleShare(1);
			break;

		default:
			break;
		}

	}

	/**
	 * Builds a mini-program message whose userName is the original id and whose path is the page.
	 * webpageUrl is the fallback page for WeChat clients that cannot open mini-programs.
	 */
	private void openSmallProgram(byte[] bytes){
		String APP_ID = "YOUR_WECHAT_APP_ID";
		WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
		miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
		miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
		miniProgramObj.userName = this.shareOriginalId;     // 小程序原始id
		if(this.shareWechatUrl!=null){
			miniProgramObj.path = this.shareWechatUrl;            //小程序页面路径
		}

		WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
		msg.title    = shareTitle;                        // 小程序消息title
		msg.description = shareContent;               // 小程序消息desc
		msg.thumbData = bytes;   // 小程序消息封面图片

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享到会话

		IWXAPI wxapi = WXAPIFactory.createWXAPI(this, APP_ID); // appId 是微信开放平台的appid
		wxapi.sendReq(req);
	}

	/**
	 * Files a type-1 report for the feed id at "/feedback/save". handleReturnObj finishes the
	 * panel when that path comes back.
	 */
	private void handleReport(){
		JSONObject jsObj=new JSONObject();
		try {
			jsObj.put("type", 1);
			jsObj.put("relationid", ""+this.feedInfo.getFid());
			jsObj.put("content", "report");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/feedback/save");
	}

	/**
	 * Only 0 (chat) and 1 (Moments) build share content, and onClick passes only those values.
	 * Both cases fall back to the launcher icon when no picture URL is set, so the card always has
	 * an image.
	 */
	void handleShare(int fromW){
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		String appID = Consts.APP_ID;
		String appSecret = Consts.APP_SECRET;

		UMWXHandler wxHandler = new UMWXHandler(this,appID,appSecret); 		//添加微信分享功能
		wxHandler.addToSocialSDK();

		SHARE_MEDIA tempPar=null;
		switch(fromW){
		case 0:

			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(shareContent);
			weixinContent.setTitle(shareTitle);
			weixinContent.setTargetUrl(shareUrl);
			if(sharePicUrl!=null && !sharePicUrl.isEmpty()){
				weixinContent.setShareImage(new UMImage(getApplicationContext(), sharePicUrl));
			}
			else{
				weixinContent.setShareImage(new UMImage(getApplicationContext(), R.drawable.ptc_ic_launcher));
			}
			mController.setShareMedia(weixinContent);
			tempPar=SHARE_MEDIA.WEIXIN;
			break;


		case 1:

			// Moments needs its own handler marked setToCircle(true) in addition to the chat
			// handler registered above.
			UMWXHandler wxCircleHandler = new UMWXHandler(this,appID,appSecret); 	//添加微信朋友圈
			wxCircleHandler.setToCircle(true); 
			wxCircleHandler.addToSocialSDK();

			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(shareContent);
			circleMedia.setTitle(shareTitle);
			if(sharePicUrl!=null && !sharePicUrl.isEmpty()){
				circleMedia.setShareImage(new UMImage(getApplicationContext(), sharePicUrl));
			}
			else{
				circleMedia.setShareImage(new UMImage(getApplicationContext(), R.drawable.ptc_ic_launcher));
			}
			circleMedia.setTargetUrl(shareUrl);
			mController.setShareMedia(circleMedia);

			tempPar=SHARE_MEDIA.WEIXIN_CIRCLE;
			break;

		default:
			break;
		}
		final Context mContext=getApplicationContext();  
		mController.postShare(getApplicationContext(), tempPar, new SocializeListeners.SnsPostListener() { 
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
	 * Accepts only Messages with what 0 that carry a Bundle and ignores every other refresh.
	 */
	@Override
	public void onRefresh(Object obj) {
		if(obj != null && obj instanceof Message){
			Message msg = (Message)obj;
			int what = msg.what;
			if(what == 0){
				if(msg.obj instanceof Bundle){
					this.handleReturnObj((Bundle)msg.obj);
				}
			}
		}		
	}


	/**
	 * Dispatches on the API path that MyUtils.postToServer was called with. After a delete it
	 * broadcasts message 40002 with the feed id, sets RESULT_OK for the caller and finishes.
	 */
	void handleReturnObj(Bundle bundleTemp){
		String apiName=bundleTemp.getString("apiName");
		bundleTemp.getString("apiContent");
		if(apiName.equals("/feedback/save")){
			T.showShort(getApplicationContext(), "举报成功");
			finish();
		}else if(apiName.equals("/feed/delete")){
			T.showShort(getApplicationContext(), "删除成功");
			int what = 40002;
			MainAction.getInstance().sendUIMessage(what, Long.valueOf(feedInfo.getFid()));	
			this.setResult(RESULT_OK);
			finish();
		}
	}

}
