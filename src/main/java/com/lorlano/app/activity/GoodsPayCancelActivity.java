/*
 * Unpaid-order screen: reads the order from the "order" extra and shows its number and amount. It
 * offers to pay again through GoodsPayOrderActivity or to open the order list, and finishes itself
 * either way.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.MallGoodsdata;

/**
 * Shown when an order was placed but not paid: the order stays unpaid (待付款); pay it again or
 * look at my orders.
 */
public class GoodsPayCancelActivity extends Activity {

    /**
     * Kept in a field so the pay-again button can pass it on.
     */
    private MallGoodsdata order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_pay_cancel);
        // Without the extra, the labels keep their layout text.
        order = (MallGoodsdata) getIntent().getSerializableExtra("order");
        if (order != null) {
            ((TextView) findViewById(R.id.order_num)).setText("订单号：" + order.getBuyid());
            ((TextView) findViewById(R.id.moneySum_tv)).setText("￥" + order.getPaycount());
        }
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pay_again_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same order object is passed on; finishing here keeps back from returning to
                // this page.
                GoodsPayOrderActivity.gotoActivity(GoodsPayCancelActivity.this, order);
                finish();
            }
        });
        findViewById(R.id.pay_orders_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here leaves the order list on top instead of this page.
                startActivity(new Intent(GoodsPayCancelActivity.this, MyOrderListActivity.class));
                finish();
            }
        });
    }

    /** type is the pay screen's kind of order (0 group buy, 1 goods, 7 flash sale, 8 new-user deal, 21 rebate group). */
    public static void gotoActivity(Activity con, int type, MallGoodsdata order) {
        Intent intent = new Intent(con, GoodsPayCancelActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("order", order);
        con.startActivity(intent);
    }
}
