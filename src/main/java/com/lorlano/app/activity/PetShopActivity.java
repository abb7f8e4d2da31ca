/*
 * Shows another user's kennel or pet-shop profile page by loading that user's profile from the
 * server and switching between up to four fragment tabs that share one container. onCreate reads
 * the viewed User from the intent, finds and wires the views, and opens a first tab chosen by
 * role. It then registers this activity with Utils.registerUIHandler and posts a "load" request.
 * Replies reach onRefresh: a Message with what 0 goes to doFetch, which fills mProfile, the
 * counters, the header and the follow button. Tab taps call setSelect, and follow taps flip
 * feedInfo's friendship before posting to /friend/ add.
 */
package com.lorlano.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.chat.contrib.ui.view.BorderScrollView;
import com.lorlano.app.MainAction;
import com.lorlano.app.MyAttentionActivity;
import com.lorlano.app.MyFansActivity;
import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.activity.yelj.ShowPicDetailActivity;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Photo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.fragment.PetShopAddresFragment;
import com.lorlano.app.fragment.PetShopServerFragment;
import com.lorlano.app.fragment.yelj.CommnetFragment;
import com.lorlano.app.fragment.yelj.OtherFeedsFragment;
import com.lorlano.app.fragment.yelj.OtherPetsFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.MemLevelSet;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Acts as the click listener for the tab and follow views, and as the OnUIRefresh target that
 * receives server replies for both the profile load and follow requests.
 */
