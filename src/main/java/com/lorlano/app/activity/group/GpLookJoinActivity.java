/*
 * Shows one group-buy product and its members, opened with an id extra. initData posts
 * "/rebate/load" for the product and "/rebate/record" for the members, and onRefresh routes each
 * reply by apiName. The two replies share total and size, so whichever arrives second draws the
 * correct "still short" count. buyType from the members reply decides whether the bottom button
 * starts checkout or opens sharing. dataBean from the product reply must be stored before that
 * button does anything.
 */
package com.lorlano.app.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.activity.ShareImageActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.MyJoinUsersAdapter;
import com.lorlano.app.bean.FetchJoinGpUsersResult;
import com.lorlano.app.bean.FetchProductDetailsResult;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *查看自己参与的拼团详情
 */

public class GpLookJoinActivity extends BaseActivity implements OnUIRefresh{
    private int joinId;
    private int gpId;
    private String url;
    private String name;
    private float rebate;//返现
    private float retail;//推荐人返
    /**
     * Group size from the product reply; it stays 0 until that reply arrives.
     */
    private int total = 0;
    /**
     * Member count from the members reply; it stays 0 until that reply arrives.
     */
    private int size = 0;
    /**
     * Any value other than 0 is treated as joined.
     */
    private int buyType;//0，未购买。1，购买

    private TextView titleTv;
    private ImageView iconIv;
    private TextView productNameTv;
    private TextView msgTv;
    private TextView gpNumberTv;//还差几人成团
    private TextView recordTv;//未成团时候，自己可得现金
    private TextView msgSuccessTv;//参团状态提示

