/*
 * Binds shopping-cart rows for a list view, pairing each entry of the row list with the entry at
 * the same index in the details list. When a details entry exists, it supplies the selected
 * model's price and spec and, once per row object, the starting quantity. The adapter never
 * changes a quantity, check state or the list itself. Minus, plus, delete and checkbox clicks only
 * report the row position, and the new count where there is one, through the IchangeItemClick
 * callback. copiedRows keeps later rebinds from overwriting quantities that were changed after the
 * first copy.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.GoodsDetailsData;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.xutils.x;

public class MallCartListAdapter extends BaseAdapter {


    private List<GoodListData> datasList;
    private List<GoodsDetailsData> detailsData;
    private LayoutInflater inflater;
    Activity activity;
    GoodsPayListAdapter.IchangeItemClick ichangeItemClick;
    /**
     * Rows are tracked by object identity, not equals, so two rows with equal fields are counted
     * separately, and a fresh row object copies its quantity again.
     */
    private final Set<GoodListData> copiedRows = Collections.newSetFromMap(new IdentityHashMap<GoodListData, Boolean>());
    int deleteIndex = 0;

    /**
     * Keeps references to the given lists, so changes the caller makes to them show up on the next
     * getView.
     */
    public MallCartListAdapter(LayoutInflater layoutInflater, List<GoodListData> datas, List<GoodsDetailsData> lists, Activity activity, GoodsPayListAdapter.IchangeItemClick ichangeSumClick) {
        this.inflater = layoutInflater;
        this.datasList = datas;
        this.detailsData = lists;
        this.activity = activity;
        this.ichangeItemClick = ichangeSumClick;
    }

    @Override
    public int getCount() {
        // The count comes from the row list only, so the details list must hold an entry, possibly
        // null, at every one of these positions, because getView reads both lists by the same
        // index.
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GoodListData goodListData = datasList.get(position);
        final GoodsDetailsData listData = detailsData.get(position);
        ViewHolder holder = null;
        // A new row view is inflated only when there is no recycled one, and its child views are
        // looked up once and cached in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mall_cart, null);
            holder = new ViewHolder();
            holder.goodIV = (ImageView) convertView.findViewById(R.id.avatar);
            holder.contentTv = (TextView) convertView.findViewById(R.id.product);
            holder.priceTV = (TextView) convertView.findViewById(R.id.price_tv);
            holder.oldPriceTV = (TextView) convertView.findViewById(R.id.price_old_tv);
            holder.specTv = (TextView) convertView.findViewById(R.id.spec);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            holder.viewMinus = convertView.findViewById(R.id.minus);
            holder.viewAdd = convertView.findViewById(R.id.add);
            holder.sumTv = (TextView) convertView.findViewById(R.id.cnt);
            holder.delteTv = (ImageView) convertView.findViewById(R.id.delete_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (goodListData.getImgsmall() != null)
            x.image().bind(holder.goodIV, goodListData.getImgsmall());
        if (goodListData.getProduct() != null)
            holder.contentTv.setText(goodListData.getProduct());
        if (listData != null) {
            // countId is the index of the chosen model, so a countId of 1 shows the second model's
            // price and title.
            int count = listData.getData().getCountId();
            holder.priceTV.setText("￥" + listData.getData().getModels().get(count).getPrice());
            holder.oldPriceTV.setText("￥" + goodListData.getMarketprice());
            holder.specTv.setVisibility(View.VISIBLE);
            holder.specTv.setText("规格：" + listData.getData().getModels().get(count).getTitle());
        } else {
            // Without details, the row's own price is shown. The market price comes from the row
            // in both branches.
            holder.priceTV.setText("￥" + goodListData.getPrice());
            holder.oldPriceTV.setText("￥" + goodListData.getMarketprice());
        }
        // Copies the quantity from the details into the row only once per row, so later
        // getView calls do not overwrite counts changed through changeSumClick.
        if (!copiedRows.contains(goodListData)) {
            if (listData != null) {
                goodListData.setSumNum(listData.getData().getSumNum());
                copiedRows.add(goodListData);
            }
        }

        // Displayed quantities below 1 are raised to 1, so a stored 0 shows as "1", but the stored
        // value is left unchanged.
        int sunNum = Integer.parseInt("" + goodListData.getSumNum());
        if (sunNum < 1)
            sunNum = 1;
        holder.sumTv.setText("" + sunNum);
        holder.viewMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new count is based on the stored sumNum at click time, not the displayed
                // text, and this adapter applies no lower bound. For example, a stored 1 reports
                // 0.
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
        holder.delteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ichangeItemClick.deleteItemClick(position);
            }
        });
        // The check state is set on every bind, because a recycled view still carries the previous
        // row's state.
        if (goodListData.isCheck()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // An OnClickListener is used because it fires only on user clicks, so the setChecked call
        // above does not report a click.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ichangeItemClick.checkClick(position);
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views so each bind avoids repeated findViewById lookups.
     */
    static class ViewHolder {
        ImageView goodIV;
        TextView contentTv, priceTV, specTv, oldPriceTV, sumTv;
        CheckBox checkBox;
        View viewMinus, viewAdd;
        ImageView delteTv;
    }


}
