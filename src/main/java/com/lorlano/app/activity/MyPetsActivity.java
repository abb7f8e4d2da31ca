/*
 * Lists the user's pets with a header row on top and an "add pet" footer row at the bottom.
 * Tapping a pet either edits it or, in pick mode, returns it to the caller. A long press asks for
 * confirmation and then deletes the pet on the server. The list is requested through MainAction on
 * create. The shown code fills petsList from DataManager storage in refreshUI, which runs on the
 * 30002 and 30000 messages. Delete replies arrive through onRefresh as what 0 and are applied
 * locally. Every change to petsList, the list the adapter draws, is followed by
 * notifyDataSetChanged.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.adapter.PetAdapter;
import com.lorlano.app.bean.FetchPetsReq;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宠物列表
 */
public class MyPetsActivity extends Activity implements View.OnClickListener,
		OnUIRefresh {
	/**
	 * Draws petsList, so the two must be changed together and the adapter notified afterwards.
	 */
	PetAdapter adapter;
	List<PetInfo> petsList;

	private ListView petListView;

	private View back;
	private View toaddView;

	private TextView rightTextView;
	LinearLayout footerView;
	View headView;
	/**
	 * 0：普通 1 ：选择
	 */
	int fromWhere = 0;

	/**
	 * List position of the pet being deleted, with the header offset included. It is kept until
	 * the "/dog/delete" reply arrives, because the reply does not say which row it was for.
	 */
	int deleteIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with unRegisterUIHandler in onDestroy. onRefresh messages reach this activity
		// only while it is registered.
		Utils.registerUIHandler(this);

		setContentView(R.layout.mypets);

		petsList = new ArrayList<PetInfo>();

		adapter = new PetAdapter(this, petsList);

		petListView = (ListView) findViewById(R.id.petlist);
		back = findViewById(R.id.header_left);
		back.setOnClickListener(this);

		rightTextView = (TextView) findViewById(R.id.header_right);
		rightTextView.setOnClickListener(this);

		fromWhere = getIntent().getIntExtra("fromWh", 0);

		toaddView = findViewById(R.id.toadd);
		toaddView.setOnClickListener(this);
		// Created before initLisiView because that method fills it in, and the item click listener
		// compares tapped rows against this same instance.
		footerView = new LinearLayout(this);
		initLisiView();
		petListView.setAdapter(adapter);
		getNetList();


		petListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the header row does nothing.
				if (view == headView) {

				} else if (view == footerView) {
					startActivity(new Intent(MyPetsActivity.this,
							AddPetActivity.class));
				} else {
					if (fromWhere == 1) {
						Intent intet=new Intent();
						// Position minus one skips the header row. In pick mode the chosen pet
						// goes back to the caller under "petInfo" with RESULT_OK.
						intet.putExtra("petInfo", petsList.get(position - 1));
						setResult(RESULT_OK, intet);
						finish();
					} else {
						//修改宠物信息
						AddPetActivity.gotoActivity(MyPetsActivity.this,  petsList.get(position - 1));
					}
				}
			}});
		petListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
				// only pet rows (after the header) can be deleted
				if (arg2 >= 1 && arg2 <= petsList.size()) {
					dialog(arg2);
				}
				// Returning true consumes the long press, so no item click fires after it, even
				// outside the pet rows.
				return true;
			}
		});
	}

	/**
	 * The pet is deleted only if the positive button is pressed. The negative button just closes
	 * the dialog.
	 */
	protected void dialog(final int indexpet) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MyPetsActivity.this);
		builder.setMessage("是否确认删除此宠物？");
		builder.setTitle("宠信");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deletePet(indexpet);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	protected void deletePet(int indexpet) {
		MyUtils.showWaitDialog(this);
		deleteIndex=indexpet;
		JSONObject jsObj = new JSONObject();
		try {
			// indexpet is a list position, so subtracting 1 gives the petsList index. For example,
			// position 1 is petsList.get(0).
			jsObj.put("petid", petsList.get(indexpet - 1).getPetid());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/dog/delete");

	}
	

	void initLisiView() {
		// listview footer and header views
		petListView.setVisibility(View.GONE);
		// The footer and the header are built and added only once, even if this method runs again.
		if (petListView.getFooterViewsCount() < 1) {
			LinearLayout layout = new LinearLayout(this);
			layout.setGravity(Gravity.CENTER_VERTICAL);

			ImageView addView = new ImageView(this);
			addView.setImageResource(R.drawable.add_pet);
			TextView addPetTxtView = new TextView(this);
			addPetTxtView.setText(getResources().getString(R.string.add_pet));
			addPetTxtView.setTextColor(getResources().getColor(R.color.feed_gray));
			addPetTxtView.setTextSize(14);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			params.leftMargin = 30;
			layout.addView(addView);
			layout.addView(addPetTxtView, params);

			footerView.setBackgroundColor(getResources().getColor(R.color.white));
			footerView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params1.gravity = Gravity.CENTER;
			params1.topMargin = 45;
			params1.bottomMargin = 45;
			footerView.addView(layout, params1);

			// With the header at position 0 and the footer after the pets, pet rows sit at
			// positions 1 to petsList.size(). The click and long-press handlers rely on this
			// layout.
			petListView.addFooterView(footerView);

			headView = getLayoutInflater().inflate(R.layout.item_head_pet, null);

			if (petListView.getHeaderViewsCount() < 1) {
				petListView.addHeaderView(headView);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The title bar is set up on every resume, not only on create.
		back.setVisibility(View.VISIBLE);
		findViewById(R.id.header_left).setVisibility(View.VISIBLE);
		TextView title = (TextView) findViewById(R.id.header_title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.my_pet);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(R.string.add);
	}

	@Override
	protected void onDestroy() {
	
		Utils.unRegisterUIHandler(this);

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == toaddView || v == rightTextView) {
			startActivity(new Intent(this, AddPetActivity.class));
		}
	}

	@Override
	public void onRefresh(Object obj) {
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			if (msg.what == 30002) {// /添加宠物成功的
				// 刷新宠物列表
				refreshUI();
			} else if (msg.what == 30000) {
				//更新宠物
				AddPetActivity.getInstace().hideDia();
				AddPetActivity.getInstace().finish();
				refreshUI();
			} else {
				switch (msg.what) {
				case 0:
					Bundle bundleTemp = (Bundle) ((Message) obj).obj;
					handleReturnObj(bundleTemp);
					break;
				}
			}
		}
	}

	void getNetList() {
		FetchPetsReq req = new FetchPetsReq();
		req.setPage(1);
		req.setSize(1000);
		// Asks for a single page of up to 1000 pets for the uid of the stored profile.
		req.setUid((int) DataManager.getInstance().getProfile().getUid());
		MainAction.getInstance().getPetList(req);
	}

	private void refreshUI() {
		petsList.clear();
		// Reloads the stored pets and rebuilds petsList from scratch instead of merging. A null
		// result leaves the list empty.
		DataManager.getInstance().loadPetList();
		List<PetInfo> tempList = DataManager.getInstance().getPets();
		if (tempList != null) {
			petsList.addAll(tempList);
		}
		// An empty list hides the ListView and shows no_pet_layout. The adapter is only notified
		// when there are pets to show.
		if (petsList != null && petsList.size() > 0) {
			findViewById(R.id.no_pet_layout).setVisibility(View.GONE);
			petListView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}else{
			petListView.setVisibility(View.GONE);
			findViewById(R.id.no_pet_layout).setVisibility(View.VISIBLE);
		}
	}
	
	void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");

		if (apiName.equals("/dog/delete")) {
			// The reply content is not read. The row is removed at deleteIndex minus one, and the
			// shortened list is saved back through DataManager.
			petsList.remove(deleteIndex - 1);
			DataManager.getInstance().savePetList(petsList);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Opens the list with "fromWh" set to 1, which is pick mode. The chosen pet comes back to
	 * onActivityResult with request code 540.
	 */
	public static void gotoActivity(Activity con,int fromWh) {
		Intent intent = new Intent(con,MyPetsActivity.class);
		intent.putExtra("fromWh",1);
		con.startActivityForResult(intent, 540);
	}
}
