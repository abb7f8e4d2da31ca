/*
 * A ListView adapter for headline items, where each row shows a published time string, a title,
 * intro text and a logo image loaded with xUtils. getItem guards against a null list and
 * out-of-range positions, and getView relies on that guard, returning no view when no item exists.
 * Rows are inflated once and reused through a ViewHolder stored as the view's tag.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.HeadlineInfo;
import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.List;

import org.xutils.x;

public class HeadlineAdapter extends BaseAdapter
{
    private List<HeadlineInfo> headlineInfoList;

    private LayoutInflater inflater;

    private SimpleDateFormat format;

    BitmapUtils bitmapUtils;

    public HeadlineAdapter(Context context, List<HeadlineInfo> headlineInfoList)
    {
        this.headlineInfoList = headlineInfoList;
        inflater = LayoutInflater.from(context);
        format = new SimpleDateFormat("MM月dd HH:mm");
        bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount()
    {
        return headlineInfoList == null ? 0 : headlineInfoList.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null for a missing list or any index outside 0 to size minus 1; e.g. with 4
        // items, positions -1 and 4 both give null.
        return ((headlineInfoList == null) || (position < 0) ||
                (position > (headlineInfoList.size() - 1))) ?
                null : headlineInfoList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup root)
    {
        // Fetched through getItem so the range checks above apply before any view work.
        HeadlineInfo headlineInfo = (HeadlineInfo)getItem(position);
        if (headlineInfo == null)
        {
            return null;
        }
        ViewHolder viewHolder = null;
        if (itemView == null)
        {
            itemView = inflater.inflate(R.layout.headlineinfo, null, false);
            viewHolder = new ViewHolder();
            viewHolder.timestampView = (TextView) itemView.findViewById(R.id.timestamp1);
            viewHolder.titleView = (TextView) itemView.findViewById(R.id.title_1);
            viewHolder.imageView = (ImageView) itemView.findViewById(R.id.image_view1);
            viewHolder.descriptionView = (TextView) itemView.findViewById(R.id.description);
            itemView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        // Published text is shown exactly as the item stores it.
        String puString = headlineInfo.getPublished();
        viewHolder.timestampView.setText(puString);
        // Intro and title are written only when present.
        if (headlineInfo.getIntro() != null) {
            viewHolder.descriptionView.setText(headlineInfo.getIntro());
        }
        if (headlineInfo.getTitle() != null) {
            viewHolder.titleView.setText(headlineInfo.getTitle());
        }
        // Binds the logo URL with xUtils' default image options, so no placeholder drawable is
        // configured for this image.
        x.image().bind(viewHolder.imageView, headlineInfo.getLogo());
        return itemView;
    }

    private static class ViewHolder
    {
        TextView timestampView;
        TextView titleView;
        ImageView imageView;
        TextView descriptionView;
    }
}
