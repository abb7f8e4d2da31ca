/*
 * Shows the member club screen: the member's expiry date, coupon count and balance, a two-image
 * banner, and a paged grid of products. initData reads the stored profile for the avatar, nickname
 * and uid, then posts "/chonglebao/load" and page 1 of "/activity/newyi/list". Replies come back
 * through onRefresh, via the UI handler registered in initViews and removed in onDestroy, and
 * handleReturnObj routes each one by its "apiName". Pull-down resets pageIndex and sets isFresh so
 * the next product reply replaces the grid; pull-up bumps pageIndex, guarded by isLoad. Tapping a
 * banner image either opens a share screen or loads a profile through "/user/load" and opens a
 * chat.
 */
package com.lorlano.app.activity.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.chat.contrib.entity.User;
import com.lorlano.app.R;
import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.ServPetShopListActivity;
import com.lorlano.app.activity.ShareImageActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.activity.lebo.PetLokBaoActivity;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.adapter.CXClbProductAdapter;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.clb.CLBUserInfoData;
import com.lorlano.app.bean.clb.ClbProductReslut;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GlideImageLoader;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.RoundViewImage;
import com.lorlano.banner.Banner;
import com.lorlano.banner.listener.OnBannerListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableGridView1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MemberClubActivity1 extends BaseActivity implements OnUIRefresh, View.OnClickListener, OnBannerListener {

    private ImageView mHeaderLeft;
    private TextView mMemberClub;
    private ImageView mMarkIv;
    private RelativeLayout mHeadRl;
    private RoundViewImage mAvatar;
    private TextView mAlias;
    private ImageView mMemMarkIv;
    private TextView mMemTimeTv;
    private TextView mCouponTv;
    private RelativeLayout mMycoupon;
    private TextView mBalancetv;
    private TextView mJiaruhy;
    private ImageView mMPetImage;
    private ImageView mMClbFImage;
    private ImageView mMDisRateImage;
    private ImageView mMJkZxImage;
    private ImageView openMemberIv;
    private RelativeLayout mBalancerl;
    private Banner mBanner;
    private GridView gridView;

    /**
     * Own user id from the stored profile; it stays 0 when no profile is stored, and chatWithser
     * sends it to "/user/load".
     */
    private long uid;
    private PullToRefreshLayout mRefreshView;
    private CXClbProductAdapter adapter;
    /**
     * One-based page number sent as "page" with a size of 20; pull-down sets it back to 1 and each
     * load-more adds 1.
     */
    private int pageIndex = 1;
    /**
     * Set by pull-down so that the next product reply with data clears the list before appending;
     * only such a reply clears it.
     */
    private boolean isFresh = false;

    /**
     * Guards load-more so only one next-page request is in flight. It is cleared when the
     * product reply arrives; one with null data also steps pageIndex back.
     */
    boolean isLoad = false;
    /**
     * Last parsed "/chonglebao/load" reply; null until that reply arrives, and OnBannerClick reads
     * its share image.
     */
    private CLBUserInfoData clbUserInfoData;
    /**
     * Shared with the adapter and the item click handler, so a grid position indexes straight into
     * this list.
     */
    private List<ClbProductReslut.DataBean> productList;


    @Override
    protected void setContentView() {
        setContentView(R.layout.act_member_club1);
    }

    @Override
    protected void initViews() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // Server replies reach this screen through onRefresh only while it is registered here;
        // onDestroy unregisters it.
        Utils.registerUIHandler(this);
        mHeaderLeft = (ImageView) findViewById(R.id.header_left);
        mHeaderLeft.setOnClickListener(this);
        mMemberClub = (TextView) findViewById(R.id.member_club);
        mHeadRl = (RelativeLayout) findViewById(R.id.head_rl);
        mJiaruhy = (TextView) findViewById(R.id.jiaruhy);
        mJiaruhy.setOnClickListener(this);
        mAvatar = (RoundViewImage) findViewById(R.id.avatar);
        mMarkIv = (ImageView) findViewById(R.id.mark_iv);
        mAlias = (TextView) findViewById(R.id.alias);
        mMemMarkIv = (ImageView) findViewById(R.id.mem_mark_iv);
        mMemTimeTv = (TextView) findViewById(R.id.mem_time_tv);
        mCouponTv = (TextView) findViewById(R.id.couponTv);
        mMycoupon = (RelativeLayout) findViewById(R.id.mycoupon);
        mBalancetv = (TextView) findViewById(R.id.balancetv);
        mBalancerl = (RelativeLayout) findViewById(R.id.balancerl);
        mMPetImage = (ImageView) findViewById(R.id.m_pet_image);
        mMPetImage.setOnClickListener(this);
        mMClbFImage = (ImageView) findViewById(R.id.m_clb_f_image);
        mMClbFImage.setOnClickListener(this);
        mMDisRateImage = (ImageView) findViewById(R.id.m_dis_rate_image);
        mMDisRateImage.setOnClickListener(this);
        mMJkZxImage = (ImageView) findViewById(R.id.m_jk_zx_image);
        mMJkZxImage.setOnClickListener(this);
        openMemberIv = (ImageView) findViewById(R.id.open_member_iv);
        openMemberIv.setOnClickListener(this);
        gridView = (PullableGridView1)findViewById(R.id.content_gold_view);
        mRefreshView = (PullToRefreshLayout)findViewById(R.id.refresh_view);
        // One listener handles both pull-down refresh and pull-up load-more.
        mRefreshView.setOnRefreshListener(new RefreshLis());
        mBanner = (Banner) this.findViewById(R.id.me_banner);


    }

    @Override
    protected void initData() {
        // Fires the member info request without a body; the reply fills the expiry, coupon and
        // balance fields later in handleReturnObj.
        getCLBInfo();
        Profile profileTemp = DataManager.getInstance().getProfile();
        if (profileTemp != null) {
            uid = profileTemp.getUid();
        }
        // The avatar and nickname are only shown when a profile is stored locally.
        if (profileTemp != null && profileTemp.getAvatar() != null) {
            String urlPic = profileTemp.getAvatar();
            final ImageOptions imageOptions = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.drawable.avatar)
                    .setFailureDrawableId(R.drawable.avatar)
                    .setCircular(true)
                    .setUseMemCache(false)
                    .build();
            x.image().bind(mAvatar, urlPic, imageOptions);

        }
        if (profileTemp != null) {
            mAlias.setText(profileTemp.getNickname());
        }

        // The list must exist before the adapter and the click handler, because both hold this
        // same instance.
        productList = new ArrayList<>();
        adapter = new CXClbProductAdapter(this, productList,1);
        gridView.setAdapter(adapter);
        // Builds a single GoodListData with quantity 1 from the tapped product and hands it to
        // GoodsPayActivity with code 8. The product id fills both productid and mpId, and imgindex
        // fills both image fields.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("way", "onItemClick: "+position);
                ArrayList<GoodListData> datas = new ArrayList<>();
                GoodListData goodListDataTemp = new GoodListData();
                goodListDataTemp.setProductid(productList.get(position).getId());
                goodListDataTemp.setMpId(productList.get(position).getId());
                goodListDataTemp.setImgsmall(productList.get(position).getImgindex());
                goodListDataTemp.setImgurl(productList.get(position).getImgindex());
                goodListDataTemp.setPrice(productList.get(position).getPrice());
                goodListDataTemp.setMarketprice(productList.get(position).getOriginalprice());
                goodListDataTemp.setProduct(productList.get(position).getTitle());
                goodListDataTemp.setCount(productList.get(position).getTotal());
                goodListDataTemp.setSumNum(1);
                datas.add(goodListDataTemp);

                GoodsPayActivity.gotoActivitys(MemberClubActivity1.this,datas,8);
            }
        });
        Integer[] urls =new Integer[]{R.drawable.open_member_bg,
                R.drawable.open_member_wz};

        // Arrays.asList gives a fixed-size list, so it is copied into a resizable ArrayList before
        // being passed to the banner.
        List list = Arrays.asList(urls);
        List images = new ArrayList(list);

        // Two local drawables cycle every 8000 ms, so OnBannerClick receives position 0 or 1.
        mBanner.setImages(images)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this)
                .setDelayTime(8000)
                .start();

        getProductList();

    }

    @Override
    protected void initListeners() {

    }

    private void getCLBInfo() {
        MyUtils.postToServer(this, null, null, "/chonglebao/load");
    }

    /**
     * Shows a wait dialog and asks for the profile of the stored uid; the "/user/load" reply then
     * leads to gotoChat.
     */
    protected void chatWithser() {
        JSONObject jsObj = new JSONObject();
        try {

            jsObj.put("uid",uid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.showWaitDialog(this);
        MyUtils.postToServer(this, jsObj, null, "/user/load");
    }

    /**
     * Requests pageIndex with 20 items per page, so page 3, for example, covers items 41 to 60.
     */
    private void getProductList() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("platform", "android");
            jsObj.put("page", pageIndex);
            jsObj.put("size", 20);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/activity/newyi/list");
    }


    @Override
    public void onRefresh(Object obj) {
        if (obj == null || !(obj instanceof Message)) {
            return;
        }
        switch (((Message) obj).what) {
            case 0:
                handleReturnObj((Bundle) ((Message) obj).obj);
                break;
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        // Both pull indicators finish on every reply, whatever the API, so any reply ends a
        // pending pull gesture.
        mRefreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
        mRefreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");

        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/chonglebao/load")) {
            Gson gson = new Gson();
            clbUserInfoData = gson.fromJson(apiResult, CLBUserInfoData.class);
            if (clbUserInfoData.getData() != null) {
                // The end date is shown with a fixed suffix; the coupon total and profit are
                // turned into text by concatenating them with "".
                mMemTimeTv.setText(clbUserInfoData.getData().getEnded() +"到期");
                mCouponTv.setText(""+clbUserInfoData.getData().getCouponTotal());
                mBalancetv.setText(""+clbUserInfoData.getData().getProfit());
            }
        } else if (apiName.equals("/activity/newyi/list")) {
            Gson gson = new Gson();
            ClbProductReslut productReslut = gson.fromJson(apiResult, ClbProductReslut.class);
            // A reply with data clears the list when isFresh is set, then appends. A pull-down
            // that loads 20 items replaces the grid, and the next load-more appends page 2 after
            // them. A reply with null data while isLoad is false changes nothing and leaves
            // isFresh set.
            if (productReslut.getData() != null ) {
                if (isFresh) {
                    productList.clear();
                    isFresh = false;
                }
              isLoad = false;
                productList.addAll(productReslut.getData());
                adapter.notifyDataSetChanged();

            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        } else if (apiName.equals("/user/load")) {
            Gson gson = new Gson();
            LoadProfileResult listResult = gson.fromJson(apiResult, LoadProfileResult.class);
            // A chat opens only when the reply carries a profile.
            if (listResult.getData() != null) {
                gotoChat(listResult.getData());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left:
                finish();
                break;
            case R.id.jiaruhy:
               // Opens the member payment screen with the value 872; this screen stays open.
               MemberPayActivity.gotoActivity(this,872);
               break;
            case R.id.m_pet_image:
                ServPetShopListActivity.gotoActivity(this, 2);
                break;
            case R.id.m_clb_f_image:
                // Opens PetLokBaoActivity and closes this screen.
                PetLokBaoActivity.gotoActivity(this);
                finish();
                break;
            case R.id.m_dis_rate_image:
                // Sets fromwhere on the existing MainActivity instance and then closes this
                // screen, without starting MainActivity.
                MainActivity.getInst().fromwhere = 1;
                finish();
                break;
            case R.id.m_jk_zx_image:
                MemberDayActivity.gotoActivity(this);
                break;
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Position 0 shares an invitation built from the member info; any other position starts
        // the chat lookup.
        if (position != 0) {
            chatWithser();
        } else {
            ShareContentData shareContentData = new ShareContentData();
            shareContentData.setShareTitle("邀请您开通宠乐宝");
            shareContentData.setShareContent("1");
            // This needs a /chonglebao/load reply that has already arrived with data. Tapping the
            // banner before that reply lands does nothing.
            if (clbUserInfoData == null || clbUserInfoData.getData() == null) {
                return;
            }
            shareContentData.setSharePicUrl(clbUserInfoData.getData().getShareimg());
            shareContentData.setShareUrl("");
            shareContentData.setOriginalId(null);
            shareContentData.setShareWechatUrl(null);
            ShareImageActivity.gotoActivity(this, shareContentData);
        }
    }
    /**
     * Passes the chat partner's uid as a string, a User built from the profile with the uid cast
     * to int, the token, and the own uid from the stored profile. The stored profile must be
     * non-null here, because its getUid is called.
     */
    void gotoChat(Profile profileSer) {
        Intent intent = new Intent(this, NewChatActivity.class);
        intent.putExtra("chatUserId", ""+profileSer.getUid());
        User userS = new User();
        userS.setAvatar(profileSer.getAvatar());
        userS.setNickname(profileSer.getNickname());
        userS.setRole(profileSer.getRole());
        userS.setUid((int) profileSer.getUid());
        intent.putExtra("chatUserName", userS);
        intent.putExtra("userToken", DataManager.getInstance().getToken());
        Profile profile = DataManager.getInstance().getProfile();
        intent.putExtra("selfId", ""+profile.getUid());
        startActivity(intent);
    }
    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con, MemberClubActivity1.class);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }
    /**
     * Page state is shared with handleReturnObj through pageIndex, isFresh and isLoad.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Restarts at page 1 and marks the next reply as a replacement; isLoad is left as it
            // is.
            pageIndex = 1;
            isFresh = true;
            getProductList();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // If a product reply returns null data, isLoad is cleared and pageIndex stepped back,
            // so the next load-more asks for the same page again.
            if (!isLoad) {
               isLoad = true;
                pageIndex += 1;
                getProductList();
            }
        }
    }
}
