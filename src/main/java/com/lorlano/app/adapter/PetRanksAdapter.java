/*
 * Shows the first five ranking entries in a RecyclerView as tiles with an avatar and a name. Each
 * bind loads the pet avatar with a placeholder drawable, and a tile click passes its position to
 * the listener registered with setOnItemClickLitener, which must be set before the first click.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.game.GameRankingResult;
import com.lorlano.app.widgetnew.RoundViewImage;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PetRanksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GameRankingResult.DataBean> goodList;
    private String headUrl=null;

    public PetRanksAdapter(Context context,List<GameRankingResult.DataBean> goodsList){
        this.context = context;
        this.goodList = goodsList;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates against the parent without attaching, so the layout parameters come from the
        // RecyclerView.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_ranks_image, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
        return holder;
    }


    public void setData(String Url){
        headUrl = Url;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ViewHolder) {
            // The image options are rebuilt on each bind, and the same drawable serves as both the
            // loading and the failure image.
            final GameRankingResult.DataBean dataBean = goodList.get(position);
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.drawable.loadicon)
                    .setFailureDrawableId(R.drawable.loadicon)
                    .build();
            // An entry without a dog binds neither avatar nor name, so a recycled tile keeps the
            // previous entry's image and text.
            if (dataBean.getDog()!=null) {
                String tempHead = dataBean.getDog().getAvatar();
                x.image().bind(((ViewHolder) holder).avatarView, tempHead, imageOptions);
                ((ViewHolder) holder).titleTv.setText(dataBean.getDog().getName());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is what the listener receives.
                    mOnItemClickLitener.onItemClick(view, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Defers to the default, so every tile shares the single default view type.
        return super.getItemViewType(position);
    }


    @Override
    public long getItemId(int position) {
        // Returns the position as the id, which RecyclerView uses only when stable ids are
        // enabled.
        return position;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; the count is capped at five, so 8 entries show 5 and 3
        // entries show 3.
        return goodList.size()<=5 ?goodList. size():5;
    }


    /**
     * Looks up the avatar and name views once per created tile.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundViewImage avatarView;
        TextView titleTv;
        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = (RoundViewImage) itemView.findViewById(R.id.pet_icon_iv);
            titleTv = (TextView) itemView.findViewById(R.id.pet_name_tv);
        }
    }

    /**
     * RecyclerView的点击监听
     */

    public static interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;




}
