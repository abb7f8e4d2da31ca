/*
 * Lists free-order gifts and lets the user claim one to a chosen address. onCreate registers with
 * Utils for UI callbacks, then sends two requests: the gift list and the address list. Replies
 * arrive in onRefresh as a Message with what 0 carrying a Bundle, and handleReturnObj picks the
 * branch by apiName. Claiming a gift posts /zero/receive, and a successful claim reloads the gift
 * list. Returning from a screen with request code ADD_ADDRESS and RESULT_OK reloads the addresses.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlano.app.R;
import com.lorlano.app.adapter.ExemptionListAdapter;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.bean.FetchMDListResult;
import com.lorlano.app.bean.yelj.FetchAddresDtoResult;
import com.lorlano.app.data.ExemptionData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Free orders (免单) from the mall home: /zero/list; "立刻领取" picks one of my addresses
 * (/address/list) in a pop-up and claims the gift there, or adds an address first.
 */
public class ExemptionListActivity extends Activity implements OnUIRefresh {
    /**
     * Request code matched in onActivityResult.
     */
    private static final int ADD_ADDRESS = 12;
    /**
     * Both lists are handed to the adapter in onCreate and later refilled in place with clear and
     * addAll, so the adapter keeps using the same instances.
     */
    private List<ExemptionData> dataList = new ArrayList<ExemptionData>();
    private List<AddressDto> addressList = new ArrayList<AddressDto>();
    private ExemptionListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exemption_list);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.promo_exemption_title);
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ExemptionListAdapter(getLayoutInflater(), dataList, addressList, this,
                new ExemptionListAdapter.IexemptOnItemClick() {
            @Override
            public void setOnReceive(ExemptionData exemData, int giftId, AddressDto addDto) {
                // The claim body carries the gift id and the chosen address's addrid.
                JSONObject jsObj = new JSONObject();
                try {
                    jsObj.put("id", giftId);
                    jsObj.put("addrid", addDto.getAddrid());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MyUtils.postToServer(ExemptionListActivity.this, jsObj, null, "/zero/receive");
            }

            @Override
            public void setOnAddress(int giftId) {
                AddressEditorActivity.gotoActivity(ExemptionListActivity.this, null);
            }
        });
        ((ListView) findViewById(R.id.exemption_lv)).setAdapter(adapter);
        // Registering before the requests lets their replies reach onRefresh; onDestroy
        // unregisters.
        Utils.registerUIHandler(this);
        // The two requests run side by side and may answer in either order; each reply has its own
        // branch in handleReturnObj.
        getList();
        getAddressList();
    }

    private void getList() {
        JSONObject jsObj = new JSONObject();
        try {
            // Only page 1, with 20 items, is ever requested; there is no paging.
            jsObj.put("page", 1);
            jsObj.put("size", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/zero/list");
    }

    private void getAddressList() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", 1);
            // Up to 100 addresses in one page.
            jsObj.put("size", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This reply comes back under the apiName "list", which is what handleReturnObj matches,
        // not "/address/list".
        MyUtils.postToServer(this, jsObj, null, "/address/", "list");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the addresses only when the result is RESULT_OK for ADD_ADDRESS; a cancelled
        // edit keeps the old list.
        if (requestCode == ADD_ADDRESS && resultCode == RESULT_OK) {
            getAddressList();
        }
    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj instanceof Message) {
            Message msg = (Message) obj;
            // Messages with another what, or without a Bundle, are ignored.
            if (msg.what == 0 && msg.obj instanceof Bundle) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    private void handleReturnObj(Bundle bundle) {
        String apiName = bundle.getString("apiName");
        String apiResult = bundle.getString("apiContent");
        Gson gson = new Gson();
        if ("/zero/list".equals(apiName)) {
            FetchMDListResult result = gson.fromJson(apiResult, FetchMDListResult.class);
            // A null data field keeps the previous list, but the empty-view toggle below still
            // runs.
            if (result.getData() != null) {
                dataList.clear();
                dataList.addAll(result.getData());
                adapter.notifyDataSetChanged();
            }
            findViewById(R.id.nodata_tv).setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
        } else if ("list".equals(apiName)) {
            FetchAddresDtoResult result = gson.fromJson(apiResult, FetchAddresDtoResult.class);
            if (result.getData() != null) {
                addressList.clear();
                addressList.addAll(result.getData());
            }
        } else if ("/zero/receive".equals(apiName)) {
            BaseResult result = gson.fromJson(apiResult, BaseResult.class);
            // State 0 means success, after which the gift list is fetched again.
            if (result.getState() == 0) {
                T.showShort(this, "领取成功");
                getList();
            } else {
                // Shows the server's errormsg, or a generic failure text when errormsg is absent.
                T.showShort(this, result.getErrormsg() != null ? result.getErrormsg() : "领取失败");
            }
        }
    }

    public static void gotoActivity(Activity con) {
        con.startActivity(new Intent(con, ExemptionListActivity.class));
    }
}
