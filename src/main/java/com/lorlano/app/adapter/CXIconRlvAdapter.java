/*
 * Fills a grid of menu icons; each cell shows an icon loaded with Glide above its title and is
 * sized to a fifth of the screen width. setMenusInfoList swaps the menu list and refreshes the
 * grid at once. A tap on a cell calls the listener from setOnItemClickLitener with the cell and
 * its position. The listener is checked at tap time, so one set after binding still works.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.bean.FetchMenusResult;

import java.util.List;

public class CXIconRlvAdapter extends RecyclerView.Adapter<CXIconRlvAdapter.ViewHolder> {
    private List<FetchMenusResult.DataBean.PagesBean> petInfoList;
    private Context mContext;
    /**
     * Divisor for the cell width; with 5, each cell gets a fifth of the screen width.
     */
    private int columnCount = 5;

    private LayoutInflater inflater;

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemViewLL;
        ImageView avatarView;
        TextView numberTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public CXIconRlvAdapter(Context context, List<FetchMenusResult.DataBean.PagesBean> petList) {
        mContext = context;
        this.petInfoList = petList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Unlike a plain assignment, this also calls notifyDataSetChanged, so the grid rebinds with
     * the new menus.
     */
    public void setMenusInfoList(List<FetchMenusResult.DataBean.PagesBean> petInfoList) {
        this.petInfoList = petInfoList;
        this.notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Passing the parent with attachToRoot false gives the root view layout params made by the
        // RecyclerView's layout manager, without adding the view to the parent yet.
        View convertView = inflater.inflate(R.layout.item_icon_head, viewGroup, false);

        ViewHolder holder = new ViewHolder(convertView);
        holder.itemViewLL = convertView.findViewById(R.id.main_view);
        holder.avatarView = convertView.findViewById(R.id.icon_iv);
        holder.numberTv = convertView.findViewById(R.id.icon_name_tv);
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        FetchMenusResult.DataBean.PagesBean dataBean = petInfoList.get(position);
        Glide.with(mContext).load(dataBean.getIcon()).into(holder.avatarView);
        holder.numberTv.setText(dataBean.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            }
        });

        // each cell takes an equal share of the screen width
        GridLayoutManager.LayoutParams params =
                (GridLayoutManager.LayoutParams) holder.itemViewLL.getLayoutParams();
        // The cast above holds only when main_view is the item root and the list uses a
        // GridLayoutManager. Integer division drops the remainder: a 1080-pixel screen gives 216
        // per cell, and a 1082-pixel screen also gives 216.
        int width = ScreenUtils.getScreenWidth(mContext) / columnCount;
        params.width = width;
        holder.itemViewLL.setLayoutParams(params);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return petInfoList != null ? petInfoList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
