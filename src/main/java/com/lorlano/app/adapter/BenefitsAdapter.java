/*
 * Binds a list of benefit offers into reusable rows for a list view; each row shows an image, a
 * title, a struck-through original price, the new price and one action button. getView inflates a
 * row layout only when no recycled view is offered, and keeps its child views in a ViewHolder
 * stored as the view's tag. The item's status chooses the button: status 1 wires it to the buy
 * listener and any other value to the share listener, and both callbacks receive the row position.
 * The list passed to setData replaces the list that getCount, getItem and getView all read.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.data.bargain.BenfitsListData;
import com.lorlano.app.widgetnew.countdown.TimeViewComm1;

import java.util.List;

public class BenefitsAdapter extends BaseAdapter {

    /**
     * Backing list; null is allowed and makes getCount report 0 and getItem return null.
     */
    private List<BenfitsListData.DataBean> bargainData;
    private Context context;
    ItemShareClickListener shareClickListener;
    ItemBuyClickListener buyClickListener;

    public BenefitsAdapter(Context context, List<BenfitsListData.DataBean> bargainData, ItemShareClickListener shareListener, ItemBuyClickListener buyListener) {
        this.context = context;
        this.bargainData = bargainData;
        this.shareClickListener = shareListener;
        this.buyClickListener = buyListener;
    }

    /**
     * Only swaps the list reference, so the rows change on screen once the caller notifies the
     * adapter, for example with notifyDataSetChanged.
     */
    public void setData(List<BenfitsListData.DataBean> bargainData) {
        this.bargainData = bargainData;
    }

    @Override
    public int getCount() {
        return bargainData != null ? bargainData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return bargainData != null ? bargainData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // The modulo maps the position into the list range; because getCount equals the list size,
        // a position such as 3 in a 5-item list stays 3.
        final BenfitsListData.DataBean dataBean = bargainData.get(position % bargainData.size());
        // A new row is inflated and its views looked up only when there is no recycled view;
        // otherwise the holder saved in the tag skips those lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.act_bargain_item, null);
            holder = new ViewHolder();
            holder.avatarIv = convertView.findViewById(R.id.icon_avare);
            holder.contentTv = convertView.findViewById(R.id.ptc_name_tv);
            holder.originalPriceTv = convertView.findViewById(R.id.original_price_tv);
            holder.priceTv = convertView.findViewById(R.id.priceTv);
            holder.priceStartTv = convertView.findViewById(R.id.prive_start_tv);
            holder.commitTv = convertView.findViewById(R.id.commitTv);
            holder.timerLL = convertView.findViewById(R.id.timer_ll);
            holder.timeViewComm = convertView.findViewById(R.id.bargain_timer);
            holder.timerStartTv = convertView.findViewById(R.id.timer_start_tv);
            holder.auctionLL = convertView.findViewById(R.id.auctionLL);
            holder.auctionIcon = convertView.findViewById(R.id.auction_icon);
            holder.auctionTv = convertView.findViewById(R.id.auction_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag is rewritten on every bind, so in a reused row the countdown view's tag always
        // holds the id of the item it shows now.
        holder.timeViewComm.setTag(dataBean.getId());
        // No image load is started when the image path is null.
        if (dataBean.getImgindex() != null) {
            String tempHead = dataBean.getImgindex();
            Glide.with(context).load(tempHead)
                    .fitCenter()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.moic_f)
                    .error(R.drawable.moic_f)
                    .into(holder.avatarIv);
        }
        holder.contentTv.setText("" + dataBean.getTitle());
        holder.originalPriceTv.setText("" + dataBean.getOriginalprice());
        // Draws the original price with a line through it, next to the new price.
        holder.originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.priceStartTv.setText("新人价：");
        holder.priceStartTv.setTextColor(context.getResources().getColor(R.color.pet_cy));
        holder.priceTv.setText(dataBean.getNewprice() + "元");
        // A new click listener is set on every bind, replacing the one left by the previous item
        // in a recycled row, so a tap reports this row's position.
        if (dataBean.getStatus() == 1) {
            holder.commitTv.setText("立即购买");
            holder.commitTv.setBackgroundResource(R.drawable.group_btn_bg);
            holder.commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buyClickListener.buy(position);
                }
            });
        } else {
            holder.commitTv.setText("去分享");
            holder.commitTv.setBackgroundResource(R.drawable.store_group_share);
            holder.commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareClickListener.share(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the row's child views, found once at inflation, so later binds read them from the tag
     * instead of searching the layout again.
     */
    static class ViewHolder {
        ImageView avatarIv;
        TextView contentTv;
        TextView originalPriceTv;
        TextView priceTv;
        TextView priceStartTv;
        TextView commitTv;

        LinearLayout timerLL;
        TimeViewComm1 timeViewComm;
        TextView timerStartTv;
        LinearLayout auctionLL;
        ImageView auctionIcon;
        TextView auctionTv;
    }

    /**
     * Callback supplied by the owner; it receives the tapped row position when the item status is
     * not 1.
     */
    public interface ItemShareClickListener {
        void share(int pos);
    }

    public interface ItemBuyClickListener {
        void buy(int pos);
    }
}
