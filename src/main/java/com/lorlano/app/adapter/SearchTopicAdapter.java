/*
 * Builds one row per topic with a single TextView kept as the row's tag. The isTrue entry shows
 * its title unchanged in the theme colour, while other topics are wrapped in # marks in the dark
 * text colour. Text and colour are both set in each branch, so a recycled row never keeps the
 * other kind's look.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.TagListData;

import java.util.List;

/**
 * Topic search results under the search box. The entry flagged isTrue is the "add new tag" row and
 * is drawn in the theme colour; the others are existing topics.
 */
public class SearchTopicAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<TagListData> topicList;

    public SearchTopicAdapter(Context context, LayoutInflater inflater, List<TagListData> topicList) {
        this.context = context;
        this.inflater = inflater;
        this.topicList = topicList;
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
        TextView titleView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_topic, parent, false);
            titleView = (TextView) convertView.findViewById(R.id.topic_title_tv);
            // The tag is the TextView itself, since it is the row's only bound view.
            convertView.setTag(titleView);
        } else {
            titleView = (TextView) convertView.getTag();
        }
        TagListData topic = topicList.get(position);
        // The isTrue row keeps its title as is, for example "cats" stays "cats", while an existing
        // topic named "cats" shows as "#cats#".
        if (topic.getIsTrue()) {
            titleView.setText(topic.getTitle());
            titleView.setTextColor(context.getResources().getColor(R.color.theme_color));
        } else {
            titleView.setText("#" + topic.getTitle() + "#");
            // The colour is reset here because the row may be recycled from a theme-coloured
            // isTrue row.
            titleView.setTextColor(context.getResources().getColor(R.color.text_dark));
        }
        return convertView;
    }
}
