/*
 * Shows one feed post with its author, text, photos or video or shared pet card, likes and a paged
 * comment list, and lets the user like, comment, reply and share. The post either comes serialized
 * in the launching Intent or, when fromWhere is 3, is requested by fid; handleReturnObj then
 * handles the "/feed/load" reply and calls initView. initView builds the post view, then calls
 * initListview, which adds the comment list and requests its first page. Replies for "comments",
 * "comment", "zan" and "add" arrive in onRefresh as Bundles keyed by apiName. targetUserId and
 * targetUserName carry the reply target from a tapped comment to postComment.
 */
package com.lorlano.app.activity.yelj;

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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.chat.contrib.ui.view.BorderScrollView;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.activity.OtherPersonActivity;
import com.lorlano.app.activity.TagListActivity;
import com.lorlano.app.adapter.FeedPicAdapter;
import com.lorlano.app.adapter.FeedsAdapter;
import com.lorlano.app.adapter.yelj.CommentListAdapter;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.FetchFeedSingleResult;
import com.lorlano.app.bean.Photo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.bean.yelj.FetchCommentDataResult;
import com.lorlano.app.bean.yelj.FetchZanGoldResult;
import com.lorlano.app.data.yelj.CommentListData;
import com.lorlano.app.data.yelj.TopicData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.MemLevelSet;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.BezierEvaluator;
import com.lorlano.app.widgetnew.VerticalImageSpan;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Acts as the click listener for the share layout, which is routed by its Tag. Acts as the
 * OnUIRefresh callback, so requests sent with this activity as callback come back to onRefresh.
 */
public class FeedDetailActivity extends Activity implements View.OnClickListener, OnUIRefresh {
    private static final String TAG = "FeedDetailActivity";
    BitmapUtils bitmapUtils;
    /**
     * The post on screen. It is set in onCreate from the Intent, or later from the "/feed/load"
     * reply. getCommentData, postComment, initView and the click handlers all read it, so none of
     * them may run before it is set.
     */
    FeedInfo feedInfo;
    /**
     * Taken from the "fromWhere" extra, default 0. A value of 3 means the post is loaded by fid. A
     * value of 1 means the comment box gets focus and the keyboard is shown once a comment page
     * arrives.
     */
    int fromWhere;
    /**
     * The user the next comment is addressed to, sent as "touid". It defaults to the post author
     * and switches to a commenter when a list row is tapped. getCommentData and postComment reset
     * it to the author.
     */
    protected int targetUserId;
    protected String targetUserName;
    /**
     * True while a follow-up comment page is being fetched, so repeated onBottom calls do not send
     * duplicate requests. It is cleared when the "comments" reply arrives.
     */
    private boolean isGetNote = false;
    /**
     * The load-more footer. Once it is GONE, set after a page came back with fewer than 10 items,
     * onBottom stops asking for more pages.
     */
    RelativeLayout footMoreRl;
    EditText edComment;
    long selfUid;
    NoScrollListView listview;
    RelativeLayout noListRl;
    FeedPicAdapter feedPicAdapter;
    /**
     * Handles the header back button, which closes the activity, and the send button, which posts
     * the typed comment.
     */
    View.OnClickListener clickLister = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.header_left:
                    finish();
                    break;
                case R.id.commentBtn:
                    postComment(v);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The kinds of action a Tag can mark. onRefresh compares a message's arg1 with these ordinals,
     * so reordering the constants changes which branch a message reaches.
     */
    enum Type {
        AVATAR,
        FOLLOW,
        COMMENT,
        ZAN,
        SHARE
    }

    /**
     * Attached to clickable views. toString joins the type name and index, e.g. type ZAN with
     * index 0 gives "ZAN0", and that string is the key under which a view waits in map.
     */
    class Tag {

        private Type type;
        private int index;

        @Override
        public String toString() {
            return type.name() + index;
        }
    }

    private ViewHolder holder;
    /**
     * Views waiting for a like result, keyed by Tag.toString(). onClick adds an entry and
     * onRefresh removes it after handling the matching message.
     */
    Map<String, View> map = new HashMap<String, View>();
    /**
     * Read only when an "add" reply arrives, to choose between the follow and the unfollow success
     * toast.
     */
    private boolean isAttention = false;
    LinearLayout llLayouScroll;
    private TextView conSumTextView;
    /**
     * The comments on screen, shared with the adapter. Comments posted locally are inserted at
     * index 0, and server pages are appended at the end. The last item's comment id is the cursor
     * for the next page, so local inserts do not move it.
     */
    List<CommentListData> commentDataList;

    private CommentListAdapter commentListAdapter;

    /**
     * The direction of the latest like tap: true when the tap liked the post. handleZan reads it
     * to pick the animation and request type, and the "zan" reply reads it to pick the toast.
     */
    protected boolean isZan = false;
    private BorderScrollView borderScroll;
    private Context mContext;
    ImageOptions imageOptionsZanHead;

