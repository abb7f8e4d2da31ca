/*
 * Feeds a ListView of chat messages, picking a right-aligned layout for sent messages and a
 * left-aligned one for received ones. getView builds a fresh row on every call, fills the
 * timestamp and text, and attaches the caller's click listener to the avatar. Avatars are fetched
 * asynchronously through ImageUtils, scaled to 130 by 130, cut to a circle and cached in the
 * avatars map by URL. Later rows for the same URL then use the cached bitmap at once. The message
 * list is shared by reference, and setIMBeanList only swaps it.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.IMBean;
import com.lorlano.app.bean.User;
import com.lorlano.app.infc.ICallback;
import com.lorlano.app.utils.ImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatSessionAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<IMBean> imBeanList;
    private User user;
    private View.OnClickListener listener;
    /**
     * Circular avatars by their URL, reused for every row of the same user once loaded.
     */
    private Map<String, Bitmap> avatars = new HashMap<String, Bitmap>();

    public ChatSessionAdapter(Context context, List<IMBean> imBeanList, User user, View.OnClickListener listener) {
        this.context = context;
        this.imBeanList = imBeanList;
        this.user = user;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public void setIMBeanList(List<IMBean> imBeanList) {
        this.imBeanList = imBeanList;
    }

    public List<IMBean> getIMBeanList() {
        return imBeanList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return imBeanList == null ? 0 : imBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions and a null list give null instead of throwing; with 3 messages,
        // position 3 or -1 returns null.
        return imBeanList != null && (position >= 0 && position <= imBeanList.size() - 1)
                ? imBeanList.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call inflates a new row, and the holder only groups
        // this row's views for the callback below.
        View view = null;

        IMBean item = (IMBean) getItem(position);

        // A null item gives a null view back to the ListView; items without a user get no avatar.
        if(item != null) {

            // isSend picks the layout: true uses msg_right_item, false uses msg_left_item.
            if(item.isSend()) {
                view = inflater.inflate(R.layout.msg_right_item, null, false);
            } else {
                view = inflater.inflate(R.layout.msg_left_item, null, false);
            }

            final ViewHolder holder = new ViewHolder();

            holder.timestampView = (TextView) view.findViewById(R.id.timestamp);
            holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
            holder.contentView = (TextView) view.findViewById(R.id.content);
            holder.mediaView = (ImageView) view.findViewById(R.id.media);

            // One shared listener serves every avatar, and it receives only the clicked ImageView,
            // with no position attached.
            holder.avatarView.setOnClickListener(listener);

            holder.timestampView.setText(item.getCreated());

            // A message without a user yields a null URL, which finds nothing in the cache and is
            // never loaded, so the layout's default avatar stays.
            final String avatarUrl = item.getUser() != null ? item.getUser().getAvatar() : null;
            if(avatars.get(avatarUrl) != null) {
                holder.avatarView.setImageBitmap(avatars.get(avatarUrl));
            }else {

                if (avatarUrl != null) {
                    // The load finishes later; the callback writes into this row's own holder,
                    // which no other position shares because rows are not recycled.
                    ImageUtils.loadImage(avatarUrl, new ICallback() {
                        @Override
                        public void callback(Object obj) {
                            if (obj != null) {
                                // The bitmap is scaled to 130 by 130 before circle cropping, and
                                // only the cropped result is cached, so every later hit skips both
                                // steps.
                                Bitmap avatar = ImageUtils.createCircleImage(
                                        ImageUtils.getScaleImage((Bitmap) obj,
                                                130, 130));
                                avatars.put(avatarUrl, avatar);
                                holder.avatarView.setImageBitmap(avatar);
                            }
                        }

                        // Failures are ignored and nothing is cached, so the avatar keeps its
                        // layout default and the next getView for that URL tries the load again.
                        @Override
                        public void exceptionHandler(Object obj) {

                        }
                    });
                }
            }

            // A null content leaves the text view showing whatever the inflated layout defines.
            if(item.getContent() != null) {
                holder.contentView.setText(item.getContent());
            }
        }

        return  view;
    }

    private static class ViewHolder {
        TextView timestampView;
        ImageView avatarView;
        TextView contentView;
        ImageView mediaView;
    }
}
