/*
 * Appointment form that shows a contact name, phone and address and, on commit, checks them before
 * moving on to payment. The fields start from the stored Profile and can be replaced by an address
 * chosen in YAddressListActivity, using request code 11. Commit calls handleOrderNew: it needs all
 * three fields to be non-blank and the profile's cityNameShow to contain "杭州", and only then
 * requests product data. Replies come back through OnUIRefresh, registered in onCreate and
 * unregistered in onDestroy. onRefresh passes them to handleReturnObj, which picks the branch by
 * apiName, and a product reply opens AppointPay with the form values.
 */
package com.lorlano.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.YAddressListActivity;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.yelj.FetchMedOrderResult;
import com.lorlano.app.bean.yelj.FetchProductRes;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDialog;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentActivity extends Activity implements View.OnClickListener, OnUIRefresh {

    /**
     * header_left; onClick compares against it by identity.
     */
    private View backView;
    private View commitAppointmentView;
    private TextView name1;
    private TextView tell1;
    private TextView site1;
    private RelativeLayout location_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment);

        // Looked up before initView, which attaches the click listener to it, and before onResume,
        // which makes it visible.
        backView = findViewById(R.id.header_left);
        // Registers this screen as an OnUIRefresh with Utils; it is paired with
        // unRegisterUIHandler in onDestroy.
        Utils.registerUIHandler(this);
        initView();
    }

    void initView(){

        location_layout = (RelativeLayout) findViewById(R.id.location_layout);
        name1 = (TextView) findViewById(R.id.name);
        tell1 = (TextView) findViewById(R.id.phone);
        site1 = (TextView) findViewById(R.id.address);
        
        backView.setOnClickListener(this);
        commitAppointmentView = findViewById(R.id.commit_appointment);
        commitAppointmentView.setOnClickListener(this);
        // Called after the three TextViews are found, because it writes into them.
        loadPerPro();

        //自定义客服
        String customService = this.getResources().getString(R.string.point_three_content);
        ((TextView) findViewById(R.id.custom_service)).setText(Html.fromHtml(customService));

        //自定义客服打电话
        findViewById(R.id.custom_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL dials straight away. Without the CALL_PHONE permission the tap does
                // nothing, and no permission prompt is shown.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-0000-0000"));
                // 仅在已授予拨号权限时拨打
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }


            }
        });

        location_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intt = new Intent(AppointmentActivity.this,YAddressListActivity.class);
                // Request code 11 is the one onActivityResult checks for.
                startActivityForResult(intt,11);

            }
        });
    }


    /**
     * With a stored address, the fields get the nickname, mobile and city joined directly to the
     * address, so city "A" and address "B" show "AB". Otherwise the fields stay empty and the hint
     * is shown, and handleOrderNew will then ask the user to pick an address.
     */
    public  void loadPerPro(){
        Profile profile = DataManager.getInstance().getProfile();

        if(profile.getAddress() != null){
            name1.setText(profile.getNickname());
            tell1.setText(profile.getMobile());
            site1.setText(profile.getCity()+profile.getAddress());
        }else{
            findViewById(R.id.address_hint).setVisibility(TextView.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies with code 11 are used; the "addr" extra is cast to AddressDto and
        // replaces all three fields.
        if(resultCode == RESULT_OK ){
            if(requestCode == 11){
                AddressDto addressDtoTemp= (AddressDto) data.getExtras().getSerializable("addr");
                name1.setText(addressDtoTemp.getName());
                tell1.setText(addressDtoTemp.getTelephone());
                site1.setText(addressDtoTemp.getAddress());
                findViewById(R.id.address_hint).setVisibility(TextView.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header is set up again on every resume.
        backView.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) findViewById(R.id.header_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(this.getResources().getString(R.string.appointment));
    }

    @Override
    public void onClick(View v) {
        if (backView == v) {
            finish();
        }else if (commitAppointmentView == v) {
            handleOrderNew();
        }
    }

    /**
     * Checks that all three fields are non-blank and that the address text contains "杭州" before
     * posting the order.
     */
    private void handleOrder(){
        if(site1.getText().toString().trim().isEmpty()
                || name1.getText().toString().trim().isEmpty()
                || tell1.getText().toString().trim().isEmpty()){
            T.showShort(getApplicationContext(),"请选择地址信息");
        }else {
            if(site1.getText().toString().trim().contains("杭州")){
                postToServer();
            }else{
                T.showShort(getApplicationContext(),"你的地址需要在杭州范围才能预约");
            }
        }

    }

    private void handleOrderNew(){

        LogUtil.log(DataManager.getInstance().getProfile().getCityName());
        if(site1.getText().toString().trim().isEmpty() || name1.getText().toString().trim().isEmpty() || tell1.getText().toString().trim().isEmpty()){
            T.showShort(getApplicationContext(),"请选择地址信息");
        }else {
            Profile profileTmp=DataManager.getInstance().getProfile();
            // The city test reads the profile's cityNameShow, not the address text; a null profile
            // or null city falls through to dialog2.
            if (profileTmp!=null&&profileTmp.getCityNameShow()!=null&&profileTmp.getCityNameShow().contains("杭州")){
                getPrice();
            }else{
                dialog2();
            }
        }

    }

    /**
     * Tells the user the city is outside the service area; both buttons only dismiss the dialog.
     */
    void dialog2() {

        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("很抱歉，系统检测到你定位的城市不在我们的服务范围");


        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.createNew(R.layout.dia_twoline).show();
    }



    /**
     * Sends the trimmed address, name and mobile to "/order/save" with a wait dialog shown;
     * handleReturnObj handles the reply.
     */
    private void postToServer() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("address", site1.getText().toString().trim());
            jsObj.put("name", name1.getText().toString().trim());
            jsObj.put("mobile", tell1.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.showWaitDialog(this);
        String apiTemp="/order/save";
        MyUtils.postToServer(this, jsObj, null, apiTemp);
    }

    /**
     * Requests "/product/load" for a fixed productid; the reply branch in handleReturnObj opens
     * AppointPay.
     */
    private void getPrice() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("productid", 29);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/product/load");
    }

    @Override
    public void onRefresh(Object obj) {
        // Only Message objects with what 0 are handled, and their obj is cast to Bundle.
        if(obj != null && obj instanceof Message){
            switch (((Message)obj).what){
                case 0:
                    handleReturnObj((Bundle) ((Message)obj).obj);
                    break;
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {

        // The reply bundle carries the endpoint under "apiName" and the raw JSON under
        // "apiContent".
        String apiName=bundleTemp.getString("apiName");
        String apiResult=bundleTemp.getString("apiContent");
        String apiTemp="/order/save";
        if (apiName.equals(apiTemp)) {
            Gson gson=new Gson();
            FetchMedOrderResult listResult = gson.fromJson(apiResult, FetchMedOrderResult.class);
            // An order reply opens OrderActivity with the parsed data and closes this screen.
            OrderActivity.gotoActivity(this, listResult.getData());
            finish();
        }else  if (apiName.equals("/product/load")) {
            Gson gson=new Gson();
            FetchProductRes loginResultInfos = gson.fromJson(apiResult, FetchProductRes.class);
            // When data is present, the single product is wrapped in a one-item list for
            // AppointPay together with the trimmed form values; when it is null, nothing happens.
            if (loginResultInfos.getData() != null) {
                ArrayList<GoodListData> datas=new ArrayList<GoodListData>();
                datas.add(loginResultInfos.getData());
                AppointPay.gotoActivity(this, datas,site1.getText().toString().trim(),
                        name1.getText().toString().trim(),
                        tell1.getText().toString().trim());
            }
        }
    }

}
