/*
 * Binds product entries to recycled list rows. Each row shows a small image loaded through Glide,
 * the product text, the price and a struck-through market price. A row's widgets are looked up
 * once per inflated view and cached in a ViewHolder kept in the view's tag.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.data.GoodListData;

import java.util.List;

/**
 * 商品列表adapter
 */
public class GoodListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<GoodListData> datasList;
    Activity activity;
    int deleteIndex = 0;

    /**
     * The inflater and list are stored as passed. The list must be non-null, since getCount and
     * getItem call it with no guard.
     */
    public GoodListAdapter(LayoutInflater inflater, List<GoodListData> datas, Activity activity) {
        this.inflater = inflater;
        this.datasList = datas;
        this.activity = activity;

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GoodListData goodListData = datasList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_good_list, null);
            holder = new ViewHolder();
            holder.goodIV = (ImageView) convertView.findViewById(R.id.good_pic);
            holder.contentTv = (TextView) convertView.findViewById(R.id.good_content);
            holder.priceTV = (TextView) convertView.findViewById(R.id.good_price);
            holder.oldPriceTV = (TextView) convertView.findViewById(R.id.good_old_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Glide caches every image level on disk and shows moic_f while loading and on error. With
        // a null URL no request is made, so the view keeps whatever drawable it already had.
        if (goodListData.getImgsmall() != null) {
            Glide.with(activity).load(goodListData.getImgsmall()).fitCenter().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.moic_f).error(R.drawable.moic_f).into(holder.goodIV);
        }
        if (goodListData.getProduct() != null) {
            holder.contentTv.setText(goodListData.getProduct());
        }
        // Both prices become text by string concatenation with no currency sign; a value of 12.5
        // shows as "12.5".
        holder.priceTV.setText("" + goodListData.getPrice());
        String oldPriceStr = "" + goodListData.getMarketprice();
        holder.oldPriceTV.setText(oldPriceStr);
        // setFlags replaces all of the paint's flags with the strike-through flag alone rather
        // than adding it to the existing ones.
        holder.oldPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        return convertView;
    }

    static class ViewHolder {
        ImageView goodIV;
        TextView contentTv, priceTV, oldPriceTV;

    }


}
