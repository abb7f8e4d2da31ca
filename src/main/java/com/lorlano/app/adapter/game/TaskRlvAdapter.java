/*
 * Shows game tasks in a RecyclerView in one of two forms, chosen by the flag passed at
 * construction. With flag 0, each row uses the task section and the full list is shown; any other
 * flag uses the props section and shows at most eight rows. onCreateViewHolder caches every child
 * view of the shared row layout once, and onBindViewHolder switches which section is visible and
 * fills it from the item at that position. A listener set through setOnItemClickLitener receives
 * clicks on the row and on its action text, along with the bound position.
 */
package com.lorlano.app.adapter.game;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.data.game.GameTaskResult;

import java.util.List;

import org.xutils.image.ImageOptions;

public class TaskRlvAdapter extends RecyclerView.Adapter<TaskRlvAdapter.ViewHolder> {

	private LayoutInflater inflater;
	private List<GameTaskResult.DataBean> productInfoList;
    private Context context;
    private ImageOptions imageOptions;
    /**
     * Fixed at construction; it switches both the section bound in each row and the cap applied in
     * getItemCount.
     */
    private int flag = 0;


    //RecyclerView  实现点击事件
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
    /**
     * The action text reads this field when clicked, but the row handler is added only if the
     * field is set at bind time. Rows bound before a listener is set therefore report only
     * action-text clicks.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }



	public TaskRlvAdapter(Context context, List<GameTaskResult.DataBean> productInfoList, int flag){
	    this.context = context;
		this.productInfoList = productInfoList;
		this.flag = flag;
		inflater = LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)//加载中默认显示图片
                .setFailureDrawableId(R.drawable.loadicon)//加载失败后默认显示图片
                .build();
	}

    /**
     * Replaces only the list reference and sends no change notification, so the caller must notify
     * the RecyclerView for it to redraw.
     */
    public void setproductInfoList(List<GameTaskResult.DataBean> productInfoList){
        this.productInfoList = productInfoList;
    }



	/**
	 * Holds views for both sections of the shared layout; which ones are filled depends on flag.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		public ViewHolder(View itemView) {
			super(itemView);
		}

        RelativeLayout mallTaskLL;

        ImageView petAvaertIv;
        TextView petNameView;
        TextView petFoodTv;
        TextView recordTypeTv;
        TextView timeView;

        LinearLayout propsLL;
        ImageView propsIconIv;
        TextView propsTitleTv;
        TextView propsNumTv;
        TextView propsIntroTv;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		// Inflated with no parent, so the root's layout_* attributes from the XML are not applied.
		View convertView = inflater.inflate(R.layout.my_game_task_item, null, false);

        ViewHolder holder = new ViewHolder(convertView);
		holder.mallTaskLL = (RelativeLayout) convertView.findViewById(R.id.main_ll);
		holder.petAvaertIv = (ImageView) convertView.findViewById(R.id.pet_icon_iv);
		holder.petNameView = (TextView) convertView.findViewById(R.id.pet_name_tv);
		holder.petFoodTv = (TextView) convertView.findViewById(R.id.pet_food_tv);
		holder.recordTypeTv = (TextView) convertView.findViewById(R.id.game_num_tv);
		holder.timeView = (TextView) convertView.findViewById(R.id.game_down_tv);

		holder.propsLL = (LinearLayout) convertView.findViewById(R.id.props_ll);
        holder.propsIconIv = (ImageView) convertView.findViewById(R.id.props_icon_iv);
        holder.propsTitleTv = (TextView) convertView.findViewById(R.id.props_name_tv);
        holder.propsNumTv = (TextView) convertView.findViewById(R.id.props_num_tv);
        holder.propsIntroTv = (TextView) convertView.findViewById(R.id.props_intro_tv);
		convertView.setTag(holder);

		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		final GameTaskResult.DataBean recordResult = productInfoList.get(position);

        // Both visibilities are set on every bind, so a reused holder never shows both sections at
        // once.
        if(flag == 0){
            holder.mallTaskLL.setVisibility(View.VISIBLE);
            holder.propsLL.setVisibility(View.GONE);

            Glide.with(context).load(recordResult.getIcon()).into(holder.petAvaertIv);
            holder.petNameView.setText(recordResult.getTitle());
            holder.petFoodTv.setText(recordResult.getIntro());
            // In the task form, the completed count goes into timeView behind a fixed label.
            holder.timeView.setText("已完成："+recordResult.getTotal());

            // Types 0, 1 and 2 share one label, types 3 and 5 share another, and type 4 has its
            // own; any other type sets no text here.
            if(recordResult.getType() == 0){
                holder.recordTypeTv.setText("去完成");
            }else if(recordResult.getType() == 1){
                holder.recordTypeTv.setText("去完成");
            }else if(recordResult.getType() == 2){
                holder.recordTypeTv.setText("去完成");
            }else if(recordResult.getType() == 3){
                holder.recordTypeTv.setText("去邀请");
            }else if(recordResult.getType() == 4){
                holder.recordTypeTv.setText("撒狗粮");
            }else if(recordResult.getType() == 5){
                holder.recordTypeTv.setText("去邀请");
            }

        }else{
            // In the props form, the icon, title and intro go into the props views, and the count
            // carries the same completed label.
            holder.mallTaskLL.setVisibility(View.GONE);
            holder.propsLL.setVisibility(View.VISIBLE);

            Glide.with(context).load(recordResult.getIcon()).into(holder.propsIconIv);
            holder.propsTitleTv.setText(recordResult.getTitle());
            holder.propsNumTv.setText("已完成："+recordResult.getTotal());
            holder.propsIntroTv.setText(recordResult.getIntro());
        }



        // Attached on every bind whether or not a listener exists; it checks the field at click
        // time, so a listener set later is still reached.
        holder.recordTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            }
        });


        // The row handler is added only when a listener exists at bind time, and it passes the
        // position captured at that bind.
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
		return position;
	}


    @Override
    public int getItemCount() {
        // With flag 0 the full size is returned, so 12 tasks give 12. Any other flag caps it at
        // eight, so 12 tasks give 8 and 5 tasks give 5.
        if(flag == 0){
            return productInfoList.size();
        }else{
            if(productInfoList.size()<=8){
                return productInfoList.size();
            }else{
                return 8;
            }
        }
    }



}
