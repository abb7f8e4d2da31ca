/*
 * Lists the users who cut a bargain's price, each row showing the user's avatar, name and the
 * amount cut. The list stays collapsed to its first entry until addItemNum(true) expands it, so
 * getCount and the isShowMore flag together decide how many rows appear.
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
import com.lorlano.app.data.bargain.BargainUsersReslut;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BargainUsersAdapter extends BaseAdapter {

    private Context context;
    private List<BargainUsersReslut.DataBean> bargainReslut;
    /**
     * false shows one row; true shows every entry.
     */
    private boolean isShowMore = false;


    public BargainUsersAdapter(Context context, List<BargainUsersReslut.DataBean> auctionList) {
        this.context = context;
        this.bargainReslut = auctionList;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 rows. Otherwise the list shows 1 row when collapsed and all rows
        // when expanded, e.g. 5 entries show 1 or 5.
        return bargainReslut.size() > 0 ? isShowMore ? bargainReslut.size() : 1 : 0;
    }

    /**
     * Only sets the flag; the row count changes after notifyDataSetChanged makes the list call
     * getCount again.
     */
    public void addItemNum(boolean isShowMore) {
        this.isShowMore = isShowMore;
    }

    @Override
    public Object getItem(int position) {
        return bargainReslut != null ? bargainReslut.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        final BargainUsersReslut.DataBean dataBean = bargainReslut.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bargain_users, null);
            holder = new ViewHolder();
            holder.avatarView = convertView.findViewById(R.id.avatar);
            holder.titleTv = convertView.findViewById(R.id.user_name);
            holder.timeTv = convertView.findViewById(R.id.alias_time_tv);
            holder.priceTv = convertView.findViewById(R.id.person_price_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Built anew for each row; the same placeholder shows while an avatar loads and after a
        // failure.
        ImageOptions imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.loadicon)//加载中默认显示图片
                .setFailureDrawableId(R.drawable.loadicon)//加载失败后默认显示图片
                .build();
        // With no avatar URL, a recycled row keeps the previous user's image.
        if (dataBean.getAvatar() != null) {
            String tempHead = dataBean.getAvatar();
            x.image().bind(holder.avatarView, tempHead, imageOptions);
        }
        holder.titleTv.setText(dataBean.getName() + "");
        // The amount cut is wrapped in text, e.g. a price of 5 shows "砍掉5元".
        holder.priceTv.setText("砍掉" + dataBean.getPrice() + "元");

        return convertView;
    }

    /**
     * Caches the row's child views for recycled rows.
     */
    static class ViewHolder {
        ImageView avatarView;
        TextView titleTv;
        TextView timeTv;
        TextView priceTv;

    }
}
