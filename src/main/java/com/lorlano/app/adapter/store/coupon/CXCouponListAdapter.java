/*
 * Binds a list of coupon records to the rows of a list view, inflating one row layout per coupon
 * and reusing recycled rows through a holder kept in each row's tag. For each row, the switch type
 * picks the colors and badge shape. The type picks the label, the amount text and which unit view
 * shows. The threshold, validity range and count are then filled in. Taps on a row's delete and
 * share areas go to the two callbacks given to the constructor, along with the row position.
 */
package com.lorlano.app.adapter.store.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.coupon.CXCouponListResult;

import java.io.Serializable;
import java.util.List;

public class CXCouponListAdapter extends BaseAdapter{

    private Context context;
    /**
     * Held by reference, not copied, so later changes by the caller show once the adapter is
     * notified. It may be null, which getCount treats as an empty list.
     */
    private List<CXCouponListResult.DataBean> resultList;

    /**
     * Neither callback is null-checked. The click handlers in getView call them directly, so
     * passing null here throws when that area is tapped.
     */
    ItemDeleteClickListener deleteClickListener;
    ItemShareClickListener shareClickListener;


    public CXCouponListAdapter(Context c, List<CXCouponListResult.DataBean> list,
                               ItemDeleteClickListener deleteClickListener, ItemShareClickListener shareClickListener) {

        context = c;
        resultList = list;
        this.deleteClickListener = deleteClickListener;
        this.shareClickListener =shareClickListener;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getView for a row and the
        // unguarded get there is not reached.
        return resultList != null ? resultList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the boxed Integer 0 instead of a record, so a caller
        // casting the result to DataBean must check the count first.
        return resultList != null ? (Serializable) resultList.get(position) : 0;
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so an id follows the row index, not the coupon.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        CXCouponListResult.DataBean resultData = resultList.get(position);

        // Only a fresh row pays for inflation and the nine lookups. A recycled row gets its views
        // back from the tag, so every property below must be set on each bind or the previous
        // coupon's value stays on screen.
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.act_coupon_list_item, null);
            mHolder = new ViewHolder();

