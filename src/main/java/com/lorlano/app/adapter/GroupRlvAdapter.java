/*
 * A RecyclerView adapter showing at most three group-buy offers, each with an image, the group
 * price, the required group size and a struck-through original price. onCreateViewHolder inflates
 * a cell against the parent and caches its four child views on the holder. onBindViewHolder fills
 * them from the GBuyListData at that position. Clicks go to the listener registered through
 * setOnItemClickLitener, which must be set before binding because the handler is only attached
 * when a listener exists.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.GBuyListData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GroupRlvAdapter extends RecyclerView.Adapter<GroupRlvAdapter.ViewHolder> {

    private OnItemClickLitener mOnItemClickLitener;
    private LayoutInflater inflater;
    private List<GBuyListData> petInfoList;
    private Context context;
    ImageOptions imageOptions;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public GroupRlvAdapter(Context context, List<GBuyListData> petInfoList) {
        this.context = context;
        this.petInfoList = petInfoList;
        inflater = LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon)
                .build();
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so a refresh must be
     * requested by the caller.
     */
    public void setPetInfoList(List<GBuyListData> petInfoList) {
        this.petInfoList = petInfoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View convertView = inflater.inflate(R.layout.item_hot_group2, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        holder.avatarView = (ImageView) convertView.findViewById(R.id.roundview_pet);
        holder.numberTv = (TextView) convertView.findViewById(R.id.number_tv);
        holder.oldprice = (TextView) convertView.findViewById(R.id.oldprice);
        holder.priceTv = (TextView) convertView.findViewById(R.id.price);
        convertView.setTag(holder);
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        GBuyListData petInfo = petInfoList.get(position);
        if (petInfo.getImgindex() != null) {
            String tempHead = petInfo.getImgindex();
            x.image().bind(holder.avatarView, tempHead, imageOptions);
        }
        holder.priceTv.setText("￥" + petInfo.getPrice());
        // Group size text, e.g. a number of 5 renders as 5 followed by the group-of-people suffix.
        holder.numberTv.setText("" + petInfo.getNumber() + "人团");
        holder.oldprice.setText("￥" + petInfo.getOriginalprice());
        // Strike-through marks the original price as superseded by the group price shown above it.
        holder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time together with the row view.
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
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
        // Caps the grid at three cells: 2 entries give 2, and 7 entries give 3. The list must be
        // non-null because its size is read here.
        return (petInfoList.size()<=3)?petInfoList.size():3;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView priceTv;
        TextView numberTv;
        TextView oldprice;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
