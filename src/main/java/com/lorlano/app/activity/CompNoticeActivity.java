/*
 * Lets the user write a notice and post it to /company/announcement. A save click trims the text
 * and, if anything is left, sends it through MyUtils.postNewServer with this activity passed
 * along; the reply arrives as a NetResult event, and onMessage hands it on only when it belongs to
 * this instance, after which a success toast shows and the activity closes.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.R;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.net.MyUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CompNoticeActivity extends Activity {


    @InjectView(R.id.tv_content)
    EditText tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comp_notice);
        ButterKnife.inject(this);
    }

    @OnClick({R.id.back,R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_save:
                saveNotice();

                break;
        }

    }

    /**
     * Example: input of only spaces trims to empty, shows the prompt and sends nothing.
     */
    private void saveNotice() {
        String noticeStr = tvContent.getText().toString().trim();
        if (noticeStr.isEmpty()){
            T.showShort(getApplicationContext(),"请填写公告");

        }else{
            saveInfo();
        }

    }

    private void saveInfo() {
        JSONObject jsObj = new JSONObject();
        try {

            // Reads and trims the text again, so saveInfo relies on saveNotice having already
            // checked that it is not empty.
            jsObj.put("notice", tvContent.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postNewServer(this, jsObj, "/company/announcement", this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only from onStart to onStop, so a reply arriving while the screen is stopped
        // is not handled and the activity stays open.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }



    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    void handleReturnObj(String apiName, String apiResult) {
       // Any reply for this API is treated as success; apiResult is not read.
       if (apiName.equals("/company/announcement")) {
           T.showShort(getApplicationContext(),"发布成功");
           finish();
       }

    }




}
