/*
 * Fills a ListView with exchange items from a list of PTCAuctionListData.DataBean, one row per
 * item. getView reuses a recycled row through the ViewHolder kept in its tag, then binds the
 * image, title, price, button state and exchanged count of the item at that position. The list is
 * kept by reference, so getCount and getView read it as it stands at call time, and it must not be
 * null.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.data.PTCAuctionListData;

import java.util.List;

public class MyPtcWalletAdapter1 extends BaseAdapter {


    /**
     * The caller's list, held as is. Adapter positions index straight into it, so its order is the
     * row order.
     */
    private List<PTCAuctionListData.DataBean> datasList;
    private Activity activity;

    public MyPtcWalletAdapter1(Activity activity, List<PTCAuctionListData.DataBean> datas) {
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

        ViewHolder holder = null;
        PTCAuctionListData.DataBean ptcData = datasList.get(position);
        // A null convertView means there is no row to reuse, so the layout is inflated once and
        // its views are cached in a holder stored as the tag. Otherwise the tag already holds the
        // holder made when that row was first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_integral_exchange, null);
            holder = new ViewHolder();
            holder.goodIv = (ImageView) convertView.findViewById(R.id.icon_avare);
            holder.contentTv = (TextView) convertView.findViewById(R.id.special_name_tv);
            holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
            holder.cityTv = (TextView) convertView.findViewById(R.id.city_tv);
            holder.discountTv = (TextView) convertView.findViewById(R.id.insect_discount_tv);
            holder.distanceTv = (TextView) convertView.findViewById(R.id.distance_tv);
            holder.goExChangeBtn = (TextView) convertView.findViewById(R.id.commitTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Glide loads the image with full disk caching and uses the same drawable as placeholder
        // and on error. It is skipped when the URL is null.
        if (ptcData.getImgindex() != null) {
            Glide.with(activity).load(ptcData.getImgindex()).fitCenter()
                    .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.moic_f).error(R.drawable.moic_f).into(holder.goodIv);
        }
        if (ptcData.getTitle() != null) {
            holder.contentTv.setText(ptcData.getTitle());
        }
        // A current price of 0 falls back to the base price. For example, currentprice 0 with
        // price 500 shows 500 with the points suffix, while currentprice 320 shows 320.
        if (ptcData.getCurrentprice() != 0) {
            holder.priceTv.setText(ptcData.getCurrentprice()+"积分");
        } else {
            holder.priceTv.setText(ptcData.getPrice()+"积分");
        }
        // Status 1 shows the sold-out text and the done background, and any other status shows the
        // exchange text and background. Both branches set text, background and colour, so a
        // recycled row never keeps the other state.
        if (ptcData.getStatus() == 1) {
            holder.goExChangeBtn.setText("已兑完");
            holder.goExChangeBtn.setBackgroundResource(R.drawable.integral_receive_done_bg);
            holder.goExChangeBtn.setTextColor(activity.getResources().getColor(R.color.white));
        }else {
            holder.goExChangeBtn.setText("去兑换");
            holder.goExChangeBtn.setBackgroundResource(R.drawable.integral_record_p_bg);
            holder.goExChangeBtn.setTextColor(activity.getResources().getColor(R.color.white));
        }

        // setTextSize with a plain number uses scaled pixels, so this is 12sp, reapplied on each
        // bind.
        holder.priceTv.setTextSize(12);
        holder.discountTv.setText("已兑："+ptcData.getNumber());
        return convertView;
    }

    /**
     * Views of one inflated row, looked up once and then reused through the row's tag.
     */
    static class ViewHolder {
        ImageView goodIv;
        TextView contentTv;
        TextView cityTv;
        TextView discountTv;
        TextView priceTv;
        TextView goExChangeBtn;

        TextView distanceTv;
    }


}
