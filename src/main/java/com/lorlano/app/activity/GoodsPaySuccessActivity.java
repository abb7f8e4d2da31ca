/*
 * Confirmation after payment: reads the bought goods from the "goodListData" extra and shows each
 * one as product name and count. It links to the order list or back to MainActivity, finishing
 * itself either way.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.GoodListData;

import java.util.ArrayList;

/**
 * Shown after a mall order is paid: what was bought, then on to my orders or back to shopping.
 */
public class GoodsPaySuccessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_pay_success);
        // The extra is an ArrayList of GoodListData as put by gotoActivity; a missing extra leaves
        // the text empty.
        ArrayList<GoodListData> goodsList = (ArrayList<GoodListData>) getIntent().getSerializableExtra("goodListData");
        StringBuilder names = new StringBuilder();
        if (goodsList != null) {
            for (int i = 0; i < goodsList.size(); i++) {
                if (names.length() > 0) {
                    names.append("\n");
                }
                // Each line reads the name, " ×" and the count, so a product with sumNum 2 ends in
                // " ×2"; lines are joined with newlines and there is no trailing one.
                names.append(goodsList.get(i).getProduct()).append(" ×").append(goodsList.get(i).getSumNum());
            }
        }
        ((TextView) findViewById(R.id.pay_goods_tv)).setText(names.toString());
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.pay_orders_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting the next screen keeps back from landing on this page.
                startActivity(new Intent(GoodsPaySuccessActivity.this, MyOrderListActivity.class));
                finish();
            }
        });
        findViewById(R.id.pay_shopping_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity with a plain Intent and no flags.
                startActivity(new Intent(GoodsPaySuccessActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    /** specType is the product type the order was paid as (0 plain goods, 7 flash sale, 8 new-user deal…). */
    public static void gotoActivity(Activity con, int specType, ArrayList<GoodListData> goodsList) {
        // Extras are keyed "producttype" and "goodListData"; the goods list must be an ArrayList
        // to travel as a Serializable extra.
        Intent intent = new Intent(con, GoodsPaySuccessActivity.class);
        intent.putExtra("producttype", specType);
        intent.putExtra("goodListData", goodsList);
        con.startActivity(intent);
    }
}
