/*
 * Shows the coupons offered at checkout as selectable rows and passes every selection to the
 * caller. A row's look depends on the coupon's type id: fixed-value kinds show a face value with
 * one marker, and rate kinds show a rate with another. A tap on the row or on its checkbox reports
 * the position through ItemClickListener, and the adapter changes no data itself. The checkbox is
 * redrawn from the coupon's checked flag on each bind, so the caller must update that flag and
 * refresh the list for a selection to last.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.FetchCalculteResult;

import java.util.List;

/**
 * @description: 优惠券
 */
public class GoodsPayCouponAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private List<FetchCalculteResult.DataBean.CouponsBean> resultList;

    /**
     * Receives the position of any tap on a row or on its checkbox.
     */
    ItemClickListener iexemptOnItemClick;


    public interface ItemClickListener {

        /**
         * 点击事件
         */
        void onItemClick(int index);



    }

    public GoodsPayCouponAdapter(LayoutInflater inflater, List<FetchCalculteResult.DataBean.CouponsBean> datas, Activity activity, ItemClickListener ichangeSumClick) {
        this.inflater = inflater;
        this.resultList = datas;
        this.activity = activity;
        this.iexemptOnItemClick = ichangeSumClick;

    }


    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Object getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // The list is read directly with no null check, so it must hold an entry at every position
        // below its size.
        final FetchCalculteResult.DataBean.CouponsBean resultData = resultList.get(position);
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pay_coupon_list, null);
            mHolder = new ViewHolder();
            mHolder.mCouponItemRll = (RelativeLayout) convertView.findViewById(R.id.coupon_item_rll);
            mHolder.mCouponMomeyFTv = (TextView) convertView.findViewById(R.id.coupon_momey_f_tv);
            mHolder.mCouponMomeyTv = (TextView) convertView.findViewById(R.id.coupon_momey_tv);
            mHolder.mCouponMomeyDisTv = (TextView) convertView.findViewById(R.id.coupon_momey_dis_tv);
            mHolder.mCouponTimeTv = (TextView) convertView.findViewById(R.id.coupon_time_tv);
            mHolder.mCouponCb = (CheckBox) convertView.findViewById(R.id.coupon_cb);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Types 4, 7 and 9 show the face value with the mCouponMomeyFTv marker visible. Types 6, 8
        // and 10 show the rate with mCouponMomeyDisTv visible instead, so a type-6 coupon with
        // rate 8 shows "8" beside the rate marker. Any other type id sets neither the text nor the
        // visibility, and the row shows what its recycled view last held.
        if (resultData.getTypeid()  == 4) {
            mHolder.mCouponMomeyTv.setText("" + resultData.getFacevalue());
            mHolder.mCouponMomeyFTv.setVisibility(View.VISIBLE);
            mHolder.mCouponMomeyDisTv.setVisibility(View.GONE);

        } else if (resultData.getTypeid()  == 6) {
            mHolder.mCouponMomeyTv.setText("" + resultData.getRate());
            mHolder.mCouponMomeyFTv.setVisibility(View.GONE);
            mHolder.mCouponMomeyDisTv.setVisibility(View.VISIBLE);

        } else if (resultData.getTypeid()  == 7) {
            mHolder.mCouponMomeyTv.setText("" + resultData.getFacevalue());
            mHolder.mCouponMomeyFTv.setVisibility(View.VISIBLE);
            mHolder.mCouponMomeyDisTv.setVisibility(View.GONE);

        } else if (resultData.getTypeid()  == 8) {
            mHolder.mCouponMomeyTv.setText("" + resultData.getRate());
            mHolder.mCouponMomeyFTv.setVisibility(View.GONE);
            mHolder.mCouponMomeyDisTv.setVisibility(View.VISIBLE);

        } else if (resultData.getTypeid()  == 9) {
            mHolder.mCouponMomeyTv.setText("" + resultData.getFacevalue());
            mHolder.mCouponMomeyFTv.setVisibility(View.VISIBLE);
            mHolder.mCouponMomeyDisTv.setVisibility(View.GONE);

        } else if (resultData.getTypeid()  == 10) {
            mHolder.mCouponMomeyTv.setText("" + resultData.getRate());
            mHolder.mCouponMomeyFTv.setVisibility(View.GONE);
            mHolder.mCouponMomeyDisTv.setVisibility(View.VISIBLE);

        }
        mHolder.mCouponTimeTv.setText("有效期至" + resultData.getEnd_date());
        // Listeners are replaced on every bind, so a recycled view reports its current position
        // rather than the one it was first built for.
        mHolder.mCouponItemRll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iexemptOnItemClick.onItemClick(position);
            }
        });

        // The checkbox tap also goes through the callback. Android toggles the checked state on
        // the tap itself, and that state holds until the next bind resets it from Ischecked.
        mHolder.mCouponCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iexemptOnItemClick.onItemClick(position);
            }
        });

        // Setting the checked state in both branches keeps a recycled checkbox from showing
        // another coupon's state.
        if (resultData.Ischecked()) {
            mHolder.mCouponCb.setChecked(true);
        } else {
            mHolder.mCouponCb.setChecked(false);

        }
        return convertView;
    }

    static class ViewHolder {
        TextView mCouponMomeyTv, mCouponMomeyFTv, mCouponMomeyDisTv, mCouponTimeTv;
        CheckBox mCouponCb;
        RelativeLayout mCouponItemRll;


    }
}
