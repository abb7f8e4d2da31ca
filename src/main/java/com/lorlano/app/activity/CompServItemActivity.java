/*
 * Shows a company's nine service prices in editable boxes and sends the edited prices back to the
 * server. onCreate binds the views and initView posts the profile uid to "/company/servers".
 * Replies come back as NetResult events on the main thread while the activity is registered with
 * EventBus between onStart and onStop. handleReturnObj parses the list reply with Gson and reFresh
 * fills the boxes by cid. The save button collects the non-empty boxes into a "data" array and
 * posts it to "/company/server/add"; the reply to that call shows a toast and closes the screen.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.R;
import com.lorlano.app.bean.FetchShopServeResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.ShopServData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompServItemActivity extends Activity {
    @InjectView(R.id.fanhui_6)
    ImageView fanhui6;
    @InjectView(R.id.btn_save)
    TextView btnSave;
    /**
     * Each of the nine boxes holds one price, and reFresh and saveInfo share one cid mapping: keep
     * boxes are 4, 5 and 6, beauty boxes are 7, 8 and 9, and shower boxes are 10, 11 and 12, in
     * big, mid and small order.
     */
    @InjectView(R.id.shower_big)
    EditText showerBig;
    @InjectView(R.id.shower_mid)
    EditText showerMid;
    @InjectView(R.id.shower_small)
    EditText showerSmall;
    @InjectView(R.id.beatu_big)
    EditText beautyBig;
    @InjectView(R.id.beauty_mid)
    EditText beautyMid;
    @InjectView(R.id.beauty_small)
    EditText beautySmall;
    @InjectView(R.id.keep_big)
    EditText keepBig;
    @InjectView(R.id.keep_mid)
    EditText keepMid;
    @InjectView(R.id.keep_small)
    EditText keepSmall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comp_serv_item);
        ButterKnife.inject(this);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects registering the same subscriber twice, so this check keeps a repeated
        // onStart from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onStop() {

        // Pairs with the registration in onStart. A reply that arrives while the screen is stopped
        // is not delivered to this instance.
        EventBus.getDefault().unregister(this);
        super.onStop();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {

        // Only results tagged with this activity instance are handled, so replies meant for other
        // screens are ignored. event.obj is dereferenced here, so it must be non-null.
        if (event.obj.equals(this)) {

            handleReturnObj(event.apiString, event.resultString);

        }

    }

    void handleReturnObj(String apiName, String apiResult) {

        // These names must match the paths that initView and saveInfo pass to postNewServer.
        if (apiName.equals("/company/servers")) {
            Gson gson = new Gson();
            FetchShopServeResult listResult = gson.fromJson(apiResult, FetchShopServeResult.class);
            // When the reply has no data, nothing is filled in and the boxes keep their current
            // text.
            if (listResult.getData() != null)
                reFresh(listResult.getData());
        } else if (apiName.equals("/company/server/add")) {
            // Shows the short "modified successfully" message and then closes the screen.
            T.showShort(getApplicationContext(), "修改成功");
            finish();

        }
    }

    private void reFresh(List<ShopServData> data) {
        // Walks every group and every detail inside it. If two details share a cid, the later one
        // overwrites the box.
        for (int i = 0; i < data.size(); i++) {
            ShopServData dateTemp = data.get(i);
            if (dateTemp.getDetail() != null) {
                for (int j = 0; j < dateTemp.getDetail().size(); j++) {
                    ShopServData.Detail detailTemp = dateTemp.getDetail().get(j);
                    String priceTempO = detailTemp.getPrice();
                    LogUtil.log(priceTempO);
                    // Strips the currency character so only the number is shown; for example "30元"
                    // becomes "30". This is also the form saveInfo sends back.
                    String priceTemp = priceTempO.replaceAll("元", "");
                    LogUtil.log(priceTemp);
                    // cid selects the service type and size the price belongs to
                    switch (detailTemp.getCid()) {

                        // A cid with no case here, such as 3 or 13, matches nothing and leaves
                        // every box unchanged.
                        case 4:
                            keepBig.setText(priceTemp);
                            break;
                        case 5:
                            keepMid.setText(priceTemp);
                            break;
                        case 6:
                            keepSmall.setText(priceTemp);
                            break;
                        case 7:
                            beautyBig.setText(priceTemp);
                            break;
                        case 8:
                            beautyMid.setText(priceTemp);
                            break;
                        case 9:
                            beautySmall.setText(priceTemp);
                            break;
                        case 10:
                            showerBig.setText(priceTemp);
                            break;
                        case 11:
                            showerMid.setText(priceTemp);
                            break;
                        case 12:
                            showerSmall.setText(priceTemp);
                            break;

                    }

                }
            }
        }
    }

    private void initView() {
        // Reads the cached profile; the request body is {"uid": <profile uid>}.
        Profile profileTemp = DataManager.getInstance().getProfile();
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", profileTemp.getUid());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The reply arrives through onMessage and is matched in handleReturnObj by this same api
        // name, not returned here.
        MyUtils.postNewServer(this, jsObj, "/company/servers",  this);
    }

    @OnClick({R.id.fanhui_6, R.id.btn_save})
    public void onClick(View view) {
        // Receives the two clicks wired up by the view injector.
        switch (view.getId()) {
            case R.id.fanhui_6:
                finish();
                break;
            case R.id.btn_save:
                saveInfo();
                break;
        }
    }

    /**
     * Builds {"data":[{"cid":7,"price":"25"},...]} in beauty, keep, shower order. Empty boxes are
     * skipped, so if only keepMid holds " 40 " the array is [{"cid":5,"price":"40"}]. If every box
     * is empty, an empty array is still posted.
     */
    private void saveInfo() {
        JSONObject jsObj = new JSONObject();
        JSONArray arrayTemp = new JSONArray();
        saveJson(arrayTemp, beautyBig, 7);
        saveJson(arrayTemp, beautyMid, 8);
        saveJson(arrayTemp, beautySmall, 9);
        saveJson(arrayTemp, keepBig, 4);
        saveJson(arrayTemp, keepMid, 5);
        saveJson(arrayTemp, keepSmall, 6);
        saveJson(arrayTemp, showerBig, 10);
        saveJson(arrayTemp, showerMid, 11);
        saveJson(arrayTemp, showerSmall, 12);
        try {

            jsObj.put("data", arrayTemp);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(this, jsObj, "/company/server/add",  this);
    }

    private void saveJson(JSONArray arrayTemp, EditText editTextJ, int indexJ) {
        try {
            // Trimming before the emptiness check makes a box holding only spaces count as empty.
            // The price is sent as the trimmed string, not as a number.
            if (!editTextJ.getText().toString().trim().isEmpty()) {
                JSONObject phoObjTemp = new JSONObject();
                phoObjTemp.put("cid", indexJ);
                phoObjTemp.put("price", "" + editTextJ.getText().toString().trim());
                arrayTemp.put(phoObjTemp);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

}
