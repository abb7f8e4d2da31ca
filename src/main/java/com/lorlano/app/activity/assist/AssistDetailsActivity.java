/*
 * Shows one raffle chosen by an integer id from the intent and lets the user join it, share it and
 * give a delivery address after winning. Below the raffle it lists recommended bargain and
 * group-buy items. initViews binds the widgets, initData attaches adapters to empty lists and
 * sends the first requests, and initListeners adds the click handlers. Raffle replies arrive in
 * onRefresh as a Message carrying a Bundle, and the bargain and group-buy replies arrive as
 * EventBus NetResult events; each path ends in an overload of handleReturnObj that branches on the
 * api name. The details reply has to come before the records reply, because it sends the records
 * request and the records branch reads detailsResult.
 */
package com.lorlano.app.activity.assist;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;

import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.YAddressListActivity;
import com.lorlano.app.activity.GbuyDetailHActivity;
import com.lorlano.app.activity.GroupBuyListActivity;
import com.lorlano.app.activity.ShareImageActivity;
import com.lorlano.app.activity.bargain.BargainDetailsActivity;
import com.lorlano.app.activity.bargain.BargainListActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.BannerAdapter;
import com.lorlano.app.adapter.CXBargainRlvAdapter;
import com.lorlano.app.adapter.CXGroupRlvAdapter;
import com.lorlano.app.adapter.prize.AssistRecordsAdapter;
import com.lorlano.app.adapter.prize.PrizeDetailsProductAdapter;
import com.lorlano.app.adapter.prize.RefflePrizeRlvAdapter;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.bean.FetchGBListResult;
import com.lorlano.app.data.GBuyListData;
import com.lorlano.app.data.assist.AssistDetailsResult;
import com.lorlano.app.data.assist.AssistRecordsResult;
import com.lorlano.app.data.assist.JoinInfoResult;
import com.lorlano.app.data.bargain.BargainListData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.RoundViewImage;
import com.lorlano.app.widgetnew.countdown.TimeViewComm1;
import com.lorlano.app.widgetnew.view.ObservableScrollView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as its own OnUIRefresh target for raffle replies and as its own scroll listener for the
 * title-bar fade. The adapters built in initData stay bound to the same list objects, which are
 * cleared and refilled in place.
 */
public class AssistDetailsActivity extends BaseActivity implements OnUIRefresh, ObservableScrollView.OnObservableScrollViewListener {

    private ImageView avatarIconImage;
    private ViewPager viewPager;
    private TextView fanYeTv;

    private LinearLayout mHeaderContent;
    private ObservableScrollView mObservableScrollView;
    /**
     * Scroll distance over which the title bar goes from clear to opaque: the header image height
     * minus the title bar height, set after the first layout in initContent.
     */
    private int mHeight;
    private ListView prizeNameListView;
    /**
     * Backing list for productAdapter, refilled from the prizes of each details reply.
     */
    private List<AssistDetailsResult.DataBean.PrizesBean> prizeList;
    private PrizeDetailsProductAdapter productAdapter;
    private ListView joinTotalListView;
    /**
     * All records from the last records reply; the three level lists below are filtered out of it.
     */
    private List<AssistRecordsResult.DataBean> recordsList;
    private AssistRecordsAdapter recordsAdapter;
    /**
     * Raffle id from the "_id" extra, 0 when the extra is absent; sent as "id" or "raffleid" in
     * the raffle requests.
     */
    private int _id;
    private TextView rebateTv;
    private RoundViewImage avaterIv;
    private TextView avaterNameTv;
    private Button copyBtn;
    private TextView joinTotalTv;
    private TextView prizeMoreTv;
    /**
     * Last parsed details reply. The records branch and the open-prize click both dereference it,
     * so both assume a details reply has already arrived.
     */
    private AssistDetailsResult detailsResult;
    private RelativeLayout IconRll;
    private RelativeLayout PagerRll;
    /**
     * Hold the records whose level is 0, 1 and 2, shown as the first, second and third prize
     * grids; a record with any other level goes into none of them.
     */
    private List<AssistRecordsResult.DataBean> rafflePrizeLv1List;
    private List<AssistRecordsResult.DataBean> rafflePrizeLv2List;
    private List<AssistRecordsResult.DataBean> rafflePrizeLv3List;
    private List<AssistRecordsResult.DataBean> noRafflePrizeList;
    private RefflePrizeRlvAdapter rlvAdapter1;
    private RecyclerView refflePrizeRv1;
    private RefflePrizeRlvAdapter rlvAdapter2;
    private RecyclerView refflePrizeRv2;
    private RefflePrizeRlvAdapter rlvAdapter3;
    private RecyclerView refflePrizeRv3;
    private TextView rafflePrizeTv;
    private TextView rafflePrizeAddressTv;
    private LinearLayout rafflePrizeLv1LL;
    private LinearLayout rafflePrizeLv2LL;
    private LinearLayout rafflePrizeLv3LL;
    private TextView morePrizeTv;
    private LinearLayout prizeRecordsLL;
    private TextView raffleTitleTv1;
    private TextView raffleTitleTv2;
    private TextView raffleTitleTv3;
    /**
     * Replaced on each records reply by setGridLayoutManager with a one-, two- or three-column
     * grid.
     */
    private GridLayoutManager gridLayoutManager1;
    private GridLayoutManager gridLayoutManager2;
    private GridLayoutManager gridLayoutManager3;
    private GifImageView openPrizeIv;
    private TextView rafflePrizeNumTv;
    private TimeViewComm1 timeViewComm;
    private LinearLayout timeCommLL;
    /**
     * Copy of the status field from the last details reply.
     */
    private int startGif=0;
    /**
     * 是够参与抽奖
     */
    private int joined=0;
    /**
     * Raffle id read from the user's own winning record; it stays 0 until a records reply finds a
     * win, and it is sent with the picked address in onActivityResult.
     */
    private int raffleId=0;
    private TextView commitPrizeTv;
    private LinearLayout prizeStarsLL;
    private LinearLayout prizeEndLL;
    private RecyclerView bargainRL;
    /**
     * Bargain items from the last "/zero/mall/list" reply, backing bargainRlvAdapter.
     */
    private List<BargainListData.DataBean> bargainList;
    private CXBargainRlvAdapter bargainRlvAdapter;
    private LinearLayout bargainLL;
    private RecyclerView groupbuyRL;
    /**
     * Group-buy items from the last "/groupbuy/mall/commend" reply, backing gbRlvAdapter.
     */
    private List<GBuyListData> gbList;
    private CXGroupRlvAdapter gbRlvAdapter;
    private LinearLayout groupLL;
    @Override
    protected void setContentView() {
        setContentView(R.layout.act_assist_details);
    }

