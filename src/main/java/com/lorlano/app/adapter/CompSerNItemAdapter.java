/*
 * Shows ShopServSellData entries as selectable text rows. Each row puts the entry's title in a
 * TextView and marks selection through the row background. Views are recycled through a holder
 * kept in the row's tag, and each bind logs the position through LogUtil.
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
import com.lorlano.app.utils.LogUtil;

import java.util.List;

import org.xutils.image.ImageOptions;

public class CompSerNItemAdapter extends BaseAdapter {

    private List<ShopServSellData> petInfoList;

    private Context context;

    private LayoutInflater inflater;

    ImageOptions imageOptions;



    public CompSerNItemAdapter(Context context, List<ShopServSellData> petInfoList) {

        this.context = context;
        this.petInfoList = petInfoList;
        this.inflater = LayoutInflater.from(context);
        // The shop icon serves as both the loading and the failure image.
        imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.petshop_ico)
                .setLoadingDrawableId(R.drawable.petshop_ico)
                .build();

    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return petInfoList == null ? 0 : petInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return position < 0 || position >= getCount() ? null : petInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem yields null for a position outside the list, and getView then returns null
        // instead of a row.
        ShopServSellData petInfo = (ShopServSellData) getItem(position);LogUtil.log("size :"+position + ",");
        if (null == petInfo) {
            return null;
        }
        ViewHolder holder;
        if (convertView == null) {

            // The false argument keeps the row from being attached to a parent; with a null parent
            // the root's layout params are ignored.
            convertView = inflater.inflate(R.layout.item_comnitem, null, false);
            holder = new ViewHolder();
            holder.shopNameView = (TextView) convertView.findViewById(R.id.type);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relateLayout);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only isCheck 0 gets the bg_f8 background; any other value, such as 1, gets white. The
        // background is set on every bind, so recycled rows never keep the previous entry's
        // colour.
        if (petInfo.getIsCheck() == 0) {
            holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_f8));
        } else {
            holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        holder.shopNameView.setText(petInfo.getPtitle());
        return convertView;
    }

    static class ViewHolder {

        TextView shopNameView;

        RelativeLayout relativeLayout;
    }

}
