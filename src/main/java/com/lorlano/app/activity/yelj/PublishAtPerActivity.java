/*
 * Lists users fetched from "/friend/" under the reply name "eachother" and lets the user filter
 * them by nickname or pick one. Each page is appended both to attentionList, which the adapter
 * shows, and to listBack, the unfiltered copy that searches read from and an empty query restores.
 * A picked row is returned to the caller as "result". When the screen was opened with a pet id,
 * the pick instead asks for confirmation and posts "/dog/trans" to hand that pet to the user. On
 * success the pet is removed from the locally stored pet list and the screen closes.
 */
package com.lorlano.app.activity.yelj;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.yelj.MyAttentionAdapter;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.yelj.FetchMyAttentionResult;
import com.lorlano.app.data.yelj.MyAttentiontData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.CustomDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishAtPerActivity extends Activity implements OnUIRefresh,View.OnClickListener{
	private MyAttentionAdapter attentionAdapter;
	List<MyAttentiontData> attentionList;
	ListView listView;
	ImageView fanhui_6;
	EditText editText;
	/**
	 * Sent as "page"; incremented after each reply, starting at 1.
	 */
	int pageIndex = 1;
	/**
	 * Holds every loaded row unfiltered; attentionList is rebuilt from it on each search.
	 */
	List<MyAttentiontData> listBack;
	TextView nodataView;
	private boolean isLoad = false;
	private boolean isFresh =false;
	/**
	 * Falls back to 1 when the extra is missing, the same default changePet uses.
	 */
	int petId = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pub_at_per);
		
		listView = (ListView)findViewById(R.id.attention_xlv);

		fanhui_6 = (ImageView)findViewById(R.id.fanhui_6);
		editText = (EditText)findViewById(R.id.edit);
		attentionList = new ArrayList<MyAttentiontData>();
		listBack= new ArrayList<MyAttentiontData>();
		petId = getIntent().getIntExtra("petId", 1);
		nodataView = (TextView)findViewById(R.id.nodata_tv);
		
		// With "uidUser" the list is another user's, so the empty text and title change and
		// initView sends that id as "uid".
		if(getIntent().hasExtra("uidUser")){
			nodataView.setText("TA还没有关注哦！");
			((TextView)findViewById(R.id.textView_title)).setText("关注");
			
		}
		attentionAdapter = new MyAttentionAdapter(this,getApplicationContext(), attentionList);
		listView.setAdapter(attentionAdapter);
		initView();
		fanhui_6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Opened through gotoActivity with a pet, the row picked takes over that pet.
				if (getIntent().hasExtra("petId")) {
					dialogCustom(attentionList.get(position).getNickname(), attentionList.get(position).getUid());
					return;
				}
				Intent intentTemp = new Intent();
				intentTemp.putExtra("result", attentionList.get(position));
				setResult(Activity.RESULT_OK, intentTemp);
				finish();	
			}
		});
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Trimmed, so a query of only spaces counts as empty and restores the full list.
				String textTemp = editable.toString().trim();
				if(textTemp.length() == 0){
					attentionList.clear();
					attentionList.addAll(listBack);
					attentionAdapter.notifyDataSetChanged();
				}else{
					// A new task runs per edit. doInBackground only stores the query, and the
					// filtering happens in onPostExecute on the UI thread, where it can touch the
					// adapter's list.
					new SerchTask().execute(textTemp);
				}
				
			}
		});
		Utils.registerUIHandler(this);
	}
	@Override
	protected void onDestroy() {
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}
	private void onLoad() {
	}
	
	/**
	 * The positive slot carries the cancel label and only dismisses; the negative slot confirms
	 * and starts the transfer to touid.
	 */
	private void dialogCustom(String nameAv,final int touid) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(nameAv);
		builder.setTitle("提示");
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						changePet(touid);
					}
				});
		builder.createNew().show();
	}
	/**
	 * The reply returns as a Message with what 0 and is handled in handleReturnObj.
	 */
	private void changePet(int touid) {
		final JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("petid", getIntent().getIntExtra("petId", 1));
			jsObj.put("touid", touid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/dog/trans");
	}
	void searchList(String inputText){
		List<MyAttentiontData> listTemp = new ArrayList<>();
		// filter from the full list so that shortening the query widens the result again
		for(int i = 0; i < listBack.size(); i++){
			// String.contains is case-sensitive: "Do" matches "Dodo" but not "dodo".
			if(listBack.get(i).getNickname().contains(inputText)){
				listTemp.add(listBack.get(i));
			}
		}
		attentionList.clear();
		attentionList.addAll(listTemp);
	}
	class SerchTask extends AsyncTask<String, Void, Void>{
		private String query;
		@Override
		protected Void doInBackground(String... strings) {
			query = strings[0];
			return null;
		}
		@Override
		protected void onPostExecute(Void aVoid) {
			searchList(query);
			attentionAdapter.notifyDataSetChanged();
			super.onPostExecute(aVoid);
		}
	}

	/**
	 * Requests the first page of 10 rows with an empty nickname filter; uid is sent as a string.
	 */
	private void initView() {
		final JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("nickname", "");
			jsObj.put("page", pageIndex);
			jsObj.put("size", 10);
			if(getIntent().hasExtra("uidUser")){
				jsObj.put("uid",""+getIntent().getIntExtra("uidUser", 0));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply reaches onRefresh as a Bundle whose apiName is "eachother".
		MyUtils.postToServer(this, jsObj, null, "/friend/","eachother",this);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.my_attention,menu);
		return true;
	}
		
	@SuppressWarnings("unchecked")
	@Override
	public void onRefresh(Object obj) {
		// Bundle objects are the list reply; Message objects carry other replies such as the
		// transfer.
		if(obj != null && obj instanceof Bundle){
			Bundle bundleTemp = ((Bundle) obj);
			String apiName = bundleTemp.getString("apiName");
			String apiResult = bundleTemp.getString("apiContent");
			if(apiName.equals("eachother")){
				Gson gson = new Gson();
				FetchMyAttentionResult listResult = gson.fromJson(apiResult, FetchMyAttentionResult.class);
				// When isFresh is set, both lists are emptied first so the page replaces the old
				// rows instead of adding to them.
				if(isFresh){
					attentionList.clear();
					listBack.clear();
					onLoad();
					isFresh = false;
				}
				attentionList.addAll(listResult.getData());
				listBack.addAll(listResult.getData());
				pageIndex ++;
				// Emptiness is judged on listBack, so the no-data view appears only when nothing
				// has been loaded, not when a search matches nothing.
				if(listBack.size() == 0){
					nodataView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}else{
					nodataView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					if(listResult.getData().size() < 10) {
					} else {
					}
					attentionAdapter.notifyDataSetChanged();
				}
			}		
		}else if(obj != null && obj instanceof Message){
			Message msg = (Message)obj;
			int what = msg.what;
			switch (what) {
			case 0:
				if (msg.obj instanceof Bundle) {
					handleReturnObj((Bundle) msg.obj);
				}
				break;

			default:
				break;
			}
		
		}
	}
	void handleReturnObj(Bundle bundleTemp){
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		// Only "/dog/trans" is handled. The first stored pet whose id equals petId is removed and
		// the shortened list saved, then the screen closes.
		if (apiName.equals("/dog/trans")) {
			T.showShort(getApplicationContext(), "转让成功");
			List<PetInfo> tempList = DataManager.getInstance().getPets();
			for(int i = 0; i < tempList.size(); i++){
				if(tempList.get(i).getPetid() == petId){
					tempList.remove(i);
					DataManager.getInstance().savePetList(tempList);
					break;
				}
			}
			finish();
			return;
		}
	}
	@Override
	public void onClick(View v) {
	}
	/**
	 * Putting "petId" switches row clicks from returning a result to transferring this pet.
	 */
	public static void gotoActivity(Activity con,int petId){
	    Intent intent = new Intent(con,PublishAtPerActivity.class);
	    intent.putExtra("petId", petId);
	    con.startActivity(intent);
	}
}
