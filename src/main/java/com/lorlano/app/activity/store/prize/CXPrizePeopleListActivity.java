/*
 * Lists the participants of one raffle, whose id arrives as the "prizeId" extra. initViews posts a
 * "/raffle/records" request for page 1 with level -1 and size 10. The reply, routed through
 * onRefresh, is split by each record's level: above -1 goes to peopleList, anything else to
 * peopleNoList. A row action in the first list posts "/raffle/recordstate" with state 3 for that
 * record, and its reply only shows a toast. The UI handler registered in initViews is unregistered
 * in onDestroy.
 */
package com.lorlano.app.activity.store.prize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.store.prize.CXPrizePeopleListAdapter;
import com.lorlano.app.adapter.store.prize.CXPrizePeopleNoListAdapter;
import com.lorlano.app.data.prize.CXPrizePeopleListResult;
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

/*
* 抽奖参与人员 列表
* */
public class CXPrizePeopleListActivity extends BaseActivity implements OnUIRefresh {


    /**
     * contentView shows peopleList; contentView1 shows peopleNoList.
     */
    private ListView contentView, contentView1;
    private int raffleId;
    /**
     * Both are handed to their adapters and changed in place, followed by notifyDataSetChanged.
     */
    private List<CXPrizePeopleListResult.DataBean> peopleList, peopleNoList;
    private CXPrizePeopleListAdapter peopleListAdapter;
    private CXPrizePeopleNoListAdapter peopleNoListAdapter;
    private int pageIndex = 1;
    private boolean isFresh = false, isLoad = false;
    private PullToRefreshLayout pullToRefreshLayout;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_prize_people_list);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);
        // Read under the same "prizeId" key that gotoActivity writes; 0 when absent.
        raffleId = getIntent().getIntExtra("prizeId", 0);
        contentView = (ListView) findViewById(R.id.content_view);
        contentView1 = (ListView) findViewById(R.id.content_view_no);
        peopleList = new ArrayList<>();
        peopleNoList = new ArrayList<>();
        // The down callback passes a row position in peopleList and posts a state change for that
        // row's record id.
        peopleListAdapter = new CXPrizePeopleListAdapter(this, peopleList, new CXPrizePeopleListAdapter.ItemDownrClickListener() {
            @Override
            public void down(int position) {
                getPrizePeopleRequst(peopleList.get(position).getId());
            }
        });
        peopleNoListAdapter = new CXPrizePeopleNoListAdapter(this, peopleNoList);
        contentView.setAdapter(peopleListAdapter);
        contentView1.setAdapter(peopleNoListAdapter);
        // The first records request is sent here, after both adapters are attached, so the reply
        // has lists to fill.
        getPrizePeopleListRequst();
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
    }


    // ----------------------   网络请求   start  ----------------------

    // 获取参与人的列表
    private void getPrizePeopleListRequst() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("level", -1);  // -1/0 全部/未中奖
            jsObj.put("raffleid", raffleId);
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/raffle/records");

    }

    private void getPrizePeopleRequst(String recordId) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("recordid", recordId);
            // state 3 is fixed; only recordid varies with the tapped row.
            jsObj.put("state", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/raffle/recordstate");
    }

    // ----------------------   网络请求   end  ----------------------

    @Override
    public void onRefresh(Object obj) {
        // Only a Message with what 0 is handled; its obj is cast to the Bundle carrying apiName
        // and apiContent.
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
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/raffle/records")) {
            Gson gson = new Gson();
            // getData() is null when the reply text has no data field, which leaves both lists
            // untouched.
            CXPrizePeopleListResult peopleListResult = gson.fromJson(apiResult, CXPrizePeopleListResult.class);

            // 填充数据
            if (peopleListResult.getData() != null) {
                // When isFresh is set, peopleList is emptied before the new records are added.
                if (isFresh) {
                    isFresh = false;
                    peopleList.clear();
                }
                isLoad = false;
                for (CXPrizePeopleListResult.DataBean dataBean : peopleListResult.getData()) {
                    // Example: records with levels 0, 2 and -1 give two rows in peopleList and one
                    // in peopleNoList.
                    if (dataBean.getLevel() > -1) {
                        peopleList.add(dataBean);
                    } else {
                        peopleNoList.add(dataBean);
                    }
                }

                peopleListAdapter.notifyDataSetChanged();
                peopleNoListAdapter.notifyDataSetChanged();

                showNodaView();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        } else if (apiName.equals("/raffle/recordstate")) {
            // Only a toast; rows keep their shown state until the records are loaded again.
            T.showShort(this, "已完成");
        }
    }

    private void showNodaView() {

        // Decided by peopleList alone: when it is empty, the no-data panel shows and both lists
        // plus prize_start_no_ll are hidden, even if peopleNoList has entries.
        if (peopleList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp = "当前还未有参与抽奖的人";
            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            contentView.setVisibility(View.GONE);
            contentView1.setVisibility(View.GONE);
            findViewById(R.id.prize_start_no_ll).setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            findViewById(R.id.prize_start_no_ll).setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            contentView1.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Starts this screen for a raffle; CXPrizeListActivity calls it with the row's id.
     */
    public static void gotoActivity(Activity con, int prizeId) {
        Intent intent = new Intent(con, CXPrizePeopleListActivity.class);
        intent.putExtra("prizeId", prizeId);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pageIndex = 1;
            isFresh = true;
            getPrizePeopleListRequst();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getPrizePeopleListRequst();
            }
        }
    }
}
