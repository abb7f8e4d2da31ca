/*
 * Lists bargain offers. Each row shows an image, a title and either the price that can still be
 * reached or, once a bargain record exists, the price already reached with a countdown to its end
 * time. Rows with a record open BargainBuyActivity from the action button, and rows without one
 * open BargainDetailsActivity. Tapping the image always opens the details screen. The context is
 * cast to Activity for these launches, so the adapter must be created with an Activity, and a list
 * swapped in through setData shows after notifyDataSetChanged.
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
import com.lorlano.app.activity.bargain.BargainBuyActivity;
import com.lorlano.app.activity.bargain.BargainDetailsActivity;
import com.lorlano.app.data.bargain.BargainListData;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.widgetnew.countdown.TimeViewComm1;

import java.math.BigDecimal;
import java.util.List;

public class BargainAdapter extends BaseAdapter {

    private List<BargainListData.DataBean> bargainData;
    /**
     * Used for inflation, for Glide and for starting activities; every click handler casts it to
     * Activity.
     */
    private Context context;


    public BargainAdapter(Context context, List<BargainListData.DataBean> bargainData) {
        this.context = context;
        this.bargainData = bargainData;
    }

    /**
     * Keeps the new list by reference without redrawing; call notifyDataSetChanged to show it.
     */
    public void setData(List<BargainListData.DataBean> newPeopleList) {
        bargainData = newPeopleList;
    }

    @Override
    public int getCount() {
        return bargainData != null ? bargainData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return bargainData != null ? bargainData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // position is below getCount, so the modulo leaves it unchanged, e.g. position 2 of a
        // 5-item list reads index 2.
        final BargainListData.DataBean dataBean = bargainData.get(position % bargainData.size());

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.act_bargain_item, null);
            holder = new ViewHolder();
            holder.avatarIv = convertView.findViewById(R.id.icon_avare);
            holder.contentTv = convertView.findViewById(R.id.ptc_name_tv);
            holder.originalPriceTv = convertView.findViewById(R.id.original_price_tv);
            holder.priceTv = convertView.findViewById(R.id.priceTv);
            holder.priceStartTv = convertView.findViewById(R.id.prive_start_tv);
            holder.commitTv = convertView.findViewById(R.id.commitTv);
            holder.timerLL = convertView.findViewById(R.id.timer_ll);
            holder.timeViewComm = convertView.findViewById(R.id.bargain_timer);
            holder.timerStartTv = convertView.findViewById(R.id.timer_start_tv);
            holder.auctionLL = convertView.findViewById(R.id.auctionLL);
            holder.auctionIcon = convertView.findViewById(R.id.auction_icon);
            holder.auctionTv = convertView.findViewById(R.id.auction_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tagging the timer with the item id lets the check below tell which item a recycled timer
        // currently belongs to.
        holder.timeViewComm.setTag(dataBean.getId());

        // With no image URL, a recycled row keeps the previous item's image.
        if (dataBean.getImgindex() != null) {
            String tempHead = dataBean.getImgindex();
            Glide.with(context).load(tempHead)
                    .fitCenter()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.moic_f)
                    .error(R.drawable.moic_f)
                    .into(holder.avatarIv);
        }

        // Appending an empty string turns a null title into the text "null".
        holder.contentTv.setText(dataBean.getTitle() + "");

        holder.originalPriceTv.setText("原价：" + dataBean.getOriginalprice());

        if (dataBean.getRecord() != null) { //显示砍价时间
            holder.originalPriceTv.setVisibility(View.GONE);
            holder.timerLL.setVisibility(View.VISIBLE);
            // The reached price is the original price minus the record's price, e.g. 100 - 20.5 =
            // 79.5.
            float price = dataBean.getOriginalprice() - dataBean.getRecord().getPrice();
            BigDecimal bg = new BigDecimal(price);
            // Rounds half up to two places and converts back to float, so trailing zeros are
            // dropped: 79.5 prints as "79.5元", not "79.50元".
            price = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.priceTv.setText(price + "元");// 保留2位小数

            // times comes from comparing the current time with the record's end time. A positive
            // value is used as the countdown length, and any other value is treated as finished.
            int times = GetTimeFormat.isSameDayWith(GetTimeFormat.getRandTimeStr(), GetTimeFormat.strToDateHHMMSS(dataBean.getRecord().getEndtime()));
            // 设置Tag 防止重用
            if (holder.timeViewComm.getTag() != null && holder.timeViewComm.getTag().equals(dataBean.getId())) {
                if (times > 0) {
                    // A running countdown starts from times with a timeout point at zero, and the
                    // button offers another cut.
                    holder.timeViewComm.startTimes(times);
                    holder.timeViewComm.addTimeoutPoint(0, 0, 0);
                    holder.priceStartTv.setText("已砍价");
                    holder.commitTv.setText("继续砍价");
                } else {
                    // An ended bargain shows a stopped timer, the finished text and a pay button;
                    // in both cases the button opens the buy screen.
                    holder.timeViewComm.startTimes(0);
                    holder.priceStartTv.setText("已砍价");
                    holder.timerStartTv.setText("已结束");
                    holder.commitTv.setText("去付款");
                }

                holder.commitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BargainBuyActivity.gotoActivity((Activity) context, dataBean);
                    }
                });

            }
        } else { //显示原价
            // Without a record, the timer is hidden and the original price shown, undoing what a
            // recycled row with a record may have set.
            holder.commitTv.setText("去砍价");
            holder.timerLL.setVisibility(View.GONE);
            holder.originalPriceTv.setVisibility(View.VISIBLE);
            holder.priceStartTv.setText("可以砍至");
            holder.priceTv.setText("￥" + dataBean.getPrice());
            holder.commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { //去发起砍价
                    BargainDetailsActivity.gotoActivity((Activity) context, dataBean);
                }
            });
        }

        // The image opens the details screen whatever the record state is.
        holder.avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BargainDetailsActivity.gotoActivity((Activity) context, dataBean);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's views so that recycled rows avoid repeated findViewById calls.
     */
    static class ViewHolder {
        ImageView avatarIv;
        TextView contentTv;
        TextView priceTv;
        TextView originalPriceTv;
        TextView priceStartTv;
        LinearLayout timerLL;
        LinearLayout auctionLL;
        TextView commitTv;
        TimeViewComm1 timeViewComm;
        TextView timerStartTv;
        TextView auctionTv;
        ImageView auctionIcon;


    }


}
