/*
 * Shows why an application failed and lets the user apply again. onCreate injects the views and
 * requests the reason from /apply/get_reason. The reply arrives as a NetResult event, is matched
 * to this screen and parsed into BaseResult, and its error message is written to resError. Tapping
 * apply again opens PerAuthenAct, and back closes the screen.
 */
package com.lorlano.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.R;
import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CompApplyFailAct extends EventBusAct {

    @InjectView(R.id.resError)
    TextView resError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comp_apply_fail);
        ButterKnife.inject(this);
        LogUtil.log("CompApplyIngAct");
        getData();
    }

    /**
     * Sends a fixed petid of 2, passing this activity both as context and as the object that
     * onMessage later compares against.
     */
    private void getData() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("petid",2);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(this, jsObj, "/apply/get_reason", this);
    }

    /**
     * Delivered on the main thread; the bus is shared, so events are filtered by the object that
     * was passed to postNewServer.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }


    /**
     * Only the reason endpoint is handled; the text stays as laid out when the reply parses to
     * null or carries no error message.
     */
    @Override
     void handleReturnObj(String apiName, String apiResult) {
        if (apiName.equals("/apply/get_reason")) {
            Gson gson = new Gson();
            BaseResult loginResultInfos = gson.fromJson(apiResult, BaseResult.class);
            if(loginResultInfos != null && loginResultInfos.getErrormsg() != null) {
                resError.setText(loginResultInfos.getErrormsg());
            }
        }
    }

    /**
     * Apply again starts PerAuthenAct and leaves this screen on the back stack.
     */
    @OnClick({R.id.header_left, R.id.applyagain})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left:
                finish();
                break;
            case R.id.applyagain:
                Intent intent = new Intent(this, PerAuthenAct.class);
                startActivity(intent);
                break;
        }
    }
}
