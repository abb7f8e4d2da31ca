/*
 * Shows an order's recipient and lets the seller pick a delivery mode, enter a courier name and
 * tracking number, and post the shipment to the server. gotoActivity starts it for a result with a
 * type flag and the order's AddressDto. initViews reads both extras, and initData then sets the
 * title and save label by type and shows the recipient. A save click runs updataDeliverInfo; its
 * reply comes back through onRefresh while the activity is registered with Utils, and
 * handleReturnObj shows a toast, returns RESULT_OK and closes.
 */
package com.lorlano.app.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreDeliverActivity extends BaseActivity implements OnUIRefresh, View.OnClickListener {

    /**
     * Sent as shiptype; nothing here changes it from 1.
     */
    private int startType = 1;
    private int type = 0;  //type 0 修改   1发货
    /**
     * 0 means the courier row and 1 the other row. It drives updateExpress and the default courier
     * name.
     */
    private int selectType = 0;

    private AddressDto addressDto;
    private TextView titleTv;
    private TextView saveTv;

    private TextView userNameTv;
    private TextView userTellTv;
    private TextView userAddressTv;

    private RelativeLayout deliverKdRll;
    private RelativeLayout deliverPsRll;
    private LinearLayout expressLL;
    private ImageView deliverKdIv;
    private ImageView deliverPsIv;
    private EditText expressNumEdt;
    private EditText expressNameEdt;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_deliver);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // The extras are read here because initData uses addressDto right after initViews.
        if (intent != null) {
            addressDto = (AddressDto) intent.getSerializableExtra("addressDto");
            type = intent.getIntExtra("type", 0);
        }
        Utils.registerUIHandler(this);

        titleTv = (TextView) findViewById(R.id.header_title);
        saveTv = (TextView) findViewById(R.id.save_tv);

        userNameTv = (TextView) findViewById(R.id.name_tv);
        userTellTv = (TextView) findViewById(R.id.dianhua_tv);
        userAddressTv = (TextView) findViewById(R.id.address_tv);

        deliverKdRll = (RelativeLayout) findViewById(R.id.deliver_kd_rll);
        deliverPsRll = (RelativeLayout) findViewById(R.id.deliver_ps_rll);
        expressLL = (LinearLayout) findViewById(R.id.express_ll);

        deliverKdIv = (ImageView) findViewById(R.id.deliver_kd_iv);
        deliverPsIv = (ImageView) findViewById(R.id.deliver_ps_iv);

        expressNumEdt = (EditText) findViewById(R.id.express_num_tv);
        expressNameEdt = (EditText) findViewById(R.id.express_name_tv);
    }

    @Override
    protected void initData() {
        // Any type other than 0 gets the deliver labels.
        if(type == 0){
            titleTv.setText("修改");
            saveTv.setText("保存");
        }else {
            titleTv.setText("发货");
            saveTv.setText("发货");
        }
        userNameTv.setText(addressDto.getName());
        userTellTv.setText(addressDto.getTelephone());
        userAddressTv.setText("收货地址：" + addressDto.getAddress());
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        deliverKdRll.setOnClickListener(this);
        deliverPsRll.setOnClickListener(this);
        findViewById(R.id.scan_iv).setOnClickListener(this);
        saveTv.setOnClickListener(this);
    }

    private void updataDeliverInfo() {
        String textNameTemp = expressNameEdt.getText().toString().trim();
        String textTemp = expressNumEdt.getText().toString().trim();

        // A built-in courier name is sent only in courier mode when the name box is empty;
        // otherwise the typed text goes as is, even if it is empty.
        if (selectType == 0 && textNameTemp.isEmpty()) {
            textNameTemp = "圆通快递";
        }


        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("buyid", addressDto.getBuyid());
            // state 2 is sent every time, whether type is edit or deliver.
            jsObj.put("state", 2);
            jsObj.put("shiptype", startType);
            jsObj.put("express", textNameTemp);
            // The tracking number is sent even when it is empty.
            jsObj.put("oddnumber", textTemp);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        MyUtils.postToServer(this, jsObj, null, "/company/buy/state");
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {

            Message msg = (Message) obj;

            switch (msg.what) {
                case 0:
                    handleReturnObj((Bundle) msg.obj);
                    break;
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {

        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        // The toast and result depend only on apiName; apiContent is not read.
        if (apiName.equals("/company/buy/state")) {
            T.showShort(this, "发货成功");
            // Returns the starting intent unchanged, so the caller gets only RESULT_OK with no new
            // data.
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }

    public static void gotoActivity(Activity con, int type, AddressDto addressDto) {
        Intent intent = new Intent(con, StoreDeliverActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("addressDto", addressDto);
        // Request code 10, distinct from the 11 the address editor uses.
        con.startActivityForResult(intent, 10);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_tv:
                updataDeliverInfo();
                break;
            case R.id.deliver_kd_rll:
                selectType = 0;
                updateExpress(selectType);
                break;
            case R.id.deliver_ps_rll:
                selectType = 1;
                updateExpress(selectType);
                break;
        }
    }

    /**
     * The parameter shadows the field type, so this reads the selected delivery mode, not the edit
     * or deliver flag.
     */
    private void updateExpress(int type) {
        if (type == 0) {
            deliverKdIv.setImageResource(R.drawable.store_deliver_select);
            deliverPsIv.setImageResource(R.drawable.store_deliver_nor);
            expressLL.setVisibility(View.VISIBLE);
        } else {
            deliverKdIv.setImageResource(R.drawable.store_deliver_nor);
            deliverPsIv.setImageResource(R.drawable.store_deliver_select);
            // Hiding the inputs does not clear them, so any text already typed is still sent by
            // updataDeliverInfo.
            expressLL.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }
}
