/*
 * Feeds a list view with one row per ShopServSellData, showing the item's title on a background
 * chosen by its check flag. The list is held by reference, and getView reads each item through
 * getItem, whose bounds check turns an out-of-range position into null.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.ShopServSellData;

import java.util.List;

import org.xutils.image.ImageOptions;

public class PetShopServiceTypeAdapter extends BaseAdapter {
    private Context context;
    private List<ShopServSellData> petInfoList;
    private LayoutInflater inflater;
    ImageOptions imageOptions;

    public PetShopServiceTypeAdapter(Context context, List<ShopServSellData> petInfoList) {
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
        // A null list counts as empty, so the view asks for no rows rather than failing.
        return petInfoList == null ? 0 : petInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Any position outside 0 to getCount()-1, negatives included, yields null instead of an
        // exception.
        return (position >= 0 && position < getCount()) ? petInfoList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopServSellData petInfo = (ShopServSellData) getItem(position);
        if (petInfo != null) {
            ViewHolder holder = null;
            // A row is inflated only when the list view offers no recycled one; the holder stored
            // as its tag keeps both child views so later binds skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_shop_service_type, null, false);
                holder = new ViewHolder();
                holder.shopNameView = (TextView) convertView.findViewById(R.id.type);
                holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relateLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the background changes here: a flag of 0 uses bg_f8 and any other value uses
            // white. Both branches set it, so a recycled row never keeps the previous item's
            // colour.
            if (petInfo.getIsCheck() == 0) {
                holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_f8));
            } else {
                holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            holder.shopNameView.setText(petInfo.getPtitle());

            return convertView;
        }
        return null;
    }

    static class ViewHolder {
        TextView shopNameView;
        RelativeLayout relativeLayout;
    }

}
