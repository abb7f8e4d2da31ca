/*
 * Lists the group-buy rebate entries of a nearby store in a RecyclerView, each showing an
 * xUtils-loaded image, a price line and a rebate line. onCreateViewHolder inflates the same
 * item_hot_group layout as the hot-product adapter and caches its child views in a ViewHolder, and
 * onBindViewHolder fills them from the entry at that position. A tap on a row opens
 * GpbuyDetailHActivity for that entry's id. The list is shared by reference, and setPetInfoList
 * only replaces it without notifying the RecyclerView.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.GpbuyDetailHActivity;
import com.lorlano.app.bean.FetchNearbyHospitalResult;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CXStoreGroupRlvAdapter extends RecyclerView.Adapter<CXStoreGroupRlvAdapter.ViewHolder> {
    private  Context context;
    /**
     * Entries come from the nearby-store result and are bound in list order with no cap on their
     * count.
     */
    private List<FetchNearbyHospitalResult.DataBean.RebatesBean> petInfoList;
    private LayoutInflater inflater;
    private ImageOptions imageOptions;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public CXStoreGroupRlvAdapter(Context context, List<FetchNearbyHospitalResult.DataBean.RebatesBean> petInfoList) {
        this.context = context;
        this.petInfoList = petInfoList;
        inflater = LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon).build();
    }

    public void setPetInfoList(List<FetchNearbyHospitalResult.DataBean.RebatesBean> petInfoList) {
        this.petInfoList = petInfoList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // A null root means the item root's layout_ attributes are not applied against the parent.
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
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final FetchNearbyHospitalResult.DataBean.RebatesBean rebateInfo = petInfoList
                .get(position);
        // No URL means no bind, so a recycled holder keeps the previous entry's image.
        if (rebateInfo.getImgindex() != null) {
            String tempHead=rebateInfo.getImgindex();
            x.image().bind(holder.avatarView,tempHead, imageOptions);
        }
        // Each text is a fixed label, then ¥, then the raw value; a null price or rebate shows as
        // "null".
        holder.priceTv.setText("参团 ¥"+rebateInfo.getPrice());
        holder.oldprice.setText("拼不中补 ¥"+rebateInfo.getRebate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored context is cast to Activity here, so the adapter has to be built with
                // an Activity; any other Context makes a tap throw ClassCastException.
                GpbuyDetailHActivity.gotoActivity((Activity) CXStoreGroupRlvAdapter.this.context,rebateInfo.getId());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Every entry is shown, and getItemId returns the position, so ids shift when the list
        // changes.
        return petInfoList.size();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
