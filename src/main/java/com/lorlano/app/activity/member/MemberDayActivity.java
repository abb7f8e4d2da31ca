/*
 * Shows the member-day page: a theme from "/memberday/load", its coupons in a three-column grid,
 * its products in a vertical list, and a countdown to the theme's date. Replies come back through
 * onRefresh, via the UI handler registered in initViews and removed in onDestroy, and
 * handleReturnObj routes each one by "apiName". The calls have to run in order: the load reply
 * supplies _id, and _id is then sent to "/memberday/coupons". Claiming a coupon posts
 * "/memberday/coupon", and that reply fetches the coupons again so the grid shows their new state.
 * The load reply also sets the colours, the header image, and whether the membership card block is
 * shown.
 */
package com.lorlano.app.activity.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorlano.app.R;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.MemBerDayCouponsAdapter;
import com.lorlano.app.adapter.MemBerDayProductAdapter;
import com.lorlano.app.bean.clb.CLBMemberDayReslut;
import com.lorlano.app.bean.clb.CouponsInfoResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.countdown.TimeViewComm2;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberDayActivity extends BaseActivity implements OnUIRefresh {

    private RecyclerView couponsRlv, productRL;
    private RelativeLayout mainRL, headBgRL;
    private TimeViewComm2 timeViewComm;
    private LinearLayout clbMemberLL;
    private MemBerDayCouponsAdapter couponsAdapter;
    private MemBerDayProductAdapter productAdapter;
    private List<CouponsInfoResult.DataBean> couponList;
    private List<CLBMemberDayReslut.DataBean.ProductsBean> productList;
    /**
     * Theme id from the "/memberday/load" reply; it is 0 until that reply arrives, and every
     * coupon request sends it.
     */
    private int _id;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_member_day);
    }

    @Override
    protected void initViews() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        Utils.registerUIHandler(this);
        mainRL = (RelativeLayout) findViewById(R.id.rll_main_bg);
        headBgRL = (RelativeLayout) findViewById(R.id.top_head_bg);
        couponsRlv = (RecyclerView) findViewById(R.id.couponsRlv);
        productRL = (RecyclerView) findViewById(R.id.productRlv);
        timeViewComm = (TimeViewComm2) findViewById(R.id.sponsor_time_tvc);
        clbMemberLL = (LinearLayout) findViewById(R.id.clb_member_ll);
    }

    @Override
    protected void initData() {
        //RecyclerView
        productRL.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productRL.setLayoutManager(linearLayoutManager);
        // Nested scrolling is switched off for this list; the coupon grid below does the same.
        productRL.setNestedScrollingEnabled(false);

        productList = new ArrayList<>();
        productAdapter = new MemBerDayProductAdapter(this, productList);
        productRL.setAdapter(productAdapter);
        // Every product item gets 10 px of space on its left, right and bottom.
        productRL.addItemDecoration(new RecyclerView.ItemDecoration() {//解决背景空隙
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = 10;
                outRect.right = 10;
                outRect.bottom = 10;
            }
        });

        // Tapping a product opens its detail screen with that product's id.
        productAdapter.setOnItemClickLitener(new MemBerDayProductAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                MemberDayDetailsActivity.gotoActivity(MemberDayActivity.this,
                        productList.get(position).getId());
            }
        });

        // Only the theme is requested here; the coupon request follows from its reply, once _id is
        // known.
        getMemberDay();

        //设置优惠券模块适配器
        couponsRlv.setHasFixedSize(true);
        // Three coupons per row, so coupon 4 starts the second row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        couponsRlv.setLayoutManager(gridLayoutManager);
        couponsRlv.setNestedScrollingEnabled(false);
        couponList = new ArrayList<>();
        couponsAdapter = new MemBerDayCouponsAdapter(this, couponList);
        couponsRlv.setAdapter(couponsAdapter);

        couponsRlv.addItemDecoration(new RecyclerView.ItemDecoration() {//解决背景空隙
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = 10;
                outRect.right = 10;
                outRect.bottom = 10;
            }
        });

        couponsAdapter.setOnItemClickLitener(new MemBerDayCouponsAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // A coupon whose id is 0 is claimed by posting the theme id, with the tapped
                // position sent as "type". Any other id starts MainActivity and then sets
                // fromwhere to 1 on MainActivity's instance.
                if (couponList.get(position).getId() == 0) {
                    getReceiveCoupon(_id, position);
                } else {
                    startActivity(new Intent(MemberDayActivity.this, MainActivity.class));
                    MainActivity.getInst().fromwhere=1;
                }
            }
        });
    }


    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    //获取会员日数据
    private void getMemberDay() {
        JSONObject jsObj = new JSONObject();
        // Posts an empty JSON body.
        MyUtils.postToServer(this, jsObj, null, "/memberday/load");
    }


    //获取主题优惠券数据
    private void getMemberCoupons(int _id) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", _id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/memberday/coupons");
    }


    //领取优惠券数据
    private void getReceiveCoupon(int _id, int type) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", _id);
            jsObj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/memberday/coupon");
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
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        if (apiName.equals("/memberday/load")) {
            Gson gson = new Gson();
            CLBMemberDayReslut memberDayReslut = gson.fromJson(apiResult, CLBMemberDayReslut.class);
            if (memberDayReslut.getData() != null) {
                // Stores the theme id before requesting coupons, because later claim replies reuse
                // it.
                _id = memberDayReslut.getData().getId();
                getMemberCoupons(_id);
                //设置主背景颜色和头背景
                mainRL.setBackgroundColor(Color.parseColor(memberDayReslut.getData().getBgcolor()));
                // The header image is loaded as a bitmap and wrapped in a drawable to become the
                // header's background once it is ready.
                Glide.with(this).load(memberDayReslut.getData().getTopimg()).asBitmap().
                        into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                Drawable drawable = new BitmapDrawable(resource);
                                headBgRL.setBackground(drawable);
                            }
                        });

                // Status 0 shows the membership card block and wires its button to
                // OpenMemberActivity1 with the share image; any other status hides the block.
                if (memberDayReslut.getChonglebao().getStatus() != 0) {
                    clbMemberLL.setVisibility(View.GONE);
                } else {
                    //设置会员卡信息
                    final String share = memberDayReslut.getChonglebao().getShareimg();
                    clbMemberLL.setVisibility(View.VISIBLE);
                    findViewById(R.id.openMember).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OpenMemberActivity1.gotoActivity(MemberDayActivity.this, share);
                        }
                    });
                }
                //遍历设置商品数据
                for (int i = 0; i < memberDayReslut.getData().getProducts().size(); i++) {
                    memberDayReslut.getData().getProducts().get(i).setStart(memberDayReslut.getChonglebao().getStatus());
                }
                //剩余时间
                long times = GetTimeFormat.get_time_difference(GetTimeFormat.getRandTimeStr(), GetTimeFormat.strToDateHHMMSS(memberDayReslut.getData().getDate()));
                int day = Integer.parseInt("" + times / (1000 * 60 * 60 * 24));
                // day * 86,400,000 is computed in long arithmetic.
                int hour = (int) (times - day * (1000L * 60 * 60 * 24)) / (60 * 60 * 1000);
                int min = (int) (times - day * (1000L * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (60 * 1000);
                int seconds = (int) (times - day * (1000L * 60 * 60 * 24) - hour * (1000 * 60 * 60) - min * (60 * 1000)) / 1000;

                // Zeros are passed only when all three parts are negative. For example, −7,261,000
                // truncates to hour −2, min −1 and seconds −1, which gives zeros; otherwise the
                // computed parts pass through as they are.
                if (hour < 0 && min < 0 && seconds < 0) {
                    timeViewComm.startTime(0, 0, 0, 0);
                    timeViewComm.addTimeoutPoint(0, 0, 0);
                } else {
                    timeViewComm.startTime(day, hour, min, seconds);
                    timeViewComm.addTimeoutPoint(0, 0, 0);
                }
                // Replaces the whole product list with the reply's products.
                productList.clear();
                productList.addAll(memberDayReslut.getData().getProducts());
                productAdapter.notifyDataSetChanged();
            }

        } else if (apiName.equals("/memberday/coupons")) {
            Gson gson = new Gson();
            CouponsInfoResult couponResult = gson.fromJson(apiResult, CouponsInfoResult.class);
            // A reply with data replaces the whole coupon list; one with null data leaves it
            // unchanged.
            if (couponResult.getData() != null) {
                couponList.clear();
                couponList.addAll(couponResult.getData());
                couponsAdapter.notifyDataSetChanged();
            }

        } else if (apiName.equals("/memberday/coupon")) {
            // Any claim reply fetches the coupons again for _id and shows a success toast, without
            // reading the reply content.
            getMemberCoupons(_id);
            T.showShort(this, "领取成功");

        }
    }


    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con, MemberDayActivity.class);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }

}
