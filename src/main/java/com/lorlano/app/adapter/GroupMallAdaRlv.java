/*
 * A RecyclerView adapter that turns a list of mall product entries into cells showing a small
 * image, a product value and a price prefixed with the yuan sign. onCreateViewHolder inflates each
 * cell once and caches its three child views on the holder. onBindViewHolder then fills those
 * views from the list entry at the bound position. A listener set through setOnItemClickLitener
 * receives the row view and its position, and it must be registered before rows are bound, because
 * binding is the only place the click handler is attached.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.MallProductMenu;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GroupMallAdaRlv extends RecyclerView.Adapter<GroupMallAdaRlv.ViewHolder> {

    private OnItemClickLitener mOnItemClickLitener;
    private LayoutInflater inflater;
    /**
     * Backing list read directly by position; getItemCount calls its size, so it must be non-null
     * once the adapter is attached.
     */
    private List<MallProductMenu.DataBean.ProductlistBean> petInfoList;
    private Context context;
    /**
     * Shared by every bind: the loadicon drawable shows while an image loads and again if loading
     * fails.
     */
    ImageOptions imageOptions;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public GroupMallAdaRlv(Context context, List<MallProductMenu.DataBean.ProductlistBean> petInfoList) {
        this.context = context;
        this.petInfoList = petInfoList;
        inflater = LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon)
                .build();
    }

    /**
     * Swaps the list reference only; nothing here notifies the RecyclerView, so the caller has to
     * trigger a refresh afterward.
     */
    public void setPetInfoList(List<MallProductMenu.DataBean.ProductlistBean> petInfoList) {
        this.petInfoList = petInfoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View convertView = inflater.inflate(R.layout.item_mall_group_rlv,  null, false);
        ViewHolder holder = new ViewHolder(convertView);
        holder.avatarView = (ImageView) convertView.findViewById(R.id.roundview_pet);
        holder.oldprice = (TextView) convertView.findViewById(R.id.oldprice);
        holder.priceTv = (TextView) convertView.findViewById(R.id.price);
        convertView.setTag(holder);
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        MallProductMenu.DataBean.ProductlistBean petInfo = petInfoList.get(position);
        // Only entries with a small image URL start an xUtils image load.
        if (petInfo.getImgsmall() != null) {
            String tempHead = petInfo.getImgsmall();
            x.image().bind(holder.avatarView, tempHead, imageOptions);
        }
        holder.priceTv.setText("" + petInfo.getProduct());
        holder.oldprice.setText("￥" + petInfo.getPrice());
        if (mOnItemClickLitener != null) {


            // The position is captured when the row is bound, so the callback reports the index
            // from that bind.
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
        return petInfoList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView priceTv;
        TextView oldprice;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
