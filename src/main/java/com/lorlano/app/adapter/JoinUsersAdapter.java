/*
 * Shows the avatar of each user in a list of FetchJoinGpUsersResult BuysBean entries, one round
 * image per entry, in a RecyclerView. The circular image options are built once in the constructor
 * and reused on every bind. onBindViewHolder either loads the user's avatar URL through xUtils or
 * sets the placeholder directly.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlano.app.R;
import com.lorlano.app.bean.FetchJoinGpUsersResult;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class JoinUsersAdapter extends RecyclerView.Adapter<JoinUsersAdapter.ViewHolder> {

    private Context context;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Shared by all binds. It crops images to a circle and shows the same ranking icon while
     * loading and on failure.
     */
    private ImageOptions imageOptionsTemp;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private List<FetchJoinGpUsersResult.DataBean.BuysBean> goodList;

    public JoinUsersAdapter(Context context, List<FetchJoinGpUsersResult.DataBean.BuysBean> goodList) {
        this.context = context;
        this.goodList = goodList;
        imageOptionsTemp = new ImageOptions.Builder()
                .setCircular(true)
                .setLoadingDrawableId(R.drawable.ptc_ranking_icon)
                .setFailureDrawableId(R.drawable.ptc_ranking_icon)
                .build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the item keep the layout parameters
        // from its XML. RecyclerView attaches the view itself.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_join_pic, parent, false);
        JoinUsersAdapter.ViewHolder holder = new JoinUsersAdapter.ViewHolder(convertView);

        holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);

        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        FetchJoinGpUsersResult.DataBean.BuysBean dataBean = goodList.get(position);
        // Assumes every BuysBean has a user. A null avatar shows the placeholder image.
        if (dataBean.getUser().getAvatar() != null) {
            String tempHead = dataBean.getUser().getAvatar();
            x.image().bind(holder.avatarView, tempHead, imageOptionsTemp);
        } else {
            // Setting the placeholder explicitly also replaces any avatar left over from the
            // holder's previous item.
            holder.avatarView.setImageResource(R.drawable.ptc_ranking_icon);
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the positions.
        return position;
    }

    @Override
    public int getItemCount() {
        return goodList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;

        public ViewHolder(View itemView) {
            super(itemView);

        }

    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}
