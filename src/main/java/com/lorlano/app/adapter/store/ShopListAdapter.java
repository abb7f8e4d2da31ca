/*
 * A ListView adapter that shows one row per shop payment record: customer nickname and mobile, a
 * payment-method label, collector, receivable amount, date and net amount received. Rows reuse
 * recycled views through a holder kept in the view's tag. A null list shows no rows.
 */
package com.lorlano.app.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.ShopListData;
import com.lorlano.app.utils.GetTimeFormat;

import java.io.Serializable;
import java.util.List;

public class ShopListAdapter extends BaseAdapter {
    private Context context;
    private List<ShopListData.DataBeanX.DataBean> shopList;

    public ShopListAdapter(Context context, List<ShopListData.DataBeanX.DataBean> shopList) {
        this.context = context;
        this.shopList = shopList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return shopList != null ? shopList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the Integer 0 instead of an entry. The cast needs each
        // entry to implement Serializable, or it throws ClassCastException.
        return shopList != null ? (Serializable) shopList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        ShopListData.DataBeanX.DataBean shopData = shopList.get(position);
        // Views are inflated and looked up only for a new row. A recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.item_shop_child_orders, null);
            mHolder = new ViewHolder();
            mHolder.childNameTv = (TextView) convertView.findViewById(R.id.child_name_tv);
            mHolder.childPhoneTv = (TextView) convertView.findViewById(R.id.child_phone_tv);
            mHolder.childPayTypeTv = (TextView) convertView.findViewById(R.id.child_pay_type_tv);
            mHolder.childPayNameTv = (TextView) convertView.findViewById(R.id.child_pay_name_tv);
            mHolder.childreceivableTv = (TextView) convertView.findViewById(R.id.child_receivable_pay_tv);
            mHolder.childPayTimeTv = (TextView) convertView.findViewById(R.id.child_pay_time_tv);
            mHolder.childNetPayTv = (TextView) convertView.findViewById(R.id.child_net_pay_tv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        mHolder.childNameTv.setText(shopData.getProfile().getNickname());
        mHolder.childPhoneTv.setText(shopData.getProfile().getMobile()+"");

        String payType="";
        // Codes 0 to 4 each have their own label, and any other value, negative ones included,
        // falls to the last label.
        if (shopData.getPaytype()==0){
            payType="微信支付";
        }else if (shopData.getPaytype()==1){
            payType="支付宝";
        }else if (shopData.getPaytype()==2){
            payType="现金支付";
        }else if (shopData.getPaytype()==3){
            payType="App支付";
        }else if (shopData.getPaytype() == 4) {
            payType = "APP订单";
        } else {
            payType="淘宝订单";
        }
        mHolder.childPayTypeTv.setText(payType);

        // 收费人
        mHolder.childPayNameTv.setText(shopData.getProfile().getNickname());
        // Appending "" turns the amount into text. setText with a plain int would be read as a
        // string resource id instead.
        mHolder.childreceivableTv.setText("应收：" + shopData.getPaycount()+"");
        // 支付时间（服务时间，收费时间）
        mHolder.childPayTimeTv.setText(GetTimeFormat.strToDateDay(shopData.getCreatime()));
        // 实收款
        mHolder.childNetPayTv.setText("实收：" + shopData.getPayment()+"");

        return convertView;
    }


      static class ViewHolder {
        TextView childNameTv, childPhoneTv, childPayTypeTv, childPayNameTv, childreceivableTv,
                childPayTimeTv, childNetPayTv;
    }

}
