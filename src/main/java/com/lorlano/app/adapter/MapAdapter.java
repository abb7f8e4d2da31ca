/*
 * Lists pet shops: each row shows the shop name, address, opening time and distance in km. Row
 * views are recycled through a ViewHolder stored in the view tag. The inflater and list are
 * supplied by the caller, and the list must not be null, because getCount reads its size directly.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.PetShopListData;

import java.util.List;

public class MapAdapter extends BaseAdapter {
    Activity activity;
    private List<PetShopListData> datasList;
    private LayoutInflater inflater;

    public int getCount() {
        return this.datasList.size();
    }

    /**
     * Keeps the caller's list itself, so that list's later contents decide what the next redraw
     * shows.
     */
    public MapAdapter(LayoutInflater inflater, List<PetShopListData> datas,Activity activity) {
        this.inflater = inflater;
        this.datasList = datas;
        this.activity = activity;
    }

    public Object getItem(int position) {
        return this.datasList.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        PetShopListData mapData = datasList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.act_map_item_store,null);
            holder.titleTv = (TextView)convertView.findViewById(R.id.map_title_tv);
            holder.addressTv = (TextView)convertView.findViewById(R.id.map_address_tv);
            holder.timerTv = (TextView)convertView.findViewById(R.id.map_timer_tv);
            holder.distanceTv = (TextView)convertView.findViewById(R.id.map_distance_tv);
            holder.mapDistanceLL = (LinearLayout)convertView.findViewById(R.id.right_map);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        holder.titleTv.setText(mapData.getName());
        holder.addressTv.setText(mapData.getAddress());
        // Concatenating with an empty string turns the opening-time value into text, whatever its
        // type.
        holder.timerTv.setText(""+mapData.getOpentime());
        // The distance is shown as it is, with "km" appended; a value of 1.5 shows "1.5km".
        holder.distanceTv.setText(mapData.getDistance() + "km");
        return convertView;
    }

    /**
     * Holds a row's views so a recycled row skips findViewById.
     */
    static class ViewHolder{
        TextView titleTv;
        TextView addressTv;
        TextView timerTv;
        TextView distanceTv;
        LinearLayout mapDistanceLL;
    }
}
