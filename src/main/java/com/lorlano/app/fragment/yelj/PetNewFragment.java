/*
 * Runs a pet profile screen inside MainActivity: a gallery of the user's pets, a header for the
 * selected pet, and two child-fragment tabs (records and documents) below. Creation asks
 * MainAction for the pet list, and the reply arrives later through onRefresh as message 30002,
 * which makes refreshUI load pets from DataManager and select the first one. Choosing another
 * gallery item replaces petInfo, redraws the header and reloads the tabs. The hasNoPet flag is
 * shared by every handler: while it is true the gallery holds one placeholder item, and taps lead
 * to adding a pet. Pull-to-refresh and load-more reach the record tab only while it is showing,
 * and isLoad blocks repeats until the next onRefresh call clears it.
 */
package com.lorlano.app.fragment.yelj;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.chat.contrib.util.T;
import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.activity.AddPetActivity;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.RecordActivity;
import com.lorlano.app.activity.TreatActivity;
import com.lorlano.app.activity.yelj.FeedDetailActivity;
import com.lorlano.app.activity.yelj.ShowMenuActivity;
import com.lorlano.app.adapter.yelj.PetPicAdapter;
import com.lorlano.app.adapter.yelj.RecordListAdapter;
import com.lorlano.app.bean.FetchFeedsResult;
import com.lorlano.app.bean.FetchPetsReq;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.RecordListData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.fragment.PetDocListFrag;
import com.lorlano.app.fragment.PetRecordListFrag;
import com.lorlano.app.fragment.base.BaseFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.widgetnew.CustomGallery;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with Utils as a UI handler so that background results reach onRefresh; onDestroy
 * unregisters it.
 */
public class PetNewFragment extends BaseFragment implements OnUIRefresh{

	View view;
	
	PullToRefreshLayout pullToRefreshLayout;
	NoScrollListView listView;
	private static final String TAG = "PetNewFragment";
	/**
	 * Backing list of the record adapter; code here changes it in place (set, remove) and then
	 * calls notifyDataSetChanged, so the adapter must keep this same list object.
	 */
	List<RecordListData> feedInfoList;
	RecordListAdapter feedsAdapter;
	BitmapUtils bitmapUtil;
	/**
	 * When nonzero, record taps pass it to RecordActivity and showNodataView skips the empty-list
	 * hint.
	 */
	int fromWh = 0;
	boolean haveMore = true;
	int petId;
	/**
	 * Shared with the gallery adapter; with no pets it holds a placeholder PetInfo whose avatar is
	 * "noava", so the gallery still has one item to show.
	 */
	List<PetInfo> petsList = new ArrayList<PetInfo>();
	ImageView fanhui;
	CustomGallery customGallery;
	PetPicAdapter petPicAdapter;
	/**
	 * Pet shown in the header and tabs; it is assigned only on paths where hasNoPet is false.
	 */
	PetInfo petInfo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		view =inflater.inflate(R.layout.fragment_pet_detail_new, null);
		LogUtil.log("frag:PetNewFragment");
		fanhui = (ImageView) view.findViewById(R.id.fanhui);
		fanhui.setVisibility(View.GONE);
		
