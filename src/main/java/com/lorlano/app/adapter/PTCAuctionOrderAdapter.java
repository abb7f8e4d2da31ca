/*
 * Fills a ListView with finished auction orders, using the same bean type as the joined-auction
 * list. Each row shows the created value as plain text, a thumbnail, the title, the price, an
 * order-state label chosen by status and a fixed congratulation line. Row views are cached in a
 * static ViewHolder kept as the convertView's tag.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.data.PTCAuctionJoinData;

import java.util.List;

public class PTCAuctionOrderAdapter extends BaseAdapter {
    private Context context;
    private List<PTCAuctionJoinData.DataBean> auctionList;

    /**
     * Holds the caller's list by reference; a null list makes getCount return zero.
     */
    public PTCAuctionOrderAdapter(Context context, List<PTCAuctionJoinData.DataBean> auctionList) {
        this.context = context;
        this.auctionList = auctionList;
    }

    @Override
    public int getCount() {
        return auctionList != null ? auctionList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return auctionList != null ? auctionList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        PTCAuctionJoinData.DataBean dataBean = auctionList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent skips the layout root's params, so the ListView
            // supplies default ones.
            convertView = LayoutInflater.from(context).inflate(R.layout.ptc_auction_order_item, null);
            holder = new ViewHolder();
            holder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
            holder.orderState = (TextView) convertView.findViewById(R.id.order_state);
            holder.avatarIv = (ImageView) convertView.findViewById(R.id.icon_avare);
            holder.contentTv = (TextView) convertView.findViewById(R.id.ptc_name_tv);
            holder.priceTv = (TextView) convertView.findViewById(R.id.priceTv);
            holder.startTv = (TextView) convertView.findViewById(R.id.ptc_auction_start_tv);

            holder.check_positon = (Button) convertView.findViewById(R.id.order_check_posit);
            holder.order_check_gbuy = (Button) convertView.findViewById(R.id.order_check_gbuy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null URL starts no load, so a reused row shows the previous order's image.
        if (dataBean.getImgsmall() != null) {
            String tempHead = dataBean.getImgsmall();
            ////显示图片的配置
            Glide.with(context).load(tempHead).fitCenter().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.moic_f).error(R.drawable.moic_f).into(holder.avatarIv);
        }

        // The created value is shown as it is, unlike the joined-auction list, which computes a
        // remaining time from it.
        holder.orderTime.setText(dataBean.getCreated());
        holder.contentTv.setText("" + dataBean.getTitle());
        holder.priceTv.setText("" + dataBean.getPrice());
        // Only status 0 gives the exchange-success label. Any other code, such as 1 or 2, falls to
        // the completed label, and both branches write the field, so reused rows stay correct.
        if (dataBean.getStatus() == 0) {
            holder.orderState.setText("兑换成功");
        } else {
            holder.orderState.setText("已完成");
        }

        // Every row gets the same text whatever its status.
        holder.startTv.setText("恭喜获得此商品");
        return convertView;
    }

    /**
     * Static, so the holder keeps no reference to the adapter instance.
     */
    static class ViewHolder {
        ImageView avatarIv;
        TextView orderTime;
        TextView orderState;
        TextView contentTv;
        TextView priceTv;
        TextView startTv;

        Button order_check_gbuy;
        Button check_positon;
    }


}
