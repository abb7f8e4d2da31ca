/*
 * Recharge-option picker. initData posts /recharge/list, and the reply reaches onRefresh through
 * the UI handler registered in initViews. onRefresh parses apiContent with Gson and refills
 * options in place. Tapping a row marks only that option as selected. Commit opens PayTypeAct with
 * the first selected option's id and cash, or shows a toast when none is selected. The handler is
 * unregistered in onDestroy.
 */
package com.lorlano.app.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.activity.yelj.PayTypeAct;
import com.lorlano.app.adapter.yelj.MemIntroAda;
import com.lorlano.app.bean.RechargeOption;
import com.lorlano.app.bean.yelj.FetchRechargeList;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Join as a member by recharging (Me tab "加入会员"): the recharge options of /recharge/list (each pays
 * cash, gives a bonus and a member level); the chosen one is paid on PayTypeAct (its id and cash are
 * that screen's extras).
 */
public class MemIntroList extends BaseActivity implements OnUIRefresh {

    private ListView listView;
    private MemIntroAda adapter;
    /**
     * This list is shared with the adapter and refilled in place, so the adapter keeps seeing it.
     */
    private List<RechargeOption> options = new ArrayList<>();

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_mem_intro);
    }

    @Override
    protected void initViews() {
        // This is paired with unRegisterUIHandler in onDestroy. Replies reach this screen only
        // while it is registered.
        Utils.registerUIHandler(this);
        ((TextView) findViewById(R.id.header_title)).setText("加入会员");
        listView = (ListView) findViewById(R.id.mem_intro_lv);
    }

    @Override
    protected void initData() {
        adapter = new MemIntroAda(this, options);
        listView.setAdapter(adapter);
        // The request has no body. The answer comes back later as a Message to onRefresh, not as a
        // return value.
        MyUtils.postToServer(this, null, null, "/recharge/list");
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one option stays selected. For example, tapping position 2 of four options
                // sets isSelect to 0, 0, 1, 0.
                for (int i = 0; i < options.size(); i++) {
                    options.get(i).setIsSelect(i == position ? 1 : 0);
                }
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.mem_intro_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (RechargeOption option : options) {
                    // Any non-zero isSelect counts, and the first such option in list order wins.
                    if (option.getIsSelect() != 0) {
                        PayTypeAct.gotoActivity(MemIntroList.this, option.getId(), option.getCash());
                        return;
                    }
                }
                // This is reached when nothing is selected, including when the list never loaded.
                T.showShort(MemIntroList.this, "请选择充值金额");
            }
        });
    }

    @Override
    public void onRefresh(Object obj) {
        // A what of 0 marks a reply. apiName then tells which request it answers, since other
        // replies reach the same handler.
        if (obj instanceof Message && ((Message) obj).what == 0) {
            Bundle bundle = (Bundle) ((Message) obj).obj;
            if ("/recharge/list".equals(bundle.getString("apiName"))) {
                FetchRechargeList result = new Gson().fromJson(bundle.getString("apiContent"), FetchRechargeList.class);
                // A reply with null data leaves the current options and any selection unchanged.
                if (result.getData() != null) {
                    options.clear();
                    options.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }
}
