/*
 * Lists another user's pets and opens a pet's detail screen when a row is tapped. onCreateView
 * builds the list and adapter and registers this fragment with the UI handler; onDestroy
 * unregisters it. getFeedList posts a /dog/list request for a uid. The reply reaches onRefresh as
 * a code-0 Message bundle and is parsed and appended, or the empty placeholder is shown. The uid
 * stored by setUid is used only when opening a detail screen, not for fetching.
 */
package com.lorlano.app.fragment.yelj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.PetDetailNoInfoActivity;
import com.lorlano.app.adapter.PetAdapter;
import com.lorlano.app.bean.FetchPetsResult;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherPetsFragment extends Fragment implements View.OnClickListener, OnUIRefresh {
    private View view;
    /**
     * User id set by setUid and passed to the detail screen; zero until setUid is called.
     */
    int mPersUser;
    private NoScrollListView petListView;
    ArrayList<PetInfo> petsList;
    PetAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_other_pets, container, false);
        initListView();
        // Replies are delivered to onRefresh only after this registration, so requests should not
        // be made before onCreateView.
        Utils.registerUIHandler(this);
        return view;
    }

    /**
     * startindx is ignored; every call asks for the same first page.
     */
    public void getFeedList(int startindx, int uid, Activity activity) {
        getPetsData(uid, activity);
    }

    @Override
    public void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }
    @Override
    public void onStop() {
        super.onStop();
        LogUtil.log("other pets stop");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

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
    public void setUid(int pUser){
        mPersUser=pUser;
    }

    /**
     * Creates petsList before the handler is registered, because handleReturnObj appends to it. A
     * tapped row passes the stored uid, that row's pet id and 1 to the detail screen.
     */
    private void initListView() {
        petsList = new ArrayList<>();
        adapter = new PetAdapter(getActivity(), petsList);
        petListView = (NoScrollListView) view.findViewById(R.id.petlist);
        petListView.setAdapter(adapter);
        petListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                PetDetailNoInfoActivity.gotoActivity(getActivity(), mPersUser,
                        petsList.get(position).getPetid(), 1);
            }
        });
    }

    @Override
    public void onClick(View arg0) {

    }

    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // Replies with any other apiName are ignored here.
        if (apiName.equals("/dog/list")) {
            Gson gson = new Gson();
            FetchPetsResult listResult=gson.fromJson(apiResult,FetchPetsResult.class);
            if(listResult.getData().size()<=0){
                view.findViewById(R.id.pes_rl).setVisibility(View.VISIBLE);
            }else{
                // Entries are appended rather than replaced, so pets from earlier replies stay in
                // the list.
                petsList.addAll(listResult.getData());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(Object obj) {
        // Only a Message with what 0 is handled, and its obj is cast to a Bundle.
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
