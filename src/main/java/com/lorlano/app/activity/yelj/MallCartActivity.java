/*
 * Shows the shopping cart loaded from the local store. It keeps two lists that are read by the
 * same row position: datasList holds each cart item with its tick state and quantity, and listData
 * holds the matching detail record, whose selected model supplies the price. Each quantity edit,
 * tick, tick-all or delete updates the lists, refreshes the adapter and then recomputes the total
 * through showChangeNumPrice. Checkout gathers the ticked rows and their details and hands them to
 * GoodsPayActivity. An empty cart swaps the list for a placeholder with a button into the mall.
 */
package com.lorlano.app.activity.yelj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.GoodsDetailHActivity;
import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.adapter.GoodsPayListAdapter;
import com.lorlano.app.adapter.MallCartListAdapter;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.GoodsDetailsData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 *
 */
public class MallCartActivity extends Activity {

    private ListView listView;
    MallCartListAdapter adapter;
    /**
     * Cart rows in display order. Position i here must match position i in listData, because
     * pricing, checkout and deletion all index both lists with the same value.
     */
    ArrayList<GoodListData> datasList;
    /**
     * Detail records loaded alongside the cart rows. Each record's chosen model index and model
     * list give the unit price used in the total.
     */
    ArrayList<GoodsDetailsData> listData;
    GoodsDetailsData goodsDetailsData;
    boolean isFrist = false;
    /**
     * Running total, reset to 0 at the start of every showChangeNumPrice call. count and sumNume
     * are per-row scratch values from the same loop, and goodsDetailsData is also overwritten
     * there.
     */
    float moneyCount = 0;
    int count = 0;
    float sumNume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mall_cart);
        findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.mart_lv);
        datasList = new ArrayList<>();
        listData = new ArrayList<>();
        // The adapter shares both lists with this activity, so edits made here show up after
        // notifyDataSetChanged. Its callback reports quantity changes, tick toggles and delete
        // requests by row position.
        adapter = new MallCartListAdapter(getLayoutInflater(), datasList, listData,
                MallCartActivity.this, new GoodsPayListAdapter.IchangeItemClick() {

            @Override
            public void changeSumClick(int postion, int number) {

                // Quantities outside 1..99 are refused with a toast and nothing changes. For
                // example, pressing minus at 1 asks for 0 and hits the lower bound.
                if (number > 99) {
                    T.showShort(getApplicationContext(), "您一次最多只能购买99个");
                } else if (number < 1) {
                    T.showShort(getApplicationContext(), "您最少需要选择1个");
                } else {
                    // The quantity is stored on both the cart row and its detail record, so the
                    // total and the checkout extras carry the same number.
                    datasList.get(postion).setSumNum(number);
                    if (listData != null && listData.get(postion) != null) {
                        listData.get(postion).getData().setSumNum(number);
                    }
                    adapter.notifyDataSetChanged();
                    showChangeNumPrice();
                }


            }

            @Override
            public void checkClick(int postion) {

                // Flips the row's tick and then recomputes the total, since only ticked rows are
                // counted.
                if (datasList.get(postion).isCheck()) {
                    datasList.get(postion).setCheck(false);
                } else {
                    datasList.get(postion).setCheck(true);
                }
                adapter.notifyDataSetChanged();
                showChangeNumPrice();
            }

            @Override
            public void deleteItemClick(int postion) {
                // Deletion waits for confirmation in the dialog.
                dialog(postion);
            }
        });
        listView.setAdapter(adapter);


        // Toggling select-all sets every row to the box's new state and recomputes the total.
        CheckBox checkAll = (CheckBox) findViewById(R.id.check_all);
        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setDataAllCheck(isChecked);
            }
        });
        // Loading runs after the adapter is attached, so the first refresh fills the list, and the
        // placeholder and total reflect the stored cart.
        getDataFromDB();
        findViewById(R.id.go_buy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only ticked rows go to checkout, with their specs.
                ArrayList<GoodListData> datasTemp = new ArrayList<GoodListData>();
                GoodsDetailsData detailTemp = new GoodsDetailsData();
                ArrayList<GoodsDetailsData> datasTemp1 = new ArrayList<GoodsDetailsData>();
                for (int i = 0; i < datasList.size(); i++) {
                    if (datasList.get(i).isCheck()) {
                        datasTemp.add(datasList.get(i));
                    }
                }
                for (int i = 0; i < listData.size(); i++) {
                    // checkout pairs goods and specs by position, so only the ticked rows' specs go
                    if (datasList.get(i).isCheck()) {
                        datasTemp1.add(listData.get(i));
                    }
                }

                for (int i = 0; i < listData.size(); i++) {
                    detailTemp = listData.get(i);
                }
                // With nothing ticked there is no checkout, only a toast.
                if (datasTemp == null || datasTemp.size() == 0) {
                    T.showShort(getApplicationContext(), "您还没有选择商品!");
                } else {
                    if (datasTemp1 != null) {
                        // The lists travel as serializable ArrayList extras, so their element
                        // classes have to be serializable for the intent to be delivered.
                        Intent intent = new Intent(MallCartActivity.this, GoodsPayActivity.class);
                        intent.putExtra("goodListData", datasTemp);
                        intent.putExtra("listData", datasTemp1);
                        startActivity(intent);
                    } else {
                        GoodsPayActivity.gotoActivity(MallCartActivity.this, datasTemp, detailTemp
                        );
                    }
                }
            }
        });

        // Tapping a row opens the product page for that row's product id.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                GoodsDetailHActivity.gotoActivity(MallCartActivity.this,
                        datasList.get(position).getProductid()
                );
            }
        }
        );
    }

    /**
     * 删除一个
     *
     * @param postion
     */
    void deleteItem(int postion) {

        // The stored cart entry is removed first. The same position is then removed from both
        // lists so they stay aligned. Afterwards the total is recomputed and, if the cart is now
        // empty, the placeholder appears.
        DataManager.getInstance().deleteCartGoods(datasList.get(postion));
        if (listData != null) {
            listData.remove(postion);
        }
        datasList.remove(postion);
        adapter.notifyDataSetChanged();
        showChangeNumPrice();
        showNodaView();
    }

    /**
     * 确认对话框
     *
     * @param indexpet
     */
    protected void dialog(final int indexpet) {
        // The position is captured when the dialog opens and is used unchanged when confirm is
        // pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要删除这个宝贝吗？");
        builder.setTitle("爪印");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteItem(indexpet);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 设置数据选中
     *
     * @param isCheck
     */
    void setDataAllCheck(boolean isCheck) {
        for (int i = 0; i < datasList.size(); i++) {
            datasList.get(i).setCheck(isCheck);
        }
        adapter.notifyDataSetChanged();
        showChangeNumPrice();
    }

    /**
     * 刷新选中价格
     */
    void showChangeNumPrice() {
        // Recomputes the total from scratch over ticked rows. The unit price is the price of the
        // model at the detail record's selected index when a detail exists, otherwise the row's
        // own price. That price is multiplied by the quantity, with a floor of 1.
        moneyCount = 0;
        if (datasList == null || datasList.size() == 0) {
            moneyCount = 0;
        } else {

            for (int i = 0; i < datasList.size(); i++) {
                if (datasList.get(i).isCheck()) {
                    float pricTemp;
                    if (listData.get(i) != null) {
                        goodsDetailsData = listData.get(i);
                        count = listData.get(i).getData().getCountId();

                        pricTemp = listData.get(i).getData()
                                .getModels()
                                .get(count)
                                .getPrice();
                    } else {
                        pricTemp = datasList.get(i).getPrice();
                    }
                    sumNume = (float) datasList.get(i).getSumNum();
                    // A stored quantity below 1 counts as 1, so a ticked row always adds at least
                    // one unit price.
                    if (sumNume < 1) {
                        sumNume = 1;
                    }
                    // Values pass through their decimal strings into BigDecimal, so the product
                    // and sum avoid binary float error within the step. For example, a running
                    // 10.5 plus 19.9 × 3 gives 70.2 before the conversion back to float.
                    BigDecimal b1 = new BigDecimal(String.valueOf(pricTemp));
                    BigDecimal b2 = new BigDecimal(String.valueOf(sumNume));
                    BigDecimal b3 = new BigDecimal(String.valueOf(moneyCount));
                    moneyCount = b1.multiply(b2).add(b3).floatValue();

                }
            }
        }

        ((TextView) findViewById(R.id.total_money)).setText("￥" + moneyCount);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 从数据库中获取数据
     */
    private void getDataFromDB() {
        // Details are loaded before cart rows, and both are appended in the order DataManager
        // returns them. The pairing by position relies on the two queries returning rows in
        // matching order.
        List<GoodsDetailsData> detailsData = DataManager.getInstance()
                .getCartGoodsDatas();
        if (detailsData != null) {
            listData.addAll(detailsData);
        }

        List<GoodListData> datasTemp = DataManager.getInstance().getCartDatas();
        if (datasTemp != null) {

            datasList.addAll(datasTemp);
        }
        // After loading, the view state and total are refreshed once.
        adapter.notifyDataSetChanged();
        showNodaView();
        showChangeNumPrice();
    }

    /**
     * 显示无数据背景
     */
    void showNodaView() {
        // An empty cart hides the list and footer and shows a placeholder. Its button opens
        // MallActivity, passing the profile level's gold count as goldNum.
        if (datasList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            Button btnAdd = (Button) findViewById(R.id.add_btn);
            btnAdd.setVisibility(View.VISIBLE);
            btnAdd.setText("去逛逛");
            btnAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("goldNum", DataManager.getInstance().getProfile().getLevel().getGoldCount());
                    intent.setClass(MallCartActivity.this, MallActivity.class);
                    MallCartActivity.this.startActivity(intent);
                }
            });

            String msgTemp = "购物车还没有商品！";
            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            LogUtil.log(msgTemp);
            listView.setVisibility(View.GONE);
            findViewById(R.id.foot_rl).setVisibility(View.GONE);
        } else {
            // With at least one row, the list and footer with the total are shown again.
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.foot_rl).setVisibility(View.VISIBLE);
        }
    }
}
