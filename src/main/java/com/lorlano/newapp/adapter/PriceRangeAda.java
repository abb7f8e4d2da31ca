/*
 * Shows a list of PriceRange entries as single-text rows for choosing a price filter, with each
 * range's name as the row text. A recycled row keeps its TextView as the view tag, so getView only
 * inflates item_price_range when the list has no row to reuse.
 */
package com.lorlano.newapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.newapp.data.PriceRange;

import java.util.List;

/**
 * Rows of the price filter: one range label per row, e.g. "2000~5000".
 */
public class PriceRangeAda extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PriceRange> rangeList;

    public PriceRangeAda(Activity activity, LayoutInflater inflater, List<PriceRange> rangeList) {
        this.inflater = inflater;
        this.rangeList = rangeList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView and getItem are never reached with it.
        return rangeList == null ? 0 : rangeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the PriceRange itself, so a click handler can read its start and end prices
        // rather than only the label.
        return rangeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_price_range, parent, false);
            nameView = (TextView) convertView.findViewById(R.id.range_name_tv);
            // The TextView itself is the tag, with no holder class, because the row has only one
            // view to look up again.
            convertView.setTag(nameView);
        } else {
            nameView = (TextView) convertView.getTag();
        }
        nameView.setText(rangeList.get(position).getName());
        return convertView;
    }
}
