/*
 * Shows a share sheet for the serialized ShareContentData passed in the launching intent, previews
 * its picture and offers two WeChat targets. onCreate copies the data into the string fields
 * through initShareContent, then asks for storage permission and, once it is granted, starts a
 * download of the picture through DownImageUtil. The chat button either sends a mini-program card,
 * built from a Glide-loaded bitmap compressed into thumbnail bytes, or falls back to a web or
 * image share through the social SDK. The moments button always goes through the social SDK with a
 * locally stored image. The activity is registered with Utils as a UI refresh listener for its
 * lifetime and closes on outside touches or after a successful share.
 */
package com.lorlano.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorlano.app.Consts;
import com.lorlano.app.R;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.load.DownImageUtil;
import com.lorlano.app.utils.load.ImageCallBack;
import com.lorlano.app.utils.load.XPermissionUtils;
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
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.FileNotFoundException;

public class ShareImageActivity extends Activity implements View.OnClickListener, OnUIRefresh {
    private String shareUrl = "";           //分享地址
    private String shareContent = "";       //分享内容
    private String sharePicUrl = "";           //分享图片地址
    private String shareTitle = "";       //分享标题

    /**
     * Both stay null unless the data carries a non-empty WeChat path; onClick checks
     * shareWechatUrl for null to choose between the mini-program card and the plain share.
     */
    private String shareOriginalId = null;
    private String shareWechatUrl = null;

    private ImageView iconIv;

    private ShareContentData shareData;

