/*
 * Binds the user's coupons to list rows, reusing recycled rows through a holder kept in each row's
 * tag. The switch type decides the row's text color, both backgrounds and what a tap on the use
 * area does. The type id decides whether the amount shows as a face value or as a rate. The label,
 * range, threshold and validity texts come straight from each record.
 */
package com.lorlano.app.adapter.store.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.coupon.UserCouponListResult;
import com.lorlano.app.utils.T;

import java.util.List;

/**
 * Adapter for the user's own coupons; only rows with switch type 0 report a tap on the use button
 * through the use listener.
 */
public class CXUserCouponListAdapter extends BaseAdapter{

    private Context context;
    /**
     * Held by reference. Null is treated as an empty list by getCount, so getView is never reached
     * with it.
     */
    private List<UserCouponListResult.DataBean> resultList;
    /**
     * Not null-checked, so a null here throws when the use area of a row with switch type 0 is
     * tapped.
     */
    ItemUseClickListener useClickListener;
    public CXUserCouponListAdapter(Context c, List<UserCouponListResult.DataBean> list, ItemUseClickListener useClickListener) {
        context = c;
        resultList = list;
        this.useClickListener =useClickListener;
    }

    @Override
    public int getCount() {
        return resultList != null ? resultList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed Integer 0 when the list is null instead of a record, so callers must
        // check the count before casting.
        return resultList != null ? resultList.get(position) : 0;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        UserCouponListResult.DataBean resultData = resultList.get(position);

        // Only new rows are inflated and looked up. Recycled rows reuse the tagged holder, so each
        // property below has to be reset on every bind.
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.act_user_coupon_list_item, null);
            mHolder = new ViewHolder();

            mHolder.mCouponYuanTv = (TextView) convertView.findViewById(R.id.coupon_yuan_tv);
            mHolder.mCouponFaceTv = (TextView) convertView.findViewById(R.id.coupon_face_tv);
            mHolder.mCouponDisTv = (TextView) convertView.findViewById(R.id.coupon_dis_tv);
            mHolder.mCouponTypeTv = (TextView) convertView.findViewById(R.id.coupon_type_tv);
            mHolder.mUseTypeTv = (TextView) convertView.findViewById(R.id.use_type_tv);
            mHolder.mCouponPriceTv = (TextView) convertView.findViewById(R.id.coupon_price_tv);
            mHolder.mCouponTimeTv = (TextView) convertView.findViewById(R.id.coupon_time_tv);
            mHolder.mCouponNumTv = (TextView) convertView.findViewById(R.id.coupon_num_tv);
            mHolder.mUseTv = (TextView) convertView.findViewById(R.id.coupon_use_tv);
            mHolder.mTopBGLL = (LinearLayout) convertView.findViewById(R.id.coupon_user_item_top_ll);
            mHolder.mSureUseLL = (LinearLayout) convertView.findViewById(R.id.sure_use_ll);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches reset the color, both backgrounds and the click listener, because the row
        // may be recycled from a coupon with the other switch type. Without the reset, an old
        // listener could call use for a coupon in the other state.
        if (resultData.getSwitchType()==0){
            mHolder.mUseTv.setTextColor(context.getResources().getColor(R.color.pet_gules));
            mHolder.mTopBGLL.setBackgroundResource(R.drawable.coupon_user_item_top_bg);
            mHolder.mSureUseLL.setBackgroundResource(R.drawable.coupon_user_item_btm_bg);

            mHolder.mSureUseLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    useClickListener.use(position);
                }
            });
        }else{
            mHolder.mUseTv.setTextColor(context.getResources().getColor(R.color.page_cir));
            mHolder.mTopBGLL.setBackgroundResource(R.drawable.coupon_user_item_top_bg_1);
            mHolder.mSureUseLL.setBackgroundResource(R.drawable.coupon_user_item_btm_bg_1);

            // For a non-zero switch type, the tap only shows a short toast, and the use listener
            // is not called.
            mHolder.mSureUseLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    T.showShort(context,"已经使用过了");
                }
            });
        }

        // Type ids 4, 7 and 9 show the face value with the currency view, while 6, 8 and 10 show
        // the rate with the discount suffix. Unlike the store list, no per-type label is set here.
        // For example, type id 4 with face value 20 shows "20" beside the currency view. Other ids
        // change none of these views.
        if (resultData.getTypeid()==4){
            mHolder.mCouponFaceTv.setText(""+resultData.getFacevalue());
            mHolder.mCouponYuanTv.setVisibility(View.VISIBLE);
            mHolder.mCouponDisTv.setVisibility(View.GONE);
        }else if (resultData.getTypeid()==6){
            mHolder.mCouponFaceTv.setText(""+resultData.getRate());
            mHolder.mCouponYuanTv.setVisibility(View.GONE);
            mHolder.mCouponDisTv.setVisibility(View.VISIBLE);
        }
        else if (resultData.getTypeid()==7){
            mHolder.mCouponFaceTv.setText(""+resultData.getFacevalue());
            mHolder.mCouponYuanTv.setVisibility(View.VISIBLE);
            mHolder.mCouponDisTv.setVisibility(View.GONE);
        }else if (resultData.getTypeid()==8){
            mHolder.mCouponFaceTv.setText(""+resultData.getRate());
            mHolder.mCouponYuanTv.setVisibility(View.GONE);
            mHolder.mCouponDisTv.setVisibility(View.VISIBLE);
        }else if (resultData.getTypeid()==9){
            mHolder.mCouponFaceTv.setText(""+resultData.getFacevalue());
            mHolder.mCouponYuanTv.setVisibility(View.VISIBLE);
            mHolder.mCouponDisTv.setVisibility(View.GONE);
        }else if (resultData.getTypeid()==10){
            mHolder.mCouponFaceTv.setText(""+resultData.getRate());
            mHolder.mCouponYuanTv.setVisibility(View.GONE);
            mHolder.mCouponDisTv.setVisibility(View.VISIBLE);
        }
        // The label and range come from the record's own strings, not from the type id. The
        // threshold is formatted as in the store list, so a target of 50 gives "满50元可用".
        mHolder.mCouponTypeTv.setText(resultData.getUsetype());
        mHolder.mUseTypeTv.setText(resultData.getUserrange());
        mHolder.mCouponPriceTv.setText("满"+resultData.getTarget()+"元可用");
        mHolder.mCouponTimeTv.setText(resultData.getStart_date()+" - "+resultData.getEnd_date());
        return convertView;
    }

    /**
     * Adds views for the use range, the use-button text and the two background areas to the fields
     * of the store row.
     */
    static class ViewHolder {
        TextView mCouponYuanTv;//￥或者满多钱可用
        TextView mCouponFaceTv;//面值或者折扣
        TextView mCouponDisTv;//折
        TextView mCouponTypeTv;//优惠券名字
        TextView mCouponPriceTv;//价格
        TextView mCouponTimeTv;//使用时间范围
        TextView mCouponNumTv;//优惠券数量

        TextView mUseTypeTv;//使用范围 全场通用

        TextView mUseTv;
        LinearLayout mTopBGLL;//上半部分的背景
        LinearLayout mSureUseLL;//去使用

    }

    /**
     * The position is the adapter index into the list passed to the constructor.
     */
    public interface ItemUseClickListener{
        void use(int position);
    }
}
