/*
 * Runs a pet game screen: it loads a pet's profile, its timed food piles, the exchange product
 * list and share data from the server, animates clouds and food tiles, and lets the user claim
 * food, feed, share or open related screens. Each request goes out through MyUtils.postToServer.
 * Replies are handled in onRefresh, where handleReturnObj routes each one by the endpoint name
 * stored in its Bundle. Pet info fills the header and passes the feed list to initLoadFoods, which
 * restarts one countdown per food type and rebinds the tile click handlers to that list. A claim
 * stores the tapped type in clickFlag before posting, and the claim reply reloads the tiles and
 * reads the amount for that type.
 */
package com.lorlano.app.activity.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.ShareImageActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.data.game.ChargeFoodsResult;
import com.lorlano.app.data.game.GameExchangeResult;
import com.lorlano.app.data.game.GamePetInfoResult;
import com.lorlano.app.data.game.GameShareResult;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.RoundViewImage;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

public class GamesActivity extends BaseActivity implements OnUIRefresh {

    private ImageView backIv;
    private TextView titleTv;
    private RoundViewImage petAvaterIv;
    private TextView petNameTv, petFoodTv, petCanTv, petNutritionTv, gameRanksTv, gameCharmTv;
    private ImageView petSexIv, gameCloud1Iv, gameCloud2Iv, gameCloud3Iv;
    private TextView animationNumTv;
    private GifImageView gifImageView,gifGuangQuan;
    protected int flag = 0;//1好友界面,0玩家界面
    private LinearLayout foodGrainLL, foodHpLL, foodTinLL;
    private LinearLayout rightViewLL;
    private TextView foodGrainTv, foodGrainChargeTv, foodHpTv, foodHpChargeTv, foodTinTv, foodTinChargeTv;
    private ImageView foodGrainChargeIv, foodHpChargeIv, foodTinChargeIv;
    private RelativeLayout inviteFeedRl1, inviteBuddyRll;
    private TextView msgTv, buddyContentTv, buddyMsgTv;
    private AnimationSet set;
    /**
     * Set just before each pet-info request and cleared when a pet-info reply is applied; a
     * pet-info reply that arrives while it is false is ignored.
     */
    private boolean isFlag = false;
    /**
     * Sent as the id in the info, feed and share requests; switching from the friend view to the
     * player's own view resets it to 0.
     */
    private int petId = 0;
    /**
     * Product list from the products reply; the exchange button opens the exchange screen only
     * once this and its data are non-null.
     */
    private GameExchangeResult exchangeResult;
    /**
     * Countdown lengths in milliseconds for the type 0, 1 and 2 feeds, recomputed on every
     * initLoadFoods call.
     */
    private long time = 0;
    private long hp_time = 0;
    private long tin_time = 0;
    /**
     * Holds only the most recently started timer; countDownTimers holds all of them for
     * cancelling.
     */
    private CountDownTimer countDownTimer;
    /**
     * Every timer started by initTimes, so cancelTimers can stop the previous set before a reload
     * and when the screen is destroyed.
     */
    private final List<CountDownTimer> countDownTimers = new ArrayList<CountDownTimer>();
    /**
     * Feed type (0, 1 or 2) of the tile last tapped for a claim; the steal reply looks up its
     * amount by this type.
     */
    private int clickFlag = 0;
    /**
     * Share reply; null until it arrives and reset to null during the switch to the player's view,
     * so the invite button reports no data until a new reply is stored.
     */
    private GameShareResult shareResult = null;
    private int num = 0;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_game);
    }

    @Override
    protected void initViews() {
        // Pairs with Utils.unRegisterUIHandler in onDestroy; the server replies handled below
        // arrive through onRefresh.
        Utils.registerUIHandler(this);
        // Both extras default to 0, so an intent without them opens the player's own view with pet
        // id 0.
        flag = getIntent().getIntExtra("flag", 0);
        petId = getIntent().getIntExtra("petId", 0);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        backIv = (ImageView) findViewById(R.id.header_left);
        titleTv = (TextView) findViewById(R.id.header_title);
        rightViewLL = (LinearLayout) findViewById(R.id.right_view_ll);

        petAvaterIv = (RoundViewImage) findViewById(R.id.pet_avatar_iv);
        petNameTv = (TextView) findViewById(R.id.pet_name_tv);
        petSexIv = (ImageView) findViewById(R.id.pet_sex_iv);
        petFoodTv = (TextView) findViewById(R.id.pet_food_tv);
        petCanTv = (TextView) findViewById(R.id.pet_can_tv);
        petNutritionTv = (TextView) findViewById(R.id.pet_bjp_tv);
        gameRanksTv = (TextView) findViewById(R.id.game_index_tv);
        gameCharmTv = (TextView) findViewById(R.id.game_charm_tv);
        gameCloud1Iv = (ImageView) findViewById(R.id.game_cloud_1_iv);
        gameCloud2Iv = (ImageView) findViewById(R.id.game_cloud_2_iv);
        gameCloud3Iv = (ImageView) findViewById(R.id.game_cloud_3_iv);
        animationNumTv = (TextView) findViewById(R.id.animation_num_tv);
        gifImageView = (GifImageView) findViewById(R.id.game_pet_iv);
        gifGuangQuan = (GifImageView) findViewById(R.id.game_guard_iv);

        msgTv = (TextView) findViewById(R.id.game_msg_tv);

        foodGrainLL = (LinearLayout) findViewById(R.id.food_grain_ll);
        foodGrainTv = (TextView) findViewById(R.id.food_grain_tv);
        foodGrainChargeTv = (TextView) findViewById(R.id.food_grain_charge_tv);
        foodGrainChargeIv = (ImageView) findViewById(R.id.food_grain_charge_iv);

        foodHpLL = (LinearLayout) findViewById(R.id.food_hp_ll);
        foodHpTv = (TextView) findViewById(R.id.food_hp_tv);
        foodHpChargeTv = (TextView) findViewById(R.id.food_hp_charge_tv);
        foodHpChargeIv = (ImageView) findViewById(R.id.food_hp_charge_iv);

        foodTinLL = (LinearLayout) findViewById(R.id.food_tin_ll);
        foodTinTv = (TextView) findViewById(R.id.food_tin_tv);
        foodTinChargeTv = (TextView) findViewById(R.id.food_tin_charge_tv);
        foodTinChargeIv = (ImageView) findViewById(R.id.food_tin_charge_iv);

        inviteFeedRl1 = (RelativeLayout) findViewById(R.id.invite_feed_rl1);
        inviteBuddyRll = (RelativeLayout) findViewById(R.id.invite_buddy_rl);
        buddyContentTv = (TextView) findViewById(R.id.yq_friend_tv);
        buddyMsgTv = (TextView) findViewById(R.id.my_msg_tv);
    }


    @Override
    protected void initData() {
        titleTv.setText("游乐场");
        // flag 1 hides the right-hand view and shows the feed button; any other value shows the
        // right-hand view and the invite texts instead.
        if (flag == 1) {
            rightViewLL.setVisibility(View.GONE);
            inviteFeedRl1.setVisibility(View.VISIBLE);
            buddyContentTv.setText("我的");
            buddyMsgTv.setText("快来看看我(〃'▽'〃)");
        } else {
            rightViewLL.setVisibility(View.VISIBLE);
            inviteFeedRl1.setVisibility(View.GONE);
            buddyContentTv.setText("邀请好友赚口粮");
            buddyMsgTv.setText("2000m");
        }

        // Each reply is routed by endpoint name in handleReturnObj, so these requests need no
        // fixed order among themselves.
        getPetInfo();
        getProductsData();
        getShareImage();
        startCloudAnimation();
        startAnimation();
    }

    private void startCloudAnimation() {
        // TranslateAnimation values are pixel offsets from each view's laid-out position; with
        // REVERSE and INFINITE, each cloud drifts from fromX to toX and back forever. For example,
        // the first cloud moves from -80 to 280 over 10 s, then returns over the next 10 s.
        TranslateAnimation alphaAnimation1 = new TranslateAnimation(-80, 280, 0, 0);
        TranslateAnimation alphaAnimation2 = new TranslateAnimation(-350, 50, 0, 0);
        TranslateAnimation alphaAnimation3 = new TranslateAnimation(-30, 150, 0, 0);
        alphaAnimation1.setDuration(10000);
        alphaAnimation2.setDuration(15000);
        alphaAnimation3.setDuration(8000);

        alphaAnimation1.setRepeatCount(Animation.INFINITE);
        alphaAnimation1.setRepeatMode(Animation.REVERSE);
        alphaAnimation2.setRepeatCount(Animation.INFINITE);
        alphaAnimation2.setRepeatMode(Animation.REVERSE);
        alphaAnimation3.setRepeatCount(Animation.INFINITE);
        alphaAnimation3.setRepeatMode(Animation.REVERSE);

        // setAnimation attaches each animation to its view, and the start calls below begin it on
        // the view's next draw.
        gameCloud1Iv.setAnimation(alphaAnimation1);
        gameCloud2Iv.setAnimation(alphaAnimation2);
        gameCloud3Iv.setAnimation(alphaAnimation3);
        alphaAnimation1.start();
        alphaAnimation2.start();
        alphaAnimation3.start();

    }

    private void startAnimation() {
        // One animation object is shared by all three food tiles, so they bob together between 5
        // and 11 pixels down, each half-cycle lasting 1.5 s.
        TranslateAnimation alphaAnimation1 = new TranslateAnimation(0, 0, 5, 11);
        alphaAnimation1.setDuration(1500);
        alphaAnimation1.setRepeatCount(Animation.INFINITE);
        alphaAnimation1.setRepeatMode(Animation.REVERSE);
        foodGrainLL.setAnimation(alphaAnimation1);
        foodHpLL.setAnimation(alphaAnimation1);
        foodTinLL.setAnimation(alphaAnimation1);
        alphaAnimation1.start();
    }

    @Override
    protected void initListeners() {

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.lev_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //排行榜
                GameRankingActivity.gotoActivity(GamesActivity.this);
            }
        });

        findViewById(R.id.des_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //兑换
                if (exchangeResult != null && exchangeResult.getData() != null) {
                    // The products reply may not have arrived yet; until it does, taps on this
                    // button do nothing.
                    GameExChangeActivity.gotoActivity(GamesActivity.this, exchangeResult);
                }
            }
        });

        findViewById(R.id.me_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPetActivity.gotoActivity(GamesActivity.this);
            }
        });

        findViewById(R.id.gl_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GamesActivity.this, GameRaidersActivity.class));
            }
        });

        inviteFeedRl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the one-tap feed request for the current petId; the toast is shown from
                // the /doginfo/feed branch of handleReturnObj.
                getFeeds();
            }
        });

        // The invite listener is chosen once, from flag as it stands here; in the flag 0 case,
        // every tap goes straight to sharing.
        if (flag == 0) {
            inviteBuddyRll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    T.showShort(GamesActivity.this, "邀请好友");
                    // Share fields come from the /doginfo/share reply. The title is used for both
                    // title and content, and the "" + prefix turns a null title into the text
                    // null.
                    if (shareResult != null && shareResult.getData() != null) {
                        ShareContentData shareContentData = new ShareContentData();
                        shareContentData.setShareTitle("" + shareResult.getData().getTitle());
                        shareContentData.setShareContent("" + shareResult.getData().getTitle());
                        shareContentData.setSharePicUrl(shareResult.getData().getShareimg());
                        shareContentData.setOriginalId(shareResult.getData().getOriginalid());
                        shareContentData.setShareWechatUrl(shareResult.getData().getPage());
                        ShareImageActivity.gotoActivity(GamesActivity.this, shareContentData);
                    } else {
                        T.showShort(GamesActivity.this, "未获取到数据");
                    }
                }
            });
        } else {
            inviteBuddyRll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //切换成邀请好友
                    if (flag!=0){
                        // In the friend view, the first tap switches to the player's own view with
                        // petId 0 and fetches again. After that, flag is 0, so later taps take the
                        // share branch below.
                        petId=0;
                        flag=0;
                        buddyContentTv.setText("邀请好友赚口粮");
                        buddyMsgTv.setText("2000m");
                        // The pet info and share data are reloaded. exchangeResult stays as it
                        // was fetched at launch.
                        shareResult = null;
                        // getPetInfo sets isFlag again, so the new info reply is applied.
                        getPetInfo();
                        getShareImage();
                        rightViewLL.setVisibility(View.VISIBLE);
                        inviteFeedRl1.setVisibility(View.GONE);
                    }else{
                        T.showShort(GamesActivity.this, "邀请好友");
                        if (shareResult != null && shareResult.getData() != null) {
                            ShareContentData shareContentData = new ShareContentData();
                            shareContentData.setShareTitle("" + shareResult.getData().getTitle());
                            shareContentData.setShareContent("" + shareResult.getData().getTitle());
                            shareContentData.setSharePicUrl(shareResult.getData().getShareimg());
                            shareContentData.setOriginalId(shareResult.getData().getOriginalid());
                            shareContentData.setShareWechatUrl(shareResult.getData().getPage());
                            ShareImageActivity.gotoActivity(GamesActivity.this, shareContentData);
                        } else {
                            T.showShort(GamesActivity.this, "未获取到数据");
                        }
                    }

                }
            });
        }

    }


    private void getPetInfo() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", petId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Set before posting so the matching reply passes the isFlag check in handleReturnObj.
        isFlag = true;
        MyUtils.postToServer(this, jsObj, null, "/doginfo/info");
    }

    /**
     * Posts a claim for one feed, identified by the dog id and feed id from the tapped FeedsBean;
     * the reply is handled in the /doginfo/steal branch.
     */
    private void getChargeFoods(int dogId, String feedid) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", dogId);
            jsObj.put("feedid", feedid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/doginfo/steal");
    }

    private void getFeeds() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", petId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/doginfo/feed");
    }

    /**
     * Requests the first page of ten products of type 0, later passed to the exchange screen.
     */
    private void getProductsData() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", 1);
            jsObj.put("size", 10);
            jsObj.put("type", 0);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/doginfo/products");
    }

    /**
     * Requests share data for petId; the reply is kept in shareResult for the invite button.
     */
    private void getShareImage() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", petId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/doginfo/share");
    }

    @Override
    public void onRefresh(Object obj) {
        // Only messages with what 0 carry a reply, and their obj is cast to Bundle; other objects
        // and codes are ignored.
        if (obj != null && obj instanceof Message) {
            switch (((Message) obj).what) {
                case 0: {// 更新界面

                    handleReturnObj((Bundle) ((Message) obj).obj);
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        // The Bundle carries the endpoint name and the raw JSON text. Each branch parses that text
        // with Gson into the result type for its endpoint, and names that match no branch are
        // ignored.
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/doginfo/info")) {
            // Drops a pet-info reply unless a request flagged by getPetInfo is still waiting, so a
            // reply is applied at most once per request.
            if (isFlag) {
                isFlag = false;
                Gson gson = new Gson();
                GamePetInfoResult petInfoResult = gson.fromJson(apiResult, GamePetInfoResult.class);
                // A reply without data leaves the header and tiles as they were.
                if (petInfoResult.getData() != null) {
                    netData(petInfoResult.getData());
                }
            }
        } else if (apiName.equals("/doginfo/steal")) {
            //领取口粮
            Gson gson = new Gson();
            ChargeFoodsResult foodsResult = gson.fromJson(apiResult, ChargeFoodsResult.class);
            if (foodsResult.getData() != null) {
                // The steal reply carries the whole updated feed list, which replaces tile texts,
                // timers and click handlers before the claimed amount is read.
                initLoadFoods(foodsResult.getData());
                // Uses clickFlag as the type of the feed looked up in the returned list. The amount
                // shown is total minus remain for the tile last tapped. For example, a total of
                // 2000 and a remain of 1500 shows "500m".
                GamePetInfoResult.DataBean.FeedsBean stolen = findFeed(foodsResult.getData(), clickFlag);
                if (stolen != null) {
                    int difference = stolen.getTotal() - stolen.getRemain();
                    T.showShort(this, difference + "m");
                }
            }
        } else if (apiName.equals("/doginfo/products")) {
            //兑换界面数据
            Gson gson = new Gson();
            exchangeResult = gson.fromJson(apiResult, GameExchangeResult.class);
            if (exchangeResult.getData() != null) {

            }
        } else if (apiName.equals("/doginfo/feed")) {
            //一键投食
            try {
                // getString throws JSONException when total is absent or the text is not JSON; the
                // catch below prints it and no toast is shown.
                String total = new JSONObject(apiResult).getString("total");
                if (total != null) {
                    T.showShort(GamesActivity.this, "投食" + total);
                } else {
                    T.showShort(GamesActivity.this, "已经投食过了");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (apiName.equals("/doginfo/share")) {
            //分享信息
            Gson gson = new Gson();
            // Stored even when its data is null; the invite button checks getData before sharing.
            shareResult = gson.fromJson(apiResult, GameShareResult.class);
        }
    }

    /**
     * Fills the header from the pet info, then rebuilds the food tiles from its feed list.
     */
    private void netData(GamePetInfoResult.DataBean petInfo) {

        // Sex 0 shows the cat animation and any other value shows the dog; the sex icon below
        // tests for 1 instead, so 1 shows male and everything else female.
        if (petInfo.getDog().getSex() == 0) {
            gifImageView.setImageResource(R.drawable.game_cat);
        } else {
            gifImageView.setImageResource(R.drawable.game_dog);
        }

        // The guard ring shows only while the defend prop total is above zero.
        if (petInfo.getDefendProp().getTotal()>0){
            gifGuangQuan.setVisibility(View.VISIBLE);
        }else{
            gifGuangQuan.setVisibility(View.GONE);
        }


        // xUtils loads the avatar URL into the round image view in the background.
        x.image().bind(petAvaterIv, petInfo.getDog().getAvatar());
        petNameTv.setText(petInfo.getDog().getName());
        if (petInfo.getDog().getSex() == 1) {
            petSexIv.setImageResource(R.drawable.game_male);
        } else {
            petSexIv.setImageResource(R.drawable.game_female);
        }
        petFoodTv.setText(petInfo.getFoodTotalStr() + "");//总的口粮
        petCanTv.setText(petInfo.getTinTotalStr() + "");//总的罐头
        petNutritionTv.setText(petInfo.getNutritionTotalStr() + "");//总的保健品口粮
        gameRanksTv.setText("全国排行：" + petInfo.getIndex() + "");
        gameCharmTv.setText("魅力：" + petInfo.getTotalStr());

        initLoadFoods(petInfo.getFeeds());

    }

    private void initLoadFoods(final List<GamePetInfoResult.DataBean.FeedsBean> petInfo) {
        // Cancels the previous countdowns first, so timers from an older list stop writing to the
        // same text views. Types 0, 1 and 2 fill the grain, hp and tin tiles, and other types are
        // skipped. An empty list still cancels every countdown and rebinds the handlers, but
        // leaves the texts unchanged.
        cancelTimers();
        for (int i = 0; i < petInfo.size(); i++) {
            if (petInfo.get(i).getType() == 0) {
                foodGrainTv.setText(petInfo.get(i).getRemain() + "");
                // countTotalTime1 takes the feed's ended value and the string from
                // getRandTimeStr1; its result is used directly as the CountDownTimer length in
                // milliseconds.
                time = GetTimeFormat.countTotalTime1(petInfo.get(i).getEnded(), GetTimeFormat.getRandTimeStr1());
                // Each call starts a new timer and overwrites the countDownTimer field. Timers
                // from a previous load are cancelled at the start of this method.
                initTimes(time, foodGrainChargeTv, foodGrainChargeIv, petInfo.get(i).getStealed());
            } else if (petInfo.get(i).getType() == 1) {
                foodHpTv.setText(petInfo.get(i).getRemain() + "");
                hp_time = GetTimeFormat.countTotalTime1(petInfo.get(i).getEnded(), GetTimeFormat.getRandTimeStr1());
                initTimes(hp_time, foodHpChargeTv, foodHpChargeIv, petInfo.get(i).getStealed());
            } else if (petInfo.get(i).getType() == 2) {
                foodTinTv.setText(petInfo.get(i).getRemain() + "");
                tin_time = GetTimeFormat.countTotalTime1(petInfo.get(i).getEnded(), GetTimeFormat.getRandTimeStr1());
                initTimes(tin_time, foodTinChargeTv, foodTinChargeIv, petInfo.get(i).getStealed());
            }
        }

        //给每一个类型加点击事件
        foodGrainLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //领取口粮
                GamePetInfoResult.DataBean.FeedsBean feed = findFeed(petInfo, 0);
                // Searches the list captured when the handler was bound, which is the latest
                // loaded list. A missing type makes the tap do nothing, and stealed 1 only shows a
                // toast.
                if (feed != null) {
                    if (feed.getStealed() == 1) {
                        T.showShort(GamesActivity.this, "已经领取过了");
                    } else {
                        clickFlag = 0;
                        // Records which tile was tapped in clickFlag before the request goes out.
                        // The steal response is read using this type, so it has to be set first.
                        getChargeFoods(feed.getDogid(), feed.getId());
                    }
                }
            }
        });
        // Same rule as the grain tile, for the type 1 feed.
        foodHpLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GamePetInfoResult.DataBean.FeedsBean feed = findFeed(petInfo, 1);
                if (feed != null) {
                    if (feed.getStealed() == 1) {
                        T.showShort(GamesActivity.this, "已经领取过了");
                    } else {
                        clickFlag = 1;
                        getChargeFoods(feed.getDogid(), feed.getId());
                    }
                }
            }
        });
        // Same rule as the grain tile, for the type 2 feed.
        foodTinLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GamePetInfoResult.DataBean.FeedsBean feed = findFeed(petInfo, 2);
                if (feed != null) {
                    if (feed.getStealed() == 1) {
                        T.showShort(GamesActivity.this, "已经领取过了");
                    } else {
                        clickFlag = 2;
                        getChargeFoods(feed.getDogid(), feed.getId());
                    }
                }
            }
        });
    }

    private void initTimes(long time, final TextView textView, final ImageView imageView, final int select) {
        // Ticks once a second and hides the claim icon while time remains; select is the feed's
        // stealed state and decides the final text and icon. CountDownTimer calls onFinish at once
        // when the length is zero or less, so an expired feed shows its final state immediately.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into whole units; for example, 90,061,000 ms is 1 day,
                // 1 hour, 1 minute and 1 second and is shown as 25时01分01秒.
                long day = millisUntilFinished / (1000 * 60 * 60 * 24);
                long hour = (millisUntilFinished - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minute = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
                long second = (millisUntilFinished - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;
                // Days count into the hours: 3,725,000 ms left reads "01时02分05秒".
                textView.setText(getTv(day * 24 + hour) + "时" + getTv(minute) + "分" + getTv(second) + "秒");
                // Runs on every tick, so the icon stays hidden for the whole countdown.
                imageView.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                //状态 0 未领取 1 已领取
                if (select == 1) {
                    textView.setText("已领取");
                    imageView.setVisibility(View.GONE);
                } else {
                    textView.setText("领取");
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }.start();
        // Tracked so the next initLoadFoods or onDestroy can cancel it.
        countDownTimers.add(countDownTimer);
    }

    private String getTv(long l) {
        // Pads to at least two digits: 7 becomes 07, 10 stays 10, and 125 hours prints as 125.
        if (l >= 10) {
            return l + "";
        } else {
            return "0" + l;
        }
    }

    private GamePetInfoResult.DataBean.FeedsBean findFeed(List<GamePetInfoResult.DataBean.FeedsBean> feeds, int type) {
        // Returns the first feed of the given type in list order, or null when none matches.
        for (GamePetInfoResult.DataBean.FeedsBean feed : feeds) {
            if (feed.getType() == type) {
                return feed;
            }
        }
        return null;
    }

    private void cancelTimers() {
        // Cancels each tracked timer and empties the list; with no timers it does nothing.
        for (CountDownTimer timer : countDownTimers) {
            timer.cancel();
        }
        countDownTimers.clear();
    }

    /**
     * The extra keys match those read in initViews; flag 1 opens the friend view for the given
     * petId.
     */
    public static void gotoActivity(Activity con, int flag, int petId) {
        Intent intent = new Intent(con, GamesActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("petId", petId);
        con.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops response delivery to this screen after it is destroyed, and cancels the countdown
        // timers.
        Utils.unRegisterUIHandler(this);
        cancelTimers();
    }
}
