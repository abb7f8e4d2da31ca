/*
 * Shows game props in a RecyclerView, using a row layout that holds both a task section and a
 * props section, of which only the props section is made visible. onCreateViewHolder inflates the
 * row and caches every child view in the holder. onBindViewHolder fills the props section for the
 * item at a position, loading the icon with Glide and sizing the icon view from the bitmap. A
 * listener set through setOnItemClickLitener receives whole-row clicks with the bound position,
 * but only rows bound after it is set get a click handler.
 */
package com.lorlano.app.adapter.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorlano.app.R;
import com.lorlano.app.data.game.GamePropsResult;

import java.util.List;

import org.xutils.image.ImageOptions;

public class PropsRlvAdapter extends RecyclerView.Adapter<PropsRlvAdapter.ViewHolder> {

	private LayoutInflater inflater;
	private List<GamePropsResult.DataBean> productInfoList;
    private Context context;
    private ImageOptions imageOptions;


    //RecyclerView  实现点击事件
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
    /**
     * Checked at bind time to decide whether a row gets a click handler; the handler then calls
     * whatever listener this field holds when the click happens.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }



	public PropsRlvAdapter(Context context, List<GamePropsResult.DataBean> productInfoList){
	    this.context = context;
		this.productInfoList = productInfoList;
		inflater = LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)//加载中默认显示图片
                .setFailureDrawableId(R.drawable.loadicon)//加载失败后默认显示图片
                .build();
	}

    /**
     * Replaces only the list reference and sends no change notification, so the RecyclerView
     * redraws only after the caller notifies it.
     */
    public void setproductInfoList(List<GamePropsResult.DataBean> productInfoList){
        this.productInfoList = productInfoList;
    }

    /**
     * Holds views for both sections of the shared layout, although this adapter binds only the
     * props ones.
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

		final GamePropsResult.DataBean recordResult = productInfoList.get(position);

        // Both visibilities are set on every bind, so a holder always shows the props section and
        // never the task section.
        holder.mallTaskLL.setVisibility(View.GONE);
        holder.propsLL.setVisibility(View.VISIBLE);

        // The icon is loaded as a raw bitmap so its pixel size can drive the view size; the icon
        // view's tag holds the current target, so a late result from an earlier bind is ignored.
        final SimpleTarget<Bitmap> iconTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (holder.propsIconIv.getTag() != this) {
                    return;
                }
                // The new size is 1.8 times each side of the bitmap, truncated by the int cast. A
                // 41 by 29 pixel bitmap gives 73.8 and 52.2, so the view becomes 73 by 52.
                int width = resource.getWidth();
                int height = resource.getHeight();
                float rate = 1.8f;
                int afterWidth = (int)(rate * width);
                int afterHeight = (int)(rate * height);
                // The existing LayoutParams are reused and then set again, which makes the view
                // lay itself out at the new size.
                ViewGroup.LayoutParams params = holder.propsIconIv.getLayoutParams();
                params.width = afterWidth;
                params.height = afterHeight;
                holder.propsIconIv.setLayoutParams(params);
                holder.propsIconIv.setImageBitmap(resource);
            }
        };
        // The tag is set before the load starts, so a target from an earlier bind that is still
        // loading fails the check in onResourceReady.
        holder.propsIconIv.setTag(iconTarget);
        Glide.with(context).load(recordResult.getIcon())
                .asBitmap().into(iconTarget);


        holder.propsTitleTv.setText(recordResult.getTitle());
        // The total is shown with a fixed quantity label in front of it.
        holder.propsNumTv.setText("数量："+recordResult.getTotal());
        holder.propsIntroTv.setText(recordResult.getIntro());


        holder.recordTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // The listener is attached only if one is set when this row is bound.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time, so the callback reports that
                    // index until the row is bound again.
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
        // Every prop is shown; unlike the task adapter, the count is not capped.
        return productInfoList.size();
    }



}
