/*
 * Shows a share sheet that posts one prepared piece of content (text, title, target URL and an
 * optional image) to QQ, QZone, WeChat friends or WeChat Moments through the Umeng social SDK.
 * onCreate reads the launch mode fromWh and either a FeedInfo (mode 0) or a ShareContentData (any
 * other mode). initShareContent then fills the four share fields that each of the three share
 * handlers reads. A post that completes with code 200 goes to gotocreatCoup, which asks the server
 * for a coupon in the order and receipt modes. Server replies come back through onRefresh and
 * handleReturnObj, which close the screen; in feed mode an extra button deletes the user's own
 * feed after a confirm dialog, or reports someone else's.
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
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlano.app.Consts;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.PublishPetShareAct;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.Photo;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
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

public class ShareOrderBuyActivity extends Activity implements View.OnClickListener,
		OnUIRefresh {

	/**
	 * Set only when fromWh is 0. The report and delete paths that read its fid start from the
	 * share_report button, which onCreate hides in every other mode.
	 */
	FeedInfo feedInfo;
	/**
	 * Set only when fromWh is non-zero, so it is null in feed mode; initShareContent null-checks
	 * it before reading its title.
	 */
	ShareContentData shareData;
	/**
	 * Read from the "fromWh" extra with a default of 0, so a launch through the FeedInfo overload
	 * of gotoActivity, which never puts that extra, lands in feed mode.
	 */
	int fromWh = 0;///0-分享feed，1-送爱宠（从其他分享），2-下单，3-确认收货,4-生日优惠
	
	/**
	 * The handlers attach an image only when sharePicUrl differs from its initial empty value. For
	 * example, a type-0 feed with no photos leaves it unchanged, so the post goes out without an
	 * image.
	 */
	String shareUrl = "";
	String shareContent = "";
	String shareTitle = "";
	String sharePicUrl = "";
	

	/**
	 * Computed by checkSelf in feed mode only; in every other mode it keeps this false value.
	 */
	boolean isSelf = false;//判断是否是自己的feed
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_share_orderbuy);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		fromWh = intent.getIntExtra("fromWh", 0);
		// Any non-zero mode hides the report/delete button and takes its content from shareData;
		// only mode 1 also reveals the pet-gift button cx_friend.
		if(fromWh != 0){
			findViewById(R.id.share_report).setVisibility(View.INVISIBLE);
			shareData = (ShareContentData) bundle.getSerializable("shareData");
			if(fromWh == 1){
				findViewById(R.id.cx_friend).setVisibility(View.VISIBLE);
			}
		}else{
			feedInfo = (FeedInfo) bundle.getSerializable("feedInfo");
			// checkSelf must run after feedInfo is set, because it reads the author uid and then
			// relabels the report/delete button.
			checkSelf();
		}
		
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.share_qq).setOnClickListener(this);
		findViewById(R.id.share_friend).setOnClickListener(this);
		findViewById(R.id.share_good).setOnClickListener(this);
		findViewById(R.id.share_report).setOnClickListener(this);
		findViewById(R.id.qq_zone).setOnClickListener(this);
		findViewById(R.id.cx_friend).setOnClickListener(this);
		
		// Registers this screen as an OnUIRefresh target, paired with the unregister in onDestroy.
		Utils.registerUIHandler(this);
		
		// Tapping the outer ss_rl area closes the sheet, the same as the cancel button.
		findViewById(R.id.ss_rl).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}});
		
		//分享的原始内容
		initShareContent();
	}
	/**
	 * Modes 2 to 4 copy content, URL and picture straight from shareData. Mode 0 derives them from
	 * the feed: the content falls back to a fixed text when null, the URL falls back to one built
	 * from the author uid and feed id, and the picture is the first photo for type-0 feeds or the
	 * card photo otherwise.
	 */
	private void initShareContent(){
		switch (fromWh) {
		case 0://feed
			if(feedInfo.getContent()==null)
				shareContent = "快乐分享";
				else shareContent = feedInfo.getContent();
			if(feedInfo.getShareurl()!=null)
				shareUrl=feedInfo.getShareurl();
			else shareUrl = "http://www.petapp.example/feed/share?uid="+feedInfo.getUser().getUid()+"&feedid="+feedInfo.getFid();
			if(feedInfo.getType()==0)
				{
				if(feedInfo.getPhotos().size()>0)
				sharePicUrl = feedInfo.getPhotos().get(0).getPhoto();
				}
				else sharePicUrl = feedInfo.getCard().getPhoto();
			break;
		case 1://送爱宠
			shareContent = "快乐分享";
			// The gift URL carries both the sharing user's id and the pet id taken from shareData.
			shareUrl = "http://www.petapp.example/dog/share?uid="+shareData.getUserId()+"&dogid="+shareData.getPetId();
			sharePicUrl = shareData.getSharePicUrl();
			break;
		case 2://下单
			shareContent = shareData.getShareContent();
			shareUrl = shareData.getShareUrl();
			sharePicUrl = shareData.getSharePicUrl();
			break;
		case 3://确认收货
			shareContent = shareData.getShareContent();
			shareUrl = shareData.getShareUrl();
			sharePicUrl = shareData.getSharePicUrl();
			break;
		case 4://生日优惠
			shareContent = shareData.getShareContent();
			shareUrl = shareData.getShareUrl();
			sharePicUrl = shareData.getSharePicUrl();

		default:
			break;
		}
		// Set after the switch so it applies to every mode. A non-null shareData title overrides
		// it, which cannot happen in mode 0 because shareData stays null there.
		shareTitle = "蓝盾狗粮你买到了吗？领萌宠大红包，嗨起来!";
		if(shareData!=null && shareData.getShareTitle()!=null) 
			shareTitle = shareData.getShareTitle();
	}

	@SuppressLint("NewApi")
	void handleTvChan(){
		TextView tvCha = (TextView)this.findViewById(R.id.chage_tv);
		if(isSelf){
			tvCha.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.feed_del), null, null);
			tvCha.setText("删除");
		}else{
			tvCha.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.feed_report), null, null);
			tvCha.setText("举报");
		}
	}
	
	/**
	 * Only the positive button calls handleDel; both buttons dismiss the dialog first.
	 */
	protected void dialog() {  
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	    builder.setMessage("是否确认删除此动态？");  
	    builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {  
	        @Override  
	        public void onClick(DialogInterface dialog, int which) {  
	            dialog.dismiss();
	            //确认，执行 delete feed
	            handleDel();
	        }  
	    });  
	    builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {  
	            @Override  
	    public void onClick(DialogInterface dialog, int which) {  
	            dialog.dismiss();  
	        }  
	    });  
	    builder.create().show();  
	}
	
	/**
	 * Sends the feed id as a string to /feed/delete. The success reply is handled in
	 * handleReturnObj, which broadcasts the removal and returns RESULT_OK.
	 */
	void handleDel(){
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("fid",""+feedInfo.getFid());		
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/feed/delete");

	}
	
	private void  checkSelf(){
		// The feed is "own" only when its author uid equals the uid of the profile held by
		// DataManager.
		long selfUid = DataManager.getInstance().getProfile().getUid();
		if(feedInfo.getUser().getUid() == selfUid)
			isSelf = true;
		else isSelf = false;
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
	 * Both overloads start the screen for a result with request code 550, so the caller can see
	 * the RESULT_OK set after a delete.
	 */
	public static void gotoActivity(Activity con, FeedInfo feedInfo) {
		Intent intent = new Intent(con, ShareOrderBuyActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("feedInfo", feedInfo);
		intent.putExtras(mBundle);
		con.startActivityForResult(intent, 550);
	}
	
	/**
	 * The mode travels as a separate int extra beside the serialized shareData; modes 2 and 3 also
	 * need shareData to carry a buyId for the coupon request.
	 */
	public static void gotoActivity(Activity con, ShareContentData shareData ,int fromWh) {
		Intent intent = new Intent(con, ShareOrderBuyActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("shareData", shareData);
		intent.putExtras(mBundle);
		intent.putExtra("fromWh", fromWh);
		con.startActivityForResult(intent, 550);
	}
	
	
	void handleQQShare(){
		// All three share handlers obtain their controller with this same descriptor.
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		String appID = Consts.APP_ID_QQ;
		String appSecret = Consts.APP_SECRET_QQ;
		// 添加QQ支持, 并且设置QQ分享内容的target url
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appID, appSecret);
		qqSsoHandler.addToSocialSDK();
		// 设置分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setTitle(shareTitle);
		if (!"".equals(sharePicUrl)) {
			qqShareContent.setShareImage(new UMImage(getApplicationContext(), sharePicUrl));
		}

		qqShareContent.setTargetUrl(shareUrl);
		mController.setShareMedia(qqShareContent);
		final Context mContext= getApplicationContext();
		// Only code 200 leads on to gotocreatCoup; any other completion code is ignored and the
		// sheet stays open.
		mController.postShare(getApplicationContext(), SHARE_MEDIA.QQ,
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
						Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == 200) {
							gotocreatCoup();
						}
					}

				});
	}
	/**
	 * Follows the same steps as handleQQShare, but with the QZone handler, QZone content and the
	 * QZONE target.
	 */
	void handleQQZoneShare(){
		// 配置分享内容
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

		String appID = Consts.APP_ID_QQ;
		String appSecret = Consts.APP_SECRET_QQ;
		QZoneSsoHandler qqSsoHandler = new QZoneSsoHandler(ShareOrderBuyActivity.this, appID, appSecret);
		qqSsoHandler.addToSocialSDK();
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setTitle(shareTitle);
		if (!"".equals(sharePicUrl)) {
			qzone.setShareImage(new UMImage(getApplicationContext(), sharePicUrl));
		}

		qzone.setTargetUrl(shareUrl);
		mController.setShareMedia(qzone);
		final Context mContext= getApplicationContext();
				mController.postShare(getApplicationContext(), SHARE_MEDIA.QZONE,
						new SocializeListeners.SnsPostListener() {
							@Override
							public void onStart() {
								Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onComplete(SHARE_MEDIA platform, int eCode,
									SocializeEntity entity) {
								if (eCode == 200) {
									gotocreatCoup();
								}
							}

						});
		
	}

	@Override
	public void onClick(View arg0) {
		// share_good shares to a WeChat friend (0) and share_friend to Moments (1); both go
		// through handleShare.
		switch (arg0.getId()) {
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
			// A pet id of 0 means no pet is selected, so the sheet shows a toast and stays open.
			// Otherwise it opens the publish screen with the pet's icon, id and name, then closes
			// itself.
			if(shareData.getPetId() == 0){
				T.showShort(getApplicationContext(), "没有宠物被选中！");
			}else{
				PublishPetShareAct.gotoActivity(this, shareData.getPetIcon(), 
						shareData.getPetId(), shareData.getPetName());
				finish();
			}
			break;

		case R.id.share_report:
			//如果是自己的，那么是删除，否则是举报
			if(isSelf)			
				dialog();
			else handleReport();
			break;
		case R.id.cancel_btn:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Reports the feed using type 1, with the feed id as relationid and a fixed content string.
	 */
	private void handleReport() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("type",1); //1 动态 2 组队活动 3 各种商品
			jsObj.put("relationid",""+feedInfo.getFid());	
			jsObj.put("content", "report");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/feedback/save");
		
	}

	/**
	 * Uses the WeChat keys from Consts. Posting to Moments needs a second handler with
	 * setToCircle(true), which is only registered in case 1.
	 */
	void handleShare(int fromW) {
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		String appID = Consts.APP_ID;
		String appSecret = Consts.APP_SECRET;
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
		wxHandler.addToSocialSDK();
	
		// onClick only ever passes 0 or 1, so one of the two cases always sets the target
		// platform.
		SHARE_MEDIA tempPar = null;
		switch (fromW) {
		case 0: {
			// 设置微信好友分享内容
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(shareContent);
			weixinContent.setTitle(shareTitle);
			weixinContent.setTargetUrl(shareUrl);
			if (!"".equals(sharePicUrl)) {
				weixinContent.setShareImage(new UMImage(getApplicationContext(), sharePicUrl));
			}
			mController.setShareMedia(weixinContent);
			tempPar = SHARE_MEDIA.WEIXIN;
			break;
		}
		case 1: {
			// 支持微信朋友圈
			UMWXHandler wxCircleHandler = new UMWXHandler(this, appID,
					appSecret);
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();
			// 设置微信朋友圈分享内容
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(shareContent);
			// 设置朋友圈title
			circleMedia.setTitle(shareTitle);
			if (!"".equals(sharePicUrl)) {
				circleMedia.setShareImage(new UMImage(getApplicationContext(), sharePicUrl));
			}
			circleMedia.setTargetUrl(shareUrl);
			mController.setShareMedia(circleMedia);

			tempPar = SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		}
		default:
			break;
		}
		final Context mContext= getApplicationContext();
		// 分享
		mController.postShare(getApplicationContext(), tempPar,
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
						Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == 200) {
							gotocreatCoup();
						}
					}

				});

	}
	
	/**
	 * Mode 3 (receipt) asks for coupon type 2 and mode 2 (order) for type 1; these modes close
	 * later, in handleReturnObj, once the server replies. Every other mode closes right after a
	 * successful share.
	 */
	private void gotocreatCoup(){
		if(fromWh == 3)
			creatCoupon(2);		
		else if(fromWh == 2)
			creatCoupon(1);
		else finish();
	}
	
	/**
	 * Reads buyId from shareData, which is non-null here because only modes 2 and 3 reach this
	 * method.
	 */
	void creatCoupon(int typeId){
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("buyId",shareData.getBuyId());
			jsObj.put("typeId",typeId);			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/profit/createcoupon");
	}
	
	@Override
	public void onRefresh(Object obj) {
		// Only a Message whose what is 0 and whose obj is a Bundle is passed on; anything else is
		// ignored.
		if(obj!=null && obj instanceof Message){
			Message msg = (Message) obj;
			int what = msg.what;
			switch (what) {
			case 0:
				if(msg.obj instanceof Bundle){
					handleReturnObj( (Bundle) msg.obj);
				}	
				break;

			default:
				break;
			}
		}
	}
	/**
	 * The "apiName" entry tells which request replied. A coupon reply shows a mode-specific toast
	 * and closes. A delete reply shows a toast, sends UI message 40002 carrying the feed id
	 * through MainAction, sets RESULT_OK and closes.
	 */
	void handleReturnObj(Bundle bundleTemp){
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		if(apiName.equals("/profit/createcoupon")){
			if(fromWh == 3){
				T.toastShareFinish(this, "请到我的优惠券处查看！", "购物车");
			}else if(fromWh == 2){
				T.toastShareFinish(this, "确认收货后，等系统发券！", "购物车");
			}
			finish();
		}
		else if(apiName.equals("/feed/delete")) {
			
			T.showShort(getApplicationContext(), "删除成功");
			int what = 40002;
			MainAction.getInstance().sendUIMessage(what,feedInfo.getFid());
			setResult(Activity.RESULT_OK);
			finish();
 		}
	}
}