    /**
     * Wires the scroll view, the input box and the buttons, then either fetches the post by fid or
     * shows the one that was passed in. The border listener relies on footMoreRl and
     * commentDataList, which exist only after initListview has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        fromWhere = intent.getIntExtra("fromWhere", 0);

        imageOptionsZanHead = new ImageOptions.Builder()
                .setCircular(true)
                .setLoadingDrawableId(R.drawable.feed_avatar)
                .setFailureDrawableId(R.drawable.feed_avatar)
                .build();

        llLayouScroll = (LinearLayout) findViewById(R.id.scrollLinearLayou);
        borderScroll = (BorderScrollView) findViewById(R.id.scrollView_border);

        findViewById(R.id.commentBtn).setOnClickListener(clickLister);
        findViewById(R.id.header_left).setOnClickListener(clickLister);
        edComment = (EditText) findViewById(R.id.commentEdt);

        // Touching the content area abandons a reply: the box is cleared, the default hint is
        // restored and the target is set back to the post author. Returning false lets the touch
        // continue to the scroll view and its children.
        llLayouScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                edComment.setText("");
                edComment.setHint(getResources().getString(
                        R.string.hint_add_comment));
                // feedInfo is still null while a post requested by fid has not arrived, so the
                // target is left unchanged then.
                if (feedInfo != null) {
                    targetUserId = feedInfo.getUser().getUid();
                    targetUserName = feedInfo.getUser().getNickname();
                }
                return false;
            }
        });

        borderScroll.setOnBorderListener(new BorderScrollView.OnBorderListener() {
            @Override
            public void onTop() {

            }

            @Override
            public void onBottom() {
                // A GONE footer means the last page was short, so nothing more is requested.
                if (footMoreRl.getVisibility() != View.GONE) {
                    if (!isGetNote) {
                        footMoreRl.setVisibility(View.VISIBLE);

                        // More comments are requested only when at least one full page of 10 is
                        // loaded. The last comment's id is sent as start, so the server continues
                        // after it. Example: with 10 comments loaded, the request carries the 10th
                        // comment's id and isGetNote blocks further calls until the reply.
                        if (commentDataList.size() >= 10) {
                            getCommentData(commentDataList.get(commentDataList.size() - 1).getCommentid());
                            isGetNote = true;
                        }
                    }
                }
            }
        });

        // Only this path registers the activity with Utils as a UI handler; onDestroy removes it.
        // The view is built later, from the reply in handleReturnObj.
        if (fromWhere == 3) {
            Utils.registerUIHandler(this);
            getFeedByFid();
        } else {
            // Every other launch must carry a serialized FeedInfo under "feedInfo". It is shown at
            // once with position 0.
            feedInfo = (FeedInfo) bundle.getSerializable("feedInfo");
            initView(0, feedInfo);
        }
    }

    /**
     * Reads the "fid" extra, which is 0 when missing, and requests that post.
     */
    private void getFeedByFid() {
        int fid = getIntent().getIntExtra("fid", 0);

        getFeedDetail(fid);

    }

