/*
 * Binds product rows into a RecyclerView, with an optional header image placed ahead of them. The
 * header exists exactly when setData has been given a non-null URL. getItemViewType, getItemCount
 * and onBindViewHolder all test that same condition, so they stay in agreement about the offset of
 * one. Product clicks are reported to the registered listener with the product's index in the
 * list, not the adapter position.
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
import com.lorlano.app.bean.FetchProductRestlt;
import com.lorlano.app.utils.ImageUtils;

import java.util.List;

import org.xutils.image.ImageOptions;

/**
 * Product grid with an optional header image at position 0; product i is shown at adapter position
 * i + 1 when the header is present, otherwise at position i.
 */
public class MallProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type values returned by getItemViewType and checked again in onCreateViewHolder.
     */
    private static final int VIEW_HEADER = 0;
    private static final int BODY_TYPE = 1;
    private OnItemClickLitener mOnItemClickLitener;
    private Context context;
    private List<FetchProductRestlt.DataBean> goodList;
    /**
     * A null value means no header row. Any non-null value, even one of length zero, adds a header
     * row.
     */
    private String headUrl = null;

    public MallProductAdapter(Context context, List<FetchProductRestlt.DataBean> goodList) {
        this.context = context;
        this.goodList = goodList;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // For any other view type, a null holder is returned; getItemViewType only ever produces
        // the two known types.
        if (viewType == VIEW_HEADER) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.item_head_imag, viewGroup, false);
            holder = new HeaderViewHolder(headerView);
        } else if (viewType == BODY_TYPE) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_mall_product, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * Changing the header after the list is shown shifts every product's position by one; the
     * adapter must then be notified of the change.
     */
    public void setData(String Url) {
        this.headUrl = Url;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            // A non-null URL of length zero still keeps the header row, but shows the bundled
            // header background instead of loading an image.
            if (headUrl != null && headUrl.length() > 0) {
                ImageUtils.loadGlideImage((Activity) context,((HeaderViewHolder) holder).headView,headUrl);
            } else {
                ((HeaderViewHolder) holder).headView.setImageResource(R.drawable.cx_mall_head_bg);
            }
        }

        if (holder instanceof ViewHolder) {
            //商品数据列表
            final int index = headUrl != null ? position - 1 : position;
            FetchProductRestlt.DataBean dataBean = goodList.get(index);
            // This xUtils option set is built but never passed on; the product image is loaded by
            // Glide below.
            ImageOptions imageOptionsTemp = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.drawable.loadicon)
                    .setFailureDrawableId(R.drawable.loadicon)
                    .build();
            // With no image URL, the view keeps whatever image the recycled holder last showed.
            if (dataBean.getImgurl() != null) {
                String tempHead = dataBean.getImgurl();
                Glide
                        .with(context)
                        .load(tempHead)
                        .into(((ViewHolder) holder).avatarView);
            }

            ((ViewHolder) holder).titleTv.setText(dataBean.getTitle());
            ((ViewHolder) holder).rebateTv.setText("宠乐宝返" +dataBean.getChonglebao()+"元");
            ((ViewHolder) holder).priceTv.setText("￥"+dataBean.getMarketprice());
            ((ViewHolder) holder).oldprice.setText("￥"+ dataBean.getMemberprice());
            ((ViewHolder) holder).countTv.setText("已售："+dataBean.getCount());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the list index, not the adapter position, and expects a listener to
                    // have been set through setOnItemClickLitener before any row is clicked.
                    mOnItemClickLitener.onItemClick(v,index);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only when a header URL is set.
        return (headUrl != null && position == 0) ? VIEW_HEADER : BODY_TYPE;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // With 4 products and a header URL, the count is 5; without a header URL, it is 4.
        return headUrl != null ? goodList.size() + 1 : goodList.size();
    }

    /**
     * Finds the product row's views once, when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView titleTv;
        TextView rebateTv;
        TextView oldprice;
        TextView priceTv;
        TextView countTv;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.icon_avare);
            titleTv = (TextView) itemView.findViewById(R.id.prouct_name_tv);
            rebateTv = (TextView) itemView.findViewById(R.id.rebate_tv);
            oldprice = (TextView) itemView.findViewById(R.id.vip_priceTv);
            priceTv = (TextView) itemView.findViewById(R.id.priceTv);
            countTv = (TextView) itemView.findViewById(R.id.prouct_count_tv);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView headView;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            headView = (ImageView)itemView.findViewById(R.id.head_bg_iv);
        }
    }

    /**
     * RecyclerView item的监听接口
     */
    public interface OnItemClickLitener {
        void onItemClick(View v, int pos);
    }
}
