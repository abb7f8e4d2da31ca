/*
 * Shows one shop order. The DataBean passed in the Intent supplies the customer's avatar,
 * nickname, mobile and level, and its infos list fills the ListView through ShopOrderAdapter. A
 * footer row shows the payment method and amount, the pet name and the pay time. Tapping the
 * avatar opens UserDetailsActivity for that customer's profile id.
 */
package com.lorlano.app.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.store.ShopOrderAdapter;
import com.lorlano.app.bean.ShopListData;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class UserOrderActivity extends BaseActivity {
    private ShopOrderAdapter adapter;
    private TextView userNameTv;
    private TextView mobileTv;
    private TextView yuETv;
    private ImageView avatar;
    /**
     * Set in initData from the "shopList" extra, then read without null checks by initData,
     * initfootView and the avatar click listener.
     */
    private ShopListData.DataBeanX.DataBean shopList;
    private ListView listView;
    private TextView payTypeTv;
    private TextView petNameTv;
    private TextView payTimeTv;
    View footViewLayout;



    @Override
    protected void setContentView() {
        setContentView(R.layout.act_shop_user_order);
    }

    @Override
    protected void initViews() {
        avatar =(ImageView) findViewById(R.id.avatar);
        userNameTv = (TextView) findViewById(R.id.user_name);
        mobileTv = (TextView) findViewById(R.id.alias);
        yuETv = (TextView) findViewById(R.id.huiyuanlv);
        listView = (ListView) findViewById(R.id.shop_listview);
    }

    @Override
    protected void initData() {
        // The extra must be present, since every later line dereferences shopList and its profile.
        shopList = (ShopListData.DataBeanX.DataBean) getIntent().getSerializableExtra("shopList");
        // The avatar is cropped to a circle and is not served from xUtils' memory cache; the
        // default avatar drawable shows while loading and on failure.
        ImageOptions imageOptions = new ImageOptions.Builder() //
                .setLoadingDrawableId(R.drawable.avatar)//
                .setFailureDrawableId(R.drawable.avatar)
                .setCircular(true)
                .setUseMemCache(false)
                .build();
        x.image().bind(avatar, shopList.getProfile().getAvatar(),imageOptions);
        userNameTv.setText(shopList.getProfile().getNickname());
        mobileTv.setText(shopList.getProfile().getMobile());
        // Concatenating with an empty string turns the level into a String, so the
        // setText(CharSequence) overload is the one called.
        yuETv.setText("" + shopList.getProfile().getLevel());
        adapter = new ShopOrderAdapter(this,shopList.getInfos());
        listView.setAdapter(adapter);
        // The footer reads shopList, so it must be built after the assignment at the top of
        // initData.
        initfootView();
    }

    private void initfootView() {
        footViewLayout =getLayoutInflater().inflate(R.layout.item_shop_order_btm,null);
        listView.addFooterView(footViewLayout);
        payTypeTv = (TextView) footViewLayout.findViewById(R.id.shop_pay_type);
        petNameTv = (TextView) footViewLayout.findViewById(R.id.shop_pet_name);
        payTimeTv = (TextView) footViewLayout.findViewById(R.id.shop_pay_time);
        String payType;
        // paytype values 0 to 4 each map to their own label; any other value, for example 7, falls
        // through to the last label.
        if (shopList.getPaytype() == 0) {
            payType = "微信支付";
        } else if (shopList.getPaytype() == 1) {
            payType = "支付宝";
        } else if (shopList.getPaytype() == 2) {
            payType = "现金支付";
        } else if (shopList.getPaytype() == 3) {
            payType = "App支付";
        } else if (shopList.getPaytype() == 4) {
            payType = "APP订单";
        } else {
            payType = "淘宝订单";
        }
        // Shows the method label, a colon and the payment amount on one line.
        payTypeTv.setText(payType+"："+shopList.getPayment());
        petNameTv.setText("" + shopList.getDog().getName());
        payTimeTv.setText("" + shopList.getPaytime());
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the customer detail screen with the id taken from the order's profile.
                UserDetailsActivity.gotoActivity(UserOrderActivity.this,shopList.getProfile().getId());
            }
        });
    }

    /**
     * Passes the order as a Serializable extra under "shopList", the key initData reads.
     */
    public static void gotoActivity(Activity con, ShopListData.DataBeanX.DataBean shopList) {
        Intent intent = new Intent(con, UserOrderActivity.class);
        intent.putExtra("shopList",shopList);
        con.startActivity(intent);
    }


}
