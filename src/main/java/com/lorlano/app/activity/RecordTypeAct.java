/*
 * Lists the record types fetched from the server and returns the tapped one to the caller.
 * onCreate registers for server callbacks and posts the request. onRefresh passes the reply to
 * handleReturnObj, which fills dataList, the list the adapter shows. A tap sets RESULT_OK with the
 * type's id and name and finishes; RecordOthersActivity reads these under request 10010.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.yelj.RecordTypeAdapter;
import com.lorlano.app.bean.yelj.FetchRecodTypeResult;
import com.lorlano.app.data.yelj.RecTypeData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecordTypeAct extends Activity implements OnUIRefresh{
    private ImageView leftIv;
    private TextView titleTv;
    private ListView listView;
    /**
     * Shared with the adapter and filled only from the server reply.
     */
    private List<RecTypeData> dataList;
    private RecordTypeAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_rec_type);
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
        leftIv = (ImageView) findViewById(R.id.header_left);
        titleTv = (TextView) findViewById(R.id.header_title);
        titleTv.setText(R.string.chose_type);
        listView = (ListView) findViewById(R.id.type_lv);
        dataList = new ArrayList<>();
        adapter = new RecordTypeAdapter(getLayoutInflater(),dataList,this);
        listView.setAdapter(adapter);
        // Registered before getList posts its request; onDestroy removes the registration.
        Utils.registerUIHandler(this);
        getList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LogUtil.log(i);
                Intent intent = new Intent();
                // The extras are named id and name, the keys RecordOthersActivity reads back.
                intent.putExtra("id",dataList.get(i).getId());
                intent.putExtra("name",dataList.get(i).getName());
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    /**
     * Posts an empty body; the reply arrives later through onRefresh.
     */
    private void getList() {
        JSONObject jsObj = new JSONObject();
        MyUtils.postToServer(this, jsObj, null, "/record/type");
    }

    /**
     * Appends to the existing list rather than replacing it; a null parse result leaves the list
     * untouched.
     */
    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/record/type")) {
            Gson gson = new Gson();
            FetchRecodTypeResult loginResultInfos = gson.fromJson(apiResult, FetchRecodTypeResult.class);
            if (loginResultInfos != null) {
                dataList.addAll(loginResultInfos.getData());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            switch (((Message) obj).what) {
                case 0:
                    // msg.obj is cast to Bundle without a type check, unlike in
                    // RecordOthersActivity.
                    handleReturnObj((Bundle) ((Message) obj).obj);
                    break;
                default: break;
            }
        }
    }
}