    @Override
    protected void initViews() {

        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        // Paired with the unRegisterUIHandler call in onDestroy.
        Utils.registerUIHandler(this);

        // Falls back to 0 when the activity is started without the extra; gotoActivity always puts
        // it.
        _id = getIntent().getIntExtra("_id",0);

        // The layout's own share button is hidden; sharing runs through ShareImageActivity from
        // the prize buttons instead.
        findViewById(R.id.share_good).setVisibility(View.GONE);

        avatarIconImage = (ImageView) findViewById(R.id.good_details_icon);
        prizeNameListView = (ListView)findViewById(R.id.prize_name_list);
        IconRll = (RelativeLayout)findViewById(R.id.good_details_rll);
        PagerRll = (RelativeLayout)findViewById(R.id.good_view_pager_rll);
        viewPager = (ViewPager)findViewById(R.id.viewpager);

        // Makes the pager square, with both sides equal to the screen width, so a 1080-pixel-wide
        // screen gives a 1080 by 1080 pager. initContent sizes the single image the same way when
        // there are no image URLs.
        int height = 0;
        int screenWidth = ScreenUtils.getScreenWidth(this);
        height = screenWidth;
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height=height;
        params.width=screenWidth;
        viewPager.setLayoutParams(params);

        fanYeTv = (TextView)findViewById(R.id.fanye_tv);
        mObservableScrollView = (ObservableScrollView)findViewById(R.id.sv_main_content);
        mHeaderContent = (LinearLayout)findViewById(R.id.ll_header_content);
        rebateTv = (TextView)findViewById(R.id.rebate_tv);
        avaterIv = (RoundViewImage) findViewById(R.id.sponsor_avatar_iv);
        avaterNameTv = (TextView)findViewById(R.id.sponsor_name_tv);

        timeCommLL = (LinearLayout)findViewById(R.id.time_comm_ll);
        timeViewComm = (TimeViewComm1)findViewById(R.id.sponsor_time_tvc);
        copyBtn = (Button)findViewById(R.id.copy_wx_btn);

        openPrizeIv = (GifImageView)findViewById(R.id.prize_item_start);
        joinTotalTv = (TextView)findViewById(R.id.prize_total_tv);

        prizeMoreTv = (TextView)findViewById(R.id.prize_more_tv);
        prizeRecordsLL = (LinearLayout)findViewById(R.id.prize_records_ll);
        joinTotalListView = (ListView)findViewById(R.id.prize_ranking_list);
        rafflePrizeStartTv = (TextView)findViewById(R.id.raffle_prize_start_tv);
        rafflePrizeTv = (TextView)findViewById(R.id.raffle_prize_tv);
        rafflePrizeAddressTv = (TextView)findViewById(R.id.raffle_prize_address_tv);

        morePrizeTv = (TextView)findViewById(R.id.more_prize_tv);
        prizeView = findViewById(R.id.more_prize_vw);
        commitPrizeTv = (TextView)findViewById(R.id.commit_prize_tv);
        prizeStarsLL = (LinearLayout)findViewById(R.id.prize_start_ll);
        prizeEndLL = (LinearLayout)findViewById(R.id.prize_end_ll);

        rafflePrizeLv1LL = (LinearLayout)findViewById(R.id.raffle_prize_level_1_ll);
        raffleTitleTv1 = (TextView)findViewById(R.id.raffle_prize_title_tv_1);
        refflePrizeRv1 = (RecyclerView)findViewById(R.id.reffle_prize_rv_1);

        rafflePrizeLv2LL = (LinearLayout)findViewById(R.id.raffle_prize_level_2_ll);
        raffleTitleTv2 = (TextView)findViewById(R.id.raffle_prize_title_tv_2);
        refflePrizeRv2 = (RecyclerView)findViewById(R.id.reffle_prize_rv_2);

        rafflePrizeLv3LL = (LinearLayout)findViewById(R.id.raffle_prize_level_3_ll);
        raffleTitleTv3 = (TextView)findViewById(R.id.raffle_prize_title_tv_3);
        refflePrizeRv3 = (RecyclerView)findViewById(R.id.reffle_prize_rv_3);
        rafflePrizeNumTv = (TextView)findViewById(R.id.raffle_prize_num_tv);

        bargainLL = (LinearLayout)findViewById(R.id.cx_bragain_ll);
        groupLL = (LinearLayout)findViewById(R.id.cx_gorup_ll);
    }
    /**
     * These two fields sit below initViews but are still assigned there, before anything else
     * reads them.
     */
    private TextView rafflePrizeStartTv;
    private View prizeView;

