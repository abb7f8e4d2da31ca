/*
 * Shows a game home screen for the signed-in user: pet counters, a vertical list of recent
 * messages, a five-column ranking grid and icon shortcuts to other game screens. initData builds
 * both lists and fires four POST requests through MyUtils.postToServer. Replies arrive later
 * through onRefresh as a Message whose Bundle names the endpoint, and handleReturnObj parses each
 * one with Gson and fills views or lists. The activity registers itself with Utils as a UI handler
 * in initViews and unregisters in onDestroy. Listeners read petId and exchangeResult, which keep
 * their defaults until the matching replies are handled.
 */
package com.lorlano.app.activity.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.PetRanksAdapter;
import com.lorlano.app.adapter.game.MsgRlvAdapter;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.game.GameExchangeResult;
import com.lorlano.app.data.game.GameRankingResult;
import com.lorlano.app.data.game.GameRecordsResult;
import com.lorlano.app.data.game.PetUserInfo;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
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

public class MyGamesActivity extends BaseActivity implements OnUIRefresh {
    private ImageView backIv;
    private TextView titleTv;

    private RoundViewImage petAvaterIv;
    private TextView petNameTv;
    private ImageView petSexIv;
    private TextView petFoodTv;
    private TextView petCanTv;
    private TextView petNutritionTv;

    private TextView gameRanksTv;// 全国排行
    private TextView gameCharmTv;// 魅力

    private TextView msgMoreTv;
    private RecyclerView msgRlv;
    /**
     * Backing list shared with msgRlvAdapter; it is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing the same object.
     */
    private List<GameRecordsResult.DataBean> recordList;
    private MsgRlvAdapter msgRlvAdapter;

    private TextView recommendTv;
    private RecyclerView recommendRlv;
    /**
     * Same in-place rule as recordList, shared with the ranking grid adapter.
     */
    private List<GameRankingResult.DataBean> rankList;
    private PetRanksAdapter adapter;

    private Profile mProfile;

    /**
     * Pet id from the /doginfo/user reply; it stays 0 until that reply is handled with a non-null
     * profile, so the message shortcuts pass 0 if tapped earlier.
     */
    private int petId;

