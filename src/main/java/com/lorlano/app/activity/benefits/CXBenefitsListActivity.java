/*
 * Shows a paged list of newcomer-offer items under a header image and lets the user open an item,
 * buy it, read the rules or share it to WeChat. getBenfitsInfoList posts the current page number
 * to "/activity/newyi/list", and handleReturnObj parses any Bundle tagged with that path, either
 * replacing the list or appending to it. Pull-to-refresh and load-more move pageIndex and set the
 * isFresh and isLoad flags, and handleReturnObj reads and clears those flags. The share flow runs
 * from dialog2 to initShareContent, which fills the four share fields, and then to handleShare.
 * The UI handler registration in initViews is undone in onDestroy.
 */
package com.lorlano.app.activity.benefits;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlano.app.Consts;
import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.BenefitsAdapter;
import com.lorlano.app.data.bargain.BenfitsListData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDialog;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新人惠列表界面
 */
public class CXBenefitsListActivity extends BaseActivity implements OnUIRefresh{

    /**
     * Has a header view at position 0, so a row position is one greater than its index in
     * benefitsListData.
     */
    private ListView contentView;
    private BenefitsAdapter benefitsAdapter;
    /**
     * This is the list handed to the adapter; handleReturnObj clears and appends to this same
     * object rather than replacing it, and notifyDataSetChanged then redraws the rows.
     */
    private List<BenfitsListData.DataBean> benefitsListData;
    PullToRefreshLayout pullToRefreshLayout;

    /**
     * 1-based page number sent as "page": pull-to-refresh resets it to 1, load-more adds 1, and a
     * load-more whose response has null data subtracts 1 again.
     */
    private int pageIndex = 1;
    /**
     * Set by pull-to-refresh so that the next response with non-null data replaces the list
     * instead of appending; it stays true until such a response arrives.
     */
    private boolean isFresh = false;
    /**
     * While true, further onLoadMore calls return early, so one pending request cannot push
     * pageIndex forward twice.
     */
    private boolean isLoad = false;

