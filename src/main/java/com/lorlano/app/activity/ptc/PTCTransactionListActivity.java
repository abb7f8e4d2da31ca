/*
 * Configures PTCListActivity for /ptc/logs with a PTCTransactionAdapter and a Gson parser, adding
 * the user's uid to every page request. gotoActivity accepts any Context, not only an Activity.
 */
package com.lorlano.app.activity.ptc;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.lorlano.app.R;
import com.lorlano.app.adapter.PTCTransactionAdapter;
import com.lorlano.app.data.PTCTransactionData;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** A user's PTC wallet transactions (/ptc/logs for the uid, the list OtherPersonActivity sums). */
public class PTCTransactionListActivity extends PTCListActivity<PTCTransactionData.DataBean> {

    @Override
    protected int titleRes() {
        return R.string.ptc_trs_title;
    }

    @Override
    protected String api() {
        return "/ptc/logs";
    }

    @Override
    protected BaseAdapter createAdapter(List<PTCTransactionData.DataBean> list) {
        return new PTCTransactionAdapter(this, list);
    }

    @Override
    protected List<PTCTransactionData.DataBean> parse(String json) {
        return new Gson().fromJson(json, PTCTransactionData.class).getData();
    }

    @Override
    protected void putParams(JSONObject jsObj) throws JSONException {
        // The uid is read as a long, matching the long that gotoActivity stores; an int extra
        // under the same key would read as 0.
        jsObj.put("uid", getIntent().getLongExtra("uid", 0));
    }

    public static void gotoActivity(Context con, long uid) {
        Intent intent = new Intent(con, PTCTransactionListActivity.class);
        intent.putExtra("uid", uid);
        con.startActivity(intent);
    }
}
