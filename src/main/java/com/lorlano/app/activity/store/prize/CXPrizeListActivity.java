/*
 * Shows raffles in two tabs, listed and taken down, as a paged list fed by "/raffle/list". Each
 * list request sends the current tab (display) as "deleted", along with pageIndex and a page size
 * of 10. The reply returns through onRefresh into handleReturnObj, which either replaces the rows
 * (isFresh) or appends a page (isLoad). Resuming, switching tabs and pulling down restart at page
 * 1, while pulling up asks for the next page. Row callbacks open the participant list, share a
 * raffle, or take one down through "/raffle/display", after which the remembered row is removed
 * locally.
 */
package com.lorlano.app.activity.store.prize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.ShareGBuyActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.store.prize.CXPrizeListAdapter;
import com.lorlano.app.data.prize.CXPrizeListResult;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖列表
 */

public class CXPrizeListActivity extends BaseActivity implements View.OnClickListener, OnUIRefresh {

    /**
     * Backing list shared with listAdapter; it is changed in place and the adapter notified, so it
     * must not be swapped for a new list.
     */
    private List<CXPrizeListResult.DataBean> prizeList;
    private CXPrizeListAdapter listAdapter;
    private ListView contentView;
    /**
     * index is the row whose take-down was last requested, read back when the "/raffle/display"
     * reply arrives; pageIndex is the page of the latest list request.
     */
    private int index = 0, pageIndex = 1;
    /**
     * isFresh makes the next non-null list reply clear the old rows; isLoad is set while a
     * load-more page is pending and blocks a second load-more.
     */
    private boolean isFresh = false, isLoad = false;
    private RelativeLayout nopayRl, doneRl;
    private View noPayView, doneView;
    /**
     * Also sent as the "deleted" field of every list request and used to tag each loaded item's
     * switchType.
     */
    private int display = 0; // 0/1 已上架/已下架
    private PullToRefreshLayout pullToRefreshLayout;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_prize_list);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);

        nopayRl = (RelativeLayout) findViewById(R.id.nopayRl);
        noPayView = findViewById(R.id.noPayView);
        doneRl = (RelativeLayout) findViewById(R.id.doneRl);
        doneView = findViewById(R.id.doneView);

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        contentView = (ListView) findViewById(R.id.content_view);
        prizeList = new ArrayList<>();
        // The adapter's delete callback gets a row position and a type: type 0 opens that raffle's
        // participant list, and any other type posts a take-down with display 1.
        listAdapter = new CXPrizeListAdapter(this, prizeList, new CXPrizeListAdapter.ItemDeleteClickListener() {
            @Override
            public void delete(int postion, int type) {
                // Saved so the later "/raffle/display" reply knows which row to drop.
                index = postion;
                if (type == 0) {
                    // 点击的详情
                    CXPrizePeopleListActivity.gotoActivity(CXPrizeListActivity.this, prizeList.get(postion).getId());
                } else {
                    // 点击的下架
                    getPrizeStartRequst(prizeList.get(postion).getId(), 1);
                }
            }
        }, new CXPrizeListAdapter.ItemShareClickListener() {
            @Override
            public void share(int postion) {
                // On the listed tab, share data is built from the row: its title, its share image,
                // and the original id and path from getOpenShare(), with empty body text. On the
                // taken-down tab the share action opens the participant list instead.
                if (display == 0) {
                    ShareContentData shareContentData = new ShareContentData();
                    shareContentData.setShareTitle(prizeList.get(postion).getTitle());
                    shareContentData.setShareContent("");
                    shareContentData.setSharePicUrl(prizeList.get(postion).getShareimg());
                    // 小程序相关
                    shareContentData.setOriginalId(prizeList.get(postion).getOpenShare().getOriginalid());
                    shareContentData.setShareWechatUrl(prizeList.get(postion).getOpenShare().getPath());
                    ShareGBuyActivity.gotoActivity(CXPrizeListActivity.this, shareContentData, 1);
                } else {
                    // 抽奖详情
                    CXPrizePeopleListActivity.gotoActivity(CXPrizeListActivity.this, prizeList.get(postion).getId());
                }


            }
        });
        contentView.setAdapter(listAdapter);
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CXPrizePeopleListActivity.gotoActivity(CXPrizeListActivity.this, prizeList.get(i).getId());
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads and replaces the list each time the screen comes back, e.g. after adding a
        // raffle. The page number restarts at 1.
        pageIndex = 1;
        isFresh = true;
        getPrizeListRequst();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // 标题栏
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.add_group_rll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CXStoreAddPrizeActivity.gotoActivity(CXPrizeListActivity.this, 0);
            }
        });
        // 顶部 tab
        nopayRl.setOnClickListener(this);
        // Both tabs go to onClick, which tells them apart by view id.
        doneRl.setOnClickListener(this);

    }

    // ---------------  网络请求   start  ---------------

    private void getPrizeListRequst() {
        // The reply is handled later in handleReturnObj; for example, after one pull-up the
        // request carries page 2 and size 10.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("deleted", display);
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/raffle/list");

    }

    // 开始/结束
    private void getPrizeStartRequst(int id, int type) {

        // Called here only with type 1, which takes down raffle id; the reply is matched by its
        // api name, not by id.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("display", type);
            jsObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/raffle/display");
    }


    // ---------------  网络请求   end ---------------


    @Override
    public void onClick(View v) {
        // Switching tabs hides both indicators, sets display for the new tab, and restarts at page
        // 1 with isFresh so the reply replaces the old rows. It then shows the chosen tab's
        // indicator.
        switch (v.getId()) {
            case R.id.nopayRl:
                hideallView();
                display = 0;
                pageIndex = 1;
                isFresh = true;
                getPrizeListRequst();
                noPayView.setVisibility(View.VISIBLE);
                break;
            case R.id.doneRl:
                hideallView();
                display = 1;
                pageIndex = 1;
                isFresh = true;
                getPrizeListRequst();
                doneView.setVisibility(View.VISIBLE);
                break;
        }
    }

    void hideallView() {
        noPayView.setVisibility(View.GONE);
        doneView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh(Object obj) {
        if (null == obj) {
            return;
        }
        if (!(obj instanceof Message)) {
            return;
        }
        Message msgTemp = (Message) obj;
        switch (msgTemp.what) {
            case 0:
                Bundle bundleTemp = (Bundle) msgTemp.obj;
                handleReturnObj(bundleTemp);
                break;
            default:
                break;
        }
    }

    /**
     * 处理后台返回的结果
     *
     */
    private void handleReturnObj(Bundle bundleTemp) {
        // Stops the pull and load-more indicators on every reply, including the display reply and
        // lists with no data.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/raffle/list")) {

            Gson gson = new Gson();
            // Gson maps the whole reply text onto CXPrizeListResult; getData() is null when the
            // reply has no data field.
            CXPrizeListResult prizeListResult = gson.fromJson(apiResult, CXPrizeListResult.class);

            // 填充数据
            if (prizeListResult.getData() != null) {
                // When data is null, isFresh stays set, so the next reply still clears the list;
                // a pending load-more clears isLoad and steps pageIndex back to retry that page.
                if (isFresh) {
                    isFresh = false;
                    prizeList.clear();
                }
                // Any non-null page ends a pending load-more, so the next pull-up may proceed.
                isLoad = false;

                // Tags each loaded item with the tab it came from: switchType 0 on the listed tab,
                // 1 otherwise.
                for (int i = 0; i < prizeListResult.getData().size(); i++) {
                    if (display == 0) {
                        prizeListResult.getData().get(i).setSwitchType(0);
                    } else {
                        prizeListResult.getData().get(i).setSwitchType(1);
                    }
                }

                prizeList.addAll(prizeListResult.getData());
                // Rows are appended, so a reply to page 2 lands after page 1's rows unless isFresh
                // cleared them first.
                listAdapter.notifyDataSetChanged();

                // Runs after every non-null list reply, including an empty one, so an empty tab
                // shows its no-data view.
                showNodaView();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        } else if (apiName.equals("/raffle/display")) {
            // Drops the row at the position saved when take-down was tapped, then refreshes the
            // adapter.
            prizeList.remove(index);
            listAdapter.notifyDataSetChanged();
            T.showShort(this, "下架成功！");
        }
    }


    private void showNodaView() {
        // With no rows, the no-data panel and its text replace the list; otherwise the list is
        // shown and the panel hidden.
        if (prizeList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp = "当前未设置抽奖活动";
            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            contentView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con, CXPrizeListActivity.class);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }


    /**
     * Pull-down and pull-up handler attached to pullToRefreshLayout in initViews.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pageIndex = 1;
            isFresh = true;
            getPrizeListRequst();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Only one load-more may be pending at a time. pageIndex is advanced before the
            // request (for example 1 to 2), and handleReturnObj steps it back if that page has
            // null data.
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getPrizeListRequst();
            }
        }
    }
}
