/*
 * Fills a ListView with goods, one item_good_me row per GoodListData entry, showing picture,
 * description, price and a struck-through market price. getView reuses recycled rows through the
 * ViewHolder stored as the row's tag, so views are looked up only when a new row is inflated. The
 * type value chosen at construction decides whether the exchange button appears, and it applies to
 * every row alike.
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

public class MeGoodListAdapter extends BaseAdapter {
    /**
     * This is 0 unless the four-argument constructor sets it. Only the value 1 hides the exchange
     * button.
     */
    private int type = 0;
    private LayoutInflater inflater;
    private List<GoodListData> datasList;
    private Activity activity;

    public MeGoodListAdapter(LayoutInflater layoutInflater, List<GoodListData> datas, Activity activity) {
        this.inflater = layoutInflater;
        this.datasList = datas;
        this.activity = activity;
    }

    public MeGoodListAdapter(LayoutInflater layoutInflater, List<GoodListData> datas, Activity activity, int type) {
        this.inflater = layoutInflater;
        this.datasList = datas;
        this.activity = activity;
        this.type = type;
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
        // The row id is just the position, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final GoodListData goodListData = datasList.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_good_me, null);
            holder = new ViewHolder();
            holder.goodIV = (ImageView) convertView.findViewById(R.id.good_pic);
            holder.contentTv = (TextView) convertView.findViewById(R.id.good_content);
            holder.priceTV = (TextView) convertView.findViewById(R.id.good_price);
            holder.oldPriceTV = (TextView) convertView.findViewById(R.id.good_old_price);
            holder.goExchangeTv = (TextView) convertView.findViewById(R.id.go_exchange);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches because a recycled row keeps whatever visibility it
        // had for its previous item.
        if (type == 1) {
            holder.goExchangeTv.setVisibility(View.GONE);
        } else {
            holder.goExchangeTv.setVisibility(View.VISIBLE);
        }

        if (goodListData.getImgsmall() != null) {
            // Glide shows moic_f while loading and again if loading fails. Both the source and the
            // transformed image are cached on disk.
            Glide.with(activity).load(goodListData.getImgsmall()).fitCenter().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.moic_f).error(R.drawable.moic_f).into(holder.goodIV);
        }

        if (goodListData.getProduct() != null) {
            holder.contentTv.setText(goodListData.getProduct());
        }

        // Prefixing an empty string turns the number into text, so the CharSequence overload of
        // setText is used. An int passed directly would be read as a resource id.
        holder.priceTV.setText("" + goodListData.getPrice());
        String oldPriceStr = "" + goodListData.getMarketprice();
        holder.oldPriceTV.setText(oldPriceStr);
        // This draws the market price with a line through it, setting it apart from the current
        // price above.
        holder.oldPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        return convertView;
    }

    static class ViewHolder {
        ImageView goodIV;
        TextView contentTv;
        TextView priceTV;
        TextView oldPriceTV;
        TextView goExchangeTv;
    }
}
