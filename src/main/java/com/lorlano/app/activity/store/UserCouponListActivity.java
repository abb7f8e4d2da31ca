/*
 * Shows one member's coupons in a paged pull-to-refresh list, split into two tabs by a checked
 * flag of 0 or 1. Every list fetch goes through getCouponResult, which posts uid, checked, the
 * current page and a page size of 10. Replies come back through onRefresh to handleReturnObj,
 * which either replaces the list or appends to it, depending on isFresh. Tab clicks,
 * pull-to-refresh and a finished use request all reset to page 1 with isFresh set, while load-more
 * advances the page with isLoad set. Using a coupon asks for confirmation first, then posts the
 * coupon's id and reloads the list when the reply arrives.
 */
package com.lorlano.app.activity.store;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.store.coupon.CXUserCouponListAdapter;
import com.lorlano.app.data.coupon.UserCouponListResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDialog;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCouponListActivity extends BaseActivity implements View.OnClickListener,OnUIRefresh {
    View noPayView,doneView;
    private RelativeLayout nopayRl;
    private RelativeLayout doneRl;
    /**
     * Member id from the "_id" long extra; 0 when the extra is missing.
     */
    private long uid;
    private ListView contentView;
    private PullToRefreshLayout pullToRefreshLayout;

    private List<UserCouponListResult.DataBean> userList;
    private CXUserCouponListAdapter listAdapter;
    /**
     * 1-based page number sent with each fetch; reset to 1 whenever the list is reloaded from the
     * start.
     */
    private int pageIndex = 1;
    /**
     * Set before a fetch whose reply should replace the list; cleared once a reply with data
     * arrives, so later pages append.
     */
    private boolean isFresh = false;
    /**
     * Set while a load-more request is pending, so only one page request runs at a time; cleared
     * by the next coupon-list reply, whether or not it has data.
     */
    private boolean isLoad = false;
    /**
     * Tab selector sent as "checked": 0 for the nopayRl tab, 1 for the doneRl tab. It is also
     * copied into each returned item's switch type.
     */
    private int checked=0;
    @Override
    protected void setContentView() {
        setContentView(R.layout.act_user_coupon_list);
    }



    @Override
    protected void initViews() {
        uid = getIntent().getLongExtra("_id",0);
        //接收信息
        Utils.registerUIHandler(this);
        //控件初始化
        nopayRl = (RelativeLayout) findViewById(R.id.nopayRl);
        noPayView = findViewById(R.id.noPayView);
        doneRl = (RelativeLayout) findViewById(R.id.doneRl);
        doneView = findViewById(R.id.doneView);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        contentView = (ListView) findViewById(R.id.content_view);
        contentView.setDividerHeight(10);
        getCouponResult();
    }

    @Override
    protected void initData() {
        userList = new ArrayList<>();
        // The adapter's use callback opens a confirmation dialog. Only the confirm button, which
        // is set as the dialog's negative button here, sends the use request for the coupon at
        // that position.
        listAdapter = new CXUserCouponListAdapter(this, userList,new CXUserCouponListAdapter.ItemUseClickListener(){
            @Override
            public void use(final int postion) {
                //确定是否使用
                CustomDialog.Builder builder = new CustomDialog.Builder(UserCouponListActivity.this);
                builder.setMessage("确定使用此券吗？");
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sueCouponRequst(userList.get(postion).getId());
                        dialog.dismiss();
                    }
                });
                builder.createNew(R.layout.dia_add_product_nor).show();

            }
        });
        contentView.setAdapter(listAdapter);
    }

    @Override
    protected void initListeners() {
        // back
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nopayRl.setOnClickListener(this);
        doneRl.setOnClickListener(this);
    }
    /**
     * 获取优惠券列表
     */
    private void getCouponResult() {
        // The request is built from the current uid, checked and pageIndex fields, so callers set
        // those before calling.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", uid);
            jsObj.put("checked", checked);
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null,"/company/member/coupons");
    }
    /**
     * 修改使用状态
     */
    private void sueCouponRequst(int _id) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", _id);


        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null,"/company/member/coupon/check");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Switching tabs resets to page 1 with isFresh set, so the reply replaces the other
            // tab's items. The tab indicator switches at once, before the reply arrives.
            case R.id.nopayRl:
                hideallView();
                checked = 0;
                pageIndex = 1;
                isFresh = true;
                getCouponResult();
                noPayView.setVisibility(View.VISIBLE);
                break;
            case R.id.doneRl:
                hideallView();
                checked = 1;
                pageIndex = 1;
                isFresh = true;
                getCouponResult();
                doneView.setVisibility(View.VISIBLE);
                break;
        }
    }
    void hideallView(){
        noPayView.setVisibility(View.GONE);
        doneView.setVisibility(View.GONE);
    }
    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                Bundle bundle = (Bundle) msg.obj;
                handleReturnObj(bundle);
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        // Both pull-to-refresh indicators are ended on every reply, including the use reply,
        // whichever of them was running.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/company/member/coupons")) {
            Gson gson = new Gson();
            UserCouponListResult couponListResult = gson.fromJson(apiResult, UserCouponListResult.class);
            if (couponListResult.getData() != null) {
                // Only a non-null data list clears the old items; on a null list the old items
                // stay, and a pending load-more clears isLoad and steps pageIndex back.
                if (isFresh) {
                    userList.clear();
                    isFresh = false;
                }
                isLoad = false;
                // The checked value is read when the reply arrives, not when it was requested.
                // Each item is tagged with that tab: for example, a reply arriving while checked=1
                // gives switch type 1 to all its items.
                for(int i=0;i<couponListResult.getData().size();i++){
                   if(checked==0){
                       couponListResult.getData().get(i).setSwitchType(0);
                   }else if(checked==1){
                       couponListResult.getData().get(i).setSwitchType(1);
                   }
                }
                userList.addAll(couponListResult.getData());
                listAdapter.notifyDataSetChanged();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }else if(apiName.equals("/company/member/coupon/check")){
            // reload from the first page so the list is replaced, not appended to
            pageIndex = 1;
            isFresh = true;
            getCouponResult();
            T.showShort(this,"使用成功！");
        }

    }
    /**
     * The member id travels as the "_id" long extra that initViews reads.
     */
    public static void gotoActivity(Activity con,long _uid) {
        Intent intent = new Intent(con,UserCouponListActivity.class);
        intent.putExtra("_id", _uid);
        con.startActivity(intent);
    }
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pageIndex = 1;
            isFresh = true;
            getCouponResult();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Load-more is ignored while one is pending, so repeated pulls don't skip pages. For
            // example, from page 2 the first pull asks for page 3, and later pulls do nothing
            // until that reply clears isLoad.
            if (!isLoad) {
                isLoad = true;
                // The page is advanced before the request; a reply with no data steps it
                // back.
                pageIndex++;
                getCouponResult();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }
}
