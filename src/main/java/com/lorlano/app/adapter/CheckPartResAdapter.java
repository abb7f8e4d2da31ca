/*
 * Lists CheckPart names in a ListView, each with a tick image shown only when the entry is
 * checked. getView recycles rows through a ViewHolder stored in the view tag, then rebinds the
 * name and the tick for the given position. The list and its checked flags belong to the caller,
 * so the caller has to notify the adapter after changing them.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.CheckPart;

import java.util.List;

public class CheckPartResAdapter extends BaseAdapter {
    int deleteIndex = 0;
    private LayoutInflater inflater;
    private List<CheckPart> datasList;
    Activity activity;

    public CheckPartResAdapter(LayoutInflater layoutInflater, List<CheckPart> datas, Activity activity) {
        inflater = layoutInflater;
        datasList = datas;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The list must not be null, because size and get are called on it directly.
        return datasList.size();
    }

    @Override
    public Object getItem(int position) {
        return datasList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CheckPart goodListData = datasList.get(position);
        ViewHolder holder;
        // Only when no recycled row is offered is item_check_res inflated and its two views cached
        // in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_check_res, null);
            holder = new ViewHolder();
            holder.contentTv = (TextView) convertView.findViewById(R.id.good_content);
            holder.checkTv = (ImageView) convertView.findViewById(R.id.checktv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null name leaves the recycled row's earlier text in place.
        if (goodListData.getCheckName() != null) {
            holder.contentTv.setText(goodListData.getCheckName());
        }
        if (goodListData.isChecked()) {
            holder.checkTv.setImageResource(R.drawable.check_true);
        } else {
            // An unchecked entry gets the white color resource as its image, which replaces any
            // tick left on a recycled row.
            holder.checkTv.setImageResource(R.color.white);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView checkTv;
        TextView contentTv;
    }
}
