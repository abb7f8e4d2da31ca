/*
 * Binds shop membership recharge options to rows of item_store_member, one row per option. getView
 * reuses rows through a ViewHolder stored in the view tag. It picks a badge image by membership
 * level, then fills the title, price and four discount lines from the same option.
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
import com.lorlano.app.bean.RechargeOption;

import java.util.List;

/**
 * 商城-店铺会员
 */
public class StoreMemberAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held as given; a null list makes getCount return 0 and getItem return the boxed Integer 0.
     */
    private List<RechargeOption> shopList;

    public StoreMemberAdapter(Context context, List<RechargeOption> resultList) {
        this.context = context;
        this.shopList = resultList;
    }

    @Override
    public int getCount() {
        return shopList != null ? shopList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return shopList != null ? shopList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The option is read before any view is touched; the widget only requests positions below
        // getCount.
        RechargeOption shopData = shopList.get(position);
        ViewHolder viewHolderLevel;
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.item_store_member, null);

            viewHolderLevel = new ViewHolder();
            viewHolderLevel.memberIcon = (ImageView) convertView.findViewById(R.id.member_hj);
            viewHolderLevel.memberTypeTv = (TextView) convertView.findViewById(R.id.member_type);
            viewHolderLevel.memberPriceTv = (TextView) convertView.findViewById(R.id.member_price);

            viewHolderLevel.memberXZTv = (TextView) convertView.findViewById(R.id.member_xz);
            viewHolderLevel.memberMRTv = (TextView) convertView.findViewById(R.id.member_mr);
            viewHolderLevel.memberCPTv = (TextView) convertView.findViewById(R.id.member_cp);
            viewHolderLevel.memberYLTv = (TextView) convertView.findViewById(R.id.member_yl);

            convertView.setTag(viewHolderLevel);
        } else {
            viewHolderLevel = (ViewHolder) convertView.getTag();
        }
        // memlv int 用户vip等级
        if (shopData.getMemlv() == 1) {
            viewHolderLevel.memberIcon.setImageResource(R.drawable.store_gold_member);
            viewHolderLevel.memberTypeTv.setText(shopData.getTitle());
        } else if (shopData.getMemlv() == 2) {
            viewHolderLevel.memberIcon.setImageResource(R.drawable.store_platinum_member);
        } else if (shopData.getMemlv() == 3) {
            viewHolderLevel.memberIcon.setImageResource(R.drawable.store_masonry_member);
        } else if (shopData.getMemlv() == 4) {
            viewHolderLevel.memberIcon.setImageResource(R.drawable.store_supreme_member);
        }

        // xizaorate int 洗澡订单优惠折扣
        // beautyrate int 美容订单优惠折扣
        // productrate int 商品优惠折扣
        // medicalrate int 诊所订单优惠折扣
        viewHolderLevel.memberTypeTv.setText(shopData.getTitle());
        // The title is written after the level branches for every option, whatever its level.
        viewHolderLevel.memberPriceTv.setText("￥" + shopData.getCash());
        // Each discount line appends the rate and then 折. For example, a bath rate of 8 shows
        // 洗澡：8折, and a cash value of 100 shows ￥100.
        viewHolderLevel.memberXZTv.setText("洗澡：" + shopData.getXizaorate() + "折");
        viewHolderLevel.memberMRTv.setText("美容：" + shopData.getBeautyrate() + "折");
        viewHolderLevel.memberCPTv.setText("产品：" + shopData.getProductrate() + "折");
        viewHolderLevel.memberYLTv.setText("医疗：" + shopData.getMedicalrate() + "折");

        return convertView;
    }


    /**
     * One instance per inflated row, kept in the row's tag, holding the badge, title, price and
     * the four discount text views.
     */
    static class ViewHolder {
        ImageView memberIcon;
        TextView memberTypeTv;
        TextView memberPriceTv;
        TextView memberXZTv, memberMRTv, memberCPTv, memberYLTv;
    }
}
