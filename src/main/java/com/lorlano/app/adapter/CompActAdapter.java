/*
 * A BaseAdapter over a list the caller owns and refills. getCount treats a null list as empty, and
 * getView reuses each row's ViewHolder, so child views are looked up only once per inflated row.
 * Pictures load asynchronously through xUtils with one drawable shown while loading and on
 * failure.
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
import com.lorlano.app.data.ActivityInterposeData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Rows of the activities list: the activity's picture and title.
 */
public class CompActAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ActivityInterposeData> datasList;
    private ImageOptions imageOptions;

    public CompActAdapter(Activity activity, LayoutInflater inflater, List<ActivityInterposeData> list) {
        this.inflater = inflater;
        datasList = list;
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.feed_big)
                .setFailureDrawableId(R.drawable.feed_big)
                .build();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView and getItem are never reached with it.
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
        // A new row is inflated with the parent for layout params but not attached; a recycled row
        // brings its holder back through the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comp_act, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.act_iv);
            holder.title = (TextView) convertView.findViewById(R.id.act_title_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivityInterposeData data = datasList.get(position);
        // The activity's share image is bound here; the placeholder shows while it loads and stays
        // if loading fails.
        x.image().bind(holder.image, data.getImageshare(), imageOptions);
        holder.title.setText(data.getTitle());
        return convertView;
    }

    private static class ViewHolder {
        ImageView image;
        TextView title;
    }
}
