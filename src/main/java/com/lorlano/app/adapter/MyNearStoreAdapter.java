/*
 * Lists nearby stores from NearHospitalsResult data, one row per bean in goodList with no header:
 * a circular logo loaded through xUtils, the name, the address and the distance text. Taps go to
 * the listener with the row position, which indexes goodList directly. setData only swaps the list
 * reference, so the caller must notify the adapter afterward.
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
import com.lorlano.app.bean.NearHospitalsResult;
import com.lorlano.app.widgetnew.RoundViewImage;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyNearStoreAdapter extends RecyclerView.Adapter<MyNearStoreAdapter.ViewHolder> {
    private Context context;
    private List<NearHospitalsResult.DataBean> goodList;

    /**
     * Shared by every row: a circular crop, with the ranking icon shown while loading and on
     * failure.
     */
    private ImageOptions imageOptionsTemp;
    private MyNearStoreAdapter.OnItemClickLitener mOnItemClickLitener;

    public MyNearStoreAdapter(Context context, List<NearHospitalsResult.DataBean> goodList) {
        this.context = context;
        this.goodList = goodList;
        imageOptionsTemp = new ImageOptions.Builder().setCircular(true).setLoadingDrawableId(R.drawable.ptc_ranking_icon).setFailureDrawableId(R.drawable.ptc_ranking_icon).build();
    }

    /**
     * The listener is called from each row's click handler, so it must be set before rows are
     * tapped.
     */
    public void setOnItemClickLitener(MyNearStoreAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setData(List<NearHospitalsResult.DataBean> goodListl) {
        goodList = goodListl;
    }

    @Override
    public MyNearStoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // One layout serves every row, so viewType is not consulted.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_near_stores, parent, false);
        ViewHolder mHolder = new ViewHolder(convertView);
        mHolder.avatarView = (RoundViewImage) convertView.findViewById(R.id.pet_icon_iv);
        mHolder.nemeTv = (TextView) convertView.findViewById(R.id.pet_name_tv);
        mHolder.uNameTv = (TextView) convertView.findViewById(R.id.game_name_tv);
        mHolder.distanceTv = (TextView) convertView.findViewById(R.id.distancekm_tv);
        convertView.setTag(mHolder);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(MyNearStoreAdapter.ViewHolder holder, final int position) {
        final NearHospitalsResult.DataBean dataBean = goodList.get(position);
        // The logo is bound only when the bean has one.
        if (dataBean.getLogo() != null) {
            String tempHead = dataBean.getLogo();
            x.image().bind(holder.avatarView, tempHead, imageOptionsTemp);
        }

        holder.nemeTv.setText(dataBean.getName());
        // The second text view carries the store address.
        holder.uNameTv.setText(dataBean.getAddress());
        holder.distanceTv.setText(dataBean.getDistancekm());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position equals the goodList index here, since there is no header row.
                mOnItemClickLitener.onItemClick(view, position);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return goodList.size();
    }


    //define interface
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nemeTv, uNameTv, distanceTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
