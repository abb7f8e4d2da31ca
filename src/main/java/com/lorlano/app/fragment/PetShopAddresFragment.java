/*
 * Fills a shop profile panel from a Profile supplied through setFile before the view is created.
 * It shows sex, the address cut down to province and city, and the company address and phone.
 * Tapping the phone row places a call, and tapping the address row opens a map at the company
 * coordinates. Each tap handler is attached only when its value is present. Separately,
 * getFeedList posts a "/dog/list" request, and onRefresh hands a what == 0 reply Bundle to
 * handleReturnObj, which appends the returned pets or reveals an empty-pets view.
 */
package com.lorlano.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.ShopMapActivity;
import com.lorlano.app.adapter.PetAdapter;
import com.lorlano.app.bean.FetchPetsResult;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.ShopServData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PetShopAddresFragment extends Fragment implements android.view.View.OnClickListener, OnUIRefresh
{
    /**
     * Must be set through setFile before onCreateView; if it is null, initView leaves every text
     * view untouched.
     */
    Profile mPersUser;
    ArrayList<PetInfo> petsList;
    PetAdapter adapter;
    private NoScrollListView petListView;
    ShopServData shopServData;
    TextView setTv,locTv,addTv,telTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The four TextViews must be found before initView runs, because initView writes into
        // them.
        view = inflater.inflate(R.layout.fragment_shop_addre, container, false);
        setTv=(TextView)view.findViewById(R.id.sex_tv);
        locTv=(TextView)view.findViewById(R.id.loc_tv);
        addTv=(TextView)view.findViewById(R.id.add_tv);
        telTv=(TextView)view.findViewById(R.id.tel_tv);
        initView();
        return view;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        LogUtil.log("other pers stop");
    };

    @Override
    public void onResume()
    {
        super.onResume();
    }

    void initView(){
        if (mPersUser != null) {
            String setTemp="";
            // Sex code 1 shows 男 and 2 shows 女; any other value falls back to 男.
            switch (mPersUser.getSex()){
                case 1:
                    setTemp="男";
                    break;
                case 2:
                    setTemp="女";
                    break;
                default:
                    setTemp="男";
                    break;
            }
            setTv.setText(setTemp);
            String addTemp = mPersUser.getAddress();
            // getAddress() must not return null here. An empty string shows the no-address text.
            if (addTemp.equals("")) {
                locTv.setText("暂无地址");
            } else {
                // Keeps the text up to and including the first 市, but only when both 省 and 市
                // appear. For example, 广东省广州市天河区 becomes 广东省广州市, and an address without 省 shows
                // the no-address text.
                if (addTemp.contains("省")&& addTemp.contains("市")){
                    String locTemp=addTemp.substring(0,addTemp.indexOf("市")+1);
                    locTv.setText(locTemp);
                }else {
                    locTv.setText("暂无地址");
                }

            }
            if (mPersUser.getCompany()!=null){
                addTv.setText(mPersUser.getCompany().address);
                telTv.setText(mPersUser.getCompany().telephone);
                // The call row gets a handler only for a non-blank number. Starting the CALL
                // intent requires the CALL_PHONE permission.
                if (mPersUser.getCompany().telephone!=null
                        && !mPersUser.getCompany().telephone.trim().isEmpty()){
                    view.findViewById(R.id.tel_rl).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent("android.intent.action.CALL",
                                    Uri.parse("tel:" + mPersUser.getCompany().telephone));
                            startActivity(intent);
                        }
                    });
                }
                // The map row is clickable only when the company address text is non-empty; the
                // coordinates themselves are passed without checking.
                if (mPersUser.getCompany().address!=null&&!mPersUser.getCompany().address.isEmpty()){
                    view.findViewById(R.id.add_rl).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShopMapActivity.gotoActivity(getActivity(),mPersUser.getCompany().longtitude,mPersUser.getCompany().latitude);

                        }
                    });
                }
            }
        }
    }


    public void setFile(Profile pUser)
    {
        mPersUser = pUser;
    }

    /**
     * The startindx argument is not used; only uid and the activity reach the request.
     */
    public void getFeedList(int startindx, int uid,Activity activity){
        getPetsData(uid,activity);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    private void getPetsData(int uid,Activity activity) {
        JSONObject jsObj = new JSONObject();
        try {
            // Asks for page 1 with up to 100 pets for the given user in a single request.
            jsObj.put("page", 1);
            jsObj.put("size", 100);
            jsObj.put("uid",uid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Posted with a null callback, so the reply is expected to come back through onRefresh
        // rather than directly.
        MyUtils.postToServer(activity, jsObj, null, "/dog/list");
    }

    @Override
    public void onClick(View arg0)
    {

    }

    private View view;

    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

        if (apiName.equals("/dog/list")) {
            Gson gson = new Gson();
            FetchPetsResult listResult = gson.fromJson(apiResult, FetchPetsResult.class);
            // A non-empty pet list is appended to petsList; an empty one reveals the pes_rl view
            // instead.
            if (listResult.getData().size()>0){
                petsList.addAll(listResult.getData());
                adapter.notifyDataSetChanged();
            }else {
                view.findViewById(R.id.pes_rl).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefresh(Object obj) {
        if(obj!=null && obj instanceof Message){
            switch (((Message)obj).what){
                case 0:
                    // The cast assumes a what == 0 Message always carries a Bundle in obj.
                    handleReturnObj((Bundle) ((Message)obj).obj);
                    break;
            }
        }
    }
}
