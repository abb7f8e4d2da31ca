/*
 * Binds a list of comment feed items to rows showing avatar, nickname, member badge, rating, time,
 * photos and up to five lines of text. getView reuses recycled rows through a ViewHolder and
 * resets visibility on each bind, so no state carries over between items. It delegates the photo
 * area to showImageView (one image or a CommentPicAdapter grid) and the avatar to the static
 * showHeadView. Other helpers build clickable spans that open a user's or topic's page, and show
 * likers either as a text line of nicknames or as a row of avatars sized by getPicNumer. Activity
 * launches cast the stored Context to Activity, so the adapter must be built with an Activity.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.OtherPersonActivity;
import com.lorlano.app.activity.TagListActivity;
import com.lorlano.app.activity.yelj.FeedZansActivity;
import com.lorlano.app.activity.yelj.ShowPicDetailActivity;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.Photo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.data.yelj.TopicData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.utils.DensityUtils;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.ScreenSizeUtils;
import com.lorlano.app.widgetnew.EllipsizingTextView;
import com.lorlano.app.widgetnew.VerticalImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CommentAda extends BaseAdapter implements View.OnClickListener {

    private static final String TAG = "FeedsAdapter";
    ImageOptions imageOptions;
    ImageOptions imageOptionsZanHead;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<FeedInfo> mFeeds;
    Map<String, View> map = new HashMap<String, View>();
    Profile profilteUser;
    CommentPicAdapter feedPicAdapter;
    long feedIndex = 0;
    /**
     * Cached number of like avatars that fit on screen; 0 means getPicNumer has not computed it
     * yet.
     */
    int picNumberRe=0;

    public CommentAda(Context context, List<FeedInfo> feedlist) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mFeeds = feedlist;
        // The current profile is read once at construction and not refreshed afterwards.
        profilteUser = DataManager.getInstance().getProfile();
        // Circular avatar options shared by every like avatar showZanLin binds, with the default
        // avatar while loading and on failure.
        imageOptionsZanHead=new ImageOptions.Builder()
                .setCircular(true)
                .setLoadingDrawableId(R.drawable.feed_avatar)
                .setFailureDrawableId(R.drawable.feed_avatar)
                .build();
    }

    @Override
    public int getCount() {
        return mFeeds == null ? 0 : mFeeds.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null, which makes getView return null as well.
        if (position < 0 || position >= getCount())
            return null;
        return mFeeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Remains null when the item is missing, so only a valid item produces a row.
        View rootView = null;
        final FeedInfo feedInfo = (FeedInfo) getItem(position);
        if (feedInfo != null) {
            ViewHolder holder = null;
            // Lookups run once per inflated row and are cached in the holder set as its tag; a
            // recycled convertView skips straight to binding.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_commentinfo, null, false);
                convertView.setBackground(null);
                holder = new ViewHolder();
                holder.cxbIv=(ImageView)convertView.findViewById(R.id.cxb_iv);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
                holder.avatarMarkView = (ImageView) convertView.findViewById(R.id.avatar_v);
                holder.nicknameView = (TextView) convertView.findViewById(R.id.editor);
                holder.createTimeView = (TextView) convertView.findViewById(R.id.createtime);
                holder.levelView = (TextView) convertView.findViewById(R.id.level);
                holder.followView = convertView.findViewById(R.id.follow);
                holder.clawView = convertView.findViewById(R.id.claw);
                holder.videoView = (ImageView) convertView.findViewById(R.id.videImage);
                holder.petShareLL = (LinearLayout) convertView.findViewById(R.id.share_ll);
                holder.petShareIcon = (ImageView) convertView.findViewById(R.id.pet_icon);
                holder.petShareName = (TextView) convertView.findViewById(R.id.pet_name);
                holder.imageLL = (LinearLayout) convertView.findViewById(R.id.image_ll);
                holder.zanUseText = (TextView) convertView.findViewById(R.id.zan_user_tv);
                holder.frameLayout=(FrameLayout)convertView.findViewById(R.id.bg_fl);
                holder.followTxtView=(TextView)convertView.findViewById(R.id.follow_txt);
                holder.videoRl=(RelativeLayout)convertView.findViewById(R.id.video_rl);
                holder.aniIV=(ImageView)convertView.findViewById(R.id.ani_iv);
                holder.topic = (EllipsizingTextView) convertView.findViewById(R.id.topic);
                holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
                holder.zanLayout=(RelativeLayout) convertView.findViewById(R.id.zanlayout);
                holder.zanIconView=(ImageView) convertView.findViewById(R.id.zan_icon);
                holder.zanBgView=(ImageView)convertView.findViewById(R.id.zan_bg);

                holder.zanLineaLayout = (RelativeLayout) convertView.findViewById(R.id.zan);
                holder.shareLineaLayout = (LinearLayout) convertView.findViewById(R.id.share);
                holder.commentTextview = (TextView) convertView.findViewById(R.id.comment_tv);
                holder.commentLina = (LinearLayout) convertView.findViewById(R.id.comment);
                holder.comment_ll = (LinearLayout) convertView.findViewById(R.id.comment_ll);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The rating bar shows the feed's type value.
            holder.ratingBar.setRating(feedInfo.getType());
            // The listener is replaced on every bind so it captures the feedInfo of the current
            // position, not a recycled row's old item.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    OtherPersonActivity.gotoActivity((Activity) mContext,feedInfo.getUser());
                }
            });
            if (feedInfo.getUser() != null) {
                if (feedInfo.getUser().getAvatar() != null) {
                    showHeadView(holder.avatarView, feedInfo.getUser().getAvatar(),holder.avatarMarkView,feedInfo.getUser().getRole());
                } else {
                    holder.avatarView.setImageResource(R.drawable.feed_avatar);
                }
                if(feedInfo.getUser().getNickname()!=null){
                    holder.nicknameView.setText(feedInfo.getUser().getNickname());
                }
                // Only an ismember value of 1 shows the member badge; any other value hides it.
                if(feedInfo.getUser().getIsmember()==1){
                    holder.cxbIv.setVisibility(View.VISIBLE);
                }else{
                    holder.cxbIv.setVisibility(View.GONE);
                }
            }

            holder.createTimeView.setText(GetTimeFormat.getTimeFormatString(feedInfo.getCreated().toString()));
            // Visibility of every optional section is reset on each bind because recycled rows may
            // still carry settings from an earlier item.
            holder.frameLayout.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.GONE);
            holder.videoRl.setVisibility(View.GONE);
            holder.petShareLL.setVisibility(View.GONE);
            holder.imageLL.setVisibility(View.VISIBLE);

            // A null or empty photo list hides the image area; otherwise showImageView rebuilds it
            // for this item.
            if(feedInfo.getPhotos()!=null&&feedInfo.getPhotos().size()>0) {
                showImageView(feedInfo.getPhotos(), holder.imageLL, position);
            }else{
                holder.imageLL.setVisibility(View.GONE);
            }

            String contTemp=feedInfo.getContent();
            // Null content hides the text view; an empty string still shows it.
            if(contTemp==null){
                holder.topic.setVisibility(View.GONE);
            }else {
                holder.topic.setText(contTemp);
                holder.topic.setVisibility(View.VISIBLE);
            }
            // Long content is cut to five lines ending in an ellipsis.
            holder.topic.setMaxLines(5);
            holder.topic.setEllipsize(TextUtils.TruncateAt.END);

            rootView = convertView;
        }
        return rootView;
    }

    //半角转全角
    public static String ToSBC(String input) {
        // Each space (32) becomes the ideographic space 12288, and every other char below 127 is
        // shifted by 65248 into the full-width range, e.g. 'A' (65) becomes 65313; the length
        // never changes, and input must not be null.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == (char) 32) {
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] < 127)
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    private void setUserColor(TextView comContent, User user, String content) {
        // Because ToSBC maps char for char, the span 0..nickname length still covers the converted
        // nickname, e.g. "Tom:hi" gives a span over the first three chars.
        String conUserCon = user.getNickname() + ":" + content;
        conUserCon = ToSBC(conUserCon);
        SpannableString spannableString = new SpannableString(conUserCon);
        final User userTemp = user;
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.click_blue));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                OtherPersonActivity.gotoActivity((Activity) mContext, userTemp);
            }
        }, 0, user.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        comContent.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the coloured
        // nickname would not react.
        comContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setOnLish(TextView comUer, User user) {
        final User userTemp = user;
        // Makes the whole TextView open the given user's page, unlike setUserColor, which links
        // only the nickname part.
        comUer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtherPersonActivity.gotoActivity((Activity) mContext, userTemp);
            }
        });
    }

    SpannableString replaceTag(String contentStr, final ArrayList<User> mAtusers, final ArrayList<TopicData> mTopicDatas) {
        // Every occurrence of "@nickname " (trailing space included) for each listed user, and of
        // "#title#" for each topic, becomes a blue, non-underlined link; Pattern.quote makes
        // nicknames and titles match literally even if they hold regex characters.
        SpannableString spannableString = new SpannableString(contentStr);
        if (mAtusers != null) {
            for (int i = 0; i < mAtusers.size(); i++) {
                String compStrtemp = "@" + mAtusers.get(i).getNickname() + " ";
                Pattern pattern = Pattern.compile(Pattern.quote(compStrtemp));
                Matcher matcher = pattern.matcher(contentStr);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    final String matchStrTemp = matcher.group();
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
                            if (mAtusers != null) {
                                for (int i = 0; i < mAtusers.size(); i++) {
                                    // On tap the first user, in list order, whose nickname is
                                    // contained in the matched text is opened.
                                    if (matchStrTemp.indexOf(mAtusers.get(i).getNickname()) > -1) {
                                        LogUtil.log("user click cc");
                                        OtherPersonActivity.gotoActivity((Activity) mContext, mAtusers.get(i));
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
                // Topics are matched with surrounding '#' marks, and overlapping matches from
                // different users or topics each get their own span.
                String compStrtemp = "#" + mTopicDatas.get(i).getTopicTitle() + "#";
                Pattern pattern = Pattern.compile(Pattern.quote(compStrtemp));
                Matcher matcher = pattern.matcher(contentStr);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    final String matchStrTemp = matcher.group();
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.click_blue));
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View view) {
                            String ssTmp = matchStrTemp;
                            // The leading and trailing '#' are stripped before opening the tag
                            // list, e.g. "#cats#" passes "cats".
                            TagListActivity.gotoActivity((Activity) mContext,ssTmp.substring(1, ssTmp.length() - 1));
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;

    }

    //zanuser
    SpannableStringBuilder zanUserCreate(SpannableStringBuilder spannableString, final User mUser, boolean islast) {
        // The span start is the builder's length before appending; the nickname plus its "、"
        // separator (omitted for the last user) is appended and spanned, e.g. on "icon   " (7
        // chars) appending "Ann、" spans 7..11.
        String strTemp = spannableString.toString();
        int index = strTemp.length();
        String nickttmp = "";
        if (islast) {
            nickttmp = mUser.getNickname();
        } else {
            nickttmp = mUser.getNickname() + "、";
        }
        spannableString.append(nickttmp);
        int index2 = spannableString.toString().length();

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(final View widget) {
                LogUtil.log("tag click");
                OtherPersonActivity.gotoActivity((Activity) mContext,mUser);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.click_blue));
                ds.setUnderlineText(false);
            }
        };
        // Mutates and returns the same builder, so callers can chain calls in a loop.
        spannableString.setSpan(
                clickableSpan,
                index,
                index2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The container is cleared first so a recycled row never shows the previous item's photos; one
     * photo uses a single-image layout, more photos use a grid.
     */
    private void showImageView(List<Photo> photos, LinearLayout viewRoot, int position) {
        viewRoot.removeAllViews();
        if(photos.size()==1){
            LayoutInflater inflater1=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View childView = inflater1.inflate(R.layout.item_one_pic, null);
            ImageView imageBorder = (ImageView) childView.findViewById(R.id.imageView1);
            ImageOptions imgOpTemp = new ImageOptions.Builder()
                    .setLoadingDrawableId(R.drawable.feed_big)
                    .build();
            x.image().bind(imageBorder, photos.get(0).getPhoto(), imgOpTemp);
            viewRoot.addView(childView);
            final List<Photo> mphotosOne = photos;
            imageBorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // A tap opens the photo viewer on the full list starting at index 0.
                    ShowPicDetailActivity.gotoActivity((Activity) mContext,mphotosOne,0);
                }
            });
        }else {
            LayoutInflater inflater1 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View childView = inflater1.inflate(R.layout.item_grid_pic, null);
            GridView gridView = (GridView) childView.findViewById(R.id.gridview);
            // Exactly four photos get a 2x2 grid; any other count of two or more uses three
            // columns, e.g. five photos fill rows of 3 and 2.
            if (photos.size() == 4) {
                gridView.setNumColumns(2);
            } else {
                gridView.setNumColumns(3);
            }
            // A new grid adapter is created on each bind and kept in feedPicAdapter, which
            // therefore always refers to the most recently bound grid.
            feedPicAdapter = new CommentPicAdapter(mContext, photos);
            gridView.setAdapter(feedPicAdapter);
            viewRoot.addView(childView);
        }
    }

    /**
     * Child views looked up once per inflated row and reused across binds.
     */
    private class ViewHolder {
        ImageView avatarView;
        ImageView avatarMarkView;
        TextView nicknameView;
        ImageView cxbIv;
        TextView createTimeView;
        TextView levelView;
        ImageView feedImageView;
        View followView;
        View clawView;
        ImageView videoView;
        LinearLayout petShareLL;
        ImageView petShareIcon;
        TextView petShareName;
        LinearLayout imageLL;
        TextView zanUseText;
        LinearLayout zanUserLayout;
        FrameLayout frameLayout;
        TextView followTxtView;
        RelativeLayout videoRl;
        ImageView aniIV;
        EllipsizingTextView topic;
        RatingBar ratingBar;
        HorizontalScrollView thumbnailScrollView;
        RelativeLayout zanLayout;
        ImageView zanIconView;
        ImageView zanBgView;
        TextView zanCntView;
        RelativeLayout zanLineaLayout;
        LinearLayout shareLineaLayout;
        LinearLayout commentLina;
        TextView commentTextview;
        LinearLayout comment_ll;
    }


    enum Type {
        AVATAR, FOLLOW, COMMENT, ZAN, SHARE;
    }

    public static void showHeadView(ImageView avatarView,String avatar,ImageView avatarMarkView,int role){
        // Builds circular options on each call because the method is static and cannot use the
        // instance options.
        ImageOptions imageOptionsTemp=new ImageOptions.Builder()
                        .setCircular(true)
                        .setLoadingDrawableId(R.drawable.feed_avatar)
                        .setFailureDrawableId(R.drawable.feed_avatar)
                        .build();
        x.image().bind(avatarView,avatar,imageOptionsTemp);
        // Roles 2, 3 and 4 each show their own badge drawable; every other role hides the badge
        // view.
        switch (role){
            case 2:
                avatarMarkView.setVisibility(View.VISIBLE);
                avatarMarkView.setImageResource(R.drawable.pet_house_v_s);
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
     * A count of zero or less hides the like section; otherwise the text starts with a like icon,
     * lists every user in getZanusers as a clickable nickname, and a tap on the text opens the
     * full like list for the feed id cast to int.
     */
    private void showZanText(RelativeLayout relativeLayout,int zanCoutnTemp,TextView zanCntView,final TextView zanUserLayout,final FeedInfo feedInfo){
        // The threshold only decides whether the summary suffix with the total is added, e.g. 12
        // likes adds it and 5 does not; the nickname list itself is not shortened.
        final int zanNumber=7;
        if(zanCoutnTemp>0){
            relativeLayout.setVisibility(View.VISIBLE);
            final List<User> userListTemp=feedInfo.getZanusers();
            zanUserLayout.setText("");
            SpannableStringBuilder spannableStringTemp=new SpannableStringBuilder();
            spannableStringTemp.clear();
            Bitmap bitmap= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zan);
            VerticalImageSpan imagespan= new VerticalImageSpan(mContext,bitmap);
            // "icon" is placeholder text whose first four chars are covered by the bitmap span
            // below; the spaces after it separate the icon from the first nickname.
            spannableStringTemp.append("icon   ");
            spannableStringTemp.setSpan(imagespan,0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            for(int i=0;i<userListTemp.size();i++){
                boolean isLast=false;
                if(i==userListTemp.size()-1){
                    isLast=true;
                }
                spannableStringTemp= zanUserCreate(spannableStringTemp, userListTemp.get(i), isLast);
            }
            if(zanCoutnTemp>zanNumber){
                spannableStringTemp.append(" 等"+zanCoutnTemp+"人觉得很赞");
            }
            zanUserLayout.setText(spannableStringTemp);

            zanUserLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeedZansActivity.gotoActivity((Activity) mContext,(int)feedInfo.getFid());
                }
            });
        }else{
            relativeLayout.setVisibility(View.GONE);
        }
    }

    private void showZanLin(RelativeLayout relativeLayout,int zanCoutnTemp,TextView zanCntView,LinearLayout zanUserLayout,FeedInfo feedInfo){
        // Avatars shown are limited by the screen capacity, the like count and the size of the
        // liker list, e.g. with capacity 7, 20 likes and 20 users show 7, and 3 likes with 2 users
        // show 2.
        final int picNumber=getPicNumer();
        if(zanCoutnTemp>0){
            relativeLayout.setVisibility(View.VISIBLE);
            // Counts of two or more digits get the wider badge background, single digits the round
            // one.
            if(zanCoutnTemp>9){
                zanCntView.setBackgroundResource(R.drawable.zan_cnt_bg);
            }else{
                zanCntView.setBackgroundResource(R.drawable.round_bg_head);
            }
            zanCntView.setText(String.valueOf(zanCoutnTemp));
            // Old avatars are removed before adding, so rebinding a recycled row does not stack
            // them.
            zanUserLayout.removeAllViews();
            final int cnt2;
            if (zanCoutnTemp > picNumber) {
                cnt2 = picNumber;
            } else {
                cnt2 = zanCoutnTemp;
            }
            for (int i = 0; i < cnt2 && i<feedInfo.getZanusers().size(); i++) {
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
        }else{
            relativeLayout.setVisibility(View.GONE);
        }
    }
    private int getPicNumer(){
        // Computed once and then cached; e.g. a 1080 px screen with 40 dp = 120 px gives 1080/120
        // - 2 = 7 avatars, two slots being left free.
        if(picNumberRe==0) {
            int screWidth = ScreenSizeUtils.getScreenWidth((Activity) mContext);
            int itemWidth = DensityUtils.dip2px(mContext, 40);
            picNumberRe=screWidth/itemWidth-2;
            LogUtil.log(picNumberRe+";zan head number");
        }
        return picNumberRe;
    }

    /**
     * Required by the OnClickListener interface the adapter declares; it performs no action, since
     * rows register their own listeners.
     */
    @Override
    public void onClick(View view) {

    }
}
