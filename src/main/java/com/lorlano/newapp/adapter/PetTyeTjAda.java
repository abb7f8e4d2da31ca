/*
 * Binds PetTypeData names to rows of item_pet_type_tj, one TextView per row. The TextView is
 * stored as the row's tag, so recycled rows skip the lookup and only get new text.
 */
package com.lorlano.newapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.newapp.entity.PetTypeData;

import java.util.List;

/**
 * Rows of the pet type filter: one type name per row ("不限" first when the screen adds it).
 */
public class PetTyeTjAda extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PetTypeData> typeList;

    public PetTyeTjAda(Activity activity, LayoutInflater inflater, List<PetTypeData> typeList) {
        this.inflater = inflater;
        this.typeList = typeList;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, while getItem and getView read the list directly.
        return typeList == null ? 0 : typeList.size();
    }

    @Override
    public Object getItem(int position) {
        return typeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pet_type_tj, parent, false);
            nameView = (TextView) convertView.findViewById(R.id.type_name_tv);
            convertView.setTag(nameView);
        } else {
            nameView = (TextView) convertView.getTag();
        }
        // The text is set on every bind, so a recycled row never keeps the name from its earlier
        // position.
        nameView.setText(typeList.get(position).getName());
        return convertView;
    }
}
