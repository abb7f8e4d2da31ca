/*
 * Fills list rows for time-limited sale items, each with an image, title, current price,
 * struck-through original price, status label, action label and countdown widget. getView uses the
 * item status to pick the row's look and the time to count toward. It then splits the remaining
 * milliseconds into days, hours, minutes and seconds, and starts the timer with them. It also
 * installs a listener that marks the row ended when the timer reaches its zero point. setData
 * swaps the list without notifying, so callers must call notifyDataSetChanged afterwards.
 */
package com.lorlano.app.adapter;

import android.content.Context;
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
import com.lorlano.app.data.bargain.SpikeListDeta;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.widgetnew.countdown.OnTimeoutListener;
import com.lorlano.app.widgetnew.countdown.TimeViewComm1;

import java.util.List;

public class SpikeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rows read straight from this list; a null list gives a count of zero.
     */
    private List<SpikeListDeta.DataBean> bargainData;


    public SpikeAdapter(Context context, List<SpikeListDeta.DataBean> bargainListEntities) {
        this.context = context;
        this.bargainData = bargainListEntities;
    }

    public void setData(List<SpikeListDeta.DataBean> bargainListEntities) {
        this.bargainData = bargainListEntities;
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
        // The modulo keeps any position inside the list; with the normal count it changes nothing,
        // e.g. position 3 of 5 stays 3.
        final SpikeListDeta.DataBean dataBean = bargainData.get(position % bargainData.size());


        final ViewHolder holder;
        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.act_spike_item, null);
            holder = new ViewHolder();

            holder.mSpikeIconAvare = (ImageView) convertView.findViewById(R.id.spike_icon_avare);
            holder.mSpikeNameTv = (TextView) convertView.findViewById(R.id.spike_name_tv);
            holder.mSpikeStartTv = (TextView) convertView.findViewById(R.id.spike_start_tv);
            holder.mSpikeTimer = (TimeViewComm1) convertView.findViewById(R.id.spike_timer);
            holder.mSpikePriceTv = (TextView) convertView.findViewById(R.id.spike_priceTv);
            holder.mSpikeOriginalPriceTv = (TextView) convertView.findViewById(R.id.spike_original_price_tv);
            holder.mCommitTv = (TextView) convertView.findViewById(R.id.commitTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Tagging the timer with the item id records which item a recycled timer now belongs to.
        holder.mSpikeTimer.setTag(dataBean.getId());
        holder.mSpikeTimer.setVisibility(View.VISIBLE);

        if (dataBean.getImgindex() != null) {
            String tempHead = dataBean.getImgindex();
            // Glide shows moic_f while loading and on failure, and DiskCacheStrategy.ALL keeps
            // both the source and the resized image in the disk cache.
            Glide.with(context)
                    .load(tempHead)
                    .fitCenter()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.moic_f)
                    .error(R.drawable.moic_f)
                    .into(holder.mSpikeIconAvare);
        }
        // Concatenating with an empty string makes a null title display as the text null instead
        // of throwing.
        holder.mSpikeNameTv.setText("" + dataBean.getTitle());
        holder.mSpikePriceTv.setText("￥" + dataBean.getPrice());
        holder.mSpikeOriginalPriceTv.setText("￥" + dataBean.getOriginalprice());
        // setFlags replaces the paint's whole flag set with the strike-through flag alone.
        holder.mSpikeOriginalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // times stays 0 unless a branch below assigns it, which leaves the timer at zero.
        int times = 0;//倒计时长
        // Status 0 counts down to the start time, status 1 and any value other than 0, 1 or 2
        // count down to the end time, and status 2 uses no countdown. Each branch also sets the
        // matching label, button background and timer colors.
        if (dataBean.getStatus() == 0) {//未开始
            holder.mSpikeStartTv.setText("距开始");
            times = GetTimeFormat.isSameDayWith(GetTimeFormat.getRandTimeStr(), GetTimeFormat.strToDateHHMMSS(dataBean.getStarttime()));
            holder.mSpikeStartTv.setTextColor(context.getResources().getColor(R.color.pet_gr));
            holder.mCommitTv.setBackgroundResource(R.drawable.store_group_share);
            holder.mCommitTv.setText("未开始");
            holder.mSpikeTimer.setTimerTextColor(context.getResources().getColor(R.color.white));
            holder.mSpikeTimer.setTimerBackgroudColor(context.getResources().getColor(R.color.pet_gr));
            holder.mSpikeTimer.setTimermSpaceColor(context.getResources().getColor(R.color.pet_gr));
        } else if (dataBean.getStatus() == 1) {//进行中
            holder.mSpikeStartTv.setText("距结束");
            times = GetTimeFormat.isSameDayWith(GetTimeFormat.getRandTimeStr(), GetTimeFormat.strToDateHHMMSS(dataBean.getEndtime()));
            holder.mSpikeStartTv.setTextColor(context.getResources().getColor(R.color.pet_co));
            holder.mCommitTv.setBackgroundResource(R.drawable.group_btn_bg);
            holder.mCommitTv.setText("抢购中");
            holder.mSpikeTimer.setTimerTextColor(context.getResources().getColor(R.color.white));
            holder.mSpikeTimer.setTimerBackgroudColor(context.getResources().getColor(R.color.pet_co));
            holder.mSpikeTimer.setTimermSpaceColor(context.getResources().getColor(R.color.pet_co));
        } else if (dataBean.getStatus() == 2) {//已结束
            holder.mSpikeStartTv.setText("已结束");
            times = 0;
            holder.mSpikeStartTv.setTextColor(context.getResources().getColor(R.color.pet_cy));
            holder.mCommitTv.setBackgroundResource(R.drawable.group_btn_bg_1);
            holder.mCommitTv.setText("已结束");
            holder.mSpikeTimer.setTimerTextColor(context.getResources().getColor(R.color.white));
            holder.mSpikeTimer.setTimerBackgroudColor(context.getResources().getColor(R.color.pet_cy));
            holder.mSpikeTimer.setTimermSpaceColor(context.getResources().getColor(R.color.pet_cy));
        } else {
            holder.mSpikeStartTv.setText("已结束");
            times = GetTimeFormat.isSameDayWith(GetTimeFormat.getRandTimeStr(), GetTimeFormat.strToDateHHMMSS(dataBean.getEndtime()));
            holder.mSpikeStartTv.setTextColor(context.getResources().getColor(R.color.pet_cy));
            holder.mCommitTv.setBackgroundResource(R.drawable.group_btn_bg_1);
            holder.mCommitTv.setText("已结束");
            holder.mSpikeTimer.setTimerTextColor(context.getResources().getColor(R.color.white));
            holder.mSpikeTimer.setTimerBackgroudColor(context.getResources().getColor(R.color.pet_cy));
            holder.mSpikeTimer.setTimermSpaceColor(context.getResources().getColor(R.color.pet_cy));
        }
        int tempTime = times;
        // Integer division splits times into parts. For example, 90061000 gives 1 day; the
        // remaining 3661000 gives 1 hour, 61000 gives 1 minute and 1000 gives 1 second. 86400000
        // still fits in an int.
        int have = 24 * 60 * 60 * 1000;
        int tianshu = tempTime / have;//		享受秒杀活动时间(单位天)
        int tempHave = 60 * 60 * 1000;
        int time = (tempTime - have * tianshu) / tempHave;//		享受秒杀活动时间(单位小时)
        int time2 = (tempTime - have * tianshu - tempHave * time) / (60 * 1000);//		享受秒杀活动时间(单位分钟)
        int time3 = (tempTime - have * tianshu - tempHave * time - 60 * 1000 * time2) / 1000;//		享受秒杀活动时间(单位秒)
        // Java division truncates toward zero, so a negative times leaves a negative part here;
        // for example, -5000 gives 0, 0, 0 and -5. Such a row is labelled ended and its timer is
        // started at zero.
        if (time >= 0 && time2 >= 0 && time3 >= 0) {
            holder.mSpikeTimer.startTime(tianshu, time, time2, time3);//开始计时 天 时 分 秒
            // Both branches register the same zero point, so running rows and zeroed rows are set
            // up alike for the listener below.
            holder.mSpikeTimer.addTimeoutPoint(0, 0, 0);
        } else {
            holder.mSpikeStartTv.setText("已结束");
            holder.mSpikeTimer.startTime(0, 0, 0, 0);
            holder.mSpikeTimer.addTimeoutPoint(0, 0, 0);
        }
        ViewHolder finalHolder = holder;
        // The listener is set again on every bind, replacing the one left from the row's previous
        // item; onTimeOut does nothing.
        holder.mSpikeTimer.setOnTimeoutListener(new OnTimeoutListener() {
            @Override
            public void onTimeOut() {
            }

            @Override
            public void onTimePoint(String hour, String minute, String second) {
                // Reaching zero marks the row ended and hides the timer; binding a row shows the
                // timer again.
                finalHolder.mSpikeStartTv.setText("已结束");
                finalHolder.mSpikeTimer.setVisibility(View.GONE);
            }
        });


        return convertView;
    }

    /**
     * Holds the row's views, found once at inflation, so rebinding avoids findViewById.
     */
    static class ViewHolder {
        ImageView mSpikeIconAvare;
        TextView mSpikeNameTv;
        TextView mSpikeStartTv;
        TimeViewComm1 mSpikeTimer;
        TextView mSpikePriceTv;
        TextView mSpikeOriginalPriceTv;
        TextView mCommitTv;
    }


    ItemBuyClickListener buyClickListener;

    /**
     * Callback that receives a row position.
     */
    public interface ItemBuyClickListener {
        void buy(int position);
    }

    ItemShareClickListener shareClickListener;

    /**
     * Callback that receives a row position.
     */
    public interface ItemShareClickListener {
        void share(int position);
    }

}
