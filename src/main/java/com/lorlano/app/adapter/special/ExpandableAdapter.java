/*
 * Shows a two-level list in which each group row is a shop header (logo, name, phone, address,
 * distance) and each child row is one of its group-buy products, with long product lists folded
 * behind a toggle row. The adapter keeps the caller's list and reads each group's isMore flag on
 * every count and view request, so that flag is the only fold state. Tapping a toggle row flips
 * the flag on the group's bean and calls notifyDataSetChanged, after which the list asks
 * getChildrenCount and getChildView again with the new shape. Groups with fewer than three
 * products are shown flat with no toggle row.
 */
package com.lorlano.app.adapter.special;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.data.special.SpecialNewListResult;
import com.lorlano.app.widgetnew.RippleImageView;

import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Stored as the reference passed in, so the isMore flags set here land on the caller's beans,
     * and any change to the group count needs notifyDataSetChanged.
     */
    private List<SpecialNewListResult.DataBean> mItems;
    private LayoutInflater inflater;
    private Context mContext;

    public ExpandableAdapter(Context context, List<SpecialNewListResult.DataBean> mItems) {
        this.mContext = context;
        this.mItems = mItems;
        inflater = LayoutInflater.from(context);

    }


    public int getGroupCount() {
        return mItems.size();
    }


    /**
     * The count includes the toggle row. With 5 products, folded gives 3 (two products plus the
     * "show others" row at index 2) and unfolded gives 6 (five products plus the collapse row at
     * index 5). With 2 products it returns 2.
     */
    public int getChildrenCount(int groupPosition) {
        int size = mItems.get(groupPosition).getGroupBuyProducts().size();
        if (size >= 3) {
            if (mItems.get(groupPosition).isMore()) {
                size = size + 1;
            } else {
                // When folded, only indices 0 and 1 are products and index 2 becomes the toggle
                // row, so the third product is hidden as well.
                size = 3;
            }

        }
        return size;
    }

    public Object getGroup(int groupPosition) {
        return mItems.get(groupPosition).getName();
    }

    public Object getChild(int groupPosition, int childPosition) {
        return mItems.get(groupPosition).getGroupBuyProducts().get(childPosition).getTitle();
    }

    /**
     * IDs are plain positions and hasStableIds reports false, so the list cannot follow a row by
     * identity across data changes.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    //组
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not used, so each header is
        // rebuilt and its logo goes through a new Glide load.
        View v = inflater.inflate(R.layout.item_expandable, null);
        RippleImageView avareIv = (RippleImageView) v.findViewById(R.id.icon_avare);
        TextView nameTv = (TextView) v.findViewById(R.id.title_tv);
        TextView modelTv = (TextView) v.findViewById(R.id.mobel_tv);
        TextView addressTv = (TextView) v.findViewById(R.id.address_tv);
        TextView distanceTv = (TextView) v.findViewById(R.id.distance_tv);
        Glide.with(mContext)
                .load(mItems.get(groupPosition).getLogo())
                .into(avareIv);
        nameTv.setText(mItems.get(groupPosition).getName());
        modelTv.setText("联系方式：" + mItems.get(groupPosition).getTelephone());
        addressTv.setText(mItems.get(groupPosition).getAddress());
        distanceTv.setText(mItems.get(groupPosition).getDistancekm());
        return v;
    }

    //子
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v;
        TextView priceTv, titmeTv, priceOTv, countTv;
        // This branching must match getChildrenCount. Below three products every index is a real
        // product. Otherwise the toggle index (the product count when unfolded, 2 when folded) is
        // the toggle row and every other index is a product.
        if (mItems.get(groupPosition).getGroupBuyProducts().size() < 3) {
            v = View.inflate(parent.getContext(), R.layout.item_secondary_view, null);
            priceTv = (TextView) v.findViewById(R.id.product_price_tv);
            titmeTv = (TextView) v.findViewById(R.id.product_title_tv);
            priceOTv = (TextView) v.findViewById(R.id.product_o_price_tv);
            countTv = (TextView) v.findViewById(R.id.product_count_tv);
            priceTv.setText("￥" + mItems.get(groupPosition).getGroupBuyProducts().get(childPosition).getPrice());
            titmeTv.setText(mItems.get(groupPosition).getGroupBuyProducts().get(childPosition).getTitle());
            priceOTv.setText("市场价：￥" + mItems.get(groupPosition).getGroupBuyProducts().get(childPosition).getOriginalPrice());
            countTv.setText("已售：" + mItems.get(groupPosition).getGroupBuyProducts().get(childPosition).getTotal());
        } else {
            if (mItems.get(groupPosition).isMore()) {

                // In the unfolded state the last index, which equals the product count, is the
                // collapse row; smaller indices map directly onto products.
                if ((childPosition) == (mItems.get(groupPosition).getGroupBuyProducts().size())) {

                    View v1 = View.inflate(parent.getContext(), R.layout.item_more, null);
                    LinearLayout layout = (LinearLayout) v1.findViewById(R.id.lv);
                    TextView tv = (TextView) v1.findViewById(R.id.tv);
                    ImageView iv = (ImageView) v1.findViewById(R.id.iv_icon);
                    tv.setText("点击收起");
                    iv.setBackgroundResource(R.drawable.sp_g_top);
                    // The row returned is the view found by R.id.lv, and the click listener is
                    // attached to that same view, so tapping the returned row toggles the group.
                    v = layout;
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing the flag makes getChildrenCount return 3 again, so after
                            // the refresh the group shows two products and the expand row.
                            mItems.get(groupPosition).setMore(false);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    v = View.inflate(parent.getContext(), R.layout.item_secondary_view, null);
                    priceTv = (TextView) v.findViewById(R.id.product_price_tv);
                    titmeTv = (TextView) v.findViewById(R.id.product_title_tv);
                    priceOTv = (TextView) v.findViewById(R.id.product_o_price_tv);
                    countTv = (TextView) v.findViewById(R.id.product_count_tv);
                    priceTv.setText("￥" + mItems.get(groupPosition).getGroupBuyProducts().get(childPosition).getPrice());
                    titmeTv.setText(mItems.get(groupPosition).getGroupBuyProducts().get(childPosition).getTitle());
                    priceOTv.setText("市场价：￥" + mItems.get(groupPosition).getGroupBuyProducts().get(childPosition).getOriginalPrice());
                    countTv.setText("已售：" + mItems.get(groupPosition).getGroupBuyProducts().get(childPosition).getTotal());
                }
            } else {
                if (childPosition == 2) {
                    View v1 = View.inflate(parent.getContext(), R.layout.item_more, null);
                    LinearLayout layout = (LinearLayout) v1.findViewById(R.id.lv);
                    TextView tv = (TextView) v1.findViewById(R.id.tv);
                    ImageView iv = (ImageView) v1.findViewById(R.id.iv_icon);
                    // The number in the label counts the products not shown as rows. For example,
                    // 5 products give 3, because only indices 0 and 1 are products when folded.
                    tv.setText("查看其他" + (mItems.get(groupPosition).getGroupBuyProducts().size() - 2) + "个团购");
                    iv.setBackgroundResource(R.drawable.sp_g_buttom);
                    v = layout;
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Setting the flag switches getChildrenCount to the product count plus
                            // one, so the refresh lists every product followed by the collapse
                            // row.
                            mItems.get(groupPosition).setMore(true);
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    v = View.inflate(parent.getContext(), R.layout.item_secondary_view, null);
                    priceTv = (TextView) v.findViewById(R.id.product_price_tv);
                    titmeTv = (TextView) v.findViewById(R.id.product_title_tv);
                    priceOTv = (TextView) v.findViewById(R.id.product_o_price_tv);
                    countTv = (TextView) v.findViewById(R.id.product_count_tv);
                    priceTv.setText("￥" + mItems.get(groupPosition).getGroupBuyProducts().get(childPosition).getPrice());
                    titmeTv.setText(mItems.get(groupPosition).getGroupBuyProducts().get(childPosition).getTitle());
                    priceOTv.setText("市场价：￥" + mItems.get(groupPosition).getGroupBuyProducts().get(childPosition).getOriginalPrice());
                    countTv.setText("已售：" + mItems.get(groupPosition).getGroupBuyProducts().get(childPosition).getTotal());
                }

            }

        }


        return v;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
