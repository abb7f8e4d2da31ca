/*
 * A ListView adapter for the line items of one shop order. Each row shows an icon chosen by the
 * item's type code, then the title, quantity, unit price, discounted price and amount received.
 * Row views are reused through a holder kept in the view's tag, and a null list shows no rows.
 */
package com.lorlano.app.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.ShopListData;

import java.io.Serializable;
import java.util.List;

public class ShopOrderAdapter extends BaseAdapter {
    private Context context;
    private List<ShopListData.DataBeanX.DataBean.InfosBean> shopList;

    public ShopOrderAdapter(Context context, List<ShopListData.DataBeanX.DataBean.InfosBean> shopList) {
        this.context = context;
        this.shopList = shopList;
    }

    @Override
    public int getCount() {
        return shopList != null ? shopList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the Integer 0. The cast needs InfosBean to implement
        // Serializable, or it throws ClassCastException.
        return shopList != null ? (Serializable) shopList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        ShopListData.DataBeanX.DataBean.InfosBean infosBean = shopList.get(position);
        // Inflation and view lookup happen only for a new row. A recycled row reuses its holder
        // from the tag.
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.item_shop_order, null);
            mHolder = new ViewHolder();
            mHolder.shopTypeIv = (ImageView) convertView.findViewById(R.id.shop_type_iv);
            mHolder.shopNameTv = (TextView) convertView.findViewById(R.id.shop_type_name);
            mHolder.shopNumTv = (TextView) convertView.findViewById(R.id.shop_num_tv);
            mHolder.shopPriceTv = (TextView) convertView.findViewById(R.id.shop_price);
            mHolder.shopDiscountTv = (TextView) convertView.findViewById(R.id.shop_discount_tv);
            mHolder.childreceivableTv = (TextView) convertView.findViewById(R.id.shop_receivable_pay_tv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // 设置图片
        if (infosBean.getType() == 0) {
            mHolder.shopTypeIv.setImageResource(R.drawable.store_puyao);
        } else if (infosBean.getType() == 1) {
            mHolder.shopTypeIv.setImageResource(R.drawable.store_zifei);
        } else if (infosBean.getType() == 2) {
            mHolder.shopTypeIv.setImageResource(R.drawable.store_jiancha);
        } else if (infosBean.getType() == 3) {
            mHolder.shopTypeIv.setImageResource(R.drawable.store_service);
        } else if (infosBean.getType() == 4) {
            mHolder.shopTypeIv.setImageResource(R.drawable.ptc_trs_vaccine);
        } else if (infosBean.getType() == 5) {
            mHolder.shopTypeIv.setImageResource(R.drawable.ptc_trs_anthelmintic);
        } else if (infosBean.getType() == 6) {
            mHolder.shopTypeIv.setImageResource(R.drawable.del_wor);
        } else if (infosBean.getType() == 7) {
            mHolder.shopTypeIv.setImageResource(R.drawable.store_product);
        } else if (infosBean.getType() == 100) {
            mHolder.shopTypeIv.setImageResource(R.drawable.hel_xz);
        } else if (infosBean.getType() == 101) {
            mHolder.shopTypeIv.setImageResource(R.drawable.ptc_trs_mr);
        } else if (infosBean.getType() == 102) {
            mHolder.shopTypeIv.setImageResource(R.drawable.ptc_trs_xiya);
        } else if (infosBean.getType() == 103) {
            mHolder.shopTypeIv.setImageResource(R.drawable.ptc_trs_sterilization);
        } else if (infosBean.getType() == 104) {
            mHolder.shopTypeIv.setImageResource(R.drawable.ptc_trs_tj);
        } else if (infosBean.getType() == 110) {
            mHolder.shopTypeIv.setImageResource(R.drawable.store_fujia);
        } else if (infosBean.getType() == 200) {
            mHolder.shopTypeIv.setImageResource(R.drawable.store_jiyang);
        } else if (infosBean.getType() == 300) {
            mHolder.shopTypeIv.setImageResource(R.drawable.store_chongzhi);
        } else {
            mHolder.shopTypeIv.setImageResource(R.drawable.avatar);
        }
        // 名称
        mHolder.shopNameTv.setText(infosBean.getTitle() + "");
        // 数量
        mHolder.shopNumTv.setText("*" + infosBean.getNumber());
        // 单价
        mHolder.shopPriceTv.setText("单价:" + infosBean.getPrice());
        // 折后价
        mHolder.shopDiscountTv.setText("折后价:" + infosBean.getPayment());
        // 实收
        mHolder.childreceivableTv.setText(infosBean.getPayment() + "");

        return convertView;
    }


      static class ViewHolder {
        ImageView shopTypeIv;
        TextView shopNameTv, shopNumTv, shopPriceTv, shopDiscountTv, childreceivableTv;
    }

}