    /**
     * Parsed /doginfo/products reply; null until it arrives, which keeps the exchange shortcut
     * inert.
     */
    private GameExchangeResult exchangeResult;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_my_games);
    }

    @Override
    protected void initViews() {
        // Registers for reply callbacks routed to onRefresh; paired with unRegisterUIHandler in
        // onDestroy.
        Utils.registerUIHandler(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        // Profile is read once here; if it is null, the pet reply still fills the counters and
        // ranking texts but not the avatar, name or sex icon.
        mProfile=DataManager.getInstance().getProfile();

        petAvaterIv = (RoundViewImage) findViewById(R.id.pet_avatar_iv);
        petNameTv = (TextView) findViewById(R.id.pet_name_tv);
        petSexIv = (ImageView) findViewById(R.id.pet_sex_iv);
        petFoodTv = (TextView) findViewById(R.id.pet_food_tv);
        petCanTv = (TextView) findViewById(R.id.pet_can_tv);
        petNutritionTv = (TextView) findViewById(R.id.pet_bjp_tv);

        gameRanksTv = (TextView) findViewById(R.id.game_index_tv);
        gameCharmTv = (TextView) findViewById(R.id.game_charm_tv);

        msgMoreTv = (TextView) findViewById(R.id.more_tv);
        msgRlv = (RecyclerView) findViewById(R.id.msg_listview);

        recommendTv = (TextView) findViewById(R.id.more_recommend_tv);
        recommendRlv = (RecyclerView) findViewById(R.id.contentView);
    }

    @Override
    protected void initData() {
        LinearLayoutManager msgLLM = new LinearLayoutManager(this);
        msgLLM.setOrientation(LinearLayoutManager.VERTICAL);
        msgRlv.setLayoutManager(msgLLM);
        recordList = new ArrayList<GameRecordsResult.DataBean>();
        msgRlvAdapter = new MsgRlvAdapter(this, recordList, 0);
        msgRlv.setAdapter(msgRlvAdapter);


        // Five columns match the page size of 5 requested in getRankings, so one row holds the
        // whole ranking page.
        int NUM_COLUMN = 5;
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, NUM_COLUMN);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recommendRlv.setLayoutManager(linearLayoutManager);
        rankList = new ArrayList<>();
        adapter = new PetRanksAdapter(this, rankList);
        recommendRlv.setAdapter(adapter);

        // The four requests go out back to back; each reply is matched by endpoint name in
        // handleReturnObj and touches only its own views, so they can be handled in any order.
        getPetInfo();
        getMsgs();
        getRankings();
        getProductsData();
    }

    /**
     * Sizes a ListView to show at most three rows: it measures the first row and multiplies its
     * height by the item count capped at 3, e.g. a 60px row with 5 items gives 180px and with 2
     * items gives 120px. The params are LinearLayout ones, so the ListView's parent is expected to
     * be a LinearLayout.
     */
    private void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            View view = listAdapter.getView(0, null, listView);
            // measure(0, 0) passes MeasureSpec UNSPECIFIED for both axes, letting the row report
            // its natural height.
            view.measure(0, 0);
            // 获取item高度
            int itemHeight = view.getMeasuredHeight();
            LinearLayout.LayoutParams lp = null;
            // 获取listViewItem数量
            int count = listAdapter.getCount();
            if (count <= 3) {// 如果item数量不超过三个,ListView的高度按item数量计算
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight * count);
            } else if (count > 3) {// 如果item数量大于三个,ListView的高度使用三个item高度
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight * 3);
            }
            listView.setLayoutParams(lp);
        }
    }

    @Override
    protected void initListeners() {
        // Both the message icon and the more link open the records screen with the current petId.
        findViewById(R.id.game_msg_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyRecordsActivity.gotoActivity(MyGamesActivity.this,petId);
            }
        });
        findViewById(R.id.task_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTaskGamesActivity.gotoActivity(MyGamesActivity.this);
            }
        });
        findViewById(R.id.lev_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameRankingActivity.gotoActivity(MyGamesActivity.this);
            }
        });
        findViewById(R.id.des_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded products reply that has data, the tap does nothing.
                if (exchangeResult != null && exchangeResult.getData()!=null){
                    GameExChangeActivity.gotoActivity(MyGamesActivity.this,exchangeResult);
                }
            }
        });
        findViewById(R.id.me_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPetActivity.gotoActivity(MyGamesActivity.this);
            }
        });
        findViewById(R.id.gl_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyGamesActivity.this, GameRaidersActivity.class));
            }
        });
        findViewById(R.id.money_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GamesActivity.gotoActivity(MyGamesActivity.this,0,0);
            }
        });

        msgMoreTv.setOnClickListener(new View.OnClickListener() {//消息记录
            @Override
            public void onClick(View v) {
                MyRecordsActivity.gotoActivity(MyGamesActivity.this,petId);
            }
        });
        recommendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameRankingActivity.gotoActivity(MyGamesActivity.this);
            }
        });
        // Opens the user-info screen for the tapped record, taken from recordList by adapter
        // position.
        msgRlvAdapter.setOnItemClickLitener(new MsgRlvAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                MyUserInfoActivity.gotoActivity(MyGamesActivity.this, recordList.get(position));
            }
        });
    }

    /**
     * Each request method only builds a JSON body and posts it; nothing is returned here, and the
     * reply arrives later in handleReturnObj keyed by the endpoint path given in the call.
     */
    private void getPetInfo() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("id", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(MyGamesActivity.this, jsonObj, null, "/doginfo/user");
    }


    /**
     * Asks for the first page of 10 messages.
     */
    private void getMsgs() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("page", 1);
            jsonObj.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(MyGamesActivity.this, jsonObj, null, "/doginfo/message");
    }

    /**
     * Asks for the first page of 5 rankings, which fills exactly one row of the five-column grid.
     */
    private void getRankings() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("page", 1);
            jsonObj.put("size", 5);
            jsonObj.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(MyGamesActivity.this, jsonObj, null, "/doginfo/ranks");
    }

    /**
     * Same page shape as the message request plus type 0; the reply is stored for the exchange
     * shortcut rather than displayed.
     */
    private void getProductsData() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("page", 1);
            jsonObj.put("size", 10);
            jsonObj.put("type", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyUtils.postToServer(MyGamesActivity.this, jsonObj, null, "/doginfo/products");
    }

    @Override
    public void onRefresh(Object observerble) {
        if (null != observerble && observerble instanceof Message) {
            Message msg = (Message) observerble;
            switch (msg.what) {
                case 0: {
                    handleReturnObj((Bundle) msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Dispatches on the endpoint path echoed in the Bundle under apiName, with the raw JSON under
     * apiContent. Each branch parses into its own result type and leaves views untouched when data
     * is null.
     */
    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/doginfo/user")) {//宠物
            Gson gson = new Gson();
            PetUserInfo userInfo = gson.fromJson(apiResult, PetUserInfo.class);
            if (null != userInfo.getData()) {
                if(null!=mProfile) {
                    // petId is updated only inside the profile check, so a null profile leaves it
                    // at its previous value.
                    petId=userInfo.getData().getId();
                    x.image().bind(petAvaterIv, mProfile.getAvatar());
                    petNameTv.setText(mProfile.getNickname());
                    if (mProfile.getSex() == 1) {
                        petSexIv.setImageResource(R.drawable.game_male);
                    } else {
                        petSexIv.setImageResource(R.drawable.game_female);
                    }
                }
                // Concatenating with an empty string turns the getter's value into text, whatever
                // its type, so setText never treats it as a resource id.
                petFoodTv.setText(""+userInfo.getData().getFoodTotalStr());
                petCanTv.setText(""+userInfo.getData().getTinTotalStr());
                petNutritionTv.setText(""+userInfo.getData().getNutritionTotalStr());

                gameRanksTv.setText("全国排行："+userInfo.getData().getIndex());
                gameCharmTv.setText("魅力："+userInfo.getData().getTotalStr());
            }
        } else if (apiName.equals("/doginfo/ranks")) {//排行
            Gson gson = new Gson();
            GameRankingResult rankingData = gson.fromJson(apiResult, GameRankingResult.class);
            if (null != rankingData.getData()) {
                // Clear then addAll keeps the adapter's list reference; notifyDataSetChanged then
                // redraws the whole grid.
                rankList.clear();
                rankList.addAll(rankingData.getData());
                adapter.notifyDataSetChanged();
            }
        } else if (apiName.equals("/doginfo/message")) {//消息
            Gson gson = new Gson();
            GameRecordsResult gameRecordsResult = gson.fromJson(apiResult, GameRecordsResult.class);
            if (null != gameRecordsResult.getData()) {
                recordList.clear();
                recordList.addAll(gameRecordsResult.getData());
                msgRlvAdapter.notifyDataSetChanged();
            }
        } else if (apiName.equals("/doginfo/products")) {
            Gson gson = new Gson();
            // Stored even when data is null; the des_iv listener checks both levels before use.
            exchangeResult = gson.fromJson(apiResult, GameExchangeResult.class);
            if (null != exchangeResult.getData()) {

            }
        }
    }

    /**
     * Static entry point so callers need not build the Intent themselves.
     */
    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con, MyGamesActivity.class);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops replies that arrive after destruction from reaching this screen's
        // views.
        Utils.unRegisterUIHandler(this);
    }
}
