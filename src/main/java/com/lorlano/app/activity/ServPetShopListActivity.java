/*
 * Shows a paged, searchable list of shops of one kind, chosen by the "type" extra. A tap either
 * opens the shop's profile or hands the chosen shop back to the caller, as the "select" extra
 * decides. A cached list from DataManager is shown first. Every request then goes to
 * "/company/list" through MyUtils.postToServer, with the type, page, a size of 10, an optional
 * name and the stored coordinates. Replies come back later through onRefresh, and handleReturnObj
 * replaces or extends attentionList as the isFresh and isLoad flags decide. A single AMap location
 * fix fills mLocation, which each request reads, so the location client must be started before the
 * first request.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lorlano.app.R;
import com.lorlano.app.adapter.yelj.PetShopListAdapter;
import com.lorlano.app.bean.FetchPetShopListResult;
import com.lorlano.app.bean.Location;
import com.lorlano.app.bean.User;
import com.lorlano.app.data.PetShopListData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDialog;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServPetShopListActivity extends Activity implements OnUIRefresh,View.OnClickListener {
    private PetShopListAdapter  attentionAdapter;
    List<PetShopListData> attentionList;
    ListView listView;
    PullToRefreshLayout pullToRefreshLayout;
    ImageView fanhui_6;
    EditText editText;
    /**
     * 0 makes a tap open the shop's profile. Any other value, passed by the three-argument
     * gotoActivity, makes a tap return the shop to the caller.
     */
    int select = 0;
    /**
     * Set by getNetData(String). While it is false, a reply that replaces the list is also saved
     * to DataManager as the cache for this type.
     */
    Boolean isResearch = false;

    /**
     * Page number sent to the server, starting at 1. Load-more increments it, and a reply without
     * data steps it back.
     */
    int pageIndex = 1;
    // The search keyword, kept for the next pages.
    String keyword = "";
    /**
     * isFresh marks that the next reply with data replaces attentionList instead of appending to
     * it. isLoad marks a load-more request still waiting for its reply.
     */
    boolean isFresh =false,isLoad=false;
    /**
     * Created in startLocation and filled by locationListener. getNetData reads it with no null
     * check, so it must exist before the first request.
     */
    Location mLocation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_shop_list);
        LogUtil.log("ServPetShopListActivity");
        listView = (ListView) findViewById(R.id.content_view);
        fanhui_6 = (ImageView) findViewById(R.id.fanhui_6);
        editText = (EditText) findViewById(R.id.edit_pet);
        attentionList = new ArrayList<>();

        // type picks both the cached list and the server query, and defaults to 1.
        int typeTemp = getIntent().getIntExtra("type", 1);
        select = getIntent().getIntExtra("select",0);
        List<PetShopListData> datTemp = DataManager.getInstance().getShopList(typeTemp);
        if(datTemp != null)
        {
            // Setting isFresh here makes the first network reply replace these cached rows rather
            // than append to them; 10 cached rows plus 10 fresh ones would otherwise show 20.
            isFresh = true;
            attentionList.addAll(datTemp);
        }

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        attentionAdapter = new PetShopListAdapter(getApplicationContext(), attentionList);
        listView.setAdapter(attentionAdapter);
        listView.setDividerHeight(8);

        fanhui_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes attentionList directly, the same list handed to the adapter. In
                // profile mode the role is 2 for type 1 and 3 for any other type.
                if(select == 0) {

                    User userTem = new User();
                    userTem.setUid(attentionList.get(position).getUid());
                    userTem.setAvatar(attentionList.get(position).getLogo());
                    int type = getIntent().getIntExtra("type", 1);
                    if(type==1){
                        userTem.setRole(2);
                    }else{
                        userTem.setRole(3);
                    }

                    OtherPersonActivity.gotoActivity(ServPetShopListActivity.this, userTem);
                }else{
                    // Pick mode: the shop's name and uid go back to the caller under the extras
                    // cityName and companyId.
                    Intent intent=new Intent();
                    intent.putExtra("cityName",attentionList.get(position).getName());
                    intent.putExtra("companyId",attentionList.get(position).getUid());
                    ServPetShopListActivity.this.setResult(RESULT_OK, intent);

                    finish();

                }

            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                 boolean handled = false;
                 // Only the keyboard's search action starts a search. Returning true consumes it,
                 // and other actions fall through unhandled.
                 if (actionId == EditorInfo.IME_ACTION_SEARCH) {



                     InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                     imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);



                     // Starts a new search from page 1 with the trimmed text as keyword.
                     getNetData(editText.getText().toString().trim());

                     handled = true;
                }
                return handled;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When the box becomes blank (spaces count as blank after trim), the list reloads
                // unfiltered. keyword becomes empty, so later pages omit the name field. Each edit
                // that leaves the box blank sends another request.
                if(editable.toString().trim().isEmpty())
                {
                    getNetData("");
                }
            }
        });
        // Tapping the search row makes the EditText focusable, then forces the keyboard open on
        // it.
        findViewById(R.id.edit_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //将EditText设置成可获取焦点状态
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                //请求获得焦点
                editText.requestFocus();
                //调用系统输入法
                InputMethodManager imm = (InputMethodManager) ServPetShopListActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            }
        });

        // Registering before the first request lets onRefresh receive its reply; onDestroy
        // unregisters.
        Utils.registerUIHandler(this);
        // getAmapLocation must run before getNetData, because startLocation is where mLocation is
        // created. The fix arrives later, so a request built while latitude is still null sends
        // zeros.
        getAmapLocation();
        getNetData();

    }

    @Override protected void onStop() {

        // Location updates stop when the activity is hidden; the client itself is kept until
        // onDestroy.
        stopLocation();
        super.onStop();
    }
    @Override
    protected void onResume() {
        super.onResume();




        // The title is set on each resume from the type extra: type 1 gets one label, any other
        // type the other.
        int type = getIntent().getIntExtra("type", 1);
        TextView  textViewTemp = (TextView)findViewById(R.id.textView_title);
        if (type==1){
            textViewTemp.setText("犬舍");
        }else{
            textViewTemp.setText("服务站");
        }

    }

    /**
     * Requests the current pageIndex with a page size of 10, and serves the first load,
     * pull-to-refresh and load-more. keyword is sent as name only when non-empty, so paging or
     * refreshing after a search stays filtered.
     */
    private  void getNetData() {

        JSONObject jsObj = new JSONObject();

        int type = getIntent().getIntExtra("type", 1);
        LogUtil.log("pet type:"+type);
        try {
            jsObj.put("type", type);
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
            if (!keyword.isEmpty()) {
                jsObj.put("name", keyword);
            }

             // Only latitude is checked: when it is null, both coordinates are sent as 0;
             // otherwise both stored values are sent.
             if(mLocation.getLatitude()!=null)
             {
                 LogUtil.log("ddd longtitude:"+mLocation.getLatitude()+","+mLocation.getLongtitude());
                 jsObj.put("latitude", mLocation.getLatitude());
                 jsObj.put("longtitude", mLocation.getLongtitude());
             }else{
                 jsObj.put("latitude", 0);
                 jsObj.put("longtitude", 0);
             }

        } catch (JSONException e) {
            // A JSONException is only printed. The request is still posted with whatever fields
            // were added before the failure.
            e.printStackTrace();
        }
        // The call does not wait. The reply arrives later through onRefresh and handleReturnObj,
        // tagged with this API path.
        MyUtils.postToServer(this, jsObj, null, "/company/list");

    }
    /**
     * Starts a keyword search. It resets to page 1, marks the reply to replace the list and
     * records keyword for later pages. Unlike getNetData(), it always sends name, even when empty.
     */
    private  void getNetData(String name) {
        isFresh = true;
        isResearch = true;
        // A new search starts at page 1 and keeps its keyword.
        keyword = name;
        pageIndex = 1;
        JSONObject jsObj = new JSONObject();

        int type = getIntent().getIntExtra("type", 1);
        LogUtil.log("pet type:"+type);
        try {
            jsObj.put("type", type);
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
            jsObj.put("name", name);

            if(mLocation.getLatitude()!=null)
            {
                LogUtil.log("ddd longtitude:"+mLocation.getLatitude()+","+mLocation.getLongtitude());
                jsObj.put("latitude", mLocation.getLatitude());
                jsObj.put("longtitude", mLocation.getLongtitude());
            }else{
                jsObj.put("latitude", 0);
                jsObj.put("longtitude", 0);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postToServer(this, jsObj, null, "/company/list");

    }
    @Override
    protected void onDestroy() {
        // The UI handler is unregistered first, so no further reply reaches this activity while
        // the location client is torn down.
        Utils.unRegisterUIHandler(this);
        destroyLocation();
        super.onDestroy();
    }



    /**
     * Builds and shows a dialog with the given message and a fixed title; each button only
     * dismisses it.
     */
    private void dialogCustom(String nameAv,int touid) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(nameAv);
        builder.setTitle("提示");
        builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        CustomDialog cd = builder.createNew();

        cd.show();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_attention, menu);
        return true;
    }
    /**
     * Shows the no-data panel and hides the list when attentionList is empty, and the reverse
     * otherwise.
     */
    void showNodaView( ) {
        if(attentionList.size()<1)
        {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp = "末能找到相关商店";
            ((TextView)findViewById(R.id.nodata_tv) ).setText(msgTemp);
            LogUtil.log(msgTemp);
            listView.setVisibility(View.GONE) ;
        }else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE) ;
        }
    }

    @Override
    public void onRefresh(Object obj) {
        // Only a Message whose what is 0 and whose obj is a Bundle is treated as a server reply;
        // anything else is ignored.
        if(obj!=null&&obj instanceof Message)
        {
            Message msg = (Message)obj;
            int what = msg.what;
            if(what ==0)
            {
                if(msg.obj instanceof Bundle)
                {
                    Bundle bundleTem = (Bundle)(msg.obj);
                    handleReturnObj(bundleTem);
                }
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp){
        // Both the refresh and the load-more indicators are ended on every reply, whichever
        // gesture started the request, before the content is looked at.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // Replies for other API paths leave the list untouched.
        if (apiName.equals("/company/list")) {
            Gson gson = new Gson();
            FetchPetShopListResult loginResultInfos = gson.fromJson(apiResult, FetchPetShopListResult.class);
            // A reply whose data is null does not clear the list, even when isFresh is set. The
            // old rows stay visible, and isFresh stays set for the next reply.
            if (loginResultInfos.getData() != null) {

                if(isFresh)
                {

                    attentionList.clear();
                    isFresh = false;
                    // Caching happens only for a replacing reply while isResearch is false, so
                    // results fetched after a keyword search are not stored as this type's list.
                    if(!isResearch)//如果是第一次加载，则把数据存入本地。
                    {
                        int typeTemp = getIntent().getIntExtra("type", 1);
                        DataManager.getInstance().saveShopList( loginResultInfos.getData(),typeTemp);
                        isResearch = false;
                    }
                  }
                // Clearing isLoad here lets the next load-more go out. Replies without data clear
                // it too and step pageIndex back.
                isLoad= false;
                attentionList.addAll(loginResultInfos.getData());

                attentionAdapter.notifyDataSetChanged();

            } else if (isLoad) {
                // Example: a load-more moved pageIndex from 3 to 4. A reply without data puts it
                // back to 3, so the next pull asks for page 4 again.
                pageIndex--;
                isLoad = false;
            }

        }

        }
    @Override
    public void onClick(View view) {

    }
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {


        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Pull-to-refresh returns to page 1 and replaces the list. getNetData() keeps the
            // current keyword, so a refresh during a search reloads that search.
            pageIndex = 1;
            isFresh = true;
            getNetData( );
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // isLoad blocks a second page request until the pending reply arrives. Without it,
            // repeated pulls would skip pages: from page 1, two quick pulls would ask for 2 and 3.
            if(!isLoad)
            {
                isLoad = true;
                pageIndex++;
                getNetData( );
            }
        }
    }


    /**
     * Opens the list in profile mode, since select then defaults to 0.
     */
    public static void gotoActivity(Activity con,int type)
    {
        Intent intent = new Intent(con,ServPetShopListActivity.class);
        intent.putExtra("type",type);
        con.startActivity(intent);
    }
    /**
     * Opens the list for a result under request code 10020. With a non-zero select, a tap returns
     * the chosen shop's name and uid.
     */
    public static void gotoActivity(Activity con,int type,int select)
    {
        Intent intent = new Intent(con,ServPetShopListActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("select",select);
        con.startActivityForResult(intent,10020);
    }



    /**
     * Created in initLocation; destroyLocation releases both and sets them back to null.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     *   定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc ) {
            // Coordinates are copied into mLocation as strings before the error code is checked,
            // so a failed fix also overwrites them with whatever loc reports.
            if (null != loc) {

                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功
                mLocation.setLatitude(loc.getLatitude()+"");
                mLocation.setLongtitude(loc.getLongitude()+"");
                // Error code 0 means success. Each branch appends the fields for its case, and the
                // quality report is appended after both.
                if (loc.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + loc.getLocationType() + "\n");
                    sb.append("经    度    : " + loc.getLongitude() + "\n");
                    sb.append("纬    度    : " + loc.getLatitude() + "\n");
                    sb.append("精    度    : " + loc.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + loc.getProvider() + "\n");

                    sb.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + loc.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + loc.getSatellites() + "\n");
                    sb.append("国    家    : " + loc.getCountry() + "\n");
                    sb.append("省            : " + loc.getProvince() + "\n");
                    sb.append("市            : " + loc.getCity() + "\n");
                    sb.append("城市编码 : " + loc.getCityCode() + "\n");
                    sb.append("区            : " + loc.getDistrict() + "\n");
                    sb.append("区域 码   : " + loc.getAdCode() + "\n");
                    sb.append("地    址    : " + loc.getAddress() + "\n");
                    sb.append("兴趣点    : " + loc.getPoiName() + "\n");
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + loc.getErrorCode() + "\n");
                    sb.append("错误信息:" + loc.getErrorInfo() + "\n");
                    sb.append("错误描述:" + loc.getLocationDetail() + "\n");
                }
                sb.append("***定位质量报告***").append("\n");
                sb.append("* WIFI开关：").append(loc.getLocationQualityReport().isWifiAble() ? "开启":"关闭").append("\n");
                sb.append("* GPS状态：").append(getGPSStatusString(loc.getLocationQualityReport().getGPSStatus())).append("\n");
                sb.append("* GPS星数：").append(loc.getLocationQualityReport().getGPSSatellites()).append("\n");
                sb.append("****************").append("\n");

                //解析定位结果，
                String result = sb.toString();

            } else {

                Log.e("way", "定位失败，loc is null");
            }
        }
    };


    /**
     * 定位
     */
    protected void getAmapLocation() {


        if (locationOption == null){
            locationOption = new AMapLocationClientOption();
        }

        // initLocation creates the client that startLocation uses, so this order is required.
        initLocation();
        // 启动定位
        startLocation();
    }

    /**
     * Passes the application context rather than the activity, and applies the option from
     * getDefaultOption, replacing any option set before.
     */
    private void initLocation(){
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        // 设置定位参数
        locationOption = getDefaultOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption(){
        // Asks for a single fix in high-accuracy mode, with address lookup, GPS not preferred, a
        // 30000 ms HTTP timeout and a 2000 ms interval.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地址信息。默认是true
        mOption.setOnceLocation(true);//可选，设置是否单次定位。默认是false
        // setLocationProtocol is called on the class rather than on mOption, so it is not tied to
        // this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP); //可选， 设置网络请求的协  议。可选HTTP或者HTTPS。默认为HTTP

        return mOption;
    }

    /**
     * 获取GPS状态的字符串
     * @param statusCode GPS状态码
     * @return GPS状态字符串
     */
    private String getGPSStatusString(int statusCode){
        // Codes 0 to 4 each get a message; any other code returns the empty string.
        String str = "";
        switch (statusCode){
            case 0:
                str = "GPS状态正常";
                break;
            case 1:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;

        }
        return   str;
    }

    /**
     * 开始定位
     */
    private void startLocation(){
        // 设置定位参数
        mLocation = new Location();
        // mLocation was just replaced by a new Location, so each start drops the previous
        // coordinates until the listener fills them. The option is then applied again and a fix is
        // requested.
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();


    }

    private void stopLocation(){
        // The null check covers a call after destroyLocation has cleared the client.
        if(locationClient!=null)
            locationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    private void destroyLocation(){
        // Setting both fields to null makes a second call do nothing.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }


    /**
     * Builds an alternative option set: GPS first, a single fix, address lookup, a 5000 ms
     * interval and a 2000 ms HTTP timeout. The numbers are parsed from strings with Long.valueOf,
     * and a parse failure is printed and leaves that setting as it was.
     */
    private void resetOption() {
        // 设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        /**
         * 设置是否优先返回GPS定位结果，如果30秒内GPS没有返回定位结果则进行网络定位
         * 注意：只有在高精度模式下的单次定位有效，其他方式无效
         */
        locationOption.setGpsFirst(true);
        // 设置是否单次定位
        locationOption.setOnceLocation(   true );

        // 设置发送定位请求的时间间隔,最小值为1000，如果小于1000，按照1000算
        String strInterval =  "5000"  ;
        if (!TextUtils.isEmpty(strInterval)) {
            try{
                locationOption.setInterval(Long.valueOf(strInterval));
            }catch(Throwable e){
                e.printStackTrace();
            }
        }

        // 设置网络请求超时时间
        String strTimeout  = "2000";
        if (!TextUtils.isEmpty(strTimeout)) {
            try{
                locationOption.setHttpTimeOut(Long.valueOf(strTimeout));
            }catch(Throwable e){
                e.printStackTrace();
            }
        }
    }

}
