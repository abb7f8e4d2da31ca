/*
 * Shows the picked pictures in a grid. Every entry except the last is loaded into the row's
 * ImageView through the xUtils image loader, and the last entry always shows the add tile whatever
 * it holds. Because the check is by position, the placeholder must remain the final element
 * whenever the list changes and the adapter is notified.
 */
package com.lorlano.app.adapter.yelj;

import android.content.Context;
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
 * Grid of the pictures picked for a post or record. The screens keep the placeholder "ss" as the
 * last entry of the list; it is shown as the add-picture tile. The other entries are local file
 * paths or, when editing, picture URLs. A null inflater or null options fall back to defaults.
 */
public class PhonePicAdapter extends BaseAdapter {

    private List<String> picList;
    private LayoutInflater inflater;
    private ImageOptions imageOptions;

    public PhonePicAdapter(Context context, LayoutInflater inflater, ImageOptions imageOptions, List<String> picList) {
        this.picList = picList;
        // A null inflater is replaced by one built from the context, so in that case the context
        // must not be null.
        this.inflater = inflater != null ? inflater : LayoutInflater.from(context);
        // The default options show feed_big both while an image loads and when loading fails.
        this.imageOptions = imageOptions != null ? imageOptions : new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.feed_big)
                .setFailureDrawableId(R.drawable.feed_big)
                .build();
    }

    @Override
    public int getCount() {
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
            convertView = inflater.inflate(R.layout.item_phone_pic, parent, false);
            picView = (ImageView) convertView.findViewById(R.id.pic_iv);
            convertView.setTag(picView);
        } else {
            picView = (ImageView) convertView.getTag();
        }
        // A list with one entry shows only the add tile; an empty list produces no rows, so no add
        // tile appears either.
        if (position == picList.size() - 1) {
            // The last entry is the placeholder of the add tile.
            picView.setImageResource(R.drawable.add_pic);
        } else {
            // Local paths and URLs go through the same call, and the options decide which
            // placeholder images are shown.
            x.image().bind(picView, picList.get(position), imageOptions);
        }
        return convertView;
    }
}
