/*
 * Shows one service group's title and its entries, taken from the serializable "shopser" extra.
 * Tapping an entry or the add row opens CompaServiceDet, and a long press asks for confirmation
 * and then posts "/service/delete". Results reach onRefresh through the handler registered with
 * Utils: message 0 carries a Bundle with the api name and content, and message 10016 carries a
 * detail that was added or edited. deletePet and handleReturnObj share deleteIndex, which links a
 * delete request to its reply.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.R;
import com.lorlano.app.adapter.ServTypeSeAdapter;
import com.lorlano.app.data.ShopServSellData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompServiceTypeAct extends Activity implements OnUIRefresh {
    @InjectView(R.id.backBtn)
    ImageView backBtn;
    @InjectView(R.id.service_name)
    TextView serviceName;
    @InjectView(R.id.listview)
    NoScrollListView listview;
    @InjectView(R.id.add_rl)
    RelativeLayout addRl;

    /**
     * Required: onCreate and onClick dereference it, so the screen must be started with the
     * "shopser" extra.
     */
    ShopServSellData shopServSellData;
    /**
     * Changes are made to this list and then announced to the adapter with notifyDataSetChanged.
     */
    List<ShopServSellData.ShopServSellDataDetail> detailList;
    ServTypeSeAdapter servTypeSeAdapter;

    /**
     * Position of the pending delete, stored when the request is sent and read when the
     * "/service/delete" reply arrives.
     */
    int deleteIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_type);
        ButterKnife.inject(this);
        shopServSellData = (ShopServSellData) getIntent().getSerializableExtra("shopser");
        initView();
        // A group without details gets an empty list, so the adapter and later additions still
        // work.
        if (shopServSellData.getDetail() != null) {
            detailList = shopServSellData.getDetail();
        } else {
            detailList = new ArrayList<>();
        }
        servTypeSeAdapter = new ServTypeSeAdapter(getApplicationContext(), detailList);
        listview.setAdapter(servTypeSeAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the tapped entry with mode 1 and the group pid; the add row passes 0
                // instead.
                CompaServiceDet.gotoActivity(CompServiceTypeAct.this, detailList.get(i), 1, shopServSellData.getPid());
            }
        });
        // Lets onRefresh receive messages; onDestroy removes the registration.
        Utils.registerUIHandler(this);

        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                dialog(arg2);
                return true;
            }
        });
    }


    protected void dialog(final int indexpet) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确认删除此服务？");
        builder.setTitle("宠信");
        // Confirm closes the dialog and starts the delete; cancel only closes it.
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deletePet(indexpet);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }

    protected void deletePet(int indexpet) {

        MyUtils.showWaitDialog(this);
        deleteIndex = indexpet;
        JSONObject jsObj = new JSONObject();
        try {
            // The request body is {"serversellid": <sid of the long-pressed entry>}.
            jsObj.put("serversellid", detailList.get(indexpet).getSid());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        MyUtils.postToServer(this, jsObj, null, "/service/delete");

    }

    void handleReturnObj(Bundle bundleTemp) {

        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/service/delete")) {

            // Removes the entry by its stored position; for example, a long press on row 2 removes
            // detailList[2].
            detailList.remove(deleteIndex);
            servTypeSeAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj == null) {
            return;
        }
        if (obj instanceof Message) {
            Message msg = (Message) obj;
            int what = msg.what;
            // For message 0, obj must be a Bundle holding "apiName" and "apiContent", or the cast
            // fails.
            if (msg.what == 0) {
                handleReturnObj((Bundle) ((Message) obj).obj);
            } else if (what == 10016) {
                // a service detail was added or edited: replace the entry with the same sid, or append it
                if (!(msg.obj instanceof ShopServSellData.ShopServSellDataDetail)) {
                    return;
                }
                ShopServSellData.ShopServSellDataDetail detailTemp = (ShopServSellData.ShopServSellDataDetail) msg.obj;
                // An entry with a matching sid is removed and the new one is appended, so it moves
                // to the end: [A(1), B(2), C(3)] plus an edited B gives [A, C, B'].
                for (int i = 0; i < detailList.size(); i++) {
                    if (detailList.get(i).getSid() == detailTemp.getSid()) {
                        detailList.remove(i);
                        detailList.add(detailTemp);
                        servTypeSeAdapter.notifyDataSetChanged();
                        // Returning after the first match keeps the detail from being appended a
                        // second time below.
                        return;
                    }

                }
                // No entry matched, so the detail is treated as new.
                detailList.add(detailTemp);
                servTypeSeAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    private void initView() {
        serviceName.setText(shopServSellData.getPtitle());
    }

    /**
     * Puts the group under "shopser", the key that onCreate reads.
     */
    public static void gotoActivity(Activity con, ShopServSellData shopServSellData) {
        Intent intent = new Intent(con, CompServiceTypeAct.class);
        intent.putExtra("shopser", shopServSellData);
        con.startActivity(intent);
    }

    public static void gotoActivity(Activity con, List<ShopServSellData.ShopServSellDataDetail> detail) {
        Intent intent = new Intent(con, CompServiceTypeAct.class);
        intent.putExtra("detail", (Serializable) detail);
        con.startActivity(intent);
    }

    @OnClick({R.id.backBtn, R.id.add_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.add_rl:
                // Opens the detail screen for a new entry, passing the group's title, mode 0 and
                // pid.
                CompaServiceDet.gotoActivity(this, shopServSellData.getPtitle(), 0, shopServSellData.getPid());
                break;
        }
    }
}
