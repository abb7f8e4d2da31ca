/*
 * Shows one pet's details along with its owner. The PetInfo and Profile extras fill the header
 * fields, the membership panel and the validity label, while service records are fetched from
 * /record/list ten at a time and appended to a NoScrollListView. Replies arrive over EventBus as
 * NetResult events, which onMessage filters to this instance and passes to handleReturnObj. That
 * method keeps requesting the next page until a page holds fewer than ten entries, so the list
 * ends up holding every record. The EventBus subscription lasts from onStart to onStop, and the
 * Utils handler registration lasts from initViews to onDestroy.
 */
package com.lorlano.app.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.yelj.RecordListAdapter;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.RecordListData;
import com.lorlano.app.bean.yelj.FetchRecorListResult;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class UserPetDetailsActivity extends BaseActivity implements OnUIRefresh {
    private ImageView avatar;
    private TextView petNameTv;
    private TextView petSexTv;
    private TextView petAgeTv;
    private TextView petNickNameTv;
    private TextView petTypeTv;
    private TextView petTelephoneTv;
    private TextView petWightTv;
    private TextView petBirthdayTv;
    private TextView petTakeEffectTv;
    private LinearLayout cxbLL;
    private TextView petStartTimeTv;
    private TextView petEndTimeTv;
    private TextView petChipTv;
    PetInfo petInfo;
    Profile mProfile;

    /**
     * 请求记录列表用的宠物id
     */
    private int petInfoId;
    /**
     * 从0开始
     */
    int startIndex = 0;
    /**
     * listview上拉加载 还有没有更多的数据
     */
    public boolean haveMore = true;

    NoScrollListView listView;
    /**
     * Shared with feedsAdapter, which renders it; every change in handleReturnObj is followed by
     * notifyDataSetChanged.
     */
    List<RecordListData> feedInfoList;
    RecordListAdapter feedsAdapter;


    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_user_pet);
    }

    @Override
    protected void initViews() {
        // Paired with unRegisterUIHandler in onDestroy; onRefresh is the callback this
        // registration exposes.
        Utils.registerUIHandler(this);
        avatar =(ImageView) findViewById(R.id.avatar);
        petNameTv = (TextView) findViewById(R.id.pet_name);
        petSexTv = (TextView) findViewById(R.id.pet_sex);
        petAgeTv = (TextView) findViewById(R.id.pet_age);
        petNickNameTv = (TextView) findViewById(R.id.pet_nickName_tv);
        petTypeTv = (TextView) findViewById(R.id.pet_type_tv);
        petTelephoneTv = (TextView) findViewById(R.id.pet_telephone_tv);
        petWightTv = (TextView) findViewById(R.id.pet_weight_tv);
        petBirthdayTv = (TextView) findViewById(R.id.pet_birthday_tv);
        petTakeEffectTv = (TextView) findViewById(R.id.pet_take_effect);
        cxbLL = (LinearLayout) findViewById(R.id.cxb_ll);
        petStartTimeTv = (TextView) findViewById(R.id.pet_start_time);
        petEndTimeTv = (TextView) findViewById(R.id.pet_end_time);
        petChipTv = (TextView) findViewById(R.id.pet_chip_tv);

        listView = (NoScrollListView) findViewById(R.id.petList);
        // Created here, before initData hands it to RecordListAdapter, so the adapter and
        // handleReturnObj work on the same list.
        feedInfoList = new ArrayList<>();

    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            // The "petId" extra carries the whole PetInfo object, as gotoActivity puts it; both
            // extras must be present because the lines below dereference them without checks.
            petInfo = (PetInfo) intent.getSerializableExtra("petId");
            mProfile = (Profile) intent.getSerializableExtra("profile");
            petInfoId = petInfo.getPetid();
        }
        feedsAdapter = new RecordListAdapter(getLayoutInflater(), feedInfoList,this);
        listView.setAdapter(feedsAdapter);
        // The first page request goes out before the header is filled; its reply is handled later
        // on the main thread through onMessage.
        getNewDetail();
        ImageOptions imageOptions = new ImageOptions.Builder() //
                .setLoadingDrawableId(R.drawable.avatar)//
                .setFailureDrawableId(R.drawable.avatar)
                .build();
        x.image().bind(avatar, petInfo.getAvatar(),imageOptions);
        petNameTv.setText(petInfo.getName());
        // A sex value of 1 shows the male label; any other value shows the female label.
        if (petInfo.getSex() == 1) {
            petSexTv.setText("公");
        } else {
            petSexTv.setText("母");
        }
        petAgeTv.setText("" + GetTimeFormat.getHowOld(petInfo.getBirthday()));
        petNickNameTv.setText("主人："+mProfile.getNickname());
        petTelephoneTv.setText("电话："+mProfile.getMobile());
        if (petInfo.getPetvarieties() != null) {
            petTypeTv.setText("品种："+ petInfo.getPetvarieties().getName());
        }else{
            petTypeTv.setText("品种：暂无");
        }
        // A weight of exactly 0 is treated as not recorded.
        if (petInfo.getWeight() != 0f) {
            petWightTv.setText("体重："+ petInfo.getWeight());
        }else{
            petWightTv.setText("体重：暂无");
        }
        petBirthdayTv.setText("生日："+petInfo.getBirthday());

        // The membership panel is shown only when ismember is 1.
        if (petInfo.getIsmember()==1){
            cxbLL.setVisibility(View.VISIBLE);
        }else{
            cxbLL.setVisibility(View.GONE);
        }
        if (petInfo.getEndtime()!=null&&petInfo.getStarttime()!=null){
            // indexDay is the value GetTimeFormat.isSameDayWith2 returns for the end and start
            // times. A value below 0 shows the expired label in the divider colour, and 1 to 5
            // shows a days-left count; for example, 3 gives the three-days-left text. A value of 0
            // or above 5 shows the in-effect label.
            int indexDay = GetTimeFormat.isSameDayWith2(petInfo.getEndtime(), petInfo.getStarttime());
            if (indexDay < 0){
                petTakeEffectTv.setTextColor(getResources().getColor(R.color.login_divider));
                petTakeEffectTv.setText("已失效");
            }else if(indexDay <= 5&&indexDay > 0){
                petTakeEffectTv.setTextColor(getResources().getColor(R.color.pet_lv));
                petTakeEffectTv.setText("还有" + indexDay + "天失效");
            }else {
                petTakeEffectTv.setTextColor(getResources().getColor(R.color.pet_lv));
                petTakeEffectTv.setText("已生效");
            }
        }

        // Null and empty strings both fall back to the none placeholder, here and for the end time
        // and chip below.
        if (petInfo.getStarttime()!=null&&!petInfo.getStarttime().isEmpty()){
            petStartTimeTv.setText(petInfo.getStarttime());
        }else{
            petStartTimeTv.setText("暂无");
        }
        if (petInfo.getEndtime()!=null&&!petInfo.getEndtime().isEmpty()){
            petEndTimeTv.setText(petInfo.getEndtime());
        }else{
            petEndTimeTv.setText("暂无");
        }
        if (petInfo.getChip()!=null&&!petInfo.getChip().isEmpty()){
            petChipTv.setText(petInfo.getChip());
        }else{
            petChipTv.setText("暂无");
        }
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void getNewDetail() {


        JSONObject jsObj = new JSONObject();
        try {
            // The size of 10 must match the page size that handleReturnObj checks against and adds
            // to startIndex.
            jsObj.put("petid", petInfoId);
            jsObj.put("start", startIndex);
            jsObj.put("size", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String apiName = "/record/list";

        // This activity is passed as the last argument; onMessage handles only NetResult events
        // whose obj equals this activity.
        MyUtils.postNewServer(this, jsObj, apiName, this);
    }


    /*************************************************
     * New Net Event BUS 新的网络请求返回，数据通过Event bus返回
     *************************************************/
    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering when the screen stops means replies delivered while it is stopped are not
        // handled, and the paging chain, which only continues inside handleReturnObj, ends there.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // event.obj is compared with equals, so replies meant for other screens on the same bus
        // are ignored.
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    void handleReturnObj(String apiName, String apiResult) {
        if (apiName.equals("/record/list")) {
            Gson gson = new Gson();

            FetchRecorListResult loginResultInfos = gson
                    .fromJson(apiResult, FetchRecorListResult.class);

            // A reply without data stops the chain: the list is not changed and no further request
            // is sent.
            if (loginResultInfos.getData() != null) {

                // 刷新
                if (startIndex == 0) {
                    haveMore = true;
                    feedInfoList.clear();
                }

                // Worked example with 23 records: starts 0 and 10 return 10 entries each and
                // trigger the next request, start 20 returns 3, haveMore turns false and the list
                // holds 23. With exactly 20 records, a third request returns an empty page, which
                // also ends the chain.
                if (loginResultInfos.getData().size() < 10) {
                    // 数据已经加载完了
                    haveMore = false;
                }

                feedInfoList.addAll(loginResultInfos.getData());
                // Toggles the no-data panel after each page, so it reflects the running total.
                showNodaView();
                feedsAdapter.notifyDataSetChanged();
                if (haveMore) {
                    startIndex += 10;
                    getNewDetail();
                }
            }
        }
    }


    /*************************************************
     * handler New 新Handler数据返回
     *************************************************/
    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                Bundle bundleTemp = (Bundle) msg.obj;
                handleReturnObj(bundleTemp);
            }

        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/company/memberlv/list")) {
            Gson gson = new Gson();

        }


    }




    /**
     * Puts the pet under the "petId" key and the owner under "profile", the keys initData reads.
     */
    public static void gotoActivity(Activity con, PetInfo petId ,Profile profile) {
        Intent intent = new Intent(con, UserPetDetailsActivity.class);
        intent.putExtra("petId",petId);
        intent.putExtra("profile",profile);
        con.startActivity(intent);
    }


    /**
     * 展示没有数据
     */
    private void showNodaView() {

        // An empty list swaps the ListView for the no-data panel and logs the message; once
        // entries exist, the list is shown and the panel hidden.
        if (feedInfoList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp = "暂时没有新记录";
            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            LogUtil.log(msgTemp);
            listView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 销毁时移除handler
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }
}