    @Override
    protected void onDestroy() {
        // Removes the UI handler registration made in onCreate for fid-based launches.
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    /**
     * Keeps the soft keyboard hidden by setting the window's soft input mode to always hidden.
     */
    private void hideInput(Context mContext, View v) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Inflates the comment section, adds it under the post view in the scroll layout, and requests
     * the first page with start 0. The adapter is bound to the same commentDataList object that
     * the "comments" reply later appends to and notifies.
     */
    private void initListview() {
        View viewTemp = getLayoutInflater().inflate(
                R.layout.item_comment_listview, null);

        llLayouScroll.addView(viewTemp);
        listview = (NoScrollListView) viewTemp
                .findViewById(R.id.activity_note_detail_commentlv);
        noListRl = (RelativeLayout) viewTemp
                .findViewById(R.id.noList_rl);
        footMoreRl = (RelativeLayout) viewTemp
                .findViewById(R.id.activity_note_detail_footLinearylayout);

        // A fresh list on each call. The adapter and the paging cursor both use this exact
        // instance, so replacing it elsewhere would detach the adapter.
        commentDataList = new ArrayList<CommentListData>();
        getCommentData(0);

        // The adapter also receives the post author's uid.
        commentListAdapter = new CommentListAdapter(this, getLayoutInflater(),
                commentDataList, feedInfo.getUser().getUid());
        listview.setAdapter(commentListAdapter);
        // Tapping a comment turns the next comment into a reply to that commenter. It shows the
        // keyboard, stores the commenter as the target and sets the hint to "回复" + nickname + ":".
        // The position indexes commentDataList directly, which holds because no header views are
        // added to this list.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.v("dd", Integer.toString(position));

                InputMethodManager inputManager = (InputMethodManager) edComment.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edComment, 0);

                targetUserId = commentDataList.get(position).getUser().getUid();
                targetUserName = commentDataList.get(position).getUser().getNickname();

                String showTemp = "回复" + targetUserName + ":";
                edComment.setHint(showTemp);
                edComment.requestFocus();

            }
        });

    }

    /**
     * 获取feed的详细信息
     */
    private void getFeedDetail(int fid) {
        // Sends the fid to "/feed/load" with no view and no callback argument. handleReturnObj
        // parses the result.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("fid", fid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/feed/load");
    }

    /**
     * 获取评论数据
     */
    private void getCommentData(int startIndex) {
        // Asks "/feed/comments" for up to 10 comments of this post, starting at startIndex. That
        // is 0 for the first page and the last loaded comment id afterwards. It also resets the
        // reply target to the post author, and the reply is handled in onRefresh under "comments".
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("fid", feedInfo.getFid());
            jsObj.put("start", startIndex);
            // The page size of 10 must match the full-page check in onBottom and the short-page
            // check in onRefresh; changing one means changing all three.
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        targetUserId = feedInfo.getUser().getUid();
        targetUserName = feedInfo.getUser().getNickname();
        MyUtils.postToServer(this, jsObj, null, "/feed/", "comments", this);
    }

    /**
     * 发表评论请求
     */
    protected void postComment(View v) {
        // Blank input, or a call before initListview has created the adapter, returns without
        // doing anything.
        String textTemp = edComment.getText().toString().trim();

        if (textTemp.isEmpty() || commentListAdapter == null) {
            return;
        }

        // At least one comment will now exist, so the empty-list placeholder is hidden.
        noListRl.setVisibility(View.GONE);

        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // 本地添加数据
        CommentListData commentListDataTemp = new CommentListData();
        commentListDataTemp.setContent(textTemp);
        commentListDataTemp.setCreated(MyUtils.getNowTime());
        User touserTemp = new User();
        touserTemp.setUid(targetUserId);
        touserTemp.setNickname(targetUserName);
        commentListDataTemp.setTouser(touserTemp);

        Profile profile = DataManager.getInstance()
                .getProfile();
        User userTemp = new User();
        // The profile uid is narrowed to int to fit User.
        userTemp.setUid((int) profile.getUid());
        userTemp.setNickname(profile.getNickname());
        userTemp.setAvatar(profile.getAvatar());
        commentListDataTemp.setUser(userTemp);

        commentDataList.add(0, commentListDataTemp);
        commentListAdapter.notifyDataSetChanged();
        listview.setFocusable(true);
        listview.setFocusableInTouchMode(true);
        listview.requestFocus();

        edComment.setText("");
        // The count shown is raised immediately and pushed to the labels by changeCountShow. It is
        // not rolled back by anything in this class.
        feedInfo.setCommentCount(feedInfo.getCommentCount() + 1);

        changeCountShow(feedInfo.getCommentCount());
        // The send button is made unclickable and handed to postToServer together with the
        // request.
        v.setClickable(false);
        edComment.setHint(getResources().getString(
                R.string.hint_add_comment));



        // 请求
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("fid", feedInfo.getFid());
            jsObj.put("content", textTemp);
            // touid has to be read here, before the target is reset to the post author just below.
            jsObj.put("touid", targetUserId);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        targetUserId = feedInfo.getUser().getUid();
        targetUserName = feedInfo.getUser().getNickname();

        MyUtils.postToServer(this, jsObj, v, "/feed/", "comment", this);
    }

    /**
     * 改变评论数量
     */
    private void changeCountShow(int countNum) {
        // Writes the count into the header text as N + "条评论". The comment label shows the
        // R.string.comment text at zero and the bare number otherwise. The count is then sent as
        // UI message 10022 through MainAction.
        conSumTextView.setText(countNum + "条评论");
        if (countNum == 0) {
            holder.commentTextview.setText(mContext.getResources().getString(
                    R.string.comment));
        } else {
            holder.commentTextview.setText("" + countNum);
        }
        MainAction.getInstance().sendUIMessage(
                10022, "" + countNum);
    }

    /**
     * Inflates and binds the whole post view, wires likes, share, profile and content actions, and
     * finally calls initListview. Each call adds another post view and comment list to
     * llLayouScroll, so it is meant to run once per activity.
     */
    private void initView(int position, FeedInfo feedinfo) {
        // The field is read here while the rest of the method uses the parameter; every caller
        // passes the field, so the two are the same object.
        targetUserId = feedInfo.getUser().getUid();
        targetUserName = feedInfo.getUser().getNickname();

        // mContext is first assigned here. showZanText, changeCountShow and every span colour read
        // it, so none of them may run before initView.
        mContext = getApplicationContext();
        holder = new ViewHolder();

        bitmapUtils = new BitmapUtils(mContext);

        // A final local copy, so the anonymous listeners below capture this post even if the field
        // is reassigned.
        final FeedInfo feedInfo = feedinfo;

        LayoutInflater layoutInflater = LayoutInflater
                .from(getApplicationContext());

        View viewDetail = layoutInflater.inflate(R.layout.feedinfo, null);

        View commentLayout = viewDetail.findViewById(R.id.comment_relatL);
        // The comment section of the shared layout is made visible on this screen, while the
        // divider and comment logo are hidden below.
        commentLayout.setVisibility(View.VISIBLE);


        conSumTextView = (TextView) viewDetail.findViewById(R.id.content_sum_tv);
        conSumTextView.setText(feedInfo.getCommentCount() + "条评论");

        llLayouScroll.addView(viewDetail);
        holder.titleTv = (TextView) viewDetail.findViewById(R.id.topic_title_tv);
        holder.avatarMarkView = (ImageView) viewDetail.findViewById(R.id.avatar_v);
        ImageView memlvIv = (ImageView) viewDetail.findViewById(R.id.memlvIv);
        holder.avatarView = (ImageView) viewDetail.findViewById(R.id.avatar);
        holder.nicknameView = (TextView) viewDetail.findViewById(R.id.editor);
        holder.createTimeView = (TextView) viewDetail
                .findViewById(R.id.createtime);
        holder.levelView = (TextView) viewDetail.findViewById(R.id.level);
        holder.followView = viewDetail.findViewById(R.id.follow);
        holder.clawView = viewDetail.findViewById(R.id.claw);
        View div = viewDetail.findViewById(R.id.div_vi);
        div.setVisibility(View.GONE);
        holder.petShareLL = (LinearLayout) viewDetail.findViewById(R.id.share_ll);
        holder.petShareIcon = (ImageView) viewDetail.findViewById(R.id.pet_icon);
        holder.petShareName = (TextView) viewDetail.findViewById(R.id.pet_name);

        holder.videoRl = (RelativeLayout) viewDetail.findViewById(R.id.video_rl);
        holder.videoView = (ImageView) viewDetail.findViewById(R.id.videImage);

        holder.cxbIv = (ImageView) viewDetail.findViewById(R.id.cxb_iv);

        holder.followTxtView = (TextView) viewDetail
                .findViewById(R.id.follow_txt);

        holder.feedImageView = (ImageView) viewDetail
                .findViewById(R.id.feed_image);
        holder.topic = (TextView) viewDetail.findViewById(R.id.topic);
        holder.thumbnailScrollView = (HorizontalScrollView) viewDetail
                .findViewById(R.id.thumbnails);

        holder.zanLayout = (RelativeLayout) viewDetail
                .findViewById(R.id.zanlayout);
        holder.zanCntView = (TextView) viewDetail.findViewById(R.id.zan_cnt);
        holder.zanIconView = (ImageView) viewDetail.findViewById(R.id.zan_icon);
        holder.aniIV = (ImageView) viewDetail.findViewById(R.id.ani_iv);


        holder.zanBgView = (ImageView) viewDetail.findViewById(R.id.zan_bg);
        holder.zanLineaLayout = (RelativeLayout) viewDetail
                .findViewById(R.id.zan);
        holder.shareLineaLayout = (LinearLayout) viewDetail
                .findViewById(R.id.share);
        holder.commentTextview = (TextView) viewDetail
                .findViewById(R.id.comment_tv);
        holder.zanUserLayout = (LinearLayout) viewDetail.findViewById(R.id.zan_user);

        holder.imageLL = (LinearLayout) viewDetail.findViewById(R.id.image_ll);

        View commentLL = viewDetail.findViewById(R.id.comment_logo);
        commentLL.setVisibility(View.INVISIBLE);

        holder.zanUseText = (TextView) viewDetail.findViewById(R.id.zan_user_tv);
        // Tapping the avatar opens the author's profile.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OtherPersonActivity.gotoActivity(FeedDetailActivity.this, feedInfo.getUser());
            }
        });

        showZanText(holder.zanLayout, feedInfo.getZancount(), holder.zanCntView, holder.zanUseText, feedInfo);

        // LinkMovementMethod lets the ClickableSpans in the likers text receive taps.
        holder.zanUseText.setMovementMethod(LinkMovementMethod.getInstance());

        // Updates feedInfo before the request is sent. Unliking lowers the count but never below
        // zero and removes the first zanusers entry whose uid matches the current user. Liking
        // raises the count and puts the current user first. Example: count 3 when already liked
        // becomes 2 and the user's own entry is dropped. The likers text is then redrawn, and
        // handleZan animates and sends the request.
        holder.zanLineaLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (feedInfo.getIszan() != 0) {
                    isZan = false;
                    feedInfo.setIszan(0);
                    if (feedInfo.getZancount() > 0) {
                        feedInfo.setZancount(feedInfo.getZancount() - 1);
                    }
                    User userTemp = DataManager.getInstance().getUser();
                    List<User> userListTemp = feedInfo.getZanusers();
                    for (int i = 0; i < userListTemp.size(); i++) {
                        if (userListTemp.get(i).getUid() == userTemp.getUid()) {
                            feedInfo.getZanusers().remove(i);
                            break;
                        }
                    }
                } else {
                    isZan = true;

                    feedInfo.setIszan(1);
                    feedInfo.setZancount(feedInfo.getZancount() + 1);

                    User userTemp = DataManager.getInstance().getUser();
                    feedInfo.getZanusers().add(0, userTemp);
                }

                showZanText(holder.zanLayout, feedInfo.getZancount(), holder.zanCntView, holder.zanUseText, feedInfo);

                handleZan(v, holder.aniIV, holder.zanIconView, holder.zanBgView, feedInfo,feedInfo.getZancount());

            }

        });


        // The cxb badge appears only when the author's ismember flag is 1.
        if (feedInfo.getUser().getIsmember() == 1) {
            holder.cxbIv.setVisibility(View.VISIBLE);
        } else {
            holder.cxbIv.setVisibility(View.GONE);
        }

        MemLevelSet.showPic(memlvIv, feedInfo.getUser().getMemlv());

        if (feedInfo.getCommentCount() == 0) {
            holder.commentTextview.setText(mContext.getResources().getString(
                    R.string.comment));
        } else {
            holder.commentTextview.setText("" + feedInfo.getCommentCount());
        }

        // The share layout is tagged SHARE with this position, and the activity's onClick routes
        // that tag to ShareFeedActivity.
        Tag zanTag = new Tag();
        zanTag.type = Type.SHARE;
        zanTag.index = position;

        holder.shareLineaLayout.setTag(zanTag);
        holder.shareLineaLayout.setOnClickListener(this);

        if (null != feedInfo.getUser()) {

            if (null != feedInfo.getUser().getAvatar()) {
                FeedsAdapter.showHeadView(holder.avatarView, feedInfo.getUser()
                        .getAvatar(), holder.avatarMarkView, feedInfo.getUser().getRole());
            } else {
                holder.avatarView.setImageResource(R.drawable.feed_avatar);
            }

            // A null title hides the title view rather than showing empty text.
            if (null != feedInfo.getTitle()) {
                holder.titleTv.setVisibility(View.VISIBLE);
                holder.titleTv.setText("" + feedInfo.getTitle());
            } else {
                holder.titleTv.setVisibility(View.GONE);
            }

            if (null != feedInfo.getUser().getNickname()) {
                holder.nicknameView.setText(feedInfo.getUser().getNickname());
            }
            holder.levelView.setText("Lv"
                    + String.valueOf(feedInfo.getUser().getLevel()));
            holder.createTimeView.setText(GetTimeFormat
                    .getTimeFormatString(feedInfo.getCreated()));
            feedInfo.getUser().getFriendship();

        }

        // The follow view opens ShareFeedActivity with this post.
        holder.followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareFeedActivity.gotoActivity(FeedDetailActivity.this,feedInfo);
            }
        });

        // Type 0 is an ordinary post with optional video and photos. Any other type is a shared
        // card, and getCard() must then be non-null.
        if (feedInfo.getType() == 0) {
            holder.petShareLL.setVisibility(View.GONE);
            holder.imageLL.setVisibility(View.VISIBLE);

            // Only the first frame of the video is bound. Tapping it shows a short toast instead
            // of playing.
            if (feedInfo.getVideo() != null && feedInfo.getVideo().getFirstimg() != null) {
                holder.videoView.setVisibility(View.VISIBLE);
                holder.videoRl.setVisibility(View.VISIBLE);

                x.image().bind(holder.videoView, feedInfo.getVideo().getFirstimg());
                holder.videoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        T.showShort(FeedDetailActivity.this, "视频暂时不能播放！！！");
                    }
                });

            } else {
                holder.videoView.setVisibility(View.GONE);
                holder.videoRl.setVisibility(View.GONE);
            }

            // An empty photo list hides the image area. A null list leaves it as laid out.
            if (feedInfo != null && feedInfo.getPhotos() != null) {
                if (feedInfo.getPhotos().size() > 0) {
                    showImageView(feedInfo.getPhotos(),holder.imageLL,position);
                } else {
                    holder.imageLL.setVisibility(View.GONE);
                }
            }
        } else {
            holder.feedImageView.setVisibility(View.GONE);
            holder.thumbnailScrollView.setVisibility(View.GONE);

            holder.petShareLL.setVisibility(View.VISIBLE);
            holder.petShareLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the card's detail using the author's uid, the card relation and the
                    // constant 1.
                    PetDetailNoInfoActivity.gotoActivity(FeedDetailActivity.this,feedInfo.getUser().getUid(), feedInfo.getCard().getRelation(), 1);
                }
            });

            x.image().bind(holder.petShareIcon, feedInfo.getCard().getPhoto());
            holder.petShareName.setText(feedInfo.getCard().getTitle());
        }

        // The displayed text comes from the post content for type 0 and from the card content
        // otherwise. A null source leaves it empty, and then no spans or long-press menu are set.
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

            SpannableString spannableStringTemp = replaceTag(contTemp, feedInfo.getAtusers(), feedInfo.getTopics());
            holder.topic.setText(spannableStringTemp);
            holder.topic.setMovementMethod(LinkMovementMethod.getInstance());

            // set longpress
            holder.topic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CharSequence[] itemsTemp = new CharSequence[]{"复制",
                            "取消"};
                    new AlertDialog.Builder(FeedDetailActivity.this)
                            .setItems(itemsTemp, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    System.out.println("which:" + which);
                                    if (which == 0) {
                                        ClipboardManager cmb = (ClipboardManager) mContext
                                                .getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText(
                                                "simple text", feedInfo.getContent());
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

        }

        showZanText(holder.zanLayout, feedInfo.getZancount(), holder.zanCntView, holder.zanUseText, feedInfo);

        // When there are comments the label is replaced with "评论" + N + "次"; with none it is
        // hidden.
        if (feedInfo.getCommentCount() > 0) {
            holder.commentTextview.setVisibility(View.VISIBLE);
            holder.commentTextview.setText("评论" + feedInfo.getCommentCount() + "次");
        } else {
            holder.commentTextview.setVisibility(View.GONE);
        }

        // With no comments, the post view's commentlayout block is hidden.
        if (feedInfo.getCommentCount() == 0) {
            View layout = viewDetail.findViewById(R.id.commentlayout);
            layout.setVisibility(View.GONE);
        }

        // The heart shows red only when iszan is exactly 1.
        if (feedInfo.getIszan() == 1) {
            holder.zanIconView.setImageResource(R.drawable.redhear_one);
        } else {
            holder.zanIconView.setImageResource(R.drawable.gray_heart);
        }

        // Comes last because initListview needs feedInfo and adds the comment list below the post
        // view just added.
        initListview();

    }


    SpannableString replaceTag(String contentStr, final ArrayList<User> mAtusers, final ArrayList<TopicData> mTopicDatas) {
        SpannableString spannableString = new SpannableString(contentStr);

        if (mAtusers != null) {
            for (int i = 0; i < mAtusers.size(); i++) {
                String compStrtemp = "@" + mAtusers.get(i).getNickname() + " ";
                // The nickname is matched literally. The trailing space is
                // required, so a mention at the very end of the text without a space is not
                // linked.
                Pattern pattern = Pattern.compile(Pattern.quote(compStrtemp));
                Matcher matcher = pattern.matcher(contentStr);
                while (matcher.find()) {
                    final int start = matcher.start();
                    final int end = matcher.end();
                    final String matchStrTemp = matcher.group();

                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.click_blue));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            LogUtil.log("user click");
                            // The list is scanned in order, and the first user whose nickname
                            // occurs inside the matched text is opened.
                            if (mAtusers != null) {
                                for (int i = 0; i < mAtusers.size(); i++) {
                                    if (matchStrTemp.indexOf(mAtusers.get(i).getNickname()) > -1) {
                                        LogUtil.log("user click cc");
                                        OtherPersonActivity.gotoActivity(FeedDetailActivity.this, mAtusers.get(i));
                                        break;
                                    }
                                }
                            }
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
        }

        if (mTopicDatas != null) {
            for (int i = 0; i < mTopicDatas.size(); i++) {
                // Each "#title#" links to TagListActivity with the outer "#" marks removed; for
                // example "#cats#" opens "cats".
                String compStrtemp = "#" + mTopicDatas.get(i).getTopicTitle() + "#";
                Pattern pattern = Pattern.compile(Pattern.quote(compStrtemp));
                Matcher matcher = pattern.matcher(contentStr);
                while (matcher.find()) {
                    final int start = matcher.start();
                    final int end = matcher.end();
                    final String matchStrTemp = matcher.group();

                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.click_blue));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            String ssTmp = matchStrTemp;
                            TagListActivity.gotoActivity(FeedDetailActivity.this, ssTmp.substring(1, ssTmp.length() - 1));
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
        }

        return spannableString;
    }


    /**
     * 展示点赞用户名详情
     */
    private void showZanText(RelativeLayout relativeLayout, int zanCoutnTemp, TextView zanCntView, TextView zanUserLayout, final FeedInfo feedInfo) {
        // Above this count the suffix " 等" + N + "人觉得很赞" is appended; for example a count of 9
        // adds it. The names listed still come from all of zanusers, whatever their number.
        int zanNumber = 7;
        //设置点赞相关
        if (zanCoutnTemp > 0) {
            relativeLayout.setVisibility(View.VISIBLE);

            List<User> userListTemp = feedInfo.getZanusers();
            zanUserLayout.setText("");
            SpannableStringBuilder spannableStringTemp = new SpannableStringBuilder();
            spannableStringTemp.clear();

            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zan);
            VerticalImageSpan imagespan = new VerticalImageSpan(mContext, bitmap);
            // "icon" is four characters, matching the span range 0 to 4 that the like image
            // replaces. The three spaces separate the icon from the first name.
            spannableStringTemp.append("icon   ");
            spannableStringTemp.setSpan(imagespan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            for (int i = 0; i < userListTemp.size(); i++) {
                boolean isLast = false;
                if (i == userListTemp.size() - 1) {
                    isLast = true;
                }
                spannableStringTemp = zanUserCreate(spannableStringTemp, userListTemp.get(i), isLast);
            }

            if (zanCoutnTemp > zanNumber) {
                spannableStringTemp.append(" 等" + zanCoutnTemp + "人觉得很赞");
            }

            zanUserLayout.setText(spannableStringTemp);

            zanUserLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedZansActivity.gotoActivity(FeedDetailActivity.this, (int) feedInfo.getFid());
                }
            });

        } else {
            relativeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Appends one nickname, followed by "、" unless it is the last, and makes that appended range
     * clickable to open the user's profile. Example: with "icon   " already present (length 7),
     * name "Bo", not last, gives "Bo、" and a span from 7 to 10, separator included.
     */
    SpannableStringBuilder zanUserCreate(SpannableStringBuilder spannableString, final User mUser, boolean islast) {
        String strTemp = spannableString.toString();
        final int index = strTemp.length();

        if (islast) {
            spannableString.append(mUser.getNickname());
        } else {
            spannableString.append(mUser.getNickname() + "、");
        }

        final int index2 = spannableString.toString().length();

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.click_blue));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                LogUtil.log("tag click");
                OtherPersonActivity.gotoActivity(FeedDetailActivity.this, mUser);
            }
        }, index, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    /**
     * A single photo gets one image whose tap opens ShowPicDetailActivity at index 0. More photos
     * go into a grid backed by FeedPicAdapter: exactly 4 use 2 columns to form a 2×2 block, and
     * any other count uses 3.
     */
    private void showImageView(final List<Photo> photos, LinearLayout viewRoot, int position) {
        // Existing children are cleared first so that binding again does not stack layouts.
        viewRoot.removeAllViews();

        View childView;

        if (photos.size() == 1) {
            childView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.item_one_pic, null);
            ImageView imageBorder = (ImageView) childView
                    .findViewById(R.id.imageView1);
            x.image().bind(imageBorder, photos.get(0).getPhoto());

            viewRoot.addView(childView);

            imageBorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowPicDetailActivity.gotoActivity(FeedDetailActivity.this,photos, 0);
                }
            });


        } else {
            childView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.item_grid_pic, null);
            GridView gridView = (GridView) childView.findViewById(R.id.gridview);

            if (photos.size() == 4) {
                gridView.setNumColumns(2);
            } else {
                gridView.setNumColumns(3);
            }

            feedPicAdapter = new FeedPicAdapter(FeedDetailActivity.this, photos);
            gridView.setAdapter(feedPicAdapter);
            viewRoot.addView(childView);
        }

    }


    /**
     * Runs after the tap handler has already toggled feedInfo, and uses isZan for the direction.
     * Unlike shows the grey heart plus a red heart that fades and is hidden when its alpha
     * animation ends. Like shows the red heart and the floating overlay from zanAni. Then the like
     * request is sent with the tapped view.
     */
    private void handleZan(View v, ImageView zanAni, ImageView zanIcon, final ImageView zanBg, FeedInfo feedInfo,int zanCount) {
        if (v != null) {
            v.setClickable(false);

            if (!isZan) {
                zanIcon.setImageResource(R.drawable.gray_heart);
                zanBg.setVisibility(View.VISIBLE);
                zanBg.setImageResource(R.drawable.redhart_ani);
                Animation animation = AnimationUtils.loadAnimation(
                        mContext, R.anim.alpha_ani);
                zanBg.startAnimation(animation);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        zanBg.setVisibility(View.GONE);
                    }
                });
            } else {
                zanIcon.setImageResource(R.drawable.redhear_one);
                zanBg.setVisibility(View.INVISIBLE);
                zanAni(zanAni, zanIcon,zanCount);

            }

            // Request type 0 means like and 1 means unlike, the opposite sense of isZan.
            int promptRes = 0;
            if (!isZan) {
                promptRes = 1;
            }


            JSONObject jsObj = new JSONObject();
            try {
                // fid is sent as a string here, though the other requests put it as a number.
                jsObj.put("fid", "" + feedInfo.getFid());
                jsObj.put("type", promptRes);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            MyUtils.postToServer(this, jsObj, v, "/feed/",
                    "zan", this);

        }

    }

    /**
     * Moves the overlay along a BezierEvaluator path from a start point to 60 px above it for 1 s,
     * while its alpha goes from 0.8 to 0.4. On end or cancel the overlay returns to (0,0) and is
     * made invisible. The start point is the heart icon's on-screen position relative to the
     * overlay's, so both views must already be laid out.
     */
    private void zanAni(final ImageView flower, ImageView iconView,int zanCount) {
        flower.setVisibility(View.VISIBLE);
        final int[] location = new int[2];
        final int[] location2 = new int[2];

        iconView.getLocationOnScreen(location);
        flower.getLocationOnScreen(location2);

        Log.d("dd", location[0] + ";lx" + location[1]);

        Log.d("dd", location2[0] + ";2x" + location2[1]);

        // The horizontal start is the icon's centre. Example: icon at x=200, overlay at x=50, icon
        // width 40 gives 150 + 20 = 170.
        final int viewX = (location[0] - location2[0]) + iconView.getWidth() / 2;
        final int viewY;
        // With exactly one like the start drops by two icon heights below the icon's top. Any
        // other count starts level with the icon's top.
        switch (zanCount) {
            case 1:
                viewY = (location[1] - location2[1]) + iconView.getHeight() * 2;
                break;
            default:
                viewY = (location[1] - location2[1]);
                break;
        }

        //实现一个变换过程
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator()
                , new PointF(viewX, viewY), new PointF(viewX, viewY - 60));

        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();

                // Half the overlay size is subtracted so its centre, not its corner, follows the
                // animated point.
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

        //ImageView透明度动画
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(flower, "alpha",
                0.8f, 0.4f);
        anim2.setDuration(1000);
        anim2.start();
    }

    protected void handleComment() {

    }

    /**
     * Posts the uid and type to "/friend/add". onRefresh handles the reply under "add" and picks
     * the toast from isAttention.
     */
    protected void postAttention(int uid, int type, View v) {

        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", uid);
            jsObj.put("type", type);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, v, "/friend/",
                "add", this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.feed_detail, menu);
        return true;
    }

    /**
     * Only views given a Tag reach here, or the cast below fails. A ZAN tag stores the view in map
     * under its key and asks MainAction to send the like with the type ordinal and index.
     * onRefresh later looks the view up by rebuilding that key from message 10020. SHARE opens
     * ShareFeedActivity with this post.
     */
    @Override
    public void onClick(View v) {
        Tag tag = (Tag) v.getTag();
        if (tag.type == Type.AVATAR || tag.type == Type.COMMENT
                || tag.type == Type.FOLLOW) {
        } else if (tag.type == Type.ZAN) {
            map.put(tag.toString(), v);
            MainAction.getInstance().zan((int) feedInfo.getFid(), feedInfo.getIszan(), tag.type.ordinal(), tag.index);
        } else if (tag.type == Type.SHARE) {
            LogUtil.log("comment share");
            ShareFeedActivity.gotoActivity(FeedDetailActivity.this,feedInfo);
        }
    }

    /**
     * A RESULT_OK for request code 550 closes this screen as well; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 550:
                    finish();
                    break;
            }
        }
    }

    /**
     * Carries no FeedInfo. onCreate can show the post only when fromComment is 3, the value that
     * makes it load by fid.
     */
    public static void gotoActivity(Activity con, int fid, int fromComment) {
        Intent intent = new Intent(con, FeedDetailActivity.class);
        intent.putExtra("fid", fid);
        intent.putExtra("fromWhere", fromComment);
        con.startActivity(intent);
    }

    /**
     * No "fromWhere" extra is set, so onCreate sees 0 and shows the passed post without focusing
     * the comment box.
     */
    public static void gotoActivity(Activity con, FeedInfo feedInfo) {
        Intent intent = new Intent(con, FeedDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("feedInfo", feedInfo);
        intent.putExtras(mBundle);
        con.startActivity(intent);
    }

    /**
     * Passing 1 as fromComment makes the comment box take focus and show the keyboard after
     * comments load.
     */
    public static void gotoActivity(Activity con, FeedInfo feedInfo, int fromComment) {
        Intent intent = new Intent(con, FeedDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("feedInfo", feedInfo);
        intent.putExtras(mBundle);
        intent.putExtra("fromWhere", fromComment);
        con.startActivity(intent);
    }

    /**
     * Views of the single post view, filled in initView and read by the like, comment-count and
     * animation code.
     */
    private class ViewHolder {
        ImageView aniIV;
        LinearLayout comment_ll_one;
        LinearLayout comment_ll_two;
        TextView comOneUser;
        TextView comOneContent;
        TextView comTwoUser;
        TextView comTwoContent;
        ImageView zanIconView;
        ImageView videoView;
        ImageView avatarView, avatarMarkView;
        ImageView zanBgView;
        ImageView cxbIv;
        TextView nicknameView;
        TextView levelView;
        TextView createTimeView;
        TextView titleTv;
        TextView followTxtView;
        View followView;
        View clawView;
        TextView topic;
        ImageView feedImageView;
        HorizontalScrollView thumbnailScrollView;
        RelativeLayout zanLineaLayout;
        LinearLayout shareLineaLayout;
        TextView commentTextview;
        TextView zanCntView;
        TextView zanUseText;
        RelativeLayout zanLayout;
        LinearLayout zanUserLayout;
        LinearLayout imageLL;
        LinearLayout petShareLL;
        ImageView petShareIcon;
        TextView petShareName;
        RelativeLayout videoRl;
    }

    /**
     * "/feed/load" is parsed as FetchFeedSingleResult, and non-null data becomes feedInfo and is
     * shown through initView. A "/feed/delete" reply shows a short toast and closes the activity.
     */
    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        if (apiName.equals("/feed/load")) {
            Gson gson = new Gson();
            FetchFeedSingleResult listResult = gson.fromJson(apiResult, FetchFeedSingleResult.class);
            if (listResult.getData() != null) {
                feedInfo = listResult.getData();
                initView(0, feedInfo);
            }
        }

        if (apiName.equals("/feed/delete")) {
            T.showShort(getApplicationContext(),"删除成功");
            this.finish();
        }
    }

    /**
     * Accepts two shapes: a Message, with what 0 carrying an API Bundle and 10020 carrying a like
     * result, or an API Bundle whose apiName is the last path part of the request.
     */
    @Override
    public void onRefresh(Object obj) {

        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;

            if (msg.what == 0) {
                if (msg.obj instanceof Bundle) {
                    handleReturnObj((Bundle) msg.obj);
                }
                // A what-0 Message is fully handled here, so the Bundle checks below are skipped.
                return;
            }

            // arg1 is a Type ordinal and arg2 the index, which together rebuild the Tag key used
            // in onClick.
            if (msg.what == 10020) {
                int ordinal = msg.arg1;
                int index = msg.arg2;

                if (Type.AVATAR.ordinal() == ordinal ||
                        Type.COMMENT.ordinal() == ordinal ||
                        Type.FOLLOW.ordinal() == ordinal) {
                } else if (Type.ZAN.ordinal() == ordinal) {
                    Tag tag = new Tag();
                    tag.type = Type.ZAN;
                    tag.index = index;

                    String key = tag.toString();
                    LinearLayout zanView = (LinearLayout) map.get(key);
                    // With no stored view for the key there is nothing to update, so the message
                    // is ignored.
                    if (zanView == null) {
                        return;
                    } else {
                        // XOR with 1 flips the flag: 1 becomes 0 and 0 becomes 1. The icon, the
                        // saved feed and the toast all follow the new value, and the map entry is
                        // removed so the key can be reused.
                        int iszan = feedInfo.getIszan() ^ 1;
                        int logoRes = iszan == 0 ? R.drawable.unzan : R.drawable.zan;
                        int succeedRes = iszan == 0 ? R.string.cancel_zan_succeed : R.string.zan_succeed;
                        ((ImageView) zanView.getChildAt(0)).setImageResource(logoRes);

                        feedInfo.setIszan(iszan);
                        DataManager.getInstance().saveFeed(feedInfo);

                        Utils.Toast(mContext.getResources().getString(
                                succeedRes));
                        map.remove(key);
                    }

                } else if (Type.SHARE.ordinal() == ordinal) {

                }

            }

        }

        if (obj != null && obj instanceof Bundle) {
            Bundle bundleTemp = (Bundle) obj;
            String apiName = bundleTemp.getString("apiName");
            String apiResult = bundleTemp.getString("apiContent");
            // Clears isGetNote and appends the page. A page shorter than 10 hides the footer and
            // ends paging; for example, 7 returned hides it. An empty list after the append shows
            // the placeholder.
            if (apiName.equals("comments")) {
                isGetNote = false;
                Gson gson = new Gson();
                FetchCommentDataResult listResult = gson.fromJson(apiResult,
                        FetchCommentDataResult.class);

                if (listResult.getData().size() < 10) {
                    footMoreRl.setVisibility(View.GONE);
                }
                commentDataList.addAll(listResult.getData());

                if (commentDataList.size() == 0) {
                    noListRl.setVisibility(View.VISIBLE);
                }

                commentListAdapter.notifyDataSetChanged();

                // With fromWhere 1 the input gets focus, and the keyboard is shown 98 ms later.
                // The TimerTask runs on the Timer's own thread, so the call is posted back with
                // runOnUiThread. This repeats for every comments page reply.
                if (fromWhere == 1) {
                    edComment.setFocusable(true);
                    edComment.setFocusableInTouchMode(true);
                    edComment.requestFocus();
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    InputMethodManager inputManager = (InputMethodManager) edComment.getContext()
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.showSoftInput(edComment, InputMethodManager.SHOW_IMPLICIT);

                                }
                            });
                        }
                    }, 98);
                }

            }
            if (apiName.equals("comment")) {

                Gson gson = new Gson();
                FetchZanGoldResult listResult = gson.fromJson(apiResult,
                        FetchZanGoldResult.class);

                // When the reply or its gold field is missing, the default "1" is shown. "0" shows
                // nothing, and any other value shows a toast with that amount.
                String numGold = "1";
                if (listResult != null && listResult.getGold() != null) {
                    numGold = listResult.getGold();
                }
                if (numGold.equals("0")) {

                } else {
                    T.toastMeth(this, "评论成功", "恭喜获得" + numGold + "个金币");
                }


            }

            if (apiName.equals("add")) {
                if (isAttention) {
                    T
                            .showShort(mContext, mContext.getResources().getString(
                                    R.string.msg_attention_suc));
                } else {
                    T.showShort(mContext,
                            mContext.getResources().getString(
                                    R.string.msg_attention_cancel_suc));
                }
            } else if (apiName.equals("zan")) {
                // A like reply reports gold the same way: "0" gives the plain success toast, and
                // any other value a toast with the amount. An unlike shows the cancel toast
                // without parsing the reply.
                if (isZan) {
                    Gson gson = new Gson();
                    FetchZanGoldResult listResult = gson.fromJson(apiResult,
                            FetchZanGoldResult.class);

                    String numGold = "1";
                    if (listResult != null && listResult.getGold() != null) {
                        numGold = listResult.getGold();
                    }
                    if (numGold.equals("0")) {
                        T.showShort(mContext, mContext.getResources().getString(R.string.zan_succeed));
                    } else {
                        T.toastMeth(this, "点赞成功", "恭喜获得" + numGold + "个金币");
                    }


                } else {
                    T.showShort(mContext,
                            mContext.getResources().getString(
                                    R.string.cancel_zan_succeed));
                }
            }
        }
    }

}
