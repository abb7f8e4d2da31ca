/*
 * Shows a pet profile screen with a gallery of the user's pets on top and a paged list of records
 * for the selected pet below, inside a pull-to-refresh layout. Results come back through
 * onRefresh, which the fragment receives after registering with Utils. Message 30002 rebuilds the
 * gallery from DataManager, and 30000 inserts or replaces one pet. A what-0 Message carrying a
 * Bundle goes to handleReturnObj, which merges /record/list pages into feedInfoList. Selecting a
 * pet sets petInfo, redraws the header and reloads records from start 0. The hasNoPet flag gates
 * most taps; while it is true, petsList holds one avatar-only item.
 */
package com.lorlano.app.fragment.yelj;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.avoscloud.chat.contrib.util.T;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.activity.AddPetActivity;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.RecordActivity;
import com.lorlano.app.activity.yelj.FeedDetailActivity;
import com.lorlano.app.activity.yelj.ShowMenuActivity;
import com.lorlano.app.adapter.yelj.PetPicAdapter;
import com.lorlano.app.adapter.yelj.RecordListAdapter;
import com.lorlano.app.bean.FetchFeedsResult;
import com.lorlano.app.bean.FetchPetsReq;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.RecordListData;
import com.lorlano.app.bean.yelj.FetchRecorListResult;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.fragment.BaseFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomGallery;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnUIRefresh so that Utils can deliver network replies and app messages to onRefresh
 * on this fragment.
 */
public class PetFragment extends BaseFragment  implements OnUIRefresh {
    View view;
    ImageView fanhui;
    /**
     * Stays 0 unless set elsewhere; a non-zero value is passed on to RecordActivity and suppresses
     * the empty-list hint in showNodataView.
     */
    int fromWh=0;
    /**
     * Reset to true when a first page arrives and set false when a page returns fewer than 10
     * rows; onLoadMore stops paging while it is false.
     */
    boolean haveMore=true;
    /**
     * Shared with petPicAdapter, so every change here must be followed by notifyDataSetChanged for
     * the gallery to match.
     */
    List<PetInfo> petsList = new ArrayList<PetInfo>();
    RecordListAdapter feedsAdapter;
    /**
     * Created in initListViewBase and shared with feedsAdapter; holds the selected pet's records
     * in server order.
     */
    List<RecordListData> feedInfoList;
    NoScrollListView listView;
    /**
     * Pet whose header and records are shown; getNewDetail reads its petid, so it must be set
     * before any record request.
     */
    PetInfo petInfo;
    BitmapUtils bitmapUtil;
    PetPicAdapter petPicAdapter;
    PullToRefreshLayout pullToRefreshLayout;
    private boolean isRefresh = false;
    /**
     * Starts true and turns false only in refreshUI or on a 30000 message that brings a pet; while
     * true, gallery taps open AddPetActivity instead of selecting.
     */
    boolean hasNoPet = true;
    /**
     * 触屏监听*
     */
    private MainActivity.MyTouchListener mTouchListener = new MainActivity.MyTouchListener() {
        @Override
        public void onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Rect rectClick = new Rect();
                customGallery.getHitRect(rectClick);
                if (rectClick.contains((int) event.getX(), (int) event.getY())) {
                    pullToRefreshLayout.doNothing = true;
                } else {
                    pullToRefreshLayout.doNothing = false;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied
        // against the container.
        view = inflater.inflate(R.layout.fragment_pet_detail, null);
        // Registers this fragment for onRefresh callbacks; onDestroy removes the registration.
        Utils.registerUIHandler(this);
        LogUtil.log("petfragment  service thread name:" + Thread.currentThread().getName());
        fanhui = (ImageView) view.findViewById(R.id.fanhui);
        customGallery = (CustomGallery) view.findViewById(R.id.item_cus);
        // Gives the gallery one item to show and tap before any pets arrive; hasNoPet stays true,
        // so selecting it changes nothing.
        PetInfo petInfoTemp = new PetInfo();
        petInfoTemp.setAvatar("noava");
        petsList.add(petInfoTemp);
        petPicAdapter = new PetPicAdapter(getActivity(), petsList);
        customGallery.setAdapter(petPicAdapter);
        // With fling callbacks off, onItemSelected fires once when a fling settles, so records are
        // requested for the final pet only, not for every item passed.
        customGallery.setCallbackDuringFling(false);
        customGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 is the avatar-only item while hasNoPet is true, so it must not become
                // petInfo.
                if(!hasNoPet) {
                    petInfo = petsList.get(i);
                    initHeadView();
                    initListView();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        customGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LogUtil.log(i+"click");
                if(hasNoPet){
                    startActivity(new Intent(getActivity(), AddPetActivity.class));
                    LogUtil.log("has no pet");
                }else {
                    // A tap on the already-centered pet opens its edit screen. A tap on a side
                    // item only switches the shown pet, the same way a selection does.
                    int itemId=customGallery.getSelectedItemPosition();
                    LogUtil.log(itemId+";itemid");
                        if (i == itemId) {
                            AddPetActivity.gotoActivity(getActivity(), petsList.get(i));
                        } else {
                            petInfo = petsList.get(i);
                            initHeadView();
                            initListView();
                        }
                    }

            }
        });
        // Must run before getPetInfo, because replies to that request touch feedInfoList and
        // feedsAdapter.
        initListViewBase();
        getPetInfo();
        Utils.registerUIHandler(this);

