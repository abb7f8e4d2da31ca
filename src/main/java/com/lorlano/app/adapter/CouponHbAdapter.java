/*
 * Shows a coupon list. Each row loads the issuing company's logo with Glide and fills in the
 * company name, use type, expiry date, face value and minimum spend. Row views are found once with
 * findViewById, kept in a holder stored as the row's tag and reused for recycled rows. The
 * CouponHBActivity passed in serves as the context for inflation and for Glide.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.activity.CouponHBActivity;
import com.lorlano.app.data.coupon.CouponListResult;

import java.util.List;

public class CouponHbAdapter extends BaseAdapter {

    private Context context;

    private List<CouponListResult.DataBean> listResult;

    public CouponHbAdapter(CouponHBActivity couponHBActivity, List<CouponListResult.DataBean> couponList) {
        this.context =couponHBActivity;
        this.listResult =couponList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return listResult != null ? listResult.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the Integer 0 rather than a coupon. getCount also reports
        // 0 in that case.
        return listResult != null ? listResult.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The entry is read straight from the list, and getCompany() is dereferenced twice below,
        // so every coupon needs a company.
        CouponListResult.DataBean couponResult = listResult.get(position);

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();

            // The row is inflated without attaching it to a parent; with a null parent the root's
            // layout params are ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_info, null, false);

            holder.couponIconIv = (ImageView) convertView.findViewById(R.id.icon_avare);
            holder.couponNameTv = (TextView) convertView.findViewById(R.id.coupon_name_tv);
            holder.couponTypeTv = (TextView) convertView.findViewById(R.id.coupon_type_tv);
            holder.couponTimeTv = (TextView) convertView.findViewById(R.id.coupon_time_tv);
            holder.couponPriceTv = (TextView) convertView.findViewById(R.id.coupon_price_tv);
            holder.couponOPriceTv = (TextView) convertView.findViewById(R.id.coupon_o_price_tv);
            holder.couponGoUseTv = (TextView) convertView.findViewById(R.id.go_coupon_tv);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // Glide.with(context) ties the load to the activity's lifecycle. Loading into a reused
        // ImageView replaces any earlier request on it, so a recycled row shows the new logo.
        Glide.with(context).load(couponResult.getCompany().getLogo()).into(holder.couponIconIv);

        holder.couponNameTv.setText(couponResult.getCompany().getName());
        holder.couponTypeTv.setText(couponResult.getUsetype());
        // The end date is appended as returned after a fixed expiry prefix.
        holder.couponTimeTv.setText("有效期至："+couponResult.getEnd_date());
        // Appending "" turns the face value into a CharSequence, so setText doesn't treat a number
        // as a resource id.
        holder.couponPriceTv.setText(couponResult.getFacevalue()+"");
        // The minimum spend sits between a fixed prefix and suffix; a target of 100 shows 100
        // between them.
        holder.couponOPriceTv.setText("满"+couponResult.getTarget()+"可用");

        return convertView;
    }

    /**
     * Its private fields are still reachable from CouponHbAdapter because the class is nested
     * there.
     */
    public static class ViewHolder {

        private ImageView couponIconIv;
        private TextView couponNameTv;
        private TextView couponTypeTv;
        private TextView couponTimeTv;
        private TextView couponPriceTv;
        private TextView couponOPriceTv;
        private TextView couponGoUseTv;

    }
}
