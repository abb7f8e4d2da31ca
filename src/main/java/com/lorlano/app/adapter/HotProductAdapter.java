/*
 * A RecyclerView adapter that shows up to three best-selling products as cards. Each card has an
 * image loaded by Glide, a title, a rebate amount, market and member prices, and a sold count.
 * onCreateViewHolder inflates each card and caches its six child views. onBindViewHolder fills
 * them from the product at that position and wires a click that reports the view and position to
 * the listener from setOnItemClickLitener. That listener has to be set before any card is tapped,
 * since the handler calls it directly.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.bean.FetchProductRestlt;

import java.util.List;

import org.xutils.image.ImageOptions;

/**
 * 爆款adapter
 */

public class HotProductAdapter extends RecyclerView.Adapter<HotProductAdapter.ViewHolder> {

    private OnItemClickLitener mOnItemClickLitener;
    private Context context;
    /**
     * Products read by position; must be non-null because getItemCount reads its size.
     */
    private List<FetchProductRestlt.DataBean> goodList ;

    public HotProductAdapter(Context context, List<FetchProductRestlt.DataBean> goodList ) {
        this.context = context;
        this.goodList = goodList;
    }
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public HotProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the card's layout params come from the
        // RecyclerView.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_hotproduct_main, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        holder.avatarView = (ImageView) convertView.findViewById(R.id.icon_avare);
        holder.titleTv = (TextView) convertView.findViewById(R.id.prouct_name_tv);
        holder.rebateTv = (TextView) convertView.findViewById(R.id.rebate_tv);
        holder.oldprice = (TextView) convertView.findViewById(R.id.vip_priceTv);
        holder.priceTv = (TextView) convertView.findViewById(R.id.priceTv);
        holder.countTv = (TextView) convertView.findViewById(R.id.prouct_count_tv);
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        FetchProductRestlt.DataBean dataBean = goodList.get(position) ;

        ImageOptions imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon)
                .build();

        // Glide loads the small image only when a URL is present.
        if (dataBean.getImgsmall() != null) {
            String tempHead = dataBean.getImgsmall();
            Glide.with(context).load(tempHead).into(holder.avatarView);
        }
        holder.titleTv.setText(dataBean.getTitle());
        // Rebate text wraps the chonglebao amount with a prefix and a yuan suffix.
        holder.rebateTv.setText("宠乐宝返"+dataBean.getChonglebao()+"元");
        // priceTv carries the market price and oldprice the member price.
        holder.priceTv.setText("￥"+dataBean.getMarketprice());
        holder.oldprice.setText("￥"+dataBean.getMemberprice());
        holder.countTv.setText("已售："+dataBean.getCount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is the one captured when this card was bound.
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
        // At most three cards: 5 products show 3, and 2 products show 2.
        return (goodList.size()<=3)?goodList.size():3;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView titleTv;
        TextView rebateTv;
        TextView countTv;
        TextView priceTv;
        TextView oldprice;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
