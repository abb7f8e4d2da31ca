/*
 * Renders one placeholder row from ptc_auction_to_item for each auction entry. Binding writes no
 * entry data into the row. It only attaches a click handler that shows a short message through T.
 * The row count follows the list size, with zero for a null list.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.PTCAuctionListData;
import com.lorlano.app.utils.T;

import java.util.List;

public class PTCAuctionToAdapter extends BaseAdapter {
    private Context context;
    private List<PTCAuctionListData.DataBean> auctionList;

    /**
     * The list is kept by reference; its size alone decides how many placeholder rows appear.
     */
    public PTCAuctionToAdapter(Context context, List<PTCAuctionListData.DataBean> auctionList) {
        this.context = context;
        this.auctionList = auctionList;
    }

    @Override
    public int getCount() {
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
        PTCAuctionListData.DataBean bean =auctionList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Only auctionLL is looked up and stored, so the holder's other fields stay null.
            convertView = LayoutInflater.from(context).inflate(R.layout.ptc_auction_to_item, null);
            holder = new ViewHolder();
            holder.auctionLL = (LinearLayout) convertView.findViewById(R.id.auctionLL);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind attaches a new listener whose behaviour does not depend on position, so every
        // row reacts the same way.
        holder.auctionLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                T.showShort(context, "敬请期待");
            }
        });
        return convertView;
    }

    /**
     * Static holder cached on the row's tag; getView fills only auctionLL.
     */
    static class ViewHolder {
        ImageView avatarIv;
        TextView contentTv;
        TextView priceTv;
        LinearLayout auctionLL;
    }

}
