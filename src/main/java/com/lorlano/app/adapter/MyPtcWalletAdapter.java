/*
 * Backs a ListView of PTC items, one row per entry in datasList. It uses the convertView and tag
 * holder pattern, so the view lookups run once per inflated row. Each getView call fills the
 * image, title, price and an action label whose text and colors depend on the item's status.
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
import com.lorlano.app.data.PTCAuctionListData;

import java.util.List;

public class MyPtcWalletAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PTCAuctionListData.DataBean> datasList;
    private Activity activity;

    public MyPtcWalletAdapter(LayoutInflater layoutInflater,
                              List<PTCAuctionListData.DataBean> datas, Activity activity) {
        this.inflater = layoutInflater;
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
    public View getView(int position, View convertView,
                        ViewGroup parent) {

        ViewHolder holder;
        PTCAuctionListData.DataBean ptcData = datasList.get(position);

        // A recycled row already carries its holder in the tag; only a freshly inflated row has to
        // look its views up.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_gold_good_list, null);


            holder = new ViewHolder();
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_view_main);
            holder.goodIV = (ImageView) convertView.findViewById(R.id.good_pic);
            holder.contentTv = (TextView) convertView.findViewById(R.id.good_content);
            holder.priceTV = (TextView) convertView.findViewById(R.id.good_price);
            holder.goExChangeBtn = (TextView) convertView.findViewById(R.id.go_exchange);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        if (ptcData.getImgsmall() != null) {
            // Loads the small image with the moic_f drawable as both placeholder and error image,
            // caching both the source and the resized result on disk.
            Glide.with(activity)
                    .load(ptcData.getImgsmall())
                    .fitCenter()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.moic_f) // 加载图片之前的占位图
                    .error(R.drawable.moic_f) // 加载错误了显示的
                    .into(holder.goodIV);
        }

        if (ptcData.getTitle() != null) {
            holder.contentTv.setText(ptcData.getTitle());
        }
        // A non-zero current price wins over the base price: current 0 with price 50 shows 50PTC,
        // while current 30 shows 30PTC.
        if (ptcData.getCurrentprice() != 0) {
            holder.priceTV.setText(ptcData.getCurrentprice() + "PTC");
        } else {
            holder.priceTV.setText(ptcData.getPrice() + "PTC");
        }
        // Status 1 gets the ended label and muted colors, and any other status gets the exchange
        // label. Both branches set the text, background and text color, so a recycled row keeps
        // none of the other state.
        if (ptcData.getStatus() == 1) {
            holder.goExChangeBtn.setText("已结束");
            holder.goExChangeBtn.setBackgroundResource(R.color.auction_commit);
            holder.goExChangeBtn.setTextColor(activity.getResources().getColor(R.color.pet_co));
        } else {
            holder.goExChangeBtn.setText("去兑换");
            holder.goExChangeBtn.setBackgroundResource(R.drawable.goto_exchanges);
            holder.goExChangeBtn.setTextColor(activity.getResources().getColor(R.color.white));
        }

        // setTextSize with a bare number uses sp, so prices render at 12sp in every row.
        holder.priceTV.setTextSize(12);
        return convertView;
    }

    /**
     * Filled once per inflated row and stored in its tag.
     */
    static class ViewHolder {
        LinearLayout contentLayout;
        ImageView goodIV;
        TextView contentTv, priceTV, goExChangeBtn;
    }

}
