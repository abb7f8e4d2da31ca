/*
 * Shows the store's coupons in three tabs and pages through them. It also lets the user delete or
 * share a coupon, or open the add-coupon screen. Each list request posts the tab value display as
 * "type", with page and size 10, to /company/coupon/record/list, and a delete posts one id to
 * /company/coupon/record/delete. Replies reach onRefresh, where handleReturnObj either merges a
 * page into couponList or, after a delete, reloads page 1. The tabs, pull refresh and load-more
 * share pageIndex, isFresh and isLoad with the reply handler, which uses them to replace, append
 * or roll back a page.
 */
package com.lorlano.app.activity.store.coupon;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.ShareGBuyActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.store.coupon.CXCouponListAdapter;
import com.lorlano.app.data.coupon.CXCouponListResult;
import com.lorlano.app.data.yelj.ShareContentData;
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

public class CXCouponListActivity extends BaseActivity implements View.OnClickListener,OnUIRefresh{
    private RelativeLayout nopayRl,downRl,doneRl;//切换Rl
    private TextView noPayTv,downTv,doneTv,msgTv;//切换Tv
    private View noPayView,downView,doneView;//切换下标识
    private PullToRefreshLayout pullToRefreshLayout;
    private ListView contentView;
    private CXCouponListAdapter couponListAdapter;
    private List<CXCouponListResult.DataBean> couponList;
    /**
     * One-based page number sent as "page"; every tab switch, pull refresh and delete resets it to
     * 1.
     */
    private int pageIndex=1;
    /**
     * Tells the next list reply to clear couponList first, so a tab switch or reload replaces rows
     * instead of adding to them.
     */
    private boolean isFresh=false;
    /**
     * True while a load-more request is pending; it stops repeated pulls from skipping pages.
     */
    private boolean isLoad=false;
    /**
     * Tab filter sent as "type": 0 for the first tab, 1 for the second and -1 for the third; it
     * also sets the switchType stamped on each reply item.
     */
    private int display=0;
    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_bargain_list);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);//注册更新UI事件
        ((TextView)findViewById(R.id.textView_title)).setText("优惠券");
        findViewById(R.id.rankings_tv).setVisibility(View.GONE);
        nopayRl= (RelativeLayout) findViewById(R.id.nopayRl);
        noPayTv= (TextView) findViewById(R.id.nopay_title_tv);
        noPayView=findViewById(R.id.noPayView);
        downRl= (RelativeLayout) findViewById(R.id.downRl);
        downTv= (TextView) findViewById(R.id.down_title_tv);
        downView=findViewById(R.id.downView);
        doneRl= (RelativeLayout) findViewById(R.id.doneRl);
        doneTv= (TextView) findViewById(R.id.done_title_tv);
        doneView=findViewById(R.id.doneView);
        //刷新
        pullToRefreshLayout=(PullToRefreshLayout)findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        contentView= (ListView) findViewById(R.id.content_view);

        //添加优惠券
        msgTv=(TextView)findViewById(R.id.add_msg_tv);
        downRl.setVisibility(View.VISIBLE);
        contentView.setDividerHeight(10);
    }

    @Override
    protected void initData() {
        //切换Rl
        noPayTv.setTextSize(13.0f);
        downTv.setTextSize(13.0f);
        doneTv.setTextSize(13.0f);
        noPayTv.setText("可领用");
        downTv.setText("已领完");
        doneTv.setText("已过期");
        //添加优惠券
        msgTv.setText("添加优惠券");
        couponList=new ArrayList<>();
        // Both callbacks get a row position and read couponList only when they run, so they act on
        // whatever entry is at that row at that moment.
        couponListAdapter=new CXCouponListAdapter(this, couponList, new CXCouponListAdapter.ItemDeleteClickListener() {
            @Override
            public void delete(final int postion) {
                CustomDialog.Builder builder = new CustomDialog.Builder(CXCouponListActivity.this);
                builder.setMessage("确定删除此券吗？");
                // The positive button carries the cancel label and only dismisses; the negative
                // button is the one that confirms and sends the delete.
                builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Nothing is removed locally here; the row disappears only when the delete
                        // reply triggers a reload of page 1.
                        deleteCouponListRequst(couponList.get(postion).getId());
                    }
                });
                builder.createNew(R.layout.dia_add_product_nor).show();
            }
        },new CXCouponListAdapter.ItemShareClickListener() {
            @Override
            public void share(int postion) {
                // Share data comes from the row's own share fields: content and URL get a trailing
                // space, the picture URL is empty, two fields are null, and 1 is passed to
                // ShareGBuyActivity.
                ShareContentData shareContentData = new ShareContentData();
                shareContentData.setShareTitle(couponList.get(postion).getSharetitle());
                shareContentData.setShareContent(couponList.get(postion).getShareintro()+" ");
                shareContentData.setSharePicUrl("");
                shareContentData.setShareUrl(couponList.get(postion).getShareurl()+" ");
                shareContentData.setOriginalId(null);
                shareContentData.setShareWechatUrl(null);
                ShareGBuyActivity.gotoActivity(CXCouponListActivity.this, shareContentData, 1);
            }
        });
        contentView.setAdapter(couponListAdapter);
        // The first request is sent after the adapter exists, with display 0 and page 1, so the
        // first tab's coupons load on open.
        getCouponListRequst();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nopayRl.setOnClickListener(this);
        downRl.setOnClickListener(this);
        doneRl.setOnClickListener(this);
        findViewById(R.id.add_group_rll).setOnClickListener(new View.OnClickListener() {
            //添加优惠券
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CXCouponListActivity.this,CXStoreAddCouponActivity.class));
            }
        });
    }

    private void getCouponListRequst() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("type", display);
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/company/coupon/record/list");
    }
    private void deleteCouponListRequst(String _id) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", _id);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/company/coupon/record/delete");
    }
    @Override
    public void onClick(View view) {
        // Every tab follows the same steps: hide all three underline markers, set display, restart
        // at page 1 with isFresh set so the reply replaces the list, send the request, then show
        // the chosen marker.
        switch (view.getId()) {
            case R.id.nopayRl:
                hideallView();
                display = 0;
                pageIndex = 1;
                isFresh = true;
                getCouponListRequst();
                noPayView.setVisibility(View.VISIBLE);
                break;
            case R.id.doneRl:
                hideallView();
                display = -1;
                pageIndex = 1;
                isFresh = true;
                getCouponListRequst();
                doneView.setVisibility(View.VISIBLE);
                break;
            case R.id.downRl:
                hideallView();
                display = 1;
                pageIndex = 1;
                isFresh = true;
                getCouponListRequst();
                downView.setVisibility(View.VISIBLE);
                break;
        }
    }

    void hideallView(){
        noPayView.setVisibility(View.GONE);
        downView.setVisibility(View.GONE);
        doneView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }
    private void handleReturnObj(Bundle bundleTemp) {
        // The refresh and load-more animations are stopped for every reply, including a delete.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // Only list and delete replies are acted on; a reply for any other endpoint just stops the
        // animations.
        if(apiName.equals("/company/coupon/record/list")) {
            Gson gson=new Gson();
            CXCouponListResult couponListResult=gson.fromJson(apiResult,CXCouponListResult.class);
            // A reply with null data leaves the current list unchanged and undoes a load-more.
            if (couponListResult.getData() != null) {
                if(isFresh){
                    isFresh=false;
                    couponList.clear();
                }
                isLoad=false;
                // Each item gets a switchType from display as it is when the reply arrives: 0 for
                // display 0 or 1, -1 otherwise. For example, page 2 of the third tab gives every
                // coupon -1.
                for(int i=0;i<couponListResult.getData().size();i++){
                    if(display==0){
                        //可领用
                        couponListResult.getData().get(i).setSwitchType(0);
                    }else if(display==1){
                        //已领完
                        couponListResult.getData().get(i).setSwitchType(0);
                    }else{
                        //已过期
                        couponListResult.getData().get(i).setSwitchType(-1);
                    }
                }
                couponList.addAll(couponListResult.getData());
                couponListAdapter.notifyDataSetChanged();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }else if(apiName.equals("/company/coupon/record/delete")) {
            T.showShort(this,"删除成功！");
            pageIndex = 1;
            isFresh = true;
            getCouponListRequst();
        }
    }


    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con, CXCouponListActivity.class);
        // Started without a result, so nothing is handed back to the caller when this screen
        // closes.
        con.startActivity(intent);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);//反注册更新UI事件
    }
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pageIndex = 1;
            isFresh=true;
            getCouponListRequst();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Example: from page 1, a load-more sets isLoad and asks for page 2. A reply with data
            // keeps page 2 and appends its items, while a null-data reply steps pageIndex back to
            // 1.
            if(!isLoad) {
                isLoad = true;
                pageIndex++;
                getCouponListRequst();
            }
        }
    }
}
