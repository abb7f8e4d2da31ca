/*
 * Shows the status of one medical order, built from the MedOrderData that gotoActivity puts in the
 * launching Intent under "MedOrderData". initView reads that extra, fills the text fields and sets
 * the progress icons through showPicView. onResume shows the cancel button only while the stored
 * state is 0 or below. Cancelling posts the order id to "/order/" with api "cancel", and the reply
 * arrives in onRefresh. While the activity is alive it is in MsgDistrHandle.listeners, and a
 * what-2 message for the same order id replaces the extra and redraws the screen.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avoscloud.chat.contrib.entity.MedOrderData;
import com.avoscloud.chat.contrib.service.receiver.MsgDistrHandle;
import com.avoscloud.chat.contrib.service.receiver.OnMsgRefresh;
import com.avoscloud.chat.contrib.util.T;
import com.lorlano.app.R;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends Activity implements OnUIRefresh,
		OnMsgRefresh {
	private TextView headerRight;
	private View orderStatusProgressView;
	MedOrderData medOrderData;
	/**
	 * Copy of the order state taken in initView; onResume reads it to decide whether cancelling is
	 * offered.
	 */
	private int status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		headerRight = (TextView) findViewById(R.id.header_right);
		this.orderStatusProgressView=findViewById(R.id.order_status_progress);
		findViewById(R.id.header_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		headerRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// only unprocessed orders can be cancelled
				if (medOrderData.getState() == 0)
					handleCanOrder();
				else
					T.showShort(getApplicationContext(), "对不起，你现在不能取消预约");

			}
		});
		// initView must run before onResume and before any click, because both read medOrderData
		// and status, which it fills.
		this.initView();

		// Adds this activity to a static list; onDestroy removes it, or the list would keep a
		// destroyed activity and keep calling onMsgRefresh on it.
		MsgDistrHandle.listeners.add(this);
	}

	protected void handleCanOrder() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("orderid", medOrderData.getOrderid());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Registering before the post lets the server reply reach onRefresh, which unregisters
		// again so one request gets one callback.
		Utils.registerUIHandler(this);
		MyUtils.showWaitDialog(this);
		MyUtils.postToServer(this, jsObj, null, "/order/", "cancel");
	}

	/**
	 * Maps states 0 to 4 onto the five progress icons. States 0 and 3 give the same all-gray set,
	 * and any other value leaves the icons as they were. Only state 2 makes doc_rl visible, and
	 * nothing here hides it again.
	 */
	void showPicView(int typeState) {
		ImageView imageViewFir = (ImageView) this.findViewById(R.id.appointment);
		ImageView imageViewLeft = (ImageView) this
				.findViewById(R.id.progress_left);
		ImageView imageViewSec = (ImageView) this
				.findViewById(R.id.visit_service);
		ImageView imageViewRigth = (ImageView) this
				.findViewById(R.id.progress_right);
		ImageView imageViewThird = (ImageView) this
				.findViewById(R.id.service_finish);
		switch (typeState) {
		case 0: { // 未处理
			imageViewFir.setImageResource(R.drawable.apo_sta);
			imageViewLeft.setImageResource(R.drawable.progress_gray);
			imageViewSec.setImageResource(R.drawable.visit_service);
			imageViewRigth.setImageResource(R.drawable.progress_gray);
			imageViewThird.setImageResource(R.drawable.service_finish);
			break;
		}
		case 1: { // 接单
			imageViewFir.setImageResource(R.drawable.appointmented);
			imageViewLeft.setImageResource(R.drawable.progress_red_gray);
			imageViewSec.setImageResource(R.drawable.visit_service);
			imageViewRigth.setImageResource(R.drawable.progress_gray);
			imageViewThird.setImageResource(R.drawable.service_finish);
			break;
		}
		case 2: { // 服务中
			imageViewFir.setImageResource(R.drawable.appointmented);
			imageViewLeft.setImageResource(R.drawable.progress_red);
			imageViewSec.setImageResource(R.drawable.visit_serviced);
			imageViewRigth.setImageResource(R.drawable.progress_red_gray);
			this.findViewById(R.id.doc_rl).setVisibility(View.VISIBLE);
			imageViewThird.setImageResource(R.drawable.service_finish);
			break;
		}
		case 3: { // 取消
			imageViewFir.setImageResource(R.drawable.apo_sta);
			imageViewLeft.setImageResource(R.drawable.progress_gray);
			imageViewSec.setImageResource(R.drawable.visit_service);
			imageViewRigth.setImageResource(R.drawable.progress_gray);
			imageViewThird.setImageResource(R.drawable.service_finish);
			break;
		}
		case 4: { // 服务完成
			imageViewFir.setImageResource(R.drawable.appointmented);
			imageViewLeft.setImageResource(R.drawable.progress_red);
			imageViewSec.setImageResource(R.drawable.visit_serviced);
			imageViewRigth.setImageResource(R.drawable.progress_red);
			imageViewThird.setImageResource(R.drawable.service_finished);
			break;
		}
		}
	}

	@Override
	protected void onDestroy() {
		MsgDistrHandle.listeners.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would still return the old Intent and initView would redraw
		// the previous order; onResume runs afterwards and recomputes the button from the new
		// status.
		this.setIntent(intent);
		initView();
	}

	private void initView() {
		medOrderData = (MedOrderData) this.getIntent().getSerializableExtra(
				"MedOrderData");
		TextView tyTextView = (TextView) this.findViewById(R.id.type_tv);
		TextView order_seq = (TextView) this.findViewById(R.id.order_seq);
		TextView service_address = (TextView) this
				.findViewById(R.id.service_address);
		TextView doc_jobTv = (TextView) this.findViewById(R.id.doc_job);
		TextView doc_nameTv = (TextView) this.findViewById(R.id.doc_name);
		TextView doc_telTv = (TextView) this.findViewById(R.id.doc_tel);

		String typeTemp = "";
		// If the state is outside 0 to 4, the switch matches nothing and the type label is set to
		// an empty string.
		status=medOrderData.getState();
		switch (medOrderData.getState()) {
		case 0: {
			typeTemp = "未处理";
			break;
		}
		case 1: {
			typeTemp = "接单";
			break;
		}
		case 2: {
			typeTemp = "服务中";
			doc_jobTv.setText(medOrderData.getDoctor().getJob());
			doc_nameTv.setText(medOrderData.getDoctor().getName());
			doc_telTv.setText(medOrderData.getDoctor().getTelephone());
			doc_telTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The telephone is read at click time, so a later refresh through onMsgRefresh
					// changes the number that is dialled.
					if (medOrderData.getDoctor().getTelephone() != null) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + medOrderData.getDoctor().getTelephone()));
						OrderActivity.this.startActivity(intent);
					}
				}

			});
			break;
		}
		case 3: {
			typeTemp = "已取消";
			break;
		}
		case 4: {
			typeTemp = "服务完成";
			break;
		}
		}
		tyTextView.setText(typeTemp);
		order_seq.setText(medOrderData.getOrderid());
		service_address.setText(medOrderData.getAddress().getAddress());
		showPicView(medOrderData.getState());
	}

	@Override
	protected void onResume() {
		super.onResume();
		TextView titleView = (TextView) findViewById(R.id.header_title);
		titleView.setText(R.string.order_status_title);
		titleView.setVisibility(View.VISIBLE);
		// For example, status 1 hides the cancel button and returns. Status 0 shows both the
		// progress view and the cancel text. The progress view is never hidden here, only shown.
		if(status>0){
			headerRight.setVisibility(View.GONE);
			return;
		}
		this.orderStatusProgressView.setVisibility(View.VISIBLE);
		headerRight.setVisibility(View.VISIBLE);
		headerRight.setText(R.string.order_cancel);
	}

	private void postServer() {
	
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("orderid", "test");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Utils.registerUIHandler(this);
		MyUtils.showWaitDialog(this);
		MyUtils.postToServer(this, jsObj, null, "/order/", "check");
	}

	@Override
	public void onRefresh(Object obj) { // 刷新回调函数
		// Unregisters before checking the message, so the handler is released even when the
		// message is not a Message or the request failed.
		Utils.unRegisterUIHandler(this);
		if (obj != null && obj instanceof Message) {
			switch (((Message) obj).what) {
			// Only what 0 is handled; every other value counts as a failure and does nothing, so
			// no toast is shown.
			case 0:// 表示请求成功
				handleReturnObj((Bundle) ((Message) obj).obj);
				break;
			default:// 表示请求失败
				break;
			}
		}
	}

	/**
	 * Reads the api name and content from the reply Bundle. Only a "cancel" reply is acted on: it
	 * shows a toast and starts MainActivity, and this screen stays on the back stack.
	 */
	void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		String str = bundleTemp.getString("apiContent");

		if (apiName.equals("cancel")) {
			T.showShort(getApplicationContext(), "取消成功");
			startActivity(new Intent(this, MainActivity.class));
		}
	}

	/**
	 * The order travels as a Serializable extra; initView reads it back with getSerializableExtra
	 * under the same key.
	 */
	public static void gotoActivity(Activity con, MedOrderData medOrderData) {
		Intent intent = new Intent(con, OrderActivity.class);
		intent.putExtra("MedOrderData", medOrderData);
		con.startActivity(intent);
	}

	@Override
	public boolean onMsgRefresh(Message obj) {
		switch (obj.what) {
		case 2:
			if (obj.obj instanceof MedOrderData
					&& String.valueOf(medOrderData.getOrderid()).equals(
							String.valueOf(((MedOrderData) obj.obj).getOrderid()))) {
				// Replacing the extra before calling initView matters because initView reads the
				// order only from the Intent.
				getIntent().putExtra("MedOrderData", (MedOrderData)obj.obj);
				initView();
			}
			break;

		default:
			break;
		}
		return false;
	}

}
