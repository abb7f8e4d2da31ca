/*
 * Turns a list of FeedInfo objects into feed rows for a list view. Each row shows the author's
 * avatar, badge and nickname, then either a photo block or a pet card, then text with clickable
 * @mentions and #topics#, a like line of clickable liker names, comment previews and a comment
 * count. getView binds a recycled row through a ViewHolder and attaches fresh click listeners for
 * the current position each time. A like tap edits the FeedInfo in place, redraws the like line,
 * plays an animation and posts to the server with this adapter as the callback, and onRefresh then
 * picks a toast from the shared isZan field. Opening a feed's detail stores its fid in feedIndex,
 * so a later refresh message carrying a new comment count can update the matching feed and redraw
 * the list.
 */
package com.lorlano.app.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlano.app.R;
import com.lorlano.app.activity.OtherPersonActivity;
import com.lorlano.app.activity.TagListActivity;
import com.lorlano.app.activity.yelj.FeedDetailActivity;
import com.lorlano.app.activity.yelj.FeedZansActivity;
import com.lorlano.app.activity.yelj.PetDetailNoInfoActivity;
import com.lorlano.app.activity.yelj.ShareFeedActivity;
import com.lorlano.app.activity.yelj.ShowPicDetailActivity;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.Photo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.bean.yelj.FetchZanGoldResult;
import com.lorlano.app.data.yelj.CommentListData;
import com.lorlano.app.data.yelj.TopicData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.DensityUtils;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.ScreenSizeUtils;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.BezierEvaluator;
import com.lorlano.app.widgetnew.RoundImageView;
import com.lorlano.app.widgetnew.VerticalImageSpan;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Serves as the list adapter and as the OnUIRefresh callback that receives server replies and UI
 * messages through onRefresh.
 */
public class FeedsAdapter extends BaseAdapter implements OnClickListener, OnUIRefresh {

    /**
     * Every navigation call casts this to Activity, so the adapter must be built with an Activity
     * context or those taps throw ClassCastException.
     */
    private Context mContext;  //Activity
    private LayoutInflater mInflater; //由activity传入

    /**
     * This is the caller's own list reference. Like toggles and comment-count updates write
     * straight into its FeedInfo objects, and a null list counts as empty.
     */
    private List<FeedInfo> mFeeds; //数据源

    /**
     * A snapshot of the signed-in profile taken once in the constructor. Its avatar, uid and
     * nickname become the entry added to or removed from a feed's liker list.
     */
    Profile profilteUser;
    /**
     * Holds the fid of the feed most recently opened from this list. onRefresh uses it to find
     * which feed gets the updated comment count from message 10022.
     */
    long feedIndex = 0;//点击的feedID

    /**
     * Caches the number of liker avatars that fit on one line. Zero means the value has not been
     * computed yet.
     */
    int picNumberRe = 0;

