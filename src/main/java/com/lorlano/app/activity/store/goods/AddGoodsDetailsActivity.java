/*
 * Starts a screen whose setup hooks are all empty, so it shows no layout and loads nothing;
 * gotoActivity launches it with a plain intent and expects no result.
 */
package com.lorlano.app.activity.store.goods;

import android.app.Activity;
import android.content.Intent;

import com.lorlano.app.activity.base.BaseActivity;

//添加商品详情
public class AddGoodsDetailsActivity extends BaseActivity {

    @Override
    protected void setContentView() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    public static void gotoActivity(Activity con){
        Intent intent = new Intent(con, AddGoodsDetailsActivity.class);
        con.startActivity(intent);
    }
}
