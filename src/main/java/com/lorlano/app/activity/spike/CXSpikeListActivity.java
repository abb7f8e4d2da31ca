/*
 * Shows a paged, pull-to-refresh list of flash-sale items under a fixed header image, and opens a
 * detail screen for the tapped item. getSpikeInfoList posts the current page number and a page
 * size of 10 to the server. The reply comes back later through onRefresh, which passes successful
 * messages to handleReturnObj. The flags isFresh and isLoad, set by the RefreshLis callbacks,
 * decide whether a reply replaces or extends spikeListData and whether another load-more may
 * start. Registration as a UI handler in initViews is paired with unregistration in onDestroy.
 */
package com.lorlano.app.activity.spike;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.SpikeAdapter;
import com.lorlano.app.data.bargain.SpikeListDeta;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秒杀列表
 */
public class CXSpikeListActivity extends BaseActivity implements OnUIRefresh {
    private ListView contentView;
    PullToRefreshLayout pullToRefreshLayout;
    private SpikeAdapter spikeAdapter;
    /**
     * Backing list shared with spikeAdapter; it is changed in place, so notifyDataSetChanged is
     * enough to redraw the list.
     */
    private List<SpikeListDeta.DataBean> spikeListData;
    /**
     * Page requested next; starts at 1, is reset to 1 by pull-down and is raised by one before
     * each load-more request.
     */
    private int pageIndex = 1;
    /**
     * True from a pull-down until the next list reply with data, so that reply clears the old rows
     * before adding page 1.
     */
    private boolean isFresh = false;
    /**
     * Blocks further load-more gestures while one request is pending; it is cleared only when a
     * list reply with non-null data arrives.
     */
    private boolean isLoad = false;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_benefits_list);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        contentView = (ListView) findViewById(R.id.content_view);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        contentView.setDividerHeight(0);
        // The header becomes list position 0, so every data row sits one position after its index
        // in spikeListData.
        initHeadView();
    }

    /**
     * 头部添加广告图
     */
    private void initHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.auction_list_head, null, false);
        ImageView headIcon = (ImageView) view.findViewById(R.id.head_icon);
        headIcon.setImageResource(R.drawable.cx_spike_head);
        contentView.addHeaderView(view);
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.header_title)).setText("秒杀");
        spikeListData = new ArrayList<>();
        spikeAdapter = new SpikeAdapter(this, spikeListData);
        contentView.setAdapter(spikeAdapter);
        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header image and opens nothing; tapping position 3, for
                // example, opens spikeListData.get(2).
                if (position != 0) {
                    CXSpikeDetailsActivity.gotoActivity(CXSpikeListActivity.this, spikeListData.get(position - 1).getId());
                }
            }
        });
        getSpikeInfoList();
    }

    @Override
    protected void initListeners() {
        //返回
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取列表
     */
    private void getSpikeInfoList() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // No result is returned here; the server reply arrives asynchronously in onRefresh, tagged
        // with this same path as apiName.
        MyUtils.postToServer(this, jsObj, null, "/activity/miaosha/list");
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            // Only what == 0 is handled as success; any other message leaves the refresh and
            // load-more indicators running.
            if (msg.what == 0) {
                //加载成功
                Bundle bundleTemp = (Bundle) msg.obj;
                handleReturnObj(bundleTemp);
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        //PullToRefreshLayout 取消刷新
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/activity/miaosha/list")) {
            Gson gson = new Gson();
            SpikeListDeta bargain = gson.fromJson(apiResult, SpikeListDeta.class);
            // A reply with null data leaves the list and isLoad unchanged.
            if (bargain.getData() != null) {
                // After a pull-down, for example, clearing first means the rows become page 1
                // only, rather than old rows followed by page 1 again.
                if (isFresh) {
                    spikeListData.clear();
                    isFresh = false;
                }
                isLoad = false;
                spikeListData.addAll(bargain.getData());
                spikeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 无商品数据的时候显示视图
     */
    void showNodaView() {
        // Hides the list and shows the no-data panel with a fixed message.
        findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
        String msgTemp = "暂时没有商品！";
        ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
        ((TextView) findViewById(R.id.nodata_tv)).setTextColor(getResources().getColor(R.color.back));
        LogUtil.log(msgTemp);
        contentView.setVisibility(View.GONE);
    }

    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con, CXSpikeListActivity.class);
        con.startActivity(intent);
    }

    /**
     * Gesture callbacks from pullToRefreshLayout; they only set paging state and fire a request,
     * and the shared reply handler does the rest.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Pull-down always restarts from page 1 and marks the next reply as a replacement.
            pageIndex = 1;
            isFresh = true;
            getSpikeInfoList();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // A second load-more gesture before the first reply is ignored, so pageIndex cannot
            // skip a page.
            if (!isLoad) {
                isLoad = true;
                pageIndex = pageIndex + 1;
                getSpikeInfoList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }
}
