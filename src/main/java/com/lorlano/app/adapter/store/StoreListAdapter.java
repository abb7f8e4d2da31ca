/*
 * Binds a list of mall order records to rows of item_store_orders, one row per record. The list
 * given to the constructor is held as is, so getCount, getItem and getView all read the caller's
 * list. getView reuses rows through a ViewHolder kept in the view tag. It then fills in the
 * receiver, phone, payment time and amount, and maps the numeric order type and the status name to
 * a label and colour.
 */
package com.lorlano.app.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.StoreAPPOrderResult;

import java.util.List;

/**
 * 商城订单
 */
public class StoreListAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null; getCount then reports 0, so the widget never asks getView for a row.
     */
    private List<StoreAPPOrderResult.DataBean> resultList;

    public StoreListAdapter(Context context, List<StoreAPPOrderResult.DataBean> resultList) {
        this.context = context;
        this.resultList = resultList;
    }

    @Override
    public int getCount() {
        return resultList != null ? resultList.size() : 0;
    }

    /**
     * With a null list this returns the boxed Integer 0 rather than a record, so callers casting
     * to DataBean should check getCount first.
     */
    @Override
    public Object getItem(int position) {
        return resultList != null ? resultList.get(position) : 0;
    }

    /**
     * The row position doubles as its id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no null check here, because the widget only requests positions below getCount,
        // which is 0 for a null list.
        StoreAPPOrderResult.DataBean resultData = resultList.get(position);
        ViewHolder viewHolder;

        // New rows are inflated without a parent; reused rows skip the findViewById lookups by
        // reading the holder back from the tag.
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.item_store_orders, null);

            viewHolder = new ViewHolder();
            viewHolder.childNameTv = (TextView) convertView.findViewById(R.id.stor_order_name_tv);
            viewHolder.childPhoneTv = (TextView) convertView.findViewById(R.id.stor_order_iphone_tv);
            viewHolder.childTimeTv = (TextView) convertView.findViewById(R.id.stor_order_time_tv);
            viewHolder.childPriceTv = (TextView) convertView.findViewById(R.id.stor_order_price_tv);
            viewHolder.childTypeTv = (TextView) convertView.findViewById(R.id.stor_order_type_tv);
            viewHolder.childStartTv = (TextView) convertView.findViewById(R.id.stor_order_start_tv);
            viewHolder.childBtnTv = (TextView) convertView.findViewById(R.id.stor_order_btn_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.childNameTv.setText("收货人：" + resultData.getName());
        // Appending an empty string turns the value into a String, so setText gets a CharSequence;
        // a null value shows as the text null.
        viewHolder.childPhoneTv.setText(resultData.getTelephone() + "");
        viewHolder.childTimeTv.setText("支付时间：" + resultData.getBuytime());
        viewHolder.childPriceTv.setText("￥" + resultData.getPayment());

        int type = resultData.getOrdertype();
        int gbState = resultData.getGbuystate();
        // Order type 1 is a group buy whose label comes from gbuystate. Types 2 to 9 have fixed
        // labels, and any other type, such as 0 or 10, falls through to the mall label 商城.
        if (type == 1) {
            // gbuystate int 团购状态 '0是拼团中1拼团失败2拼团成功3完成拼团
            if (gbState == 0) {
                viewHolder.childTypeTv.setText("拼团中");
                viewHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_cy));
            } else if (gbState == 1) {
                viewHolder.childTypeTv.setText("拼团失败");
                viewHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.app_bg2));
            } else if (gbState == 2) {
                viewHolder.childTypeTv.setText("拼团成功");
                viewHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_gr));
            } else {
                viewHolder.childTypeTv.setText("完成拼团");
                viewHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_gr));
            }
        } else if (type == 2) {
            viewHolder.childTypeTv.setText("服务");
        } else if (type == 3) {
            viewHolder.childTypeTv.setText("充值");
            viewHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_orange));
        } else if (type == 4) {
            viewHolder.childTypeTv.setText("消费");
            viewHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_orange));
        } else if (type == 5) {
            viewHolder.childTypeTv.setText("宠物");
            viewHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_orange));
        } else if (type == 6) {
            viewHolder.childTypeTv.setText("医疗支付");
            viewHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_orange));
        } else if (type == 7) {
            viewHolder.childTypeTv.setText("秒杀");
            viewHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_orange));
        } else if (type == 8) {
            viewHolder.childTypeTv.setText("新人惠");
            viewHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_orange));
        } else if (type == 9) {
            viewHolder.childTypeTv.setText("砍价");
            viewHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_orange));
        } else {
            viewHolder.childTypeTv.setText("商城");
            viewHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_orange));
        }

        // The status colour is picked by an exact string match on the status name; both 已完成 and 完成
        // get the completed colour.
        String startName = resultData.getStatename();
        if (startName.equals("待发货")) {
            viewHolder.childStartTv.setTextColor(context.getResources().getColor(R.color.pet_cy));
        } else if (startName.equals("已发货")) {
            viewHolder.childStartTv.setTextColor(context.getResources().getColor(R.color.pet_err));
        } else if (startName.equals("已完成") || startName.equals("完成")) {
            viewHolder.childStartTv.setTextColor(context.getResources().getColor(R.color.pet_gr));
        } else if (startName.equals("已退款")) {
            viewHolder.childStartTv.setTextColor(context.getResources().getColor(R.color.text_66));
        }

        // The status text is written for every record, including names that matched none of the
        // colour branches.
        viewHolder.childStartTv.setText(startName);

        return convertView;
    }


    /**
     * Caches each row's child views so a bind avoids repeated findViewById calls; one instance
     * lives in each inflated row's tag.
     */
    static class ViewHolder {
        TextView childNameTv;
        TextView childPhoneTv;
        TextView childTimeTv;
        TextView childPriceTv;
        TextView childTypeTv;
        TextView childStartTv;
        TextView childBtnTv;
    }
}
