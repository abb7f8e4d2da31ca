/*
 * Shows gold-coin goods in a list: each row gets the item image loaded by Glide, the title and the
 * price in coins. Row views are reused through a ViewHolder kept in each view's tag, and each bind
 * reads the record at that position from the list passed to the constructor.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.data.GoldGoodListData;

import java.util.List;

public class MyGoldGoodListAdapter extends BaseAdapter {

    /**
     * Passed to Glide.with, which ties image loads to this Activity's lifecycle.
     */
    private Activity activity; //点击商品上下文
    private LayoutInflater inflater;
    /**
     * Held as given with no null check, so a null list throws in getCount; callers must pass a
     * non-null list.
     */
    private List<GoldGoodListData> datasList;

    public MyGoldGoodListAdapter(LayoutInflater inflater, List<GoldGoodListData> dataBeans, Activity mCox) {
        this.inflater = inflater;
        this.datasList = dataBeans;
        this.activity = mCox;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GoldGoodListData goldGoodListData = datasList.get(position);
        ViewHolder holder;
        // Child views are looked up only for a newly inflated row; recycled rows take them from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gold_good_list, null);
            holder = new ViewHolder();
            holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.content_view_main);
            holder.goodIV = (ImageView) convertView.findViewById(R.id.good_pic);
            holder.contentTv = (TextView) convertView.findViewById(R.id.good_content);
            holder.priceTV = (TextView) convertView.findViewById(R.id.good_price);
            holder.goExChangeBtn = (TextView) convertView.findViewById(R.id.go_exchange);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An image is requested only when the URL is non-null; moic_f shows while it loads and on
        // error.
        if (goldGoodListData.getImgsmall() != null) {
            Glide.with(activity)
                    .load(goldGoodListData.getImgsmall())
                    .fitCenter()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.moic_f)
                    .error(R.drawable.moic_f)
                    .into(holder.goodIV);
        }
        if (goldGoodListData.getTitle() != null) {
            holder.contentTv.setText(goldGoodListData.getTitle());
        }

        // A gold value of 200 shows as "200金币".
        holder.priceTV.setText(goldGoodListData.getGold()+"金币");
        return convertView;
    }

    static class ViewHolder {
        LinearLayout contentLayout;
        ImageView goodIV;
        TextView priceTV;
        TextView contentTv;
        TextView goExChangeBtn;
    }
}
