/*
 * Binds a list of PosterDeta to rows that show a Glide-loaded picture and a title. Unlike the
 * adapters around it, getCount and getItem do not guard the list, so it must be non-null and
 * positions must lie within it.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.data.PosterDeta;

import java.util.List;

public class PosterListAdapter extends BaseAdapter {

    private List<PosterDeta> datasList;
    private LayoutInflater inflater;
    Activity activity ;
    int deleteIndex = 0;


    /**
     * The caller supplies the inflater, and the activity is kept for Glide, which ties each image
     * request to that activity's lifecycle.
     */
    public PosterListAdapter(LayoutInflater inflater, List<PosterDeta> datas, Activity activity) {
        this.inflater = inflater;
        datasList = datas;
        this.activity = activity;
    }

    @Override
    public int getCount() {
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
        PosterDeta posterDeta = datasList.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_poster_list, null);
            viewHolder = new ViewHolder();
            viewHolder.goodIV = (ImageView) convertView.findViewById(R.id.good_pic);
            viewHolder.contentTv = (TextView) convertView.findViewById(R.id.good_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // With a null URL no request is made, so a recycled row keeps the picture it showed
        // before. Otherwise moic_f shows while loading and on failure, and DiskCacheStrategy.ALL
        // caches both the source and the resized image on disk.
        if (posterDeta.getUrl() != null) {
            Glide.with(activity)
                    .load(posterDeta.getUrl())
                    .fitCenter()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.moic_f)
                    .error(R.drawable.moic_f)
                    .into(viewHolder.goodIV);
        }

        // The title is set on every bind, so recycled rows always show the current item's text.
        viewHolder.contentTv.setText(posterDeta.getTitle());

        return convertView;
    }


    static class ViewHolder {
        private ImageView goodIV;
        private TextView contentTv;
    }
}
