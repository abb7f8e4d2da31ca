/*
 * Form for creating or editing a postal address: a name, a phone number, a province, city and area
 * chosen from lists the server supplies, and a detail line, all saved to the server and handed
 * back as an AddressDto. Each picker row sets type and sends a "cities" request keyed by a parent
 * id. The reply comes back through onRefresh into handleReturnObj, which reads type to decide
 * which list to refill and which pop-up to show. Picks in the pop-up write ids into _id, _cityId
 * and mAddressDto. The confirm button checks the input in handleData and posts it in postServer,
 * and the "save" reply stores the new addrid and finishes with RESULT_OK.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.chat.contrib.util.T;
import com.lorlano.PopWindow;
import com.lorlano.app.R;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.bean.address.CityInfo;
import com.lorlano.app.bean.address.ProvinceInfo;
import com.lorlano.app.bean.address.RegionInfo;
import com.lorlano.app.bean.yelj.FetchOneAddresDtoResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressEditorActivity extends Activity implements OnUIRefresh {

    private ImageView header_left;
    private TextView header_right;
    private EditText name_1;
    private EditText tell_1;
    private EditText site_1;
    /**
     * Set when the launching intent carries an AddressDto; it makes postServer include addrid in
     * the save request.
     */
    private boolean isEdit = false;


    private RelativeLayout provinceRL;
    private RelativeLayout cityRL;
    private RelativeLayout regionRL;
    private View cityLine;
    private View regionLine;

    TextView locTextView;

    private LinearLayout cityAllRL;
    private RelativeLayout regionAllRL;

    private TextView provinceTv;
    private TextView cityTv;
    private TextView regionTv;
    /**
     * Holds the ids picked in the pop-ups and, on save, the typed name, phone and address; it is
     * also the object returned in the result.
     */
    AddressDto mAddressDto;

    /**
     * Id of the chosen province, 0 while none is chosen; it is the parent id for the city request
     * and gates both the city and the area rows.
     */
    private int _id = 0;

    /**
     * Id of the chosen city; a city pick sets it and a province pick resets it to 0, and while it
     * is 0 the area row only shows a toast.
     */
    private int _cityId = 0;

    private int _regionId = 0;

    /**
     * Read again when the reply arrives and by the adapter, so it has to stay unchanged between a
     * picker click and its response.
     */
    private int type = 0; // 0代表省  1代表城市  2代表地区

    private boolean isCity;
    private boolean isRegion;

    private List<ProvinceInfo.DataBean> provinceList;

    private List<CityInfo.DataBean> cityList;

    private List<RegionInfo.DataBean> regionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor2);
        // Registers this screen so that replies delivered as messages reach onRefresh; the
        // registration is undone in onDestroy.
        Utils.registerUIHandler(this);
        header_right = (TextView) findViewById(R.id.header_right1);
        name_1 = (EditText) findViewById(R.id.name);
        tell_1 = (EditText) findViewById(R.id.tell);
        site_1 = (EditText) findViewById(R.id.site);

        header_left = (ImageView) findViewById(R.id.header_left);
        locTextView = (TextView) findViewById(R.id.loc_tv);
        provinceRL = (RelativeLayout) findViewById(R.id.province_name_rl);
        cityRL = (RelativeLayout) findViewById(R.id.city_name_rl);
        regionRL = (RelativeLayout) findViewById(R.id.region_name_rl);

        cityLine = findViewById(R.id.city_line);
        regionLine = findViewById(R.id.region_line);

        cityAllRL = (LinearLayout) findViewById(R.id.city_all_rl);
        regionAllRL = (RelativeLayout) findViewById(R.id.region_all_rl);

        provinceTv = (TextView) findViewById(R.id.province_name_tv);
        cityTv = (TextView) findViewById(R.id.city_name_tv);
        regionTv = (TextView) findViewById(R.id.region_name_tv);
        mAddressDto = new AddressDto();
        // initView may replace mAddressDto with the one passed in, so it runs after the empty
        // default has been created.
        initView();
        provinceList = new ArrayList<ProvinceInfo.DataBean>();
        cityList = new ArrayList<>();
        regionList = new ArrayList<>();
        header_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleData();
            }
        });
        header_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        provinceRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                // Clearing _id sends pid 0, and with type 0 the reply is read as provinces; until
                // a province is picked again, the city and area rows show the choose-province
                // toast.
                _id = 0;
                getProvinceInfo();
            }
        });

        cityRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_id == 0) {
                    T.showShort(AddressEditorActivity.this, "请先选择省份");
                } else {
                    type = 1;
                    isCity = false;
                    // Despite its name, getProvinceInfo posts pid=_id, the chosen province, so
                    // with type 1 the reply is parsed as that province's cities.
                    getProvinceInfo();
                }
            }
        });

        regionRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_id == 0) { //默认情况都没有
                    T.showShort(AddressEditorActivity.this, "请先选择省份");
                } else if (_cityId == 0) {//只有省份
                    T.showShort(AddressEditorActivity.this, "请先选择城市");
                } else {
                    type = 2;
                    isRegion = false;
                    // areas are asked by the city's id; _id keeps the province
                    getCityInfo();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    /**
     * 方法描述：初始化视图
     */
    private void initView() {
        Intent intent = getIntent();
        if (intent.hasExtra("AddressDto")) {
            mAddressDto = (AddressDto) intent.getSerializableExtra(
                    "AddressDto"
            );
            name_1.setText(mAddressDto.getName());
            tell_1.setText(mAddressDto.getTelephone());
            String addTemp = mAddressDto.getAddress();
            // The part up to and including the first 市 goes to loc_tv and the rest to the detail
            // field, so "A市B路" shows "A市" and "B路". handleData reads back only the detail field,
            // so a save sends the address without that prefix.
            if (addTemp.contains("市")) {
                int locindeTemp = addTemp.indexOf("市");
                String locTemp = addTemp.substring(0, locindeTemp + 1);
                addTemp = addTemp.substring(locindeTemp + 1);
                locTextView.setText(locTemp);
            }
            site_1.setText(addTemp);

            provinceTv.setText(mAddressDto.getProvincename());
            cityTv.setText(mAddressDto.getCityname());
            regionTv.setText(mAddressDto.getAreaname());
            isEdit = true;
        }
    }

    /**
     * 方法描述：处理数据
     */
    protected void handleData() {
        String nameTemp = name_1.getText().toString().trim();
        String telTemp = tell_1.getText().toString().trim();
        String provinceTemp = provinceTv.getText().toString().trim();
        String cityTemp = cityTv.getText().toString().trim();
        String regionTemp = regionTv.getText().toString().trim();
        String addrTemp = site_1.getText().toString().trim();

        // Checks run in order and stop at the first failure with a toast: name, phone, province,
        // then city and area when their lists are loaded, then the detail address.
        if (TextUtils.isEmpty(nameTemp)) {
            T.showShort(getApplicationContext(), "请输入您的姓名");
        } else if (TextUtils.isEmpty(telTemp)) {
            T.showShort(getApplicationContext(), "请输入正确的电话号码");
        } else if (TextUtils.isEmpty(provinceTemp)) {
            T.showShort(getApplicationContext(), "请选择省份");
        } else {
            // A city is required only once a city list has been loaded and is non-empty; with no
            // cities and no city shown both city and area ids are sent as 0.
            if (cityList != null && cityList.size() > 0) { // 判断有无城市
                if (TextUtils.isEmpty(cityTemp)) {
                    T.showShort(getApplicationContext(), "请选择城市");
                    return;
                }
            } else if (TextUtils.isEmpty(cityTemp)) {
                mAddressDto.setCityId(0);
                mAddressDto.setAreaId(0);
            }

            if (regionList != null && regionList.size() > 0) { // 判断有无地区
                if (TextUtils.isEmpty(regionTemp)) {
                    T.showShort(getApplicationContext(), "请选择区域");
                    return;
                }
            } else if (TextUtils.isEmpty(regionTemp)) {
                mAddressDto.setAreaId(0);
            }

            if (TextUtils.isEmpty(addrTemp)) {
                T.showShort(getApplicationContext(), "请输入您的详细地址");
            } else {
                //进行设置
                mAddressDto.setName(nameTemp);
                mAddressDto.setTelephone(telTemp);
                // The province, city and area ids are already on mAddressDto from the pop-up picks
                // or from the edited address; only the typed fields are copied here.
                mAddressDto.setAddress(addrTemp);

                //请求服务器
                postServer();
            }
        }
    }

    /**
     * Sends the save request with state always 0 and addrid only in edit mode. A JSONException is
     * only printed, so the request still goes out with the fields put so far.
     */
    private void postServer() {
        MyUtils.showWaitDialog(this);
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("address", mAddressDto.getAddress());
            jsObj.put("state", 0);
            if (isEdit) {
                jsObj.put("addrid", mAddressDto.getAddrid());
            }
            jsObj.put("name", mAddressDto.getName());
            jsObj.put("telephone", mAddressDto.getTelephone());

            jsObj.put("provinceid", mAddressDto.getProvinceId());
            jsObj.put("cityid", mAddressDto.getCityId());
            jsObj.put("areaid", mAddressDto.getAreaId());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this,
                jsObj,
                null,
                "/address/",
                "save"
        );
    }

    /**
     * 获取省份信息
     */
    private void getProvinceInfo() {
        MyUtils.showWaitDialog(this);
        JSONObject jsObj = new JSONObject();
        try {
            // pid is the parent id: 0 when listing provinces, the province id when listing its
            // cities.
            jsObj.put("pid", _id);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this,
                jsObj,
                null,
                "/address/",
                "cities"
        );
    }

    /**
     * 获取城市信息
     */
    private void getCityInfo() {
        MyUtils.showWaitDialog(this);
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("pid", _cityId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this,
                jsObj,
                null,
                "/address/",
                "cities"
        );
    }

    /**
     * 获取区域信息
     */
    private void getRegionInfo() {
        MyUtils.showWaitDialog(this);
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("pid", _regionId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(this,
                jsObj,
                null,
                "/address/",
                "cities"
        );
    }


    /**
     * 处理服务器返回的json字符串
     */
    void handleReturnObj(Bundle bundleTemp) {
        // apiName is compared with the two names used in this screen's postToServer calls, "save"
        // and "cities".
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("save")) {
            Gson gson = new Gson();
            FetchOneAddresDtoResult listResult = gson.fromJson(apiResult,
                    FetchOneAddresDtoResult.class
            );
            // The id from the reply replaces addrid, so a new address carries its server id back
            // to the caller.
            int idTemp = listResult.getData().getAddrid();
            mAddressDto.setAddrid(idTemp);
            // The DTO is put back on the launching intent, which then serves as the result data
            // under the same "AddressDto" key the caller used.
            getIntent().putExtra("AddressDto", mAddressDto);
            setResult(RESULT_OK,getIntent());
            finish();
        } else if (apiName.equals("cities")) {
            Gson gson = new Gson();
            // type is read when the reply arrives, not when the request was sent; a reply with
            // null data opens no pop-up and leaves the previous list as it was.
            if (type == 0) {
                ProvinceInfo provinceInfo = gson.fromJson(apiResult, ProvinceInfo.class);
                if (provinceInfo.getData() != null) {
                    provinceList.clear();
                    provinceList.addAll(provinceInfo.getData());
                    initListViewDialog(provinceList, null, null);
                }
            } else if (type == 1) {
                CityInfo cityInfo = gson.fromJson(apiResult, CityInfo.class);
                if (cityInfo.getData() != null) {
                    // The field list is refilled in place because the adapter reads these same
                    // fields according to type.
                    cityList.clear();
                    cityList.addAll(cityInfo.getData());
                    initListViewDialog(null, cityList, null);
                }
            } else {
                RegionInfo regionInfo = gson.fromJson(apiResult, RegionInfo.class);
                if (regionInfo.getData() != null) {
                    regionList.clear();
                    regionList.addAll(regionInfo.getData());
                    initListViewDialog(null, null, regionList);
                }
            }

        }
    }

    /**
     * 选择地址框
     */
    private void initListViewDialog(final List<ProvinceInfo.DataBean> provinceList, final List<CityInfo.DataBean> cityList, final List<RegionInfo.DataBean> regionList) {

        View customView = View.inflate(this, R.layout.item_dialog_listview, null);
        ListView listView = (ListView) customView.findViewById(R.id.adr_listview);
        // The adapter ignores the parameters and reads the activity's lists by type; the
        // parameters are those same field objects and are used by the click handler.
        AddressListAda adapter = new AddressListAda();
        listView.setAdapter(adapter);
        final PopWindow popWindow = new PopWindow.Builder(this)
                .setStyle(PopWindow.PopWindowStyle.PopUp)
                .setView(customView).show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == 0) { //省
                    // Picking a province resets the city id, so the area row asks for a city
                    // again, and blanks the shown city and area names.
                    _id = provinceList.get(position).getId();
                    _cityId = 0;
                    provinceTv.setText(provinceList.get(position).getName());
                    mAddressDto.setProvinceId(provinceList.get(position).getId());

                    cityTv.setText("");
                    regionTv.setText("");
                } else if (type == 1) { //城市
                    // The city id goes to _cityId for the area request; _id keeps the province, so
                    // reopening the city picker lists the province's cities.
                    _cityId = cityList.get(position).getId();
                    cityTv.setText(cityList.get(position).getName());
                    mAddressDto.setCityId(cityList.get(position).getId());

                    isRegion = true;
                    regionTv.setText("");
                } else { //区域
                    // An area pick only records the area; no further request follows.
                    regionTv.setText(regionList.get(position).getName());
                    mAddressDto.setAreaId(regionList.get(position).getId());
                }
                popWindow.dismiss();
            }
        });
    }

    @Override
    public void onRefresh(Object obj) {
        // Only messages with what 0 carry a reply Bundle; other messages and objects that are not
        // a Message are ignored.
        if (obj != null && obj instanceof Message) {
            switch (((Message) obj).what) {
                case 0:
                    Bundle bundleTemp = (Bundle) ((Message) obj).obj;
                    handleReturnObj(bundleTemp);
                    break;
            }
        }

    }

    public static void gotoActivity(Activity con, AddressDto addressDto) {
        Intent intent = new Intent(con, AddressEditorActivity.class);
        intent.putExtra("AddressDto", addressDto);
        // Request code 12; on a successful save the result is RESULT_OK with the saved AddressDto
        // under "AddressDto".
        con.startActivityForResult(intent, 12);
    }

    class AddressListAda extends BaseAdapter {

        @Override
        public int getCount() {

            // The count follows type, so it matches the list the current pop-up was opened for: 0
            // gives provinces, 1 gives cities and any other value gives areas.
            return type == 0 ? provinceList.size() : type == 1 ? cityList.size() : regionList.size();
        }

        @Override
        public Object getItem(int position) {
            return type == 0 ? provinceList.get(position) : type == 1 ? cityList.get(position) : regionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a new row is inflated only when no convertView is offered, and
            // the holder kept in its tag saves the view lookup on reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(AddressEditorActivity.this).inflate(R.layout.item_address_list, null);
                holder = new ViewHolder();
                holder.contentTv = (TextView) convertView.findViewById(R.id.good_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (type == 0) {
                holder.contentTv.setText(provinceList.get(position).getName());
            } else if (type == 1) {
                holder.contentTv.setText(cityList.get(position).getName());
            } else {
                holder.contentTv.setText(regionList.get(position).getName());
            }
            return convertView;
        }

        class ViewHolder {
            TextView contentTv;
        }
    }
}
