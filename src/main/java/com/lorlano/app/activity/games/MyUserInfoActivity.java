/*
 * Shows a game user's profile page built from the record passed in the launch intent, whose user
 * id keys every request. After the adapters are set up, initData posts three requests for user
 * stats, the pet list and the message records. Replies come back through onRefresh, which forwards
 * only Message objects with what 0. handleReturnObj then picks a branch by the "apiName" value and
 * either fills the stat labels or refills one of the two lists in place. The UI handler is
 * registered in initViews and unregistered in onDestroy, and the header background fades in as the
 * page scrolls, once the header height has been measured.
 */
package com.lorlano.app.activity.games;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.PetAdapter2;
import com.lorlano.app.adapter.game.MsgRlvAdapter;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.game.GameRecordsResult;
import com.lorlano.app.data.game.NewPetInfo;
import com.lorlano.app.data.game.PetUserInfo;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.RoundViewImage;
import com.lorlano.app.widgetnew.view.ObservableScrollView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class MyUserInfoActivity extends BaseActivity implements OnUIRefresh, ObservableScrollView.OnObservableScrollViewListener {

    private TextView titleTv;
    private TextView petNameTv;
    private TextView gameRanksTv;
    private TextView gameCharmTv;
    private TextView petFoodTv;
    private TextView petCanTv;
    private TextView petNutritionTv;//营养膏
    private RecyclerView contentView;

    private Profile profile;
    private PetAdapter2 adapter;//适用于宠物列表
    private MsgRlvAdapter msgRlvAdapter;

    private int dogId;
    /**
     * Stays 0 when no record is passed in; it is the uid in all three requests and is also handed
     * to the records screen.
     */
    private int userId;
    private List<GameRecordsResult.DataBean> recordList;
    /**
     * The avatar and nickname shown are read from this record, not from the user-info reply.
     */
    private GameRecordsResult.DataBean recordResult;
    private RoundViewImage avatarView;

    private ListView petListView;
    private List<NewPetInfo.DataBean> petsList;
    /**
     * Scroll distance over which the header fades in, measured once after the first layout; it
     * stays 0 until then.
     */
    private int mHeight;
    private ObservableScrollView mObservableScrollView;
    private RelativeLayout headRll;
    private LinearLayout mHeaderContent;
    private LinearLayout mHeaderLL;

    /**
     * Passed unchanged to both list adapters.
     */
    private final int flag = 1;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_my_userinfo);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // The key "dataBean" matches the extra written by gotoActivity.
        recordResult = (GameRecordsResult.DataBean) getIntent().getSerializableExtra("dataBean");
        if (recordResult != null) {
            // The pet id below is only read when the record carries a dog.
            userId = recordResult.getUser().getUid();
            if (recordResult.getDog() != null) {
                dogId = recordResult.getDog().getPetid();
            }
        }

        // The logged-in profile; the pet click handler compares its uid with the pet owner's uid
        // to pick the game mode.
        profile = DataManager.getInstance().getProfile();
        titleTv = findViewById(R.id.header_title);
        headRll = findViewById(R.id.head_rl);
        avatarView = findViewById(R.id.avatar);
        petNameTv = findViewById(R.id.user_name_tv);
        gameRanksTv = findViewById(R.id.game_index_tv);
        gameCharmTv = findViewById(R.id.game_charm_tv);
        petFoodTv = findViewById(R.id.pet_food_tv);
        petCanTv = findViewById(R.id.pet_can_tv);
        petNutritionTv = findViewById(R.id.pet_bjp_tv);
        petListView = findViewById(R.id.petlist);
        contentView = findViewById(R.id.content_view);
        mObservableScrollView = findViewById(R.id.sv_main_content);
        mHeaderLL = findViewById(R.id.head_ll);
        mHeaderContent = findViewById(R.id.ll_header_content);

    }

    @Override
    protected void initData() {
        titleTv.setText("个人中心");
        headRll.setBackgroundColor(getResources().getColor(R.color.transparent));
        LinearLayoutManager msgLLM = new LinearLayoutManager(this);
        msgLLM.setOrientation(LinearLayoutManager.VERTICAL);
        contentView.setLayoutManager(msgLLM);

        // Each list instance is created once and shared with its adapter, and the reply handler
        // later clears and refills it in place. Replacing the list object would leave the adapter
        // showing the old one.
        petsList = new ArrayList<>();
        adapter = new PetAdapter2(this, petsList, flag);
        petListView.setAdapter(adapter);

        recordList = new ArrayList<>();
        msgRlvAdapter = new MsgRlvAdapter(this, recordList, flag);
        contentView.setAdapter(msgRlvAdapter);

        // The header heights are 0 before layout, so the fade distance is measured in a
        // global-layout callback instead of here.
        ViewTreeObserver vto2 = mHeaderLL.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // onGlobalLayout fires on every layout pass, so the listener removes itself first,
                // which keeps mHeight computed and the scroll listener attached only once.
                mHeaderLL.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // For example, a 600 px head_ll with a 150 px ll_header_content gives a fade
                // distance of 450 px.
                mHeight = mHeaderLL.getHeight() - mHeaderContent.getHeight();
                // 布局完成后再监听滚动
                mObservableScrollView.setOnObservableScrollViewListener(MyUserInfoActivity.this);
            }
        });
        // The requests go out only after both adapters exist, so each reply has a list and adapter
        // to fill.
        getUserInfo();
        getPetInfo();
        getMsgs();
    }


    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setOnItemTypeClickLitener(new PetAdapter2.OnItemTypeClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes petsList directly, the same list the adapter displays.
                NewPetInfo.DataBean petInfo = petsList.get(position);
                // A pet whose info id is above 0 opens the game screen. Mode 0 is used when its
                // owner is the logged-in user, and mode 1 otherwise.
                if (petInfo.getInfo().getId() > 0) {
                    if (profile.getUid() == petInfo.getInfo().getUid()) {//自己
                        GamesActivity.gotoActivity(MyUserInfoActivity.this, 0, petInfo.getPetid());
                    } else {
                        GamesActivity.gotoActivity(MyUserInfoActivity.this, 1, petInfo.getPetid());
                    }
                } else {
                    // Colors above 14 only show a toast. Color 13 and every other value up to 14
                    // open the same pet detail screen.
                    if (petInfo.getColor() > 14) {
                        T.showShort(MyUserInfoActivity.this, "Ta还没有自己赚口粮");
                    } else {
                        if (petInfo.getColor() == 13) {
                            MyPetInfoActivity.gotoActivity(MyUserInfoActivity.this, petInfo);
                        } else {
                            MyPetInfoActivity.gotoActivity(MyUserInfoActivity.this, petInfo);
                        }
                    }
                }
            }
        });

        findViewById(R.id.more_pet_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPetActivity.gotoActivity(MyUserInfoActivity.this);
            }
        });

        findViewById(R.id.more_msg_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyRecordsActivity.gotoActivity(MyUserInfoActivity.this, userId);
            }
        });

    }

    //获取用户信息
    private void getUserInfo() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", userId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The reply returns through onRefresh, tagged with this same path as apiName, which
        // handleReturnObj matches on.
        MyUtils.postToServer(this, jsObj, null, "/doginfo/user");
    }

    //获取宠物列表
    private void getPetInfo() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", userId);
            // Only the first page of 10 pets is requested; this screen asks for no further pages.
            jsObj.put("page", 1);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/dog/list");
    }

    //消息记录
    private void getMsgs() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", userId);
            jsObj.put("page", 1);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/doginfo/logs");
    }

    @Override
    public void onRefresh(Object obj) {
        // Anything other than a Message with what 0 is ignored; only that case carries the reply
        // Bundle.
        if (obj == null) {
            return;
        }
        if (!(obj instanceof Message)) {
            return;
        }
        Message msg = (Message) obj;
        switch (msg.what) {
            case 0:
                handleReturnObj((Bundle) msg.obj);
                break;
            default:
                break;
        }

    }

    /*
     * 以下对各个接口返回数据的处理
     */
    private void handleReturnObj(Bundle bundleTemp) {
        // An apiName that matches none of the three paths falls through with no effect.
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        if (apiName.equals("/doginfo/user")) {//用户信息
            Gson gson = new Gson();
            PetUserInfo petInfoResult = gson.fromJson(apiResult, PetUserInfo.class);
            // When data is null the labels keep their current text.
            if (petInfoResult.getData() != null) {
                x.image().bind(avatarView, recordResult.getUser().getAvatar());
                petNameTv.setText(recordResult.getUser().getNickname());
                petFoodTv.setText("" + petInfoResult.getData().getFoodTotalStr());
                petCanTv.setText("" + petInfoResult.getData().getTinTotalStr());
                petNutritionTv.setText("" + petInfoResult.getData().getNutritionTotalStr());
                gameRanksTv.setText("全国排行：" + petInfoResult.getData().getIndex());
                gameCharmTv.setText("魅力：" + petInfoResult.getData().getTotalStr());

            }

        } else if (apiName.equals("/dog/list")) {//宠物列表
            Gson gson = new Gson();
            NewPetInfo petInfo = gson.fromJson(apiResult, NewPetInfo.class);
            if (petInfo.getData() != null) {
                // The reply replaces the pet list instead of appending to it.
                petsList.clear();
                petsList.addAll(petInfo.getData());
                adapter.notifyDataSetChanged();
            }

        } else if (apiName.equals("/doginfo/logs")) {//宠物消息记录
            Gson gson = new Gson();
            GameRecordsResult recordsResult = gson.fromJson(apiResult, GameRecordsResult.class);
            if (recordsResult.getData() != null) {
                // The reply replaces the records, so a repeated reply does not duplicate rows.
                recordList.clear();
                recordList.addAll(recordsResult.getData());
                msgRlvAdapter.notifyDataSetChanged();
            }

        }

    }


    /**
     * Passes the record as a Serializable extra under "dataBean", which initViews reads back.
     */
    public static void gotoActivity(Activity con, GameRecordsResult.DataBean dataBean) {
        Intent intent;
        intent = new Intent(con, MyUserInfoActivity.class);
        intent.putExtra("dataBean", dataBean);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so that no further replies reach this finished screen.
        Utils.unRegisterUIHandler(this);
    }


    /**
     * t is the vertical scroll offset. Up to 0 the header is fully transparent (alpha 0, so the
     * RGB has no visible effect), inside the fade range it turns gradually white, and past it the
     * header is opaque white.
     */
    @Override
    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
        if (t <= 0) { // 顶部图处于最顶部，标题栏透明
            mHeaderContent.setBackgroundColor(Color.argb(0, 0x30, 0x3F, 0x9F));
        } else if (t > 0 && t < mHeight) { // 滚动范围内，渐变
            // For example, with mHeight 450 and t 225, scale is 0.5 and alpha is 127.5, which the
            // cast truncates to 127. If mHeight were 0, this branch could not run, because t > 0
            // and t < 0 cannot both hold, so it never divides by zero.
            float scale = (float) t / mHeight;
            float alpha = (255 * scale);
            mHeaderContent.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else { // 过了顶部图的范围，标题栏全部显示
            mHeaderContent.setBackgroundColor(Color.argb(255, 255, 255, 255));
        }
    }
}
