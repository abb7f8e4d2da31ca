/*
 * Shows the rows returned by /company/serversell for the stored profile's uid and opens
 * CompaServiceDet for a tapped row. Replies come back through the UI handler registered with Utils
 * in onCreate and removed in onDestroy, as a Message whose what 0 carries a Bundle with apiName
 * and apiContent. The request is sent from onStart, so the list is fetched again each time the
 * screen becomes visible, and every reply with data replaces the rows.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.R;
import com.lorlano.app.adapter.CompSerNItemAdapter;
import com.lorlano.app.bean.FetchShopServeSellResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.ShopServSellData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompSerNewItem extends Activity implements OnUIRefresh {
    @InjectView(R.id.fanhui_6)
    ImageView fanhui6;
    @InjectView(R.id.listview)
    ListView listview;
    private long uId;

    List<ShopServSellData> shopServSellDataList;
    CompSerNItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comp_ser_new_item);

        LogUtil.log("act:" + "CompSerNewItem");

        ButterKnife.inject(this);
        // Defaults to 0 when the intent carries no "uId" extra.
        uId = getIntent().getLongExtra("uId", 0);

        shopServSellDataList = new ArrayList<>();
        adapter = new CompSerNItemAdapter(this, shopServSellDataList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Passes the row's title, a fixed 0 and the row's pid; position indexes the
                // backing list directly.
                CompaServiceDet.gotoActivity(CompSerNewItem.this, shopServSellDataList.get(position).getPtitle(), 0, shopServSellDataList.get(position).getPid());
            }
        });

        // Lets onRefresh receive network replies; paired with unRegisterUIHandler in onDestroy.
        Utils.registerUIHandler(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Running in onStart fetches again whenever the user comes back, for example from
        // CompaServiceDet.
        getPetsData();
        LogUtil.log("state");
    }

    @OnClick(R.id.fanhui_6)
    public void onClick() {
        finish();
    }

    @Override
    public void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    private void getPetsData() {
        // The profile is used without a null check, so one must be stored before this screen
        // opens.
        Profile profile = DataManager.getInstance().getProfile();
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", profile.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is expected back in onRefresh as a Bundle whose apiName equals this path.
        MyUtils.postToServer(this, jsObj, null, "/company/serversell");
    }

    @Override
    public void onRefresh(Object obj) {
        // Only Message objects with what 0 are handled; anything else, null included, is ignored.
        if (obj != null && obj instanceof Message) {
            switch (((Message) obj).what) {
                case 0:
                    handleReturnObj((Bundle) ((Message) obj).obj);
                    break;

                default:
                    break;
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        LogUtil.log(apiResult);
        if (apiName.equals("/company/serversell")) {
            Gson gson = new Gson();
            FetchShopServeSellResult listResult = gson.fromJson(apiResult, FetchShopServeSellResult.class);
            // Null data keeps the current rows; otherwise the list is cleared before refilling, so
            // the refetch from each onStart does not duplicate rows.
            if (listResult.getData() != null) {
                shopServSellDataList.clear();
                shopServSellDataList.addAll(listResult.getData());
                adapter.notifyDataSetChanged();

            }
        }
    }
}
