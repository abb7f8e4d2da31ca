/*
 * Lists raffle entries, binding each DataBean into an order-style row with its end time, a status
 * text and icon, a picture, the title and a fixed price. For a level of -1 the status also depends
 * on comparing the current time with the end time through GetTimeFormat. Rows are recycled through
 * a holder kept in the view tag.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.data.assist.RaffleRecordsResult;
import com.lorlano.app.utils.GetTimeFormat;

import java.util.List;

public class RaffleOrderAdapter extends BaseAdapter {
    private Context context;
    private List<RaffleRecordsResult.DataBean> raffleList;
    private LayoutInflater inflater;

    public RaffleOrderAdapter(Context context, List<RaffleRecordsResult.DataBean> raffleList) {
        this.context = context;
        this.raffleList = raffleList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero entries.
        return raffleList == null ? 0 : raffleList.size();
    }

    @Override
    public Object getItem(int position) {
        return (position >= 0 && position < getCount()) ? raffleList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RaffleRecordsResult.DataBean raffleResult = (RaffleRecordsResult.DataBean) getItem(position);

        ViewHolder holder;
        // The seven child views are looked up once per inflated row and reused through the tag
        // afterwards.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_servorder_list, null);
            holder = new ViewHolder();
            holder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
            holder.orderState = (TextView) convertView.findViewById(R.id.order_state);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.product = (TextView) convertView.findViewById(R.id.product);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.gbuy_state = (ImageView) convertView.findViewById(R.id.gbuy_state);
            holder.raffleRL = (RelativeLayout) convertView.findViewById(R.id.raffle_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The raffle section of the shared order layout is hidden on every bind, including
        // recycled rows.
        holder.raffleRL.setVisibility(View.GONE);

        // The label reads "End time:" followed by the end time string as the entry holds it.
        holder.orderTime.setText("结束时间：" + raffleResult.getEndtime());

        // At level -1 the row shows "not won" (text_66, raffle_wzj) when compareTwoTime returns
        // false and "in progress" (pet_gr, raffle_ing) when it returns true. Any level of 0 or
        // more shows "congratulations, you won" (dialog_red, raffle_zj). A level below -1 matches
        // neither branch, so a recycled row keeps its previous status.
        if (raffleResult.getLevel() == -1) {
            boolean isTime = GetTimeFormat.compareTwoTime(GetTimeFormat.getNewDayTimeHos(), raffleResult.getEndtime());
            if (!isTime) {
                holder.orderState.setText("未中奖");
                holder.orderState.setTextColor(context.getResources().getColor(R.color.text_66));
                holder.gbuy_state.setImageResource(R.drawable.raffle_wzj);
            } else {
                holder.orderState.setText("进行中");
                holder.orderState.setTextColor(context.getResources().getColor(R.color.pet_gr));
                holder.gbuy_state.setImageResource(R.drawable.raffle_ing);
            }
        } else if (raffleResult.getLevel() > -1) {
            holder.orderState.setText("恭喜中奖");
            holder.orderState.setTextColor(context.getResources().getColor(R.color.dialog_red));
            holder.gbuy_state.setImageResource(R.drawable.raffle_zj);
        }

        // The picture URL is read from the list at the same position, so it comes from the same
        // entry as raffleResult.
        Glide.with(context).load(raffleList.get(position).getShareimg()).into(holder.avatar);
        holder.product.setText("" + raffleResult.getTitle());
        // Every raffle row shows the price ￥0.
        holder.price.setText("￥0");

        return convertView;
    }

    static class ViewHolder {
        TextView orderTime;
        TextView orderState;
        ImageView avatar;
        TextView product;
        TextView price;
        ImageView gbuy_state;
        RelativeLayout raffleRL;
    }
}
