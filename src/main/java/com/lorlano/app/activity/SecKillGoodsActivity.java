/*
 * A plain host: the layout supplies the container, and the fragment does all the loading.
 */
package com.lorlano.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lorlano.app.R;
import com.lorlano.app.fragment.SeckillGoodsFragment;

/**
 * Flash-sale sessions of the day (mall home's "more"): hosts SeckillGoodsFragment, which loads the
 * sessions as tabs; each tab (TabFragment) finds its session in this intent's "seckillGoodsReqs".
 */
public class SecKillGoodsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_seckill_goods);
        // Adding the fragment only when savedInstanceState is null keeps a single fragment after
        // rotation, because the restored one is already attached.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.seckill_container, new SeckillGoodsFragment())
                    .commit();
        }
    }
}
