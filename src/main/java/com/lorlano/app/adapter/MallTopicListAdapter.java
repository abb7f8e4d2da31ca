/*
 * Shows a feed of topic posts: an optional title, the author's round avatar and nickname, the
 * first attached photo, and like and comment counts. The post text is turned into a
 * SpannableString in which each occurrence of "#topic title#", for every topic linked to the post,
 * becomes a blue link without underline. Tapping a link opens TagListActivity with the topic
 * title, the surrounding '#' characters removed. The context must be an Activity, because both the
 * link clicks and the navigation cast it.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.activity.TagListActivity;
import com.lorlano.app.bean.FetchTopicListResult;
import com.lorlano.app.widgetnew.GlideCircleTransform;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MallTopicListAdapter extends BaseAdapter {
    private Context context;
    private List<FetchTopicListResult.DataBean.FeedsBean> listData;

    public MallTopicListAdapter(Context context, List<FetchTopicListResult.DataBean.FeedsBean> listStr) {
        this.context = context;
        this.listData = listStr;
    }

    @Override
    public int getCount() {
        // A null feed list is treated as empty.
        return this.listData != null ? this.listData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.listData != null ? (FetchTopicListResult.DataBean.FeedsBean) this.listData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Assumes a non-null list; getCount returns 0 for a null list, so no row is asked for
        // then.
        FetchTopicListResult.DataBean.FeedsBean feedsBean = (FetchTopicListResult.DataBean.FeedsBean) this.listData.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.fragment_discuss_mall_item, null);
            holder.titleTv = (TextView) convertView.findViewById(R.id.topicTitle_tv);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.editorTv = (TextView) convertView.findViewById(R.id.editor);
            holder.topicMsgTv = (TextView) convertView.findViewById(R.id.topicMsg_tv);
            holder.peituIv = (ImageView) convertView.findViewById(R.id.peitu_image);
            holder.zanTv = (TextView) convertView.findViewById(R.id.zan_tv);
            holder.pinglunTv = (TextView) convertView.findViewById(R.id.pinglun_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The title is shown only when pid is non-zero; otherwise it is hidden, which also clears
        // any title left in a recycled row.
        if (feedsBean.getPid() != 0) {
            holder.titleTv.setText("" + feedsBean.getTitle());
            holder.titleTv.setVisibility(View.VISIBLE);
        } else {
            holder.titleTv.setVisibility(View.GONE);
        }
        // Posts without a user show the fixed feed avatar and an empty nickname.
        if (feedsBean.getUser() != null) {
            Glide.with(this.context)
                    .load(feedsBean.getUser().getAvatar())
                    .fitCenter()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.moic_f)
                    .error(R.drawable.moic_f)
                    .transform(new GlideCircleTransform(this.context))
                    .into(holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.feed_avatar);
        }
        holder.editorTv.setText(feedsBean.getUser() != null ? feedsBean.getUser().getNickname() : "");
        //配图
        if (feedsBean.getPhotos().size() > 0) {
            Glide.with(this.context)
                    .load(((FetchTopicListResult.DataBean.FeedsBean.PhotosBean) feedsBean.getPhotos().get(0)).getPhoto())
                    .fitCenter()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.moic_f)
                    .error(R.drawable.moic_f)
                    .into(holder.peituIv);
            holder.peituIv.setVisibility(View.VISIBLE);
        } else {
            holder.peituIv.setVisibility(View.GONE);
        }
        // The like count is the number of users who liked the post; "个赞" is appended to that
        // number.
        holder.zanTv.setText(feedsBean.getZanusers().size() + "个赞");
        if (feedsBean.getComments().size() > 0) {
            holder.pinglunTv.setText(feedsBean.getComments().size() + "条评论");
        } else {
            holder.pinglunTv.setText("0条评论");
        }
        //文本内容处理
        String contTemp = "";
        if (feedsBean.getContent() != null) {
            contTemp = feedsBean.getContent();
        }
        // Null content and empty content are handled the same way: the text view is hidden.
        if (!contTemp.equals("")) {
            SpannableString spannableStringTemp = replaceTag(contTemp, feedsBean.getTopics());
            holder.topicMsgTv.setText(spannableStringTemp);
            // LinkMovementMethod is needed so that taps on the ClickableSpans reach their onClick
            // handlers.
            holder.topicMsgTv.setMovementMethod(LinkMovementMethod.getInstance());
            holder.topicMsgTv.setVisibility(View.VISIBLE);
        } else {
            holder.topicMsgTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Loads an avatar into a round image through xUtils, using the feed avatar while loading and
     * when loading fails.
     */
    public static void showHeadView(ImageView avatarView, String avatar) {
        ImageOptions imageOptionsTemp = new ImageOptions.Builder()
                .setCircular(true)
                .setLoadingDrawableId(R.drawable.feed_avatar)
                .setFailureDrawableId(R.drawable.feed_avatar)
                .build();
        x.image().bind(avatarView, avatar,imageOptionsTemp);
    }

    /**
     * Each topic's title is regex-quoted before matching, so characters in the title are matched
     * literally. Every occurrence of a topic's title gets its own span.
     */
    SpannableString replaceTag(String contentStr, List<FetchTopicListResult.DataBean.FeedsBean.TopicsBean> mTopicDatas) {
        SpannableString spannableString = new SpannableString(contentStr);
        if (mTopicDatas != null) {
            for (int i = 0; i < mTopicDatas.size(); i++) {
                // With the title "cats", the search string is "#cats#".
                String compStrtemp = "#" + ((FetchTopicListResult.DataBean.FeedsBean.TopicsBean) mTopicDatas.get(i)).getTitle() + "#";
                Pattern pattern = Pattern.compile(Pattern.quote(compStrtemp));
                Matcher matcher = pattern.matcher(contentStr);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    final String matchStrTemp = matcher.group();
                    spannableString.setSpan(new ClickableSpan() {
                        public void updateDrawState(TextPaint paint) {
                            super.updateDrawState(paint);
                            paint.setColor(MallTopicListAdapter.this.context.getResources().getColor(R.color.click_blue));
                            paint.setUnderlineText(false);
                        }

                        public void onClick(View widget) {
                            String ssTmp = matchStrTemp;
                            // Strips the first and last characters; "#cats#" opens the tag list
                            // for "cats".
                            TagListActivity.gotoActivity((Activity) MallTopicListAdapter.this.context,ssTmp.substring(1,ssTmp.length() - 1));
                        }
                    }, start, end, 33);
                }
            }
        }
        return spannableString;
    }

    class ViewHolder {
        ImageView avatar;
        TextView editorTv;
        ImageView peituIv;//配图
        TextView pinglunTv;
        TextView titleTv;
        TextView topicMsgTv;
        TextView zanTv;

        ViewHolder() {
        }
    }
}
