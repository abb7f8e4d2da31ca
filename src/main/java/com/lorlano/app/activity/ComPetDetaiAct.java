/*
 * Shows one pet passed in the "petInfo" intent extra: a gallery of pet pictures, a header with
 * name, age, sex and zan count, and a paged list of that pet's records fetched from
 * "/record/list". refreshUI chooses between pet mode and an empty mode, and the hasNoPet flag it
 * sets gates the buttons and pull gestures. Network replies and app events arrive in onRefresh
 * once Utils.registerUIHandler has run; a Message with what 0 goes to handleReturnObj, which
 * either replaces or appends a page. Records changed in other screens come back through
 * onActivityResult and are patched into feedInfoList in place. startIndex is shared between the
 * request and reply paths: 0 means the first page, and any other value is the record id of the
 * last loaded row.
 */
package com.lorlano.app.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.avoscloud.chat.contrib.util.T;
import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.FeedDetailActivity;
import com.lorlano.app.activity.yelj.ShareFeedActivity;
import com.lorlano.app.adapter.yelj.PetPicAdapter;
import com.lorlano.app.adapter.yelj.RecordListAdapter;
import com.lorlano.app.bean.FetchFeedsResult;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.RecordListData;
import com.lorlano.app.bean.yelj.FetchRecorListResult;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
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

public class ComPetDetaiAct extends EventBusAct implements OnUIRefresh {

    PetInfo petInfo;
    TextView flower2;
    ImageView fanhui;
    NoScrollListView listView;
	/**
	 * When nonzero, clicks on a list row use the RecordActivity overload that also takes this
	 * value.
	 */
	int fromWh = 0;
	/**
	 * Set back to true whenever a first-page reply arrives, and set to false when a page comes
	 * back with fewer than 10 records; onLoadMore stops asking once it is false.
	 */
	boolean haveMore = true;
	/**
	 * Backing list of the gallery adapter, so a gallery position indexes this list; in no-pet mode
	 * it holds a single placeholder entry.
	 */
	List<PetInfo> petsList = new ArrayList<PetInfo>();
	PetPicAdapter petPicAdapter;
	CustomGallery customGallery;
	private boolean isRefresh = false;
	
