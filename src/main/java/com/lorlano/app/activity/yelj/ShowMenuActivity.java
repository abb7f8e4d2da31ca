/*
 * Shows a pop-up menu over a pet feed, reading the current pet from the "shareData" extra that
 * gotoActivity puts on the intent. Tapping the backdrop closes it, and the manage, share, add and
 * transfer-pet entries each open another screen and then close this one. A second set of actions
 * goes through the onClick switch: sharing feedInfo to QQ, WeChat friends or WeChat Moments
 * through the social SDK, or posting a delete or report request to the server. Server replies
 * return through onRefresh to handleReturnObj, which shows a toast, announces a deletion and
 * finishes. The isSelf flag picks delete or report, and handleTvChan relabels that entry to match.
 */
package com.lorlano.app.activity.yelj;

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
import android.widget.TextView;
import android.widget.Toast;

import com.lorlano.app.Consts;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.activity.AddPetActivity;
import com.lorlano.app.activity.MyPetsActivity;
import com.lorlano.app.activity.PetChangeActivity;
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
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示弹出的菜单
 * 
 */
public class ShowMenuActivity extends Activity implements View.OnClickListener, OnUIRefresh
{
    /**
     * 是否是自己
     */
    boolean isSelf = false;

    /**
     * The feed being shared, deleted or reported. Every share, delete, report and checkSelf path
     * dereferences it, so it must be set before any of them runs.
     */
    FeedInfo feedInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_show_menu);

        // The root layout acts as a backdrop, so a tap outside the menu entries dismisses the menu
        // without doing anything.
        findViewById(R.id.ss_rl).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // 管理宠物
        findViewById(R.id.mange_pet).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                startActivity(new Intent(ShowMenuActivity.this, MyPetsActivity.class));
                // Finishing after startActivity removes the menu, so the user does not come back
                // to it from the opened screen.
                finish();
            }
        });
        // 分享宠物
        findViewById(R.id.share_pet).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // The extra is read again on each tap and must be present, as gotoActivity puts
                // it. A pet id of 0 means there is no pet yet, so sharing is refused with a toast.
                ShareContentData shareData = (ShareContentData) getIntent().getSerializableExtra("shareData");
                if (shareData.getPetId() == 0)
                {
                    T.showShort(getApplicationContext(), "请先添加宠物后再分享");
                }
                else
                {
                    // Passes the same extra on with mode 1 and closes the menu.
                    ShareFeedActivity.gotoActivity(ShowMenuActivity.this, (ShareContentData) getIntent().getSerializableExtra("shareData"), 1);
                    finish();
                }
            }
        });
        // 添加宠物
        findViewById(R.id.add_pet).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(ShowMenuActivity.this, AddPetActivity.class));
                finish();
            }
        });
        // 宠物易主
        findViewById(R.id.pet_change).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Uses the same pet id 0 check as sharing, so a transfer is only offered once a
                // pet exists.
                ShareContentData shareData = (ShareContentData) getIntent().getSerializableExtra("shareData");
                if (shareData.getPetId() == 0)
                {
                    T.showShort(getApplicationContext(), "请先添加宠物后再转让");
                }
                else
                {
                    ShareContentData datTem = (ShareContentData) getIntent().getSerializableExtra("shareData");
                    // Only the pet id from the extra is passed on to the transfer screen.
                    PetChangeActivity.gotoActivity(ShowMenuActivity.this, datTem.getPetId());
                    finish();
                }
            }
        });
    }

    /**
     * The relative compound-drawable setter was added in API level 17, hence the suppressed lint
     * check.
     */
    @SuppressLint("NewApi")
    void handleTvChan()
    {
        TextView tvCha = (TextView) findViewById(R.id.chage_tv);
        if (isSelf)
        {
            // The icon goes in the top slot of start, top, end, bottom, so it sits above the
            // label.
            tvCha.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.feed_del), null, null);
            tvCha.setText("删除");
        }
        else
        {
            tvCha.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.feed_report), null, null);
            tvCha.setText("举报");
        }
    }

    /*
     * 删除确认
     */
    protected void dialog()
    {
        // Only the confirm button reaches handleDel. Cancelling just closes the dialog and sends
        // nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(ShowMenuActivity.this);
        builder.setMessage("是否确认删除此动态？");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                handleDel();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    void handleDel()
    {
        // Builds {"fid": "<id>"}, with the id sent as a string: fid 42 becomes "42". A
        // JSONException is only logged, and the request is still posted.
        JSONObject jsObj = new JSONObject();
        try
        {
            jsObj.put("fid", "" + feedInfo.getFid());
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }
        // The reply arrives later through onRefresh. handleReturnObj matches it by this same path
        // string, so the two must stay in step.
        MyUtils.postToServer(ShowMenuActivity.this, jsObj, null, "/feed/delete");
    }

    private void checkSelf()
    {
        // The feed is the user's own when the author uid equals the logged-in profile uid. That
        // makes the entry delete; otherwise it reports. handleTvChan then updates the label to
        // match.
        long selfUid = DataManager.getInstance().getProfile().getUid();
        if (feedInfo.getUser().getUid() == selfUid)
        {
            isSelf = true;
        }
        else
        {
            isSelf = false;
        }
        handleTvChan();

    }

    @Override
    protected void onDestroy()
    {
        // Unregistering stops onRefresh from receiving server replies after the activity is gone.
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.share_feed, menu);
        return true;
    }

    /**
     * Starts the menu for a result with request code 550. The caller gets RESULT_OK only after a
     * successful delete; the share, report and cancel exits leave the default RESULT_CANCELED.
     */
    public static void gotoActivity(Activity con, ShareContentData shareData)
    {
        Intent intent = new Intent(con, ShowMenuActivity.class);
        intent.putExtra("shareData", shareData);
        con.startActivityForResult(intent, 550);
    }

    void handleQQShare()
    {
        // Uses the same service descriptor string as handleShare.
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        String appID = Consts.APP_ID_QQ;
        String appSecret = Consts.APP_SECRET_QQ;
        // 添加QQ支持, 并且设置QQ分享内容的target url
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(ShowMenuActivity.this, appID, appSecret);
        // The QQ handler is registered on each call, before content is set and the share is
        // posted.
        qqSsoHandler.addToSocialSDK();
        // 设置QQ分享内容
        QQShareContent qqShareContent = new QQShareContent();
        // A null content falls back to the default text. An empty string is passed through
        // unchanged.
        if (feedInfo.getContent() == null)
        {
            qqShareContent.setShareContent("快乐分享");
        }
        else
        {
            qqShareContent.setShareContent(feedInfo.getContent());
        }
        qqShareContent.setTitle("萌宠健康服务--QQ");
        // The link carries the author uid and feed id, for example uid 7 and fid 42 give
        // uid=7&feedid=42.
        String urlTempT = "http://www.petshare.example/feed/share?uid=" + feedInfo.getUser().getUid() + "&feedid=" + feedInfo.getFid();
        // Only the first photo is attached, and no image is set when the list is empty.
        if (feedInfo.getPhotos().size() > 0) qqShareContent.setShareImage(new UMImage(getApplicationContext(), feedInfo.getPhotos().get(0).getPhoto()));
        qqShareContent.setTargetUrl(urlTempT);
        mController.setShareMedia(qqShareContent);
        // 打开QQ分享
        Context mContext = getApplicationContext();
        // Toasts use the application context. Result code 200 counts as success and closes the
        // menu; any other code shows a failure toast and leaves the menu open.
        mController.postShare(getApplicationContext(), SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener()
        {
            @Override
            public void onStart()
            {
                Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity)
            {
                if (eCode == 200)
                {
                    Toast.makeText(mContext, "分享成功.", Toast.LENGTH_SHORT).show();
                    finish();
                }
                else
                {
                    Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // share_good shares to WeChat friends (mode 0), share_friend shares to Moments (mode 1).
        // The report entry asks for confirmation before deleting the user's own feed, but reports
        // another user's feed at once.
        switch (v.getId())
        {
        case R.id.share_good:
            handleShare(0);
            break;
        case R.id.share_qq:
            handleQQShare();
            break;
        case R.id.share_friend:
            handleShare(1);
            break;
        case R.id.share_report:
            if (isSelf)
            {
                dialog();
            }
            else
            {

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

    private void handleReport()
    {
        // The report payload is type 1, relationid set to the feed id as a string, and the fixed
        // content "report".
        JSONObject jsObj = new JSONObject();
        try
        {
            jsObj.put("type", 1);
            jsObj.put("relationid", "" + feedInfo.getFid());
            jsObj.put("content", "report");
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }
        MyUtils.postToServer(ShowMenuActivity.this, jsObj, null, "/feedback/save");
    }

    void handleShare(int fromW)
    {
        // The plain WeChat handler is registered for both modes. Moments also registers a second
        // handler with setToCircle(true).
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        String appID = Consts.APP_ID;
        String appSecret = Consts.APP_SECRET;
        // 添加微信平台-------------------------------------------------------------
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();
        // Only modes 0 and 1 set the share content and a platform.
        SHARE_MEDIA tempPar = null;
        switch (fromW)
        {
        case 0:
            Log.i("way", "handleShare: 好友");
            WeiXinShareContent weixinContent = new WeiXinShareContent();
            // Same null-content fallback as the QQ share.
            if (feedInfo.getContent() == null)
            {
                weixinContent.setShareContent("快乐分享");
            }
            else
            {
                weixinContent.setShareContent(feedInfo.getContent());
            }
            weixinContent.setTitle("萌宠健康服务-微信");
            // The link is built the same way as in handleQQShare, from the author uid and feed id.
            String urlTemp = "http://www.petshare.example/feed/share?uid=" + feedInfo.getUser().getUid() + "&feedid="
                    + feedInfo.getFid();
            weixinContent.setTargetUrl(urlTemp);
            if (feedInfo.getPhotos().size() > 0)
                weixinContent.setShareImage(new UMImage(getApplicationContext(), feedInfo.getPhotos().get(0).getPhoto()));
            mController.setShareMedia(weixinContent);
            tempPar = SHARE_MEDIA.WEIXIN;
            break;
        case 1:
            // 添加微信朋友圈---------------------------------------------------------------
            UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();
            // 设置微信朋友圈分享内容
            CircleShareContent circleMedia = new CircleShareContent();
            if (feedInfo.getContent() == null)
            {
                circleMedia.setShareContent("快乐分享");
            }
            else
            {
                circleMedia.setShareContent(feedInfo.getContent());
            }
            circleMedia.setTitle("萌宠健康服务-微信");
            String urlTempT = "http://www.petshare.example/feed/share?uid=" + feedInfo.getUser().getUid() + "&feedid="
                    + feedInfo.getFid();
            if (feedInfo.getPhotos().size() > 0)
                circleMedia.setShareImage(new UMImage(getApplicationContext(), feedInfo.getPhotos().get(0).getPhoto()));
            circleMedia.setTargetUrl(urlTempT);
            mController.setShareMedia(circleMedia);
            tempPar = SHARE_MEDIA.WEIXIN_CIRCLE;
            break;
        default:
            break;
        }
        Context mContext = getApplicationContext();
        // Same outcome handling as the QQ share: code 200 toasts success and finishes, anything
        // else only toasts failure.
        mController.postShare(getApplicationContext(), tempPar, new SocializeListeners.SnsPostListener()
        {
            @Override
            public void onStart()
            {
                Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity)
            {
                if (eCode == 200)
                {
                    Toast.makeText(mContext, "分享成功.", Toast.LENGTH_SHORT).show();
                    finish();
                }
                else
                {
                    Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRefresh(Object obj)
    {
        // Only a Message whose what is 0 and whose obj is a Bundle is handled. Anything else is
        // ignored.
        if (obj != null && obj instanceof Message)
        {
            Message msg = (Message) obj;
            int what = msg.what;
            if (what == 0 && msg.obj instanceof Bundle)
            {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp)
    {
        // The Bundle must carry an apiName; it is matched against the two paths this class posts
        // to.
        String apiName = bundleTemp.getString("apiName");
        @SuppressWarnings("unused")
        String apiContent = bundleTemp.getString("apiContent");
        if (apiName.equals("/feedback/save"))
        {
            T.showShort(getApplicationContext(), "举报成功");
            finish();
        }
        else if (apiName.equals("/feed/delete"))
        {
            T.showShort(getApplicationContext(), "删除成功");
            // Sends UI message 40002 with the deleted feed's id as a Long, then sets RESULT_OK for
            // the caller of gotoActivity before closing.
            int what = 40002;
            MainAction.getInstance().sendUIMessage(what, Long.valueOf(feedInfo.getFid()));
            setResult(RESULT_OK);
            finish();
        }
    }

}