        view.findViewById(R.id.edit_imb).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View arg0) {
               // Without pets, only petId 0 is set. Otherwise every field is read from the
               // gallery's selected position, which is the pet set as petInfo by the selection
               // listener.
               Profile profileTemp = DataManager.getInstance().getProfile();
                 ShareContentData shareContentData=new ShareContentData();
                 if(hasNoPet ){
                     shareContentData.setPetId(0);
                 }else {
                     shareContentData.setUserId(profileTemp.getUid());
                     shareContentData.setPetId(petsList.get(customGallery.getSelectedItemPosition()).getPetid());
                     shareContentData.setShareContent("快乐分享");
                     shareContentData.setSharePicUrl(petsList.get(customGallery.getSelectedItemPosition()).getAvatar());
                     shareContentData.setPetIcon(petsList.get(customGallery.getSelectedItemPosition()).getAvatar());
                     shareContentData.setPetName(petsList.get(customGallery.getSelectedItemPosition()).getName());
                 }
                 LogUtil.log(shareContentData.getPetId()+";petid");
                 ShowMenuActivity.gotoActivity(getActivity(), shareContentData);
               }
        });
        view.findViewById(R.id.pub_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                startActivity(new Intent(getActivity(), AddPetActivity.class));
            }
        });
        view.findViewById(R.id.record_imv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(hasNoPet){
                    T.showShort(getActivity().getApplicationContext(),"请先添加宠物");
                }else {
                    // Opens the record editor for the pet shown in the header.
                    RecordActivity.gotoActivity(getActivity(), petInfo.getPetid());
                }
            }
        });
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                if(hasNoPet){
                    pullToRefreshLayout.refreshFinish(0);
                }else {
                    // Start 0 makes handleReturnObj clear the list before adding the reply, so a
                    // refresh replaces rather than appends.
                    startIndex = 0;
                    getNewDetail();
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (hasNoPet) {
                    pullToRefreshLayout.loadmoreFinish(0);
                } else if (!haveMore || feedInfoList.isEmpty()) {
                    pullToRefreshLayout.loadmoreFinish(0);
                } else {
                    startIndex = feedInfoList.get(feedInfoList.size() - 1).getRecordid();
                    getNewDetail();
                }
            }
        });

        ((MainActivity) getActivity()).registerMyTouchListener(mTouchListener);
        return view;
    }

    /**
     * 显示无宠物时的*
     */
    void showNopetView() {
        // Without pets, the name field shows an add-pet prompt and the birthday row is hidden.
        // Otherwise only the row is shown again, and initHeadView fills the name.
        if (hasNoPet) {
            ((TextView) view. findViewById(R.id.name_two)).setText("点击添加宠物");
            view.findViewById(R.id.bir_ll).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.bir_ll).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取宠物信息*
     */
    private void getPetInfo() {
        // Only sends the request. The pet list is read later from DataManager in refreshUI when
        // message 30002 arrives.
        getNetList();
    }
    CustomGallery customGallery;

    void getNetList() {
        // Page 1 with size 1000 fetches all of the user's pets in one request; the uid is narrowed
        // to int for the request bean.
        FetchPetsReq req = new FetchPetsReq();
        req.setPage(1);
        req.setSize(1000);
        LogUtil.log(DataManager.getInstance().getProfile().getUid() + ";ss");
        req.setUid((int) DataManager.getInstance().getProfile().getUid());
        MainAction.getInstance().getPetList(req);
    }

    @Override
    public void onResume() {
        super.onResume();
        // deletePet is set by handleReturnObj after a /dog/delete or /dog/trans reply. The rebuild
        // is deferred to the next resume and runs once per flag.
        if (deletePet) {
            deletePet = false;
            refreshUI();
        }
    }

    @Override
    public void onDestroy() {
        // The hint animator repeats forever, so it is cancelled here to stop it running after the
        // fragment is gone.
        Utils.unRegisterUIHandler(this);
        if (hintAnimator != null) {
            hintAnimator.cancel();
        }
        ((MainActivity) getActivity()).unRegisterMyTouchListener(mTouchListener);
        super.onDestroy();
    }

    /**
     * 设置listview进行基本的操作*
     */
    void initListViewBase() {
        // Not focusable, so the list inside the scroll layout does not take focus and scroll
        // itself into view.
        listView = (NoScrollListView) view.findViewById(R.id.petList);
        listView.setFocusable(false);
        feedInfoList = new ArrayList<RecordListData>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows with isFeed 1 open the feed detail screen. All other rows open the record
                // editor for the current pet, passing fromWh as well when it is non-zero.
                if (feedInfoList.get(i).getIsFeed() == 1) {
                    FeedDetailActivity.gotoActivity(getActivity(), feedInfoList.get(i).getFeed());

                } else {
                    if (fromWh != 0) {
                        RecordActivity.gotoActivity(getActivity(), fromWh, petInfo.getPetid(), feedInfoList.get(i));
                    } else {
                        RecordActivity.gotoActivity(getActivity(), petInfo.getPetid(), feedInfoList.get(i));
                    }

                }
            }
        });
        feedsAdapter = new RecordListAdapter(getActivity().getLayoutInflater(), feedInfoList, getActivity());
        listView.setAdapter(feedsAdapter);
    }

    private void initListView() {
        // Start 0 makes the reply replace the previous pet's records instead of appending to them.
        startIndex = 0;
        getNewDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled results. 10012 prepends the returned record. 10014 either removes the
        // record whose id is in the "delete" extra or replaces the record with the same recordid;
        // only the first match is changed.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10012:
                    feedInfoList.add(0, (RecordListData) data.getSerializableExtra("newData"));
                    feedsAdapter.notifyDataSetChanged();
                    showNodataView();
                    break;
                case 10014:
                    if (data.hasExtra("delete")) {
                        int tempId = data.getIntExtra("delete", 0);
                        for (int i = 0; i < feedInfoList.size(); i++) {
                            if (tempId == feedInfoList.get(i).getRecordid()) {
                                feedInfoList.remove(i);
                                feedsAdapter.notifyDataSetChanged();
                                showNodataView();
                                break;
                            }
                        }
                    }else {
                        RecordListData dateTemp=(RecordListData)data.getSerializableExtra("newData");
                        for (int i = 0; i < feedInfoList.size(); i++) {
                            if (dateTemp.getRecordid() == feedInfoList.get(i).getRecordid()) {
                                feedInfoList.set(i, dateTemp);
                                feedsAdapter.notifyDataSetChanged();
                                showNodataView();
                                break;
                            }
                        }

                    }
                    break;

            }
        }
    }

    private void getNewDetail() {
        // Requests 10 records from startIndex for petInfo's pet. The size of 10 pairs with the
        // fewer-than-10 check in handleReturnObj that ends paging. The reply is matched by the
        // same "/record/list" string.
        JSONObject jsObj=new JSONObject();
        try {
            jsObj.put("petid",petInfo.getPetid());
            jsObj.put("start",startIndex);
            jsObj.put("size",10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(getActivity(),jsObj,null,"/record/list");
    }

    /**
     * 获取宠物动态*
     */
    private void getFeedInfo() {
        // Posts to /dog/ under the api name "feeds" with this fragment as listener; onRefresh's
        // Bundle branch checks for that name.
        JSONObject jsObj=new JSONObject();
        try {
            jsObj.put("petid",petInfo.getPetid());
            jsObj.put("start",0);
            jsObj.put("size",10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(getActivity(),jsObj, null,"/dog/","feeds",this);
    }


    /**
     * 设置宠物信息*
     */
    private void initHeadView() {
        // Fills the header from petInfo. Age comes from GetTimeFormat when a birthday exists and
        // is blank otherwise.
        bitmapUtil = new BitmapUtils(getActivity().getApplicationContext());

        ((TextView)view. findViewById(R.id.name_two)).setText(petInfo.getName());

         if (petInfo.getBirthday()!=null) {
            String ageTemp = GetTimeFormat.getHowOld(petInfo.getBirthday());
            ((TextView) view. findViewById(R.id.age_pet)).setText(ageTemp);
           } else {
            ((TextView) view.findViewById(R.id.age_pet)).setText("");
            }
            ImageView imSex=( ImageView) view.findViewById(R.id.sex_im);
            // Sex 1 and 2 pick the male and female icons; any other value leaves whatever icon the
            // view already showed.
            switch (petInfo.getSex()){
                case 1:
                    imSex.setImageResource(R.drawable.male_pet);
                    break;
                case 2:
                    imSex.setImageResource(R.drawable.female_pet);
                    break;
            }
        ((TextView)view. findViewById(R.id.zan_pet)).setText("" + petInfo.getZan());
    }

    /**
     * 删除宠物动态*
     */
    private void deleteFeed(Object obj) {
        // Only a Long is treated as a feed id. It removes the first row whose attached feed has
        // that fid and refreshes the empty-state views.
        if (obj instanceof Long) {
            long fidtemp = (long) obj;
            for (int i = 0; i < feedInfoList.size(); i++) {
                // Entries that have no feed attached are skipped.
                if(feedInfoList.get(i).getFeed()==null){
                    continue;
                }
                if (feedInfoList.get(i).getFeed().getFid() == fidtemp) {
                    feedInfoList.remove(i);
                    feedsAdapter.notifyDataSetChanged();
                    showNodataView();
                    break;
                }
            }
        }
    }

    /**
     * 刷新宠物列表及界面*
     */
    private void refreshUI() {
        // Rebuilds the gallery from DataManager's stored pets. If any exist, the first is selected
        // and its records are loaded. Otherwise the fragment returns to the no-pet state, with the
        // single avatar-only item and the empty-list views.
        petsList.clear();
        List<PetInfo> tempList = DataManager.getInstance().getPets();
        if (tempList != null) {
            petsList.addAll(tempList);
            petPicAdapter.notifyDataSetChanged();
        }
        if (petsList!=null&&petsList.size()> 0) {
            hasNoPet = false;
            petInfo = petsList.get(0);
            showNopetView();
            initHeadView();
            customGallery.setSelection(0);
            initListView();
        } else {
            hasNoPet = true;
            showNopetView();
            petsList.clear();
            feedsAdapter.notifyDataSetChanged();
            showNodataView();
            PetInfo petInfoTemp = new PetInfo();
            petInfoTemp.setAvatar("noava");
            petsList.add(petInfoTemp);
            petPicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(Object obj) {
        LogUtil.log("petfragment onrefresh service thread name:" + Thread.currentThread().getName());
        // Message 30002 rebuilds everything and returns at once. Message 40002 removes a feed and
        // then falls through to the checks below, which handle Bundles, 30000 and what-0 replies.
        if (obj != null) {
            if (obj instanceof Message) {
                Message msg = (Message) obj;
                if(msg.what==30002){
                    refreshUI();
                    return;
                }else {
                switch (msg.what) {
                    case 40002:
                        deleteFeed(msg.obj);
                        break;
                }
                }
            }
        }
        if (obj != null && obj instanceof Bundle) {
            Bundle bundleTemp = (Bundle) obj;
            String apiName = bundleTemp.getString("apiName");
            String apiResult = bundleTemp.getString("apiContent");
            if (apiName.equals("feeds")) {
                Gson gson = new Gson();
                FetchFeedsResult result = gson.fromJson(apiResult, FetchFeedsResult.class);
            }
        } else if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 30000) {
                // Closes the add-pet screen through its static instance before updating the
                // gallery, so this message expects that screen to still exist.
                AddPetActivity.getInstace().hideDia();
                AddPetActivity.getInstace().finish();
                if (msg.obj instanceof PetInfo) {
                    PetInfo petInfoTemp = (PetInfo) msg.obj;
                    // A pet with a known petid replaces its entry and is selected in place. A new
                    // pet is inserted at the front when the loop reaches the last index. For
                    // example, [A(1), B(2)] plus petid 3 becomes [C, A, B] with C selected; in the
                    // no-pet state the avatar-only item is dropped first, giving [C].
                    for (int i = 0; i < petsList.size(); i++) {
                        if (petInfoTemp.getPetid() == petsList.get(i).getPetid()) {
                            petsList.set(i, petInfoTemp);
                            customGallery.setSelection(i);
                            petPicAdapter.notifyDataSetChanged();
                            petInfo = petsList.get(i);
                            initHeadView();
                            initListView();
                            break;
                        } else if (i == petsList.size() - 1) {
                            if (hasNoPet) {
                                hasNoPet = false;
                                petsList.clear();
                                showNopetView();
                            }
                            petsList.add(0, petInfoTemp);
                            petInfo = petsList.get(0);
                            petPicAdapter.notifyDataSetChanged();
                            customGallery.setSelection(0);
                            initHeadView();
                            initListView();
                            break;
                        }
                    }
                }
            }  else if (msg.what == 0) {
                if (msg.obj instanceof Bundle) {
                    handleReturnObj((Bundle) msg.obj);
                }
            }
        }
    }

    int startIndex = 0;

    /**
     * There are three states. With no pet, the add button and empty view show and the list is
     * hidden. With a pet but no rows, the empty view and an animated hint show, only when fromWh
     * is 0. With rows, both are hidden.
     */
    void showNodataView() {
        if (hasNoPet) {
            view.findViewById(R.id.pet_no_list).setVisibility(View.VISIBLE);
            view.findViewById(R.id.pub_btn).setVisibility(View.VISIBLE);
            listView.setVisibility(View. GONE);
        } else {
            view.findViewById(R.id.pub_btn).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (feedInfoList.size() == 0) {
                if (fromWh == 0) {
                    view.findViewById(R.id.pet_no_list).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.click_hint).setVisibility(View.VISIBLE);
                    moveView();
                }
            } else {
                view.findViewById(R.id.pet_no_list).setVisibility(View.GONE);
                view.findViewById( R.id.click_hint).setVisibility(View. GONE);
            }

        }
    }

    boolean deletePet = false;
    float curTranslationX=0;
    /**
     * curTranslationX stores the view's translationY from the first call as the rest position;
     * while it is 0 it is read again on each call.
     */
    protected void moveView() {
        flower2=(TextView) view.findViewById(R.id.click_hint);
        if (hintAnimator != null) {
            if (hintAnimator.isRunning() && hintAnimator.getTarget() == flower2) {
                return;
            }
            hintAnimator.cancel();
        }
        if(curTranslationX==0){
            curTranslationX=flower2.getTranslationY();
        }
        // Moves 35 px up and back down over 800 ms, repeating forever. A call while the animator
        // is already running on this view leaves it running.
        ObjectAnimator animator = ObjectAnimator.ofFloat(flower2, "translationY", new float[] { curTranslationX,curTranslationX-35f, curTranslationX });
        animator.setDuration(800);  // duration in ms
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
        hintAnimator = animator;
    }
    private ObjectAnimator hintAnimator;
    TextView flower2;
    /**
     * Both refresh indicators are stopped whenever a /record/list reply arrives, even if it has no
     * data. With start 0 and a 7-row reply, the list is cleared, holds those 7, and haveMore
     * becomes false, so the next load-more ends at once.
     */
    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
       String apiResult = bundleTemp.getString("apiContent");
        if(apiName.equals("/record/list")){
            pullToRefreshLayout.refreshFinish(0);
            pullToRefreshLayout.loadmoreFinish(0);
                Gson gson = new Gson();
            com.lorlano.app.bean.yelj.FetchRecorListResult loginResultInfos = gson.fromJson(apiResult, com.lorlano.app.bean.yelj.FetchRecorListResult.class);
            if(loginResultInfos.getData()!=null){
                    if(startIndex==0){
                        haveMore=true;
                        feedInfoList.clear();
                    }
                    if(loginResultInfos.getData().size()<10){
                        haveMore=false;
                    }
                    feedInfoList.addAll(loginResultInfos.getData());
                feedsAdapter.notifyDataSetChanged();
                showNodataView();
            }
        }else if(apiName.equals("/dog/delete")){
            // Only records that a delete or transfer finished; the pet list is rebuilt in
            // onResume.
            deletePet = true;
        }else if(apiName.equals("/dog/trans")){
            deletePet = true;
        }
    }

}
