/*
 * Configures PTCListActivity for one item's bid log: the path, a PTCRecortAdapter constructed with
 * 1, a Gson parser, and putParams adding the pid extra to every page request.
 */
package com.lorlano.app.activity.ptc;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.lorlano.app.R;
import com.lorlano.app.adapter.PTCRecortAdapter;
import com.lorlano.app.data.PTCRecortListData;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** All bids of one PTC auction item (/ptc/product/logs for its pid); the detail screens show the first three. */
public class PTCRecordListActivity extends PTCListActivity<PTCRecortListData.DataBean> {

    @Override
    protected int titleRes() {
        return R.string.ptc_record_title;
    }

    @Override
    protected String api() {
        return "/ptc/product/logs";
    }

    @Override
    protected BaseAdapter createAdapter(List<PTCRecortListData.DataBean> list) {
        return new PTCRecortAdapter(this, list, 1);
    }

    @Override
    protected List<PTCRecortListData.DataBean> parse(String json) {
        // Gson fills PTCRecortListData, and only its data list reaches the base class; a null list
        // counts as a page that brought nothing.
        return new Gson().fromJson(json, PTCRecortListData.class).getData();
    }

    @Override
    protected void putParams(JSONObject jsObj) throws JSONException {
        // This runs for every page, so refresh and load-more stay on the same item; a missing
        // extra sends pid 0.
        jsObj.put("pid", getIntent().getIntExtra("pid", 0));
    }

    public static void gotoActivity(Activity con, int pid) {
        Intent intent = new Intent(con, PTCRecordListActivity.class);
        intent.putExtra("pid", pid);
        con.startActivity(intent);
    }
}