    public FeedsAdapter(final Context context, List<FeedInfo> feedlist) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mFeeds = feedlist;
        // Registers this adapter with Utils as a UI handler. onRefresh is where the Bundle and
        // Message objects it receives are handled.
        Utils.registerUIHandler(this);
        profilteUser = DataManager.getInstance().getProfile();
        // Circular avatar options with the default avatar as both placeholder and failure image.
        // showZanLin reuses them for every liker head.
        imageOptionsZanHead = new ImageOptions.Builder()
                .setCircular(true)
                .setLoadingDrawableId(R.drawable.feed_avatar)
                .setFailureDrawableId(R.drawable.feed_avatar)
                .build();
    }

    private static final String TAG = "FeedsAdapter";

    Map<String, View> map = new HashMap<String, View>();

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the caller must do that
     * for the list to redraw.
     */
    public void setFeedList(List<FeedInfo> feedlist) {
        mFeeds = feedlist;
    }


    @Override
    public int getCount() {
        return mFeeds == null ? 0 : mFeeds.size();
    }


    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing. getView checks for that null
        // before binding.
        return position < 0 || position >= getCount() ? null : mFeeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, not the feed's fid.
        return position;
    }


    /**
     * Read by onRefresh when the "add" reply arrives, to choose between the follow toast and the
     * unfollow toast.
     */
    boolean isAttention = false;
    /**
     * One flag is shared by all rows and set by whichever row's like button was tapped last.
     * handleZan reads it right away to pick the animation, and onRefresh reads it again when the
     * server reply arrives.
     */
    boolean isZan = false;

    /**
     * Each multi-photo row overwrites this field, so it only ever refers to the adapter of the
     * grid bound most recently.
     */
    FeedPicAdapter feedPicAdapter;

    ImageOptions imageOptions;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FeedInfo feedInfo = (FeedInfo) getItem(position);
        if (feedInfo == null) {
            return null;
        }
        ViewHolder holder;
        // Inflates and looks up child views only for a new row. Recycled rows get their holder
        // back from the view tag, so every field below must be reset on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.feedinfo, null, false);
            // Clears the background that comes from the inflated layout.
            convertView.setBackground(null);
            holder = new ViewHolder();
            holder.cxbIv = (ImageView) convertView.findViewById(R.id.cxb_iv);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.avatarMarkView = (ImageView) convertView.findViewById(R.id.avatar_v);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.editor);
            holder.createTimeView = (TextView) convertView.findViewById(R.id.createtime);
            holder.levelView = (TextView) convertView.findViewById(R.id.level);
            holder.followView = convertView.findViewById(R.id.follow);
            holder.clawView = convertView.findViewById(R.id.claw);

            holder.petShareLL = (LinearLayout) convertView.findViewById(R.id.share_ll);
            holder.petShareIcon = (ImageView) convertView.findViewById(R.id.pet_icon);
            holder.petShareName = (TextView) convertView.findViewById(R.id.pet_name);

            holder.imageLL = (LinearLayout) convertView.findViewById(R.id.image_ll);

            holder.zanUseText = (TextView) convertView.findViewById(R.id.zan_user_tv);
            holder.frameLayout = (FrameLayout) convertView.findViewById(R.id.bg_fl);
            holder.followTxtView = (TextView) convertView.findViewById(R.id.follow_txt);

            holder.aniIV = (ImageView) convertView.findViewById(R.id.ani_iv);


            holder.topic = (TextView) convertView.findViewById(R.id.topic);
            holder.zanLayout = (RelativeLayout) convertView.findViewById(R.id.zanlayout);
            holder.zanIconView = (ImageView) convertView.findViewById(R.id.zan_icon);
            holder.zanBgView = (ImageView) convertView.findViewById(R.id.zan_bg);
            holder.zanLineaLayout = (RelativeLayout) convertView.findViewById(R.id.zan);
            holder.shareLineaLayout = (LinearLayout) convertView.findViewById(R.id.share);
            holder.commentTextview = (TextView) convertView.findViewById(R.id.comment_tv);
            holder.commentLina = (LinearLayout) convertView.findViewById(R.id.comment);

            holder.comment_ll = (LinearLayout) convertView.findViewById(R.id.comment_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are attached again on every bind, because a recycled row would otherwise keep
        // closures over an earlier position and FeedInfo.
        holder.commentLina.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row action is ignored unless the feed's isSelf flag is set. feedIndex is
                // stored before opening the detail screen so a later 10022 message can find this
                // feed.
                if (mFeeds.get(position).getisSelf()) {
                    feedIndex = mFeeds.get(position).getFid();
                    FeedDetailActivity.gotoActivity((Activity) mContext, feedInfo, 1);
                }
            }
        });

        // Comment previews are added as child views, so the container is emptied first. Without
        // that, a recycled row would keep the previous feed's comments.
        if (feedInfo.getComments() != null && feedInfo.getComments().size() > 0) {
            holder.comment_ll.setVisibility(View.VISIBLE);
            holder.comment_ll.removeAllViews();
            List<CommentListData> commetList = feedInfo.getComments();
            for (int i = 0; i < commetList.size(); i++) {
                // One item_feed_com view is inflated for each comment, and setUserColor fills its
                // text.
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View commView = inflater.inflate(R.layout.item_feed_com, null);
                TextView comContent = (TextView) commView.findViewById(R.id.commcont_tv);
                setUserColor(comContent, commetList.get(i).getUser(), commetList.get(i).getContent());
                holder.comment_ll.addView(commView);
            }
        } else {
            holder.comment_ll.setVisibility(View.GONE);

        }

        // Rebuilds the like line from the feed's current count and liker list. A count of zero
        // hides the whole like layout.
        showZanText(holder.zanLayout, feedInfo.getZancount(), holder.zanCntView, holder.zanUseText, feedInfo);
        // LinkMovementMethod is what lets the ClickableSpans for liker names receive taps.
        holder.zanUseText.setMovementMethod(LinkMovementMethod.getInstance());
        // A final copy is needed so the click listener can reach the row's views. It refers to the
        // row's holder, not to a position.
        final ViewHolder holderCopy = holder;

        holder.zanLineaLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFeeds.get(position).getisSelf()) {
                    // Any nonzero iszan counts as liked here, so this branch removes the like.
                    if (feedInfo.getIszan() != 0) {

                        isZan = false;
                        feedInfo.setIszan(0);
                        // Keeps the count from going below zero, for example if the server sent
                        // zero while iszan was set.
                        if (feedInfo.getZancount() > 0) {
                            feedInfo.setZancount(feedInfo.getZancount() - 1);
                        }
                        User userTemp = new User();
                        userTemp.setAvatar(profilteUser.getAvatar());
                        userTemp.setUid((int) profilteUser.getUid());
                        userTemp.setNickname(profilteUser.getNickname());

                        // Removes only the first liker whose uid matches the signed-in user. The
                        // break stops the loop right after the removal, so it never walks over
                        // shifted indices.
                        List<User> userListTemp = feedInfo.getZanusers();
                        for (int i = 0; i < userListTemp.size(); i++) {
                            if (userListTemp.get(i).getUid() == userTemp.getUid()) {
                                feedInfo.getZanusers().remove(i);
                                break;
                            }
                        }

                    } else {
                        // Like branch: set the flag, add one to the count, and put the current
                        // user first in the liker list.
                        isZan = true;
                        feedInfo.setIszan(1);
                        feedInfo.setZancount(feedInfo.getZancount() + 1);

                        User userTemp = new User();
                        userTemp.setAvatar(profilteUser.getAvatar());
                        userTemp.setUid((int) profilteUser.getUid());
                        userTemp.setNickname(profilteUser.getNickname());

                        // Inserting at index 0 makes the current user's name lead the like line
                        // that showZanText builds.
                        feedInfo.getZanusers().add(0, userTemp);
                    }
                    // The like line is redrawn before the request is sent, so the UI changes at
                    // once without waiting for the server.
                    showZanText(holderCopy.zanLayout, feedInfo.getZancount(), holderCopy.zanCntView, holderCopy.zanUseText, feedInfo);
                    handleZan(v, holderCopy.aniIV, holderCopy.zanIconView, holderCopy.zanBgView, feedInfo, feedInfo.getZancount());
                }
            }
        });

        holder.shareLineaLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFeeds.get(position).getisSelf()) {
                    ShareFeedActivity.gotoActivity((Activity) mContext, feedInfo);
                }
            }
        });

        // The avatar opens the author's page for feeds that pass the isSelf check.
        holder.avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFeeds.get(position).getisSelf()) {
                    OtherPersonActivity.gotoActivity((Activity) mContext, feedInfo.getUser());
                }
            }
        });

        // When the feed has no user, the avatar, nickname, time and follow views are left as they
        // were.
        if (feedInfo.getUser() != null) {

            if (feedInfo.getUser().getAvatar() != null) {
                // A null avatar URL falls back to the default image. Otherwise showHeadView loads
                // the image and sets the role badge.
                showHeadView(holder.avatarView, feedInfo.getUser().getAvatar(), holder.avatarMarkView, feedInfo.getUser().getRole());
            } else {
                holder.avatarView.setImageResource(R.drawable.feed_avatar);
            }
            if (feedInfo.getUser().getNickname() != null) {
                holder.nicknameView.setText(feedInfo.getUser().getNickname());
            }
            // The cxb icon shows only when ismember is exactly 1.
            if (feedInfo.getUser().getIsmember() == 1) {
                holder.cxbIv.setVisibility(View.VISIBLE);
            } else {
                holder.cxbIv.setVisibility(View.GONE);
            }
            holder.createTimeView.setText(GetTimeFormat.getTimeFormatString(feedInfo.getCreated()));
            // The follow view opens the share screen, just like the share button.
            holder.followView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFeeds.get(position).getisSelf()) {
                        ShareFeedActivity.gotoActivity((Activity) mContext, feedInfo);
                    }
                }
            });
        }

        // Made visible again here because a feed of an unknown type hides it, and the row may be
        // recycled.
        holder.frameLayout.setVisibility(View.VISIBLE);
        if (feedInfo.getType() == 0) {
            holder.petShareLL.setVisibility(View.GONE);
            holder.imageLL.setVisibility(View.VISIBLE);
            // Type 0 is a photo post. Its image block is hidden when the photo list is empty.
            if (feedInfo.getPhotos().size() > 0) {
                showImageView(feedInfo.getPhotos(), holder.imageLL, position);
            } else {
                holder.imageLL.setVisibility(View.GONE);
            }
        } else if (feedInfo.getType() == 1) {
            holder.imageLL.setVisibility(View.GONE);
            holder.petShareLL.setVisibility(View.VISIBLE);
            holder.petShareLL.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the pet page with the author's uid, the card's relation value and a
                    // fixed 1.
                    PetDetailNoInfoActivity.gotoActivity((Activity) mContext, feedInfo.getUser().getUid(),
                            feedInfo.getCard().getRelation(), 1);
                }
            });
            x.image().bind(holder.petShareIcon, feedInfo.getCard().getPhoto());
            holder.petShareName.setText(feedInfo.getCard().getTitle());
            ViewGroup.LayoutParams params = convertView.getLayoutParams();

        } else {
            holder.frameLayout.setVisibility(View.GONE);
        }

        // The shown text comes from the feed content for type 0 and from the card content for any
        // other type. A null content gives an empty string, which hides the text view.
        String contTemp = "";
        if (feedInfo.getType() == 0) {
            if (feedInfo.getContent() != null) {
                contTemp = feedInfo.getContent();
            }
        } else {
            if (feedInfo.getCard().getContent() != null) {
                contTemp = feedInfo.getCard().getContent();
            }
        }
        if (!contTemp.equals("")) {
            // replaceTag adds clickable spans for @users and #topics# found in the text.
            SpannableString spannableStringTemp = replaceTag(contTemp, feedInfo.getAtusers(), feedInfo.getTopics());
            holder.topic.setText(spannableStringTemp);
            holder.topic.setMovementMethod(LinkMovementMethod.getInstance());
            holder.topic.setVisibility(View.VISIBLE);
            // A long press opens a two-item dialog. Item 0 copies the text to the clipboard, and
            // item 1 only logs.
            holder.topic.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    CharSequence items[] = new CharSequence[]{"复制", "取消"};

                    new AlertDialog.Builder((Activity) mContext).setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.out.println("which:" + which);
                            if (which == 0) {
                                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                // The copied text is the feed's own content field, taken as it is
                                // at the moment of the tap.
                                ClipData clip = ClipData.newPlainText("simple text", feedInfo.getContent());
                                cmb.setPrimaryClip(clip);
                                Log.d("dd", "ddddd11");
                            } else if (which == 1) {
                                Log.d("dd", "ddddd22");
                            }
                        }
                    }).create().show();

                    return true;
                }
            });
        } else {
            holder.topic.setVisibility(View.GONE);
        }


        // A tap anywhere else on the row opens the feed detail, after recording feedIndex the same
        // way the comment button does.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log("view click");
                if (mFeeds.get(position).getisSelf()) {
                    feedIndex = mFeeds.get(position).getFid();
                    FeedDetailActivity.gotoActivity((Activity) mContext, feedInfo);
                }
            }
        });

        holder.commentTextview.setVisibility(View.VISIBLE);
        // A zero or negative comment count is shown as 0.
        if (feedInfo.getCommentCount() > 0) {
            holder.commentTextview.setText("评论" + feedInfo.getCommentCount() + "次");
        } else {
            holder.commentTextview.setText("评论0次");
        }

        // Only an iszan of exactly 1 gives the red heart. The like toggle above treats any nonzero
        // value as liked.
        if (feedInfo.getIszan() == 1) {
            holder.zanIconView.setImageResource(R.drawable.redhear_one);
        } else {
            holder.zanIconView.setImageResource(R.drawable.gray_heart);
        }

        return convertView;
    }

    //转化得到全角符号
    public static String ToSBC(String input) {
        //半角转全角：
        char c[] = input.toCharArray();
        // Changes each character in place, so the length stays the same. A space becomes the
        // ideographic space U+3000, and any other character below 127 is moved up by 65248 into
        // the full-width block: 'A' (65) becomes 65313, the full-width A. Characters from 127
        // upward are left unchanged.
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * Shows "nickname:content" with the nickname part blue, not underlined, and opening that
     * user's page when tapped. It throws if the user or the nickname is null.
     */
    private void setUserColor(TextView comContent, final User user, String content) {

        String conUserCon = user.getNickname() + ":" + content;
        // ToSBC keeps one character for each input character, so the span from 0 to the nickname's
        // length still covers the converted nickname exactly.
        conUserCon = ToSBC(conUserCon);
        SpannableString spannableString = new SpannableString(conUserCon);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.click_blue));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                OtherPersonActivity.gotoActivity((Activity) mContext, user);
            }
        }, 0, user.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        comContent.setText(spannableString);
        comContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Makes the whole view open the given user's page when tapped.
     */
    private void setOnLish(TextView comUer, final User user) {
        comUer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherPersonActivity.gotoActivity((Activity) mContext, user);
            }
        });
    }

    /**
     * Adds spans to a copy of contentStr. Matching runs on the plain string, and its indices line
     * up with the spannable because both hold the same text.
     */
    SpannableString replaceTag(String contentStr, final ArrayList<User> mAtusers, final ArrayList<TopicData> mTopicDatas) {
        SpannableString spannableString = new SpannableString(contentStr);


        if (mAtusers != null) {
            for (int i = 0; i < mAtusers.size(); i++) {
                // A mention matches only when "@", the nickname and one trailing space all appear.
                // For example, "@ab " matches, but "@ab" at the very end of the text does not.
                String compStrtemp = "@" + mAtusers.get(i).getNickname() + " ";
                // Quoting makes regex characters in a nickname or topic title match literally, so
                // a name like "a.b" matches only itself.
                Pattern pattern2 = Pattern.compile(Pattern.quote(compStrtemp));
                Matcher matcher2 = pattern2.matcher(contentStr);
                // Every occurrence gets its own span, so a user mentioned twice is clickable in
                // both places.
                while (matcher2.find()) {
                    int start2 = matcher2.start();
                    int end2 = matcher2.end();
                    final String matchStrTemp = matcher2.group();

                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.click_blue));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View view) {
                            LogUtil.log("user click");
                            // The tap opens the first at-user, in list order, whose nickname
                            // appears anywhere inside the matched text.
                            if (mAtusers != null) {
                                for (int i = 0; i < mAtusers.size(); i++) {
                                    if (matchStrTemp.indexOf(mAtusers.get(i).getNickname()) > -1) {
                                        LogUtil.log("user click cc");
                                        OtherPersonActivity.gotoActivity((Activity) mContext, mAtusers.get(i));
                                        break;
                                    }
                                }
                            }
                        }
                    }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
        }

        if (mTopicDatas != null) {
            for (int i = 0; i < mTopicDatas.size(); i++) {
                // A topic matches as the title wrapped in a pair of '#' signs, for example
                // "#cat#".
                String compStrtemp = "#" + mTopicDatas.get(i).getTopicTitle() + "#";
                Pattern pattern2 = Pattern.compile(Pattern.quote(compStrtemp));
                Matcher matcher2 = pattern2.matcher(contentStr);
                while (matcher2.find()) {
                    int start2 = matcher2.start();
                    int end2 = matcher2.end();
                    final String matchStrTemp = matcher2.group();
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.click_blue));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View view) {

                            // Removes the first and last character, the two '#' signs, so "#cat#"
                            // opens the tag list for "cat".
                            String ssTmp = matchStrTemp;
                            TagListActivity.gotoActivity((Activity) mContext, ssTmp.substring(1, ssTmp.length() - 1));

                        }
                    }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
        }
        return spannableString;
    }

    /**
     * Adds one liker's nickname to the end of the builder and makes just that stretch clickable,
     * opening the user's page. The builder is changed in place and also returned.
     */
    SpannableStringBuilder zanUserCreate(SpannableStringBuilder spannableString, final User mUser, boolean islast) {
        String nickttmp;
        String strTemp = spannableString.toString();
        // The current length is where the new name starts. For example, after the 7-character
        // placeholder "icon   ", the name starts at index 7.
        int index = strTemp.length();
        if (islast) {
            nickttmp = mUser.getNickname();
        } else {
            // Every name except the last is followed by the separator "、". The span includes it:
            // "ab" appended at 7 becomes "ab、" and covers 7 to 10.
            nickttmp = mUser.getNickname() + "、";
        }

        spannableString.append(nickttmp);
        final int index2 = spannableString.toString().length();
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.click_blue));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                LogUtil.log("tag click");
                OtherPersonActivity.gotoActivity((Activity) mContext, mUser);
            }
        }, index, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Rebuilds the photo block from scratch, since the container belongs to a recycled row.
     */
    private void showImageView(List<Photo> photos, LinearLayout viewRoot, final int position) {
        viewRoot.removeAllViews();
        // A single photo gets one large image with its own placeholder. Tapping it opens the
        // full-screen viewer at index 0, subject to the same isSelf check as the other row
        // actions.
        if (photos.size() == 1) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View childView = inflater.inflate(R.layout.item_one_pic, null);
            ImageView imageBorder = (ImageView) childView.findViewById(R.id.imageView1);
            ImageOptions imgOpTemp = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.drawable.feed_big)
                    .build();

            x.image().bind(imageBorder, photos.get(0).getPhoto(), imgOpTemp);

            viewRoot.addView(childView);

            imageBorder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFeeds.get(position).getisSelf()) {
                        ShowPicDetailActivity.gotoActivity((Activity) mContext, photos, 0);
                    }
                }
            });
        } else {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View childView = inflater.inflate(R.layout.item_grid_pic, null);
            GridView gridView = (GridView) childView.findViewById(R.id.gridview);
            // Exactly four photos use a 2x2 grid. Every other count of two or more uses three
            // columns.
            if (photos.size() == 4) {
                gridView.setNumColumns(2);
            } else {
                gridView.setNumColumns(3);
            }
            // The grid's adapter draws the thumbnails. A new one is made on every bind.
            feedPicAdapter = new FeedPicAdapter(mContext, photos);
            gridView.setAdapter(feedPicAdapter);
            viewRoot.addView(childView);

        }

    }

    ImageOptions imageOptionsZanHead;

    /**
     * Caches a row's child views so recycled rows skip findViewById. Only the fields assigned in
     * getView are set.
     */
    private class ViewHolder {
        ImageView cxbIv;

        ImageView avatarView;
        ImageView avatarMarkView;

        TextView nicknameView;
        TextView levelView;
        TextView createTimeView;

        View followView;
        TextView followTxtView;
        View clawView;

        LinearLayout petShareLL;
        ImageView petShareIcon;
        TextView petShareName;


        LinearLayout imageLL;
        ImageView feedImageView;

        FrameLayout frameLayout;

        HorizontalScrollView thumbnailScrollView;

        TextView zanCntView;
        LinearLayout zanUserLayout;
        TextView topic;
        TextView zanUseText;

        ImageView aniIV;
        RelativeLayout zanLayout;
        ImageView zanIconView;
        ImageView zanBgView;
        RelativeLayout zanLineaLayout;
        LinearLayout shareLineaLayout;

        TextView commentTextview;
        LinearLayout commentLina;
        LinearLayout comment_ll;

    }

    /**
     * Fits the source into a 200x200 square: the longer side is scaled to 200 and the result is
     * centred. For example, 400x300 gives a ratio of 2, the image becomes 200x150 and is drawn at
     * offset (0, 25).
     */
    private Bitmap getThumbnail(Bitmap source, boolean isSelected) {
        int width = source.getWidth();
        int height = source.getHeight();
        float ratio = width > height ? (float) width / 200 : (float) height / 200;
        Bitmap target = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);

        // Scaling is skipped when the longer side is already exactly 200.
        if (ratio != 1) {
            source = ImageUtils.getScaleImage(source, (int) (width / ratio), (int) (height / ratio));
        }
        Paint paint = new Paint();
        canvas.drawBitmap(source, (200 - source.getWidth()) / 2, (200 - source.getHeight()) / 2, paint);

        // A selected thumbnail gets a 3-pixel stroke border around the full 200x200 square.
        if (isSelected) {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(mContext.getResources().getColor(R.color.thumbnail_select));
            paint.setStrokeWidth(3);
            canvas.drawRect(new Rect(0, 0, 200, 200), paint);
        }
        return target;
    }

    @Override
    public void onClick(View v) {
        // Every view that uses this as its click listener must carry a Tag as its view tag, or the
        // cast fails.
        Tag tag = (Tag) v.getTag(); //得到点击的按钮
        if (tag.type == Type.AVATAR) { //如果是点击的头像

        } else if (tag.type == Type.COMMENT) { //如果是点击的评论
        } else if (tag.type == Type.FOLLOW) { //如果点击的是关注

        } else if (tag.type == Type.ZAN) { //如果点击的是点赞


        } else if (tag.type == Type.SHARE) {

        }
    }


    /**
     * Holds the views of a comment row: avatar, author, reply target, text and time.
     */
    class CommentViewHolder {
        RoundImageView img;
        TextView answer;
        TextView answerTo;
        TextView answerConten;
        TextView answerTime;
    }

    /**
     * Pairs a clickable element's Type with an index. toString joins them, for example "ZAN3".
     */
    class Tag {
        private Type type;
        private int index;

        @Override
        public String toString() {
            return type.name() + index;
        }
    }

    /**
     * The ordinals, AVATAR 0 through SHARE 4, are compared with msg.arg1 in onRefresh, so
     * reordering the constants changes how those messages are read.
     */
    static enum Type {
        AVATAR,
        FOLLOW,
        COMMENT,
        ZAN,
        SHARE
    }

    /**
     * Flies the flower image up from the like icon while it fades. The image is shown at the start
     * and hidden again when the move ends or is cancelled.
     */
    private void zanAni(final ImageView flower, ImageView iconView, int zanCount) {
        flower.setVisibility(View.VISIBLE);
        int[] location = new int[2];
        int[] location2 = new int[2];
        iconView.getLocationOnScreen(location);
        flower.getLocationOnScreen(location2);
        Log.d("dd", location[0] + ";lx" + location[1]);
        Log.d("dd", location2[0] + ";2x" + location2[1]);
        // Gives the icon's horizontal centre and top edge as offsets from the flower's current
        // screen position. Both are measured on screen, so differences in parent layout cancel
        // out.
        int viewX = location[0] - location2[0] + iconView.getWidth() / 2;
        int viewY = location[1] - location2[1];
        // The path runs from that point to a point 60 pixels higher at the same x, with
        // BezierEvaluator producing the points in between.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(), new PointF(viewX, viewY), new PointF(viewX, viewY - 60));
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                // Subtracting half the flower's size keeps the image centred on each point along
                // the path.
                flower.setX(pointF.x - flower.getWidth() / 2);
                flower.setY(pointF.y - flower.getHeight() / 2);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                flower.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // The end and cancel handlers put the flower back at (0, 0) and make it invisible, so
            // the next like starts from a clean state.
            @Override
            public void onAnimationEnd(Animator animation) {
                flower.setX(0);
                flower.setY(0);
                flower.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                flower.setX(0);
                flower.setY(0);
                flower.setVisibility(View.INVISIBLE);

            }
        });
        valueAnimator.start();
        // Runs at the same time as the move and over the same 1000 ms, fading alpha from 0.8 to
        // 0.4.
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(flower, "alpha", 0.8f, 0.4f);
        anim2.setDuration(1000);
        anim2.start();
    }

    /**
     * Logs a view's x/y and its screen and window positions to the "dd" tag.
     */
    void testViewLoc(View flower, View bgView) {

        Log.d("dd", flower.getX() + ";x");
        Log.d("dd", flower.getY() + ";y");

        int[] location = new int[2];

        flower.getLocationOnScreen(location);
        Log.d("dd", location[0] + ";lx");
        Log.d("dd", location[1] + ";ly");

        flower.getLocationInWindow(location);
        Log.d("dd", location[0] + ";wx");
        Log.d("dd", location[1] + ";wy");
    }

    /**
     * Plays the like or unlike feedback and sends the zan request. It reads the shared isZan flag,
     * so the caller must set that flag first. A null view makes it do nothing.
     */
    private void handleZan(final View v, final ImageView zanAni, final ImageView zanIcon, final ImageView zanBg, final FeedInfo feedInfo, final int zanCount) {
        if (v != null) {
            // The tapped view is made unclickable before the request, and the same view is handed
            // to postToServer.
            v.setClickable(false);
            // Unlike: the icon turns gray, and the zan background plays the alpha_ani animation
            // once and is hidden when it ends.
            if (isZan == false) {
                zanIcon.setImageResource(R.drawable.gray_heart);
                zanBg.setVisibility(View.VISIBLE);
                zanBg.clearAnimation();
                zanBg.setImageResource(R.drawable.redhart_ani);
                final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.alpha_ani);
                zanBg.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        zanBg.setVisibility(View.GONE);
                    }
                });

            } else {
                // Like: the icon turns red, the background is hidden and the flower flies up from
                // the icon.
                zanIcon.setImageResource(R.drawable.redhear_one);
                zanBg.setVisibility(View.INVISIBLE);
                zanAni(zanAni, zanIcon, zanCount);
            }

            // The server's type field is 0 for a like and 1 for an unlike.
            int promptRes = isZan ? 0 : 1;

            JSONObject jsObj = new JSONObject();
            try {
                // The fid is sent as a string, while type is sent as an int.
                jsObj.put("fid", "" + feedInfo.getFid());
                jsObj.put("type", promptRes);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // The "zan" API name comes back in the reply Bundle to onRefresh, because this adapter
            // is passed as the callback.
            MyUtils.postToServer((Activity) mContext, jsObj, v, "/feed/", "zan", this);
        }

    }

    /**
     * Sends a follow request to /friend/add. Its reply arrives in onRefresh under the API name
     * "add".
     */
    protected void postAttention(int uid, int type, View v) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", uid);
            jsObj.put("type", type);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        MyUtils.postToServer((Activity) mContext, jsObj, v, "/friend/", "add", this);
    }

    /**
     * Loads a circular avatar and sets the role badge. Roles 2, 3 and 4 each show their own badge,
     * and any other role hides it, so a recycled row never keeps an old badge.
     */
    public static void showHeadView(ImageView avatarView, String avatar, ImageView avatarMarkView, int role) {
        ImageOptions imageOptionsTemp = new ImageOptions.Builder()
                .setCircular(true)
                .setLoadingDrawableId(R.drawable.feed_avatar)
                .setFailureDrawableId(R.drawable.feed_avatar)
                .build();
        x.image().bind(avatarView, avatar, imageOptionsTemp);
        switch (role) {
            case 2:
                avatarMarkView.setVisibility(View.VISIBLE);
                avatarMarkView.setImageResource(R.drawable.dogic_bigg);
                break;
            case 3:
                avatarMarkView.setVisibility(View.VISIBLE);
                avatarMarkView.setImageResource(R.drawable.pet_shop_v_s);
                break;
            case 4:
                avatarMarkView.setVisibility(View.VISIBLE);
                avatarMarkView.setImageResource(R.drawable.cxb_v_s);
                break;
            default:
                avatarMarkView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Builds the like line as an icon followed by every liker's clickable name. A tap on the line
     * outside the name spans opens the full liker list for this fid, cast to int.
     */
    private void showZanText(RelativeLayout relativeLayout, int zanCoutnTemp, TextView zanCntView, final TextView zanUserLayout, final FeedInfo feedInfo) {
        // Seven is only the threshold for the count suffix. Every entry in the liker list is still
        // printed.
        int zanNumber = 7;
        if (zanCoutnTemp > 0) {
            relativeLayout.setVisibility(View.VISIBLE);

            final List<User> userListTemp = feedInfo.getZanusers();
            // Clears both the view and the builder before rebuilding, so names from a recycled row
            // do not carry over.
            zanUserLayout.setText("");
            SpannableStringBuilder spannableStringTemp = new SpannableStringBuilder();
            spannableStringTemp.clear();
            // 得到ImageSpan
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zan);
            VerticalImageSpan imagespan = new VerticalImageSpan(mContext, bitmap);

            // A placeholder of "icon" plus three spaces. The image span replaces the first four
            // characters, and the spaces keep the names apart from the icon.
            spannableStringTemp.append("icon   ");// 占位符
            spannableStringTemp.setSpan(imagespan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Only the final entry is passed with isLast true, so it is the only name without the
            // trailing separator.
            for (int i = 0; i < userListTemp.size(); i++) {
                boolean isLast = false;
                if (i == userListTemp.size() - 1) {
                    isLast = true;
                }
                spannableStringTemp = zanUserCreate(spannableStringTemp, userListTemp.get(i), isLast);
            }
            // A count above seven adds a suffix with the total. For example, nine likes add the
            // suffix, while five likes do not.
            if (zanCoutnTemp > zanNumber) {
                spannableStringTemp.append(" 等" + zanCoutnTemp + "人觉得很赞");
            }
            zanUserLayout.setText(spannableStringTemp);
            zanUserLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeedZansActivity.gotoActivity((Activity) mContext, (int) feedInfo.getFid());
                }
            });


        } else {
            relativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the like count and up to picNumber liker avatars. Each avatar opens that user's page.
     */
    private void showZanLin(RelativeLayout relativeLayout, int zanCoutnTemp, TextView zanCntView, LinearLayout zanUserLayout, FeedInfo feedInfo) {
        int picNumber = getPicNumer();

        if (zanCoutnTemp > 0) {
            relativeLayout.setVisibility(View.VISIBLE);

            // Counts above 9, two or more digits, use the wider background.
            if (zanCoutnTemp > 9) {
                zanCntView.setBackgroundResource(R.drawable.zan_cnt_bg);
            } else {
                zanCntView.setBackgroundResource(R.drawable.round_bg_head);
            }
            zanCntView.setText(String.valueOf(zanCoutnTemp));


            zanUserLayout.removeAllViews();
            int zanCnt = zanCoutnTemp;
            int showCnt;
            // The number of avatars drawn is the smallest of the like count, the row capacity and
            // the liker list size. For example, a count of 12, a capacity of 7 and 5 known likers
            // draw 5.
            if (zanCnt > picNumber) {
                showCnt = picNumber;
            } else {
                showCnt = zanCnt;
            }

            for (int i = 0; i < showCnt && i < feedInfo.getZanusers().size(); i++) {
                View tempImageview = mInflater.inflate(R.layout.item_detail_head_image, null);
                ImageView tempIV = (ImageView) tempImageview.findViewById(R.id.activity_note_detail_head2);
                x.image().bind(tempIV, feedInfo.getZanusers().get(i).getAvatar(), imageOptionsZanHead);
                zanUserLayout.addView(tempImageview);
                final User uerTemp = feedInfo.getZanusers().get(i);
                tempImageview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OtherPersonActivity.gotoActivity((Activity) mContext, uerTemp);
                    }
                });
            }

        } else {
            relativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Works out once how many 40dp avatars fit across the screen, minus two, and caches the
     * result.
     */
    private int getPicNumer() {
        if (picNumberRe == 0) {
            int screWidth = ScreenSizeUtils.getScreenWidth((Activity) mContext);
            int itemWidth = DensityUtils.dip2px(mContext, 40f);
            // For example, a 1080-pixel screen where 40dp comes out as 120 pixels gives 1080 / 120
            // - 2 = 7. A result of 0 is recomputed on the next call.
            picNumberRe = screWidth / itemWidth - 2;
            LogUtil.log(picNumberRe + ";zan head number");
        }
        return picNumberRe;
    }

    /**
     * Handles two kinds of input. A Bundle is a server reply keyed by apiName and apiContent. A
     * Message is a UI event, and message 10022 carries a new comment count.
     */
    @Override
    public void onRefresh(Object obj) {
        if (null != obj && obj instanceof Bundle) {
            Bundle bundleTemp = (Bundle) obj;
            String apiName = bundleTemp.getString("apiName");
            final String apiResult = bundleTemp.getString("apiContent");

            // Any apiName other than "add" or "zan" is ignored.
            if (apiName.equals("add")) {
                if (isAttention) {
                    T.showShort(mContext, mContext.getResources().getString(R.string.msg_attention_suc));
                } else {
                    T.showShort(mContext, mContext.getResources().getString(R.string.msg_attention_cancel_suc));
                }
            } else if (apiName.equals("zan")) {
                // The reply is read according to the isZan value at the time it arrives, which is
                // the value set by the most recent like tap.
                if (isZan) {
                    Gson gson = new Gson();
                    FetchZanGoldResult listResult = gson.fromJson(apiResult, FetchZanGoldResult.class);
                    // If the reply has no gold value, a gold value of "1" is assumed. A value of
                    // "0" shows the plain success text; any other value shows the gold toast.
                    String numGold = "1";
                    if (listResult != null && listResult.getGold() != null) {
                        numGold = listResult.getGold();
                    }
                    if (numGold.equals("0")) {
                        T.showShort(mContext, mContext.getResources().getString(R.string.zan_succeed));
                    } else {
                        T.toastMeth(mContext, "点赞成功", "恭喜获得" + numGold + "个金币");
                    }
                } else {
                    T.showShort(mContext, mContext.getResources().getString(R.string.cancel_zan_succeed));
                }
            }
        } else if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            //更新点击的feed的评论数
            if (msg.what == 10022) {
                // The count arrives as a decimal string. A non-numeric string makes parseInt throw
                // NumberFormatException.
                String inteTemp = (String) msg.obj;
                int intTemp = Integer.parseInt(inteTemp);

                if (mFeeds.size() < 1) {
                    return;
                }
                // Only the first feed whose fid equals feedIndex is updated, followed by a single
                // redraw. If no feed matches, nothing changes.
                for (int i = 0; i < mFeeds.size(); i++) {
                    if (mFeeds.get(i).getFid() == feedIndex) {
                        mFeeds.get(i).setCommentCount(intTemp);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
            if (msg.what == 10020) {
                final int typeOrdinal = msg.arg1;
                int msgArg2 = msg.arg2;
                if (Type.AVATAR.ordinal() == typeOrdinal) {
                }
                if (Type.COMMENT.ordinal() == typeOrdinal) {

                }
                if (Type.FOLLOW.ordinal() == typeOrdinal) {

                } else if (Type.ZAN.ordinal() == typeOrdinal) {


                } else if (Type.SHARE.ordinal() == typeOrdinal) {

                }
            }
        }
    }

    /**
     * Shows a centred short toast built from the item_add_gold layout, with type as the heading
     * and content as the body.
     */
    void toastMeth(String type, String content) {
        View layout = mInflater.inflate(R.layout.item_add_gold, null);
        TextView typeTV = (TextView) layout.findViewById(R.id.type_tv);
        TextView contentTV = (TextView) layout.findViewById(R.id.content_tv);
        typeTV.setText(type);
        contentTV.setText(content);

        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);

        toast.show();

    }

}
