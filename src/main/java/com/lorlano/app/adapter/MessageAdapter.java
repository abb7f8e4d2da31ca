/*
 * Supplies an AdapterView with one row per IMBean from a caller-supplied list, showing the user's
 * avatar as a 130 by 130 circle and the nickname. getCount and getItem treat a null list as empty
 * and an out-of-range position as no item. getView builds its row from getItem, so a position
 * without a bean yields a null view.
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
import com.lorlano.app.bean.IMBean;
import com.lorlano.app.log.LogPrinter;
import com.lorlano.app.utils.ImageUtils;

import java.util.List;

/**
 * 消息数据列表的适配器
 */
public class MessageAdapter extends BaseAdapter {
    private static final String TAG = "MessageAdapter";

    /**
     * Held by reference, not copied, so later changes the caller makes to the list show up after
     * notifyDataSetChanged.
     */
    private List<IMBean> imBeanList;
    private LayoutInflater inflater;

    public MessageAdapter(Context context, List<IMBean> messageList) {
        imBeanList = messageList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imBeanList == null ? 0 : imBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Upper bound is size - 1: with 3 items, position 3 returns null instead of throwing.
        if (imBeanList == null || position < 0 || position > imBeanList.size() - 1) {
            return null;
        }

        return imBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an id follows the position rather than the message
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMBean imBean = (IMBean) getItem(position);
        if (imBean == null) {
            return null;
        }
        View view = null;
        ViewHolder viewHolder;

        // Inflated with no parent, and each call builds a new row and holder rather than reusing
        // convertView.
        view = inflater.inflate(R.layout.msg_list_item, null, false);
        viewHolder = new ViewHolder();
        viewHolder.avatarView = (ImageView) view.findViewById(R.id.logo);
        viewHolder.nicknameView = (TextView) view.findViewById(R.id.title);
        viewHolder.rightTextView = (TextView) view.findViewById(R.id.right_text);
        viewHolder.rightImageView = (ImageView) view.findViewById(R.id.right_image);

        // A bean without a user leaves the avatar and nickname at their layout defaults; a null
        // avatar or nickname is skipped on its own.
        if (imBean.getUser() != null) {
            String avatarUrl = imBean.getUser().getAvatar();
            if (avatarUrl != null) {
                LogPrinter.d(TAG, "avatarUrl:" + avatarUrl);
                viewHolder.avatarView.setTag(avatarUrl);
                ImageUtils.loadCircleImage(imBean.getUser().getAvatar(), viewHolder.avatarView, 130, 130);
            }

            if (imBean.getUser().getNickname() != null) {
                viewHolder.nicknameView.setText(imBean.getUser().getNickname());
            }
        }
        return view;
    }

    private static class ViewHolder {
        ImageView avatarView;
        TextView nicknameView;
        TextView rightTextView;
        ImageView rightImageView;
    }
}
