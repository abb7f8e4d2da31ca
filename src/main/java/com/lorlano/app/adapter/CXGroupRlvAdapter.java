/*
 * Shows group-buy items in a RecyclerView, each with an image, a price, a struck-through original
 * price and the group size. The type given to the constructor sets how many items appear: three
 * when it is 0, six otherwise. Image options are built once and shared by every bind. Taps go to
 * the listener from setOnItemClickLitener, with the item view and its position.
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

public class CXGroupRlvAdapter extends RecyclerView.Adapter<CXGroupRlvAdapter.ViewHolder> {
    private List<GBuyListData> petInfoList;
    private Context context;
    /**
     * Read by getItemCount on every count to choose the item cap; it is never changed after
     * construction.
     */
    private int type = 0;

    private LayoutInflater inflater;

    private ImageOptions imageOptions;

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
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

    public CXGroupRlvAdapter(Context context, List<GBuyListData> petList, int type) {
        this.context = context;
        this.petInfoList = petList;
        inflater = LayoutInflater.from(context);
        this.type = type;
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon)
                .build();
    }

    /**
     * Swaps the list reference only; the adapter must be notified afterwards for the new items to
     * appear.
     */
    public void setPetInfoList(List<GBuyListData> petInfoList) {
        this.petInfoList = petInfoList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View convertView = inflater.inflate(R.layout.item_hot_group2, null, false);

        ViewHolder holder = new ViewHolder(convertView);
        holder.avatarView = convertView.findViewById(R.id.roundview_pet);
        holder.numberTv = convertView.findViewById(R.id.number_tv);
        holder.oldprice = convertView.findViewById(R.id.oldprice);
        holder.priceTv = convertView.findViewById(R.id.price);
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        GBuyListData dataBean = petInfoList.get(position);
        if (dataBean.getImgindex() != null) {
            String tempHead = dataBean.getImgindex();
            x.image().bind(holder.avatarView, tempHead, imageOptions);
        }
        holder.priceTv.setText("￥" + dataBean.getPrice());
        // Puts the group label after the item's number; a number of 3 shows as 3 followed by the
        // label.
        holder.numberTv.setText(dataBean.getNumber() + "人团");
        holder.oldprice.setText("￥" + dataBean.getOriginalprice());
        holder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Only items bound while a listener is set react to taps; a listener set later takes
        // effect as items are bound again.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        // With 8 items, type 0 shows 3 and any other type shows 6; with 2 items, both show 2.
        if (type == 0) {
            return petInfoList.size() > 3 ? 3 : petInfoList.size();
        } else {
            return petInfoList.size() > 6 ? 6 : petInfoList.size();
        }

    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
