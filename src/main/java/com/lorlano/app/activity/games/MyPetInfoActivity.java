/*
 * Shows one pet's profile and, under it, a list of that pet's records fetched from the server. The
 * pet arrives as a serialized NewPetInfo.DataBean in the intent; initViews reads it and binds the
 * views, and initData fills the header fields and attaches an empty list to the adapter. Every
 * onResume posts a "/record/list" request, so the list is fetched again each time this screen
 * comes back into view, for example after the record or edit screen closes. Responses come back
 * later through onRefresh, and handleReturnObj parses them with Gson into the feedInfoList that
 * the adapter reads.
 */
package com.lorlano.app.activity.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.game.PetRecordListAdapter;
import com.lorlano.app.bean.RecordListData;
import com.lorlano.app.bean.yelj.FetchRecorListResult;
import com.lorlano.app.data.game.NewPetInfo;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.snail.slidenested.SlideNestedPanelLayout;
import com.snail.slidenested.StateCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPetInfoActivity extends BaseActivity implements OnUIRefresh {
    private TextView titleTv, petNameTv, petAgeTv, petEditTv, petBirthdayTv, petSexTv, petJyTv;
    private ImageView backIv;
    private ImageView petHeadIv;
    /**
     * Stays 0 when no petInfo extra was passed, and that 0 is then sent as the petid in each
     * request.
     */
    private int petId;
    private NewPetInfo.DataBean petInfo;
    /**
     * The same list object is handed to PetRecordListAdapter, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<RecordListData> feedInfoList;
    private NoScrollListView listView;
    private PetRecordListAdapter feedsAdapter;
    private NestedScrollView mScrollView;
    private SlideNestedPanelLayout mPanelLayout;

    /**
     * Sent as "start"; while it is 0, each response replaces the list instead of appending, so
     * repeated onResume reloads do not pile up duplicate rows.
     */
    private int startIndex = 0;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_my_petinfo);
    }

    @Override
    protected void initViews() {
        // Paired with unRegisterUIHandler in onDestroy, so the registration lasts for the
        // activity's lifetime.
        Utils.registerUIHandler(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        // The extra may be absent, leaving petInfo null; the header code below checks for that
        // before reading any field.
        petInfo = (NewPetInfo.DataBean) getIntent().getSerializableExtra("petInfo");
        if (petInfo != null){
            petId = petInfo.getPetid();
        }
        backIv = (ImageView) findViewById(R.id.header_left);
        titleTv = (TextView) findViewById(R.id.header_title);
        mScrollView = (NestedScrollView)findViewById(R.id.nestedScrollView);
        mPanelLayout = (SlideNestedPanelLayout) findViewById(R.id.slideNestedPanelLayout);
        listView = (NoScrollListView)findViewById(R.id.content_view);
        petHeadIv = (ImageView)findViewById(R.id.pet_head_iv);
        petNameTv = (TextView)findViewById(R.id.pet_name_tv);
        petAgeTv = (TextView)findViewById(R.id.pet_age_tv);
        petEditTv = (TextView)findViewById(R.id.pet_edit_tv);
        petBirthdayTv = (TextView)findViewById(R.id.pet_birthday_tv);
        petSexTv = (TextView)findViewById(R.id.pet_sex_tv);
        petJyTv = (TextView)findViewById(R.id.pet_jy_tv);
    }

    @Override
    protected void initData() {
        titleTv.setText("宠物信息");
        // Slides the scroll content up by 150 pixels over 500 ms while bringing its alpha to 1.
        mScrollView.animate().translationY(-150.0f).alpha(1).setDuration(500);
        // Both panel callbacks are empty, so expanding or collapsing the panel triggers nothing on
        // this screen.
        mPanelLayout.setStateCallback(new StateCallback() {
            @Override
            public void onExpandedState() {
            }

            @Override
            public void onCollapsedState() {

            }
        });

        feedInfoList = new ArrayList<RecordListData>();
        feedsAdapter = new PetRecordListAdapter(this, feedInfoList);
        listView.setAdapter(feedsAdapter);

        if (petInfo != null){
            // Glide loads the avatar from its URL in the background and sets it on the head image
            // when ready.
            Glide.with(this).load(petInfo.getAvatar()).into(petHeadIv);
            petNameTv.setText(petInfo.getName());
            petAgeTv.setText(petInfo.getAge());
            petBirthdayTv.setText(petInfo.getBirthday());
            // Sex 2 shows the female label and any other value the male one (codes are 1 male / 2 female,
            // as NewAddPetActivity saves them); castrate 0 shows not
            // neutered and any other value neutered.
            if (petInfo.getSex() == 2){
                petSexTv.setText("母");
            }else {
                petSexTv.setText("公");
            }

            if (petInfo.getCastrate() == 0){
                petJyTv.setText("未绝育");
            }else {
                petJyTv.setText("已绝育");
            }
        }
    }

    @Override
    protected void initListeners() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.add_record_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-record and edit buttons both pass on the same petInfo object; records
                // are fetched again in onResume when this screen returns.
                PetRecordActivity.gotoActivity(MyPetInfoActivity.this, petInfo);
            }
        });

        petEditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewAddPetActivity.gotoActivity(MyPetInfoActivity.this, petInfo);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        getNewDetail();
    }

    private void getNewDetail(){
        JSONObject jsObj = new JSONObject();
        try {
            // Example body: {"petid":12,"start":0,"size":10}, asking for ten records starting at
            // offset 0.
            jsObj.put("petid", petId);
            jsObj.put("start", startIndex);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The reply is matched later in handleReturnObj by this same path string.
        MyUtils.postToServer(this, jsObj, null, "/record/list");
    }

    @Override
    public void onRefresh(Object obj) {
        // Only messages with what 0 are handled; their obj is expected to be a Bundle holding
        // "apiName" and "apiContent".
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            switch(msg.what){
                case 0:
                    handleReturnObj((Bundle)msg.obj);
                    break;
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp){
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // The path decides which parser runs; responses for any other path are ignored.
        if (apiName.equals("/record/list")){
            Gson gson = new Gson();
            FetchRecorListResult loginResultInfos = gson.fromJson(apiResult, FetchRecorListResult.class);
            // A null data field leaves the current list as it was.
            if (loginResultInfos.getData() != null){
                if (startIndex == 0){
                    feedInfoList.clear();
                }
                feedInfoList.addAll(loginResultInfos.getData());
                feedsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The pet bean travels as a Serializable extra and is read back with getSerializableExtra in
     * initViews.
     */
    public static void gotoActivity(Activity con, NewPetInfo.DataBean petInfo) {
        Intent intent = new Intent(con, MyPetInfoActivity.class);
        intent.putExtra("petInfo", petInfo);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }
}
