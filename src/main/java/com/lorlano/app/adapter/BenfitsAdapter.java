/*
 * Binds benefit offers into a RecyclerView, each item showing an image, a title, the new price and
 * a struck-through original price. onCreateViewHolder inflates the item layout and fills the
 * holder fields once. onBindViewHolder writes one item's data into those fields and sends a tap on
 * the whole item to the listener set through setOnItemClickLitener, with the bound position.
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

import com.lorlano.app.R;
import com.lorlano.app.data.bargain.BenfitsListData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BenfitsAdapter extends RecyclerView.Adapter<BenfitsAdapter.ViewHolder> {

    private List<BenfitsListData.DataBean> auctionList;
    private Context context;

    public BenfitsAdapter(Context context, List<BenfitsListData.DataBean> auctionList) {
        this.context = context;
        this.auctionList = auctionList;
    }


    /**
     * Called on every item tap without a null check, so it has to be set before the user can tap
     * any item.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView titleTv;

        TextView oldprice;
        TextView priceTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_bargain, null);
        BenfitsAdapter.ViewHolder holder = new BenfitsAdapter.ViewHolder(convertView);
        holder.avatarView = convertView.findViewById(R.id.roundview_pet);
        holder.titleTv = convertView.findViewById(R.id.title);
        holder.oldprice = convertView.findViewById(R.id.oldprice);
        holder.priceTv = convertView.findViewById(R.id.price);
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        BenfitsListData.DataBean dataBean = auctionList.get(position);
        // Shows the loading drawable while the image downloads and the same drawable if loading
        // fails; these options are built again on every bind.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon)
                .build();
        if (dataBean.getImgindex() != null) {
            String tempHead = dataBean.getImgindex();
            x.image().bind(holder.avatarView, tempHead, imageOptions);
        }
        // Text sizes are in scaled pixels, the unit TextView.setTextSize uses for a bare number.
        holder.titleTv.setTextSize(12);
        holder.priceTv.setTextSize(10);
        holder.oldprice.setTextSize(9);
        holder.titleTv.setText(dataBean.getTitle());
        holder.priceTv.setText("" + dataBean.getNewprice());
        holder.oldprice.setText("￥" + dataBean.getOriginalprice());
        // Strikes through the original price so it reads as the old price beside the new one.
        holder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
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
        // A null list counts as empty, so no item is bound until a list is supplied.
        return auctionList != null ? auctionList.size() : 0;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
