/*
 * Fills a ListView with auctions the user has bid in. Each row shows a remaining-time label, a
 * thumbnail, the title, the price and a status block chosen by the status code. Tapping a row
 * opens PTCAuctionBiddingActivity for that item's product id. Row views are cached in a static
 * ViewHolder stored as the convertView's tag, so every field that one branch changes must be reset
 * by the other branches when a row is reused.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.lorlano.app.activity.ptc.PTCAuctionBiddingActivity;
import com.lorlano.app.data.PTCAuctionJoinData;
import com.lorlano.app.utils.GetTimeFormat;

import java.util.List;

public class PTCAuctionJoinAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference as passed in; a null list shows as empty.
     */
    private List<PTCAuctionJoinData.DataBean> auctionList;

    public PTCAuctionJoinAdapter(Context context, List<PTCAuctionJoinData.DataBean> auctionList) {
        this.context = context;
        this.auctionList = auctionList;
    }

    @Override
    public int getCount() {
        return auctionList != null ? auctionList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the list is null.
        return auctionList != null ? auctionList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final PTCAuctionJoinData.DataBean dataBean = auctionList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // A null parent means the layout root's own layout params are not applied, and the
            // ListView supplies default ones.
            convertView = LayoutInflater.from(context).inflate(R.layout.ptc_auction_join_item, null);
            holder = new ViewHolder();
            holder.auctionIngTv = (TextView) convertView.findViewById(R.id.top_timer_tv);
            // Saves the label's original text from the layout before any bind changes it. The live
            // branch restores it from this tag, because after an ended bind the TextView itself
            // holds the ended text.
            holder.auctionIngTv.setTag(holder.auctionIngTv.getText());
            holder.timerTv = (TextView) convertView.findViewById(R.id.ptc_bidding_timer_tv);
            holder.avatarIv = (ImageView) convertView.findViewById(R.id.icon_avare);
            holder.contentTv = (TextView) convertView.findViewById(R.id.ptc_name_tv);
            holder.priceTv = (TextView) convertView.findViewById(R.id.priceTv);
            holder.startTv = (TextView) convertView.findViewById(R.id.ptc_auction_start_tv);
            holder.auctionLL = (LinearLayout) convertView.findViewById(R.id.auctionLL);

            holder.startTv1 = (TextView) convertView.findViewById(R.id.commit_start_1);
            holder.startTv2 = (TextView) convertView.findViewById(R.id.commit_start_2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Derives the remaining amount from the item's created value and the time string from
        // GetTimeFormat. The same value is then formatted for the timer label in both branches.
        long coutTime = GetTimeFormat.countTotalTime(auctionList.get(position).getCreated(), GetTimeFormat.getRandTimeStr());
        // The threshold is strict: a value of 1001 takes the live branch, while 1000 or less shows
        // the ended label.
        if (coutTime > 1000) {
            holder.auctionIngTv.setText((CharSequence) holder.auctionIngTv.getTag());
            holder.timerTv.setText("距结束 " + GetTimeFormat.formatTime(coutTime));
        } else {
            // The ended label is only set here; the live branch restores the layout's original
            // text.
            holder.auctionIngTv.setText("已结束");
            holder.timerTv.setText("距结束 " + GetTimeFormat.formatTime(coutTime));
        }


        // With a null URL no load is started, so a reused row keeps the previous item's thumbnail.
        if (dataBean.getImgsmall() != null) {
            String tempHead = dataBean.getImgsmall();
            //显示图片的配置
           Glide.with(context).load(tempHead).fitCenter().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.moic_f).error(R.drawable.moic_f).into(holder.avatarIv);
        }


        holder.contentTv.setText("" + dataBean.getTitle());
        // This list shows getPrice, while the RecyclerView list shows the current price.
        holder.priceTv.setText("" + dataBean.getPrice());

        //        status 竞拍状态0领先中1已经结束2被超越


        if (dataBean.getStatus() == 0) {
            // Every status branch sets the background, both labels and startTv, so a reused row
            // never keeps the previous item's status look.
            holder.auctionLL.setBackgroundResource(R.drawable.ptc_auction_order_bg);
            // Hides startTv1 here; the outbid branch makes it visible again.
            holder.startTv1.setVisibility(View.GONE);
            holder.startTv2.setText("领先中");
            holder.startTv2.setTextColor(context.getResources().getColor(R.color.pet_cy));
            holder.startTv.setText("您已出价 " + dataBean.getPrice() + " ptc");
        } else if (dataBean.getStatus() == 1) {
            holder.auctionLL.setBackgroundResource(R.drawable.ptc_auction_order_bg);
            holder.startTv1.setVisibility(View.GONE);
            holder.startTv2.setText("已结束");
            holder.startTv2.setTextColor(context.getResources().getColor(R.color.pet_co));
            holder.startTv.setText("竞价失败，已结束");
        } else {
            // Reached for every code other than 0 and 1, including 2 and any unexpected value, so
            // those rows all show the outbid state.
            holder.auctionLL.setBackgroundResource(R.drawable.ptc_auction_ing_bg);
            holder.startTv1.setVisibility(View.VISIBLE);
            holder.startTv1.setText("被超越");
            holder.startTv2.setText("出价");
            // Only this branch colours startTv1, because the other branches hide it.
            holder.startTv1.setTextColor(context.getResources().getColor(R.color.white));
            holder.startTv2.setTextColor(context.getResources().getColor(R.color.white));
            holder.startTv.setText("您被超越，继续出价");
        }
        // A fresh listener replaces the old one on each bind, so the captured dataBean is always
        // the item currently shown in the row.
        holder.auctionLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Casting to Activity requires the adapter to be built with an Activity context;
                // any other Context throws ClassCastException on tap.
                PTCAuctionBiddingActivity.gotoActivity((Activity) context,dataBean.getPtcproductId());
            }
        });
        return convertView;
    }

    /**
     * Being static, the holder keeps no hidden reference to the adapter.
     */
    static class ViewHolder {
        ImageView avatarIv;
        TextView contentTv;
        TextView priceTv;
        TextView auctionIngTv;
        TextView startTv;
        TextView startTv1;
        TextView startTv2;
        TextView timerTv;
        LinearLayout auctionLL;
    }


}
