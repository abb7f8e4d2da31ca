/*
 * Shows hot group-buy products in a RecyclerView. Each bind sets the row background, image, title,
 * current and struck-through original price, group counts and cash reward, and sends taps with the
 * row position to OnItemClickLitener. setData(true) caps the number of rows at three; otherwise
 * every product in the list is shown.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.bean.FetchHotProductResult;

import java.util.List;

public class MyHomeProductAdapter extends RecyclerView.Adapter<MyHomeProductAdapter.ViewHolder> {

    private Context context;
    private List<FetchHotProductResult.DataBean> goodList;
    /**
     * Must be set through setOnItemClickLitener before a row is tapped, since the click handler
     * calls it without a null check.
     */
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * When true, getItemCount caps the row count at three.
     */
    private boolean isType = false;

    public MyHomeProductAdapter(Context context, List<FetchHotProductResult.DataBean> list) {
        this.context=context;
        this.goodList=list;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row gets its layout params from the
        // RecyclerView, which attaches the row itself.
        final View convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_product_my,parent,false);
        ViewHolder holder = new ViewHolder(convertView);
        holder.mainLL = (LinearLayout)convertView.findViewById(R.id.main_ll);
        holder.avatarView = (ImageView) convertView.findViewById(R.id.icon_avare);
        holder.titleTv = (TextView) convertView.findViewById(R.id.prouct_name_tv);
        holder.oldprice = (TextView) convertView.findViewById(R.id.old_price_tv);
        holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
        holder.countTv = (TextView) convertView.findViewById(R.id.gp_number_tv);
        holder.rebateTv = (TextView) convertView.findViewById(R.id.gp_reward_tv);
        convertView.setTag(holder);
        return holder;
    }

    /**
     * Only the flag changes; the new row count takes effect the next time the RecyclerView asks
     * for the count, such as after notifyDataSetChanged.
     */
    public void setData(boolean isType){
        this.isType = isType;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        FetchHotProductResult.DataBean dataBean = goodList.get(position);
        // The background is set again on every bind.
        holder.mainLL.setBackground(context.getResources().getDrawable(R.drawable.shape_evaluate_nor));
        if (dataBean.getImgindex() != null) {
            String tempHead = dataBean.getImgindex();
            Glide.with(context)
                    .load(tempHead)
                    .into(holder.avatarView);
        }
        holder.titleTv.setText(dataBean.getTitle());
        holder.priceTv.setText(""+dataBean.getPrice());
        holder.oldprice.setText("￥"+dataBean.getOriginalPrice());
        holder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Number 10 and total 3 give "10人拼团，3人拼中产品".
        holder.countTv.setText(dataBean.getNumber()+"人拼团，"+dataBean.getTotal()+"人拼中产品");
        // The subtraction comes first left to right, so it runs before the string concatenation;
        // 10 and 3 give "7人奖励" followed by the rebate.
        holder.rebateTv.setText(dataBean.getNumber()-dataBean.getTotal()+"人奖励"+dataBean.getRebate()+"元现金");
        //点击某项
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position the row was bound with.
                mOnItemClickLitener.onItemClick(view,position);
            }

        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        int size = 3;
        if (isType){
            // With isType set, five products give 3 rows and two products give 2.
            size = (goodList.size()<=3)?goodList.size():3;
        }else{
            size = goodList.size();
        }
        return size;
    }

    /**
     * Its fields are filled in onCreateViewHolder, not in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView titleTv;
        TextView priceTv;
        TextView countTv;
        TextView rebateTv;
        TextView oldprice;
        LinearLayout mainLL;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
