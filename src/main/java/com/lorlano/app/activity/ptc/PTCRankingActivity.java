/*
 * Supplies PTCListActivity with the /ptc/ranking path, a PTCRankingAdapter and a Gson parser. It
 * also extends initData to add the caller's own PTC amount to the title. The ptcUser extra is a
 * serializable DataBean set by gotoActivity.
 */
package com.lorlano.app.activity.ptc;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.PTCRankingAdapter;
import com.lorlano.app.bean.ptc.FectchPTCUserInfo;
import com.lorlano.app.data.PTCRankingData;
import com.google.gson.Gson;

import java.util.List;

/** All the ways to earn PTC (/ptc/ranking); the wallet tab shows the first four. */
public class PTCRankingActivity extends PTCListActivity<PTCRankingData.DataBean> {

    @Override
    protected int titleRes() {
        return R.string.ptc_rank_title;
    }

    @Override
    protected String api() {
        return "/ptc/ranking";
    }

    @Override
    protected BaseAdapter createAdapter(List<PTCRankingData.DataBean> list) {
        return new PTCRankingAdapter(this, list, 0);
    }

    @Override
    protected List<PTCRankingData.DataBean> parse(String json) {
        // A reply whose data is null makes the base class treat it as bringing no data, which also
        // rolls back a pending load-more.
        return new Gson().fromJson(json, PTCRankingData.class).getData();
    }

    @Override
    protected void initData() {
        // super.initData runs first to bind the adapter and send the first request; the title edit
        // that follows overwrites the title set in initViews.
        super.initData();
        FectchPTCUserInfo.DataBean mine = (FectchPTCUserInfo.DataBean) getIntent().getSerializableExtra("ptcUser");
        TextView mineTv = (TextView) findViewById(R.id.textView_title);
        // Without the extra, the plain title from initViews stays.
        if (mine != null) {
            mineTv.setText(getString(R.string.ptc_rank_title) + " · " + getString(R.string.ptc_rank_mine, mine.getAmount()));
        }
    }

    public static void gotoActivity(Activity con, FectchPTCUserInfo.DataBean ptcUser) {
        Intent intent = new Intent(con, PTCRankingActivity.class);
        intent.putExtra("ptcUser", ptcUser);
        con.startActivity(intent);
    }
}
