/*
 * Shows a member's profile screen. The Profile passed in the launching Intent fills the avatar,
 * nickname, balance and membership label, and a request to /company/memberlv/list fetches the
 * discount table. The reply reaches onRefresh as a Message whose Bundle carries the API name and
 * the raw JSON, and handleReturnObj parses it with Gson and fills the four discount fields for the
 * member's level. initViews must run before initData, because initData reads the profile field
 * that initViews sets. The Utils handler registration made in initViews is removed in onDestroy.
 */
package com.lorlano.app.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.RechargeOption;
import com.lorlano.app.bean.yelj.FetchRechargeList;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class UserInfoActivity extends BaseActivity implements OnUIRefresh {
    private ImageView avatar;
    private TextView userNameTv;
    private TextView memberTv;
    private TextView yuETv;
    private TextView xizaoTv;
    private TextView meirongTv;
    private TextView goodsTv;
    private TextView yiliaoTv;
    /**
     * Supplied by the launching Intent; initData dereferences it without a null check, so the
     * "profile" extra must be present.
     */
    private Profile profile;



    /**
     * Holds the level options from the last reply, sorted by memlv ascending; it is created empty
     * in initData and cleared and refilled on each reply.
     */
    private List<RechargeOption> rechargeOptionList;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_user_member);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            profile = (Profile) intent.getSerializableExtra("profile");
        }
        // Paired with unRegisterUIHandler in onDestroy; onRefresh is the OnUIRefresh callback this
        // registration exposes.
        Utils.registerUIHandler(this);
        avatar = (ImageView) findViewById(R.id.avatar);
        userNameTv = (TextView) findViewById(R.id.user_name);
        memberTv = (TextView) findViewById(R.id.member_type_tv);
        yuETv = (TextView) findViewById(R.id.yuE_tv);
        xizaoTv = (TextView) findViewById(R.id.xizao_edt);
        meirongTv = (TextView) findViewById(R.id.meirong_edt);
        goodsTv = (TextView) findViewById(R.id.goods_edt);
        yiliaoTv = (TextView) findViewById(R.id.yiliao_edt);

    }

    @Override
    protected void initData() {

        rechargeOptionList = new ArrayList<>();
        // The avatar is bound only when a URL exists; the default avatar drawable shows while
        // loading and on failure.
        if (profile.getAvatar() != null) {
            String urlPic = profile.getAvatar();
            ImageOptions imageOptions = new ImageOptions.Builder() //
                    .setLoadingDrawableId(R.drawable.avatar)//
                    .setFailureDrawableId(R.drawable.avatar)
                    .build();
            x.image().bind(avatar, urlPic, imageOptions);
        }
        userNameTv.setText(profile.getNickname());
        yuETv.setText("余额："+profile.getProfit());
        // memlv values 1 to 4 map to four tier labels; any other value, such as 0, shows the
        // open-membership prompt instead.
        if (profile.getMemlv() == 1) {
            memberTv.setText("黄金会员");
        } else if (profile.getMemlv() == 2) {
            memberTv.setText("铂金会员");
        } else if (profile.getMemlv() == 3) {
            memberTv.setText("钻石会员");
        } else if (profile.getMemlv() == 4) {
            memberTv.setText("至尊会员");
        }else{
            memberTv.setText("开通会员");
        }
        // The request is sent after the header is filled; its reply is handled asynchronously in
        // handleReturnObj.
        getMemberInfo();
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


    private void getMemberInfo() {
        JSONObject jsObj = new JSONObject();
        String apiName = "/company/memberlv/list";
        // Posts an empty JSON body; handleReturnObj compares the returned apiName with this same
        // string to recognise the reply.
        MyUtils.postToServer(this, jsObj, null, apiName);
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            // Only what == 0 is handled, and msg.obj must then be a Bundle holding the "apiName"
            // and "apiContent" strings read in handleReturnObj.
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
            FetchRechargeList rechargeOption = gson.fromJson(apiResult, FetchRechargeList.class);
                // Gson returns null for empty input, and in that case the discount fields keep
                // their current text.
                if(rechargeOption!=null){
                    rechargeOptionList.clear();
                    rechargeOptionList.addAll(rechargeOption.getData());

                    Comparator<RechargeOption> comparator = new Comparator<RechargeOption>(){
                        public int compare(RechargeOption s1, RechargeOption s2) {
                            return s1.getMemlv() - s2.getMemlv();
                        }
                    };
                    // Sorts the local copy by memlv ascending; the comparator subtracts the two
                    // levels.
                    Collections.sort(rechargeOptionList, comparator);
                    // Maps the member level to a position in getData(): level 4 gives 0, 3 gives
                    // 1, 2 gives 2, and level 1 or any other value gives 3. For example, a level-2
                    // member reads entry 2. The entries are read from the parsed response's own
                    // list in reply order, so the reply must hold at least four entries or get
                    // throws IndexOutOfBoundsException.
                    int memlv =0;
                    if (profile.getMemlv()==4){
                        memlv = 0;
                    }else if (profile.getMemlv()==3){
                        memlv = 1;
                    }else if (profile.getMemlv()==2){
                        memlv = 2;
                    }else if (profile.getMemlv()==1){
                        memlv = 3;
                    }else{
                        memlv = 3;
                    }

                    xizaoTv.setText(rechargeOption.getData().get(memlv).getXizaorate()+"折");
                    meirongTv.setText(rechargeOption.getData().get(memlv).getBeautyrate()+"折");
                    goodsTv.setText(rechargeOption.getData().get(memlv).getProductrate()+"折");
                    yiliaoTv.setText(rechargeOption.getData().get(memlv).getMedicalrate()+"折");
                }

        }

    }

    /**
     * Starts this screen with profile as a Serializable extra under the "profile" key that
     * initViews reads.
     */
    public static void gotoActivity(Activity con, Profile profile) {
        Intent intent = new Intent(con, UserInfoActivity.class);
        intent.putExtra("profile",profile);
        con.startActivity(intent);
    }

    /*
         * 销毁时移除handler
         */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }
}
