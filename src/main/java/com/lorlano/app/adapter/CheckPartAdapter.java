/*
 * Shows a list of CheckPart names as selectable tags, with a red background for checked entries
 * and a gray one otherwise. getView reuses convertView through a tagged ViewHolder and rebinds the
 * text and background for each position. The caller owns the list and its checked flags, so after
 * toggling an entry it must call notifyDataSetChanged for the background to update.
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

public class CheckPartAdapter extends BaseAdapter {
    int deleteIndex=0;
    private LayoutInflater inflater;
    private List<CheckPart> datasList;
    Activity activity;

    public CheckPartAdapter(LayoutInflater layoutInflater, List<CheckPart> datas, Activity activity) {
        inflater = layoutInflater;
        datasList = datas;
        this.activity=activity;
    }

    @Override
    public int getCount() {
        // The list must not be null; count and lookups index it directly.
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
        // A new row is inflated only when the ListView has none to recycle; otherwise the holder
        // is read back from the row's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_check_part, null);
            holder = new ViewHolder();
            holder.contentTv= (TextView) convertView.findViewById(R.id.good_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null name skips setText, so a recycled row keeps the previous entry's name.
        if(goodListData.getCheckName()!=null){
            holder.contentTv.setText(goodListData.getCheckName());
        }
        // Both branches set a background, so a recycled row never keeps the previous entry's
        // checked look.
        if(goodListData.isChecked()){
            holder.contentTv.setBackground(activity.getResources().getDrawable(R.drawable.checkred));
        }else {
            holder.contentTv.setBackground(activity.getResources().getDrawable(R.drawable.checkdgray));
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView goodIV;
        TextView contentTv, priceTV,oldPriceTV;
    }
}
