/*
 * Lists the users who joined, one row per buyer in goodList: a circular avatar loaded through
 * xUtils, the user's nickname and the buyer's telephone number. Rows map one to one to list
 * positions, with no header. setData swaps the backing list without notifying RecyclerView, so the
 * caller triggers the refresh.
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
import com.lorlano.app.bean.FetchJoinGpUsersResult;
import com.lorlano.app.widgetnew.RoundViewImage;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyJoinUsersAdapter extends RecyclerView.Adapter<MyJoinUsersAdapter.ViewHolder> {
    private Context context;
    private List<FetchJoinGpUsersResult.DataBean.BuysBean> goodList;

    /**
     * Built once in the constructor and shared by every row: a circular crop, with the same
     * ranking icon shown while loading and on failure.
     */
    private ImageOptions imageOptionsTemp;
    private MyJoinUsersAdapter.OnItemClickLitener mOnItemClickLitener;

    public MyJoinUsersAdapter(Context context, List<FetchJoinGpUsersResult.DataBean.BuysBean> goodList) {
        this.context = context;
        this.goodList = goodList;
        imageOptionsTemp = new ImageOptions.Builder().setCircular(true).setLoadingDrawableId(R.drawable.ptc_ranking_icon).setFailureDrawableId(R.drawable.ptc_ranking_icon).build();
    }

    public void setOnItemClickLitener(MyJoinUsersAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Replaces only the list reference; rows change after the caller notifies the adapter.
     */
    public void setData(List<FetchJoinGpUsersResult.DataBean.BuysBean> goodListl) {
        goodList = goodListl;
    }

    @Override
    public MyJoinUsersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_join_users, parent, false);
        ViewHolder mHolder = new ViewHolder(convertView);
        mHolder.avatarView = (RoundViewImage) convertView.findViewById(R.id.pet_icon_iv);
        mHolder.nemeTv = (TextView) convertView.findViewById(R.id.pet_name_tv);
        mHolder.uNameTv = (TextView) convertView.findViewById(R.id.game_name_tv);

        convertView.setTag(mHolder);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(MyJoinUsersAdapter.ViewHolder holder, final int position) {
        // There is no header offset here, so position indexes goodList directly.
        final FetchJoinGpUsersResult.DataBean.BuysBean dataBean = goodList.get(position);
        // With no avatar, the default icon is shown, so a recycled row does not keep the previous
        // user's picture.
        if (dataBean.getUser().getAvatar() != null) {
            String tempHead = dataBean.getUser().getAvatar();
            x.image().bind(holder.avatarView, tempHead, imageOptionsTemp);
        } else {
            holder.avatarView.setImageResource(R.drawable.ptc_ranking_icon);
        }

        holder.nemeTv.setText(dataBean.getUser().getNickname());
        // The second text view shows the buyer record's telephone, not a field from the user
        // object.
        holder.uNameTv.setText(dataBean.getTelephone());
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
        TextView nemeTv, uNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
