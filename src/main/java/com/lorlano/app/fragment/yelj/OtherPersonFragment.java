/*
 * Fills another user's sex and location text views from a stored Profile and also holds pet-list
 * request code. setFile and onCreateView may run in either order: onCreateView calls initView for
 * any profile already stored, and setFile calls it when the view already exists. getFeedList
 * ignores its start index and posts a /dog/list request for the given uid. onRefresh sends code-0
 * Message bundles to handleReturnObj, which parses them and shows the pets or a placeholder.
 */
package com.lorlano.app.fragment.yelj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.PetAdapter;
import com.lorlano.app.bean.FetchPetsResult;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows another user's sex and location from the Profile passed to setFile. A profile passed after
 * the view is created is shown at once.
 */
public class OtherPersonFragment extends Fragment implements View.OnClickListener, OnUIRefresh {
    private View view;
    TextView setTv;
    TextView locTv;
    Profile mPersUser;
    private NoScrollListView petListView;
    ArrayList<PetInfo> petsList;
    PetAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_other_person, container, false);
        setTv=(TextView)view.findViewById(R.id.sex_tv);
        locTv=(TextView)view.findViewById(R.id.loc_tv);
        initView();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.log("other pers stop");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sex codes 1 and 2 each have their own label, and any other code gets the same label as 1. An
     * empty address shows the no-address text. An address containing both 省 and 市 is cut after the
     * first 市, so "X省Y市Z区" becomes "X省Y市". Any other address also shows the no-address text.
     */
    void initView() {
        if (mPersUser != null) {
            String setTemp="";
            switch (mPersUser.getSex()){
                case 1 :
                    setTemp="男";
                    break;
                case 2 :
                    setTemp="女";
                    break;
                default:
                    setTemp="男";
                    break;
            }
            setTv.setText(setTemp);
            String addTemp = mPersUser.getAddress();
            if(addTemp.equals("")){
                locTv.setText("暂无地址");
            }else{
                if(addTemp.contains("省")&&addTemp.contains("市")){
                    String locTemp = addTemp.substring(0,addTemp.indexOf("市")+1);
                    locTv.setText(locTemp);
                }else{
                    locTv.setText("暂无地址");
                }

            }


        }

    }
    /**
     * Storing the profile first matters: initView reads mPersUser rather than taking the profile
     * as an argument.
     */
    public void setFile(Profile pUser){
        mPersUser=pUser;
        if (view != null) initView();
    }

    public void getFeedList(int startindx, int uid, Activity activity) {
        getPetsData(uid, activity);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks only for page 1 with size 100, and no later page is requested.
     */
    private void getPetsData(int uid, Activity activity) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", 1);
            jsObj.put("size", 100);
            jsObj.put("uid", uid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(activity, jsObj, null, "/dog/list");
    }

    @Override
    public void onClick(View arg0) {

    }

    /**
     * Acts only on the "/dog/list" reply. An empty data list shows the pes_rl placeholder, and a
     * non-empty one is appended to petsList.
     */
    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/dog/list")) {
            Gson gson = new Gson();
            FetchPetsResult listResult=gson.fromJson(apiResult,FetchPetsResult.class);
            if(listResult.getData().size()<=0){
                view.findViewById(R.id.pes_rl).setVisibility(View.VISIBLE);
            }else{
                petsList.addAll(listResult.getData());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(Object obj) {
        // Only Messages with what 0 are handled, and their obj must be a Bundle holding apiName
        // and apiContent.
        if(obj!=null && obj instanceof Message){
            Message msg = (Message) obj;
            switch(msg.what){
                case 0:
                    handleReturnObj((Bundle) msg.obj);
                    break;
                default:
                    break;
            }
        }

    }
}
