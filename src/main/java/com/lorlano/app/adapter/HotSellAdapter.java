/*
 * Shows a RecyclerView list of goods, one card per GoodListData with a small image, a title, the
 * current price and a struck-through market price. onCreateViewHolder inflates a card and stores
 * its four views in a ViewHolder. onBindViewHolder fills those views from the list entry at the
 * given position and sends taps to the listener set through setOnItemClickLitener. The adapter
 * keeps a reference to the list it was given, so it reads later changes to that list.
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
import com.lorlano.app.data.GoodListData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HotSellAdapter extends RecyclerView.Adapter<HotSellAdapter.ViewHolder> {

    private Context context;
    /**
     * Called from each bound item's click handler with the tapped view and its position.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private List<GoodListData> goodList;

    public HotSellAdapter(Context context, List<GoodListData> goodList) {
        this.context = context;
        this.goodList = goodList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_hotsell_main,null);
        HotSellAdapter.ViewHolder holder = new HotSellAdapter.ViewHolder(convertView);

        holder.avatarView = (ImageView) convertView.findViewById(R.id.roundview_pet);
        holder.titleTv = (TextView) convertView.findViewById(R.id.title);
        holder.oldprice = (TextView) convertView.findViewById(R.id.oldprice);
        holder.priceTv = (TextView) convertView.findViewById(R.id.price);

        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        GoodListData dataBean = goodList.get(position);
        // Image options are rebuilt on every bind. The same loadicon drawable shows while the
        // image loads and when loading fails.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon)
                .build();
        if (dataBean.getImgsmall() != null) {
            String tempHead = dataBean.getImgsmall();
            // xUtils loads the URL asynchronously into the avatar view.
            x.image().bind(holder.avatarView, tempHead,imageOptions);
        }
        // setTextSize(float) takes scaled-pixel (SP) units. The sizes are applied again on each
        // bind.
        holder.titleTv.setTextSize(11);
        holder.priceTv.setTextSize(10);
        holder.oldprice.setTextSize(9);
        holder.titleTv.setText(dataBean.getTitle());
        // Concatenating with an empty string converts the numeric price to text.
        holder.priceTv.setText(""+dataBean.getPrice());
        holder.oldprice.setText("￥" + dataBean.getMarketprice());
        // Draws a line through the market price so it reads as the former price.
        holder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the position captured when this holder was last bound.
                mOnItemClickLitener.onItemClick(v,position);
            }
        });
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter reports zero items.
        return goodList != null ?  goodList.size() : 0;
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
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

}
