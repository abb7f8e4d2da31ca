/*
 * Shows a list of picture addresses as rows of item_pet_det_pic, loading each into the row's
 * ImageView with xUtils and one placeholder for both loading and failure. Instead of a holder
 * object, the ImageView itself is kept as the row's tag.
 */
package com.lorlano.newapp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlano.app.R;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The pet's pictures, one full-width picture per row.
 */
public class PetDetListAda extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> picList;
    private ImageOptions imageOptions;

    public PetDetListAda(Activity activity, LayoutInflater inflater, List<String> picList) {
        this.inflater = inflater;
        this.picList = picList;
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.feed_big)
                .setFailureDrawableId(R.drawable.feed_big)
                .build();
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return picList == null ? 0 : picList.size();
    }

    @Override
    public Object getItem(int position) {
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView picView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pet_det_pic, parent, false);
            picView = (ImageView) convertView.findViewById(R.id.pic_iv);
            convertView.setTag(picView);
        } else {
            picView = (ImageView) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so a reused row always shows the picture for its
        // new position.
        x.image().bind(picView, picList.get(position), imageOptions);
        return convertView;
    }
}
