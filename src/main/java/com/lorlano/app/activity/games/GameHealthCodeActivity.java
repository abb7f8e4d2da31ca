/*
 * Displays a pet's health code: a QR image, the pet's name, the server time, and reminder rows
 * that each carry a risk icon. On start it sends two requests keyed by the intent's petId:
 * "/dog/code" for the health data and "/doginfo/share" for the share content. Replies arrive in
 * onRefresh, and handleReturnObj tells them apart by apiName, storing the results in petInfo and
 * shareResult. The deworming, vaccine and bathing rows open the pet info screen only after petInfo
 * has been set. The share button works only once shareResult holds data, and otherwise shows a
 * failure toast.
 */
package com.lorlano.app.activity.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.activity.ShareImageActivity;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.data.game.GameShareResult;
import com.lorlano.app.data.game.HCResult;
import com.lorlano.app.data.game.NewPetInfo;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱犬健康码
 */
public class GameHealthCodeActivity extends BaseActivity implements OnUIRefresh{

    /**
     * Recoloured in initViews with a transparent background, white back icon and white title text.
     */
    private RelativeLayout headRll;
    private ImageView backLeftIv;
    private TextView titleTv;
    private TextView newTimeTv;
    private TextView userNameTv;
    private TextView ageTv;
    /**
     * Receives the QR image that Glide loads from the URL in the pet data.
     */
    private ImageView HCodeIv;
    private TextView petNameTv;

    /**
     * Each row group below follows the same pattern: a clickable row, a last-date text, a reminder
     * text, and an icon that initFenXian picks from the reminder. The label text set in
     * handleReturnObj fixes which item each group shows.
     */
    private RelativeLayout nqcRll;
    private TextView nqcTimeTv;
    private TextView nqcStartTv;
    private ImageView nqcStartIv;

    private RelativeLayout wqcRll;
    private TextView wqcTimeTv;
    private TextView wqcStartTv;
    private ImageView wqcStartIv;

    private RelativeLayout kqymRll;
    private TextView kqymTimeTv;
    private TextView kqymStartTv;
    private ImageView kqymStartIv;

    private RelativeLayout cgymRll;
    private TextView cgymTimeTv;
    private TextView cgymStartTv;
    private ImageView cgymStartIv;

    private RelativeLayout xzRll;
    private TextView xzTimeTv;
    private TextView xzStartTv;
    private ImageView xzStartIv;

    private RelativeLayout jyRll;
    private TextView jyTimeTv;
    private TextView jyStartTv;
    private ImageView jyStartIv;

    /**
     * Read from the intent extra "petId", defaulting to 0. It is sent as "petid" to "/dog/code"
     * and as "id" to "/doginfo/share".
     */
    private int petId;
    /**
     * Stays null until the "/dog/code" response arrives; the row click handlers do nothing while it
     * is null.
     */
    private HCResult petInfo = null;
    /**
     * Null until the "/doginfo/share" reply is parsed. postImage checks both this and its data
     * before sharing.
     */
    private GameShareResult shareResult = null;

