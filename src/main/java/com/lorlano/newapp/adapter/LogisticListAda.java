/*
 * Binds LoginsticInfo items to rows of item_logistic_list, keeping a ViewHolder in each row's tag
 * and filling in the step text and time. The activity is kept to resolve colour resources, which
 * getView applies by position so the first row stands out.
 */
package com.lorlano.newapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.newapp.entity.logistic.LoginsticInfo;

import java.util.List;

/**
 * Tracking steps of a parcel, newest first: the step text and its time. The newest step is drawn
 * in the theme colour.
 */
public class LogisticListAda extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<LoginsticInfo> datasList;

    public LogisticListAda(Activity activity, LayoutInflater inflater, List<LoginsticInfo> datasList) {
        this.activity = activity;
        this.inflater = inflater;
        this.datasList = datasList;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return datasList == null ? 0 : datasList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_logistic_list, parent, false);
            holder = new ViewHolder();
            holder.context = (TextView) convertView.findViewById(R.id.logistic_context_tv);
            holder.time = (TextView) convertView.findViewById(R.id.logistic_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LoginsticInfo info = datasList.get(position);
        holder.context.setText(info.getContext());
        // The placeholder entry of the screen has no time.
        holder.time.setText(info.getTime() == null ? "" : info.getTime());
        // The colour is reset on every bind; otherwise a recycled row that showed position 0 would
        // keep the theme colour at another position.
        int color = position == 0 ? R.color.theme_color : R.color.gray;
        // getColor turns the resource id into a colour value, which is what setTextColor takes.
        holder.context.setTextColor(activity.getResources().getColor(color));
        return convertView;
    }

    private static class ViewHolder {
        TextView context;
        TextView time;
    }
}