public class PetShopActivity extends FragmentActivity implements
        View.OnClickListener, OnUIRefresh {

    private LinearLayout attentionRl;
    private RelativeLayout Tab1, comRl;
    private RelativeLayout chatRl;
    private RelativeLayout Tab2;
    RelativeLayout tab3;
    private ImageView image1, image2;
    ImageView image3, image4;
    TextView firstBar, docTv, commenttv;
    /**
     * fileTab holds tab 0's content (feeds for a role-2 account, the server fragment otherwise).
     * noteTab holds tab 1's content (pets for a role-2 account, feeds otherwise).
     */
    private Fragment noteTab, fileTab;
    private PetShopAddresFragment perTab;
    private CommnetFragment commnetFragment;
    private User feedInfo;
    private TextView me_photo;
    private TextView me_follow;
    private TextView me_fans;
    private TextView alias_1;
    /**
     * Set only in onCreate when the role is 2; setSelect reads it to decide which fragment class
     * to create for tabs 0 and 1.
     */
    boolean isPetHouse = false;
    private ImageView avatar_1;
    /**
     * Stays null until doFetch parses the load reply; the chat click, tab 2 and the comment tab
     * all depend on it.
     */
    Profile mProfile;
    /**
     * Records the tab number (0 to 3) most recently chosen by setSelect.
     */
    int index = 0;
    private View followview;
    private View clawView;
    private TextView left_attention;
    BitmapUtils bitmapUtils;
    private ImageView bg_iv;
    private TextView me_zaned;
    private TextView me_trends;
    private TextView me_pet;
    BorderScrollView borderScrollView;
    private ImageView fanhuizc;
    ImageView markIv;
    private int xxx = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_shop);
        Intent intent = getIntent();
        // Callers must put a Serializable User under "feedInfo". An intent with no extras makes
        // getExtras return null and throws here.
        feedInfo = (User) intent.getExtras().getSerializable(
                "feedInfo");
        // Views must be looked up before listeners are attached and before setSelect runs, because
        // setSelect changes image1 to image4 and Tab1.
        initFindView();
        initListenView();
        // Role 2 keeps Tab1 visible, relabels the bars and opens tab 0. Every other role hides
        // Tab1 and opens tab 1, so fileTab is only created if tab 0 is tapped.
        if (feedInfo.getRole() == 2) {
            //狗舍
            firstBar.setText("动态");
            TextView petTv = (TextView) findViewById(R.id.pet_tv);
            petTv.setText("宠物");
            isPetHouse = true;
            Tab1.setVisibility(View.VISIBLE);
            setSelect(0);
        } else {
            //宠店
            Tab1.setVisibility(View.GONE);
            setSelect(1);
        }
        // Registration comes before getPerData so the load reply can reach onRefresh; onDestroy
        // removes it.
        Utils.registerUIHandler(this);
        getPerData();
        LogUtil.log("petshopactivity");
    }


    private void initListenView() {

        // When the scroll view reaches its bottom, the load-more call goes to the visible feed
        // fragment. noteTab is tried first; only when it is not a visible OtherFeedsFragment are
        // fileTab and the comment fragment checked, each on its own.
        borderScrollView.setOnBorderListener(new BorderScrollView.OnBorderListener() {

            @Override
            public void onTop() {

            }

            @Override
            public void onBottom() {
                LogUtil.log("onBottom");
                if (noteTab != null && noteTab.isVisible() && noteTab instanceof OtherFeedsFragment) {
                    ((OtherFeedsFragment) noteTab).loadMore(feedInfo.getUid(), PetShopActivity.this);
                } else {
                    if (fileTab != null && fileTab.isVisible() && fileTab instanceof OtherFeedsFragment) {
                        ((OtherFeedsFragment) fileTab).loadMore(feedInfo.getUid(), PetShopActivity.this);
                    }
                    if (commnetFragment != null && commnetFragment.isVisible()
                            && commnetFragment instanceof CommnetFragment) {
                        commnetFragment.loadMore(PetShopActivity.this);
                    }
                }
            }
        });
        fanhuizc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        attentionRl.setOnClickListener(this);
        chatRl.setOnClickListener(this);
        // A view keeps a single click listener, so this replaces the one set on chatRl just above,
        // and chat taps never reach onClick(View).
        findViewById(R.id.chatRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(PetShopActivity.this, NewChatActivity.class);

                com.avoscloud.chat.contrib.entity.User userS
                        = new com.avoscloud.chat.contrib.entity.User();

                // Before the load reply arrives there is no profile to describe the peer, so a
                // chat tap does nothing.
                if (mProfile == null) {
                    return;
                }
                userS.setAvatar(mProfile.getAvatar());
                userS.setNickname(mProfile.getNickname());
                userS.setUid(feedInfo.getUid());
                userS.setRole(mProfile.getRole());
                intent.putExtra("chatUserId", "" + feedInfo.getUid());
                intent.putExtra("chatUserName", userS);
                intent.putExtra("userToken", DataManager.getInstance().getToken());
                // selfId comes from the logged-in profile, while chatUserId and the peer User come
                // from the viewed user.
                Profile profile = DataManager.getInstance().getProfile();
                String token = profile.getUid() + "";
                intent.putExtra("selfId", "" + token);

                LogUtil.log(profile.getUid() + ";selftuid");
                startActivity(intent);
            }
        });

        findViewById(R.id.me_follow_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAttentionActivity.gotoActivity(PetShopActivity.this, feedInfo.getUid());
            }
        });

        findViewById(R.id.me_fans_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFansActivity.gotoActivity(PetShopActivity.this, feedInfo.getUid());
            }
        });

    }

    /**
     * 初始化找到各控件
     */
    void initFindView() {
        docTv = (TextView) findViewById(R.id.doc_tv);
        commenttv = (TextView) findViewById(R.id.commenttv);
        firstBar = (TextView) findViewById(R.id.head_left);

        Tab1 = (RelativeLayout) findViewById(R.id.center_left);
        Tab2 = (RelativeLayout) findViewById(R.id.center_right);
        tab3 = (RelativeLayout) findViewById(R.id.per_det_rl);
        comRl = (RelativeLayout) findViewById(R.id.comRl);

        image1 = (ImageView) findViewById(R.id.center_left_im);
        image2 = (ImageView) findViewById(R.id.center_right_im);
        bg_iv = (ImageView) findViewById(R.id.bg_iv);
        image3 = (ImageView) findViewById(R.id.pet_de_iv);

        image4 = (ImageView) findViewById(R.id.comBack);

        me_photo = (TextView) findViewById(R.id.me_photo);
        me_follow = (TextView) findViewById(R.id.me_follow);
        me_fans = (TextView) findViewById(R.id.me_fans);
        me_zaned = (TextView) findViewById(R.id.me_zaned);

        me_trends = (TextView) findViewById(R.id.trends_count);
        me_pet = (TextView) findViewById(R.id.pet_count);

        fanhuizc = (ImageView) findViewById(R.id.fanhuizc);
        followview = findViewById(R.id.attentionRl_1);
        clawView = findViewById(R.id.claw);
        left_attention = (TextView) findViewById(R.id.left_attention);

        Tab1.setOnClickListener(this);
        tab3.setOnClickListener(this);

        avatar_1 = (ImageView) findViewById(R.id.avatar_1);

        alias_1 = (TextView) findViewById(R.id.alias_1);
        Tab2.setOnClickListener(this);
        comRl.setOnClickListener(this);
        attentionRl = (LinearLayout) findViewById(R.id.attentionRl_1);
        chatRl = (RelativeLayout) findViewById(R.id.chatRl);
        borderScrollView = (BorderScrollView) findViewById(R.id.bsView);
        markIv = (ImageView) findViewById(R.id.mark_iv);
    }

    /**
     * Friendship values 1 and 3 count as already following, which gives the unfollow look with the
     * claw hidden. Any other value shows the follow look.
     */
    private void initAttentionView() {
        if (mProfile.getFriendship() == 1
                || mProfile.getFriendship() == 3) {
            followview.setBackgroundResource(R.drawable.new_can_att);
            clawView.setVisibility(View.GONE);
            left_attention.setText(this.getResources().getString(
                    R.string.unfollow));
        } else {
            followview.setBackgroundResource(R.drawable.new_attention);
            clawView.setVisibility(View.VISIBLE);
            left_attention.setText(this.getResources().getString(
                    R.string.follow));
        }
    }

    /**
     * Posts {"uid": viewed uid} to /user/ with api name "load". The reply comes back through
     * onRefresh to doFetch.
     */
    private void getPerData() {
        JSONObject jsObj = new JSONObject();

        try {
            jsObj.put("uid", feedInfo.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null,
                "/user/", "load");
    }

    /***
     * 讯息头部
     ***/
    private void initHeadView() {
        // When the viewed uid equals the logged-in uid, the title changes and the attention row is
        // hidden, so users cannot follow themselves.
        Profile profileTemp = DataManager.getInstance().getProfile();
        if (profileTemp.getUid() == feedInfo.getUid()) {
            docTv.setText("WO的资料");
            findViewById(R.id.att_rl).setVisibility(View.GONE);
        }
        if (mProfile.getCompany() != null) {
            commenttv.setText("评论  " + mProfile.getCompany().commnum);
        }
        ImageView huiyuanlv = (ImageView) findViewById(R.id.huiyuanlv);
        // The member-level icon uses the logged-in profile's memlv, not mProfile's.
        int mashipicture = profileTemp.getMemlv();
        MemLevelSet.showPic(huiyuanlv, mashipicture);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setCircular(true).setLoadingDrawableId(R.drawable.avatar1)
                .build();
        x.image().bind(avatar_1, mProfile.getAvatar(), imageOptions);

        alias_1.setText(mProfile.getNickname());
        // Tapping the avatar opens the picture viewer on a one-item list at position 0.
        avatar_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<Photo> photoList = new ArrayList<>();
                Photo photoTemp = new Photo();
                String urltemp = mProfile.getAvatar();
                // Cuts the URL at its last '!' only when it contains "!avatar134". For example,
                // "a.jpg!avatar134" becomes "a.jpg", and URLs without that marker pass through
                // unchanged.
                if (urltemp.contains("!avatar134")) {
                    urltemp =
                            urltemp.substring(0,
                                    urltemp.lastIndexOf('!'));
                }
                LogUtil.log(urltemp);
                photoTemp.setPhoto(urltemp);
                photoList.add(photoTemp);
                ShowPicDetailActivity.gotoActivity(PetShopActivity.this, photoList, 0);
            }
        });

        // Roles 2 and 3 set and show a badge. Role 1 and any other value leave markIv as the
        // layout defines it.
        switch (mProfile.getRole()) {
            case 2:
                markIv.setImageResource(R.drawable.dogic_bigg);
                markIv.setVisibility(View.VISIBLE);
                break;
            case 1:
                break;
            case 3:
                markIv.setImageResource(R.drawable.pet_shop_v);
                markIv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        findViewById(R.id.gotoPet).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                feedInfo.setNickname(mProfile.getNickname());
                // Copies the nickname into feedInfo before passing it on, and passes petCount from
                // the loaded profile's counts.
                AllpetSellListAct.gotoActivity(PetShopActivity.this, feedInfo, mProfile.getCount().petCount);
            }
        });

    }

    /**
     * Hides only noteTab and fileTab. Each setSelect case hides perTab and commnetFragment itself.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (noteTab != null) {
            transaction.hide(noteTab);
        }

        if (fileTab != null) {
            transaction.hide(fileTab);
        }
    }

    /**
     * Unregisters before super.onDestroy so later replies are no longer delivered to this finished
     * activity.
     */
    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();

    }

    /**
     * Builds one transaction per tap and moves the indicator to image1 through image4 for tabs 0
     * to 3. Each fragment is created lazily and added to R.id.linearlayout only once, then the
     * others are hidden and the target is shown. Fragments are kept and reused on later taps, so
     * their loaded lists persist between switches.
     */
    private void setSelect(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        switch (position) {
            case 0:
                image1.setVisibility(View.VISIBLE);
                image2.setVisibility(View.INVISIBLE);
                image3.setVisibility(View.INVISIBLE);
                image4.setVisibility(View.INVISIBLE);
                index = 0;
                // Created once, so its class is fixed by isPetHouse at that moment. Its first page
                // is requested right away with offset 0.
                if (fileTab == null) {

                    if (isPetHouse) {
                        fileTab = new OtherFeedsFragment();
                        ((OtherFeedsFragment) fileTab).getFeedList(0,
                                feedInfo.getUid(), PetShopActivity.this);
                    } else {
                        fileTab = new PetShopServerFragment();
                        ((PetShopServerFragment) fileTab).uid = feedInfo.getUid();
                        ((PetShopServerFragment) fileTab).imagUrl = feedInfo.getAvatar();
                    }
                    transaction.add(R.id.linearlayout, fileTab);
                }
                Tab1.setFocusable(true);
                Tab1.setFocusableInTouchMode(true);
                Tab1.requestFocus();
                if (noteTab != null) {
                    transaction.hide(noteTab);
                }
                if (perTab != null) {
                    transaction.hide(perTab);
                }

                if (commnetFragment != null) {
                    transaction.hide(commnetFragment);
                }
                transaction.show(fileTab);
                break;
            case 1:
                image1.setVisibility(View.INVISIBLE);
                image2.setVisibility(View.VISIBLE);
                image3.setVisibility(View.INVISIBLE);
                image4.setVisibility(View.INVISIBLE);
                index = 1;
                // Both branches add noteTab only when it is null, so repeated taps on tab 1 only
                // re-show the existing fragment.
                if (isPetHouse) {
                    if (noteTab == null) {
                        noteTab = new OtherPetsFragment();
                        ((OtherPetsFragment) noteTab).setUid(feedInfo
                                .getUid());
                        ((OtherPetsFragment) noteTab).getFeedList(0,
                                feedInfo.getUid(), PetShopActivity.this);
                        transaction.add(R.id.linearlayout, noteTab);
                    }
                } else {
                    if (noteTab == null) {
                        noteTab = new OtherFeedsFragment();
                        ((OtherFeedsFragment) noteTab).getFeedList(0, feedInfo.getUid(), PetShopActivity.this);
                        transaction.add(R.id.linearlayout, noteTab);
                    }
                }
                Tab2.setFocusable(true);
                Tab2.setFocusableInTouchMode(true);
                Tab2.requestFocus();
                if (perTab != null) {
                    transaction.hide(perTab);
                }
                if (fileTab != null) {
                    transaction.hide(fileTab);
                }

                if (commnetFragment != null) {
                    transaction.hide(commnetFragment);
                }
                transaction.show(noteTab);
                break;
            case 2:

                image1.setVisibility(View.INVISIBLE);
                image2.setVisibility(View.INVISIBLE);
                image3.setVisibility(View.VISIBLE);
                image4.setVisibility(View.INVISIBLE);
                index = 2;
                // The address tab needs mProfile. If tapped before the load reply, no fragment is
                // created and the others are still hidden, so the container stays empty until tab
                // 2 is tapped again after loading.
                if (perTab == null && mProfile != null) {

                    perTab = new PetShopAddresFragment();
                    perTab.setFile(mProfile);
                    transaction.add(R.id.linearlayout, perTab);
                }
                if (noteTab != null) {
                    transaction.hide(noteTab);
                }
                if (commnetFragment != null) {
                    transaction.hide(commnetFragment);
                }
                if (fileTab != null) {
                    transaction.hide(fileTab);
                }
                if (perTab != null) {
                    transaction.show(perTab);
                }
                break;
            case 3:
                image1.setVisibility(View.INVISIBLE);
                image2.setVisibility(View.INVISIBLE);
                image3.setVisibility(View.INVISIBLE);
                image4.setVisibility(View.VISIBLE);
                index = 3;
                if (commnetFragment == null) {
                    commnetFragment = new CommnetFragment();
                    // The comment fragment receives mProfile when it is created; if the load reply
                    // has not arrived yet, that value is null.
                    commnetFragment.getFeedList(0,
                            feedInfo.getUid(), PetShopActivity.this, mProfile);
                    transaction.add(R.id.linearlayout, commnetFragment);
                }
                if (noteTab != null) {
                    transaction.hide(noteTab);
                }

                if (perTab != null) {
                    transaction.hide(perTab);
                }
                if (fileTab != null) {
                    transaction.hide(fileTab);
                }
                transaction.show(commnetFragment);
                break;
            default:
                break;
        }
        // A single commit applies all the hides, adds and the show together.
        transaction.commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.yper_center, menu);
        return true;
    }


    @Override
    public void onClick(View v) {
        // Maps the tapped view to a tab: comRl is 3, Tab1 is 0, Tab2 is 1 and tab3 is 2.
        // attentionRl toggles following.
        if (v == comRl) {
            setSelect(3);


        } else if (v == Tab1) {
            setSelect(0);
        } else if (v == Tab2) {
            setSelect(1);
        } else if (v == tab3) {
            setSelect(2);

        } else if (v == attentionRl) {

            // The button and feedInfo change before the request is sent. For example, friendship 0
            // becomes 1 and posts type 0 (follow), while friendship 3 becomes 0 and posts type 1
            // (unfollow).
            if (feedInfo.getFriendship() != 1
                    && feedInfo.getFriendship() != 3) {
                followview.setBackgroundResource(R.drawable.new_can_att);
                clawView.setVisibility(View.GONE);
                left_attention.setText(this.getResources().getString(
                        R.string.unfollow));
                feedInfo.setFriendship(1);
                postAttention(feedInfo.getUid(), 0, v);
            } else {
                followview.setBackgroundResource(R.drawable.new_attention);
                clawView.setVisibility(View.VISIBLE);
                left_attention.setText(this.getResources().getString(
                        R.string.follow));
                feedInfo.setFriendship(0);
                postAttention(feedInfo.getUid(), 1, v);

            }

        }

    }

    /**
     * Sends {"uid", "type"} to /friend/ with api name "add", and passes this activity as the
     * callback so onRefresh can report the outcome.
     */
    protected void postAttention(int uid, int type, View v) {
        JSONObject jsObj = new JSONObject();

        try {
            jsObj.put("uid", uid);
            jsObj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, v, "/friend/",
                "add", this);
    }

    @Override
    public void onRefresh(Object obj) {
        // For an "add" reply, the toast is chosen from feedInfo's friendship, which onClick has
        // already flipped. A value of 1 means the follow succeeded, 0 means the unfollow did. UI
        // message 520 then carries the updated feedInfo.
        if (obj != null && obj instanceof Bundle) {
            Bundle bundleTemp = (Bundle) obj;
            String apiName = bundleTemp.getString("apiName");
            String apiResult = bundleTemp.getString("apiContent");
            if (apiName.equals("add")) {
                if (feedInfo.getFriendship() == 1
                        || feedInfo.getFriendship() == 3) {
                    T.showShort(this,
                            getResources().getString(
                                    R.string.msg_attention_suc));
                } else {
                    T.showShort(this, getResources().getString(
                            R.string.msg_attention_cancel_suc));
                }
                MainAction.getInstance().sendUIMessage(
                        520, feedInfo);
            }

        } else if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;

            switch (msg.what) {
                case 0:
                    doFetch(msg.obj);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Handles only "load" replies. The JSON in apiContent is parsed with Gson into
     * LoadProfileResult; a null result leaves the page as it was.
     */
    private void doFetch(Object obj) {
        Bundle bundleTemp = (Bundle) obj;
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        if (apiName.equals("load")) {
            Gson gson = new Gson();
            LoadProfileResult listResult =
                    gson.fromJson(apiResult, LoadProfileResult.class);
            if (listResult != null) {
                mProfile = listResult.getData();
                // The four counters show zanCount, friendCount, fansCount and petCount, in view
                // order.
                me_photo.setText("" + mProfile.getCount().zanCount);
                me_follow.setText("" + mProfile.getCount().friendCount);
                me_fans.setText("" + mProfile.getCount().fansCount);
                me_zaned.setText("" + mProfile.getCount().petCount);
                // The background image is only replaced when topicPic is set, with me_bg used
                // while loading and on failure.
                if (mProfile.getTopicPic() != null) {
                    String urlPic = mProfile.getTopicPic();
                    ImageOptions imageOptions = new ImageOptions.Builder()
                            .setLoadingDrawableId(R.drawable.me_bg)
                            .setFailureDrawableId(R.drawable.me_bg)
                            .build();

                    x.image().bind(bg_iv, urlPic, imageOptions);
                }
                // Copies the server's friendship into feedInfo so the next follow tap in onClick
                // starts from the server state.
                feedInfo.setFriendship(mProfile.getFriendship());
                // Both head and attention setup read mProfile, so they must run after it is
                // assigned.
                initHeadView();
                initAttentionView();

            }

        }
    }
}
