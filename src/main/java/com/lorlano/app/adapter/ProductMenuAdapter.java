/*
 * Drives the product menu list: each ProductMenu becomes a row with its name, and rows whose check
 * flag is non-zero are highlighted. getCount and getItem guard against a null list and
 * out-of-range positions, and getView reads items only through getItem.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.ProductMenu;

import java.util.List;

import org.xutils.image.ImageOptions;

public class ProductMenuAdapter extends BaseAdapter {
    private Context context;
    private List<ProductMenu> petInfoList;
    private LayoutInflater inflater;
    ImageOptions imageOptions;

    public ProductMenuAdapter(Context context, List<ProductMenu> petInfoList) {
        this.context = context;
        this.petInfoList = petInfoList;
        inflater = LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.petshop_ico)
                .setLoadingDrawableId(R.drawable.petshop_ico)
                .build();
    }

    @Override
    public int getCount() {
        // With no list set, the count is 0 and no rows are requested.
        return petInfoList == null ? 0 : petInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for negative positions or positions at or past the end.
        return (position >= 0 && position < getCount()) ? petInfoList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductMenu petInfo = (ProductMenu) getItem(position);
        if (petInfo != null) {
            ViewHolder holder = null;
            // Only a new row pays for inflating item_goods_product_menu and looking up its views;
            // a recycled row hands back its cached holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_goods_product_menu, null, false);
                holder = new ViewHolder();
                holder.shopNameView = (TextView) convertView.findViewById(R.id.type);
                holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relateLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both colours are set in each branch, so a reused row can't keep the previous item's
            // highlight. Flag 0 gives a white background and dark grey text (0x33 per channel);
            // anything else gives the f3f4 background and red text from rgb(231, 80, 79).
            if (petInfo.getIsCheck() == 0) {
                holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.shopNameView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            } else {
                holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.f3f4));
                holder.shopNameView.setTextColor(Color.rgb(231, 80, 79));
            }
            holder.shopNameView.setText(petInfo.getName());

            return convertView;
        }
        return null;

    }

    /**
     * Caches the row's text view and layout, so every bind after the first avoids findViewById.
     */
    static class ViewHolder {
        TextView shopNameView;
        RelativeLayout relativeLayout;
    }

}
