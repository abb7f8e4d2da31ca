/*
 * Searches for pets by a typed keyword and lists what comes back. Pressing the search button or
 * Enter saves the keyword to a history popup, hides the keyboard and posts the keyword to
 * "/dog/search". The reply arrives later through onRefresh, which works only while the handler
 * registered in onCreate is still in place; onDestroy removes it. handleReturnObj parses the
 * reply, clears or keeps attentionList, adds the single returned pet, and switches between the
 * list and an empty-state panel. Tapping a row opens the pet detail screen with the role of the
 * user that came with the latest result.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.service.LocationService;
import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.PetDetailNoInfoActivity;
import com.lorlano.app.adapter.PetAdapter;
import com.lorlano.app.bean.FetchPetSingleUserResult;
import com.lorlano.app.bean.Location;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.User;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.DensityUtils;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDialog;
import com.lorlano.app.widgetnew.HistoryPopWindow;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChipSearchActivity extends Activity implements
		OnUIRefresh, View.OnClickListener {
	/**
	 * Backs attentionAdapter directly, so the list only redraws after notifyDataSetChanged is
	 * called on changes made here.
	 */
	List<PetInfo> attentionList;
	private PetAdapter attentionAdapter;
	ListView listView;
	PetInfo petInfo;
	EditText editText;
	ImageView fanhui_6;
	private LocationService locationService;
	Location mLocation;
	/**
	 * Set in handleReturnObj at the same moment a pet is added to attentionList, so any row that
	 * can be tapped has a user to read the role from.
	 */
	User userPet;
	boolean isKey = false;
	Boolean isResearch = false;

	private final class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

		}
	}

	/**
	 * Created lazily by whichever of saveKeywords or showSearchHistory runs first, then shared so
	 * both work on the same keyword list.
	 */
	private HistoryPopWindow historyPopWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chip_search);
		LogUtil.log("ServPetShopListActivity");
		listView = (ListView) findViewById(R.id.content_view);
		fanhui_6 = (ImageView) findViewById(R.id.fanhui_6);
		editText = (EditText) findViewById(R.id.edit_pet);
		attentionList = new ArrayList<PetInfo>();
		attentionAdapter = new PetAdapter(this, attentionList);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView.setAdapter(attentionAdapter);
		fanhui_6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// Position i indexes attentionList directly because the adapter was built on that
				// same list.
				PetDetailNoInfoActivity.gotoActivity(
						ChipSearchActivity.this, userPet.getRole(),
						attentionList.get(i).getPetid(), 1);
			}
		});

		editText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showSearchHistory(getApplicationContext(), view);
			}
		});

		// Without this registration onRefresh never receives network replies; onDestroy must undo
		// it.
		Utils.registerUIHandler(this);
		findViewById(R.id.ser_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The keyword is saved before the search is sent. Both steps read the
						// trimmed text, so empty text is not saved but is still sent as an empty
						// search.
						saveKeywords();
						// 隐藏软键盘
						((InputMethodManager) (editText.getContext()
								.getSystemService(INPUT_METHOD_SERVICE)))
								.hideSoftInputFromWindow(
										getCurrentFocus().getWindowToken(), 2);
						getNetData(editText.getText().toString().trim());

					}
				});
		
		editText.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter triggers a search, so the matching key-up does
				// not search twice. Returning false lets the field still handle the key normally.
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
					// 隐藏软键盘
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(
									getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					saveKeywords();
					// 隐藏软键盘
					((InputMethodManager) (editText.getContext()
							.getSystemService(INPUT_METHOD_SERVICE)))
							.hideSoftInputFromWindow(
									getCurrentFocus().getWindowToken(), 2);
					getNetData(editText.getText().toString().trim());
				}
				return false;
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			// 刪除前
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// 文字改变时
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			// 添加后
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * Trimming happens before the empty check, so input of only spaces becomes "" and is never
	 * stored.
	 */
	private void saveKeywords() {
		if (historyPopWindow == null) {
			historyPopWindow = new HistoryPopWindow(getApplicationContext());
		}
		String key = editText.getText().toString().trim();
		if (!key.equals("")) {
			historyPopWindow.addNewKey(key);
		}
	}

	/**
	 * Each call re-attaches the popup listener, which copies a chosen keyword into the field
	 * without starting a search. The popup width is the field width minus 10dp converted to
	 * pixels.
	 */
	private void showSearchHistory(Context context, View view) {
		Log.i("way", "showSearchHistory: ");
		if (historyPopWindow == null) {
			historyPopWindow = new HistoryPopWindow(context);
		}
		historyPopWindow.setOnClickListener(new HistoryPopWindow.OnClickListener() {
			@Override
			public void onClick(String key) {
				editText.setText(key);
			}
		});
		historyPopWindow
				.setListViewWidth(editText.getWidth()
						- DensityUtils.dip2px(context, 10));
		historyPopWindow.ShowAtBottom(view);
	}

	/**
	 * Reads the comma-separated list stored under field and writes the result under "history". The
	 * new text goes in front, followed by a comma, unless "text," is already present. For example,
	 * stored "cat," plus new "dog" gives "dog,cat,".
	 */
	private void saveHistory(String field, AutoCompleteTextView text) {
		String history = text.getText().toString();
		SharedPreferences sp = getSharedPreferences("network_url", MODE_PRIVATE);
		String longhistory = sp.getString(field, "");
		if (!longhistory.contains(history + ",")) {
			StringBuilder sb = new StringBuilder(longhistory);
			sb.insert(0, history + ",");
			sp.edit().putString("history", sb.toString()).commit();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Splits the stored "history" string on commas and keeps at most the first 50 entries. For
	 * example, 60 stored entries give an adapter over entries 0 to 49, the newest ones, because
	 * saveHistory prepends. The drop-down opens as soon as the field gains focus.
	 */
	private void initAutoComplete(String field,
			AutoCompleteTextView mAutoComplete) {
		SharedPreferences sp = getSharedPreferences("network_url", MODE_PRIVATE);
		String history = sp.getString("history", "");
		String[] hisArrays = history.split(",");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.item_searc_record, hisArrays);
		if (hisArrays.length > 50) {
			String[] newArrays = new String[50];
			System.arraycopy(hisArrays, 0, newArrays, 0, 50);
			adapter = new ArrayAdapter<String>(this,
					R.layout.item_searc_record, newArrays);
		}
		mAutoComplete.setAdapter(adapter);
		mAutoComplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				AutoCompleteTextView view2 = (AutoCompleteTextView) view;
				if (b) {
					view2.showDropDown();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	PullToRefreshLayout pullToRefreshLayout;
	int pageIndex = 1;
	boolean isFresh=false;
	/**
	 * Sets isFresh so that the next reply replaces the list instead of appending to it. The
	 * keyword is sent under the key "blood", and the result comes back only through onRefresh.
	 */
	private void getNetData(String name) {
		isFresh=true;
		isResearch = true;
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("blood", name);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/dog/search");
	}

	@Override
	protected void onDestroy() {
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}

	private void dialogCustom(String nameAv, final int touid) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(nameAv);
		builder.setTitle("提示");
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.createNew().show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_attention, menu);
		return true;
	}

	/**
	 * An empty list shows the no-data panel with its message, shows a toast and hides the list.
	 * Otherwise the panel is hidden and the list shown.
	 */
	void showNodaView() {
		if (attentionList.size() < 1) {
			findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
			String msgTemp = "末能找到相关宠物！";

			T.showShort(getApplicationContext(),msgTemp);
			((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
			LogUtil.log(msgTemp);
			listView.setVisibility(View.GONE);
		} else {
			findViewById(R.id.nodata_rl).setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	public static void gotoActivity(Activity con, int type) {
		Intent intent = new Intent(con, ChipSearchActivity.class);
		intent.putExtra("type", type);
		con.startActivity(intent);
	}

	/**
	 * Pull-down resets to page 1 and marks the next reply as fresh. Load-more advances the page
	 * only once until a reply clears isLoad.
	 */
	class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			pageIndex = 1;
			isFresh=true;
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			if (!isLoad) {
				isLoad = true;
				pageIndex++;
			}
		}
	}

	boolean isLoad = false;

	/**
	 * Only a Message with what 0 and a Bundle payload is handled; anything else is ignored.
	 */
	@Override
	public void onRefresh(Object obj) {
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			switch (msg.what) {
			case 0:// 联网返回
				if (msg.obj instanceof Bundle) {
					handleReturnObj((Bundle) msg.obj);
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Both refresh indicators are stopped first, whatever the API name. A reply with null data
	 * leaves the list untouched but still runs showNodaView. A pet id of 0 counts as no match:
	 * after a fresh search such a reply clears the list and adds nothing, so the empty state
	 * shows.
	 */
	void handleReturnObj(Bundle bundleTemp) {
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		String apiName = bundleTemp.getString("apiName");// 接口名字：
		String apiResult = bundleTemp.getString("apiContent");
		if (apiName.equals("/dog/search")) {
			Gson gson = new Gson();
			FetchPetSingleUserResult loginResultInfos = gson.fromJson(
					apiResult, FetchPetSingleUserResult.class);
			if (loginResultInfos.getData()!=null) {
				if (isFresh) {
					attentionList.clear();
					isFresh=false;
				}
				isLoad = false;
				if (loginResultInfos.getData().getPetid()!=0) {
					attentionList.add(loginResultInfos.getData());
					userPet = loginResultInfos.getData().getUser();
				}
				
				attentionAdapter.notifyDataSetChanged();
			}
			showNodaView();
		}
	}
}
