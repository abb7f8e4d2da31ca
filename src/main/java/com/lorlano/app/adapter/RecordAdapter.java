/*
 * Shows the invitation records from InvitingDatailsData as rows with a round avatar, the nickname
 * and a status line. Avatar images are bound with xUtils, and a holder kept in each row's tag
 * caches the three child views.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.avoscloud.chat.contrib.ui.view.RoundImageView;
import com.lorlano.app.R;
import com.lorlano.app.data.InvitingDatailsData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import org.xutils.x;

public class RecordAdapter extends BaseAdapter {
    private Context mCox;
    private List<InvitingDatailsData.DataBean.RecordsBean> datasList;
    private LayoutInflater inflater;
    private DisplayImageOptions mOptions;


    public RecordAdapter(Context context, List<InvitingDatailsData.DataBean.RecordsBean> datas) {
        mCox = context;
        datasList = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datasList == null ? 0 : datasList.size();
    }

    @Override
    public Object getItem(int position) {
        return (position >= 0 && position < getCount()) ? datasList.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvitingDatailsData.DataBean.RecordsBean item = datasList.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the inflater apply the parent's
            // layout parameters without adding the row to it; the list view attaches the row
            // itself.
            convertView = inflater.inflate(
                    R.layout.act_reccord_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.recentAvatarView = (RoundImageView) convertView.findViewById(R.id.iv_recent_avatar);
            // The corner setting is applied only when the row is created, since the same view
            // instance is reused for later items.
            viewHolder.recentAvatarView.setRectAdius(200);
            viewHolder.recentNameView = (TextView) convertView.findViewById(R.id.recent_time_text);
            viewHolder.recentMsgView = (TextView) convertView.findViewById(R.id.recent_unread_test);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // With a null avatar, the recycled row's previous image is cleared.
        if (item.getAvatar() != null) {
            x.image().bind(viewHolder.recentAvatarView, item.getAvatar());
        } else {
            viewHolder.recentAvatarView.setImageDrawable(null);
        }

        // Concatenating with an empty string turns a null nickname into the text "null" rather
        // than failing.
        viewHolder.recentNameView.setText("" + item.getNickname());
        // A status of 0 reads "purchase succeeded"; any other value reads "completed".
        if (item.getStatus() == 0) {
            viewHolder.recentMsgView.setText("购买成功");
        }else {
            viewHolder.recentMsgView.setText("已完成");
        }
        return convertView;
    }


    static class ViewHolder {
        RoundImageView recentAvatarView;
        TextView recentNameView;
        TextView recentMsgView;
    }
}
