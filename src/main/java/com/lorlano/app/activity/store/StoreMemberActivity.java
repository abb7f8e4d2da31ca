/*
 * Shows a store's membership levels and reloads them on every resume by posting an empty JSON body
 * to the level list path. onRefresh receives the reply. handleReturnObj parses it, replaces the
 * list and sorts it by memlv in ascending order. Tapping a row opens the details screen for that
 * RechargeOption.
 */
package com.lorlano.app.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.store.StoreMemberAdapter;
import com.lorlano.app.bean.RechargeOption;
import com.lorlano.app.bean.yelj.FetchRechargeList;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class StoreMemberActivity extends BaseActivity implements OnUIRefresh {
    private List<RechargeOption> rechargeOptionList;
    private StoreMemberAdapter adapter;


    private ListView listView;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_member);
    }

    @Override
    protected void initViews() {
        // Registered in initViews and removed in onDestroy.
        Utils.registerUIHandler(this);
        listView = (ListView) findViewById(R.id.store_member_listview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and again on every return to this screen.
        getMemberInfo();
    }

    @Override
    protected void initData() {

        rechargeOptionList = new ArrayList<>();
        adapter = new StoreMemberAdapter(this, rechargeOptionList);
        listView.setAdapter(adapter);


    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreMemberActivity.this.finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the RechargeOption itself, taken from the sorted list at the tapped
                // position.
                StoreMemberDetailsActivity.gotoActivity(StoreMemberActivity.this, rechargeOptionList.get(position));
            }
        });

    }

    private void getMemberInfo() {
        JSONObject jsObj = new JSONObject();
        // No parameters are sent, and the list is not paged.
        MyUtils.postToServer(this, jsObj, null, "/company/memberlv/list");
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj == null)
            return;

        if (!(obj instanceof Message))
            return;

        Message msg = (Message) obj;
        if (msg.what == 0) {
            handleReturnObj((Bundle) msg.obj);
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/company/memberlv/list")) {
            Gson gson = new Gson();
            FetchRechargeList rechargeOption = gson.fromJson(apiResult, FetchRechargeList.class);
            // Both the wrapper and its data are null-checked before addAll.
            if (rechargeOption != null && rechargeOption.getData() != null) {
                // Clearing first means repeated resumes do not duplicate levels. A null reply
                // leaves the previous list on screen.
                rechargeOptionList.clear();
                rechargeOptionList.addAll(rechargeOption.getData());

                Comparator<RechargeOption> comparator = new Comparator<RechargeOption>() {
                    @Override
                    public int compare(RechargeOption s1, RechargeOption s2) {
                        // Ascending by memlv: levels 3, 1, 2 become 1, 2, 3.
                        return s1.getMemlv() - s2.getMemlv();
                    }
                };
                Collections.sort(rechargeOptionList, comparator);

                adapter.notifyDataSetChanged();
            }
        }
    }

    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con, StoreMemberActivity.class);

        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }
}