    @Override
    protected void initData() {

        // Each adapter is built on a list that is later only cleared and refilled, so
        // notifyDataSetChanged is all a reply needs to update the view.
        prizeList = new ArrayList<>();
        productAdapter = new PrizeDetailsProductAdapter(this,prizeList);
        prizeNameListView.setAdapter(productAdapter);

        recordsList =new ArrayList<>();
        recordsAdapter = new AssistRecordsAdapter(this,0,recordsList);
        joinTotalListView.setAdapter(recordsAdapter);

        rafflePrizeLv1List = new ArrayList<>();
        rafflePrizeLv2List = new ArrayList<>();
        rafflePrizeLv3List = new ArrayList<>();
        noRafflePrizeList = new ArrayList<>();

        rlvAdapter1 = new RefflePrizeRlvAdapter(this,rafflePrizeLv1List);
        rlvAdapter2 = new RefflePrizeRlvAdapter(this,rafflePrizeLv2List);
        rlvAdapter3 = new RefflePrizeRlvAdapter(this,rafflePrizeLv3List);
        refflePrizeRv1.setAdapter(rlvAdapter1);
        refflePrizeRv2.setAdapter(rlvAdapter2);
        refflePrizeRv3.setAdapter(rlvAdapter3);


        // Only the details request is sent here; its reply sends the records request, so records
        // are never fetched on their own at start.
        getAssistInfo();

        // The bargain and group-buy sections each build their own grid and send their own list
        // request, independent of the raffle replies.
        initBargainInfo();

        initGroupBuy();
    }

