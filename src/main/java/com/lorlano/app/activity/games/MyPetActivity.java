/*
 * Lists the user's pets in a ListView framed by an inflated header (avatar, counters, a scrolling
 * message strip and an exchange link) and a footer that opens the add-pet screen. Requests go out
 * through MyUtils.postToServer on every onResume, and replies come back through onRefresh into
 * handleReturnObj, which routes them by endpoint path. Long-pressing a pet asks for confirmation,
 * posts a delete, and removes the row when the /dog/delete reply arrives, using the position saved
 * in deleteIndex. Tapping a pet's action view opens its game, posts a create request, or opens its
 * detail screen depending on its fields.
 */
package com.lorlano.app.activity.games;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.PetAdapter2;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.game.GameExchangeResult;
import com.lorlano.app.data.game.GameRecordsResult;
import com.lorlano.app.data.game.NewPetInfo;
import com.lorlano.app.data.game.PetUserInfo;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.RoundViewImage;
import com.lorlano.app.widgetnew.view.SmoothScrollLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class MyPetActivity extends BaseActivity implements OnUIRefresh {
    private TextView titleTv;
    private ListView petListView;
    /**
     * Lives inside headView, so it exists only once the header has been inflated in initViews.
     */
    private SmoothScrollLayout recordListView;
    private PetAdapter2 adapter;
    private List<NewPetInfo.DataBean> petsList;

    private ImageView msgIv;
    private TextView openExchaneTv;
    private RoundViewImage avatarView;
    private TextView petNameTv;
    private TextView petFoodTv;
    private TextView petCanTv;
    private TextView petNutritionTv;

    /**
     * headView and footerView are compared by identity in the item click listener to single out
     * the footer row.
     */
    private View headView;
    private View footerView;
    private Profile profile;
    /**
     * Parsed /doginfo/products reply; null until it arrives, which keeps the exchange link inert.
     */
    private GameExchangeResult exchangeResult;

    /**
     * List position of the pet awaiting deletion, header included; only one pending deletion is
     * tracked, so the value held when the reply arrives decides which row goes.
     */
    private int deleteIndex;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_my_pet);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        profile=DataManager.getInstance().getProfile();
        titleTv = (TextView) findViewById(R.id.header_title);
        petListView = (ListView) findViewById(R.id.petlist);
        // Header and footer are added only when the list has no footer yet, so a repeated
        // initViews call does not stack duplicates.
        if (petListView.getFooterViewsCount() < 1) {
            headView = getLayoutInflater().inflate(R.layout.item_head_pet, null);
            recordListView = (SmoothScrollLayout) headView.findViewById(R.id.smoothScrollLayout);

            msgIv=(ImageView)headView.findViewById(R.id.game_msg_iv);
            openExchaneTv=(TextView) headView.findViewById(R.id.open_exchange_tv);
            avatarView = (RoundViewImage) headView.findViewById(R.id.avatar);
            petNameTv = (TextView)headView. findViewById(R.id.petname);
            petFoodTv = (TextView) headView.findViewById(R.id.pet_food_tv);
            petCanTv = (TextView)headView. findViewById(R.id.pet_can_tv);
            petNutritionTv = (TextView) headView.findViewById(R.id.pet_bjp_tv);
            // Adding the header shifts list positions by one: position 0 is the header, pets
            // occupy 1 through petsList.size(), and the footer follows.
            petListView.addHeaderView(headView);
            footerView = getLayoutInflater().inflate(R.layout.item_foot_pet, null);
            petListView.addFooterView(footerView);
        }
    }

    @Override
    protected void initData() {
        titleTv.setText("我的宠物");
        petsList = new ArrayList<>();
        adapter = new PetAdapter2(this, petsList);
        petListView.setAdapter(adapter);

        // The reported position is used directly as an index into petsList, without the header
        // offset.
        adapter.setOnItemTypeClickLitener(new PetAdapter2.OnItemTypeClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                NewPetInfo.DataBean petInfo = petsList.get(position);
                // A positive info id opens GamesActivity for this petid; otherwise color picks the
                // step: above 14 posts a create request, and every other value, 13 included, opens
                // the detail screen.
                if (petInfo.getInfo().getId() > 0) {
                    GamesActivity.gotoActivity(MyPetActivity.this, 0, petInfo.getPetid());
                } else {
                    if (petInfo.getColor() > 14) {
                        getCreatePetGame(petInfo.getPetid());
                    } else if (petInfo.getColor() == 13) {
                        MyPetInfoActivity.gotoActivity(MyPetActivity.this, petInfo);
                    } else {
                        MyPetInfoActivity.gotoActivity(MyPetActivity.this, petInfo);
                    }
                }
            }
        });

        petListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the footer row reacts to plain clicks; header and pet rows fall through.
                if (view != headView && view == footerView) {
                    startActivity(new Intent(MyPetActivity.this, NewAddPetActivity.class));
                }

            }
        });

        petListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 列表第0项是头部，最后一项是底部，只有宠物项可删除
                if (arg2 < 1 || arg2 > petsList.size()) {
                    return false;
                }
                // Example: with three pets, positions 1 to 3 pass the guard and position 2 later
                // removes petsList index 1, while position 0 (header) and 4 (footer) return false
                // so the default handling continues.
                dialog(arg2);
                return true;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // All four requests are re-sent on each resume, so returning from the add-pet or detail
        // screens reloads the list and counters.
        getUserInfo();
        getMsgs();
        getPetInfo();
        getProductsData();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        msgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The records screen is opened with the profile uid, narrowed to int.
                MyRecordsActivity.gotoActivity(MyPetActivity.this,(int)profile.getUid());
            }
        });
        openExchaneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exchangeResult != null && exchangeResult.getData()!=null){
                    GameExChangeActivity.gotoActivity(MyPetActivity.this,exchangeResult);
                }
            }
        });

    }

    private void getMsgs() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("page", 1);
            jsonObj.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(MyPetActivity.this, jsonObj, null, "/doginfo/message");
    }

    /**
     * Posts uid 0 to the user endpoint; the reply fills the header counters.
     */
    private void getUserInfo() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("uid", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(MyPetActivity.this, jsonObj, null, "/doginfo/user");
    }

    /**
     * The create reply only triggers a toast; the pet list is not refetched until the next
     * onResume.
     */
    private void getCreatePetGame(int petId) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("id", petId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(MyPetActivity.this, jsonObj, null, "/doginfo/create");
    }

    /**
     * Asks for the first page of up to 10 pets; pets beyond it are not requested here.
     */
    private void getPetInfo() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("page", 1);
            jsonObj.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(MyPetActivity.this, jsonObj, null, "/dog/list");
    }

    /**
     * indexpet is a list position with the header counted, so the pet is petsList.get(indexpet -
     * 1); the same position is saved so the reply handler removes the matching row.
     */
    protected void deletePet(int indexpet) {
        MyUtils.showWaitDialog(this);
        deleteIndex = indexpet;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("petid", petsList.get(indexpet - 1).getPetid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(MyPetActivity.this, jsonObj, null, "/dog/delete");
    }

    private void getProductsData() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("page", 1);
            jsonObj.put("size", 10);
            jsonObj.put("type", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyUtils.postToServer(MyPetActivity.this, jsonObj, null, "/doginfo/products");
    }

    @Override
    public void onRefresh(Object observerble) {
        if (null != observerble && observerble instanceof Message) {
            switch (((Message) observerble).what) {
                case 0: {
                    handleReturnObj((Bundle) ((Message) observerble).obj);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Routes each reply by its apiName path; the parsing branches skip updates when data is null,
     * while the create and delete branches act without reading the content.
     */
    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/doginfo/user")) {//宠物
            Gson gson = new Gson();
            PetUserInfo petInfoResult = gson.fromJson(apiResult, PetUserInfo.class);
            // Needs both a data block and a cached profile; otherwise the header keeps its
            // previous contents.
            if (null != petInfoResult.getData() && null != profile) {
                x.image().bind(avatarView, profile.getAvatar());
                petNameTv.setText(profile.getNickname());
                petFoodTv.setText(""+petInfoResult.getData().getFoodTotalStr());
                petCanTv.setText(""+petInfoResult.getData().getTinTotalStr());
                petNutritionTv.setText(""+petInfoResult.getData().getNutritionTotalStr());
            }
        } else if (apiName.equals("/doginfo/message")) {//消息
            Gson gson = new Gson();
            GameRecordsResult gameRecordsResult = gson.fromJson(apiResult, GameRecordsResult.class);
            if (null != gameRecordsResult.getData()) {
                // Hands the first page of messages to the header's scrolling strip.
                recordListView.setData(gameRecordsResult.getData());
            }
        } else if (apiName.equals("/dog/list")) {
            Gson gson = new Gson();
            NewPetInfo petInfo = gson.fromJson(apiResult, NewPetInfo.class);
            if (null != petInfo.getData()) {
                // Clear then addAll keeps the adapter's list reference before notifying it.
                petsList.clear();
                petsList.addAll(petInfo.getData());
                adapter.notifyDataSetChanged();
            }
        } else if (apiName.equals("/doginfo/create")) {
            // Shows the creation-success toast for any reply under this endpoint name.
            T.showShort(MyPetActivity.this, "创建成功");
        } else if (apiName.equals("/dog/delete")) {
            // Removes by the saved position minus the header, e.g. deleteIndex 2 removes petsList
            // index 1; the reply content is not checked.
            petsList.remove(deleteIndex - 1);
            adapter.notifyDataSetChanged();
        } else if (apiName.equals("/doginfo/products")) {
            Gson gson = new Gson();
            exchangeResult = gson.fromJson(apiResult, GameExchangeResult.class);
            if (null != exchangeResult.getData()) {

            }
        }

    }

    /**
     * Confirmation dialog; only the positive button calls deletePet, and both buttons dismiss the
     * dialog first.
     */
    protected void dialog(final int indexpet) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确认删除此宠物？");
        builder.setTitle("萌趣");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deletePet(indexpet);
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    public static void gotoActivity(Activity con) {
        Intent intent = new Intent(con, MyPetActivity.class);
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
