/*
 * Shows hot products in a RecyclerView using the item_op_group row. Each row has an image sized so
 * that a little over three fit across the screen, the current price, and the original price struck
 * through. A row tap reports the bound position to the listener set through setOnItemClickLitener.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.bean.FetchHotProductResult;

import java.util.List;

import org.xutils.common.util.DensityUtil;

public class OptimizationGoodsAdapter extends RecyclerView.Adapter<OptimizationGoodsAdapter.ViewHolder> {

    private Context context;
    private List<FetchHotProductResult.DataBean> goodList;

    /**
     * Called on every row tap without a null check, so it must be set before a row can be tapped.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public OptimizationGoodsAdapter(Context context, List<FetchHotProductResult.DataBean> goodList) {
        this.context = context;
        this.goodList = goodList;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Subviews are looked up once per created holder. onBindViewHolder then only fills them
        // in.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_op_group, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        holder.avatarView = (ImageView) convertView.findViewById(R.id.roundview_pet);
        holder.priceTv = (TextView) convertView.findViewById(R.id.price);
        holder.oldprice = (TextView) convertView.findViewById(R.id.oldprice);
        convertView.setTag(holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final FetchHotProductResult.DataBean dataBean = goodList.get(position);

        ViewGroup.LayoutParams layoutParams =  holder.avatarView.getLayoutParams();
        // The width is the screen width minus 43dp, divided by 3.2. On a 1080px-wide screen at
        // density 3, 43dp is 129px, so the width is (1080 - 129) / 3.2 = 297.19, cut to 297px.
        layoutParams.width= (int) ((ScreenUtils.getScreenWidth(context)- DensityUtil.dip2px(43))/3.2);
        holder.avatarView.setLayoutParams(layoutParams);
        // Glide loads the product image only when the URL is non-null.
        if (dataBean.getImgindex() != null) {
            String tempHead = dataBean.getImgindex();
            Glide.with(context).load(tempHead).into(holder.avatarView);
        }
        // Adding the empty string turns the numeric price into text for setText.
        holder.priceTv.setText(dataBean.getPrice() + "");
        holder.oldprice.setText("￥"+dataBean.getOriginalPrice());
        // Sets the strike-through flag on the old price's paint at every bind.
        holder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound.
                mOnItemClickLitener.onItemClick(v, position);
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

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView titleTv;
        TextView priceTv;
        TextView oldprice;
        TextView rebateTv;
        TextView countTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
