/*
 * Builds one row per topic from a list the caller owns, reusing rows through a tagged ViewHolder
 * with the logo, title and count views. Logos load through xUtils with an avatar drawable as
 * placeholder while loading and on failure. The title is wrapped in # marks and the post count
 * gets a fixed prefix.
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
import com.lorlano.app.data.TagListData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Rows of hot topics: logo, "#title#" and the number of posts discussing it.
 */
public class HotTopicAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<TagListData> topicList;
    private ImageOptions imageOptions;

    public HotTopicAdapter(Context context, LayoutInflater inflater, List<TagListData> topicList) {
        this.inflater = inflater;
        this.topicList = topicList;
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.feed_avatar)
                .setFailureDrawableId(R.drawable.feed_avatar)
                .build();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return topicList == null ? 0 : topicList.size();
    }

    @Override
    public Object getItem(int position) {
        return topicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views stored in the holder; a recycled row gets the holder
        // back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hot_topic, parent, false);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.topic_iv);
            holder.title = (TextView) convertView.findViewById(R.id.topic_title_tv);
            holder.total = (TextView) convertView.findViewById(R.id.topic_total_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TagListData topic = topicList.get(position);
        // Binding is asynchronous, so a recycled row shows the placeholder until this topic's logo
        // arrives.
        x.image().bind(holder.logo, topic.getLogo(), imageOptions);
        // The title is wrapped in # on both sides, for example "cats" becomes "#cats#".
        holder.title.setText("#" + topic.getTitle() + "#");
        // The count follows a fixed prefix and space, for example a total of 12 shows as "讨论 12".
        holder.total.setText("讨论 " + topic.getTotal());
        return convertView;
    }

    private static class ViewHolder {
        ImageView logo;
        TextView title;
        TextView total;
    }
}
