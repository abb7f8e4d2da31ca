/*
 * Edits a service together with its list of priced types, either starting empty or prefilled from
 * a passed detail when "havadata" is 1. New types come back from AddSerTypeAct through
 * onActivityResult and are appended to typelist, the list the adapter displays. Tapping a row
 * reopens AddSerTypeAct for that row. Removing a row in edit mode flags the matching original in
 * typelistOld as deleted. saveInfo posts the form and all types, including the deleted originals,
 * to /service/addservice. The reply comes back as an EventBus NetResult, and the activity is
 * registered for these only between onStart and onStop.
 */
package com.lorlano.app.activity.yelj;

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

import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.activity.AddSerTypeAct;
import com.lorlano.app.adapter.CompaSerDetAda;
import com.lorlano.app.bean.FetchServeSellTypeResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.ShopServSellData;
import com.lorlano.app.db.DataManager;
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

public class CopSerAddDet extends Activity {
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
    /**
     * The adapter holds this same list instance, so it must be changed in place and never
     * reassigned.
     */
    private List<ShopServSellData.ShopServSellDataDetail.ServerSellType> typelist;//正在工作或者新添加的typelist
    /**
     * This is 0 when creating and 1 when editing. It picks the success toast and decides whether a
     * removal marks an original as deleted.
     */
    int isNew =0;
    /**
     * This stays 0 for a new service; initView sets it to the detail's sid. It is sent as
     * "servSellId".
     */
    int servSellId = 0;
    ShopServSellData.ShopServSellDataDetail detailData;
    CompaSerDetAda compaSerDetAda;
    String servicename;
    private String servername;
    private String lowprice;
    Profile mProfile;
    int classifyid = 0;

