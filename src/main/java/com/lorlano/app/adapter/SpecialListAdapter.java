/*
 * Shows special-price group-buy offers in a list, one row per DataBean, with an image loaded
 * through Glide, the title, the units sold, the current price and the original price struck
 * through. The row's commit button opens GbuyDetailHActivity with the offer's gpid and the value
 * 1. The list passed to the constructor is used by reference, so the host must call
 * notifyDataSetChanged after changing it.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.activity.GbuyDetailHActivity;
import com.lorlano.app.data.special.SpecialGroupListResult;

import java.util.List;

import org.xutils.image.ImageOptions;

/**
 * 特价活动列表
 */

public class SpecialListAdapter extends BaseAdapter {
    /**
     * A circular image option with the avatar drawable for loading and failure, built once in the
     * constructor.
     */
    ImageOptions options;
    Activity activity;
    private int res;

    public SpecialListAdapter(Activity activity, List<SpecialGroupListResult.DataBean> datas) {
        this.datasList = datas;
        this.activity = activity;
        res = res;
        options = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.avatar)
                .setFailureDrawableId(R.drawable.avatar).setCircular(true).build();
    }

    private List<SpecialGroupListResult.DataBean> datasList;

    @Override
    public int getCount() {
        // The list must be non-null, since the count reads its size directly.
        return datasList.size();
    }

    @Override
    public Object getItem(int position) {
        return datasList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SpecialGroupListResult.DataBean specialData = datasList.get(position);

        final SpecialListAdapter.ViewHolder holder;
        // Every row uses the same layout and always sets its tag, so a non-null convertView can
        // safely be cast back to its holder.
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_special_list, null);

            holder = new SpecialListAdapter.ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.icon_avare);
            holder.title = (TextView) convertView.findViewById(R.id.special_name_tv);
            holder.member = (TextView) convertView.findViewById(R.id.assist_num_tv);
            holder.discount = (TextView) convertView.findViewById(R.id.insect_discount_tv);
            holder.city = (TextView) convertView.findViewById(R.id.city_tv);
            holder.priceLL = (LinearLayout) convertView.findViewById(R.id.price_ll);
            holder.specialNumTv = (TextView) convertView.findViewById(R.id.special_num_tv);
            holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
            holder.oldPriceTv = (TextView) convertView.findViewById(R.id.price_o_tv);
            holder.distanceTv = (TextView) convertView.findViewById(R.id.distance_tv);
            holder.commitTv = (TextView) convertView.findViewById(R.id.commitTv);
            convertView.setTag(holder);
        } else {
            holder = (SpecialListAdapter.ViewHolder) convertView.getTag();
        }

        // Glide is bound to the activity, so image loads follow that activity's lifecycle.
        Glide.with(activity).load(specialData.getImgindex()).into(holder.imageView);

        holder.title.setText(specialData.getTitle());
        holder.discount.setText("已售：" + specialData.getTotal());
        holder.priceTv.setText("￥" + specialData.getPrice());
        holder.oldPriceTv.setText("￥" + specialData.getOriginalprice());
        //添加中划线
        holder.oldPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The listener is reset on each bind so the captured specialData is this row's offer, not
        // one from an earlier use of the recycled view.
        holder.commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GbuyDetailHActivity.gotoActivity(activity, specialData.getGpid(), 1);
            }
        });
        return convertView;

    }

    /**
     * Holds the row's views; city, member, distanceTv, specialNumTv and priceLL are looked up but
     * not filled in getView.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView title, city, member, discount, distanceTv, priceTv, specialNumTv, oldPriceTv, commitTv;
        LinearLayout priceLL;
    }
}