    @Override
    protected void setContentView() {
            setContentView(R.layout.act_health_code);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        petId = getIntent().getIntExtra("petId",0);
        headRll = (RelativeLayout) findViewById(R.id.head_rl);
        backLeftIv = (ImageView) findViewById(R.id.header_left);
        titleTv = (TextView) findViewById(R.id.header_title);
        newTimeTv = (TextView) findViewById(R.id.h_c_time_tv);
        userNameTv = (TextView) findViewById(R.id.h_c_name_tv);
        ageTv = (TextView) findViewById(R.id.h_c_age_tv);
        HCodeIv = (ImageView) findViewById(R.id.pet_code_iv);
        petNameTv = (TextView) findViewById(R.id.pet_h_c_name_tv);
        nqcRll = (RelativeLayout) findViewById(R.id.nqc_rll);
        nqcTimeTv = (TextView) findViewById(R.id.nqc_tv);
        nqcStartTv = (TextView) findViewById(R.id.nqc_start_tv);
        nqcStartIv = (ImageView) findViewById(R.id.nqc_iv);
        wqcRll = (RelativeLayout) findViewById(R.id.wqc_rll);
        wqcTimeTv = (TextView) findViewById(R.id.wqc_tv);
        wqcStartTv = (TextView) findViewById(R.id.wqc_start_tv);
        wqcStartIv = (ImageView) findViewById(R.id.wqc_iv);
        kqymRll = (RelativeLayout) findViewById(R.id.kqym_rll);
        kqymTimeTv = (TextView) findViewById(R.id.kqym_tv);
        kqymStartTv = (TextView) findViewById(R.id.kqym_start_tv);
        kqymStartIv = (ImageView) findViewById(R.id.kqym_iv);
        cgymRll = (RelativeLayout) findViewById(R.id.cgym_rll);
        cgymTimeTv = (TextView) findViewById(R.id.cgym_tv);
        cgymStartTv = (TextView) findViewById(R.id.cgym_start_tv);
        cgymStartIv = (ImageView) findViewById(R.id.cgym_iv);
        xzRll = (RelativeLayout) findViewById(R.id.xz_rll);
        xzTimeTv = (TextView) findViewById(R.id.xz_tv);
        xzStartTv = (TextView) findViewById(R.id.xz_start_tv);
        xzStartIv = (ImageView) findViewById(R.id.xz_iv);
        jyRll = (RelativeLayout) findViewById(R.id.jy_rll);
        jyTimeTv = (TextView) findViewById(R.id.jy_tv);
        jyStartTv = (TextView) findViewById(R.id.jy_start_tv);
        jyStartIv = (ImageView) findViewById(R.id.jy_iv);

        // These calls run after the views are looked up and replace the colours and icon the
        // layout gave the header.
        headRll.setBackgroundColor(getResources().getColor(R.color.transparent));
        backLeftIv.setImageResource(R.drawable.back_head_w);
        titleTv.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initData() {
        // Each reply is matched by apiName in handleReturnObj, so neither request depends on the
        // other.
        getHealthCodeInfo();
        getShareImage();
    }

    @Override
    protected void initListeners() {
        backLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameHealthCodeActivity.this.finish();
            }
        });
        nqcRll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same guard and target repeat for each row below, so a tap before the
                // "/dog/code" reply does nothing.
                if (petInfo != null) MyPetInfoActivity.gotoActivity(GameHealthCodeActivity.this,petInfo.getData());
            }
        });
        wqcRll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (petInfo != null) MyPetInfoActivity.gotoActivity(GameHealthCodeActivity.this,petInfo.getData());
            }
        });
        kqymRll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (petInfo != null) MyPetInfoActivity.gotoActivity(GameHealthCodeActivity.this,petInfo.getData());
            }
        });
        cgymRll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (petInfo != null) MyPetInfoActivity.gotoActivity(GameHealthCodeActivity.this,petInfo.getData());
            }
        });
        xzRll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (petInfo != null) MyPetInfoActivity.gotoActivity(GameHealthCodeActivity.this,petInfo.getData());
            }
        });

        findViewById(R.id.share_rv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postImage();
            }
        });

    }

    private void postImage(){
        // Both shareResult and its getData() must be present before sharing.
        if(shareResult!=null && shareResult.getData()!=null){

            ShareContentData shareContentData = new ShareContentData();
            // The title fills both the share title and the share content. Appending "" makes a
            // null title become the text "null" instead of null.
            shareContentData.setShareTitle(shareResult.getData().getTitle() + "");
            shareContentData.setShareContent(shareResult.getData().getTitle()+"");
            shareContentData.setSharePicUrl(shareResult.getData().getShareimg());
            shareContentData.setOriginalId(shareResult.getData().getOriginalid());
            // The page value from the server goes into the share's WeChat URL field.
            shareContentData.setShareWechatUrl(shareResult.getData().getPage());
            ShareImageActivity.gotoActivity(this,shareContentData);

        } else{
            // Shown when the button is pressed before the share reply has arrived, or after a
            // reply whose data was null.
            T.showShort(this,"分享失败");
        }
    }

    //获取宠物健康码
    private void getHealthCodeInfo() {
        JSONObject jsObj = new JSONObject();
        try {
            // The key here is "petid", while the share request sends the same value under "id".
            jsObj.put("petid", petId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/dog/code");
    }

    //获取分享图片
    private void getShareImage() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("id", petId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/doginfo/share");
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            // Only what 0 carries a reply Bundle to parse; what 2 is accepted and nothing is done.
            switch (msg.what) {
                case 0:
                    handleReturnObj((Bundle) msg.obj);
                    break;
                case 2:
                    break;
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        if (apiName.equals("/dog/code")) {
            Gson gson = new Gson();
            // Stored before its data is checked. The row taps test only petInfo itself and pass
            // its getData() on unchanged.
            petInfo = gson.fromJson(apiResult, HCResult.class);
            if (petInfo.getData() != null) {
                NewPetInfo.DataBean data = petInfo.getData();
                titleTv.setText(data.getName());
                // The time text comes from the top-level result's getNow, not from the pet data.
                newTimeTv.setText(petInfo.getNow());
                userNameTv.setText(data.getName());
                // Glide loads the QR image from data.getqr() and fills HCodeIv when the load
                // completes.
                Glide.with(this).load(data.getqr()).into(HCodeIv);
                petNameTv.setText("此码为 "+data.getName()+" 健康码");

                nqcTimeTv.setText("上次内驱虫：" + data.getLastNeiqu());
                nqcStartTv.setText(data.getNeiquRemind());
                // Each reminder string is shown as text and also mapped to an icon by initFenXian.
                // The same pattern repeats for the next four rows.
                initFenXian(data.getNeiquRemind(),nqcStartIv);

                wqcTimeTv.setText("上次外驱虫：" + data.getLastWaiqu());
                wqcStartTv.setText(data.getWaiquRemind());
                initFenXian(data.getWaiquRemind(),wqcStartIv);

                // Rabid is the rabies vaccine and Vaccin the routine one, as the pet form saves them.
                kqymTimeTv.setText("上次狂犬疫苗：" + data.getLastRabid());
                kqymStartTv.setText(data.getRabidRemind());
                initFenXian(data.getRabidRemind(),kqymStartIv);

                cgymTimeTv.setText("上次常规疫苗：" + data.getLastVaccin());
                cgymStartTv.setText(data.getVaccinRemind());
                initFenXian(data.getVaccinRemind(),cgymStartIv);


                xzTimeTv.setText("上次洗澡：" + data.getLastWash());
                xzStartTv.setText(data.getWashRemind());
                initFenXian(data.getWashRemind(),xzStartIv);

                // A castrate value of 0 shows the "否" label and any other value shows "是".
                if (data.getCastrate()==0){
                    jyTimeTv.setText("绝育：否");
                } else {
                    jyTimeTv.setText("绝育：是");
                }
                // The sterilisation reminder is shown as text only and gets no initFenXian icon.
                jyStartTv.setText(data.getCastrateRemind());

            }
        } else if (apiName.equals("/doginfo/share")){
            Gson gson = new Gson();
            // Kept for postImage, which reads it when the share button is pressed.
            shareResult = gson.fromJson(apiResult, GameShareResult.class);
            if (shareResult.getData() != null) {

            }
        }

    }

    //根据健康数据返回对应图标
    private void initFenXian(String remind,ImageView imageView){
        // Matching is exact string equality: "危险" picks red, "有风险" picks yellow, and anything else
        // picks green. Because the literal is on the left, a null remind does not throw and also
        // falls through to green.
        if ("危险".equals(remind)){
            imageView.setImageResource(R.drawable.h_c_red);
        } else if ("有风险".equals(remind)){
            imageView.setImageResource(R.drawable.h_c_yellow);
        } else {
            imageView.setImageResource(R.drawable.h_c_green);
        }
    }


    /**
     * Callers pass the pet id here, and initViews reads it back from the "petId" extra.
     */
    public static void gotoActivity(Activity con, int petId) {
        Intent intent = new Intent(con, GameHealthCodeActivity.class);
        intent.putExtra("petId", petId);
        con.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerUIHandler call in initViews.
        Utils.unRegisterUIHandler(this);
    }
}
