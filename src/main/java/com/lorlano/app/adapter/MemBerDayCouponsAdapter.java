/*
 * Shows at most three coupons in a RecyclerView, each with face value, spending threshold and an
 * action button. onCreateViewHolder looks up the views and stores them on the holder's fields.
 * onBindViewHolder fills them and styles the button according to whether the coupon's id is
 * nonzero. Button taps pass the row position to the listener set through setOnItemClickLitener,
 * which must be registered before the first tap.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.clb.CouponsInfoResult;

import java.util.List;

public class MemBerDayCouponsAdapter extends RecyclerView.Adapter<MemBerDayCouponsAdapter.ViewHolder> {

    private Context context;
    private List<CouponsInfoResult.DataBean> goodList;

    public MemBerDayCouponsAdapter(Context context, List<CouponsInfoResult.DataBean> goodList) {
        this.context = context;
        this.goodList = goodList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        MemBerDayCouponsAdapter.ViewHolder holder;
        // Inflating against parent without attaching it keeps the layout params defined in
        // item_mem_coupon.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_mem_coupon, parent, false);
        holder = new MemBerDayCouponsAdapter.ViewHolder(convertView);
        holder.titleTv = (TextView) convertView.findViewById(R.id.facevalue_tv);
        holder.rebateTv = (TextView) convertView.findViewById(R.id.target_tv);
        holder.countTv = (TextView) convertView.findViewById(R.id.receive_tv);
        convertView.setTag(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MemBerDayCouponsAdapter.ViewHolder holder, final int position) {
        final CouponsInfoResult.DataBean dataBean = goodList.get(position);
        holder.titleTv.setText("" + dataBean.getFacevalue());
        // The threshold text says the coupon applies once spending reaches the target, e.g. a
        // target of 100 gives "满100元使用".
        holder.rebateTv.setText("满" + dataBean.getTarget() + "元使用");

        // A nonzero id gets the "use now" label and the exemption background, while id 0 gets the
        // "claim now" label and the other background. Both branches call the same callback, so the
        // listener has to tell the two cases apart from the item at that position.
        if (dataBean.getId() != 0) {
            holder.countTv.setBackgroundResource(R.drawable.button_exemption_shape);
            holder.countTv.setText("立即使用");
            holder.countTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickLitener.onItemClick(view, position);
                }
            });
        } else {
            holder.countTv.setBackgroundResource(R.drawable.button_bargain_user_shape);
            holder.countTv.setText("立即领取");
            holder.countTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickLitener.onItemClick(view, position);
                }
            });
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The count is capped at three, so a list of five coupons shows three rows and a list of
        // two shows two.
        if (goodList.size() <= 3) {
            return goodList.size();
        } else {
            return 3;
        }

    }

    /**
     * The constructor does nothing beyond the superclass call; the fields are filled by
     * onCreateViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView rebateTv;
        TextView countTv;


        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


}
