/*
 * Shows auction listings in a list: each row binds one PTCAuctionListData.DataBean's small image,
 * title and price into a recycled row layout. The list is held by reference and can be swapped
 * with setPetInfoList. getCount, getItem and getView all read that list, so a null or empty list
 * yields no rows. Images load asynchronously through xUtils, using one ImageOptions built in the
 * constructor.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.PTCAuctionListData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AuctionSellAda extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<PTCAuctionListData.DataBean> petInfoList;
    /**
     * Built once and reused for every row; the same placeholder shows while an image loads and
     * after a failed load.
     */
    ImageOptions imageOptions;

    public AuctionSellAda(Context context, List<PTCAuctionListData.DataBean> petInfoList) {
        this.context = context;
        this.petInfoList = petInfoList;
        inflater = LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)//加载中默认显示图片
                .setFailureDrawableId(R.drawable.loadicon)//加载失败后默认显示图片
                .build();
    }

    /**
     * Only swaps the reference; the list does not redraw until notifyDataSetChanged is called on
     * the adapter.
     */
    public void setPetInfoList(List<PTCAuctionListData.DataBean> petInfoList) {
        this.petInfoList = petInfoList;
    }

    @Override
    public int getCount() {
        if (petInfoList == null || petInfoList.size() == 0) {
            return 0;
        } else {
            return petInfoList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        Object o = null;
        // Out-of-range positions return null instead of throwing, and so does every position when
        // the list is null or empty.
        if (position >= 0 && position < getCount()) {
            if (position < petInfoList.size())
                o = petInfoList.get(position);
            else { //如果position >= petInfoList.size(),则取余
                int ddsTmp = position % petInfoList.size();
                o = petInfoList.get(ddsTmp);
            }
        }
        return o;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        // A null item leaves view null, so the method returns null for that position.
        final PTCAuctionListData.DataBean petInfo = (PTCAuctionListData.DataBean) getItem(position);
        if (petInfo != null) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_auction_sell, null, false);
                holder = new ViewHolder();
                holder.avatarView = convertView.findViewById(R.id.roundview_pet);
                holder.oldprice = convertView.findViewById(R.id.oldprice);
                holder.priceTv = convertView.findViewById(R.id.price);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // With no image URL, the image view keeps whatever a recycled row last showed.
            if (petInfo.getImgsmall() != null) {
                String tempHead = petInfo.getImgsmall();
                x.image().bind(holder.avatarView, tempHead, imageOptions);
            }

            // Concatenating with an empty string turns a null title into the text "null" rather
            // than failing.
            holder.priceTv.setText("" + petInfo.getTitle());
            // The oldprice view shows the item's price with a suffix, e.g. a price of 12 gives "12
            // ptc".
            holder.oldprice.setText(petInfo.getPrice() + " ptc");
            view = convertView;
        }
        return view;
    }

    static class ViewHolder {
        ImageView avatarView;
        TextView priceTv;
        TextView oldprice;
    }


}