    /**
     * These four share fields are filled by initShareContent just before handleShare reads them;
     * an empty sharePicUrl means no image is attached.
     */
    private String shareUrl = "";
    private String shareContent = "";
    private String sharePicUrl = "";
    private String shareTitle = "";

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_benefits_list);
    }

    @Override
    protected void initViews() {
        // Registers this activity for UI callbacks delivered to onRefresh(Object); onDestroy
        // unregisters it.
        Utils.registerUIHandler(this);
        contentView = (ListView)findViewById(R.id.content_view);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        contentView.setDividerHeight(0);

        // The inflated header takes list position 0, which the row click listener in initData
        // skips.
        initHeadView();
    }

    private void initHeadView() {
        View headView = LayoutInflater.from(CXBenefitsListActivity.this).inflate(R.layout.auction_list_head,null,false);
        ImageView headImg = (ImageView) headView.findViewById(R.id.head_icon);
        headImg.setImageResource(R.drawable.cx_benefits_head);
        contentView.addHeaderView(headView);
    }

    @Override
    protected void initData() {
        ((TextView)findViewById(R.id.head_title_tv)).setText("新人惠");
        ((ImageView)findViewById(R.id.head_msg_iv)).setImageResource(R.drawable.benefits_tips);

        benefitsListData = new ArrayList<>();
        // The share and buy callbacks index benefitsListData directly with the position they
        // receive and apply no header offset, unlike the row click listener below.
        benefitsAdapter = new BenefitsAdapter(this,benefitsListData,
                new BenefitsAdapter.ItemShareClickListener() {
            @Override
            public void share(int postion) {
                dialog2(postion);
            }
        },new BenefitsAdapter.ItemBuyClickListener() {
            @Override
            public void buy(int postion) {
                CXBenefitsDetailsActivity.gotoActivity(CXBenefitsListActivity.this,benefitsListData.get(postion).getId());
            }
        });
        contentView.setAdapter(benefitsAdapter);
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header image; for example, a tap on position 3 opens the item
                // at index 2.
                if(position != 0){
                    CXBenefitsDetailsActivity.gotoActivity(CXBenefitsListActivity.this,
                            benefitsListData.get(position-1).getId());
                }
            }
        });

        // Initial load of page 1, with isFresh and isLoad both false, so the rows are appended to
        // the empty list.
        getBenfitsInfoList();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.head_msg_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog();
            }
        });
    }

    /**
     * Reuses the bargain rule layout, hiding its other sections and showing only the benefits
     * block, in a full-screen popup that closes on any tap.
     */
    void dialog(){
        View contentView = LayoutInflater.from(CXBenefitsListActivity.this)
                .inflate(R.layout.dia_bargain_rule_nor, null);
        contentView.findViewById(R.id.sure_rll).setVisibility(View.GONE);
        contentView.findViewById(R.id.lebao_rll).setVisibility(View.GONE);
        contentView.findViewById(R.id.tips_rll).setVisibility(View.GONE);
        contentView.findViewById(R.id.benefits_sure_rll).setVisibility(View.VISIBLE);

        // MATCH_PARENT in both directions makes the popup cover the screen, so every tap lands on
        // contentView or outside it and dismisses the popup.
        final PopupWindow popWin = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //点击外部可消失
        popWin.setFocusable(true);
        popWin.setTouchable(true);
        popWin.setOutsideTouchable(true);
        //点击可消失
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWin.dismiss();
            }
        });
        //设置pop弹框显示在anchor布局的下面
        popWin.showAsDropDown(contentView);
    }

    /**
     * The negative button is WeChat (code 0) and the positive button is Moments (code 1); these
     * are the codes that initShareContent and handleShare switch on.
     */
    void dialog2(final int index){
        View contentView = LayoutInflater.from(CXBenefitsListActivity.this)
                .inflate(R.layout.dia_bargain_nor, null);
        ((TextView)(contentView.findViewById(R.id.content_tv))).setText("分享给好友，好友购买\n您可再次获得抢购机会 ");
        // Hides the layout's title row, leaving only the share message above the two buttons.
        contentView.findViewById(R.id.title_ll).setVisibility(View.GONE);

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setNegativeButton("微信", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                initShareContent(0,index);
            }
        });

        builder.setPositiveButton("朋友圈", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //分享朋友圈
                initShareContent(1,index);
            }
        });
        //拦截内容区域点击
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        builder.setDismissShow(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });

        builder.createView(contentView).show();
    }

    /**
     * api 请求
     */
    private void getBenfitsInfoList() {
        // The request body looks like {"page":2,"size":10} on the second page; the server is
        // always asked for 10 items.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            jsObj.put("size",10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // This path string must match the apiName comparison in handleReturnObj, or the response
        // is ignored.
        MyUtils.postToServer(CXBenefitsListActivity.this, jsObj, null, "/activity/newyi/list");
    }

    /**
     * 刷新操作
     */
    @Override
    public void onRefresh(Object obj) {
        // Only what == 0 is handled, and its obj must be a Bundle carrying "apiName" and
        // "apiContent".
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            switch (msg.what) {
                case 0:
                    handleReturnObj((Bundle) msg.obj);
                    break;
            }
        }

    }

    void handleReturnObj(Bundle bundleTemp) {
        // Both the refresh and the load-more indicators are closed on every response that reaches
        // here, whichever gesture started it and before apiName is checked.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/activity/newyi/list")) {
            Gson gson = new Gson();
            // The raw JSON is parsed into BenfitsListData; a null getData() means the response
            // carried no page contents.
            BenfitsListData bargain = gson.fromJson(apiResult, BenfitsListData.class);
            if(bargain.getData() != null){
                // Clearing here rather than when the pull starts keeps the old rows visible until
                // the new first page arrives.
                if (isFresh) {
                    benefitsListData.clear();
                    isFresh = false;
                }
                // This clears the load-more guard when data arrives. A response with null data
                // clears isLoad too and steps pageIndex back, so the next onLoadMore asks for the
                // same page again.
                isLoad = false;
                benefitsListData.addAll(bargain.getData());
                benefitsAdapter.notifyDataSetChanged();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }
    }


    /**
     * Shows the empty-state message in the nodata views and hides the list.
     */
    void showNodaView() {
        findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
        String msgTemp = "暂时没有商品！";
        ((TextView)findViewById(R.id.nodata_tv)).setText(msgTemp);
        ((TextView)findViewById(R.id.nodata_tv)).setTextColor(getResources().getColor(R.color.back));
        LogUtil.log(msgTemp);
        contentView.setVisibility(View.GONE);
    }

    /**
     * 下拉刷新、上拉加载
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // Restarts from page 1; isFresh makes the response replace the current rows.
            pageIndex = 1;
            isFresh = true;
            getBenfitsInfoList();
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // Ignores a second load-more gesture until handleReturnObj clears isLoad.
            if(isLoad){
                return;
            }
            isLoad = true;
            pageIndex = pageIndex + 1;

            getBenfitsInfoList();
        }
    }

    /**
     * Launches this activity from the given activity without extras.
     */
    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con,CXBenefitsListActivity.class);
        con.startActivity(intent);
    }

    //分享 初始化分享内容 0 :微信   1:朋友圈
    private void initShareContent(int fromW, int index) {
        ShareContentData shareContentData = new ShareContentData();
        shareContentData.setShareTitle(benefitsListData.get(index).getTitle() + " ");
        shareContentData.setShareContent(benefitsListData.get(index).getShareintro() + " ");
        shareContentData.setSharePicUrl(benefitsListData.get(index).getImgindex());
        shareContentData.setShareUrl(benefitsListData.get(index).getShareurl());
        initShareContent(shareContentData, fromW);
    }

    //分享 初始化分享内容
    private void initShareContent(ShareContentData shareData, int fromW) {
        shareContent = shareData.getShareContent();
        shareUrl = shareData.getShareUrl();
        sharePicUrl = shareData.getSharePicUrl();
        shareTitle = shareData.getShareTitle();
        //微信分享
        handleShare(fromW);
    }

    /**
     * Gets the Umeng share service, registers the WeChat platform, and builds WeChat or Moments
     * content from the share fields according to fromW. For any other fromW, tempPar stays null
     * and is passed to postShare as is.
     */
    void handleShare(int fromW){
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        String appID = Consts.APP_ID;
        String appSecret = Consts.APP_SECRET;
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this,appID,appSecret);
        wxHandler.addToSocialSDK();
        //分享的平台
        SHARE_MEDIA tempPar = null;
        switch (fromW) {
            case 0:
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                weixinContent.setShareContent(shareContent);
                weixinContent.setTitle(shareTitle);
                weixinContent.setTargetUrl(shareUrl);
                if (!"".equals(sharePicUrl)) {
                    UMImage localImge = new UMImage(CXBenefitsListActivity.this,sharePicUrl);
                    weixinContent.setShareImage(localImge);
                }
                mController.setShareMedia(weixinContent);
                tempPar = SHARE_MEDIA.WEIXIN;
                break;
            case 1:
                // Moments needs a second handler with setToCircle(true), added alongside the plain
                // WeChat handler registered above.
                UMWXHandler wxCircleHandler = new UMWXHandler(this,appID,appSecret);
                wxCircleHandler.setToCircle(true);
                wxCircleHandler.addToSocialSDK();

                CircleShareContent circleMedia = new CircleShareContent();
                circleMedia.setShareContent(shareContent);
                circleMedia.setTitle(shareTitle);
                if (!"".equals(sharePicUrl)) {
                    UMImage localImge = new UMImage(getApplicationContext(),sharePicUrl);
                    circleMedia.setShareImage(localImge);
                }
                circleMedia.setTargetUrl(shareUrl);
                mController.setShareMedia(circleMedia);
                tempPar = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
        }

        // Starts the share: onStart shows a toast, and onComplete ignores the platform and result
        // code.
        mController.postShare(CXBenefitsListActivity.this, tempPar, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                Toast.makeText(CXBenefitsListActivity.this, "开始分享.", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the handler added in initViews, after the base class teardown.
        Utils.unRegisterUIHandler(this);
    }
}
