/*
 * Displays member-day products in a RecyclerView, each with image, title, a promotion line and
 * price. Each row has two tap targets. The number_tv view opens MemberDayDetailsActivity for the
 * product's id. The whole row reports its position to the listener set with setOnItemClickLitener.
 * The context passed in is cast to Activity for that navigation, so it has to be an Activity.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.activity.member.MemberDayDetailsActivity;
import com.lorlano.app.bean.clb.CLBMemberDayReslut;

import java.util.List;

import org.xutils.image.ImageOptions;

public class MemBerDayProductAdapter extends RecyclerView.Adapter<MemBerDayProductAdapter.ViewHolder> {
    private Context context;
    private List<CLBMemberDayReslut.DataBean.ProductsBean> goodList;

    public MemBerDayProductAdapter(Context context, List<CLBMemberDayReslut.DataBean.ProductsBean> goodList) {
        this.context = context;
        this.goodList = goodList;
    }

    @Override
    public MemBerDayProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        MemBerDayProductAdapter.ViewHolder holder;
        // Views are found once here and kept on the holder, so binding only writes values.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_mem_product, parent, false);
        holder = new MemBerDayProductAdapter.ViewHolder(convertView);

        holder.avatarView = (ImageView) convertView.findViewById(R.id.icon_avare);
        holder.titleTv = (TextView) convertView.findViewById(R.id.prouct_name_tv);
        holder.rebateTv = (TextView) convertView.findViewById(R.id.rebate_tv);
        holder.oldprice = (TextView) convertView.findViewById(R.id.vip_priceTv);
        holder.countTv = (TextView) convertView.findViewById(R.id.number_tv);
        convertView.setTag(holder);


        return holder;
    }

    @Override
    public void onBindViewHolder(final MemBerDayProductAdapter.ViewHolder holder, final int position) {
        final CLBMemberDayReslut.DataBean.ProductsBean dataBean = goodList.get(position);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon)
                .build();
        // The image is loaded through Glide only when the product has a URL.
        if (dataBean.getImgurl() != null) {
            String tempHead = dataBean.getImgurl();
            Glide.with(context).load(tempHead).into(holder.avatarView);
        }
        holder.titleTv.setText(dataBean.getTitle());

        // The promotion text is fixed, saying the second item is half price and the third is free.
        // It is the same on every row and does not come from the product data.
        holder.rebateTv.setText("第2件半价、第3件免费");
        // The empty-string prefix turns the price into text, so the CharSequence overload of
        // setText is used.
        holder.oldprice.setText("" + dataBean.getPrice());
        holder.countTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's context to be an Activity. The product id
                // chooses which details screen is opened.
                MemberDayDetailsActivity.gotoActivity((Activity)context, dataBean.getId());
            }
        });
        // The row-wide listener is replaced on every bind, so it carries the current position. A
        // listener must be registered before the first tap reaches it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickLitener.onItemClick(view, position);
            }
        });
    }




    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {

        // Every product in the list is shown, with no cap on the count.
        return goodList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView titleTv;
        TextView rebateTv;
        TextView oldprice;
        TextView priceTv;
        TextView countTv;


        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
