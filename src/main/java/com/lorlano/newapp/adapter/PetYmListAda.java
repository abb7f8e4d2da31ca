/*
 * Adapts an array of date strings to a list, one row per entry, numbering rows from 1 and adding
 * the shared label beside each entry's date. getView inflates item_pet_ym only when the list
 * passes no recycled row, and keeps the row's two text views in a ViewHolder set as the row's tag,
 * so reused rows skip findViewById.
 */
package com.lorlano.newapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.app.R;

/**
 * The dates of a pet's vaccinations or dewormings, one per row as "第N次" + label (e.g. "疫苗",
 * "驱虫") and the date.
 */
public class PetYmListAda extends BaseAdapter {

    private LayoutInflater inflater;
    private String[] dates;
    private String label;

    public PetYmListAda(Activity activity, LayoutInflater inflater, String[] dates, String label) {
        this.inflater = inflater;
        this.dates = dates;
        this.label = label;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the list never asks getView for a row; getItem and
        // getView index the array directly and rely on this.
        return dates == null ? 0 : dates.length;
    }

    @Override
    public Object getItem(int position) {
        return dates[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it, which the list does itself.
            convertView = inflater.inflate(R.layout.item_pet_ym, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.ym_name_tv);
            holder.date = (TextView) convertView.findViewById(R.id.ym_date_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position is zero-based, so the first row reads 第1次 plus the label; with label 疫苗,
        // position 2 shows 第3次疫苗.
        holder.name.setText("第" + (position + 1) + "次" + label);
        holder.date.setText(dates[position]);
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView date;
    }
}
