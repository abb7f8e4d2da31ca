/*
 * Binds a list of store order records to ListView rows, one inflated item layout per record, and
 * reuses recycled rows through a ViewHolder kept in the view tag. getCount reports zero for a null
 * list, but getView reads the list directly, so it needs a non-null list with more than position
 * entries. Each bind writes the buyer name, phone, pay time, amount and share profit as text. It
 * then picks an order-type label and color from the ship type, and splits ship type 1 further by
 * group-buy state.
 */
package com.lorlano.app.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.analyze.CXAnalyzeOrderListData;

import java.util.List;

public class CXStoreAnalyzeListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so the caller's later edits show up after
     * notifyDataSetChanged.
     */
    private List<CXAnalyzeOrderListData> resultList;
    private Context context;

    public CXStoreAnalyzeListAdapter(Context context,List<CXAnalyzeOrderListData> resultList) {
        this.context = context;
        this.resultList = resultList;
    }

    @Override
    public int getCount() {
        return resultList != null ? resultList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns the boxed Integer 0, not null.
        return resultList != null ? resultList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids shift when records are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        final CXAnalyzeOrderListData resultData = resultList.get(position);
        // A null convertView means there is no recycled row, so the layout is inflated and the
        // view lookups are cached in a ViewHolder; later binds of this row skip findViewById.
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.item_store_analyze_orders_item, null);
            mHolder = new ViewHolder();
            mHolder.childNameTv = (TextView) convertView.findViewById(R.id.stor_order_name_tv);
            mHolder.childPhoneTv = (TextView) convertView.findViewById(R.id.stor_order_iphone_tv);
            mHolder.childTimeTv = (TextView) convertView.findViewById(R.id.stor_order_time_tv);
            mHolder.childPriceTv = (TextView) convertView.findViewById(R.id.stor_order_price_tv);
            mHolder.childTypeTv = (TextView) convertView.findViewById(R.id.stor_order_type_tv);
            mHolder.childStartTv = (TextView) convertView.findViewById(R.id.stor_order_start_tv);
            mHolder.childBtnTv = (TextView) convertView.findViewById(R.id.stor_order_btn_tv);
            convertView.setTag(mHolder);
        }else{
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each bind because a recycled row still shows the previous
        // record's text; the ""+ concatenation turns numbers into text and a null value into the
        // string "null".
        mHolder.childNameTv.setText("收货人："+resultData.getName());
        mHolder.childPhoneTv.setText(""+resultData.getTelephone());
        mHolder.childTimeTv.setText("支付时间："+resultData.getBuytime());
        mHolder.childPriceTv.setText(""+resultData.getPaycount());
        mHolder.childBtnTv.setText(""+resultData.getTuikeprofit());
        // Ship type chooses the label and color. 1 is group buy, refined by gbuystate: 0 in
        // progress, 1 failed, 2 succeeded, anything else completed. 2 to 9 map to service,
        // recharge, spending, pet, medical payment, flash sale, newcomer deal and bargain. Any
        // other value, including 0 or a negative, falls to the mall label. For example, type 1
        // with state 2 gives the success label in pet_gr.
        int type = resultData.getShiptype();
        int gbState = resultData.getGbuystate();
        if (type == 1) {
            if(gbState == 0){
                mHolder.childTypeTv.setText("拼团中");
                mHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_cy));
            }else if(gbState == 1){
                mHolder.childTypeTv.setText("拼团失败");
                mHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.app_bg2));
            }else if(gbState == 2){
                mHolder.childTypeTv.setText("拼团成功");
                mHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_gr));
            }else{
                mHolder.childTypeTv.setText("完成拼团");
                mHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_gr));
            }
        } else if(type == 2){
            // Only the text is set here, so the label keeps whatever color the reused row last
            // had.
            mHolder.childTypeTv.setText("服务");
        } else if(type == 3){
            mHolder.childTypeTv.setText("充值");
            mHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_orange));
        } else if(type == 4){
            mHolder.childTypeTv.setText("消费");
            mHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_orange));
        } else if(type == 5){
            mHolder.childTypeTv.setText("宠物");
            mHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_orange));
        } else if(type == 6){
            mHolder.childTypeTv.setText("医疗支付");
            mHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_orange));
        } else if(type == 7){
            mHolder.childTypeTv.setText("秒杀");
            mHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_orange));
        } else if(type == 8){
            mHolder.childTypeTv.setText("新人惠");
            mHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_orange));
        } else if(type == 9){
            mHolder.childTypeTv.setText("砍价");
            mHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_orange));
        } else {
            mHolder.childTypeTv.setText("商城");
            mHolder.childTypeTv.setTextColor(context.getResources().getColor(R.color.pet_orange));
        }
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter; one instance lives in each row's tag.
     */
    static class ViewHolder {
        TextView childNameTv; //收货人
        TextView childPhoneTv; //电话
        TextView childTimeTv; //时间
        TextView childPriceTv; //价格
        TextView childTypeTv; //订单类型
        TextView childStartTv; //开始
        TextView childBtnTv; //分享收益
    }
}
