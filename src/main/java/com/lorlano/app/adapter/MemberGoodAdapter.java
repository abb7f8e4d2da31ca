/*
 * Fills a ListView with member goods using item_good_member, showing picture, description, price
 * and a struck-through market price. Rows are recycled through a ViewHolder kept as the row's tag.
 * The goMember flag, fixed at construction, decides what the go_exchange button does on every row.
 * When it is true, the button only shows a fixed "join to enjoy" label. When it is false, a tap
 * starts GoodsPayActivity with a one-item list holding that row's good.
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
import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.data.GoodListData;

import java.util.ArrayList;
import java.util.List;

public class MemberGoodAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<GoodListData> datasList;
    private Activity activity;
    /**
     * This is false unless the four-argument constructor sets it, and it never changes afterwards,
     * so every row gets the same button behavior.
     */
    private boolean goMember = false;
    public MemberGoodAdapter(LayoutInflater layoutInflater, List<GoodListData> datas, Activity activity){
        this.inflater = layoutInflater;
        this.datasList = datas;
        this.activity = activity;
    }

    public MemberGoodAdapter(LayoutInflater layoutInflater, List<GoodListData> datas, Activity activity,boolean goMember){
        this.inflater = layoutInflater;
        this.datasList = datas;
        this.activity = activity;
        this.goMember = goMember;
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
        ViewHolder holder = null;
        final GoodListData goodListData = datasList.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_good_member, null);
            holder = new ViewHolder();
            holder.goodIV = convertView.findViewById(R.id.good_pic);
            holder.contentTv = convertView.findViewById(R.id.good_content);
            holder.priceTV = convertView.findViewById(R.id.good_price);
            holder.oldPriceTV = convertView.findViewById(R.id.good_old_price);
            holder.goExchangeTv = convertView.findViewById(R.id.go_exchange);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        if (goodListData.getImgsmall() != null) {
            // DiskCacheStrategy.SOURCE keeps only the downloaded original on disk. moic_f is shown
            // while loading and when loading fails.
            Glide.with(activity).load(goodListData.getImgsmall()).fitCenter().crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.moic_f).error(R.drawable.moic_f).into(holder.goodIV);
        }
        // The label is changed only in member mode; otherwise the text from the layout stays.
        if (goMember){
            holder.goExchangeTv.setText("开通立享");
        }

        if (goodListData.getProduct() != null) {
            holder.contentTv.setText(goodListData.getProduct());
        }

        holder.priceTV.setText("" + goodListData.getPrice());
        String oldPriceStr = "" + goodListData.getMarketprice();
        holder.oldPriceTV.setText(oldPriceStr);
        holder.oldPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // A click listener is attached only in non-member mode. Because goMember is the same for
        // every row, a recycled row never carries a listener from the other mode.
        if (!goMember){
            holder.goExchangeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // GoodsPayActivity takes a list, so the single good is wrapped in a new one,
                    // and the third argument is passed as null.
                    ArrayList<GoodListData> datas = new ArrayList<GoodListData>();
                    datas.add(goodListData);
                    GoodsPayActivity.gotoActivity(activity, datas, null);
                }
            });
        }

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
