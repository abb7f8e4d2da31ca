/*
 * Shows one ImageView cell per Photo, keeping the ImageView itself as the cell's tag since it is
 * the only child needed. Every getView rebinds both the picture and a new click listener. That way
 * a recycled cell always opens the viewer at its current position rather than the one it was first
 * made for, and the viewer receives the whole list plus the tapped index.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.ShowPicDetailActivity;
import com.lorlano.app.bean.Photo;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Picture grid of a post with two or more photos. Tapping a picture opens the full-screen viewer at
 * that picture; the context must be the Activity showing the grid.
 */
public class FeedPicAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Photo> photos;
    private ImageOptions imageOptions;

    public FeedPicAdapter(Context context, List<Photo> photos) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.photos = photos;
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.feed_big)
                .setFailureDrawableId(R.drawable.feed_big)
                .build();
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView picView;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_feed_pic, parent, false);
            picView = (ImageView) convertView.findViewById(R.id.pic_iv);
            // The tag is the ImageView itself, not a holder object.
            convertView.setTag(picView);
        } else {
            picView = (ImageView) convertView.getTag();
        }
        // The placeholder shows while the photo loads and when loading fails.
        x.image().bind(picView, photos.get(position).getPhoto(), imageOptions);
        // The listener is replaced on every bind because it captures position. For example, a cell
        // first made for photo 0 and reused for photo 4 must open index 4.
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets the full list and the index to start at; the cast requires the
                // context given to the constructor to be an Activity.
                ShowPicDetailActivity.gotoActivity((Activity) mContext, photos, position);
            }
        });
        return convertView;
    }
}