            mHolder.mCouponYuanTv = (TextView) convertView.findViewById(R.id.coupon_yuan_tv);
            mHolder.mCouponFaceTv = (TextView) convertView.findViewById(R.id.coupon_face_tv);
            mHolder.mCouponDisTv = (TextView) convertView.findViewById(R.id.coupon_dis_tv);
            mHolder.mCouponTypeTv = (TextView) convertView.findViewById(R.id.coupon_type_tv);
            mHolder.mCouponPriceTv = (TextView) convertView.findViewById(R.id.coupon_price_tv);
            mHolder.mCouponTimeTv = (TextView) convertView.findViewById(R.id.coupon_time_tv);
            mHolder.mCouponNumTv = (TextView) convertView.findViewById(R.id.coupon_num_tv);
            mHolder.mCouponDeleteLL = (LinearLayout) convertView.findViewById(R.id.coupon_delete_ll);
            mHolder.mCouponShareLL = (LinearLayout) convertView.findViewById(R.id.coupon_share_ll);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Switch type 0 gets the red color and the first badge shape, and any other value gets the
        // alternate pair. Both branches set all four properties, so a recycled row never keeps the
        // other look.
        if (resultData.getSwitchType()==0){
            mHolder.mCouponYuanTv.setTextColor(context.getResources().getColor(R.color.pet_gules));
            mHolder.mCouponFaceTv.setTextColor(context.getResources().getColor(R.color.pet_gules));
            mHolder.mCouponTypeTv.setBackgroundResource(R.drawable.shape_coupon_nor);
            mHolder.mCouponTypeTv.setTextColor(context.getResources().getColor(R.color.pet_gules));
        }else{
            mHolder.mCouponYuanTv.setTextColor(context.getResources().getColor(R.color.pet_co));
            mHolder.mCouponFaceTv.setTextColor(context.getResources().getColor(R.color.pet_co));
            mHolder.mCouponTypeTv.setBackgroundResource(R.drawable.shape_coupon_nor_1);
            mHolder.mCouponTypeTv.setTextColor(context.getResources().getColor(R.color.pet_co));
        }
        // Types 4, 7 and 9 show the face value with the currency view, while types 6, 8 and 10
        // show the rate with the discount suffix instead. For example, type 6 with rate 8 shows
        // "8", hides the currency view and shows the suffix. A type outside these six sets none of
        // these four views.
        if (resultData.getType()==4){
            mHolder.mCouponTypeTv.setText("满减券");
            mHolder.mCouponFaceTv.setText(""+resultData.getFacevalue());
            mHolder.mCouponYuanTv.setVisibility(View.VISIBLE);
            mHolder.mCouponDisTv.setVisibility(View.GONE);
        }else if (resultData.getType()==6){
            mHolder.mCouponTypeTv.setText("产品折扣券");
            mHolder.mCouponFaceTv.setText(""+resultData.getRate());
            mHolder.mCouponYuanTv.setVisibility(View.GONE);
            mHolder.mCouponDisTv.setVisibility(View.VISIBLE);
        }
        else if (resultData.getType()==7){
            mHolder.mCouponTypeTv.setText("医疗券");
            mHolder.mCouponFaceTv.setText(""+resultData.getFacevalue());
            mHolder.mCouponYuanTv.setVisibility(View.VISIBLE);
            mHolder.mCouponDisTv.setVisibility(View.GONE);
        }else if (resultData.getType()==8){
            mHolder.mCouponTypeTv.setText("医疗折扣券");
            mHolder.mCouponFaceTv.setText(""+resultData.getRate());
            mHolder.mCouponYuanTv.setVisibility(View.GONE);
            mHolder.mCouponDisTv.setVisibility(View.VISIBLE);
        }else if (resultData.getType()==9){
            mHolder.mCouponTypeTv.setText("疫苗券");
            mHolder.mCouponFaceTv.setText(""+resultData.getFacevalue());
            mHolder.mCouponYuanTv.setVisibility(View.VISIBLE);
            mHolder.mCouponDisTv.setVisibility(View.GONE);
        }else if (resultData.getType()==10){
            mHolder.mCouponTypeTv.setText("驱虫折扣券");
            mHolder.mCouponFaceTv.setText(""+resultData.getRate());
            mHolder.mCouponYuanTv.setVisibility(View.GONE);
            mHolder.mCouponDisTv.setVisibility(View.VISIBLE);
        }
        // Builds the threshold text, so a target of 100 gives "满100元可用". The time line joins the
        // start and end values with " - ".
        mHolder.mCouponPriceTv.setText("满"+resultData.getTarget()+"元可用");
        mHolder.mCouponTimeTv.setText(resultData.getStarttime()+" - "+resultData.getEndtime());
        mHolder.mCouponNumTv.setText(""+resultData.getNumber());

        // A new listener is set on every bind so that the captured position matches the coupon now
        // shown in this row, not the one it showed before recycling.
        mHolder.mCouponDeleteLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteClickListener.delete(position);
            }
        });

        mHolder.mCouponShareLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareClickListener.share(position);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so that a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView mCouponYuanTv;//￥或者满多钱可用
        TextView mCouponFaceTv;//面值或者折扣
        TextView mCouponDisTv;//折
        TextView mCouponTypeTv;//优惠券名字
        TextView mCouponPriceTv;//价格
        TextView mCouponTimeTv;//使用时间范围
        TextView mCouponNumTv;//优惠券数量

        LinearLayout mCouponDeleteLL;
        LinearLayout mCouponShareLL;
    }

    /**
     * Implemented by the caller. The position is the adapter index, which matches the index in the
     * list passed to the constructor.
     */
    public interface ItemDeleteClickListener{
        void delete(int position);
    }
    public interface ItemShareClickListener{
        void share(int position);
    }
}