    private TextView commitTv;
    private FetchProductDetailsResult.DataBean dataBean;
    private RecyclerView joinRlv;
    private List<FetchJoinGpUsersResult.DataBean.BuysBean> joinUserList;
    private MyJoinUsersAdapter usersAdapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_look_join);
    }

    @Override
    protected void initViews() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        Utils.registerUIHandler(this);
        // Defaults to 0 when the extra is missing.
        joinId = getIntent().getIntExtra("joinId",0);
        titleTv = findViewById(R.id.header_title);
        iconIv=findViewById(R.id.product_icon_iv);
        productNameTv = findViewById(R.id.product_title_tv);
        msgTv = findViewById(R.id.msg_tv);
        gpNumberTv = findViewById(R.id.gp_number_tv);
        commitTv = findViewById(R.id.commit_tv);
        recordTv = findViewById(R.id.recod_moeny_tv);
        joinRlv =findViewById(R.id.join_rlv);
        msgSuccessTv=findViewById(R.id.success_msg_tv);
        titleTv.setText("参团成员");

    }

    @Override
    protected void initData() {
        getGroupInfoId();//获取参团id信息
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        joinRlv.setLayoutManager(linearLayoutManager);
        joinUserList = new ArrayList<>();
        usersAdapter = new MyJoinUsersAdapter(this,joinUserList);
        joinRlv.setAdapter(usersAdapter);

        // Both requests are sent before any reply, so this one still uses the joinId from the
        // intent, even though the load reply later overwrites joinId.
        getJoinUsersInfo();


    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until the product reply has stored dataBean.
                if (dataBean == null) {
                    return;
                }
                if(buyType ==0){//未参团
                    // Builds a one-item list holding only this product, filled from the product
                    // reply, for the payment screen.
                    ArrayList<GoodListData> datas = new ArrayList<>();
                    GoodListData goodListDataTemp = new GoodListData();
                    goodListDataTemp.setProductid(dataBean.getId());
                    goodListDataTemp.setMpId(dataBean.getPid());
                    goodListDataTemp.setImgsmall(dataBean.getImgindex());
                    goodListDataTemp.setImgurl(dataBean.getImgindex());
                    goodListDataTemp.setPrice(dataBean.getPrice());
                    goodListDataTemp.setMarketprice(dataBean.getOriginalPrice());
                    goodListDataTemp.setProduct(dataBean.getTitle());
                    goodListDataTemp.setCount(dataBean.getTotal());
                    datas.add(goodListDataTemp);
                    // 21 is passed as the payment screen's mode argument.
                    GoodsPayActivity.gotoActivitys(GpLookJoinActivity.this, datas, 21);

                }else {//参团
                    //直接分享给好友
                    ShareContentData shareContentData = new ShareContentData();
                    shareContentData.setShareTitle(dataBean.getTitle() + " ");
                    shareContentData.setShareContent(dataBean.getShareIntro() + " ");
                    shareContentData.setSharePicUrl(dataBean.getShareqr());
                    shareContentData.setShareUrl(dataBean.getShareIntro());
                    shareContentData.setOriginalId(dataBean.getOpenShare().getOriginalid());
                    shareContentData.setShareWechatUrl(dataBean.getOpenShare().getPage());
                    ShareImageActivity.gotoActivity(GpLookJoinActivity.this, shareContentData);
                }

            }
        });

    }

    //获取团id信息
    private void getGroupInfoId() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", joinId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/rebate/load");
    }

    //获取参团用户信息
    private void getJoinUsersInfo() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("productid", joinId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/rebate/record");
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj == null)
            return;
        if (!(obj instanceof Message))
            return;
        Message msg = (Message) obj;
        switch (msg.what) {
            case 0:
                handleReturnObj((Bundle) msg.obj);
                break;
            default:
                break;
        }

    }

    /*
     * 以下对各个接口返回数据的处理
     */
    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");


        if(apiName.equals("/rebate/load")){//团ID信息
            Gson gson = new Gson();
            FetchProductDetailsResult groupResult = gson.fromJson(apiResult, FetchProductDetailsResult.class);

            if(groupResult.getData()!=null){
                dataBean = groupResult.getData();
                // joinId is replaced with the product id from the reply.
                joinId = dataBean.getId();
                total = dataBean.getNumber();
                rebate = dataBean.getRebate();
                retail = dataBean.getRetail();
                url = dataBean.getImgindex();
                name = dataBean.getTitle();
                // For example, a group of 5 (getNumber) with getTotal 2 shows "5人成团，3人拼不中", since
                // 5 - 2 = 3.
                msgTv.setText(dataBean.getNumber() + "人成团，" + (dataBean.getNumber() - dataBean.getTotal()) + "人拼不中，领现金¥" + rebate + "元");
                Glide.with(this).load(url).into(iconIv);
                productNameTv.setText(name);
                recordTv.setText("未拼中得现金¥"+rebate+"元，邀请朋友现金奖励¥"+retail+"元");
                // If the members reply has not arrived, size is still 0, so a group of 5 shows 5
                // missing. The members branch redraws this text with the real count.
                gpNumberTv.setText("还差" + (total -size)
                        + "人成团，订阅成团通知！");

            }

        }else if(apiName.equals("/rebate/record")){//参团用户信息
            Gson gson = new Gson();
            FetchJoinGpUsersResult joinGpUsersResult = gson.fromJson(apiResult, FetchJoinGpUsersResult.class);

            if(joinGpUsersResult.getData()!=null){
                // Decides both the button text and the action in the click handler.
                buyType = joinGpUsersResult.getData().getBuyed();
                if(buyType ==0){
                    commitTv.setText("立即参团");
                    msgSuccessTv.setVisibility(View.GONE);
                }else {
                    msgSuccessTv.setText("参团成功");
                    msgSuccessTv.setVisibility(View.VISIBLE);
                    commitTv.setText("邀请好友参团");
                }

                // State 1 shows the win text and states 7 or 8 show refund pending. Any other
                // state keeps the text set by the buyType branch above.
                int state = joinGpUsersResult.getData().getState();
                if(state ==1 && state >0 && state<6){
                    msgSuccessTv.setText("恭喜你，拼中了");
                }else if(state ==7 || state ==8){
                    msgSuccessTv.setText("未拼中，即将返现");
                }

                // The reply replaces the member list instead of appending to it.
                joinUserList.clear();
                joinUserList.addAll(joinGpUsersResult.getData().getBuys());
                usersAdapter.notifyDataSetChanged();
                // Stored so a later product reply can compute how many members are still missing.
                size = joinUserList.size();
                // A total of 0 means the product reply has not filled it yet, or the group size is
                // 0. Showing 0 here avoids a negative count, such as 0 - 3.
                if(total ==0){
                    gpNumberTv.setText("还差0人成团，订阅成团通知！");
                }else {
                    gpNumberTv.setText("还差" + (total -size)
                            + "人成团，订阅成团通知！");
                }

                // The list is hidden when it has no members; nothing here shows it again.
                if(joinUserList.size() <1){
                    joinRlv.setVisibility(View.GONE);
                }

            }



        }


    }



    /**
     * Starts this screen with the group id that initViews reads as "joinId".
     */
    public static void gotoActivity(Activity con, int joinId) {
        Intent intent = new Intent(con,
                GpLookJoinActivity.class);
        intent.putExtra("joinId", joinId);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further server replies from reaching this screen once it is destroyed.
        Utils.unRegisterUIHandler(this);
    }
}
