/*
 * Feeds a menu list of PosterMenu items, each row showing the item name and marking checked
 * entries by colour. Positions outside the list make getItem return null, and getView reuses
 * recycled rows through a holder kept in the row's tag.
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
import com.lorlano.app.data.PosterMenu;

import java.util.List;

public class PosterMenuAdapter extends BaseAdapter {
    private Context context;
    private List<PosterMenu> petInfoList;
    private LayoutInflater inflater;

    public PosterMenuAdapter(Context context, List<PosterMenu> petInfoList) {
        this.context = context;
        this.petInfoList = petInfoList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return petInfoList == null ? 0 : petInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return (position >= 0 && position < getCount()) ? petInfoList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PosterMenu petInfo = (PosterMenu) getItem(position);
        if (petInfo != null) {
            ViewHolder holder = null;
            // Inflation and the two view lookups happen only for a fresh row; recycled rows reuse
            // the holder stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_product_menu_poster, null, false);
                holder = new ViewHolder();
                holder.shopNameView = (TextView) convertView.findViewById(R.id.type);
                holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relateLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each branch sets both the background and the text colour, so recycled rows never
            // carry another item's look. A flag of 0 gives a white background with dark grey text
            // (0x33 on every channel); any other value gives the f3f4 background with red text,
            // rgb(231, 80, 79).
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

    static class ViewHolder {
        TextView shopNameView;
        RelativeLayout relativeLayout;
    }

}
