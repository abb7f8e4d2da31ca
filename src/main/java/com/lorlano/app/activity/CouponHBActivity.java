/*
 * Shows a coupon detail screen with a header image, a list of coupons and a list of recommended
 * products, each filled from its own server request. initData sends three requests through
 * MyUtils.postToServer: /product/recommend from initProductList, then /coupon/record and
 * /coupon/get. onRefresh takes a Message with what 0 that carries a Bundle, and handleReturnObj
 * picks a branch by the Bundle's "apiName" key. initViews registers the activity with
 * Utils.registerUIHandler and onDestroy unregisters it, so replies are handled only while the
 * screen exists. Coupon taps, the use button and the more link all set MainActivity's fromwhere to
 * 1 and close the screen.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.CouponHbAdapter;
import com.lorlano.app.adapter.MallProductAdapter;
import com.lorlano.app.bean.FetchProductRestlt;
import com.lorlano.app.data.coupon.CouponListResult;
import com.lorlano.app.data.coupon.CouponUIResult;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponHBActivity extends BaseActivity implements OnUIRefresh {

    private ImageView couponHeadIv;
    private ListView couponListView;
    private String couponId;
    private CouponHbAdapter couponHbAdapter;
    /**
     * This is the same list object handed to couponHbAdapter in initData; replies clear and refill
     * it in place, so the adapter keeps reading this object.
     */
    private List<CouponListResult.DataBean> couponList;
    private RecyclerView hotProductRL;
    private MallProductAdapter mallProductAdapter;
    /**
     * This is shared with mallProductAdapter the same way; the item click handler also indexes
     * into it by adapter position.
     */
    private List<FetchProductRestlt.DataBean> hotProductList;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_coupon_info);
    }

    @Override
    protected void initViews() {
        // gotoActivity stores the coupon id under "_id", and both coupon requests send it as "id".
        couponId = getIntent().getStringExtra("_id");
        // Registering here, before initData posts anything, lets onRefresh receive the replies.
        // onDestroy undoes it.
        Utils.registerUIHandler(this);
        couponHeadIv = (ImageView) findViewById(R.id.coupon_head_iv);
        couponListView = (ListView) findViewById(R.id.coupon_list);
    }

    @Override
    protected void initData() {
        couponList = new ArrayList<>();
        couponHbAdapter = new CouponHbAdapter(this, couponList);
        couponListView.setAdapter(couponHbAdapter);
        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is not used: every row sets fromwhere to 1 and finishes this
                // screen, the same as the two buttons in initListeners.
                MainActivity.getInst().fromwhere = 1;
                finish();
            }
        });
        // initProductList sends the recommend request itself, so three requests are outstanding at
        // once. Their replies can be handled in any order because each one is routed by its API
        // name.
        initProductList();
        getCouponInfo();
        getCouponList();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.coupon_use_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.getInst().fromwhere = 1;
                finish();
            }
        });
        findViewById(R.id.hot_more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.getInst().fromwhere = 1;
                finish();
            }
        });
    }

    private void getCouponInfo(){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id",couponId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this,jsObj,null,"/coupon/record");
    }

    private void getCouponList(){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id",couponId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this,jsObj,null,"/coupon/get");
    }

    private void initProductList() {
        hotProductRL = (RecyclerView) findViewById(R.id.productRlv);
        hotProductRL.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hotProductRL.setLayoutManager(linearLayoutManager);
        hotProductRL.setNestedScrollingEnabled(false);
        hotProductList = new ArrayList<>();
        mallProductAdapter = new MallProductAdapter(this,hotProductList);
        hotProductRL.setAdapter(mallProductAdapter);
        hotProductRL.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each product row gets 10 pixels of space on the left, right and bottom; the top
                // keeps whatever the super call left.
                outRect.left = 10;
                outRect.right = 10;
                outRect.bottom = 10;
            }
        });
        mallProductAdapter.setOnItemClickLitener(new MallProductAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes hotProductList, the list the adapter renders, so it matches
                // the tapped row.
                GoodsDetailHActivity.gotoActivity(
                        CouponHBActivity.this,hotProductList.get(position).getProductid());
            }
        });
        gethotSellList();
    }
    private void gethotSellList() {
        JSONObject jsObj = new JSONObject();
        try {
            // Only the first page of 10 recommended products is ever requested; nothing here asks
            // for later pages.
            jsObj.put("page",1);
            jsObj.put("size",10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this,jsObj,null,"/product/recommend");
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            switch (msg.what) {
                // Only what 0 is handled, and its obj is cast to Bundle; other messages are
                // ignored.
                case 0:
                    handleReturnObj((Bundle)msg.obj);
                    break;
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        // A name that matches none of the three endpoints falls through all branches and changes
        // nothing.
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/coupon/record")) {
            Log.i("way", "图片: "+apiResult);
            Gson gson = new Gson();
            final CouponUIResult uiResult = gson.fromJson(apiResult, CouponUIResult.class);
            // The share button gets its listener only after a record reply with data. Until then
            // this class sets no click handler on it.
            if (uiResult.getData() != null) {
                Glide.with(this).load(uiResult.getData().getTopimg()).into(couponHeadIv);
                findViewById(R.id.coupon_share_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareContentData shareContentData = new ShareContentData();
                        shareContentData.setShareTitle(uiResult.getData().getTitle());
                        shareContentData.setShareContent(uiResult.getData().getTitle());
                        shareContentData.setSharePicUrl(uiResult.getData().getShareimg());
                        // The share URL is left empty; the WeChat fields come from the reply's
                        // openShare block, read when the button is tapped.
                        shareContentData.setShareUrl("");
                        shareContentData.setOriginalId(uiResult.getData().getOpenShare().getOriginalid());
                        shareContentData.setShareWechatUrl(uiResult.getData().getOpenShare().getPath());
                        ShareImageActivity.gotoActivity(CouponHBActivity.this,shareContentData);
                    }
                });

            }
        }else if (apiName.equals("/coupon/get")){
            Log.i("way", "优惠券: "+apiResult);
            Gson gson = new Gson();
            CouponListResult listResult = gson.fromJson(apiResult, CouponListResult.class);
            if (listResult.getData() != null) {
                // Clearing before adding replaces the previous contents. A reply with null data
                // leaves the current list untouched.
                couponList.clear();
                couponList.addAll(listResult.getData());
                couponHbAdapter.notifyDataSetChanged();
            }
        }else if (apiName.equals("/product/recommend")) {
            Gson gson = new Gson();
            FetchProductRestlt loginResultInfos = gson.fromJson(apiResult, FetchProductRestlt.class);
            if (loginResultInfos.getData() != null) {
                hotProductList.clear();
                hotProductList.addAll(loginResultInfos.getData());
                mallProductAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * This is the entry point that supplies the "_id" extra initViews reads.
     */
    public static void gotoActivity(Activity con, String _id) {
        Intent intent = new Intent(con, CouponHBActivity.class);
        intent.putExtra("_id", _id);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }
}
