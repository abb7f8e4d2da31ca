/*
 * Shows the details of one pet taken from the "petInfo" argument. initView turns numeric codes
 * into labels, fills placeholders for missing values and shows sections depending on membership
 * and the viewer's role. refreshList swaps in another pet and draws the views again. onRefresh
 * passes Bundle replies to handleReturnObj, which handles "/dog/list" results of the kind
 * getPetsData requests.
 */
package com.lorlano.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.PetAdapter;
import com.lorlano.app.bean.FetchPetsResult;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PetDocListFrag extends Fragment implements View.OnClickListener,OnUIRefresh{

	private View view;
	/**
	 * The pet currently shown; when it is null, initView leaves every view as it was.
	 */
	PetInfo mPersUser;
	PetAdapter adapter;
	ArrayList<PetInfo> petsList;
	TextView petIdTv,sexTv,typeTv,birthTv;
	private NoScrollListView petListView;
	RelativeLayout petstateRtl;
	TextView petstate,fathChip,momChip;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_pet_doc_list,
				container, false);
		// The fragment must be created with an arguments Bundle holding a Serializable PetInfo
		// under "petInfo".
		mPersUser = (PetInfo) getArguments().getSerializable("petInfo");

		LogUtil.log("frag:PetDocListFrag");
		
		// The views must be looked up before initView, because initView writes into these fields.
		initFindView();
		initView();
		return view;
	}
	private void initFindView() {
		petIdTv = (TextView) view.findViewById(R.id.pet_id);
		sexTv = (TextView) view.findViewById(R.id.pet_sex);
		typeTv = (TextView) view.findViewById(R.id.pet_type);
		birthTv = (TextView) view.findViewById(R.id.pet_birth);
		petstateRtl = (RelativeLayout) view.findViewById(R.id.pet_state_rtl);
		petstate = (TextView) view.findViewById(R.id.petstate);
		fathChip = (TextView) view.findViewById(R.id.fathChip);
		momChip = (TextView) view.findViewById(R.id.momChip);
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.log("other pers stop");
	}

	/**
	 * Works only after onCreateView, since initView uses view and the looked-up fields.
	 */
	public void refreshList(PetInfo petInfo) {
		mPersUser = petInfo;
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	void initView() {
		if (mPersUser != null) {
			// ismember 1 shows the member section; missing warranties or end time show placeholder
			// text.
			if(mPersUser.getIsmember()==1){
				view.findViewById(R.id.cxb_ll).setVisibility(View.VISIBLE);
				if(mPersUser.getWarranties() != null)
					((TextView) view.findViewById(R.id.cxb_ident_tv)).setText(mPersUser.getWarranties());
				else
					((TextView) view.findViewById(R.id.cxb_ident_tv)).setText("暂末设置");
				if(mPersUser.getEndtime() != null)
					((TextView) view.findViewById(R.id.cxbtime_tv)).setText(mPersUser.getEndtime());
				else
					((TextView) view.findViewById(R.id.cxbtime_tv)).setText("暂末设置");
			}else{
				view.findViewById(R.id.cxb_ll).setVisibility(View.GONE);
			}

			String setTemp;
			// Codes 1 and 2 get their own labels; any other sex code shows code 1's label.
			// Classify and state below fall back to their first case in the same way.
			switch(mPersUser.getSex()){
				case 1:setTemp = "公"; break;
				case 2:setTemp = "母"; break;
				default:setTemp = "公"; break;
			}
			// Without a variety, the view keeps its earlier text, whether from the layout or from
			// a previous render.
			if(mPersUser.getPetvarieties() != null){
				((TextView) view.findViewById(R.id.pet_var)).setText(mPersUser.getPetvarieties().getName());
			}
			String typeTemp;
			switch(mPersUser.getClassify()){
				case 1:typeTemp = "狗"; break;
				case 2:typeTemp = "猫"; break;
				case 3:typeTemp = "其他";break;
				default:typeTemp = "狗"; break;
			}
			// Any nonzero checked value shows the card-check icon.
			if(mPersUser.getChecked()!=0){
				view.findViewById(R.id.cardcheck_iv).setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.cardcheck_iv).setVisibility(View.GONE);
			}
			sexTv.setText(setTemp);
			// A null or empty chip shows a placeholder.
			if(mPersUser.getChip()!=null&&!mPersUser.getChip().isEmpty())
				petIdTv.setText(mPersUser.getChip());
			else
				petIdTv.setText("暂无");
			typeTv.setText(typeTemp);
			birthTv.setText(mPersUser.getBirthday());
			Profile proTemp = DataManager.getInstance().getProfile();
			// The state row is shown only to viewers whose profile role is 2 or 3.
			if(proTemp.getRole()== 2||proTemp.getRole() == 3){
				petstateRtl.setVisibility(View.VISIBLE);
			}else{
				petstateRtl.setVisibility(View.GONE);
			}
			String stateStr;
			switch(mPersUser.getState()){
				case 0:stateStr = "无";break;
				case 1:stateStr = "出售";break;
				case 2:stateStr = "下架";break;
				default:stateStr = "无";break;
			}
			petstate.setText(stateStr);
			if(mPersUser.getFatherchip()!=null){
				fathChip.setText(mPersUser.getFatherchip());
			}else{
				fathChip.setText("无");
			}
			if(mPersUser.getMontherchip()!=null){
				momChip.setText(mPersUser.getMontherchip());
			}else{
				momChip.setText("无");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds one request for page 1 with up to 100 pets for the given uid.
	 */
	private void getPetsData(int uid, Activity activity){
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
	public void onClick(View v) {
		
	}
	
	/**
	 * Reads "apiName" and "apiContent" from the Bundle. An empty "/dog/list" result shows the
	 * pes_rl panel; otherwise, for example, 3 pets are appended to petsList and the adapter is
	 * refreshed.
	 */
	void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");

		if (apiName.equals("/dog/list")) { // getPetslist
			Gson gson = new Gson();
			FetchPetsResult listResult = gson.fromJson(apiResult,
					FetchPetsResult.class);
			if (listResult.getData().size() <= 0) {
				view.findViewById(R.id.pes_rl).setVisibility(View.VISIBLE);
			} else {
				petsList.addAll(listResult.getData());
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onRefresh(Object obj) {
		if((obj != null) && (obj instanceof  Message)){
			Message msgTemp = (Message)obj;
			// Only what 0 is handled, and its obj must be a Bundle.
			switch(msgTemp.what){
			case 0: handleReturnObj((Bundle) ((Message)obj).obj);
				break;
			}
		}
	}
}
