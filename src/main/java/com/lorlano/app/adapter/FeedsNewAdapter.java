/*
 * Binds a list of FeedInfo posts into feed rows for an AdapterView. getView inflates
 * R.layout.feedinfo only when no recycled row is supplied and caches its children in a ViewHolder.
 * On every bind it resets visibility, text, images, video and click listeners from the feed at
 * that position. The text helpers replaceTag, zanUserCreate, setUserColor and showZanText build
 * spannables whose clickable spans open user or tag screens. A like tap changes the FeedInfo in
 * place, redraws the like line, runs the heart animation in handleZan and reports to the
 * IchangeItemClick callback; the host later passes the result back through onRefresh, which reads
 * the shared isZan and feedIndex fields that those taps set.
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
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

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
import com.lorlano.app.utils.DensityUtils;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.ImageUtils;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.MemLevelSet;
import com.lorlano.app.utils.ScreenSizeUtils;
import com.lorlano.app.utils.T;
import com.lorlano.app.widgetnew.BezierEvaluator;
import com.lorlano.app.widgetnew.EllipsizingTextView;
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
 * Also serves as a View.OnClickListener whose onClick reads a Tag from the clicked view.
 */
public class FeedsNewAdapter extends BaseAdapter implements
        View.OnClickListener {

    private static final String TAG = "FeedsAdapter";

    Map<String, View> map = new HashMap<String, View>();
    /**
     * Selects the top line colour in getView: 1 gives white, and anything else gives bg_f7,
     * including the default 0 left by the first two constructors.
     */
    private int layoutId = 0;
    /**
     * Fid of the feed last opened from the comment area, the topic text or the row itself.
     * onRefresh uses it to find the feed whose comment count it should update.
     */
    long feedIndex = 0;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<FeedInfo> mFeeds;
    /**
     * Receives like and unlike reports from handleZan.
     */
    IchangeItemClick ichangeItemClick;
    /**
     * Profile of the signed-in user, read once at construction. A like tap copies its avatar, uid
     * and nickname into the feed's zanusers list.
     */
    Profile profilteUser;
    /**
     * Replaced by a new FeedPicAdapter each time showImageView renders a multi-photo grid, so it
     * refers to the most recently bound grid.
     */
    FeedPicAdapter feedPicAdapter;
    /**
     * Cached avatar count for showZanLin. A value of 0 means getPicNumer has not computed it yet.
     */
    int picNumberRe = 0;
    long selfUid;
    boolean isAttention = false;
    /**
     * Set by the like click handler before handleZan and onRefresh read it: true after a tap that
     * liked, false after one that unliked. It is one field shared by every row, so it reflects
     * only the latest tap.
     */
    boolean isZan = false;
    /**
     * When this is 1, getView hides the topic title. Only the first constructor sets it; the other
     * two leave it at 0.
     */
    private int typeTopic;
    /**
     * Circular options with feed_avatar as both loading and failure image, used for liker avatars
     * in showZanLin.
     */
    ImageOptions imageOptionsZanHead;
    ImageOptions imageOptions;

    /**
     * Host callbacks. setZan receives the feed id as a string together with the 0 or 1 flag
     * computed in handleZan.
     */
    public interface IchangeItemClick {

        public void setAttention(int index, int uid);

        public void setZan(String fid, int isZan);
    }

    /**
     * The only constructor that sets typeTopic; layoutId stays 0.
     */
    public FeedsNewAdapter(Context context, int type, List<FeedInfo> feedlist, IchangeItemClick iClk) {
        mContext = context;
        typeTopic = type;
        mInflater = LayoutInflater.from(context);
        mFeeds = feedlist;
        ichangeItemClick = iClk;
        profilteUser = DataManager.getInstance().getProfile();
        imageOptionsZanHead = new ImageOptions.Builder()
                .setCircular(true)
                .setLoadingDrawableId(R.drawable.feed_avatar)
                .setFailureDrawableId(R.drawable.feed_avatar)
                .build();
    }

    /**
     * Leaves typeTopic and layoutId at 0, so titles are shown and the top line uses bg_f7.
     */
    public FeedsNewAdapter(Context context,List<FeedInfo> feedlist,IchangeItemClick iClk){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mFeeds = feedlist;
        ichangeItemClick = iClk;
        profilteUser = DataManager.getInstance().getProfile();
        imageOptionsZanHead = new ImageOptions.Builder()
                .setCircular(true)
                .setLoadingDrawableId(R.drawable.feed_avatar)
                .setFailureDrawableId(R.drawable.feed_avatar)
                .build();
    }

    /**
     * Sets layoutId for the top line colour; typeTopic stays 0.
     */
    public FeedsNewAdapter(Context context, List<FeedInfo> feedlist, IchangeItemClick iClk, int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mFeeds = feedlist;
        ichangeItemClick = iClk;
        this.layoutId = layoutId;
        profilteUser = DataManager.getInstance().getProfile();
        imageOptionsZanHead = new ImageOptions.Builder()
                .setCircular(true)
                .setLoadingDrawableId(R.drawable.feed_avatar)
                .setFailureDrawableId(R.drawable.feed_avatar)
                .build();
    }

    /**
     * Swaps the backing list without calling notifyDataSetChanged, so the caller has to trigger
     * the redraw.
     */
    public void setFeedList(List<FeedInfo> feedlist) {
        mFeeds = feedlist;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mFeeds == null ? 0 : mFeeds.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list give null, and getView then returns a null view for them.
        if (position >= 0 && position < getCount()) {
            return mFeeds.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The ordinals are AVATAR 0, FOLLOW 1, COMMENT 2, ZAN 3 and SHARE 4. onRefresh compares them
     * with Message.arg1, so reordering the constants changes that mapping.
     */
    enum Type {
        AVATAR, FOLLOW, COMMENT, ZAN, SHARE
    }

    /**
     * Tag object that onClick reads from a view. toString joins the type name and the index, so
     * AVATAR with index 3 gives AVATAR3.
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
     * Caches the child views of one inflated feedinfo row, so findViewById runs only when a row is
     * first created.
     */
    public class ViewHolder{
        TextView topicTitleTv;
        ImageView cxbIv;
        ImageView memlvIv;

        FrameLayout frameLayout;
        ImageView avatarView;
        ImageView avatarMarkView;
        TextView nicknameView;
        TextView createTimeView;
        TextView levelView;
        TextView followTxtView;
        View followView;
        View clawView;
        ImageView feedImageView;
        //图片、文章详情部分
        RelativeLayout videoRl;
        ImageView videoImage;
        JZVideoPlayerStandard jzVideoPlayer;
        ImageView startVideo;
        LinearLayout imageLL;
        //宠物名片部分
        LinearLayout petShareLL;
        ImageView petShareIcon;
        TextView petShareName;
        HorizontalScrollView thumbnailScrollView;
        View topLine;
        ImageView aniIV;
        LinearLayout xialall;
        EllipsizingTextView topic;
        TextView commentTextview;

        RelativeLayout zanLayout;
        TextView zanCntView;
        LinearLayout zanUserLayout;

        TextView zanUseText;
        ImageView zanIconView;
        ImageView zanBgView;
        RelativeLayout zanLineaLayout;
        LinearLayout shareLineaLayout;
        LinearLayout commentLina;
        View headLay;
        LinearLayout comment_ll;
    }
    class CommentViewHolder{
        RoundImageView img;
        TextView answer;
        TextView answerConten;
        TextView answerTo;
        TextView answerTime;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // getItem returns null for positions outside the list.
        FeedInfo feedInfo = (FeedInfo) getItem(position);

        if (feedInfo == null) {
            return null;
        }
        ViewHolder holder;
        // A fresh row is inflated only when the list supplies no recycled view; otherwise the
        // holder comes from the tag. Every view below is then reset, because a recycled row still
        // shows the previous feed.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.feedinfo, null, false);
            view.setBackground(null);
            holder.topicTitleTv = (TextView) view.findViewById(R.id.topic_title_tv);
            holder.cxbIv = (ImageView) view.findViewById(R.id.cxb_iv);
            holder.memlvIv = (ImageView) view.findViewById(R.id.memlvIv);

            holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
            holder.avatarMarkView = (ImageView) view.findViewById(R.id.avatar_v);
            holder.nicknameView = (TextView) view.findViewById(R.id.editor);
            holder.createTimeView = (TextView) view.findViewById(R.id.createtime);
            holder.levelView = (TextView) view.findViewById(R.id.level);
            holder.followView = view.findViewById(R.id.follow);
            holder.clawView = view.findViewById(R.id.claw);

            holder.videoImage = (ImageView) view.findViewById(R.id.videImage);
            holder.jzVideoPlayer = (JZVideoPlayerStandard) view.findViewById(R.id.videoplayer);
            holder.startVideo = (ImageView) view.findViewById(R.id.play_vide);

            holder.petShareLL = (LinearLayout) view.findViewById(R.id.share_ll);
            holder.petShareIcon = (ImageView) view.findViewById(R.id.pet_icon);
            holder.petShareName = (TextView) view.findViewById(R.id.pet_name);
            holder.imageLL = (LinearLayout) view.findViewById(R.id.image_ll);


            holder.zanUseText = (TextView) view.findViewById(R.id.zan_user_tv);
            holder.frameLayout = (FrameLayout) view.findViewById(R.id.bg_fl);
            holder.headLay = view.findViewById(R.id.head_lay);
            holder.topLine = view.findViewById(R.id.top_bg);
            holder.followTxtView = (TextView) view.findViewById(R.id.follow_txt);

            holder.videoRl = (RelativeLayout) view.findViewById(R.id.video_rl);

            holder.aniIV = (ImageView) view.findViewById(R.id.ani_iv);
            holder.xialall = (LinearLayout) view.findViewById(R.id.xialall);
            holder.topic = (EllipsizingTextView) view.findViewById(R.id.topic);
            holder.zanLayout = (RelativeLayout) view.findViewById(R.id.zanlayout);
            holder.zanIconView = (ImageView) view.findViewById(R.id.zan_icon);
            holder.zanBgView = (ImageView) view.findViewById(R.id.zan_bg);
            holder.zanLineaLayout = (RelativeLayout) view.findViewById(R.id.zan);
            holder.shareLineaLayout = (LinearLayout) view.findViewById(R.id.share);
            holder.commentTextview = (TextView) view.findViewById(R.id.comment_tv);
            holder.commentLina=(LinearLayout)view.findViewById(R.id.comment);
            holder.comment_ll = (LinearLayout) view.findViewById(R.id.comment_ll);
            // Stores the holder on the row so later binds of this recycled view can skip the
            // lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The colour is set on both branches because a recycled row keeps whatever colour it had
        // before.
        if(layoutId  == 1){
            holder.topLine.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else{
            holder.topLine.setBackgroundColor(mContext.getResources().getColor(R.color.bg_f7));
        }

        // A non-null title is shown unless typeTopic is 1. The avatar block is 35dp next to a
        // title and 44dp otherwise; both sizes are written on every bind because recycled rows
        // keep the last size.
        if (feedInfo.getTitle() != null && typeTopic != 1) {
            holder.topicTitleTv.setVisibility(View.VISIBLE);
            holder.topicTitleTv.setText(feedInfo.getTitle() + "");
            RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) holder.headLay.getLayoutParams();
            lp.width=dip2px(mContext,35);
            lp.height=dip2px(mContext,35);
            holder.headLay.setLayoutParams(lp);
        } else {
            holder.topicTitleTv.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) holder.headLay.getLayoutParams();
            lp.width=dip2px(mContext,44);
            lp.height=dip2px(mContext,44);
            holder.headLay.setLayoutParams(lp);
        }
            // The comment area opens FeedDetailActivity with a third argument of 1. It first
            // records feedIndex so that onRefresh can later update this feed's comment count. Like
            // most listeners here, it acts only when getisSelf() is true for the feed at this
            // position.
            holder.commentLina.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if(mFeeds.get(position).getisSelf()){
                                feedIndex=mFeeds.get(position).getFid();
                                FeedDetailActivity.gotoActivity((Activity) mContext, feedInfo,1);
                            }
                        }
                    }
            );
        // Per-row reset: without it, the member level icon of a recycled row would carry over to a
        // feed whose user is null.
        holder.memlvIv.setVisibility(View.GONE);
        // Hidden first, then handed to MemLevelSet to decide. A feed with a null user stays
        // hidden.
        if (mFeeds.get(position).getUser() != null) {
            MemLevelSet.showPic(holder.memlvIv, mFeeds.get(position).getUser().getMemlv());
        }

        // Rebuilds the inline comment list from scratch. removeAllViews clears rows left over from
        // a recycled view, then one item_feed_com row is inflated per comment and filled by
        // setUserColor.
        if(feedInfo.getComments()!=null&&feedInfo.getComments().size()>0){
            holder.comment_ll.setVisibility(View.VISIBLE);
            holder.comment_ll.removeAllViews();
            List<CommentListData> commetList = feedInfo.getComments();
            for (int i = 0; i < commetList.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View commView = inflater.inflate(R.layout.item_feed_com, null);
                TextView comContent=commView.findViewById(R.id.commcont_tv);
                setUserColor(comContent, commetList.get(i).getUser(), commetList.get(i).getContent());
                holder.comment_ll.addView(commView);
            }
        }else{
            holder.comment_ll.setVisibility(View.GONE);
        }
        // Rebuilds the liker line; showZanText hides the whole like area when the count is 0.
        showZanText(holder.zanLayout, feedInfo.getZancount(), holder.zanCntView, holder.zanUseText, feedInfo);

        // LinkMovementMethod lets taps reach the ClickableSpans that showZanText puts on
        // nicknames.
        holder.zanUseText.setMovementMethod(LinkMovementMethod.getInstance());

        // Final copy so the anonymous listener can reach this row's views.
        final ViewHolder holder1 = holder;

        // Toggles the like locally before any server reply. If the feed is liked (iszan not 0),
        // zancount drops by one, never below 0, and the first zanusers entry with the profile uid
        // is removed. Otherwise zancount rises by 1 and a User built from the profile goes to
        // index 0. The row is then redrawn and handleZan reports the change.
        holder.zanLineaLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(mFeeds.get(position).getisSelf()){
                            if(feedInfo.getIszan() != 0){                            
                                isZan = false;                            
                                feedInfo.setIszan(0);
                                // The guard keeps the count from going below zero: iszan 1 with
                                // zancount 0 leaves the count at 0.
                                if(feedInfo.getZancount() > 0){
                                    feedInfo.setZancount(feedInfo.getZancount()-1);                                
                                }
                                User userTemp = new User();
                                userTemp.setAvatar(profilteUser.getAvatar());
                                userTemp.setUid((int) profilteUser.getUid());
                                userTemp.setNickname(profilteUser.getNickname());
                                List<User> userListTemp=feedInfo.getZanusers();
                                // Only the first matching uid is removed, so one tap removes one
                                // entry.
                                for (int i = 0; i < userListTemp.size(); i++) {
                                    if (userListTemp.get(i).getUid() == userTemp.getUid()) {
                                        feedInfo.getZanusers().remove(i);
                                        break;
                                    }
                                }                            
                            }else{
                                isZan = true;
                                feedInfo.setIszan(1);
                                feedInfo.setZancount(feedInfo.getZancount() + 1);
                                User userTemp = new User();
                                userTemp.setAvatar(profilteUser.getAvatar());
                                userTemp.setUid((int) profilteUser.getUid());
                                userTemp.setNickname(profilteUser.getNickname());
                                // Index 0 puts the current user first in the liker line.
                                feedInfo.getZanusers().add(0, userTemp);
                            }
                            // The redraw has to follow the model change so the text shows the new
                            // count. handleZan then reads the isZan value set above.
                            showZanText(holder1.zanLayout, feedInfo.getZancount(), holder1.zanCntView, holder1.zanUseText, feedInfo);
                            handleZan(arg0, holder1.aniIV, holder1.zanIconView, holder1.zanBgView,feedInfo, feedInfo.getZancount());
                        }
                    }
                }
        );
        // Share opens ShareFeedActivity for this feed, but only when getisSelf() is true.
        holder.shareLineaLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(mFeeds.get(position).getisSelf()){
                            ShareFeedActivity.gotoActivity((Activity) mContext, feedInfo);
                        }

                    }
                }
        );

        // The avatar opens the poster's profile in OtherPersonActivity, but only when getisSelf()
        // is true.
        holder.avatarView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                       if(mFeeds.get(position).getisSelf()){
                           OtherPersonActivity.gotoActivity((Activity) mContext, feedInfo.getUser());
                       }
                    }
                }
        );

        // All poster fields, including the time and the xialall listener, are set only when the
        // feed has a user. With a null user these views are not updated on this bind.
        if (feedInfo.getUser() != null) {
            if (feedInfo.getUser().getAvatar() != null) {
                // showHeadView loads the circular avatar and picks the role badge; a missing
                // avatar URL falls back to feed_avatar and leaves the badge as it was.
                showHeadView(holder.avatarView, feedInfo.getUser().getAvatar(), holder.avatarMarkView, feedInfo.getUser().getRole());
            } else {
                holder.avatarView.setImageResource(R.drawable.feed_avatar);
            }
            if (feedInfo.getUser().getNickname() != null) {
                holder.nicknameView.setText(feedInfo.getUser().getNickname());
            }
            // The member badge shows only when getIsmember() is exactly 1.
            if (feedInfo.getUser().getIsmember() == 1) {
                holder.cxbIv.setVisibility(View.VISIBLE);
            } else {
                holder.cxbIv.setVisibility(View.GONE);
            }
            holder.createTimeView.setText(GetTimeFormat.getTimeFormatString(feedInfo.getCreated()));

            // xialall does the same as the share button: it opens ShareFeedActivity when
            // getisSelf() is true.
            holder.xialall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(mFeeds.get(position).getisSelf()){
                        ShareFeedActivity.gotoActivity((Activity) mContext, feedInfo);
                    }
                }
            });

        }
        // Made visible again first, because a previous bind with an unhandled type may have hidden
        // it.
        holder.frameLayout.setVisibility(View.VISIBLE);
        // Types 0 and 2 take the same media path: an optional video, then photos. Type 1 shows a
        // pet card, and any other type hides the whole media frame.
        if (feedInfo.getType() == 0) {
            holder.petShareLL.setVisibility(View.GONE);
            holder.imageLL.setVisibility(View.VISIBLE);
            // A video is shown only when it has a first-frame image. The plain videoImage is bound
            // and then hidden, so the player's own thumbImageView shows that frame. The player is
            // set up with the video URL and started on every bind, and positionInList ties it to
            // this row.
            if (feedInfo.getVideo() != null && feedInfo.getVideo().getFirstimg() != null) {
                holder.videoImage.setVisibility(View.VISIBLE);
                holder.videoRl.setVisibility(View.VISIBLE);
                ImageOptions imgOpTemp = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.feed_big).build();

                x.image().bind(holder.videoImage, feedInfo.getVideo().getFirstimg(), imgOpTemp);
                holder.videoImage.setVisibility(View.GONE);
                holder.startVideo.setVisibility(View.GONE);
                holder.jzVideoPlayer.postionVolume=0;
                holder.jzVideoPlayer.setUp(mContext, feedInfo.getVideo().getUrl(), 0, 0, "");
                // Called through the player class rather than on this row's player instance.
                JZVideoPlayer.setVideoImageDisplayType(2);

                holder.jzVideoPlayer.startVideo();
                x.image().bind(holder.jzVideoPlayer.thumbImageView, feedInfo.getVideo().getFirstimg(), imgOpTemp);
                holder.jzVideoPlayer.positionInList = position;
            } else {
                holder.videoImage.setVisibility(View.GONE);
                holder.videoRl.setVisibility(View.GONE);

            }
            // With no photos the container is hidden; otherwise showImageView rebuilds it.
            if (feedInfo.getPhotos() != null && feedInfo.getPhotos().size() > 0) {
                showImageView(feedInfo.getPhotos(), holder.imageLL, position);
            } else {
                holder.imageLL.setVisibility(View.GONE);
            }

        } else if (feedInfo.getType() == 1) {
            holder.imageLL.setVisibility(View.GONE);
            holder.petShareLL.setVisibility(View.VISIBLE);
            // Opens the pet detail for the poster's uid and the card's relation. Unlike the other
            // listeners, it does not check getisSelf().
            holder.petShareLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PetDetailNoInfoActivity.gotoActivity((Activity) mContext, feedInfo.getUser().getUid(), feedInfo.getCard().getRelation(), 1);
                }
            });

            // The card's photo is bound with default options, so there is no loading placeholder
            // here.
            x.image().bind(holder.petShareIcon, feedInfo.getCard().getPhoto());
            holder.petShareName.setText(feedInfo.getCard().getTitle());
            view.getLayoutParams();

        } else if (feedInfo.getType() == 2) {
            holder.petShareLL.setVisibility(View.GONE);
            holder.imageLL.setVisibility(View.VISIBLE);
            // Same video handling as type 0.
            if (feedInfo.getVideo() != null && feedInfo.getVideo().getFirstimg() != null) {
                holder.videoImage.setVisibility(View.VISIBLE);
                holder.videoRl.setVisibility(View.VISIBLE);
                ImageOptions imgOpTemp = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.feed_big).build();
                x.image().bind(holder.videoImage, feedInfo.getVideo().getFirstimg(), imgOpTemp);
                holder.videoImage.setVisibility(View.GONE);
                holder.startVideo.setVisibility(View.GONE);
                holder.jzVideoPlayer.postionVolume=0;
                holder.jzVideoPlayer.setUp(mContext, feedInfo.getVideo().getUrl(), 0, 0, "");
                JZVideoPlayer.setVideoImageDisplayType(2);
                holder.jzVideoPlayer.startVideo();
                x.image().bind(holder.jzVideoPlayer.thumbImageView, feedInfo.getVideo().getFirstimg(), imgOpTemp);
                holder.jzVideoPlayer.positionInList = position;
            } else {
                holder.videoImage.setVisibility(View.GONE);
                holder.videoRl.setVisibility(View.GONE);
            }
            // Same photo handling as type 0.
            if (feedInfo.getPhotos() != null && feedInfo.getPhotos().size() > 0) {
                showImageView(feedInfo.getPhotos(), holder.imageLL, position);
            } else {
                holder.imageLL.setVisibility(View.GONE);
            }
        } else {
            // With the frame gone, a card or media left from a recycled row is not shown.
            holder.frameLayout.setVisibility(View.GONE);
        }
        // Body text comes from the content for types 0 and 2 and from the card's content for any
        // other type. It stays empty when its source is null, and an empty text hides the topic
        // view below.
        String contTemp = "";
        if (feedInfo.getType() == 0 || feedInfo.getType() == 2) {
            if (feedInfo.getContent() != null) {
                contTemp = (feedInfo.getContent());
            }
        } else {
            if (feedInfo.getCard() != null) {
                contTemp = ("" + feedInfo.getCard().getContent());
            }

        }
        if (!contTemp.equals("")) {
            // replaceTag makes @mentions and #topics clickable, and LinkMovementMethod is needed
            // for those spans to receive taps.
            SpannableString spannableStringTemp = replaceTag(contTemp, feedInfo.getAtusers(), feedInfo.getTopics());
            holder.topic.setText(spannableStringTemp);
            holder.topic.setMovementMethod(LinkMovementMethod.getInstance());
            holder.topic.setVisibility(View.VISIBLE);
            // A tap on the text outside any span opens the feed detail, like a tap on the row
            // does.
            holder.topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.log("view click");
                    if(mFeeds.get(position).getisSelf()){
                        feedIndex=mFeeds.get(position).getFid();
                        FeedDetailActivity.gotoActivity((Activity) mContext, feedInfo);
                    }
                }
            });
            // A long press offers two items. Item 0 copies feedInfo.getContent() to the primary
            // clip, and item 1 only logs. Returning true consumes the long press, so no click
            // follows it.
            holder.topic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    final CharSequence[] itemsTemp ={"复制", "取消"};
                    AlertDialog dlg = new AlertDialog.Builder((Activity)mContext)
                            .setItems(itemsTemp, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    System.out.println("which:"+which);
                                    if(which==0){
                                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText("simple text", feedInfo.getContent());
                                        cmb.setPrimaryClip(clip);
                                        Log.d("dd","ddddd11");
                                    }else if (which==1){
                                        Log.d("dd","ddddd22");
                                    }
                                }
                            }).create();
                    dlg.show();
                    return true;

                }
            });
        } else {
            holder.topic.setVisibility(View.GONE);
        }
        // The row-level click records feedIndex and opens FeedDetailActivity when getisSelf() is
        // true.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        LogUtil.log("view click");
                        if(mFeeds.get(position).getisSelf()){
                            feedIndex=mFeeds.get(position).getFid();
                            FeedDetailActivity.gotoActivity((Activity) mContext, feedInfo);
                        }
                    }
                }
        );

        // A count of 5 reads 评论5次; zero or a negative count reads 评论0次.
        holder.commentTextview.setVisibility(View.VISIBLE);
        if(feedInfo.getCommentCount()>0){
            holder.commentTextview.setText("评论"+feedInfo.getCommentCount()+"次");
        }else{
            holder.commentTextview.setText("评论0次");
        }
        // Only iszan equal to 1 shows the red heart; every other value shows the gray heart.
        if (feedInfo.getIszan() == 1) {
            holder.zanIconView.setImageResource(R.drawable.redhear_one);
        }else{
            holder.zanIconView.setImageResource(R.drawable.gray_heart);
        }
        // Limits the text to 5 lines with an end ellipsis, applied again on every bind.
        holder.topic.setMaxLines(5);
        holder.topic.setEllipsize(TextUtils .TruncateAt.END);
        return view;
    }

    /**
     * Converts characters one for one, so the length never changes. A space becomes the
     * ideographic space U+3000, and any other character below '\177' is shifted by 65248. This
     * puts '!' to '~' on the Unicode fullwidth forms, so 'A' (65) becomes 65313 (fullwidth A).
     * Characters at '\177' and above are kept as they are.
     */
    public static String ToSBC(String input) {
        char[] c = input.toCharArray();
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
     * Renders "nickname:content" in fullwidth form. Only the nickname part is clickable; it is
     * drawn in click_blue without underline and opens that user's profile.
     */
    private void setUserColor(TextView comContent, final User user, String content) {
        String conUserCon = user.getNickname() + ":" + content;
        conUserCon = ToSBC(conUserCon);
        SpannableString spannableString = new SpannableString(conUserCon);
        ClickableSpan clickableSpan = new ClickableSpan() {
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
        };
        // ToSBC keeps the length, so the first getNickname().length() characters are still the
        // nickname and the span lines up after conversion.
        spannableString.setSpan(clickableSpan, 0, user.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        comContent.setText(spannableString);
        //  设置点击样式
        comContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Makes the whole TextView, not a span, open the given user's profile.
     */
    private void setOnLish(TextView comUer, final User user) {
        comUer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OtherPersonActivity.gotoActivity((Activity) mContext, user);
                    }
                }
        );
    }

    //替换@和#
    SpannableString replaceTag(String contentStr, ArrayList<User> mAtusers, ArrayList<TopicData> mTopicDatas) {
        // Spans go onto a copy of contentStr while matching runs on contentStr itself, so match
        // offsets map straight onto the spannable. Each mentioned user gives the literal
        // "@nickname " with a trailing space, and each topic gives "#title#". Pattern.quote stops
        // their characters from acting as regex syntax, and every occurrence gets its own
        // ClickableSpan.
        SpannableString spannableString = new SpannableString(contentStr);

        if (mAtusers != null) {
            for (int i = 0; i < mAtusers.size(); i++) {
                final String compStrtemp = "@" + mAtusers.get(i).getNickname() + " ";
                Pattern pattern = Pattern.compile(Pattern.quote(compStrtemp));
                Matcher matcher = pattern.matcher(contentStr);

                // In "hi @Tom and @Tom " with Tom in the list, both occurrences get spans. A
                // mention at the very end with no trailing space gets none.
                while (matcher.find()) {

                    int start = matcher.start();//起始位置
                    int end = matcher.end();//结束位置
                    final String matchStrTemp = matcher.group();//值
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.click_blue));
                            ds.setUnderlineText(false);// 设置下划线文本
                        }

                        @Override
                        public void onClick(View view) {
                            LogUtil.log("user click");
                            // On a tap the list is scanned again, and the first user whose
                            // nickname occurs inside the matched text is opened.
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
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
        }
        if (mTopicDatas != null) {
            for (int i = 0; i < mTopicDatas.size(); i++) {
                final String compStrtemp = "#" + mTopicDatas.get(i).getTopicTitle() + "#";
                Pattern pattern = Pattern.compile(Pattern.quote(compStrtemp));
                Matcher matcher = pattern.matcher(contentStr);

                while (matcher.find()) {
                    int start = matcher.start();//起始位置
                    int end = matcher.end();//结束位置
                    final String matchStrTemp = matcher.group();//值
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.click_blue));
                            ds.setUnderlineText(false);// 设置下划线文本
                        }

                        @Override
                        public void onClick(View view) {

                            String ssTmp = matchStrTemp;
                            // Strips the two hash marks, so "#cats#" passes "cats" to
                            // TagListActivity.
                            TagListActivity.gotoActivity((Activity) mContext, ssTmp.substring(1, ssTmp.length() - 1));
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
        }
        return spannableString;
    }

    /**
     * Appends one liker's nickname to the builder, followed by "、" unless it is the last one. The
     * appended text, separator included, becomes a click_blue span that opens that user's profile.
     * The same builder is returned so calls can be chained.
     */
    SpannableStringBuilder zanUserCreate(SpannableStringBuilder spannableString, final User mUser, boolean islast) {
        String strTemp = spannableString.toString();

        // The span starts at the builder's length before appending, for example 7 after "icon   ".
        int index = strTemp.length();
        String nickttmp;
        if (islast) {
            nickttmp = mUser.getNickname();
        } else {

            nickttmp = mUser.getNickname() + "、";

        }
        spannableString.append(nickttmp);
        // Appending "Li、" moves the end to 10, so the span covers positions 7 to 10, separator
        // included.
        int index2 = spannableString.toString().length();

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.click_blue));
                ds.setUnderlineText(false);// 设置下划线文本
            }

            @Override
            public void onClick(View view) {
                LogUtil.log("tag click");
                OtherPersonActivity.gotoActivity((Activity) mContext, mUser);

            }
        };
        spannableString.setSpan(clickableSpan, index, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Clears the container first, since it may hold a recycled row's photos. A single photo gets
     * an item_one_pic image; any other count gets an item_grid_pic GridView with 2 columns for
     * exactly 4 photos and 3 otherwise, so 4 photos form a 2x2 grid.
     */
    private void showImageView(final List<Photo> photos, LinearLayout viewRoot, final int position) {
        viewRoot.removeAllViews();
        if (photos.size() == 1) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View childView = inflater.inflate(R.layout.item_one_pic, null);
            ImageView imageBorder = (ImageView) childView.findViewById(R.id.imageView1);

            ImageOptions imgOpTemp = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.feed_big).build();
            x.image().bind(imageBorder, photos.get(0).getPhoto(), imgOpTemp);

            viewRoot.addView(childView);
            // Tapping the single photo opens ShowPicDetailActivity at index 0 when getisSelf() is
            // true.
            imageBorder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if(mFeeds.get(position).getisSelf()){
                        ShowPicDetailActivity.gotoActivity((Activity) mContext, photos, 0);
                    }
                }
            });
        } else {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View childView = inflater.inflate(R.layout.item_grid_pic, null);
            GridView gridView = (GridView) childView.findViewById(R.id.gridview);
            if (photos.size() == 4) {
                gridView.setNumColumns(2);
            } else {
                gridView.setNumColumns(3);
            }

            // Grid cells come from FeedPicAdapter; no item click listener is set on the grid here.
            feedPicAdapter = new FeedPicAdapter(mContext, photos);
            gridView.setAdapter(feedPicAdapter);

            viewRoot.addView(childView);

        }
    }

    /**
     * Static, so it can be used without an adapter instance. It loads the avatar as a circle with
     * feed_avatar for loading and failure, then maps the role to a badge: 2, 3 and 4 each show
     * their own drawable. Any other role hides the badge, so a recycled row does not keep a stale
     * one.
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
                //宠物专家的头像标志
                avatarMarkView.setVisibility(View.VISIBLE);
                avatarMarkView.setImageResource(R.drawable.pet_house_v_s);

                break;
            case 3:
                //宠物店家的头像标志
                avatarMarkView.setVisibility(View.VISIBLE);
                avatarMarkView.setImageResource(R.drawable.pet_shop_v_s);
                break;
            case 4:
                // 宠星帮的头像标志
                avatarMarkView.setVisibility(View.VISIBLE);
                avatarMarkView.setImageResource(R.drawable.cxb_v_s);

                break;
            default:
                //普通用户
                avatarMarkView.setVisibility(View.GONE);

                break;

        }

    }

    private void showZanText(RelativeLayout relativeLayout, int zanCoutnTemp, TextView zanCntView, TextView zanUserLayout, FeedInfo feedInfo) {

        // Threshold for the total suffix only. Names are not capped here, so every entry in
        // getZanusers() is listed.
        int zanNumber = 7;
        if (zanCoutnTemp > 0) {
            relativeLayout.setVisibility(View.VISIBLE);

            List<User> userListTemp = feedInfo.getZanusers();

            // Cleared before rebuilding so the previous feed's spans do not remain on a recycled
            // row.
            zanUserLayout.setText("");
            SpannableStringBuilder spannableStringTemp;
            spannableStringTemp = new SpannableStringBuilder();
            spannableStringTemp.clear();
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zan);
            VerticalImageSpan imagespan = new VerticalImageSpan(mContext, bitmap);
            // The four characters of "icon" carry the image span at positions 0 to 4, and the
            // three spaces separate it from the first name.
            spannableStringTemp.append("icon   ");
            spannableStringTemp.setSpan(imagespan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//图片对应填充字符。


            // Each user is appended through zanUserCreate; only the final index gets no separator.
            for (int i = 0; i < userListTemp.size(); i++) {
                boolean isLast = false;
                if (i == userListTemp.size() - 1) {
                    isLast = true;
                }
                spannableStringTemp = zanUserCreate(spannableStringTemp, userListTemp.get(i), isLast);

            }

            // With users A and B and a zancount of 9, the line reads "A、B 等9人觉得很赞" after the icon.
            // At 7 or fewer only the names show.
            if (zanCoutnTemp > zanNumber) {
                spannableStringTemp.append(" 等" + zanCoutnTemp + "人觉得很赞");
            }
            zanUserLayout.setText(spannableStringTemp);

            // A tap on the line outside the name spans opens FeedZansActivity, with the fid
            // narrowed to int.
            zanUserLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FeedZansActivity.gotoActivity((Activity) mContext, (int) feedInfo.getFid());
                        }
                    }
            );

        } else {
            // Hides the whole like area when the count is 0 or negative.
            relativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 集合点赞用户头像
     */
    private void showZanLin(RelativeLayout relativeLayout, int zanCoutnTemp, TextView zanCntView, LinearLayout zanUserLayout, FeedInfo feedInfo) {

        // Alternative liker display that shows avatars instead of names. It shows the count in a
        // badge and one circular avatar per liker, each opening that user's profile, up to the
        // slot count from getPicNumer.
        int picNumber = getPicNumer();
        if (zanCoutnTemp > 0) {
            relativeLayout.setVisibility(View.VISIBLE);
            // Counts above 9 get the wider zan_cnt_bg, and counts from 1 to 9 get the round
            // background.
            if (zanCoutnTemp > 9) {

                zanCntView.setBackgroundResource(R.drawable.zan_cnt_bg);
            } else {//圆形背景
                zanCntView.setBackgroundResource(R.drawable.round_bg_head);
            }
            zanCntView.setText(String.valueOf(zanCoutnTemp));
            // Cleared so a recycled layout does not keep avatars from an earlier feed.
            zanUserLayout.removeAllViews();
            int zanCnt = zanCoutnTemp;
            int showCnt = 0;
            // At most picNumber avatars are shown. The loop also stops at the size of zanusers,
            // which can be shorter than the count.
            if (zanCnt > picNumber) {
                showCnt = picNumber;
            } else {
                showCnt = zanCnt;
            }
            for (int i = 0; i < showCnt; i++) {
                if (i >= feedInfo.getZanusers().size()) {
                    break;
                }


                View tempImageview = mInflater.inflate(R.layout.item_detail_head_image, null);
                ImageView tempIV = (ImageView) tempImageview.findViewById(R.id.activity_note_detail_head2);
                x.image().bind(tempIV, feedInfo.getZanusers().get(i).getAvatar(), imageOptionsZanHead);
                zanUserLayout.addView(tempImageview);
                final User uerTemp = feedInfo.getZanusers().get(i);
                tempImageview.setOnClickListener(new View.OnClickListener() {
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
     * Computed lazily on first use and then cached in picNumberRe.
     */
    private int getPicNumer() {
        if (picNumberRe == 0) {
            int screWidth = ScreenSizeUtils.getScreenWidth((Activity) mContext);
            int itemWidth = DensityUtils.dip2px(mContext, 40);
            // Two avatar slots are left free. A 1080px screen at density 3 gives itemWidth 120, so
            // 1080/120 - 2 = 7; integer division drops any partial slot.
            picNumberRe = screWidth / itemWidth - 2;
            LogUtil.log(picNumberRe + ";zan head number");
        }
        return picNumberRe;
    }


    protected void postAttention(int uid, int type, View v) {
        JSONObject jsObj = new JSONObject();

        try {
            jsObj.put("uid", uid);
            jsObj.put("type", type);

        } catch (JSONException e1) {

            e1.printStackTrace();
        }

    }

    /**
     * Produces a 200x200 ARGB bitmap. The source is scaled so its longer side is 200 and it is
     * centered. An 800x400 source gives scale 4 and a 200x100 image; a 100x50 source gives scale
     * 0.5 and is enlarged to 200x100.
     */
    private Bitmap getThumbnail(Bitmap source, boolean isSelected) {
        int width = source.getWidth();
        int height = source.getHeight();
        float scale = 0f;
        if (width > height) {
            scale = width / 200f;
        } else {
            scale = height / 200f;
        }
        Bitmap target =
                Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Bitmap tmp = source;
        // Scaling is skipped only when the longer side is already exactly 200.
        if (scale != 1F)
            tmp = ImageUtils.getScaleImage(tmp, (int) (width / scale), (int) (height / scale));
        Paint paint = new Paint();
        // Centers the scaled image. The offsets use integer division, so a 200x100 image is drawn
        // at (0, 50).
        canvas.drawBitmap(tmp, (200 - tmp.getWidth()) / 2, (200 - tmp.getHeight()) / 2, paint);
        // A selected thumbnail gets a 3px anti-aliased border in thumbnail_select around the full
        // 200x200 area.
        if (isSelected) {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(mContext.getResources().getColor(R.color.thumbnail_select));
            paint.setStrokeWidth(3);
            Rect dst = new Rect(0, 0, 200, 200);
            canvas.drawRect(dst, paint);
        }
        return target;
    }


    @Override
    public void onClick(View v) {

        Tag tag = (Tag) v.getTag();
        if (tag.type == Type.AVATAR) {


        } else if (tag.type == Type.COMMENT) {

        } else if (tag.type == Type.FOLLOW) {

        } else if (tag.type == Type.SHARE) {

        }
    }

    /**
     * Floats the flower view from the heart icon for a new like.
     */
    private void zanAni(final ImageView flower, ImageView iconView, int zanCount) {

        flower.setVisibility(View.VISIBLE);

        int[] location = new int[2];
        int[] location2 = new int[2];

        iconView.getLocationOnScreen(location);
        flower.getLocationOnScreen(location2);

        Log.d("dd", location[0] + ";lx" + location[1]);
        Log.d("dd", location2[0] + ";2x" + location2[1]);

        // Converts the icon's screen position into the flower's frame by subtracting the two
        // screen locations. Half the icon width is added to aim at the icon's horizontal center.
        int viewX = location[0] - location2[0] + iconView.getWidth() / 2;
        int viewY = location[1] - location2[1];

        // Animates a PointF from that point to 60px higher over 1000ms with linear timing;
        // BezierEvaluator produces the points in between.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(), new PointF(viewX, viewY), new PointF(viewX, viewY - 60));

        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                // Positions the flower so its center sits on the current point.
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
                // End and cancel both move the flower back to 0,0 and make it invisible, so the
                // next like starts from a clean state.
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

        // Runs alongside the movement and fades the flower from 0.8 to 0.4 alpha over the same
        // 1000ms.
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(flower, "alpha", 0.8f, 0.4f);
        anim2.setDuration(1000);
        anim2.start();

    }


    /**
     * Logs the flower's own x and y, then its screen location and its window location, reusing one
     * array for both.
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
     * Plays the like or unlike feedback and reports the change. It does nothing when the clicked
     * view is null.
     */
    private void handleZan(View v, ImageView zanAni, final ImageView zanIcon, ImageView zanBg, final FeedInfo feedInfo, int zanCount) {

        if (v != null) {

            // When isZan is false (just unliked), the icon turns gray and zanBg plays alpha_ani
            // over redhart_ani, then hides when the animation ends. When isZan is true, the icon
            // turns red, zanBg is hidden and aniIV floats up through zanAni.
            if (!isZan) {
                zanIcon.setImageResource(R.drawable.gray_heart);
                zanBg.setVisibility(View.VISIBLE);
                zanBg.clearAnimation();
                zanBg.setImageResource(R.drawable.redhart_ani);
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.alpha_ani);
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
                zanIcon.setImageResource(R.drawable.redhear_one);
                zanBg.setVisibility(View.INVISIBLE);
                zanAni(zanAni, zanIcon, zanCount);

            }

            // The flag is 0 when isZan is true and 1 when it is false, which equals the feed's
            // iszan before the tap.
            int zanFlag = 0;
            zanFlag = isZan ? 0 : 1;
            ichangeItemClick.setZan("" + feedInfo.getFid(), zanFlag);
        }


    }

    /**
     * Shows a centered short toast built from item_add_gold, with type and content filled into its
     * two TextViews.
     */
    void toastMeth(String type, String content) {

        LayoutInflater inflater = mInflater;
        View layout = inflater.inflate(R.layout.item_add_gold,
                null);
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


    /**
     * Takes the host's results in one of two forms. A Bundle carries an API name and its content.
     * A Message is recognised only through the what values 10022 and 10020.
     */
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Bundle) {
            Bundle bundleTemp = (Bundle) obj;
            final String apiName = bundleTemp.getString("apiName");
            final String apiResult = bundleTemp.getString("apiContent");


            // For "add", the toast is chosen by isAttention.
            if (apiName.equals("add")) {//关注
                if (isAttention) {
                    T.showShort(mContext, mContext.getResources().getString(R.string.msg_attention_suc));
                } else {
                    T.showShort(mContext, mContext.getResources().getString(R.string.msg_attention_cancel_suc));
                }
            } else if (apiName.equals("zan")) {//点赞
                // isZan comes from the latest like tap in any row, so the toast describes that
                // tap.
                if (isZan) {
                    Gson gson = new Gson();
                    FetchZanGoldResult listResult = gson.fromJson(apiResult, FetchZanGoldResult.class);
                    // When nothing is parsed or gold is missing the default is "1", so the gold
                    // toast is shown.
                    String numGold = "1";
                    if (listResult != null && listResult.getGold() != null) {
                        numGold = listResult.getGold();
                    }
                    // A gold value of "0" shows the plain success toast. Any other value shows the
                    // gold toast, so "5" reads 恭喜获得5个金币.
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
            // msg.obj has to be a numeric String, otherwise parseInt throws NumberFormatException.
            // The number becomes the comment count of the first feed whose fid equals feedIndex,
            // followed by notifyDataSetChanged; if no feed matches, nothing changes.
            if (msg.what == 10022) {
                String inteTemp = (String) msg.obj;
                int intTemp = Integer.parseInt(inteTemp);
                if (mFeeds.size() < 1) {
                    return;
                }

                for (int i = 0; i < mFeeds.size(); i++) {
                    if (mFeeds.get(i).getFid() == feedIndex) {
                        mFeeds.get(i).setCommentCount(intTemp);
                        FeedsNewAdapter.this.notifyDataSetChanged();
                        return;
                    }
                }


            }
            // arg1 is compared with Type ordinals, for example 3 for ZAN; arg2 is read but not
            // used in the branches.
            if (msg.what == 10020) {
                final int ordinal = msg.arg1;
                int arg2 = msg.arg2;


                if (Type.AVATAR.ordinal() == ordinal) {

                } else if (Type.COMMENT.ordinal() == ordinal) {

                } else if (Type.FOLLOW.ordinal() == ordinal) {

                } else if (Type.ZAN.ordinal() == ordinal) {

                } else if (Type.SHARE.ordinal() == ordinal) {

                }


            }
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates the float: 35dp at density 3
     * gives 105px, and at density 2.75 it gives 96 (from 96.25).
     */
    private int dip2px(Context ctx, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, ctx.getResources().getDisplayMetrics());
    }

}
