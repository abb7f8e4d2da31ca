/*
 * Binds a list of CxbListData to rows inflated from item_cxb_list, reusing recycled rows through a
 * ViewHolder stored as the row's tag. Each row loads the small image with xUtils, using one
 * placeholder for both loading and failure. It shows the product name, the price and the market
 * price, both prefixed with the currency sign.
 */
package com.lorlano.newapp.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.newapp.entity.CxbListData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Rows of the 宠信宝 activities: picture, name, price and crossed-out market price.
 */
public class CxbListAda extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CxbListData> datasList;
    private ImageOptions imageOptions;

    public CxbListAda(Activity activity, LayoutInflater inflater, List<CxbListData> datasList) {
        this.inflater = inflater;
        this.datasList = datasList;
        // Built once and reused for every row, so all images share the same placeholder.
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.feed_big)
                .setFailureDrawableId(R.drawable.feed_big)
                .build();
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return datasList == null ? 0 : datasList.size();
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
        ViewHolder holder;
        // Only a new row looks up its child views; a recycled row takes them from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cxb_list, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.avatar);
            holder.product = (TextView) convertView.findViewById(R.id.product);
            holder.price = (TextView) convertView.findViewById(R.id.price_tv);
            holder.priceOld = (TextView) convertView.findViewById(R.id.price_old_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CxbListData data = datasList.get(position);
        x.image().bind(holder.image, data.getImgsmall(), imageOptions);
        holder.product.setText(data.getProduct());
        holder.price.setText("￥" + data.getPrice());
        holder.priceOld.setText("￥" + data.getMarketprice());
        // The strike-through is set on every bind, since the paint belongs to the reused TextView
        // and the market price is always crossed out.
        holder.priceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        return convertView;
    }

    private static class ViewHolder {
        ImageView image;
        TextView product;
        TextView price;
        TextView priceOld;
    }
}