		customGallery = (CustomGallery) view.findViewById(R.id.item_cus);
		// Placeholder shown until the pet list arrives through onRefresh.
		PetInfo petInfoTemp = new PetInfo();
		petInfoTemp.setAvatar("noava");
		petsList.add(petInfoTemp);
		petPicAdapter = new PetPicAdapter(getActivity(), petsList);
		customGallery.setAdapter(petPicAdapter);
		// The gallery reports a selection only once a fling settles, so the header and list reload
		// once per fling rather than once per passing item.
		customGallery.setCallbackDuringFling(false);
		customGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int i, long l) {
				// Ignoring selection while hasNoPet is true keeps the placeholder from ever
				// becoming petInfo.
				if(!hasNoPet){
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
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				LogUtil.log(i +"click");
				if(hasNoPet){
					startActivity(new Intent(getActivity(), AddPetActivity.class));
					LogUtil.log("has no pet");
				}else{
					// A tap on the centered item opens that pet for editing; a tap on a side item
					// loads it as if it had been selected. Example: with position 2 centered,
					// tapping 2 opens AddPetActivity with pet 2, while tapping 3 loads pet 3 into
					// the header and tabs.
					int itemId = customGallery.getSelectedItemPosition();
					LogUtil.log(itemId + ";itemid");
					if(i==itemId){
						AddPetActivity.gotoActivity(getActivity(), petsList.get(i));
					}else{
						petInfo = petsList.get(i);
						initHeadView();
						initListView();
					}
				}
			}
		});
		// The record adapter and listView must exist before the pet request goes out, because
		// refreshUI calls feedsAdapter and showNodataView when the reply arrives.
		initListViewBase();
		getPetInfo();
		Utils.registerUIHandler(this);
		view.findViewById(R.id.edit_imb).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Profile profileTemp = DataManager.getInstance().getProfile();
				ShareContentData shareContentData = new ShareContentData();
				// With no pet only petId 0 is set; otherwise every field comes from the gallery's
				// selected position rather than from petInfo.
				if(hasNoPet){
					shareContentData.setPetId(0);
				}else{
					shareContentData.setUserId(profileTemp.getUid());
					shareContentData.setPetId(petsList.get(customGallery.getSelectedItemPosition()).getPetid());
					shareContentData.setShareContent("快乐分享");
					shareContentData.setSharePicUrl(petsList.get(customGallery.getSelectedItemPosition()).getAvatar());
					shareContentData.setPetIcon(petsList.get(customGallery.getSelectedItemPosition()).getAvatar());
					shareContentData.setPetName(petsList.get(customGallery.getSelectedItemPosition()).getName());
				}
				LogUtil.log(shareContentData.getPetId() + ";petid");
				ShowMenuActivity.gotoActivity(getActivity(), shareContentData);
			}
		});
		
		view.findViewById(R.id.pub_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), AddPetActivity.class));
			}
		});
		view.findViewById(R.id.record_imv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(hasNoPet){
					T.showShort(getActivity().getApplicationContext(), "请先添加宠物");
				}else{
					RecordActivity.gotoActivity(getActivity(), petInfo.getPetid());
				}
			}
		});
		pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh( PullToRefreshLayout pullToRefreshLayout) {
				// On the record tab this closes the indicator at once and asks noteTab to reload;
				// isLoad stays true until the next onRefresh, so repeated pulls before then skip
				// the reload.
				if (hasNoPet) {
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

				} else {
					startIndex = 0;
					if (index == 0) {
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
						if (!isLoad) {
							isLoad = true;
							noteTab.refreshList();
						}
					} else {
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					}
				}
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				if (hasNoPet) {
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

				} else {
					// Load-more leaves the indicator open while noteTab fetches; onRefresh closes
					// it later. It finishes at once when noteTab reports no more data or when the
					// documents tab is showing.
					if (index == 0) {
						if (!isLoad) {
							if (!noteTab.haveMore) {
								pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
								
							} else {
								noteTab.loadMoreList();
							}
						}
					} else {
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
				}
			}
		});
		((MainActivity) getActivity()).registerMyTouchListener(mTouchListener);
		initClick();
		return view;
	}
	
	private void initClick(){
		// The back arrow is hidden in onCreateView, but this still wires it to finish the
		// activity.
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	private MainActivity.MyTouchListener mTouchListener =  new MainActivity.MyTouchListener() {
		/**
		 * Disables pull-to-refresh while a touch starts inside the gallery.
		 */
		@Override
		public void onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
				Rect rectClick = new Rect();
				customGallery.getHitRect(rectClick);
				
				// The flag is set again on every ACTION_DOWN, so a touch that starts outside the
				// gallery turns pulling back on.
				if (rectClick.contains((int) event.getX(),(int) event.getY()))  {
					pullToRefreshLayout.doNothing = true;
				} else {
					pullToRefreshLayout.doNothing = false;
				}
				
				
			}
		}
	};
	
	/**
	 * Set by handleReturnObj after a delete or transfer reply; onResume consumes it to reload the
	 * pet list once.
	 */
	boolean deletePet = false;
	/**
	 * Reset to 0 whenever the record list restarts from the top.
	 */
	int startIndex = 0;
	/**
	 * Starts true, so the placeholder rules apply until refreshUI or a message 30000 finds a real
	 * pet.
	 */
	boolean hasNoPet = true;
	
	@Override
	public void onResume() {
		super.onResume();
		if(deletePet){
			deletePet = false;
			refreshUI();
		}
	}
	
	@Override
	public void onDestroy() {
		Utils.unRegisterUIHandler(this);
		// The hint animation repeats forever, so it is cancelled here so that it stops along with
		// the fragment.
		if (hintAnimator != null) {
			hintAnimator.cancel();
		}
		((MainActivity) getActivity()).unRegisterMyTouchListener(mTouchListener);
		super.onDestroy();
	}
	
	/**
	 * Binds the adapter once to feedInfoList. A tap opens FeedDetailActivity for feed entries
	 * (isFeed 1), TreatActivity for typeid 17 records, and RecordActivity for the rest, passing
	 * fromWh only when it is nonzero.
	 */
	void initListViewBase(){
		
		listView = (NoScrollListView) view.findViewById(R.id.petList);
		listView.setFocusable(false);
		feedInfoList = new ArrayList<RecordListData>();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				if(feedInfoList.get(i).getIsFeed() == 1) {
					FeedDetailActivity.gotoActivity(getActivity(), feedInfoList.get(i).getFeed());
				} else {
					//染病记录
					if(feedInfoList.get(i).getTypeid() == 17){
						TreatActivity.gotoActivity(getActivity(), petInfo.getPetid(), feedInfoList.get(i));
					}else{
						if(fromWh != 0){
							RecordActivity.gotoActivity(getActivity(), fromWh, petInfo.getPetid(), feedInfoList.get(i));
						}else{
							RecordActivity.gotoActivity(getActivity(), petInfo.getPetid(), feedInfoList.get(i));
						}
					}
				}
			}
		});
		feedsAdapter = new RecordListAdapter(getActivity().getLayoutInflater(), feedInfoList, getActivity());
		listView.setAdapter(feedsAdapter);
	}
	
	/**
	 * Restarts paging from the top and reloads both tabs for the current petInfo.
	 */
	private void initListView(){
		startIndex = 0;
		getNewDetail();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// Only RESULT_OK results are handled. Request 10012 reloads the record tab. Request 10014
		// reloads it when a "delete" extra is present; otherwise it swaps in the returned record
		// at the entry with the same recordid. Example: a returned record with id 57 that matches
		// index 3 replaces index 3, and a record with no match leaves the list unchanged.
		if(resultCode==Activity.RESULT_OK){
			switch (requestCode) {
			case 10012:
				noteTab.refreshList(petInfo.getPetid());
				showNodataView();
				break;
				
			case 10014:
				if(data.hasExtra("delete")){
					noteTab.refreshList(petInfo.getPetid());
					showNodataView();
				}else{
					RecordListData dateTemp = (RecordListData) data.getSerializableExtra("newData");
					for(int i=0;i<feedInfoList.size();i++){
						if(dateTemp.getRecordid() == feedInfoList.get(i).getRecordid()){
							feedInfoList.set(i, dateTemp);
							feedsAdapter.notifyDataSetChanged();
							showNodataView();
							break;
						}
					}
				}
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * The documents tab exists only after it has been opened once, so it is refreshed only when it
	 * is non-null. The record tab is assumed to exist, since setSelect(0) runs before any path
	 * that reaches this method.
	 */
	private void getNewDetail(){
		noteTab.refreshList(petInfo.getPetid());
		if(fileTab != null) fileTab.refreshList(petInfo);
	}
	
	/**
	 * Fills the header from petInfo. A null birthday clears the age text; sex 1 and 2 pick the
	 * male and female icons, and any other value leaves the previous image in place.
	 */
	private void initHeadView(){
		bitmapUtil = new BitmapUtils(getActivity().getApplicationContext());
		((TextView) view.findViewById(R.id.name_two)).setText(petInfo.getName());
		if(petInfo.getIsmember() == 1){
			view.findViewById(R.id.cxb_iv).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.cxb_iv).setVisibility(View.GONE);
		}
		if(petInfo.getBirthday() != null){
			String ageTemp = GetTimeFormat.getHowOld(petInfo.getBirthday());
			((TextView)view.findViewById(R.id.age_pet)).setText(ageTemp);
		}else{
			((TextView)view.findViewById(R.id.age_pet)).setText("");
		}
		
		
		ImageView imSex = (ImageView) view.findViewById(R.id.sex_im);
		switch (petInfo.getSex()) {
		case 1:
			imSex.setImageResource(R.drawable.male_pet);
			break;
		case 2:
			imSex.setImageResource(R.drawable.female_pet);
			break;
		default:
			break;
		}
		((TextView)view.findViewById(R.id.zan_pet)).setText(""+petInfo.getZan());
	}
	
	/**
	 * msg.obj must be a Long feed id; only the first matching feed entry is removed, and the empty
	 * view is updated afterwards.
	 */
	private void deleteFeed(Object obj){
		if(obj instanceof Long){
			long fidtemp = (Long)obj;
			for(int i=0;i<feedInfoList.size();i++){
				if(feedInfoList.get(i).getFeed()==null) break;
				if(feedInfoList.get(i).getFeed().getFid() == fidtemp){
					feedInfoList.remove(i);
					feedsAdapter.notifyDataSetChanged();
					showNodataView();

					break;
				}
			}
		}
	}
	
	/**
	 * Reloads pets from DataManager and selects the first one. The order matters: petInfo must be
	 * set before setSelect reads its id, and initFindView must bind the tab views before setSelect
	 * touches them. With no pets, the placeholder is restored and the empty views are shown.
	 */
	private void refreshUI(){
		petsList.clear();
		List<PetInfo> tempList = DataManager.getInstance().getPets();
		if(tempList !=null){
			petsList.addAll(tempList);
			petPicAdapter.notifyDataSetChanged();
		}
		if(petsList!=null && petsList.size()>0){
			hasNoPet = false;
			petInfo = petsList.get(0);
			showNopetView();
			initHeadView();
			initFindView();
			setSelect(0);
			customGallery.setSelection(0);
			getNewDetail();
		}else{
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
		LogUtil.log("petfragment onrefresh service thread name:"+Thread.currentThread().getName());
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		isLoad = false;
		if(obj != null && obj instanceof Message){
			Message msg = (Message) obj;
			// Message 30002 reloads the whole pet list, and nothing after it runs.
			if(msg.what == 30002){
				refreshUI();
				return;
			}
			switch (msg.what) {
			// Message 40002 carries a feed id to remove from the list.
			case 40002:
				deleteFeed(msg.obj);
				break;
			default:
				break;
			}
		}
		if(obj != null && obj instanceof Bundle){
			Bundle bundleTemp = (Bundle) obj;
			String apiName = bundleTemp.getString("apiName");
			String apiResult = bundleTemp.getString("apiContent");
			if (apiName.equals("feeds")) {
				FetchFeedsResult result;
				Gson gson = new Gson();
				result = gson.fromJson(apiResult, FetchFeedsResult.class);
			}
		}else if(obj != null && obj instanceof Message){
			Message msg = (Message) obj;
			// Message 30000 carries a saved pet and closes AddPetActivity. A pet whose id is
			// already in the list replaces that entry; otherwise it is inserted at index 0 when
			// the scan reaches the last entry. Example: with ids [5, 8], pet 8 replaces index 1,
			// while pet 9 gives [9, 5, 8]. In the no-pet case the placeholder is cleared first, so
			// the list becomes [9].
			if(msg.what == 30000){
				AddPetActivity.getInstace().hideDia();
				AddPetActivity.getInstace().finish();
				if(msg.obj instanceof PetInfo){
					PetInfo petInfoTemp = (PetInfo) msg.obj;
					for(int i=0;i<petsList.size();i++){
						if(petInfoTemp.getPetid() == petsList.get(i).getPetid()){
							petsList.set(i, petInfoTemp);
							customGallery.setSelection(i);
							petPicAdapter.notifyDataSetChanged();
							petInfo = petsList.get(i);
							initHeadView();
							initListView();
							return;
						}else{
							if(i==petsList.size()-1){
								if(hasNoPet){
									hasNoPet = false;
									petsList.clear();
									showNopetView();
								}
								petsList.add(0, petInfoTemp);
								petInfo = petsList.get(0);
								// A null noteTab means the tabs have never been set up, so they
								// are created here before initListView reloads them.
								if(noteTab == null){
									initFindView();
									setSelect(0);
								}
								petPicAdapter.notifyDataSetChanged();
								customGallery.setSelection(0);
								initHeadView();
								initListView();
								return;
							}
						}
					}
				}
				
			}else if(msg.what == 0 && msg.obj instanceof Bundle){
				handleReturnObj((Bundle) msg.obj);
			}
		}
	}
	
	/**
	 * With no pet it shows the empty hint and the add button and hides the list. With pets, the
	 * hint appears only when the list is empty and fromWh is 0; that case also starts the hint
	 * animation.
	 */
	void showNodataView(){
		if(hasNoPet){
			view.findViewById(R.id.pet_no_list).setVisibility(View.VISIBLE);
			view.findViewById(R.id.pub_btn).setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.pub_btn).setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
    		if(feedInfoList.size() == 0){
    			if(fromWh == 0){
    				view.findViewById(R.id.pet_no_list).setVisibility(View.VISIBLE);
    				view.findViewById(R.id.click_hint).setVisibility(View.GONE);
    				moveView();
    			}
    		}else{
    			view.findViewById(R.id.pet_no_list).setVisibility(View.GONE);
    			view.findViewById(R.id.click_hint).setVisibility(View.GONE);
    		}
		}
	}
	
	float curTranslationY = 0;
	TextView flower2 ;
	ObjectAnimator hintAnimator;
	protected void moveView() {
		flower2 = (TextView) view.findViewById(R.id.click_hint);
		// A call while the animator is already running leaves it running.
		if (hintAnimator != null && hintAnimator.isRunning()) {
			return;
		}
		// The first nonzero resting translation is kept as the baseline, so each restart bounces
		// from the same place.
		if (curTranslationY == 0) {
			curTranslationY = flower2.getTranslationY();
		}
		// Moves the hint up 35 px and back in 800 ms, repeating forever.
		ObjectAnimator ofFloat = ObjectAnimator.ofFloat(flower2, "translationY",
				curTranslationY, curTranslationY - 35, curTranslationY);
		ofFloat.setDuration(800);
		ofFloat.setRepeatCount(ObjectAnimator.INFINITE);
		ofFloat.start();
		hintAnimator = ofFloat;
	}
	
	private void getPetInfo() {
		getNetList();
	}
	
	/**
	 * Requests a single page of up to 1000 pets for the logged-in uid. Without a profile no
	 * request is sent, and the gallery keeps its placeholder.
	 */
	void getNetList(){
		
		FetchPetsReq req = new FetchPetsReq();
		req.setPage(1);
		req.setSize(1000);
		if (DataManager.getInstance().getProfile() != null) {
			LogUtil.log(DataManager.getInstance().getProfile().getUid()+";ss");
			req.setUid((int) DataManager.getInstance().getProfile().getUid());
			MainAction.getInstance().getPetList(req);
		}

	}
	/**
	 * Created on the first switch to the documents tab, with the PetInfo current at that moment.
	 */
	private PetDocListFrag fileTab;

	/**
	 * Created by setSelect(0) with the pet id current at that moment; later pet changes reach it
	 * through refreshList.
	 */
	private PetRecordListFrag noteTab;
	/**
	 * Hidden whenever either tab is shown, if it is non-null.
	 */
	private OtherPersonFragment perTab;
	private RelativeLayout Tab1, Tab2;
	private ImageView image1, image2;
	/**
	 * Must run before setSelect, which uses Tab1, image1 and image2. Calling it again only
	 * replaces the click listeners.
	 */
	void initFindView() {
		Tab1 = (RelativeLayout) view.findViewById(R.id.center_left);
		Tab2 = (RelativeLayout) view.findViewById(R.id.per_det_rl);
		image1 = (ImageView) view.findViewById(R.id.center_left_im);
		image2 = (ImageView) view.findViewById(R.id.pet_de_iv);
		
		// 给两个Tab标签加点击事件
		Tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelect(0);
			}
		});
		Tab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelect(1);
			}
		});
	}
	/**
	 * True while a pull-triggered record reload is pending; onRefresh clears it.
	 */
	private boolean isLoad = false;
	/**
	 * 0 while the record tab is showing and 1 for the documents tab; the refresh handlers read it.
	 */
	int index = 0;
	/**
	 * Shows tab 0 (records) or tab 1 (documents) and adds each child fragment on first use. Case 1
	 * hides noteTab without a null check, so setSelect(0) must have run first, as refreshUI and
	 * message 30000 ensure.
	 */
	private void setSelect(int i) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		switch (i) {
		case 0:
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.INVISIBLE);
			index = 0;
			if (noteTab == null) {
				noteTab = new PetRecordListFrag();
				Bundle bundle = new Bundle();
				bundle.putInt("petId", petInfo.getPetid());
				bundle.putInt("fromWh", 0);
				noteTab.setArguments(bundle);
				transaction.add(R.id.linearlayout, noteTab);
			}
			Tab1.setFocusable(true);
			Tab1.setFocusableInTouchMode(true);
			Tab1.requestFocus();
			if (perTab != null) {
				transaction.hide(perTab);
			}
			if (fileTab != null) {
				transaction.hide(fileTab);
			}
			transaction.show(noteTab);
			break;

		case 1:
			image2.setVisibility(View.VISIBLE);
			image1.setVisibility(View.INVISIBLE);
			index = 1;
			// 档案
			if (fileTab == null) {
				fileTab = new PetDocListFrag();
				Bundle bundle = new Bundle();
				bundle.putSerializable("petInfo", petInfo);
				fileTab.setArguments(bundle);
				transaction.add(R.id.linearlayout, fileTab);
			}
			transaction.hide(noteTab);
			if (perTab != null) {
				transaction.hide(perTab);
			}
			transaction.show(fileTab);
			break;
		}

		// Allows state loss because this can run from result callbacks after the activity has
		// saved its state.
		// now, not later: the gallery may select a pet (and reload this tab) before a posted commit runs
		transaction.commitNowAllowingStateLoss();
	}
	
	/**
	 * With pets it only shows the birthday row again; the name text is then left for initHeadView
	 * to set.
	 */
	void showNopetView() {
		TextView tv = (TextView) view.findViewById(R.id.name_two);
		
		if(hasNoPet){
			tv.setText("点击添加宠物");
			view.findViewById(R.id.bir_ll).setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.bir_ll).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Replies for "/dog/delete" and "/dog/trans" only set deletePet, so the pet list reloads in
	 * onResume. "/record/list" triggers no action here.
	 */
	void handleReturnObj(Bundle bundleTemp){
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		
		Log.i(TAG, "handleReturnObj: " + apiName + "  --> " + apiResult);
		if (apiName.equals("/record/list")) {
			
		}else if(apiName.equals("/dog/delete")){
			deletePet = true;
		} else if (apiName.equals("/dog/trans")) {
			deletePet = true;
		}
	}

}