    private DownImageUtil mDownImageUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_share_image);

        // Registers this OnUIRefresh with Utils so onRefresh can receive messages; onDestroy
        // undoes it, and dropping either call would leave the two out of step.
        Utils.registerUIHandler(this);

        Intent intent = getIntent();     //得到其中的intent对象.
        Bundle bundle = intent.getExtras();

        setFinishOnTouchOutside(true);

        // Precondition: the intent must carry a "shareData" extra, as gotoActivity puts it; if the
        // intent has no extras, bundle is null and this line throws.
        shareData = (ShareContentData) bundle.getSerializable("shareData");

        mDownImageUtil = new DownImageUtil(this);

        findViewById(R.id.friend).setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);

        iconIv = findViewById(R.id.share_image_iv);

        // Must run before the Glide load below, because sharePicUrl is still "" until
        // initShareContent copies it from shareData.
        initShareContent();

        Glide.with(this).load(sharePicUrl).into(iconIv);

        // Request code 1; the result comes back through onRequestPermissionsResult, which forwards
        // it to XPermissionUtils so that one of these two callbacks fires.
        XPermissionUtils.requestPermissions(this, 1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                    // Downloads the share picture under the name "imgurl".
                    mDownImageUtil.onDownLoad(sharePicUrl,"imgurl");
            }

            @Override
            public void onPermissionDenied() {
                Toast.makeText(ShareImageActivity.this, "请打开权限！", Toast.LENGTH_SHORT).show();
            }
        });


        mDownImageUtil.setImageCallBack(new ImageCallBack() {
            @Override
            public void onSuccess(String path) {

            }
            @Override
            public void onFailed() {

            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity while no view holds focus closes it, so together with
        // setFinishOnTouchOutside a tap dismisses the sheet.
        if(getCurrentFocus()==null){
            this.finish();
        }

        return super.onTouchEvent(event);
    }

    private void initShareContent() {
        shareContent = shareData.getShareContent();
        shareUrl = shareData.getShareUrl();
        sharePicUrl = shareData.getSharePicUrl();
        shareTitle = shareData.getShareTitle();

        // A null or empty WeChat path clears both the path and the original id, so the id is only
        // kept when there is a path to open.
        if (shareData.getShareWechatUrl() == null || shareData.getShareWechatUrl().isEmpty()) {
            shareWechatUrl = null;
            shareOriginalId = null;
        } else {
            shareWechatUrl = shareData.getShareWechatUrl();
            shareOriginalId = shareData.getOriginalId();
        }
    }

    /**
     * Writes the bitmap into a lorlano folder on external storage, adds it to the media store and
     * asks for a media scan so galleries list it. When storage is not mounted it only shows the
     * storage error toast.
     */
    protected void savePic(Bitmap imageTemp) {
        // 保存图片
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist) {

            File saveDir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/lorlano/");
            // mkdir creates only the last folder level and its result is ignored; a folder that
            // already exists is fine.
            saveDir.mkdir();

            String filename;
            File savePath;
            filename = "imgurl.jpg";
            savePath = new File(saveDir, filename);

            // 文件已存在时换一个不重复的文件名
            while (savePath.exists()) {
                filename = System.currentTimeMillis() + ".jpg";
                savePath = new File(saveDir, filename);
            }

            ImageUtils.saveBitmapToFile(imageTemp, savePath);

            try {
                // insertImage copies the file into the media store as its own entry; a
                // FileNotFoundException is only printed, and the scan broadcast and success toast
                // still follow.
                MediaStore.Images.Media.insertImage(getContentResolver(),
                        savePath.getAbsolutePath(), filename, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // 最后通知图库更新
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                    + savePath.getAbsolutePath())));
            T.showShort(getApplicationContext(), getResources()
                    .getString(R.string.msg_save_pic));

        } else {
            T
                    .showShort(getApplicationContext(), getResources()
                            .getString(R.string.msg_error_storege));
        }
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
     * Starts the sheet for a result with request code 550 and puts the data under "shareData", the
     * key onCreate reads back.
     */
    public static void gotoActivity(Activity con, ShareContentData shareData) {
        Intent intent = new Intent(con, ShareImageActivity.class);

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("shareData", shareData);

        intent.putExtras(mBundle);
        con.startActivityForResult(intent, 550);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wechat:
                if (shareWechatUrl != null) {
                    // DiskCacheStrategy.NONE keeps this bitmap out of Glide's disk cache, so the
                    // picture is fetched again; onResourceReady runs once the bitmap is decoded.
                    Glide.with(this).load(sharePicUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            T.showShort(ShareImageActivity.this, "正在压缩图片...");
                            byte[] thumb = ImageUtils.compressImage2(bitmap);
                            // compressImage2 returning an empty array counts as failure; only a
                            // non-empty thumbnail goes on to openSmallProgram.
                            if (thumb.length > 0) {
                                openSmallProgram(thumb);
                            } else {
                                T.showShort(ShareImageActivity.this, "获取分享图片失败");
                            }
                        }
                    });

                } else {
                    T.showShort(this, "正在打开微信，请稍等");
                    handleShare(0);
                }
                break;
            case R.id.friend:
                T.showShort(this, "正在打开微信，请稍等");
                handleShare(1);
                break;
        }
    }

    /**
     * Builds a mini-program card identified by shareOriginalId that opens shareWechatUrl, with
     * title, description and the compressed thumbnail, and sends it to a WeChat chat session.
     */
    private void openSmallProgram(byte[] bytes) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com";//兼容低版本的网页链接
        miniProgramObj.miniprogramType = 0;//正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = this.shareOriginalId;//小程序原始id
        if (shareWechatUrl != null) {
            miniProgramObj.path = shareWechatUrl;
        }


        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = shareTitle;//小程序消息title
        msg.description = shareContent;//小程序消息desc

        msg.thumbData = bytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds makes the transaction id differ between requests, so a
        // reply can be matched to its request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;//目前支持会话
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.sendReq(req);
    }

    /**
     * fromW 0 shares to a WeChat friend and 1 to moments; both register a UMWXHandler with the
     * credentials from Consts, set the share media on the controller and then post. Any other
     * value leaves tempPar null.
     */
    void handleShare(int fromW) {
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        String appID = Consts.APP_ID;
        String appSecret = Consts.APP_SECRET;

        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();
        SHARE_MEDIA tempPar = null;
        switch (fromW) {
            case 0://微信好友
                WeiXinShareContent weixinContent = new WeiXinShareContent();//设置标题、内容和图片
                // A content of exactly "1" makes this an image-only share: text, title and link
                // are skipped and the stored imgurl.png is sent, or the launcher icon if that file
                // does not exist.
                if (!shareContent.equals("1")) {

                    weixinContent.setShareContent(shareContent);
                    weixinContent.setTitle(shareTitle);
                    weixinContent.setTargetUrl(shareUrl);
                    // An empty picture URL makes the launcher drawable the share image.
                    if (!"".equals(sharePicUrl)) {
                        weixinContent.setShareImage(new UMImage(
                                getApplicationContext(), sharePicUrl));
                    } else {
                        weixinContent.setShareImage(new UMImage(
                                getApplicationContext(), R.drawable.ptc_ic_launcher));
                    }
                    mController.setShareMedia(weixinContent);
                } else {
                    String picUrl = Environment.getExternalStorageDirectory()
                            .getAbsolutePath()
                            + "/lorlano/img/imgurl.png";

                    File file = new File(picUrl);

                    if (file.exists()) {
                        mController.setShareMedia(new UMImage(
                                getApplicationContext(), file));
                    } else {
                        mController.setShareMedia(new UMImage(
                                getApplicationContext(), R.drawable.ptc_ic_launcher));
                    }
                }

                tempPar = SHARE_MEDIA.WEIXIN;

                break;
            case 1: // 朋友圈

                String picUrl = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/lorlano/img/imgurl.png";

                File file = new File(picUrl);
                // A second handler with setToCircle(true) targets moments; the handler registered
                // above is added to the SDK as well.
                UMWXHandler wxCircleHandler = new UMWXHandler(this,
                        appID, appSecret);
                wxCircleHandler.setToCircle(true);
                wxCircleHandler.addToSocialSDK();

                // Moments only ever gets an image, the stored imgurl.png if present or else the
                // launcher icon; no text or link is set on this path.
                if (file.exists()) {
                    mController.setShareMedia(new UMImage(
                            getApplicationContext(), file));
                } else {
                    mController.setShareMedia(new UMImage(
                            getApplicationContext(), R.drawable.ptc_ic_launcher));
                }

                tempPar = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;

        }

        final Context mContext = getApplicationContext();
        mController.postShare(getApplicationContext(), tempPar,
                new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {
                        Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                        // Only code 200 closes the sheet; any other code leaves it open so the
                        // user can try again.
                        if (eCode == 200) {
                            ShareImageActivity.this.finish();
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding lets XPermissionUtils match request code 1 and call the listener given in
        // onCreate.
        XPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRefresh(Object obj) {
        // Only a Message with what 0 and a Bundle payload reaches handleReturnObj; everything else
        // is ignored.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            switch (msg.what) {
                case 0:
                    if (msg.obj instanceof Bundle) {
                        handleReturnObj((Bundle)msg.obj);
                    }
                    break;
            }
        }
    }

    /**
     * getString returns null for a missing "apiName" or "apiContent" key rather than throwing.
     */
    void handleReturnObj(Bundle bundleTemp) {
        String reqName = bundleTemp.getString("apiName");
        String repContent = bundleTemp.getString("apiContent");
    }
}
