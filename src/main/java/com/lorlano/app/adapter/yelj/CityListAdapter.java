/*
 * Shows one name per row from a list of CityListData, in list order. getItem returns the element
 * itself, so a click handler can read the picked entry by its position. A null list gives zero
 * rows.
 */
package com.lorlano.app.adapter.yelj;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.CityListData;

import java.util.List;

/**
 * Rows of the province or city picker: one name per row, in the order of the list.
 */
public class CityListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CityListData> cityList;

    public CityListAdapter(LayoutInflater inflater, List<CityListData> cityList, Activity activity) {
        this.inflater = inflater;
        this.cityList = cityList;
    }

    @Override
    public int getCount() {
        return cityList == null ? 0 : cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_list, parent, false);
            nameView = (TextView) convertView.findViewById(R.id.city_name_tv);
            // The row's only text view is stored as the tag, so recycled rows skip findViewById.
            // The view in the layout must stay a TextView or the cast fails when a row is reused.
            convertView.setTag(nameView);
        } else {
            nameView = (TextView) convertView.getTag();
        }
        nameView.setText(cityList.get(position).getCityName());
        return convertView;
    }
}
