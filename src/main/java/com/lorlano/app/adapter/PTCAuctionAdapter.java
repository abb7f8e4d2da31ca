/*
 * Fills a ListView with auction items. Each row shows a small image, the title, the price, and a
 * commit button that opens PTCAuctionBiddingActivity for that item's id. getCount and getItem
 * treat a null list as empty. getView looks up its views once per inflated row and keeps them in a
 * ViewHolder stored as the row's tag.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.lorlano.app.activity.ptc.PTCAuctionBiddingActivity;
import com.lorlano.app.data.PTCAuctionListData;

import java.util.List;

public class PTCAuctionAdapter extends BaseAdapter {

    private Context context;
    private List<PTCAuctionListData.DataBean> auctionList;

    public PTCAuctionAdapter(Context context, List<PTCAuctionListData.DataBean> auctionList) {
        this.context = context;
        this.auctionList = auctionList;

    }


    @Override
    public int getCount() {
        // A null list gives a count of 0, so the list shows no rows.
        return auctionList != null ? auctionList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return auctionList != null ? auctionList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The item is read before any view work, so that the click listener below can capture it
        // as a final local.
        final PTCAuctionListData.DataBean dataBean = auctionList.get(position);
        // A new row inflates ptc_auction_item with no parent and caches its views. A recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ptc_auction_item, null);
            viewHolder.avatarIv = (ImageView) convertView.findViewById(R.id.icon_avare);
            viewHolder.contentTv = (TextView) convertView.findViewById(R.id.ptc_name_tv);
            viewHolder.priceTv = (TextView) convertView.findViewById(R.id.priceTv);
            viewHolder.commitTv = (TextView) convertView.findViewById(R.id.commitTv);
            viewHolder.auctionLL = (LinearLayout) convertView.findViewById(R.id.auctionLL);
            viewHolder.auctionIcon = (ImageView) convertView.findViewById(R.id.auction_icon);
            viewHolder.auctionTv = (TextView) convertView.findViewById(R.id.auction_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Glide loads the small image with full disk caching and the same placeholder and error
        // drawable. It is skipped when the URL is null.
        if (dataBean.getImgsmall() != null) {
            String tempHead = dataBean.getImgsmall();
            Glide.with(context).load(tempHead).fitCenter()
                    .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.moic_f).error(R.drawable.moic_f).into(viewHolder.avatarIv);
        }
        // Prefixing with the empty string turns the title, and the price below, into text for
        // setText.
        viewHolder.contentTv.setText("" + dataBean.getTitle());

        viewHolder.priceTv.setText("" + dataBean.getPrice());


        // The listener is replaced on each bind, so a recycled row opens the item it now shows.
        // The context is cast to Activity, so the adapter needs an Activity as its context.
        viewHolder.commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PTCAuctionBiddingActivity.gotoActivity((Activity) context, dataBean.getId());
            }
        });


        return convertView;
    }

    /**
     * Views of one inflated auction row, found once by id and reused through the row's tag.
     */
    static class ViewHolder {
        ImageView avatarIv;
        ImageView auctionIcon;
        TextView contentTv;
        TextView priceTv;
        TextView auctionTv;
        LinearLayout auctionLL;
        TextView commitTv;
    }


}