    /**
     * This is only filled in edit mode. Entries stay here after the user removes them so that
     * saveInfo can send them with deleted = 1.
     */
    private List<ShopServSellData.ShopServSellDataDetail.ServerSellType> typelistOld;//原有的type，删除的标记deleted

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_copserdet);
        ButterKnife.inject(this);
        classifyid =getIntent().getIntExtra("clasId", 0);
        typelist = new ArrayList<ShopServSellData.ShopServSellDataDetail.ServerSellType>();
        typelistOld = new ArrayList<ShopServSellData.ShopServSellDataDetail.ServerSellType>();
        compaSerDetAda = new CompaSerDetAda(getApplicationContext(), typelist, new CompaSerDetAda.IOrderClick() {
            @Override
            public void cancelOrder(int postion) {
                if (isNew!=0){
                    for (int b=0;b<typelistOld.size();b++){
                        // Originals are matched by id. The flag must be set before the remove
                        // below, because it reads the row at postion.
                        if (typelist.get(postion).getId()==typelistOld.get(b).getId()){
                            typelistOld.get(b).setDeleted(1);
                        }
                    }
                }

                typelist.remove(postion);
                compaSerDetAda.notifyDataSetChanged();
            }
        });
        listview.setAdapter(compaSerDetAda);

        // Any value other than 1, including a missing extra, is treated as a new service, and the
        // "title" extra fills the header and the hint.
        if (getIntent().getIntExtra("havadata", 0)!=1){
            serviceName.setText("新建"+getIntent().getStringExtra("title")+"服务");
            typedesName.setHint("例如：普通"+getIntent().getStringExtra("title"));
            isNew = 0;
        }else {
            // Edit mode requires the "shopser" extra. Without it, detailData is null and initView
            // fails.
            detailData=(ShopServSellData.ShopServSellDataDetail) getIntent().getSerializableExtra("shopser");
            servicename=detailData.getTitle();
            initView();
            save.setText("修改");
            isNew = 1;
        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {


                //使用AddSerType的修改类型activity
                AddSerTypeAct.gotoActivity(CopSerAddDet.this,typelist.get(position).getTypename(),typelist.get(position).getPrice()+"",typelist.get(position).getId(),position);
            }
        });
    }
    void initView(){
        serviceName.setText(servicename);
        // Both lists receive the same element objects, so a flag set through typelistOld is on the
        // very object that was shown in typelist.
        typelist.addAll(detailData.getType());
        typelistOld.addAll(detailData.getType());
        compaSerDetAda.notifyDataSetChanged();
        typedesName.setText(detailData.getTitle());
        priceEt.setText(detailData.getLowprice());
        servSellId = detailData.getSid();

    }
    private void addNewType() {
        Intent intent =new Intent();
        intent.setClass(this,AddSerTypeAct.class);
        startActivityForResult(intent,1000);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 with result code 1001 is handled. A cancelled type editor leaves the
        // list unchanged.
        if (requestCode==1000&&resultCode==1001){

            String typename=data.getStringExtra("typename");
            String typeprice=data.getStringExtra("typeprice");
            int typeId=data.getIntExtra("typeId", 0);
            // A postion of -1, which is also the value when the extra is absent, means append. Any
            // other value replaces the row at that index.
            int postion = data.getIntExtra("postion", -1);

            ShopServSellData datTemp = new ShopServSellData();
            // ShopServSellDataDetail and ServerSellType are inner classes, so each one needs an
            // enclosing instance. That is why the temporary outer objects are created.
            ShopServSellData.ShopServSellDataDetail detTemp = datTemp.new ShopServSellDataDetail();
            ShopServSellData.ShopServSellDataDetail.ServerSellType typeTemp = detTemp.new ServerSellType();
            typeTemp.setTypename(typename);
            // A price text that is not numeric throws NumberFormatException here, and a missing
            // one throws NullPointerException.
            typeTemp.setPrice(Float.parseFloat(typeprice));
            typeTemp.setDeleted(0);

            typeTemp.setId(typeId);
            if (postion==-1){
                typelist.add(typeTemp);

            }else {
                typelist.set(postion,typeTemp);
            }

            compaSerDetAda.notifyDataSetChanged();
        }
    }

    private void initUserInfo() {
        Profile profileTemp = DataManager.getInstance().getProfile();
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("uid", profileTemp.getUid());

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The reply arrives as a NetResult for "/user/load", which handleReturnObj does not act
        // on.
        MyUtils.postNewServer(CopSerAddDet.this, jsObj, "/user/load", this);
    }

    //传详情进来 其他不用传
    public static void gotoActivity(Activity con,  ShopServSellData.ShopServSellDataDetail shopSerAddDet,int havadata,int clasId) {
        // This screen is opened with startActivity, not for a result. Its outcome reaches the rest
        // of the app only through MainAction message 10016.
        Intent intent = new Intent(con, CopSerAddDet.class);
        intent.putExtra("shopser", shopSerAddDet);
        intent.putExtra("havadata", havadata);
        intent.putExtra("clasId", clasId);
        con.startActivity(intent);
    }
    //传服务title进来
    public static void gotoActivity(Activity con,  String title,int havadata,int clasId) {
        Intent intent = new Intent(con, CopSerAddDet.class);
        intent.putExtra("havadata", havadata);
        intent.putExtra("clasId", clasId);
        intent.putExtra("title", title);
        con.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard is needed because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onStop() {
        // A reply posted while the activity is stopped is not delivered to this screen, so the
        // wait dialog stays up.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {// 网络处理

        // Replies are matched to this instance because postNewServer was given this as its last
        // argument. Results meant for other screens are ignored here.
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    void handleReturnObj(String apiName, String apiResult) {
        if (apiName.equals("/service/addservice")) {
            Gson gson = new Gson();
            FetchServeSellTypeResult loginResultInfos = gson.fromJson(apiResult, FetchServeSellTypeResult.class);
            // When data is null the wait dialog is hidden and the screen stays open.
            if (loginResultInfos.getData() != null) {
                if (isNew==0){
                    T.showShort(getApplicationContext(),"新建成功！");
                }else {
                    T.showShort(getApplicationContext(),"修改完成！");
                }

                // The created or updated data is handed to MainAction under code 10016 before the
                // screen closes.
                MainAction.getInstance().sendUIMessage(10016, loginResultInfos.getData());
                MyUtils.hideProgressDia();
                finish();
            } else {
                MyUtils.hideProgressDia();
                T.showShort(getApplicationContext(),"保存失败，请重试");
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

    private void saveInfo() {
        servername = typedesName.getText().toString().trim();
        lowprice = priceEt.getText().toString().trim();
        // Both checks use trimmed text, so input made only of spaces counts as empty.
        if (lowprice.isEmpty()||servername.isEmpty()){
            T.showShort(getApplicationContext(),"服务名或者最低价格不得为空");
            return;
        }
        if (typelist.size()<1){
            T.showShort(getApplicationContext(),"必须添加服务类型");
            return;
        }

        // The dialog is hidden only in the /service/addservice branch of handleReturnObj.
        MyUtils.showWaitDialog(CopSerAddDet.this);
        JSONObject jsObj = new JSONObject();
        JSONArray arrayTemp =  new JSONArray();
        try {
            jsObj.put("lowprice", lowprice);
            jsObj.put("classifyid", classifyid);
            jsObj.put("servername", servername);
            jsObj.put("servSellId",servSellId);
            // Flagged originals are appended to typelist itself rather than to a copy. They go
            // into the payload with deleted = 1, and the server is told which types to remove.
            for (int i=0;i<typelistOld.size();i++) {
                if (typelistOld.get(i).getDeleted()==1){
                    typelist.add(typelistOld.get(i));
                }
            }
            for(int i=0;i<typelist.size();i++) {
                JSONObject phoObjTemp = new JSONObject();
                phoObjTemp.put("typename", typelist.get(i).getTypename());
                phoObjTemp.put("price", typelist.get(i).getPrice());
                // New types carry the id returned by AddSerTypeAct, which is 0 when that extra is
                // absent.
                phoObjTemp.put("id", typelist.get(i).getId());
                phoObjTemp.put("deleted", typelist.get(i).getDeleted());
                arrayTemp.put(phoObjTemp);
            }
            jsObj.put("data", arrayTemp);
        }catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(CopSerAddDet.this, jsObj, "/service/addservice", this);

    }
}
