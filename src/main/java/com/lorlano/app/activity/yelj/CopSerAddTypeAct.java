/*
 * Shows the detail entries of one shop service passed in under the extra "shopser", and lets the
 * user open an entry, add a new one, or long-press to delete one through the server. The activity
 * registers itself as a UI handler, and results come back through onRefresh: what 0 carries a
 * server reply Bundle, and what 10016 carries a detail created or edited elsewhere. Deletion is
 * split across calls: deletePet records the row in deleteIndex and posts the request, and the
 * reply handler then removes that row from detailList, which the adapter shares.
 */
package com.lorlano.app.activity.yelj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.R;
import com.lorlano.app.activity.CompaServiceDet;
import com.lorlano.app.adapter.ServTypeSeAdapter;
import com.lorlano.app.data.ShopServSellData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.noscrollview.NoScrollListView;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CopSerAddTypeAct extends Activity implements OnUIRefresh {
	@InjectView(R.id.backBtn)
	ImageView backBtn;
	@InjectView(R.id.service_name)
	TextView serviceName;
	@InjectView(R.id.listview)
	NoScrollListView listview;
	@InjectView(R.id.add_rl)
	RelativeLayout addRl;

	ShopServSellData shopServSellData;
	ServTypeSeAdapter servTypeSeAdapter;
	List<ShopServSellData.ShopServSellDataDetail> detailList;
	/**
	 * Position of the row whose delete request is pending; it is read back when the
	 * "/service/delete" reply arrives.
	 */
	int deleteIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_copseradd);
		ButterKnife.inject(this);
		shopServSellData = (ShopServSellData) getIntent().getSerializableExtra(
				"shopser");
		initView();
		// A service without details gets an empty list, so the adapter and later adds always have
		// a list to work on.
		if (null != shopServSellData.getDetail()) {
			detailList = shopServSellData.getDetail();
		} else {
			detailList = new ArrayList<ShopServSellData.ShopServSellDataDetail>();
		}
		servTypeSeAdapter = new ServTypeSeAdapter(getApplicationContext(),
				detailList);
		listview.setAdapter(servTypeSeAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Opens the tapped entry with mode 1 and the service pid; the add row uses mode 0
				// instead.
				CompaServiceDet.gotoActivity(CopSerAddTypeAct.this,
						detailList.get(arg2), 1, shopServSellData.getPid());
			}
		});
		// Registration is what lets onRefresh receive replies and added entries; onDestroy undoes
		// it.
		Utils.registerUIHandler(this);

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				dialog(arg2);
				// Returning true consumes the long press so the normal item click does not also
				// fire.
				return true;
			}
		});
	}

	protected void dialog(final int indexpet) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确认删除此服务？");
        builder.setTitle("Petora");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        // Only the confirm button starts the delete; cancel just closes the
                        // dialog.
                        deletePet(indexpet);
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
	protected void deletePet(int indexpet) {
		MyUtils.showWaitDialog(this);
		deleteIndex = indexpet;
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("serversellid", detailList.get(indexpet).getSid());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null, "/service/delete");
	}

	void handleReturnObj(Bundle bundleTemp) {

		String apiName = bundleTemp.getString("apiName");

		String apiResult = bundleTemp.getString("apiContent");
		// The row is removed only when the server reply for this API arrives, so the list changes
		// after the request completes, not when it is sent.
		if (apiName.equals("/service/delete")) {
			detailList.remove(deleteIndex);
			servTypeSeAdapter.notifyDataSetChanged();
		}

	}

	public void onRefresh(Object obj) {
		if (null != obj && obj instanceof Message) {
			Message msg = (Message) obj;
			int what = msg.what;
			if (msg.what == 0) {
				handleReturnObj((Bundle) ((Message) obj).obj);
			} else if (what == 10016
					&& msg.obj instanceof ShopServSellData.ShopServSellDataDetail) {
				ShopServSellData.ShopServSellDataDetail detailTemp = (ShopServSellData.ShopServSellDataDetail) msg.obj;
				// 如果列表中已经存在，先删除再添加
				for (int i = 0; i < detailList.size(); i++) {
					// Entries are matched by sid; a match is replaced by removing it and appending
					// the new one, so an edited entry moves to the end of the list, and the method
					// returns after the first match.
					if (detailList.get(i).getSid() == detailTemp.getSid()) {
						detailList.remove(i);
						detailList.add(detailTemp);
						servTypeSeAdapter.notifyDataSetChanged();
						return;
					}
				}
				// 新的添加
				detailList.add(detailTemp);
				servTypeSeAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}

	private void initView() {
		serviceName.setText(shopServSellData.getPtitle());
	}

	public static void gotoActivity(Activity con,
			ShopServSellData shopServSellData) {
		Intent intent = new Intent(con, CopSerAddTypeAct.class);
		intent.putExtra("shopser", shopServSellData);
		con.startActivity(intent);
	}

	public static void gotoActivity(Activity con,
			List<ShopServSellData.ShopServSellDataDetail> detail) {
		Intent intent = new Intent(con, CopSerAddTypeAct.class);
		intent.putExtra("detail", (Serializable) detail);
		con.startActivity(intent);
	}

	@OnClick({ R.id.backBtn, R.id.add_rl })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.add_rl:
			// Adding opens the editor with the service title, mode 0 and pid; the new entry comes
			// back through onRefresh with what 10016.
			CopSerAddDet.gotoActivity(this, shopServSellData.getPtitle(), 0,
					shopServSellData.getPid());
			break;
		default:
			break;
		}
	}
}
