/*
 * Draws each chat conversation row from the datas list held by BaseListAdapter: the peer's avatar
 * and display name, the last message's time, a short preview and an unread badge. The peer is
 * identified by the conversation's toUserId, which ChatService's UserHelper turns into an avatar
 * address and a display name. Tapping the avatar looks the peer up in the local chat database and
 * copies its fields into the app's own User bean to open the profile screen, so the context passed
 * to the constructor must be an Activity.
 */
package com.lorlano.app.adapter.yelj;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.chat.contrib.adapter.BaseListAdapter;
import com.avoscloud.chat.contrib.db.DBMsg;
import com.avoscloud.chat.contrib.entity.Conversation;
import com.avoscloud.chat.contrib.entity.Msg;
import com.avoscloud.chat.contrib.entity.User;
import com.avoscloud.chat.contrib.service.ChatService;
import com.avoscloud.chat.contrib.service.UserHelper;
import com.avoscloud.chat.contrib.ui.view.RoundImageView;
import com.avoscloud.chat.contrib.util.EmotionUtils;
import com.avoscloud.chat.contrib.util.TimeUtils;
import com.lorlano.app.R;
import com.lorlano.app.activity.OtherPersonActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Date;

public class ConversationListAdapter extends BaseListAdapter<Conversation> {
  private LayoutInflater inflater;
  private Context ctx;
  DisplayImageOptions mOptions;

  public ConversationListAdapter(Context context) {
    super(context);
    ctx = context;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    final Conversation item = datas.get(position);

    ViewHolder holder = null;

    if (convertView == null) {
      // Inflating against the parent without attaching gives the row the parent's layout params.
      convertView = inflater.inflate(R.layout.conversation_item, parent, false);
      holder = new ViewHolder();
      holder.recentAvatarView = (RoundImageView) convertView.findViewById(R.id.iv_recent_avatar);
      holder.recentAvatarView.setRectAdius(200.0F);
      holder.recentNameView = (TextView) convertView.findViewById(R.id.recent_time_text);
      holder.recentMsgView = (TextView) convertView.findViewById(R.id.recent_msg_text);
      holder.recentTimeView = (TextView) convertView.findViewById(R.id.recent_teim_text);
      holder.recentUnreadView = (TextView) convertView.findViewById(R.id.recent_unread);

      convertView.setTag(holder);
    }
    else {
      holder = (ViewHolder) convertView.getTag();
    }
    Msg msg = item.getMsg();
    String fromPeerId = item.getToUserId();
    UserHelper userHelper = ChatService.getUserHelper();
    holder.recentAvatarView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The id must parse as an int, or parseInt throws NumberFormatException; if no user is
        // stored for it, the tap does nothing.
        User userClou = DBMsg.getUserById(Integer.parseInt(item.getToUserId()));
        // Only avatar, friendship, nickname, uid and role are copied into the app's User bean
        // before the profile is opened.
        com.lorlano.app.bean.User useTemp = new com.lorlano.app.bean.User();
        if (userClou != null) {
          useTemp.setAvatar(userClou.getAvatar());
          useTemp.setFriendship(userClou.getFriendship());
          useTemp.setNickname(userClou.getNickname());
          useTemp.setUid(userClou.getUid());
          useTemp.setRole(userClou.getRole());
          OtherPersonActivity.gotoActivity((Activity) ctx, useTemp);
        }

      }
    });
    // Without a peer id the default avatar is shown, though the display name is still requested
    // with null.
    if (fromPeerId != null) {
      ChatService.displayAvatar(userHelper.getDisplayAvatarUrl(fromPeerId), holder.recentAvatarView);
    }
    else {
      holder.recentAvatarView.setImageResource(R.drawable.me_avatar);
    }
    holder.recentNameView.setText(userHelper.getDisplayName(fromPeerId));
    // The message timestamp is taken as epoch milliseconds.
    holder.recentTimeView.setText(TimeUtils.getDate(new Date(msg.getTimestamp())));

    int num = item.getUnreadCount();
    // Text messages pass through EmotionUtils.replace before display; image, audio and product
    // messages show their label string in square brackets instead of content.
    if (msg.getType() == Msg.Type.Text || msg.getType() == Msg.Type.TextD) {
      CharSequence spannableString = EmotionUtils.replace(ctx, msg.getContent());
      holder.recentMsgView.setText(spannableString);
    }
    else if (msg.getType() == Msg.Type.Image || msg.getType() == Msg.Type.ImageD) {
      holder.recentMsgView.setText("[" + ctx.getString(R.string.image) + "]");
    }
    else if (msg.getType() == Msg.Type.Audio) {
      holder.recentMsgView.setText("[" + ctx.getString(R.string.audio) + "]");
    }
    else if (msg.getType() == Msg.Type.Product || msg.getType() == Msg.Type.ProductD) {
      holder.recentMsgView.setText("[" + ctx.getString(R.string.productD) + "]");
    }

    // Zero or negative counts hide the badge; 1 to 99 show the number, so 42 shows "42", and
    // anything above, such as 150, shows "99+".
    if (num > 0) {
      if (num > 99) {
        holder.recentUnreadView.setVisibility(View.VISIBLE);
        holder.recentUnreadView.setText("99+");
      }
      else {
        holder.recentUnreadView.setVisibility(View.VISIBLE);
        holder.recentUnreadView.setText("" + num);
      }
    }
    else {
      holder.recentUnreadView.setVisibility(View.GONE);
    }
    return convertView;

  }

  static class ViewHolder {
    RoundImageView recentAvatarView;
    TextView recentMsgView;
    TextView recentNameView;
    TextView recentTimeView;
    TextView recentUnreadView;
  }
}
