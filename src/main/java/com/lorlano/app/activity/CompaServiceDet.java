/*
 * Lets a shop create or edit one service, with its name, lowest price and a list of priced types,
 * and posts all of it to "/service/addservice". onCreate reads the "havadata" extra to choose
 * between create mode (isNew 0, empty form) and edit mode (isNew 1, form filled from the passed
 * ShopServSellDataDetail). Types are added or replaced through onActivityResult and removed
 * through the adapter's cancel callback. In edit mode, removed originals are flagged deleted in
 * typelistOld so that the save request can report them. The server reply arrives as an EventBus
 * NetResult between onStart and onStop, and on success it closes the screen.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.R;
import com.lorlano.app.adapter.CompaSerDetAda;
import com.lorlano.app.bean.FetchServeSellTypeResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.ShopServSellData;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompaServiceDet extends Activity {
    @InjectView(R.id.backBtn)
    ImageView backBtn;
    @InjectView(R.id.service_name)
    TextView serviceName;
    @InjectView(R.id.typedesName)
    EditText typedesName;
    @InjectView(R.id.typedesRl)
    RelativeLayout typedesRl;
    @InjectView(R.id.priceEt)
    EditText priceEt;
    @InjectView(R.id.listview)
    NoScrollListView listview;
    @InjectView(R.id.save)
    TextView save;

    String servicename;
    Profile mProfile;
    /**
     * isNew is 0 when creating and 1 when editing. It decides whether removals are recorded and
     * which toast follows a successful save.
     */
    int isNew = 0;
    /**
     * Sent with the save as it is: it stays 0 when creating and takes the detail's sid when
     * editing.
     */
    int servSellId = 0;
    ShopServSellData.ShopServSellDataDetail detailData;
    /**
     * typelist backs the adapter and holds the types shown now. typelistOld holds the types the
     * screen opened with, is filled only in edit mode, and shares the same objects as typelist.
     */
    private List<ShopServSellData.ShopServSellDataDetail.ServerSellType> typelist;
    private List<ShopServSellData.ShopServSellDataDetail.ServerSellType> typelistOld;
    CompaSerDetAda compaSerDetAda;
    /**
     * Comes from the "clasId" extra, defaults to 0, and is sent with the save.
     */
    int classifyid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compa_service_det);
        ButterKnife.inject(this);
        classifyid = getIntent().getIntExtra("clasId", 0);
        typelist = new ArrayList<>();
        typelistOld = new ArrayList<>();
        compaSerDetAda = new CompaSerDetAda(getApplicationContext(), typelist, new CompaSerDetAda.IOrderClick() {
            @Override
            public void cancelOrder(int postion) {
                // Matching is by id, so every original with the removed row's id is flagged
                // deleted. For example, removing a row with id 7 sets deleted to 1 on the original
                // with id 7, and the save later sends that original with deleted 1.
                if (isNew != 0) {//编辑模式
                    for (int i = 0; i < typelistOld.size(); i++) {
                        if (typelist.get(postion).getId() == typelistOld.get(i).getId()) {
                            typelistOld.get(i).setDeleted(1);
                        }
                    }
                }
                // The row is removed only after the id lookup, because the lookup reads typelist
                // at postion.
                typelist.remove(postion);
                compaSerDetAda.notifyDataSetChanged();
            }
        });
        listview.setAdapter(compaSerDetAda);
        // Any value other than 1, including a missing extra, means create mode.
        if (getIntent().getIntExtra("havadata", 0) != 1) {//0，为空，即是新建,1，不为空，修改
            serviceName.setText("新建" + getIntent().getStringExtra("title") + "服务");
            typedesName.setHint("例如：普通"+ getIntent().getStringExtra("title"));
            isNew = 0;
        } else {
            // Edit mode needs the "shopser" extra, because initView reads detailData without a
            // null check.
            detailData = (ShopServSellData.ShopServSellDataDetail) getIntent().getSerializableExtra("shopser");
            servicename = "添加规格价格";
            initView();
            save.setText("修改");
            isNew = 1;
        }
        // Tapping a row opens the type editor with that row's name, its price as text, its id and
        // its position, so that the edited row can replace it in place.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddSerTypeAct.gotoActivity(CompaServiceDet.this, typelist.get(position).getTypename(), typelist.get(position).getPrice() + "", typelist.get(position).getId(), position);
            }
        });
    }

    /**
     * Copies the detail's types into both lists so that later removals can be matched against the
     * originals, and keeps its sid for the save.
     */
    void initView() {
        serviceName.setText(servicename);
        typelist.addAll(detailData.getType());
        typelistOld.addAll(detailData.getType());
        compaSerDetAda.notifyDataSetChanged();

        typedesName.setText(detailData.getTitle());
        priceEt.setText(detailData.getLowprice());
        servSellId = detailData.getSid();
    }

    /**
     * 添加类型
     */
    private void addNewType() {
        Intent intent = new Intent();
        intent.setClass(this, AddSerTypeAct.class);
        this.startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 1000 and result code 1001 are applied; any other result
        // leaves the lists unchanged.
        if (requestCode == 1000 && resultCode == 1001) {
            String typename = data.getStringExtra("typename");
            String typeprice = data.getStringExtra("typeprice");
            int typeId = data.getIntExtra("typeId", 0);
            // A missing postion extra defaults to -1, which appends a new row; any other value
            // replaces the row at that index. For example, postion 2 overwrites typelist[2], while
            // typelistOld keeps the original object with deleted still 0.
            int postion = data.getIntExtra("postion", -1);
            // ServerSellType is an inner class of ShopServSellDataDetail, which is itself inner to
            // ShopServSellData, so both outer instances must be created just to build it.
            ShopServSellData datTemp = new ShopServSellData();
            ShopServSellData.ShopServSellDataDetail detTemp = datTemp.new ShopServSellDataDetail();
            ShopServSellData.ShopServSellDataDetail.ServerSellType typeTemp = detTemp.new ServerSellType();
            typeTemp.setTypename(typename);
            // The price arrives as text and is parsed to a float here.
            typeTemp.setPrice(Float.parseFloat(typeprice));
            typeTemp.setDeleted(0);
            typeTemp.setId(typeId);
            if (postion == -1) {//添加
                typelist.add(typeTemp);
            } else {//修改
                typelist.set(postion, typeTemp);
            }
            compaSerDetAda.notifyDataSetChanged();
        }
    }

    public static void gotoActivity(Activity con, ShopServSellData.ShopServSellDataDetail shopServSellData, int havadata, int clasId) {
        Intent intent = new Intent(con, CompaServiceDet.class);
        intent.putExtra("shopser", shopServSellData);
        intent.putExtra("havadata", havadata);
        intent.putExtra("clasId", clasId);
        con.startActivity(intent);
    }

    public static void gotoActivity(Activity con, String title, int havadata, int clasId) {
        Intent intent = new Intent(con, CompaServiceDet.class);
        intent.putExtra("havadata", havadata);
        intent.putExtra("clasId", clasId);
        intent.putExtra("title", title);
        con.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // onStart from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Once unregistered, replies that arrive while the screen is stopped are not delivered to
        // it.
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {

        // Only results whose obj is this activity are handled, so replies meant for other screens
        // are ignored.
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    void handleReturnObj(String apiName, String apiResult) {

        // Only the save endpoint is handled. A reply whose data is null leaves the screen open
        // with no toast.
        if (apiName.equals("/service/addservice")) {
            Gson gson = new Gson();
            FetchServeSellTypeResult loginResultInfos = gson.fromJson(apiResult,
                    FetchServeSellTypeResult.class);
            if (loginResultInfos.getData() != null) {
                if (isNew == 0) {//新建
                    T.showShort(getApplicationContext(), "新建成功！");
                } else {
                    T.showShort(getApplicationContext(), "修改完成！");
                }
                finish();
            }
        }
    }

    @OnClick({R.id.backBtn, R.id.typedesRl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.typedesRl:
                addNewType();
                break;
        }
    }

    @OnClick(R.id.save)
    public void onClick() {
        saveInfo();
    }

    private String servername;
    private String lowprice;

    /**
     * 保存信息到服务器
     */
    private void saveInfo() {
        // Name and price are the trimmed field text and are sent even when empty.
        servername = typedesName.getText().toString().trim();
        lowprice = priceEt.getText().toString().trim();

        MyUtils.showWaitDialog(this);
        JSONObject jsObj = new JSONObject();
        JSONArray arrayTemp = new JSONArray();
        // If a put fails with JSONException, the error is logged and the request is still posted
        // with whatever was added before the failure.
        try {
            jsObj.put("lowprice", lowprice);
            jsObj.put("classifyid", classifyid);
            jsObj.put("servername", servername);
            jsObj.put("servSellId", servSellId);

            // Deleted originals are appended to a copy of typelist so the one request carries the
            // kept, new and deleted rows together while the shown list keeps only the kept and new.
            List<ShopServSellData.ShopServSellDataDetail.ServerSellType> rows = new ArrayList<>(typelist);
            for (int i = 0; i < typelistOld.size(); i++) {
                if (typelistOld.get(i).getDeleted() == 1) {
                    rows.add(typelistOld.get(i));
                }
            }
            // Each row becomes an object with typename, price, id and deleted. For example, a kept
            // row with id 5, a new row with id 0 and a removed original with id 7 give three
            // objects in data, the last one with deleted 1.
            for (int i = 0; i < rows.size(); i++) {
                JSONObject phoObjTemp = new JSONObject();
                phoObjTemp.put("typename", rows.get(i).getTypename());
                phoObjTemp.put("price", rows.get(i).getPrice());
                phoObjTemp.put("id", rows.get(i).getId());
                phoObjTemp.put("deleted", rows.get(i).getDeleted());
                arrayTemp.put(phoObjTemp);
            }
            jsObj.put("data", arrayTemp);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The activity itself is passed to the post call, and onMessage matches replies against
        // it.
        MyUtils.postNewServer(this, jsObj, "/service/addservice", this);
    }
}
