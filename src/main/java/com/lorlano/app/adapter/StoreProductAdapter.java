/*
 * RecyclerView adapter that shows nearby stores, each row with a logo, name, address plus
 * distance, a horizontal strip of the store's rebate items and a go-to-store link.
 * onBindViewHolder builds a new horizontal LinearLayoutManager and CXStoreGroupRlvAdapter for the
 * nested RecyclerView on every bind, so the strip always shows the bound store. The link opens
 * CXSpecialDetailsActivity with the store id after casting the stored context to Activity, so the
 * adapter must be created with an Activity.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.special.CXSpecialDetailsActivity;
import com.lorlano.app.bean.FetchNearbyHospitalResult;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class StoreProductAdapter extends RecyclerView.Adapter<StoreProductAdapter.ViewHolder> {

    private Context context;
    private List<FetchNearbyHospitalResult.DataBean> goodList;
    /**
     * Shows loadicon both while a logo loads and when loading fails.
     */
    private ImageOptions imageOptions;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    public StoreProductAdapter(Context context, List<FetchNearbyHospitalResult.DataBean> goodList) {
        this.context = context;
        this.goodList = goodList;
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon)
                .build();
    }

    @Override
    public StoreProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the parent's layout params without
        // attaching it; the RecyclerView attaches it itself.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_store_my, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_iv);
        holder.titleTv = (TextView) convertView.findViewById(R.id.store_name_tv);
        holder.addressTv = (TextView) convertView.findViewById(R.id.store_address_tv);
        holder.goStoreTv= (TextView) convertView.findViewById(R.id.go_store_tv);
        holder.prodtctRlv = (RecyclerView) convertView.findViewById(R.id.product_rlv);
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final FetchNearbyHospitalResult.DataBean dataBean = goodList.get(position);

        if (dataBean.getLogo() != null) {
            String tempHead = dataBean.getLogo();
            x.image().bind(holder.avatarView, tempHead, imageOptions);
        }
        holder.titleTv.setText(dataBean.getName());
        // Address and distance are joined with three spaces, e.g. address A and distance 1.2km
        // show as A   1.2km.
        holder.addressTv.setText(dataBean.getAddress() + "   " + dataBean.getDistancekm());
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.prodtctRlv.setLayoutManager(gridLayoutManager);
        CXStoreGroupRlvAdapter cxStoreGroupRlvAdapter = new CXStoreGroupRlvAdapter(context,dataBean.getRebates());
        holder.prodtctRlv.setAdapter(cxStoreGroupRlvAdapter);
        holder.goStoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException if the context given to the constructor is
                // not an Activity.
                CXSpecialDetailsActivity.gotoActivity((Activity)context,dataBean.getId());
            }
        });
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // goodList must be non-null, since size is called on it without a check.
        return goodList.size();
    }

    /**
     * Its fields are filled in onCreateViewHolder rather than in this constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView titleTv;
        TextView addressTv;
        RecyclerView prodtctRlv;
        TextView goStoreTv;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Click callback receiving the clicked view and its position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View v, int position);
    }

}
