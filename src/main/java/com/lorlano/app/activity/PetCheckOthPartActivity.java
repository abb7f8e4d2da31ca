/*
 * Shows a pet checkup screen with a grid of twelve body-part categories and a list of findings for
 * the selected category. Findings are pre-checked from the record's "normal" JSON. onCreate finds
 * the views, parses that JSON from the intent into resHashMap, and builds both lists. A grid click
 * then rebuilds the findings list through showRestSeLt. Stored findings are keyed by 1-based
 * category position, and each value holds 1-based finding indices as a string or a list of
 * strings. Paging requests to "/feed/list/at" return through EventBus and are handled in
 * handleReturnObj.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.CheckPartAdapter;
import com.lorlano.app.adapter.CheckPartResAdapter;
import com.lorlano.app.bean.CheckPart;
import com.lorlano.app.bean.FetchFeedsResult;
import com.lorlano.app.bean.RecordListData;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PetCheckOthPartActivity extends FragmentActivity implements OnUIRefresh {
	/**
	 * Category order here must match the cases in getArrList, since grid position i selects both
	 * the label nameStrAr[i] and the findings array for case i.
	 */
	String[] nameStrAr = { "全身状况", "被毛/皮肤", "眼", "耳", "口腔", "鼻腔/咽喉/颈部", "四肢", "心脏",
			"肺/胸腔", "腹腔", "消化系统", "泌尿生殖系统" };
	String[] generalState = { "正常", "好---精神状态", "差---精神状态", "虚脱", "消瘦", "肥胖", "黄疸",
			"脱水", "CRT异常", "苍白---可视粘膜", "黄染---可视粘膜", "发红---可视粘膜", "其他" };
	String[] fur = { "正常", "干燥、皮屑", "皮脂漏", "被毛粗糙", "脱毛、掉毛", "肿瘤", "外寄生虫", "瘙痒",
			"皮疹", "骨折", "脱臼", "其他" };
	String[] eye = { "正常", "视力异常", "分泌物", "流泪", "眼球浑浊", "白内障", "眼球突出",
			"眼睑异常", "肿瘤", "其他" };
	String[] ear = { "正常", "炎症/感染", "外耳道肥厚", "中耳道狭窄", "多量耳垢", "油性/湿性", "耳疥螨",
			"肿瘤", "其他" };
	String[] mouth = { "正常", "口臭", "牙齿松动", "齿石", "齿龈炎", "口腔炎", "溃疡", "舌异常", "其他" };
	String[] gula = { "正常", "鼻分泌物", "鼻腔狭窄", "颜面部不对称/变形", "扁桃腺炎", "咽喉炎", "器官压迫的咳嗽",
			"淋巴结肿大", "下颚部肿瘤", "其他" };
	String[] limb = { "正常", "跛行", "关节痛/僵硬", "神经性异常", "韧带损伤", "肿瘤", "爪异常",
			"趾间/肢端异常", "其他" };
	String[] heart = { "正常", "颈静脉怒张", "心脏触诊异常", "心率异常", "心音微弱", "心杂音", "脉搏不齐",
			"其他" };
	String[] pleural = { "正常", "呼吸音异常", "呼吸困难", "咳嗽", "肺湿音", "肺干音", "其他" };
	String[] abdomen = { "正常", "腹腔膨大", "腹部紧张", "自发性疼痛", "腹部肿瘤", "腹水", "其他" };
	String[] digestion = { "正常", "蠕动音异常", "大便异常(腹泻/便秘)", "呕吐", "寄生虫(虫体、节片)",
			"胀气", "其他" };
	String[] genitals = { "正常", "前列腺肥大", "排尿异常", "外阴肿胀/肢端异常", "肛门周围异常",
			"隐睾", "其他" };
	String resStrSing = "0";
	/**
	 * 1-based finding indices, as strings, for the category currently shown; cleared and refilled
	 * on each selection.
	 */
	ArrayList<String> resStrList = new ArrayList<String>();

	/**
	 * Maps a grid position 0–11 to that category's findings array; any other position returns
	 * null.
	 */
	String[] getArrList(int pos) {
		String[] tmpAr = null;
		switch (pos) {
		case 0:
			tmpAr = generalState;
			break;
		case 1:
			tmpAr = fur;
			break;
		case 2:
			tmpAr = eye;
			break;
		case 3:
			tmpAr = ear;
			break;
		case 4:
			tmpAr = mouth;
			break;
		case 5:
			tmpAr = gula;
			break;
		case 6:
			tmpAr = limb;
			break;
		case 7:
			tmpAr = heart;
			break;
		case 8:
			tmpAr = pleural;
			break;
		case 9:
			tmpAr = abdomen;
			break;
		case 10:
			tmpAr = digestion;
			break;
		case 11:
			tmpAr = genitals;
			break;
		}
		return tmpAr;
	}

	List<CheckPart> dataList;
	CheckPartAdapter dataAdapter;
	List<CheckPart> resDataList;
	CheckPartResAdapter dataResAdapter;
	private GridView gridView;
	LinearLayout nodataLL;
	TextView nodataTv;
	private ListView listView;

	RecordListData recordListData;
	/**
	 * Parsed "normal" record; stays null when the extra or its normal string is absent, and then
	 * no finding is pre-checked.
	 */
	HashMap<String, Object> resHashMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pet_check_othpart);
		// Views must be found before initData attaches adapters, and initIntentData must fill
		// resHashMap before initData builds the first findings list.
		initNewFindView();
		initIntentData();
		initData();
		Utils.registerUIHandler(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Keeps a single selected category by clearing every check before marking the
				// clicked one.
				for (CheckPart checkTmp : dataList) {
					checkTmp.setChecked(false);
				}
				dataList.get(position).setChecked(true);
				dataAdapter.notifyDataSetChanged();

				showRestSeLt(position);
			}
		});
		findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Only recordListData is read back by this activity, through getSerializableExtra, so the
	 * passed object must be Serializable to be restored.
	 */
	public static void gotoActivity(Activity con, int dogId,
			RecordListData recordListData) {
		Intent mIntent = new Intent(con, PetCheckOthPartActivity.class);
		mIntent.putExtra("dogId", dogId);
		mIntent.putExtra("recordListData", recordListData);
		con.startActivity(mIntent);
	}
	
	/**
	 * Rebuilds the findings list for category pos from resHashMap key pos+1. For example, pos 2
	 * (eye) reads key "3"; a value of ["1","4"] checks index 0 (正常) and index 3 (流泪), because each
	 * index i is compared against the string i+1.
	 */
	private void showRestSeLt(int pos){
		resDataList.clear();
		resStrList.clear();
		if (resHashMap != null) {
			if (resHashMap.containsKey("" + (pos + 1))) {
				if (resHashMap.get("" + (pos + 1)) instanceof String) {
					resStrList.add((String) resHashMap.get("" + (pos + 1)));
				} else if (resHashMap.get("" + (pos + 1)) instanceof ArrayList) {
					resStrList.clear();
					resStrList.addAll((ArrayList<String>) resHashMap.get(""
							+ (pos + 1)));
				}
			}
		}

		for (int i = 0; i < getArrList(pos).length; i++) {
			CheckPart checkTmp = new CheckPart();
			if (resStrList.contains("" + (i + 1))) {
				checkTmp.setChecked(true);
			}
			checkTmp.setCheckName(getArrList(pos)[i]);
			resDataList.add(checkTmp);
		}
		dataResAdapter.notifyDataSetChanged();
	}

	/**
	 * Parses the JSON into a raw HashMap; Gson turns nested JSON arrays into ArrayList, which the
	 * instanceof checks in showRestSeLt and initData depend on.
	 */
	private HashMap<String, Object> toHashMap(String object) {
		Gson gson = new Gson();
		HashMap<String, Object> data = new HashMap<String, Object>();
		HashMap<String, Object> data1 = gson.fromJson(object, data.getClass());
		return data1;
	}

	private void initIntentData() {
		if (getIntent().hasExtra("recordListData")) {
			recordListData = (RecordListData) getIntent().getSerializableExtra(
					"recordListData");

			if (recordListData != null && recordListData.getNormal() != null) {
				resHashMap = toHashMap(recordListData.getNormal());
			}
		}
	}

	/**
	 * Seeds the grid with category 0 checked, then fills findings for category 0 from key "1" with
	 * the same logic as showRestSeLt(0).
	 */
	private void initData() {
		dataList = new ArrayList<CheckPart>();
		dataAdapter = new CheckPartAdapter(getLayoutInflater(), dataList, this);
		gridView.setAdapter(dataAdapter);
		for (int i = 0; i < nameStrAr.length; i++) {
			CheckPart checkTmp = new CheckPart();
			if(i==0){
				checkTmp.setChecked(true);
			}
			checkTmp.setCheckName(nameStrAr[i]);
			dataList.add(checkTmp);
		}
		dataAdapter.notifyDataSetChanged();
		
		resDataList = new ArrayList<CheckPart>();
		dataResAdapter = new CheckPartResAdapter(getLayoutInflater(),
				resDataList, this);
		listView.setAdapter(dataResAdapter);
		if (resHashMap != null) {
			if (resHashMap.containsKey("1")) {
				if (resHashMap.get("1") instanceof String) {
					resStrList.add((String) resHashMap.get("1"));
				} else if (resHashMap.get("1") instanceof ArrayList) {
					resStrList.clear();
					resStrList.addAll((ArrayList<String>) resHashMap.get("1"));
				}
			}
		}
		for (int i = 0; i < generalState.length; i++) {
			CheckPart checkTmp = new CheckPart();
			if (resStrList.contains("" + (i + 1))) {
				checkTmp.setChecked(true);
			}
			checkTmp.setCheckName(generalState[i]);
			resDataList.add(checkTmp);
		}
		dataResAdapter.notifyDataSetChanged();
	}

	private void initNewFindView() {
		gridView = (GridView) findViewById(R.id.gridview);
		nodataLL = (LinearLayout) findViewById(R.id.nodata_ll);
		nodataTv = (TextView) findViewById(R.id.nodata_tv);
		listView = (ListView) findViewById(R.id.listView);
	}

	/**
	 * Paging state: startIndex is the 1-based page, isFresh makes the next successful result clear
	 * the list, and isLoad blocks a second load-more while one is pending.
	 */
	boolean isFresh = false;
	long startIndex = 1;
	boolean isLoad = false;
	boolean isRefresh = false;

	/**
	 * Requests page startIndex with 10 items; the reply arrives later as a NetResult event rather
	 * than as a return value.
	 */
	private void getNetList() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("page", startIndex);
			jsObj.put("size", 10);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postNewServer(PetCheckOthPartActivity.this, jsObj,
				"/feed/list/at", PetCheckOthPartActivity.this);
	}

	@Override
	public void onRefresh(Object obj) {
	}

	/**
	 * Visibility follows the size of dataList, the same list the grid shows.
	 */
	void showNoData() {
		if (dataList.size() > 0)
			nodataLL.setVisibility(View.GONE);
		else
			nodataLL.setVisibility(View.VISIBLE);
		nodataTv.setText("暂时没有用户@你！");
	}

	/**
	 * Refresh restarts at page 1 and marks the list for clearing; load-more advances one page only
	 * when no load is pending.
	 */
	class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			startIndex = 1;
			isFresh = true;
			getNetList();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			if (!isLoad) {
				isLoad = true;
				startIndex += 1;
				getNetList();
			}
		}
	}

	// ---------------网络---------------
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(NetResult event) {
		// EventBus delivers every NetResult to all subscribers, so only results whose obj is this
		// activity are handled.
		if (event.obj.equals(this)) {
			handleReturnObj(event.apiString, event.resultString);
		}
	}

	/**
	 * 请求网络返回结果
	 * 
	 * @param api
	 *            ，网络请求的apiname
	 * @param info
	 *            ，网络请求结果
	 */
	void handleReturnObj(String api, String info) {
		if (api.equals("/feed/list/at")) {
			Gson gson = new Gson();
			FetchFeedsResult loginResultInfos = gson.fromJson(info,
					FetchFeedsResult.class);
			// On a failed load-more the page number is stepped back, so a failure at page 2
			// returns startIndex to 1 and the next load-more asks for page 2 again.
			if (loginResultInfos.getData() != null) {
				if (isFresh) {
					dataList.clear();
					isFresh = false;
				}
				isLoad = false;
				dataAdapter.notifyDataSetChanged();
				showNoData();
			} else if (isLoad) {
				startIndex--;
				isLoad = false;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart can run again after onStop, so registration is checked first; onStop unregisters
		// to match.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the UI handler registered in onCreate.
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}
}
