/*
 * Shows one pet's profile. onCreate takes the pet id from the launch extras and posts it to
 * "/dog/load". The page is built only when that reply comes back through onRefresh and
 * handleReturnObj: petInfo fills the header, the two tabs and the button listeners are wired, the
 * record tab is shown, and pull-to-refresh is hooked up. The index field tracks the visible tab,
 * so refresh and load-more reach the record fragment only on tab 0. isLoad, cleared on every
 * onRefresh call, stops a second refresh from starting while one is pending.
 */
package com.lorlano.app.activity.yelj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.AddPetActivity;
import com.lorlano.app.activity.OtherPersonActivity;
import com.lorlano.app.activity.RecordActivity;
import com.lorlano.app.adapter.yelj.RecordListAdapter;
import com.lorlano.app.bean.FetchPetSingleUserResult;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.RecordListData;
import com.lorlano.app.data.PetInfoUserData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.fragment.PetDocListFrag;
import com.lorlano.app.fragment.PetRecordListFrag;
import com.lorlano.app.fragment.yelj.OtherPersonFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.RoundViewImage;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PetDetailNoInfoActivity extends FragmentActivity implements View.OnClickListener, OnUIRefresh{

	BitmapUtils bitmapUtil;
	ImageView fanhui;
	PetInfoUserData petInfo;
	NoScrollListView listView;
	List<RecordListData> feedInfoList;
	RecordListAdapter feedsAdapter;
	PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Set from the "fromW" extra; only the four-argument gotoActivity puts that key.
	 */
	int fromWh = 0;
	/**
	 * 0 while the record tab is shown, 1 for the document tab; the pull-to-refresh listener
	 * branches on it.
	 */
	int index = 0;
	
	private RelativeLayout Tab1, Tab2;
	private ImageView image1, image2;
	/**
	 * Both tab fragments are created the first time their tab is selected and then only hidden or
	 * shown, so each keeps its state across tab switches.
	 */
	private PetRecordListFrag noteTab;
	private PetDocListFrag fileTab;

	private OtherPersonFragment perTab;

	int petId;
	
	/**
	 * True from the start of a record-tab refresh until the next onRefresh call; while true,
	 * further refresh and load-more gestures on tab 0 are ignored.
	 */
	private boolean isLoad = false;
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pet_detail);

		fanhui = (ImageView) findViewById(R.id.fanhui);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Both launchers put this key; without it getInt yields 0 and pet 0 is requested.
		petId = bundle.getInt("petId");
		LogUtil.log("act:PetDetailNoInfoActivity");
		getPetInfo(petId);
		
		// Presence of the key, not its value, hides the edit and record buttons; their listeners
		// are still attached later but cannot be reached.
		if(bundle.containsKey("fromW")){
			fromWh = bundle.getInt("fromW");
			findViewById(R.id.edit_imb).setVisibility(View.GONE);
			findViewById(R.id.record_imv).setVisibility(View.GONE);
		}
		// Server replies and fragment notices arrive through onRefresh only while registered;
		// onDestroy unregisters.
		Utils.registerUIHandler(this);
		pullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_view);
	}
	protected void getPetInfo(int petid) {
		JSONObject jsObj  = new JSONObject();
		try {
			jsObj.put("petid", petid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// No listener is passed; the reply is handled in handleReturnObj when a Message with what
		// 0 carries a Bundle whose apiName is this path. Until then petInfo is null and no header,
		// tab or button listener exists.
		MyUtils.postToServer(this, jsObj, null, "/dog/load");
	}
	@Override
	public void onClick(View v) {
		if (v == Tab1) {
			setSelect(0);

		} else if (v == Tab2) {
			setSelect(1);

		}
	}

	void initFindView() {
		Tab1 = (RelativeLayout) findViewById(R.id.center_left);
		Tab2 = (RelativeLayout) findViewById(R.id.per_det_rl);
		image1 = (ImageView) findViewById(R.id.center_left_im);
		image2 = (ImageView) findViewById(R.id.pet_de_iv);

		Tab1.setOnClickListener(this);
		Tab2.setOnClickListener(this);

	}

	/**
	 * Shows tab i and hides the others in one transaction. Case 0 passes the fragment only the pet
	 * id, case 1 passes the whole petInfo; both read petInfo, so it must be loaded first.
	 */
	private void setSelect(int i) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		switch (i) {
		case 0:
			// 记录
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.INVISIBLE);

			index = 0;

			if (noteTab == null) {
				noteTab = new PetRecordListFrag();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("petId", petInfo.getPetid());
				noteTab.setArguments(bundle1);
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
			// 档案
			image2.setVisibility(View.VISIBLE);
			image1.setVisibility(View.INVISIBLE);

			index = 1;

			if (fileTab == null) {
				fileTab = new PetDocListFrag();
				Bundle bundle = new Bundle();
				bundle.putSerializable("petInfo", petInfo);
				fileTab.setArguments(bundle);
				transaction.add(R.id.linearlayout, fileTab);
			}
			// noteTab is assumed non-null here; handleReturnObj calls setSelect(0) right after
			// wiring the tabs, so the record fragment exists before Tab2 can be tapped.
			transaction.hide(noteTab);
			if (perTab != null) {
				transaction.hide(perTab);
			}
			transaction.show(fileTab);
			break;

		}
		// Allowing state loss lets this commit run even if the reply arrives after the activity
		// saved its state, at the cost that the tab change may not survive a recreation.
		transaction.commitAllowingStateLoss();

	}

	private void initClickListen() {
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.edit_imb).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddPetActivity.gotoActivity(PetDetailNoInfoActivity.this, petInfo);
			}
		});
		
		findViewById(R.id.record_imv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RecordActivity.gotoActivity(PetDetailNoInfoActivity.this, petInfo.getPetid());
				
			}
		});
		findViewById(R.id.share_tv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ShareContentData shareContentData = new ShareContentData();
				// "uid" is only put by the four-argument launcher; otherwise the share is sent
				// with user id 0.
				shareContentData.setUserId(getIntent().getIntExtra("uid", 0));
				shareContentData.setPetId(petInfo.getPetid());
				shareContentData.setShareContent("快乐分享");
				shareContentData.setSharePicUrl(petInfo.getAvatar());
				LogUtil.log(shareContentData.getPetId()+";petid");
				ShareFeedActivity.gotoActivity(PetDetailNoInfoActivity.this, shareContentData, 1);
			}
		});

	}

	@Override
	protected void onDestroy() {
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. ADD_NEW_STATUE puts the new record at position 0;
		// ADD_NEW_PERSON either deletes or replaces by record id. In each loop only the first
		// match is changed before breaking.
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case ADD_NEW_STATUE:
				feedInfoList.add(0, (RecordListData) data.getSerializableExtra("newData"));
				feedsAdapter.notifyDataSetChanged();
				break;
			case ADD_NEW_PERSON:
				// "delete" carries the id of the record to drop; without a match the list is left
				// as it is.
				if(data.hasExtra("delete")){
					int tempId = data.getIntExtra("delete", 0);
					for(int i = 0; i < feedInfoList.size(); i++){
						if(tempId == feedInfoList.get(i).getRecordid()){
							feedInfoList.remove(i);
							feedsAdapter.notifyDataSetChanged();
							break;
						}
					}	
				}else{
				RecordListData dateTemp = (RecordListData) data.getSerializableExtra("newData");
				for(int i = 0; i < feedInfoList.size(); i++){
					if(dateTemp.getRecordid() == feedInfoList.get(i).getRecordid()){
						feedInfoList.set(i,dateTemp);
						feedsAdapter.notifyDataSetChanged();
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
	private void initHeadView(){
		
		RoundViewImage roundImage  = (RoundViewImage)findViewById(R.id.roundview_pet);
		ImageOptions imageOptions = new ImageOptions.Builder().setLoadingDrawableId(
				R.drawable.me_avatar2)
				.setFailureDrawableId(R.drawable.me_avatar2)
				.build();
		// The placeholder shows while loading and stays if the avatar URL fails.
		x.image().bind(roundImage, petInfo.getAvatar(), imageOptions);
		((TextView)findViewById(R.id.name_one)).setText(petInfo.getName());
		((TextView)findViewById(R.id.name_two)).setText(petInfo.getName());
		
		// Age text is set only when a birthday exists; otherwise the view keeps its layout text.
		if(petInfo.getBirthday()!=null){
			String ageTemp = GetTimeFormat.getHowOld(petInfo.getBirthday());
			((TextView)findViewById(R.id.age_pet)).setText(ageTemp);
		}
		
		ImageView imSex  = (ImageView)findViewById(R.id.sex_im);
		// 1 picks the male icon, 2 the female one; any other value leaves the image from the
		// layout.
		switch(petInfo.getSex()){
		case 1:
			imSex.setImageResource(R.drawable.male_pet);
			break;
		case 2:
			imSex.setImageResource(R.drawable.female_pet);
			break;
		}
		
		if(petInfo.getIsmember()==1){
			findViewById(R.id.cxb_iv).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.cxb_iv).setVisibility(View.GONE);
		}
		((TextView)findViewById(R.id.zan_pet)).setText(""+petInfo.getZan());
		
		// The owner's avatar is cropped to a circle, and tapping it opens that owner's page.
		ImageView petUserIv = (ImageView)findViewById(R.id.user_ava);
		ImageOptions roundOp = new ImageOptions.Builder().setCircular(true).setFailureDrawableId(R.drawable.me_avatar2).build();
		x.image().bind(petUserIv, petInfo.getUser().getAvatar(),roundOp);
		((TextView)findViewById(R.id.user_name)).setText(""+petInfo.getUser().getNickname());	
		petUserIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				OtherPersonActivity.gotoActivity(PetDetailNoInfoActivity.this, petInfo.getUser());
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chat_detail, menu);
		return true;
	}
	 /**
	  * Puts "petInfo" and its "petId", which onCreate reads, in the extras.
	  */
	 public static void gotoActivity(Activity con,PetInfo petInfo){
		    Intent intent = new Intent(con,PetDetailNoInfoActivity.class);
		    Bundle mBundle = new Bundle();
    		mBundle.putSerializable("petInfo",petInfo ); 
    		mBundle.putInt("petId", petInfo.getPetid());
    		intent.putExtras(mBundle);
    		con.startActivity(intent);
	 }
	public static void gotoActivity(Activity con,int uid,int petId,int fromW){
	    Intent intent = new Intent(con,PetDetailNoInfoActivity.class);
	    Bundle mBundle = new Bundle();
		mBundle.putSerializable("petId",petId ); 
		mBundle.putInt("fromW", fromW);
		mBundle.putInt("uid", uid);
		intent.putExtras(mBundle);
		con.startActivity(intent);
}
	private static final int ADD_NEW_STATUE = 10012;
	private static final int ADD_NEW_PERSON = 10014;
	/**
	 * Runs for message 40002, whose obj must be a Long feed id. Only the first feed with that id
	 * is removed; other types, or a null list, are ignored.
	 */
	private void deleteFeed(Object obj) {
		if (obj instanceof Long && feedInfoList != null) {
			long fidtemp = (Long) obj;

			for (int i = 0; i < feedInfoList.size(); i++) {
				if (feedInfoList.get(i).getFeed().getFid() == fidtemp) {
					feedInfoList.remove(i);
					feedsAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	/**
	 * Only "/dog/load" is handled. A reply that parses to null or has no data leaves the page
	 * unbuilt with no message to the user.
	 */
	void handleReturnObj(Bundle bundleTemp){
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");  
		if(apiName.equals("/dog/load")){
			Gson gson = new Gson();
			FetchPetSingleUserResult loginResultInfos =  gson.fromJson(apiResult, FetchPetSingleUserResult.class);
			if(loginResultInfos != null && loginResultInfos.getData() != null){
				petInfo=loginResultInfos.getData();
				initHeadView();
				initFindView();
				initClickListen();
				setSelect(0);

				// Installed on every successful load reply, replacing any earlier listener.
				pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						if(index == 0) {
							if(!isLoad) {
								isLoad = true;
								noteTab.refreshList();
							}
						} else {
							// The document tab has nothing to reload, so the spinner is ended at
							// once.
							pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
						}
					}
					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
						if(index == 0) {
							if(!isLoad) {
								// When the record fragment reports no more pages, load-more ends
								// immediately instead of calling the fragment.
								if(!noteTab.haveMore) {
									pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
								} else {
									noteTab.loadMoreList();
								}
							}
						} else {
							pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						}
					}
				});
			}
		}
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onRefresh(Object obj) {
		// Every callback ends both spinners and clears isLoad, whatever the message is, so a
		// pending refresh is released by the next reply of any kind.
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		isLoad = false;
		if(obj != null && obj instanceof Message){
			Message msg = (Message)obj;
				switch(msg.what){
				case 0:
					handleReturnObj((Bundle)((Message) obj).obj);
					break;
				case 40002:
					deleteFeed(msg.obj);
					break;
				}
		}
		if(obj != null && obj instanceof Message){
			Message msg = (Message)obj;
			// Message 30000 hides the progress dialog and closes the open AddPetActivity.
			if(msg.what == 30000){
				MyUtils.hideProgressDia();
				AddPetActivity.getInstace().finish();
				if(msg.obj instanceof PetInfo){
				}
			}
		}
	}
}
