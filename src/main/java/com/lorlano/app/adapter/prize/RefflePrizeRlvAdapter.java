/*
 * Shows assist records as RecyclerView items with a round avatar and a name. A listener set
 * through setOnItemClickLitener receives the item view and its position on tap. Holders are built
 * in onCreateViewHolder with their views looked up once, and onBindViewHolder fills them from
 * petInfoList.
 */
package com.lorlano.app.adapter.prize;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.assist.AssistRecordsResult;
import com.lorlano.app.widgetnew.RoundViewImage;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class RefflePrizeRlvAdapter extends RecyclerView.Adapter<RefflePrizeRlvAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<AssistRecordsResult.DataBean> petInfoList;
    private RefflePrizeRlvAdapter.OnItemClickLitener  mOnItemClickLitener;
    ImageOptions imageOptions;
    /**
     * Read at bind time, so only rows bound after this call get the click handler.
     */
    public void setOnItemClickLitener(RefflePrizeRlvAdapter.OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public RefflePrizeRlvAdapter(Context context, List<AssistRecordsResult.DataBean> petInfoList) {
        this.context = context;
        this.petInfoList = petInfoList;
        inflater = LayoutInflater.from(context);

    }
    /**
     * Replaces the list reference only, so the caller must refresh the adapter for the change to
     * show.
     */
    public void setPetInfoList(List<AssistRecordsResult.DataBean> petInfoList) {
        this.petInfoList = petInfoList;
    }
    @Override
    public RefflePrizeRlvAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int position) {
        View convertView;
        RefflePrizeRlvAdapter.ViewHolder holder;
        // Inflating against the parent with attachToRoot false gives the item the parent's layout
        // params, while leaving attachment to the RecyclerView.
        convertView = inflater.inflate(R.layout.item_raffle_prize, parent, false);
        holder=new RefflePrizeRlvAdapter.ViewHolder(convertView);
        holder.avatarView = (RoundViewImage) convertView.findViewById(R.id.raffle_prize_avatar_iv);
        holder.nameTv = (TextView) convertView.findViewById(R.id.raffle_prize_name_tv);

        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RefflePrizeRlvAdapter.ViewHolder holder, final int position) {
        AssistRecordsResult.DataBean petInfo=petInfoList.get(position);
        // The avatar loads only when a URL is present, and xUtils binds it here without custom
        // options.
        if(petInfo.getAvatar()!=null){
            String tempHead= petInfo.getAvatar();
            x.image().bind(holder.avatarView,tempHead);
        }
        holder.nameTv.setText(petInfo.getName());
        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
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
        // The id is the position, so it changes whenever items shift.
        return position;
    }

    @Override
    public int getItemCount() {
        // The whole list is shown with no cap, so the list must not be null.
        return petInfoList.size();
    }

    //自定义一个ViewHolder，继承自RecyclerView的ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv, titleTv;
        RoundViewImage avatarView;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    //自定义的回调接口
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }
}
