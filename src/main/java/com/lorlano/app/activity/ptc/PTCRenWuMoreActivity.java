/*
 * Configures PTCListActivity for /ptc/intros with a PTCMoreAdapter and a Gson parser. It adds no
 * request fields, so every page request carries only page and size.
 */
package com.lorlano.app.activity.ptc;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.lorlano.app.R;
import com.lorlano.app.adapter.PTCMoreAdapter;
import com.lorlano.app.data.PTCWalletMoreData;
import com.google.gson.Gson;

import java.util.List;

/** All the ways to earn PTC (/ptc/intros); the wallet tab shows the first four. */
public class PTCRenWuMoreActivity extends PTCListActivity<PTCWalletMoreData.DataBean> {

    @Override
    protected int titleRes() {
        return R.string.ptc_more_title;
    }

    @Override
    protected String api() {
        return "/ptc/intros";
    }

    @Override
    protected BaseAdapter createAdapter(List<PTCWalletMoreData.DataBean> list) {
        return new PTCMoreAdapter(this, list, 0);
    }

    @Override
    protected List<PTCWalletMoreData.DataBean> parse(String json) {
        // Only the data list is returned; a null list tells the base class the page brought
        // nothing.
        return new Gson().fromJson(json, PTCWalletMoreData.class).getData();
    }

    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con, PTCRenWuMoreActivity.class);
        con.startActivity(intent);
    }
}
