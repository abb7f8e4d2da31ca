/*
 * Builds the checkout rows for the goods being paid for, one per GoldListData entry, each with an
 * image, name, price, old price, quantity and delete control. An optional second list of
 * GoodsDetailsData, matched by position, overrides the price with the chosen model's price and
 * adds a spec line. Quantity changes and deletions are not applied here. Taps are reported through
 * IchangeItemClick with the position and a proposed count, and the caller updates the data and
 * refreshes the list.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.GoodsDetailsData;

import java.util.List;

import org.xutils.x;

/**
 * 结算 商品列表adapter
 */
public class GoodsPayListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<GoodListData> datasList;
    /**
     * When non-null, this list is read at the same position as datasList, so it must be at least
     * as long.
     */
    List<GoodsDetailsData> listData;
    Activity activity;
    int deleteIndex = 0;
    int sum = 1;
    String sumTempStr;
    GoodsDetailsData goodsDetailsData;
    /**
     * Receives every quantity and delete tap; it must be non-null by the time rows can be tapped.
     */
    IchangeItemClick ichangeItemClick;
    public interface IchangeItemClick {

        /**
         * 改变 商品数量
         */
        void changeSumClick(int index, int sumTemp);

        /**
         * 删除商品
         */
        void deleteItemClick(int index);

        void checkClick(int index);
    }

    public GoodsPayListAdapter(LayoutInflater inflater, List<GoodListData> datas, List<GoodsDetailsData> spec, Activity activity, IchangeItemClick ichangeSumClick) {
        this.inflater = inflater;
        this.datasList = datas;
        this.listData = spec;
        this.activity = activity;
        this.ichangeItemClick = ichangeSumClick;

    }


    @Override
    public int getCount() {
        return datasList.size();
    }

    @Override
    public Object getItem(int position) {
        return datasList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by all rows: once one row with detail data copies its SumNum, no later bind copies it
     * again for any row.
     */
    boolean isFirst = false;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GoodListData goodListData = datasList.get(position);
        // The detail entry is stored in a field and is assigned only when listData is non-null.
        if (listData != null) {
            goodsDetailsData = listData.get(position);
        }

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pay_list, null);
            holder = new ViewHolder();
            holder.goodIV = (ImageView) convertView.findViewById(R.id.avatar);
            holder.contentTv = (TextView) convertView.findViewById(R.id.product);
            holder.priceTV = (TextView) convertView.findViewById(R.id.price_tv);
            holder.oldPriceTV = (TextView) convertView.findViewById(R.id.price_old_tv);
            holder.specTv = (TextView) convertView.findViewById(R.id.spec);
            holder.viewMinus = convertView.findViewById(R.id.minus);
            holder.viewAdd = convertView.findViewById(R.id.add);
            holder.sumTv = (EditText) convertView.findViewById(R.id.cnt);
            holder.delteTv = (ImageView) convertView.findViewById(R.id.delete_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (goodListData.getImgsmall() != null) {
            x.image().bind(holder.goodIV, goodListData.getImgsmall());
        }
        if (goodListData.getProduct() != null) {
            holder.contentTv.setText(goodListData.getProduct());
        }
        holder.priceTV.setText("￥" + goodListData.getPrice());
        // A market price of -1 marks an entry with no old price. The old price is blanked and the
        // delete icon is hidden, though INVISIBLE still keeps the icon's space in the layout.
        if (goodListData.getMarketprice() == -1) {
            holder.oldPriceTV.setText("");
            holder.delteTv.setVisibility(View.INVISIBLE);
        } else {
            holder.delteTv.setVisibility(View.VISIBLE);
            holder.oldPriceTV.setText("￥" + goodListData.getMarketprice());
        }
        // Detail data takes priority over the list entry: getCountId picks the model whose price
        // and title are shown, so countId 1 shows the second model's price and "规格：" followed by
        // its title.
        if (goodsDetailsData != null) {
            int count = goodsDetailsData.getData().getCountId();
            holder.priceTV.setText("￥" + goodsDetailsData.getData().getModels().get(count).getPrice());
            holder.oldPriceTV.setText("￥" + goodsDetailsData.getData().getMarketprice());
            holder.specTv.setVisibility(View.VISIBLE);
            holder.specTv.setText("规格：" + goodsDetailsData.getData().getModels().get(count).getTitle());
        }

        if (!isFirst) {
            if (goodsDetailsData != null) {
                goodListData.setSumNum(goodsDetailsData.getData().getSumNum());
                isFirst=true;
            }

        }
        // The displayed count is at least 1: a SumNum of 0 or -2 displays "1", while 3 displays
        // "3".
        int sunNum = Integer.parseInt("" + goodListData.getSumNum());
        if (sunNum < 1) {
            sunNum = 1;
        }
        holder.sumTv.setText("" + sunNum);
        // Minus and add start from the stored SumNum rather than the displayed value and pass the
        // result on without bounds checks. SumNum 3 gives changeSumClick(position, 2) on minus and
        // (position, 4) on add, while SumNum 0 gives -1 on minus. Rebinding on every call keeps
        // the position current for recycled views.
        holder.viewMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sumTemp = goodListData.getSumNum();
                sumTemp--;
                ichangeItemClick.changeSumClick(position, sumTemp);
            }
        });
        holder.viewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sumTemp = goodListData.getSumNum();
                sumTemp++;
                ichangeItemClick.changeSumClick(position, sumTemp);
            }
        });
        // Deletion is only reported; the row stays until the caller changes the list and refreshes
        // it.
        holder.delteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ichangeItemClick.deleteItemClick(position);
            }
        });

        if (goodListData.isCheck()) {

        } else {

        }

        return convertView;
    }

    static class ViewHolder {
        ImageView goodIV, delteTv;
        TextView contentTv, priceTV, oldPriceTV, specTv;
        EditText sumTv;
        View viewMinus, viewAdd;

    }


}