	/**
	 * Sent as "start" to "/record/list". If it is 0, the reply replaces the list; otherwise the
	 * reply is appended.
	 */
	int startIndex = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_pet_detai);
		LogUtil.log("ComPetDetaiAct");
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		customGallery = (CustomGallery)findViewById(R.id.item_cus);
		PetInfo petInfoTemp = (PetInfo) getIntent().getSerializableExtra("petInfo");
		// The passed pet becomes the only gallery entry, so refreshUI finds a non-empty list and
		// enters pet mode.
		petsList.add(petInfoTemp);
		petPicAdapter = new PetPicAdapter(this,petsList);
		customGallery.setAdapter(petPicAdapter);
		customGallery.setCallbackDuringFling(false);
		customGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		customGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				LogUtil.log(i+"click");
			}
		});
        // Must run before refreshUI at the end of onCreate, because refreshUI reads feedInfoList
        // and notifies feedsAdapter, and both are created here.
        initListViewBase();
        // From here on, onRefresh receives server replies and app messages; onDestroy removes the
        // registration.
        Utils.registerUIHandler(this);
		findViewById(R.id.edit_imb).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Profile profileTemp = DataManager.getInstance().getProfile();
				ShareContentData shareContentData = new ShareContentData();

				// In no-pet mode only pet id 0 is set. Otherwise the pet currently selected in the
				// gallery fills the share data, and its avatar is used as both the picture and the
				// icon.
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

				shareContentData.setOriginalId(null);
				shareContentData.setShareWechatUrl(null);
				ShareFeedActivity.gotoActivity(ComPetDetaiAct.this, shareContentData , 1 );
				
			}
		});
		findViewById(R.id.pub_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(ComPetDetaiAct.this,AddPetActivity.class));
			}
		});
		findViewById(R.id.record_imv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(hasNoPet){
					T.showShort(getApplicationContext(),"请先添加宠物");
					return;
				}else{
					RecordActivity.gotoActivity(ComPetDetaiAct.this,petInfo.getPetid());
				}
			}
		});
		pullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// Without a pet there is nothing to fetch, so the gesture is finished at once to
				// stop its indicator.
				if(hasNoPet){
					pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
				}else{
					startIndex = 0;
					getNewDetail();
				}

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				if(hasNoPet){
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}else{
					// A short last page or an empty list ends load-more without a request.
					if(!haveMore || feedInfoList.isEmpty()){
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}else{
						// the next page starts after the last loaded record
						startIndex = feedInfoList.get(feedInfoList.size()-1).getRecordid();
						// For example, if the last row has record id 57, the request is sent with
						// start 57 and size 10, and the reply is appended because startIndex is
						// not 0.
						getNewDetail();
					}
				}

			}
		});
		refreshUI();

    }

	public static void gotoActivity(Activity con,
									PetInfo uidUser) {
		Intent i = new Intent(con, ComPetDetaiAct.class);
		i.putExtra("petInfo",uidUser);
		con.startActivity(i);
	}

	/**
	 * In no-pet mode the name field shows a prompt and the birthday row is hidden. With a pet,
	 * only the row is shown again, because initHeadView sets the name.
	 */
	void showNopetView(){
		if(hasNoPet){
			((TextView)findViewById(R.id.name_two)).setText("点击添加宠物");
			findViewById(R.id.bir_ll).setVisibility(View.GONE);
		}else{
			findViewById(R.id.bir_ll).setVisibility(View.VISIBLE);
		}
	}
    @Override
    public void onDestroy() {
    	// Unregistered before super so that no reply reaches this activity after it is destroyed.
    	Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    private boolean isLoad = false;
	PullToRefreshLayout pullToRefreshLayout;

	
	
	/**
	 * Row clicks are routed by record kind: isFeed 1 opens FeedDetailActivity with the row's feed,
	 * typeid 17 opens TreatActivity, and anything else opens RecordActivity.
	 */
	void initListViewBase(){
		listView = (NoScrollListView)findViewById(R.id.petList);
		listView.setFocusable(false);
		feedInfoList = new ArrayList<RecordListData>();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view,
														int position, long id) {
									if (feedInfoList.get(position)
											.getIsFeed() == 1) {
										com.lorlano.app.activity.yelj.FeedDetailActivity
												.gotoActivity(ComPetDetaiAct.this,
														feedInfoList.get(position)
																.getFeed());

									} else {
										if (feedInfoList.get(position)
												.getTypeid() == 17) {
											TreatActivity.gotoActivity(
													ComPetDetaiAct.this,
													petInfo.getPetid(),
													feedInfoList.get(position));
											// Without this return, a typeid 17 row would also open
											// RecordActivity.
											return;
										}
										if (fromWh != 0) {
											RecordActivity.gotoActivity(
													ComPetDetaiAct.this,
													fromWh,
													petInfo.getPetid(),
													feedInfoList.get(position));
										} else {
											RecordActivity.gotoActivity(
													ComPetDetaiAct.this,
													petInfo.getPetid(),
													feedInfoList.get(position));
										}

									}
								}
							});

		feedsAdapter = new RecordListAdapter(getLayoutInflater(), feedInfoList,
				this);
		listView.setAdapter(feedsAdapter);
	}

	/**
	 * Resets to the first page, so the reply clears feedInfoList before it adds rows.
	 */
	private void initListView(){
startIndex = 0;
		getNewDetail();
	}


	List<RecordListData> feedInfoList;
	RecordListAdapter feedsAdapter;
	
	 BitmapUtils bitmapUtil;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results are handled. Request 10014 returns either a "delete" record id to remove
		// or a "newData" record that replaces the row with the same id; 10012 returns a new
		// record.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10014:
				if (data.hasExtra("delete")) {
					int tempId = data.getIntExtra("delete", 0);
					for (int i = 0; i < feedInfoList.size(); i++) {
						if (tempId == feedInfoList.get(i).getRecordid()) {
							feedInfoList.remove(i);
							feedsAdapter.notifyDataSetChanged();
							showNodataView();
							// Only the first matching row is removed, and break ends the loop so
							// the shifted indexes are never visited.
							break;
						}
					}
				} else {
					RecordListData dateTemp = (RecordListData) data
							.getSerializableExtra("newData");
					for (int i = 0; i < feedInfoList.size(); i++) {
						if (dateTemp.getRecordid() == feedInfoList.get(i)
								.getRecordid()) {
							feedInfoList.set(i, dateTemp);
							feedsAdapter.notifyDataSetChanged();
							showNodataView();
							break;
						}
					}
				}
				break;
			case 10012:
				// The new record is put at the top of the list instead of waiting for a reload.
				feedInfoList.add(0, (RecordListData) data
						.getSerializableExtra("newData"));
				feedsAdapter.notifyDataSetChanged();
				showNodataView();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Posts the pet id, startIndex and a page size of 10. The reply comes back later through
	 * onRefresh and is matched in handleReturnObj by the apiName "/record/list".
	 */
	private void getNewDetail(){
		JSONObject jsObj = new JSONObject();
		
		try {
			jsObj.put("petid", petInfo.getPetid());
			jsObj.put("start", startIndex);
			// This size must match the check for fewer than 10 in handleReturnObj, which decides
			// haveMore.
			jsObj.put("size", 10);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/record/list");
	}

	/**
	 * Always asks for the first 10 items with the name "feeds"; the reply's Bundle is handled in
	 * the Bundle branch of onRefresh.
	 */
	private void getFeedInfo(){
		JSONObject jsObj = new JSONObject();
		
		try {
			jsObj.put("petid", petInfo.getPetid());
			jsObj.put("start", 0);
			jsObj.put("size", 10);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		MyUtils.postToServer(this, jsObj, null, "/dog/", "feeds",this);
	}
	


	/**
	 * Fills the header from petInfo. The age text comes from GetTimeFormat.getHowOld, or is empty
	 * when there is no birthday.
	 */
	private void initHeadView() {
		bitmapUtil = new BitmapUtils(getApplicationContext());

		((TextView) findViewById(R.id.name_two)).setText(petInfo
				.getName());

		if (petInfo.getBirthday() != null) {
			String ageTemp = GetTimeFormat.getHowOld(petInfo
					.getBirthday());
			((TextView) findViewById(R.id.age_pet)).setText(ageTemp);
		} else {
			((TextView) findViewById(R.id.age_pet)).setText("");
		}

		ImageView imSex = (ImageView) findViewById(R.id.sex_im);
		// Sex 1 and 2 pick the male and female icons; any other value leaves the image as it was.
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
		((TextView) findViewById(R.id.zan_pet)).setText(""
				+ petInfo.getZan());

	}
	
	/**
	 * obj must be a Long feed id, and any other type is ignored. The loop also stops at the first
	 * row whose getFeed is null, so only the rows before that row are searched.
	 */
	private void deleteFeed(Object obj) {
		if (obj instanceof Long) {
			long fidtemp = (Long) obj;
			for (int i = 0; i < feedInfoList.size()
					&& feedInfoList.get(i).getFeed() != null; i++) {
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
	 * A non-empty petsList puts the screen in pet mode with its first entry as petInfo, then loads
	 * the header and the first page. An empty petsList switches to no-pet mode and shows a
	 * placeholder avatar "noava" in the gallery.
	 */
	private void refreshUI() {
		if(petsList!=null && petsList.size()>0){
			hasNoPet = false;
			petInfo = petsList.get(0);
			initHeadView();
			initListView();
		}else{
			hasNoPet = true;
			showNopetView();
			petsList.clear();
			feedsAdapter.notifyDataSetChanged();
			showNodataView();
			// placeholder entry shown in the gallery when there is no pet
			PetInfo petInfoTemp = new PetInfo();
			petInfoTemp.setAvatar("noava");
			petsList.add(petInfoTemp);
			petPicAdapter.notifyDataSetChanged();

			return;
		}

	}

	boolean hasNoPet = false;

	@Override
	public void onRefresh(Object obj) {
		LogUtil.log("petfragment onrefresh service thread name:"
				+ Thread.currentThread().getName());
		// Message 30002 reruns refreshUI and returns. Message 40002 removes the feed whose id is
		// in msg.obj, then falls through to the checks below, which do not match it.
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
				if (msg.what == 30002) {
					refreshUI();
					return;
				}
				switch (msg.what) {
				case 40002:
					deleteFeed(msg.obj);
					break;
				default:
					break;
				}
		}
		// A raw Bundle is parsed only when its apiName is "feeds".
		if (obj != null && obj instanceof Bundle) {
			Bundle bundleTemp = (Bundle) obj;
			String apiName = bundleTemp.getString("apiName");
			String apiResult = bundleTemp.getString("apiContent");
			if(apiName.equals("feeds")){
				Gson gson = new Gson();
				FetchFeedsResult result = gson.fromJson(apiResult,
						FetchFeedsResult.class);
			}
		}
		else if(obj != null && obj instanceof Message)
		{
			Message msg = (Message)obj;
			if(msg.what == 30000){
				AddPetActivity.getInstace().hideDia();
				AddPetActivity.getInstace().finish();
				if(msg.obj instanceof PetInfo){
					PetInfo petInfoTemp = (PetInfo) msg.obj;
					// A pet with a matching petid replaces its entry and is selected. If nothing
					// matches, the last pass adds the pet at index 0; for example, [A, B] plus a
					// new C gives [C, A, B]. In no-pet mode the placeholder is cleared first. An
					// empty list adds nothing.
					for(int i=0;i<petsList.size();i++){
						if(petInfoTemp.getPetid() == petsList.get(i).getPetid()){
							petsList.set(i,petInfoTemp);
							customGallery.setSelection(i);
							petPicAdapter.notifyDataSetChanged();
							petInfo = petsList.get(i);
							initHeadView();
							initListView();
							return;
						}
						if(i==petsList.size()-1){
							if(hasNoPet){
								hasNoPet = false;
								petsList.clear();
								showNopetView();
							}
							petsList.add(0,petInfoTemp);
							petInfo = petsList.get(0);
							petPicAdapter.notifyDataSetChanged();
							customGallery.setSelection(0);
							initHeadView();
							initListView();
							return;
						}
					}
				}
			}
			else if(msg.what == 0){
				if(msg.obj instanceof Bundle){
					Bundle bundleTemp = (Bundle) msg.obj;
					handleReturnObj(bundleTemp);
				}
			}
		}
	}
	
	/**
	 * There are three states. With no pet, the empty view and the add button show and the list is
	 * hidden. With a pet but no rows, the empty view shows next to the list. With rows, both the
	 * empty view and click_hint are hidden.
	 */
	void showNodataView(){
		if(this.hasNoPet){

			
				findViewById(R.id.pet_no_list).setVisibility(View.VISIBLE);
			
			findViewById(R.id.pub_btn).setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);

			return;
		}
		else {
			findViewById(R.id.pub_btn).setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			if(feedInfoList.size()==0){	
				if (fromWh != 0) {
				}
				findViewById(R.id.pet_no_list).setVisibility(View.VISIBLE);
			}
			else{
				findViewById(R.id.pet_no_list).setVisibility(View.GONE);
				findViewById(R.id.click_hint).setVisibility(View.GONE);

			}
		}
		
	}
	
	/**
	 * The resting translationY of click_hint. It is captured on the first call that finds it
	 * nonzero, so the bounce always returns to the same place.
	 */
	float curTranslationY = 0;

	protected void moveView() {
		flower2 = (TextView) findViewById(R.id.click_hint);
		if (this.curTranslationY == 0) {
			this.curTranslationY = flower2.getTranslationY();
		}

		// Moves the hint up 35 pixels and back over 800 ms, repeating forever; each call starts
		// another animator.
		ObjectAnimator animator = ObjectAnimator.ofFloat(flower2,
				"translationY", this.curTranslationY, this.curTranslationY - 35,
				this.curTranslationY);
		animator.setDuration(800);
		animator.setRepeatCount(ObjectAnimator.INFINITE);//-1
		animator.start();
	}
	
	void handleReturnObj(Bundle bundleTemp){
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");

		if (apiName.equals("/record/list")){
			LogUtil.log(apiResult);
			// Both indicators are finished on any "/record/list" reply, so whichever gesture
			// started the request stops spinning, even when getData is null.
			pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

			Gson gson = new Gson();
			FetchRecorListResult loginResultInfos = gson.fromJson(apiResult,
					FetchRecorListResult.class);
			if (loginResultInfos.getData() != null) {
				// A reply for start 0 replaces the list. For example, 10 rows followed by a page
				// of 4 gives 14 rows, and haveMore becomes false.
				if(startIndex==0){
					haveMore = true;
					feedInfoList.clear();
				}
				if(loginResultInfos.getData().size()<10){
					haveMore = false;
				}
				feedInfoList.addAll(loginResultInfos.getData());
				feedsAdapter.notifyDataSetChanged();
				showNodataView();
			}
		}
		else if(apiName.equals("/dog/delete")){
		}
		else if(apiName.equals("/dog/trans")){
		}
 }
	
}
