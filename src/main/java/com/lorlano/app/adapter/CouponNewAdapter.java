/*
 * Feeds a ListView with coupon rows. getView inflates item_coupon_new only when no recycled row is
 * offered, caches its five views in a ViewHolder stored as the row's tag, then restyles and
 * refills them from the CouponNewData at that position. Styling depends only on getIsEnd: 1
 * selects the cop_use background with grey text, and any other value selects cop_nou with black
 * text. The constructor keeps the caller's list reference and reads it on every call, so the
 * caller must call notifyDataSetChanged after changing it.
 */
package com.lorlano.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.CouponNewData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 新优惠1券
 */
public class CouponNewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CouponNewData> datasList;
    /**
     * Used only to reach resources for the row backgrounds and text colours.
     */
    Activity activity;

    @Override
    public int getCount() {
        // There is no null check, so the constructor must receive a non-null list.
        return datasList.size();
    }

    public CouponNewAdapter(Activity activity, LayoutInflater layoutInflater, List<CouponNewData> datas) {
        inflater = layoutInflater;
        datasList = datas;
        this.activity = activity;

    }
    @Override
    public Object getItem(int position) {
        return datasList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the coupon itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the findViewById lookups run
        // once here and later binds reuse the holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_coupon_new, null);
            holder = new ViewHolder();
            holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);//背景
            holder.price = (TextView) convertView.findViewById(R.id.price);//面值
            holder.typename = (TextView) convertView.findViewById(R.id.typename);//优惠券名称
            holder.usetime = (TextView) convertView.findViewById(R.id.usetime);//使用时间
            holder.userange = (TextView) convertView.findViewById(R.id.userange);//适用范围
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the background and every text colour, so a recycled row never keeps
        // the styling of the coupon it showed before.
        if (datasList.get(position).getIsEnd() == 1) {//已使用或过期
            holder.ll_bg.setBackground(activity.getResources().getDrawable(R.drawable.cop_use));
            holder.price.setTextColor(activity.getResources().getColor(R.color.white));
            holder.usetime.setTextColor(activity.getResources().getColor(R.color.app_txt_80));
            holder.typename.setTextColor(activity.getResources().getColor(R.color.app_txt_80));
            holder.userange.setTextColor(activity.getResources().getColor(R.color.app_txt_80));
        } else {
            holder.ll_bg.setBackground(activity.getResources().getDrawable(R.drawable.cop_nou));
            holder.price.setTextColor(activity.getResources().getColor(R.color.white));
            holder.usetime.setTextColor(activity.getResources().getColor(R.color.app_txt_black));
            holder.typename.setTextColor(activity.getResources().getColor(R.color.app_txt_black));
            holder.userange.setTextColor(activity.getResources().getColor(R.color.app_txt_black));
        }
        // Concatenating with an empty string turns the face value into text. If it were an int,
        // this keeps setText(int) from treating it as a resource id.
        holder.price.setText("" + datasList.get(position).getFacevalue());//面值
        holder.typename.setText("" + datasList.get(position).getUsetype());//优惠券名称(品牌券)
        // Start and end are shown exactly as the data returns them, joined by 至, with no
        // formatting applied here.
        holder.usetime.setText("有效期：" + datasList.get(position).getStart_date() + "至" + datasList.get(position).getEnd_date());//使用时间
        holder.userange.setText("适用范围：" + datasList.get(position).getUserrange());//适用范围
        return convertView;
    }

    static class ViewHolder {
        LinearLayout ll_bg;//背景色
        TextView price;//价格
        TextView typename;//优惠券名称
        TextView usetime;//使用时间
        TextView userange;//适用范围
    }

    /**
     * Parses tempTime as epoch milliseconds and formats it as yyyy-MM-dd HH:mm in the default time
     * zone. A non-numeric string makes Long.valueOf throw NumberFormatException.
     */
    @SuppressLint("SimpleDateFormat")
    String getTime(String tempTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long timeTemp = Long.valueOf(tempTime);
        Date date = new Date(timeTemp);
        String realDate = format.format(date);
        return realDate;
    }
}
