/*
 * Displays one won-auction order entirely from intent extras. gotoActivity copies the fields of a
 * PTCAuctionJoinData.DataBean onto the intent, initData writes them into the detail layout, and
 * tapping the goods row opens PTCAuctionDetails with the stored pid. No request is made, so the
 * screen shows the row exactly as it was when tapped.
 */
package com.lorlano.app.activity.ptc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.data.PTCAuctionJoinData;

/** A won PTC auction (a row of PTCAuctionOrderFragment): goods, price paid, time and state; opens its goods. */
public class PTCOrderSDetailActivity extends BaseActivity {

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_ptc_order_detail);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        Intent in = getIntent();
        ((TextView) findViewById(R.id.ptc_name_tv)).setText(in.getStringExtra("title"));
        ((TextView) findViewById(R.id.priceTv)).setText(in.getFloatExtra("price", 0) + "PTC");
        ((TextView) findViewById(R.id.order_time)).setText(in.getStringExtra("created"));
        // the states PTCAuctionOrderAdapter shows for the same row
        ((TextView) findViewById(R.id.order_state)).setText(in.getIntExtra("status", 0) == 0 ? "兑换成功" : "已完成");
        String img = in.getStringExtra("imgsmall");
        // With no image extra, Glide is skipped and the layout's own image stays; a failed load
        // shows the placeholder drawable.
        if (img != null) {
            Glide.with(this).load(img).placeholder(R.drawable.moic_f).error(R.drawable.moic_f)
                    .into((ImageView) findViewById(R.id.icon_avare));
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.order_goods_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PTCAuctionDetails.gotoActivity(PTCOrderSDetailActivity.this, getIntent().getIntExtra("pid", 0));
            }
        });
    }

    public static void gotoActivity(Activity con, PTCAuctionJoinData.DataBean order) {
        Intent intent = new Intent(con, PTCOrderSDetailActivity.class);
        // initData reads price with getFloatExtra and reads status and pid with getIntExtra, so
        // these extras must be stored as float and int, or the defaults of 0 show instead.
        intent.putExtra("pid", order.getPtcproductId());
        intent.putExtra("title", order.getTitle());
        intent.putExtra("imgsmall", order.getImgsmall());
        intent.putExtra("price", order.getPrice());
        intent.putExtra("status", order.getStatus());
        intent.putExtra("created", order.getCreated());
        con.startActivity(intent);
    }
}
