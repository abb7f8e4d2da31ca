/*
 * Shows a pet's records and feeds in a list that loads ten items per request from "/record/list",
 * using the last loaded record's id as the cursor for the next page. onCreateView reads the pet id
 * and viewer mode from the arguments, builds the list and sends the first request. Replies arrive
 * either as an EventBus NetResult, which is accepted only when its obj is this fragment, or as an
 * OnUIRefresh Message carrying a Bundle. Both paths end in the same merge logic. Refresh calls
 * reset startIndex to 0 so the next reply replaces the list instead of appending.
 */
package com.lorlano.app.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorlano.app.R;
import com.lorlano.app.activity.RecordActivity;
import com.lorlano.app.activity.RecordOthersActivity;
import com.lorlano.app.activity.yelj.FeedDetailActivity;
import com.lorlano.app.adapter.yelj.RecordListAdapter;
import com.lorlano.app.bean.RecordListData;
import com.lorlano.app.bean.yelj.FetchRecorListResult;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PetRecordListFrag extends Fragment implements OnUIRefresh {
	View view;
	NoScrollListView listView;
	RecordListAdapter feedsAdapter;
	List<RecordListData> feedInfoList;
	int petInfoId;
	/**
	 * 0 opens the owner's record screen on click; any other value opens the other-user screen and
	 * is passed along to it.
	 */
	int fromWh = 1;//0:自己 1：朋友

	/**
	 * Cursor sent as "start": 0 asks for the first page; otherwise it holds the recordid of the
	 * last item already shown.
	 */
	int startIndex = 0;
	/**
	 * Cleared when a page returns fewer than 10 items and set again on every reload from the
	 * start.
	 */
	public boolean haveMore = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_pet_record_list, container, false);
		// getArguments() must be non-null here; a missing "petId" falls back to 0 and a missing
		// "fromWh" to 1 (friend mode).
		petInfoId = getArguments().getInt("petId", 0);
		fromWh = getArguments().getInt("fromWh", 1);
		initListView();
		getNewDetail();
		return view;
	}

	@Override
	public void onDestroy() {
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}

	public void refreshList() {
		startIndex = 0;
		getNewDetail();
	}

    /**
     * Same as refreshList() but also switches the pet whose records are requested, so the reply
     * replaces the old pet's list.
     */
    public void refreshList(int petNewId) {
        startIndex = 0;
        petInfoId = petNewId;
        getNewDetail();
    }

	public void loadMoreList() {
		// Paging only starts once more than one item is shown. For example, with ten items whose
		// last recordid is 57, the next request sends start=57.
		if (feedInfoList.size() > 1) {
			startIndex = feedInfoList.get(feedInfoList.size() - 1).getRecordid();
			getNewDetail();
		}
	}

	private void initListView() {
		listView = (NoScrollListView) view.findViewById(R.id.petList);
		feedInfoList = new ArrayList<>();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Feed entries (isFeed == 1) open the feed detail; plain records open the owner or
				// visitor record screen depending on fromWh.
				if(feedInfoList.get(i).getIsFeed()==1){
                    FeedDetailActivity.gotoActivity(getActivity(),feedInfoList.get(i).getFeed());
                }else {
                    if (fromWh==0){
                        RecordActivity.gotoActivity(getActivity(),petInfoId,feedInfoList.get(i));
                    }else {
                        RecordOthersActivity.gotoActivity(getActivity(),fromWh,petInfoId,feedInfoList.get(i));
                    }
                }

			}
		});

		// The adapter wraps feedInfoList itself, so later changes to that list show up after
		// notifyDataSetChanged.
		feedsAdapter = new RecordListAdapter(getActivity().getLayoutInflater(), feedInfoList, getActivity());
		listView.setAdapter(feedsAdapter);
	}

	private void getNewDetail() {
		JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("petid", petInfoId);
            jsObj.put("start", startIndex);
            // Page size 10 must match the "< 10" end-of-data check in the reply handlers.
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postNewServer(getActivity(), jsObj, "/record/list", this);
	}

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice, because EventBus throws if a subscriber is
        // registered again; unregistering in onStop pairs with this.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event){
        // Every fragment subscribed to NetResult receives every event, so only replies tagged with
        // this instance are handled.
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }

	void handleReturnObj(String apiName, String apiResult)  {
		if (apiName.equals("/record/list")) {
			Gson gson = new Gson();
			FetchRecorListResult loginResultInfos = gson.fromJson(apiResult, FetchRecorListResult.class);
			if (loginResultInfos.getData() != null) {
				// A reply to a start=0 request replaces the list; any other reply appends. If a
				// page of 7 arrives, haveMore turns false.
				if (startIndex == 0) {
					haveMore = true;
					feedInfoList.clear();
				}
				if (loginResultInfos.getData().size() < 10) {
					haveMore = false;
				}
				feedInfoList.addAll(loginResultInfos.getData());
				feedsAdapter.notifyDataSetChanged();
				// The empty-state view is shown only when the merged list is empty, and hidden
				// otherwise.
				if(feedInfoList.size()==0){
				    if(fromWh!=0){
                        view.findViewById(R.id.pet_no_list).setVisibility(View.VISIBLE);
                    }else {
                        view.findViewById(R.id.pet_no_list).setVisibility(View.VISIBLE);
                    }
                }else {
                    view.findViewById(R.id.pet_no_list).setVisibility(View.GONE);
                }
			}
		}
	}

	@Override
	public void onRefresh(Object obj) {
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			switch (msg.what) {
			case 0:
				if (msg.obj instanceof Bundle) {
					handleReturnObj((Bundle) msg.obj);
				}
				break;
			}
		}
	}

    /**
     * Bundle form of the reply handler: takes the API path from "apiName" and the JSON from
     * "apiContent", then merges the result exactly like the String version.
     */
    void handleReturnObj(Bundle bundleTemp)  {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if (apiName.equals("/record/list")) {
            Gson gson = new Gson();
            FetchRecorListResult loginResultInfos = gson.fromJson(apiResult, FetchRecorListResult.class);
            if (loginResultInfos.getData() != null) {
                if (startIndex == 0) {
                    haveMore = true;
                    feedInfoList.clear();
                }
                if (loginResultInfos.getData().size() < 10) {
                    haveMore = false;
                }
                feedInfoList.addAll(loginResultInfos.getData());
                feedsAdapter.notifyDataSetChanged();
                if(feedInfoList.size()==0){
                    if(fromWh!=0){
                        view.findViewById(R.id.pet_no_list).setVisibility(View.VISIBLE);
                    }else {
                        view.findViewById(R.id.pet_no_list).setVisibility(View.VISIBLE);
                    }
                }else {
                    view.findViewById(R.id.pet_no_list).setVisibility(View.GONE);
                }
            }
        }
    }

}
