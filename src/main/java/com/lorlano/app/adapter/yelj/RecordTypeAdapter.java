/*
 * Lists record types by name from a list of RecTypeData, using the name view itself as the row tag
 * so recycled rows need no lookup. A null list gives no rows, and getItem returns the raw element
 * for a picker to read when a row is clicked.
 */
package com.lorlano.app.adapter.yelj;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.yelj.RecTypeData;

import java.util.List;

/**
 * Rows of the record type picker: one type name per row.
 */
public class RecordTypeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<RecTypeData> dataList;

    public RecordTypeAdapter(LayoutInflater inflater, List<RecTypeData> dataList, Activity activity) {
        this.inflater = inflater;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so there are no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_record_type, parent, false);
            nameView = (TextView) convertView.findViewById(R.id.type_name_tv);
            // The tag holds the view itself rather than a holder, so type_name_tv must stay a
            // TextView for the cast to work when a row is reused.
            convertView.setTag(nameView);
        } else {
            nameView = (TextView) convertView.getTag();
        }
        nameView.setText(dataList.get(position).getName());
        return convertView;
    }
}
