/*
 * Lets the user tick product categories in a two-level list loaded from the server and returns the
 * ticked ids. The ids come in and go out as strings in the "items" extra, and checkItemList holds
 * them while the screen is open, updated on every tick. The menu request is sent through
 * MyUtils.postToServer. Its reply reaches onRefresh because initViews registers the activity with
 * Utils, and onDestroy unregisters it.
 */
package com.lorlano.app.activity.store.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.adapter.store.ProuctMenusAdapter;
import com.lorlano.app.data.StoreProuctMenusData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//商品分类添加
public class GoodsMenusActivity extends BaseActivity implements OnUIRefresh{

    private ExpandableListView                contentView;
    private List<StoreProuctMenusData.DataBean>              prouctList;
    private ProuctMenusAdapter                adapter;
    /**
     * Ticked child ids as decimal strings; never null after initViews.
     */
    private List<String>                      checkItemList;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_store_goods_menu);
    }

    @Override
    protected void initViews() {
        checkItemList = (List<String>) getIntent().getSerializableExtra("items");
        if (checkItemList == null){
            checkItemList = new ArrayList<>();
        }
        Utils.registerUIHandler(this);
        contentView   = (ExpandableListView) findViewById(R.id.content_view);
    }

    @Override
    protected void initData() {
        prouctList = new ArrayList<>();
        adapter = new ProuctMenusAdapter(this, prouctList);
        contentView.setAdapter(adapter);
        contentView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes group clicks, so the expanded groups cannot be
                // collapsed.
                return true;
            }
        });
        getStoreMenus();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.rankings_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the current ticks in the launching intent, which answers request code
                // 1001 from gotoActivity.
                getIntent().putExtra("items", (Serializable) checkItemList);
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });

        adapter.setOnItemClickListener(new ProuctMenusAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int childPosition, boolean b) {
                // b is the new checked state. Checking appends the child's id string, and
                // unchecking removes the first equal string, so the list matches the ticks as long
                // as each change arrives once.
                if (b) {
                    prouctList.get(groupPosition).getChildren().get(childPosition).setChecked(true);
                    checkItemList.add(prouctList.get(groupPosition).getChildren().get(childPosition).getId() + "");
                }else{
                    prouctList.get(groupPosition).getChildren().get(childPosition).setChecked(false);
                    checkItemList.remove(prouctList.get(groupPosition).getChildren().get(childPosition).getId() + "");
                }
            }
        });
    }

    private void getStoreMenus() {
        MyUtils.postToServer(this, null, null, "/company/product/menus");
    }

    @Override
    public void onRefresh(Object obj) {
        // Only message code 0 carries an API reply, as a Bundle with apiName and apiContent; other
        // codes are ignored.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            switch (msg.what) {
                case 0:
                    Bundle bundleTemp = (Bundle) msg.obj;
                    handleReturnObj(bundleTemp);
                    break;
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // Replies for other endpoints are ignored.
        if (apiName.equals("/company/product/menus")){
            Gson gson = new Gson();
            StoreProuctMenusData menusData = gson.fromJson(apiResult, StoreProuctMenusData.class);
            if (menusData.getData() != null){
                // Each reply is appended to the list. Then every group is expanded, and children
                // whose id appears in checkItemList are marked checked; for example, items ["12"]
                // ticks the child with id 12. parseInt throws on a non-numeric string.
                prouctList.addAll(menusData.getData());
                for (int i=0;i<prouctList.size();i++){
                    contentView.expandGroup(i);
                    if (checkItemList != null && checkItemList.size() > 0){
                        for (int j=0; j<prouctList.get(i).getChildren().size(); j++){
                            for (int k=0; k<checkItemList.size(); k++){
                                int checkId = Integer.parseInt(checkItemList.get(k).toString());
                                if (checkId == prouctList.get(i).getChildren().get(j).getId()) {
                                    prouctList.get(i).getChildren().get(j).setChecked(true);
                                }
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    public static void gotoActivity(Activity con, List<String> items){
        Intent intent = new Intent(con, GoodsMenusActivity.class);
        intent.putExtra("items", (Serializable) items);
        con.startActivityForResult(intent, 1001);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the refresh deliveries that initViews registered for this activity.
        Utils.unRegisterUIHandler(this);
    }
}
