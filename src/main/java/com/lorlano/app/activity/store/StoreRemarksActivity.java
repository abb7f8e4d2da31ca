/*
 * Lets the user type a remark for one purchase and save it. The buy id comes from the launching
 * intent. Saving posts the trimmed text with that id to the update path. When a reply for that
 * path comes back through onRefresh, the screen hands the text back to its caller with RESULT_OK
 * and closes. The UI handler is registered in initViews and unregistered in onDestroy.
 */
package com.lorlano.app.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreRemarksActivity extends BaseActivity implements OnUIRefresh{
    /**
     * Purchase id read from the "buyId" extra that gotoActivity sets; null if the screen is
     * started without that extra.
     */
    private String buyid;
    private EditText msgEdt;
    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_remarks);
    }

    @Override
    protected void initViews() {
        Utils.registerUIHandler(this);
        buyid=getIntent().getStringExtra("buyId");

        msgEdt = (EditText)findViewById(R.id.remarks_edt);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // back
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 保存 备注
        findViewById(R.id.right_remaks_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveRemarksInfo();
            }
        });
    }
    private void saveRemarksInfo() {
        // The text is trimmed before the empty check, so whitespace-only input such as "  "
        // becomes "" and stops with a toast, sending no request.
        String textTemp = msgEdt.getText().toString().trim();
        if(textTemp.isEmpty()){
            T.showShort(this,"请输入你要备注的信息");
            return;
        }
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("buyid", buyid);
            jsObj.put("remarks", textTemp);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null,"/company/buy/update");

    }
    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                Bundle bundle = (Bundle) msg.obj;
                handleReturnObj(bundle);
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // Only the update path is acted on; other replies are ignored. The remark is read again
        // from the edit box, untrimmed, and put on the launching intent, which becomes the result.
        if(apiName.equals("/company/buy/update")){
            getIntent().putExtra("remarks",msgEdt.getText().toString());
            setResult(RESULT_OK,getIntent());
            finish();
        }
    }

    public static void gotoActivity(Activity con,String buyId){
        Intent intent=new Intent(con,StoreRemarksActivity.class);
        intent.putExtra("buyId",buyId);
        // The caller sees request code 12 in onActivityResult when the remark comes back.
        con.startActivityForResult(intent,12);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.unRegisterUIHandler(this);
    }

}
