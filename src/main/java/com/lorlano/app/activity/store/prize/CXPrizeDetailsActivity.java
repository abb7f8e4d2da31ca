/*
 * Opens one raffle's details. The id passed in the "prizeId" extra is read on start and posted as
 * "id" to "/raffle/user/get". The reply comes back through onRefresh into handleReturnObj, once
 * the activity is registered as a UI handler. Registration in initViews is paired with
 * unregistration in onDestroy.
 */
package com.lorlano.app.activity.store.prize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 抽奖详情
* */
public class CXPrizeDetailsActivity extends BaseActivity implements OnUIRefresh {

    /**
     * Raffle id from the launching intent, 0 when the extra is absent; it is the value sent as
     * "id".
     */
    private int prizeId;


    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_prize_details);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);
        // getPrizeDetails sends whatever prizeId holds, so the extra has to be read before that
        // request is made.
        prizeId = getIntent().getIntExtra("prizeId", 0);

    }

    @Override
    protected void initData() {
        getPrizeDetails();
    }

    @Override
    protected void initListeners() {

    }

    // 获取抽奖详情
    private void getPrizeDetails() {
        JSONObject jsObj = new JSONObject();

        try {
            jsObj.put("id", prizeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/raffle/user/get");

    }

    @Override
    public void onRefresh(Object obj) {
        // Only a Message whose what is 0 is handled, and its obj is cast to the Bundle carrying
        // the reply; null, non-Message objects and other codes are dropped.
        if (null == obj) {
            return;
        }
        if (!(obj instanceof Message)) {
            return;
        }
        Message msgTemp = (Message) obj;
        switch (msgTemp.what) {
            case 0:
                Bundle bundleTemp = (Bundle) msgTemp.obj;
                handleReturnObj(bundleTemp);
                break;
            default:
                break;
        }
    }

    /**
     * 处理后台返回的结果
     *
     */
    private void handleReturnObj(Bundle bundleTemp) {
        // apiName tells which request this reply answers, and apiContent holds the raw reply text.
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        if (apiName.equals("/raffle/user/get")) {
        }
    }

    /**
     * Starts this screen for one raffle, passing its id under the same "prizeId" key that
     * initViews reads.
     */
    public static void gotoActivity(Activity con, int prizeId) {
        Intent intent = new Intent(con, CXPrizeDetailsActivity.class);
        intent.putExtra("prizeId", prizeId);
        con.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }

}
