/*
 * Shows up to six hot-product entries in a RecyclerView, each with a remote image loaded through
 * xUtils, a price line and a rebate line. onCreateViewHolder inflates item_hot_group and keeps its
 * child views in a ViewHolder, and onBindViewHolder fills them from the list entry at that
 * position. Item clicks go to the listener given to setOnItemClickLitener, with the bound
 * position. The list is shared by reference with the caller, and setPetInfoList only swaps that
 * reference, so the caller must notify the adapter for the screen to change.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.FetchHotProductResult;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CXNewGroupRlvAdapter extends RecyclerView.Adapter<CXNewGroupRlvAdapter.ViewHolder> {
    private  Context context;
    private List<FetchHotProductResult.DataBean> petInfoList;
    private LayoutInflater inflater;
    /**
     * Loading and failure placeholders built once in the constructor and reused for every image
     * bind.
     */
    private ImageOptions imageOptions;
    private OnItemClickLitener mOnItemClickLitener;
    private int type = 0;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public CXNewGroupRlvAdapter(Context context, List<FetchHotProductResult.DataBean> petInfoList) {
        this.context = context;
        this.petInfoList = petInfoList;
        inflater = LayoutInflater.from(context);
        type = type;
        imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon).build();
    }

    public void setPetInfoList(List<FetchHotProductResult.DataBean> petInfoList) {
        this.petInfoList = petInfoList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Inflating with a null root means the layout_ attributes on the item root are not
        // resolved against the RecyclerView.
        View convertView = inflater.inflate(R.layout.item_hot_group, null, false);
        ViewHolder holder = new ViewHolder(convertView);
        holder.mainLL = (LinearLayout) convertView.findViewById(R.id.roud_main_ll);
        holder.avatarView = (ImageView) convertView.findViewById(R.id.roundview_pet);
        holder.oldprice = (TextView) convertView.findViewById(R.id.oldprice);
        holder.priceTv = (TextView) convertView.findViewById(R.id.price);
        convertView.setTag(holder);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView priceTv,oldprice;
        LinearLayout mainLL;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final  int position) {
        final FetchHotProductResult.DataBean rebateInfo = petInfoList
                .get(position);
        // With no image URL the bind is skipped, so a recycled holder keeps whatever image it
        // showed for its previous entry.
        if (rebateInfo.getImgindex() != null) {
            String tempHead=rebateInfo.getImgindex();
            x.image().bind(holder.avatarView,tempHead, imageOptions);
        }
        // Both text lines are a fixed label followed by ¥ and the value from the entry,
        // concatenated as-is, so a null value prints as "null".
        holder.priceTv.setText("参团 ¥"+rebateInfo.getPrice());
        holder.oldprice.setText("拼不中补 ¥"+rebateInfo.getRebate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound, not read when the click happens.
                mOnItemClickLitener.onItemClick(view,position);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Caps the count at six: a list of 9 entries binds only positions 0 to 5, while a list of
        // 4 binds all 4.
        return petInfoList.size()<=6?petInfoList.size():6;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
