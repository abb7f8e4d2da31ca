/*
 * Shows one doctor's profile, passed in as a serialized DocListData, and runs the
 * paid-consultation flow that ends in a chat screen. Tapping the footer posts
 * /doctor/beforeConsult, and replies come back as NetResult events on the main thread.
 * handleReturnObj routes those replies by API path: state 0 goes straight to /user/load, while
 * state 1 first shows a coin confirmation that posts /doctor/consult. A loaded profile then opens
 * NewChatActivity. EventBus registration follows onStart and onStop, so replies that arrive while
 * the screen is stopped are not handled here.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.avoscloud.chat.contrib.entity.User;
import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.bean.LoadProfileResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.DocListData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.utils.DensityUtils;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDialog;
import com.lorlano.app.widgetnew.FlowLayout;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class DocDetailAct extends Activity {

    @InjectView(R.id.back)
    ImageView back;
    @InjectView(R.id.textView_title)
    TextView textViewTitle;
    @InjectView(R.id.title)
    RelativeLayout title;
    @InjectView(R.id.img_title)
    ImageView imgTitle;
    @InjectView(R.id.doc_intro)
    TextView docIntro;
    @InjectView(R.id.flowlayout)
    FlowLayout flowlayout;
    @InjectView(R.id.foot)
    RelativeLayout foot;
    @InjectView(R.id.activity_doc_detail)
    RelativeLayout activityDocDetail;


    /**
     * Set once in onCreate from the "docData" extra; the view setup and every request read the
     * doctor's ids, image, intro and price from it.
     */
    DocListData docListData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_detail);
        // Must follow setContentView so the annotated fields can be found in the inflated layout.
        ButterKnife.inject(this);
        LogUtil.log("DocDetailAct.class");

        docListData = (DocListData) getIntent().getSerializableExtra("docData");

        // Without the extra, initView is skipped and the layout keeps its static content.
        if (docListData != null) {
            initView();
        }
    }

    /**
     * Adds one clickable tag per entry of getMajors to the flow layout. Each tag is wrap-content
     * with weight 1 and has a 5dp margin on every side, converted to pixels for the current
     * screen.
     */
    private void showHisTag() {
        String[] hisTagList = docListData.getMajors();
        for (int i = 0; i < hisTagList.length; i++) {
            TextView viewTemp = (TextView) getLayoutInflater().inflate(R.layout.item_doctv, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(DensityUtils.dip2px(getApplicationContext(), 5),
                    DensityUtils.dip2px(getApplicationContext(), 5),
                    DensityUtils.dip2px(getApplicationContext(), 5),
                    DensityUtils.dip2px(getApplicationContext(), 5));
            viewTemp.setLayoutParams(lp);
            viewTemp.setText(hisTagList[i]);
            final String textTemp = hisTagList[i];
            viewTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentTemp = new Intent();
                    intentTemp.putExtra("result", textTemp);
                    // Hands the tapped tag back as the "result" extra with RESULT_OK before
                    // closing; only a caller that started this screen for a result receives it.
                    setResult(RESULT_OK, intentTemp);
                    finish();
                }
            });
            flowlayout.addView(viewTemp);
        }
    }

    private void initView() {
        x.image().bind(imgTitle, docListData.getMainimg());
        docIntro.setText(docListData.getExperience());
        showHisTag();
    }

    /**
     * The footer and the back button share this handler, and the view id picks the action.
     */
    @OnClick({R.id.foot, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.foot:
                askDoc();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    void askDoc() {
        getPreAsk();


    }

    /**
     * Builds the confirmation dialog that shows the coin price from getIfmgold. The button set
     * through setPositiveButton only dismisses, while the one set through setNegativeButton
     * dismisses and then calls postCoin to pay.
     */
    void dialog2() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("专家咨询需支付" + docListData.getIfmgold() + "个金币");
        builder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();


                    }
                });
        builder.setNegativeButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LogUtil.log("sure");
                        postCoin();
                    }
                });

        builder.createNew(R.layout.dia_cont_nor).show();
    }

    /**
     * Asks the server whether consulting this doctor needs payment. The wait dialog shown here
     * stays up until handleReturnObj receives the /doctor/beforeConsult reply and hides it.
     */
    private void getPreAsk() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("did", docListData.getDoctorid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.showWaitDialog(this);
        MyUtils.postSpeSer(this, jsObj, "/doctor/beforeConsult", this);
    }

    /**
     * Launch helper; the DocListData travels as a serializable extra under the same key that
     * onCreate reads.
     */
    public static void gotoActivity(Activity con, DocListData docData) {
        Intent intent = new Intent(con, DocDetailAct.class);
        intent.putExtra("docData", docData);
        con.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Guards against registering the same subscriber twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // Requests here pass this activity as their last argument, and only events whose obj
        // equals this activity are processed, so replies meant for other screens are ignored.
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }


    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Loads the doctor's user account by getAid through /user/load; the reply is what opens the
     * chat.
     */
    protected void chatWithser() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", docListData.getAid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postNewServer(this, jsObj, "/user/load", this);
    }

    /**
     * Pays for the consultation through /doctor/consult; a reply with state 0 continues to
     * chatWithser.
     */
    protected void postCoin() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("did", docListData.getDoctorid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postSpeSer(this, jsObj, "/doctor/consult", this);
    }

    /**
     * Starts NewChatActivity with the doctor's uid as a string, a User built from the loaded
     * profile and flagged with setIsDoctor(1), the current session token, and the signed-in user's
     * own uid as selfId. The doctor's uid is narrowed with an int cast for User.
     */
    void gotoChat(Profile profileSer) {
        Intent intent = new Intent(DocDetailAct.this,
                NewChatActivity.class);
        intent
                .putExtra(
                        "chatUserId",
                        "" + profileSer.getUid());
        User userS = new User();
        userS.setAvatar(profileSer.getAvatar());
        userS.setNickname(profileSer.getNickname());
        userS.setRole(profileSer.getRole());
        userS.setUid((int) profileSer.getUid());
        userS.setIsDoctor(1);
        intent
                .putExtra(
                        "chatUserName",
                        userS);
        intent.putExtra("userToken", DataManager.getInstance().getToken());
        Profile profile = DataManager.getInstance().getProfile();
        intent.putExtra("selfId", "" + profile.getUid());
        LogUtil.log(profile.getUid() + ";selftuid");


        startActivity(intent);

    }

    /**
     * Dispatches a raw JSON reply by API path. Both doctor endpoints parse into LoadProfileResult
     * but read only getState and getErrormsg.
     */
    void handleReturnObj(String apiName, String apiResult) {

        if (apiName.equals("/doctor/beforeConsult")) {
            MyUtils.hideProgressDia();
            Gson gson = new Gson();
            BaseResult listResult = gson.fromJson(apiResult,
                    LoadProfileResult.class);
            // Only states 0, 1 and 2 have an action; any other state has already hidden the wait
            // dialog and does nothing more.
            switch (listResult.getState()) {

                case 0:
                    chatWithser();
                    break;
                case 1:
                    dialog2();
                    break;
                case 2:
                    // Uses the server's errormsg when present and falls back to a fixed notice
                    // otherwise.
                    if (listResult.getErrormsg() != null) {
                        T.showShort(getApplicationContext(),
                                listResult.getErrormsg());
                    } else {
                        T.showShort(getApplicationContext(),
                                "数据异常，请稍后尝试");
                    }
                    break;
            }
        } else if (apiName.equals("/user/load")) {
            Gson gson = new Gson();
            LoadProfileResult listResult = gson.fromJson(apiResult,
                    LoadProfileResult.class);
            // A reply without data leaves the user on this screen with no message.
            if (listResult.getData() != null) {

                gotoChat(listResult.getData());
            }

        } else if (apiName.equals("/doctor/consult")) {
            Gson gson = new Gson();
            BaseResult listResult = gson.fromJson(apiResult,
                    LoadProfileResult.class);
            // Any non-zero state counts as a failed payment: it shows the error and does not open
            // the chat.
            switch (listResult.getState()) {

                case 0:
                    T.showShort(getApplicationContext(), "支付成功，正为你跳转");
                    chatWithser();
                    break;

                default:
                    if (listResult.getErrormsg() != null) {
                        T.showShort(getApplicationContext(),
                                listResult.getErrormsg());
                    } else {
                        T.showShort(getApplicationContext(),
                                "数据异常，请稍后尝试");
                    }
                    break;
            }

        }

    }
}