    @Override
    protected void initListeners() {

        findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts a fixed plain-text string on the clipboard under the label "Label" and
                // confirms with a short message.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", "ExampleStore");
                cmb.setPrimaryClip(clipData);
                T.showShort(AssistDetailsActivity.this,"已经复制到剪贴板");
            }
        });

        openPrizeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // joined holds the value from the last details reply. A value of 0 sends a join
                // request; any other value opens the share screen, and only when the reply carried
                // the user's own record.
                if (joined==0){
                    joinPrizeInfo();
                }else{
                    if (detailsResult.getData().getRecord()!=null){
                        ShareContentData shareContentDataTemp = new ShareContentData();
                        // The title gets a trailing space, the share link stays empty, and the
                        // image comes from the user's record while the original id and path come
                        // from the open-share data.
                        shareContentDataTemp.setShareTitle(detailsResult.getData().getTitle()+" ");
                        shareContentDataTemp.setShareContent(detailsResult.getData().getTitle()+" ");
                        shareContentDataTemp.setSharePicUrl(detailsResult.getData().getRecord().getShareimg());
                        shareContentDataTemp.setShareUrl("");
                        shareContentDataTemp.setOriginalId(detailsResult.getData().getOpenShare().getOriginalid());
                        shareContentDataTemp.setShareWechatUrl(detailsResult.getData().getOpenShare().getPath());
                        ShareImageActivity.gotoActivity(AssistDetailsActivity.this,shareContentDataTemp);
                    }
                }
            }
        });

        prizeMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This label and rafflePrizeNumTv both open the full prize list for the same
                // raffle id.
                AssistRafflePrizeActivity.gotoActivity(AssistDetailsActivity.this,_id);
            }
        });

        morePrizeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AssistListActivity.gotoActivity(AssistDetailsActivity.this);
            }
        });

        rafflePrizeNumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AssistRafflePrizeActivity.gotoActivity(AssistDetailsActivity.this,_id);
            }
        });
    }

    /**
     * 获取助力详情
     */
    private void getAssistInfo() {
        // Body is {"id": _id}. The catch only logs, and the reply is handled in the "/raffle/get"
        // branch of handleReturnObj(Bundle).
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", _id);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/raffle/get");
    }

    /**
     * 参与助力
     */
    private void joinPrizeInfo() {
        // Sends _id under "raffleid". A reply with non-null data counts as success and sends a
        // fresh details request.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("raffleid", _id);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/raffle/join");
    }

    /**
     * 邀请记录信息
     */
    private void getJoinPrizeInfo() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("raffleid", _id);
            // A level of -1 with page 1 and size 100 asks for records of every level in one page.
            // The participant count shown later is the size of this returned list.
            jsObj.put("level", -1);
            jsObj.put("page", 1);
            jsObj.put("size", 100);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/raffle/records");
    }

    /**
     * 中奖记录填写地址
     */
    private void getRaffleAddressInfo(int _raffleId,int _addressId) {
        // Called only from onActivityResult once an address is picked. The reply switches the
        // address button to its filled state.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("raffleid", _raffleId);
            jsObj.put("addressid", _addressId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/raffle/address");
    }

    private void initBargainInfo() {
        bargainRL = (RecyclerView) findViewById(R.id.bragain_Rlv);
        // Three equal columns. setOrientation repeats the constructor's VERTICAL, and each item
        // gets 10-pixel gaps on the left, right and bottom. This local shadows the
        // gridLayoutManager3 field, so the third-prize grid is not touched.
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        gridLayoutManager3.setOrientation(GridLayoutManager.VERTICAL);
        bargainRL.setLayoutManager(gridLayoutManager3);
        bargainRL.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = 10;
                outRect.right = 10;
                outRect.bottom = 10;
            }
        });
        bargainList = new ArrayList<>();
        bargainRlvAdapter = new CXBargainRlvAdapter(this,bargainList);
        bargainRL.setAdapter(bargainRlvAdapter);

        bargainRlvAdapter.setOnItemClickLitener(new CXBargainRlvAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is used directly as an index into bargainList.
                BargainListData.DataBean bargainListDataTemp = bargainList.get(position);
                BargainDetailsActivity.gotoActivity(AssistDetailsActivity.this,bargainListDataTemp);
            }
        });

        findViewById(R.id.bragain_enter_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BargainListActivity.gotoActivity(AssistDetailsActivity.this);
            }
        });

        // The reply is handled by handleReturnObj(String, String), reached through onMessage.
        getBarginInfoList();
    }

    private void getBarginInfoList() {

        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", 1);
            // Asks for the first page of 10 items; the group-buy request below uses the same
            // paging.
            jsObj.put("size",10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(this, jsObj, "/zero/mall/list",this);
    }


    private void initGroupBuy() {
        groupbuyRL = (RecyclerView) findViewById(R.id.groupRlv);
        // Same three-column grid and 10-pixel gaps as the bargain grid, again in a local that
        // shadows the field.
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        gridLayoutManager3.setOrientation(GridLayoutManager.VERTICAL);
        groupbuyRL.setLayoutManager(gridLayoutManager3);
        groupbuyRL.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = 10;
                outRect.right = 10;
                outRect.bottom = 10;
            }
        });
        gbList = new ArrayList<>();
        gbRlvAdapter = new CXGroupRlvAdapter(this,gbList,0);
        groupbuyRL.setAdapter(gbRlvAdapter);

        gbRlvAdapter.setOnItemClickLitener(new CXGroupRlvAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                // The modulo keeps the index inside gbList, so position 12 with 10 items reads
                // item 2. Only that item's gpid is passed to the detail screen.
                String urlTemp = gbList.get(position % gbList.size()).getDetailurl();

                GBuyListData goodListDataTemp = gbList.get(position % gbList.size());

                GbuyDetailHActivity.gotoActivity(AssistDetailsActivity.this,goodListDataTemp.getGpid());
            }
        });

        findViewById(R.id.group_enter_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AssistDetailsActivity.this, GroupBuyListActivity.class));
            }
        });

        getgbList();
    }
    private void getgbList() {

        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", 1);
            jsObj.put("size",10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(this, jsObj, "/groupbuy/mall/commend",this);
    }

    @Override
    public void onRefresh(Object obj) {

        // Ignores null and anything that is not a Message. Only what 0 carries a reply Bundle;
        // every other code falls through the default case.
        if (obj == null) {

            return;
        }

        if (obj instanceof Message) {

            Message msg = (Message) obj;
            switch (msg.what) {
                case 0:


                    handleReturnObj((Bundle)msg.obj);

                    break;

                default:
                    break;
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp){
        // The Bundle names the endpoint under "apiName" and holds its raw JSON under "apiContent".
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/raffle/get")){
            Gson gson = new Gson();
            detailsResult = gson.fromJson(apiResult, AssistDetailsResult.class);
            if (detailsResult.getData()!=null){
                // status and joined are cached before initContent, so the open-prize click sees
                // the latest state.
                startGif = detailsResult.getData().getStatus();
                joined = detailsResult.getData().getJoined();
                initContent(detailsResult.getData());

                // Clearing first makes a repeated details reply replace the prizes rather than
                // append to them.
                prizeList.clear();
                prizeList.addAll(detailsResult.getData().getPrizes());
                productAdapter.notifyDataSetChanged();

                // Records are requested only after the details are stored, because the records
                // branch reads detailsResult.
                getJoinPrizeInfo();


            }
        }else if (apiName.equals("/raffle/join")){
            Gson gson = new Gson();
            JoinInfoResult joinInfoResult = gson.fromJson(apiResult, JoinInfoResult.class);
            if (joinInfoResult.getData()!=null){
                T.showShort(this,"参与成功");
                // Shows the waiting image at once. The details request that follows brings the new
                // joined value, which sets the buttons again.
                openPrizeIv.setImageResource(R.drawable.prize_wait_bg);
                getAssistInfo();
            }

        }else if (apiName.equals("/raffle/records")){

            Gson gson = new Gson();

            AssistRecordsResult recordsResult = gson.fromJson(apiResult, AssistRecordsResult.class);
            if (recordsResult.getData()!=null){

                // All lists are cleared before refilling, so a repeated records reply replaces the
                // grids instead of adding to them.
                recordsList.clear();
                rafflePrizeLv1List.clear();
                rafflePrizeLv2List.clear();
                rafflePrizeLv3List.clear();
                noRafflePrizeList.clear();

                recordsList.addAll(recordsResult.getData());

                // Levels 0, 1 and 2 map to the first, second and third prize grids; for example, a
                // record with level 1 lands in rafflePrizeLv2List.
                for (AssistRecordsResult.DataBean law : recordsList) {

                    if (law.getLevel() == 0) {
                        rafflePrizeLv1List.add(law);

                    } else if (law.getLevel() == 1) {
                        rafflePrizeLv2List.add(law);

                    } else if (law.getLevel() == 2) {
                        rafflePrizeLv3List.add(law);

                    }

                }


                // Only records that carry a prize update the result banner and grid titles. When
                // no record has one, the banner keeps the text from the layout.
                for (int i=0;i<recordsList.size();i++){
                    if (recordsList.get(i).getPrize()!=null){

                        if (detailsResult.getData()!=null){
                            // The user's own record counts as a win when its level is anything
                            // other than -1, and its raffle id is kept for the address request.
                            if (detailsResult.getData().getRecord()!=null&&detailsResult.getData().getRecord().getLevel()!=-1){
                                rafflePrizeStartTv.setText("恭喜你中奖啦");
                                rafflePrizeTv.setVisibility(View.VISIBLE);
                                rafflePrizeAddressTv.setVisibility(View.VISIBLE);
                                raffleId = detailsResult.getData().getRecord().getRaffleid();

                                // The prize line shows the title of a prize whose level equals the
                                // user's record level; for example, own level 2 takes the
                                // third-prize title.
                                if (detailsResult.getData().getRecord().getLevel()==recordsList.get(i).getPrize().getLevel()){
                                    rafflePrizeTv.setText("奖品："+recordsList.get(i).getPrize().getTitle());
                                }

                                // A record with no mobile has no address yet, so the button opens
                                // the address list for a result under request 101. With a mobile,
                                // the button shows the filled state and opens the list without
                                // waiting for a result.
                                if (detailsResult.getData().getRecord().getMobile()==null){
                                    rafflePrizeAddressTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intt = new Intent(AssistDetailsActivity.this, YAddressListActivity.class);
                                            startActivityForResult(intt,101);
                                        }
                                    });
                                }else{
                                    rafflePrizeAddressTv.setBackgroundResource(R.drawable.petshopbtn);
                                    rafflePrizeAddressTv.setText("已填写地址");
                                    rafflePrizeAddressTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intt = new Intent(AssistDetailsActivity.this, YAddressListActivity.class);
                                            startActivity(intt);
                                        }
                                    });
                                }

                            }else{
                                rafflePrizeStartTv.setText("很遗憾，你未中奖");
                                rafflePrizeTv.setVisibility(View.GONE);
                                rafflePrizeAddressTv.setVisibility(View.GONE);
                            }
                        }

                        // Each grid title takes the prize title of a record at its level; a later
                        // record at the same level overwrites an earlier one.
                        if (recordsList.get(i).getLevel() == 0) {
                            raffleTitleTv1.setText("一等奖："+recordsList.get(i).getPrize().getTitle());
                        }else if (recordsList.get(i).getLevel() == 1) {
                            raffleTitleTv2.setText("二等奖："+recordsList.get(i).getPrize().getTitle());
                        }else if (recordsList.get(i).getLevel() == 2) {
                            raffleTitleTv3.setText("三等奖："+recordsList.get(i).getPrize().getTitle());
                        }
                    }
                }


                setGridLayoutManager(rafflePrizeLv1List,1);
                setGridLayoutManager(rafflePrizeLv2List,2);
                setGridLayoutManager(rafflePrizeLv3List,3);


                recordsAdapter.notifyDataSetChanged();

                // The count is the number of records returned, not the total from the details
                // reply.
                rafflePrizeNumTv.setText("感谢 "+recordsList.size()+" 人参与，查看全部 >");

                if (recordsList.size()<1){
                    prizeRecordsLL.setVisibility(View.GONE);
                }else{
                    prizeRecordsLL.setVisibility(View.VISIBLE);
                }

                // When no record falls into any of the three levels, the grid block is hidden and
                // the replacement text is shown.
                if (rafflePrizeLv1List.size()<1&&rafflePrizeLv2List.size()<1&&rafflePrizeLv3List.size()<1){
                    findViewById(R.id.all_raffle_list_ll).setVisibility(View.GONE);
                    findViewById(R.id.all_raffle_start_tv).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.all_raffle_list_ll).setVisibility(View.VISIBLE);
                    findViewById(R.id.all_raffle_start_tv).setVisibility(View.GONE);
                }

            }

        }
        else if (apiName.equals("/raffle/address")){
            // The reply body is not parsed. Any reply under this name marks the address as given,
            // and the empty listener makes later clicks do nothing.
            T.showShort(this,"地址保存成功");
            rafflePrizeAddressTv.setBackgroundResource(R.drawable.petshopbtn);
            rafflePrizeAddressTv.setText("已填写地址");
            rafflePrizeAddressTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

    }
    /**
     * Picks the column count from the list size: 1 record gives 1 column, 2 records give 2, and 0
     * or 3 or more give 3. Level 1 and 2 choose the first and second grids, and any other value
     * the third. The grid gets a new layout manager, its adapter is refreshed, and its block is
     * hidden when the list is empty.
     */
    private void setGridLayoutManager(List<AssistRecordsResult.DataBean> listTemp,int level){
        if (listTemp.size()==1){

            if (level==1){
                gridLayoutManager1 = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
            }else if (level==2){
                gridLayoutManager2 = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
            }else{
                gridLayoutManager3 = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
            }

        }else if (listTemp.size()==2){

            if (level==1){
                gridLayoutManager1 = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
            }else if (level==2){
                gridLayoutManager2 = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
            }else{
                gridLayoutManager3 = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
            }

        }else{

            if (level==1){
                gridLayoutManager1 = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
            }else if (level==2){
                gridLayoutManager2 = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
            }else{
                gridLayoutManager3 = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
            }

        }

        if (level==1){
            gridLayoutManager1.setOrientation(GridLayoutManager.VERTICAL);

            refflePrizeRv1.setLayoutManager(gridLayoutManager1);
            refflePrizeRv1.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.left = 10;
                    outRect.right = 10;
                    outRect.bottom = 10;
                }
            });

            rlvAdapter1.notifyDataSetChanged();
            if (rafflePrizeLv1List.size() < 1) {
                rafflePrizeLv1LL.setVisibility(View.GONE);
            } else {
                rafflePrizeLv1LL.setVisibility(View.VISIBLE);
            }
        }else if (level==2){
            gridLayoutManager2.setOrientation(GridLayoutManager.VERTICAL);

            refflePrizeRv2.setLayoutManager(gridLayoutManager2);
            refflePrizeRv2.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.left = 10;
                    outRect.right = 10;
                    outRect.bottom = 10;
                }
            });

            rlvAdapter2.notifyDataSetChanged();
            if (rafflePrizeLv2List.size() < 1) {
                rafflePrizeLv2LL.setVisibility(View.GONE);
            } else {
                rafflePrizeLv2LL.setVisibility(View.VISIBLE);
            }
        }else{
            gridLayoutManager3.setOrientation(GridLayoutManager.VERTICAL);

            refflePrizeRv3.setLayoutManager(gridLayoutManager3);
            refflePrizeRv3.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.left = 10;
                    outRect.right = 10;
                    outRect.bottom = 10;
                }
            });

            rlvAdapter3.notifyDataSetChanged();
            if (rafflePrizeLv3List.size() < 1) {
                rafflePrizeLv3LL.setVisibility(View.GONE);
            } else {
                rafflePrizeLv3LL.setVisibility(View.VISIBLE);
            }
        }


    }


    private void initContent(AssistDetailsResult.DataBean dataBean) {

        // A non-empty URL list shows the paged banner. An empty list shows the single share image
        // instead, sized square like the pager.
        if (dataBean.getImgurls().size()>0){

            ViewTreeObserver viewTreeObserverTemp = viewPager.getViewTreeObserver();
            // The listener removes itself on the first layout, so mHeight is measured once from
            // real heights. The scroll listener is attached only then, after mHeight is set.
            viewTreeObserverTemp.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mHeight  = viewPager.getHeight() - mHeaderContent.getHeight();
                    mObservableScrollView.setOnObservableScrollViewListener(AssistDetailsActivity.this);
                }
            });
            IconRll.setVisibility(View.GONE);
            PagerRll.setVisibility(View.VISIBLE);


            // The page counter starts at "1/N" for N URLs.
            fanYeTv.setText("1/"+dataBean.getImgurls().size());

            BannerAdapter adapter = new BannerAdapter(this);

            adapter.update(dataBean.getImgurls());
            viewPager.setAdapter(adapter);

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Only the URL of the selected page is checked. A URL containing ".mp4" sets
                    // the player volume to 1, any other sets it to 0.
                    int index = position % dataBean.getImgurls().size();
                        if (dataBean.getImgurls().get(index).contains(".mp4")) {

                            // The index is the position modulo the URL count, so position 4 with 3
                            // URLs gives index 1 and "2/3". On a video page the counter is updated
                            // only when it is not the last page; with 3 URLs, a video at index 2
                            // leaves the previous text shown.
                            if ((position % dataBean.getImgurls().size()) != dataBean.getImgurls().size() - 1) {
                                fanYeTv.setVisibility(View.VISIBLE);
                                fanYeTv.setText("" + ((position % dataBean.getImgurls().size()) + 1) + "/" + dataBean.getImgurls().size());
                            }
                            JZMediaManager.instance ().jzMediaInterface.setVolume(1, 1);

                        }else{
                            JZMediaManager.instance ().jzMediaInterface.setVolume(0, 0);
                            fanYeTv.setText("" +((position % dataBean.getImgurls().size()) + 1) + "/" + dataBean.getImgurls().size());
                        }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }else{

            ViewTreeObserver viewTreeObserverTemp = avatarIconImage.getViewTreeObserver();
            viewTreeObserverTemp.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    avatarIconImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Same one-time measuring as the pager case, but taken from the single image's
                    // height.
                    mHeight  = avatarIconImage.getHeight() - mHeaderContent.getHeight();
                    mObservableScrollView.setOnObservableScrollViewListener(AssistDetailsActivity.this);
                }
            });

            IconRll.setVisibility(View.VISIBLE);
            PagerRll.setVisibility(View.GONE);

            int screenWidth = ScreenUtils.getScreenWidth(this);
            int height = screenWidth;
            ViewGroup.LayoutParams params = avatarIconImage.getLayoutParams();
            params.height=height;
            params.width=screenWidth;
            avatarIconImage.setLayoutParams(params);

            // Loads the share image with moic_f as placeholder and error image, and keeps the
            // source in the disk cache.
            Glide
                .with( this )
                .load( dataBean.getShareimg() )
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.moic_f)
                .error(R.drawable.moic_f)
                .into(avatarIconImage);

        }




        rebateTv.setText("参加人数至少达到"+dataBean.getNumber()+"人时自动开奖");


        joinTotalTv.setText("已有"+dataBean.getTotal()+"人参与 邀请好友助力中奖率大");

        avaterNameTv.setText(""+dataBean.getCompany().getName());
        x.image().bind(avaterIv,dataBean.getCompany().getLogo());

        // The remaining time is treated as milliseconds and split into days, hours, minutes and
        // seconds. For example, 90061000 gives 1 day, 1 hour, 1 minute and 1 second.
        int sendTime = GetTimeFormat.isSameDayWith(GetTimeFormat.getRandTimeStr(), GetTimeFormat.strToDateHHMMSS(dataBean.getEnded()));
        //天
        int totalSeconds = sendTime / 1000;

        int timeDay = (totalSeconds / 3600) / 24;
        int theDayLeft = sendTime - timeDay * 86400 * 1000;
        //时
        int timeHour = (theDayLeft / 3600) / 1000;
        //分
        int timeMin = (theDayLeft - timeHour * 3600 * 1000) / 60 / 1000;
        //秒
        int timeSec = (theDayLeft - timeHour * 3600 * 1000 - timeMin * 60 * 1000) / 1000;

        // The counter is hidden only when the hours, minutes and seconds are all negative. Any
        // other result, zero included, shows the counter with those values.
        if (timeHour<0&&timeMin<0&&timeSec<0){

            timeCommLL.setVisibility(View.GONE);

            timeViewComm.startTime(0,0,0,0);
            timeViewComm.addTimeoutPoint(0,0,0);
        }else{

            timeCommLL.setVisibility(View.VISIBLE);

            timeViewComm.startTime(timeDay,timeHour,timeMin,timeSec);
            timeViewComm.addTimeoutPoint(0,0,0);
        }


        // Status 0 means the raffle is open. Then joined 0 shows the join button, 1 shows the
        // invite button, and any other value shows the ended layout. Any other status shows the
        // ended layout with a button that opens the raffle list and closes this screen.
        if (dataBean.getStatus()==0){

            timeCommLL.setVisibility(View.VISIBLE);

            if (dataBean.getJoined()==0){
                openPrizeIv.setImageResource(R.drawable.prize_join_bg);
                prizeStarsLL.setVisibility(View.VISIBLE);
                prizeEndLL.setVisibility(View.GONE);
                commitPrizeTv.setText("参与抽奖");

            }else if (dataBean.getJoined()==1){
                openPrizeIv.setImageResource(R.drawable.prize_wait_bg);
                prizeStarsLL.setVisibility(View.VISIBLE);
                prizeEndLL.setVisibility(View.GONE);
                commitPrizeTv.setText("邀请朋友助力");

            }else{
                prizeStarsLL.setVisibility(View.GONE);
                prizeEndLL.setVisibility(View.VISIBLE);
                morePrizeTv.setVisibility(View.GONE);
                prizeView.setVisibility(View.GONE);
                commitPrizeTv.setText("去看看其它抽奖");
            }

            // The listener reads joined from the dataBean captured here, not from the field; the
            // next details reply installs a new listener.
            commitPrizeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (dataBean.getJoined()==0){
                        joinPrizeInfo();

                    }else{

                        if (dataBean.getRecord()!=null){
                            ShareContentData shareContentDataTemp = new ShareContentData();
                            shareContentDataTemp.setShareTitle(dataBean.getTitle()+" ");
                            shareContentDataTemp.setShareContent(dataBean.getTitle()+" ");
                            shareContentDataTemp.setSharePicUrl(dataBean.getRecord().getShareimg());
                            shareContentDataTemp.setShareUrl("");
                            shareContentDataTemp.setOriginalId(dataBean.getOpenShare().getOriginalid());
                            shareContentDataTemp.setShareWechatUrl(dataBean.getOpenShare().getPath());
                            ShareImageActivity.gotoActivity(AssistDetailsActivity.this,shareContentDataTemp);
                        }
                    }

                }
            });
        } else{

            timeCommLL.setVisibility(View.GONE);
            prizeStarsLL.setVisibility(View.GONE);
            prizeEndLL.setVisibility(View.VISIBLE);
            morePrizeTv.setVisibility(View.GONE);
            prizeView.setVisibility(View.GONE);

            commitPrizeTv.setText("去看看其它抽奖");
            commitPrizeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AssistListActivity.gotoActivity(AssistDetailsActivity.this);
                    AssistDetailsActivity.this.finish();
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful pick from request 101. It reads the AddressDto under "addr"
        // and sends its addrid together with raffleId.
        if (resultCode==RESULT_OK&&requestCode==101){
            Bundle bundle = data.getExtras();
            AddressDto addressDtoTemp = (AddressDto)bundle.getSerializable("addr");
            getRaffleAddressInfo(raffleId,addressDtoTemp.getAddrid());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {

        // Ignores events whose obj is not this activity, since other subscribers' replies go
        // through the same bus.
        if (event.obj.equals(this)) {

            handleReturnObj(event.apiString,event.resultString);
        }
    }

    void handleReturnObj(String apiName, String apiResult){

        // The bargain section is hidden when the reply has no items; nothing in this code shows it
        // again.
        if (apiName.equals("/zero/mall/list")) {

            Gson gson = new Gson();
            BargainListData bargain = gson.fromJson(apiResult, BargainListData.class);
            if (bargain.getData()!=null){
                bargainList.clear();
                bargainList.addAll(bargain.getData());
                bargainRlvAdapter.notifyDataSetChanged();

                if (bargainList.size()<1){
                    bargainLL.setVisibility(View.GONE);
                }
            }


        }else if(apiName.equals("/groupbuy/mall/commend")){

            Gson gson = new Gson();
            FetchGBListResult listResult = gson.fromJson(apiResult, FetchGBListResult.class);
            if (listResult.getData()!=null){

                gbList.clear();
                gbList.addAll(listResult.getData());
                gbRlvAdapter.notifyDataSetChanged();

                if (gbList.size()<1){
                    groupLL.setVisibility(View.GONE);
                }



            }
        }
    }

    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        // For a scroll offset t at or below 0, the title bar is clear and the title hidden.
        // Between 0 and mHeight, alpha is 255 times t over mHeight; for example, mHeight 600 and t
        // 150 give 63 for both the white bar and the black title. At mHeight or beyond, the bar is
        // fully opaque white.
        if (t <= 0) {  //设置标题的背景颜色
            mHeaderContent.setBackgroundColor(Color.argb(0, 48, 63, 159));
           findViewById(R.id.textView1).setVisibility(View.GONE);
        } else if (t > 0 && t < mHeight) { //滚动时改变标题背景颜色，达到渐变效果
            float scale = (float) t / mHeight;
            float alpha = (255 * scale);
            findViewById(R.id.textView1).setVisibility(View.VISIBLE);

            ((TextView)findViewById(R.id.textView1)).setTextColor(Color.argb((int) alpha, 0, 0, 0));

            mHeaderContent.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            mHeaderContent.setBackgroundColor(Color.argb(255, 255, 255, 255));
            findViewById(R.id.textView1).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen comes back, so the check avoids a second registration.
        // onStop unregisters, so events posted while the screen is stopped are not delivered here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Starts this screen with the raffle id stored under the "_id" extra that initViews reads.
     */
    public static void gotoActivity(Activity con, int id) {
        Intent intent = new Intent(con, AssistDetailsActivity.class);
        intent.putExtra("_id", id);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registerUIHandler call in initViews.
        Utils.unRegisterUIHandler(this);
    }
}
