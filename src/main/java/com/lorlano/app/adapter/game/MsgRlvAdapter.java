/*
 * Adapts game records for a RecyclerView. Each row shows the user's avatar and nickname, the dog's
 * name, a steal name, up to three nonzero totals for food, tins and nutrition, and a formatted
 * creation time. flag is fixed at construction and switches between two row layouts. With 0 the
 * dog name is hidden, the details text is shown and at most six rows appear; with any other value
 * the dog name shows, the details text is hidden and up to eight rows appear. Taps on the row or
 * on the details text both go to the one OnItemClickLitener, with the position captured at bind
 * time.
 */
package com.lorlano.app.adapter.game;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.game.GameRecordsResult;
import com.lorlano.app.utils.GetTimeFormat;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MsgRlvAdapter extends RecyclerView.Adapter<MsgRlvAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<GameRecordsResult.DataBean> productInfoList;
    private ImageOptions imageOptions;

    /**
     * Read by onBindViewHolder and getItemCount; nothing else assigns it after the constructor.
     */
    private int flag=0;


    public MsgRlvAdapter(Context context, List<GameRecordsResult.DataBean> productInfoList,int flag) {
        this.context = context;
        this.productInfoList = productInfoList;
        this.flag=flag;
        this.inflater = LayoutInflater.from(context);

        // One options object reused for every avatar bind; loadicon is shown while loading and
        // when loading fails.
        imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon).build();
    }

    /**
     * 点击事件的回调接口
     */
    public interface OnItemClickLitener {

        void onItemClick(View view, int position);

    }

    /**
     * Null until set; the row handler reads it at bind time, so rows bound earlier get no row
     * click even after it is set.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {

        this.mOnItemClickLitener = mOnItemClickLitener;

    }
    /**
     * Swaps the list reference without notifying; the caller has to tell the adapter the data
     * changed.
     */
    public void setproductInfoList(List<GameRecordsResult.DataBean> productInfoList) {
        this.productInfoList = productInfoList;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        // With a null root, the layout params on the XML root are not resolved against the parent.
        View view = inflater.inflate(
                R.layout.my_game_record_item, null, false);

        final ViewHolder holder = new ViewHolder(view);
        holder.petAvaertIv = (ImageView) view.findViewById(R.id.pet_icon_iv);
        holder.petNameView = (TextView) view.findViewById(R.id.pet_name_tv);
        holder.userNameView = (TextView) view.findViewById(R.id.user_name_tv);
        holder.petTypeView = (TextView) view.findViewById(R.id.pet_type_tv);
        holder.bjpRLL = (RelativeLayout) view.findViewById(R.id.bjp_ll);
        holder.petFoodTv = (TextView) view.findViewById(R.id.pet_food_tv);
        holder.petCanTv = (TextView) view.findViewById(R.id.pet_can_tv);
        holder.petNutritionTv = (TextView) view.findViewById(R.id.pet_bjp_tv);
        holder.recordTypeTv = (TextView) view.findViewById(R.id.game_num_tv);
        holder.timeView = (TextView) view.findViewById(R.id.game_time_tv);

        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GameRecordsResult.DataBean recordResult = productInfoList.get(position);
        // The avatar and nickname are read only when the record has a user.
        if (recordResult.getUser() != null) {
            // 加载用户头像
            String tempHead = recordResult.getUser().getAvatar();
            x.image().bind(holder.petAvaertIv, tempHead,
                    imageOptions);
            holder.petNameView.setText(recordResult.getUser().getNickname());
        }
        // userNameView is filled with the dog's name below and is hidden only in flag 0 mode.
        if(flag==0){
            holder.userNameView.setVisibility(View.GONE);
        }else {
            holder.userNameView.setVisibility(View.VISIBLE);
        }
        // A null dog leaves the text set by an earlier bind of this holder.
        if(recordResult.getDog()!=null){
            holder.userNameView.setText(recordResult.getDog().getName());
        }

        holder.petTypeView.setText(recordResult.getStealName() + "");





        // The whole totals block goes INVISIBLE, keeping its space, only when all three totals are
        // 0; for example, food 0, tin 3 and nutrition 0 keep it visible with only the tin text
        // shown.
        if(recordResult.getFoodTotal()==0&&
                 recordResult.getTinTotal()==0&&
                   recordResult.getNutritionTotal()==0){
         holder.bjpRLL.setVisibility(View.INVISIBLE);
     }else {
         holder.bjpRLL.setVisibility(View.VISIBLE);
     }


        // Each zero total hides its text, and each nonzero total shows it again.
        if(recordResult.getFoodTotal()==0){
            holder.petFoodTv.setVisibility(View.GONE);

        }else {
            holder.petFoodTv.setVisibility(View.VISIBLE);
            holder.petFoodTv.setText(recordResult.getFoodTotalStr() + "");
        }

        if(recordResult.getTinTotal()==0){
            holder.petCanTv.setVisibility(View.GONE);

        }else {
            holder.petCanTv.setVisibility(View.VISIBLE);
            holder.petCanTv.setText(recordResult.getTinTotalStr() + "");
        }

        if(recordResult.getNutritionTotal()==0){
            holder.petNutritionTv.setVisibility(View.GONE);

        }else {
            holder.petNutritionTv.setVisibility(View.VISIBLE);
            holder.petNutritionTv.setText(recordResult.getNutritionTotalStr() + "");
        }

        // The details text is the reverse of userNameView: visible in flag 0 mode and gone
        // otherwise.
        if(flag==0){
            holder.recordTypeTv.setVisibility(View.VISIBLE);
        }else {
            holder.recordTypeTv.setVisibility(View.GONE);
        }
        // The raw created value is formatted through GetTimeFormat.getTimeFormatString1 before it
        // is shown.
        holder.timeView.setText(GetTimeFormat.getTimeFormatString1(recordResult.getCreated()));;
         // This handler checks mOnItemClickLitener when tapped, so it still works if the listener
         // is set after binding; it is attached for every flag, although the view is gone when
         // flag is not 0.
         holder.recordTypeTv.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
              //查看详情
                 if (mOnItemClickLitener != null) {
                     mOnItemClickLitener.onItemClick(holder.itemView, position);
                 }
             }
         });


        // Unlike the details text, the row gets a handler only if a listener was already present
        // when it was bound.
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

        // Ids equal positions, so they shift when records are added or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // For example, ten records show six rows when flag is 0 and eight rows otherwise, while
        // three records show three rows either way.
        if(flag==0){
            return productInfoList.size() > 6 ? 6 : productInfoList.size();
        }else {
            return productInfoList.size() > 8 ? 8 : productInfoList.size();
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView petAvaertIv;
        TextView petNameView;
        TextView userNameView;
        TextView petTypeView;
        RelativeLayout bjpRLL;
        TextView petFoodTv;
        TextView petCanTv;
        TextView petNutritionTv;
        TextView recordTypeTv;
        TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
