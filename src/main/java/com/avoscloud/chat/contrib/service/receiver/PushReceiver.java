/*
 * Turns push broadcasts into UI messages. For action 10001 the byte payload is decoded as UTF-8
 * JSON, and its "type" picks a branch. That branch deserializes the "data" object, or the whole
 * payload, with Gson and posts it through ChatService.sendUIMessage under a numeric code, after
 * calling ChatService.init with the received context. IM messages go through DistrubeTask instead,
 * which records the latest message id, saves the message and then notifies the UI off the main
 * thread. Any parse or conversion failure is caught and printed, so a bad payload sends nothing.
 */
package com.avoscloud.chat.contrib.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.avoscloud.chat.contrib.base.Consts;
import com.avoscloud.chat.contrib.entity.AtUseIMData;
import com.avoscloud.chat.contrib.entity.DeliveryOrderData;
import com.avoscloud.chat.contrib.entity.IMBean;
import com.avoscloud.chat.contrib.entity.MedOrderData;
import com.avoscloud.chat.contrib.entity.MedicalGoPayData;
import com.avoscloud.chat.contrib.entity.MyZanMsgData;
import com.avoscloud.chat.contrib.entity.TransMsgData;
import com.avoscloud.chat.contrib.service.ChatService;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
	private static final String TAG = "PushReceiver";
	/**
	 * Code used for both feed comment and like notifications; the other branches pass the literal
	 * codes 0 and 2 to 7 at each call.
	 */
	public final int FLAG_MSG = 1;
	/**
	 * Set on every onReceive before any DistrubeTask starts, because the task reads it from its
	 * background thread to open preferences.
	 */
	Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		mContext = context;
		Log.d("PushReceiver",
				"333 onReceive() action=" + bundle.getInt("action"));
		// A missing "action" extra reads as 0 and matches no case, so the broadcast is ignored.
		switch (bundle.getInt("action")) {
		case 10001:

			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				try {
					String data = new String(payload, "utf-8");
					Log.d("PushReceiver", "Got Payload22:" + data);
					JSONObject jsonObj = new JSONObject(data);
					// A payload without "type" leaves the try block without sending anything.
					if (jsonObj != null && jsonObj.has("type")) {
						String type = jsonObj.getString("type");
						// Only system_message reads "time"; a payload without it reads "".
						String time =jsonObj.optString("time");
						Log.i(TAG, "onReceive: type " + type);
						if ("feedComment".equals(type)) {// 评论推送过来的
							if (jsonObj.has("data")) {
								JSONObject msgJson = jsonObj
										.getJSONObject("data");
								String msgStr = msgJson.toString();
								Log.d("PushReceiver", "Got Payload:" + msgStr);

								MyZanMsgData imBean = new Gson().fromJson(
										msgStr, MyZanMsgData.class);
								// Type 0 marks a comment and 1, set in the feedZan branch, marks a
								// like; otherwise the two branches are identical.
								imBean.setType(0);
								ChatService.init(context);
								ChatService.sendUIMessage(FLAG_MSG, imBean);
							}
						} else if ("feedZan".equals(type)) {// 点赞
							if (jsonObj.has("data")) {
								JSONObject msgJson = jsonObj
										.getJSONObject("data");
								String msgStr = msgJson.toString();
								Log.d("PushReceiver", "Got Payload:" + msgStr);

								MyZanMsgData imBean = new Gson().fromJson(
										msgStr, MyZanMsgData.class);
								imBean.setType(1);
								ChatService.init(context);
								ChatService.sendUIMessage(FLAG_MSG, imBean);
							}
						}

						else if ("trans".equals(type)) {
							JSONObject msgJson = jsonObj.getJSONObject("data");
							String msgStr = msgJson.toString();
							Log.d("PushReceiver", "Got Payload:" + msgStr);

							TransMsgData imBean = new Gson().fromJson(msgStr,
									TransMsgData.class);
							ChatService.init(context);
							ChatService.sendUIMessage(3, imBean);

						} else if ("IM".equals(type)) {
							if (jsonObj.has("data")) {
								JSONObject msgJson = jsonObj
										.getJSONObject("data");
								String msgStr = msgJson.toString();
								Log.d("PushReceiver", "Got Payload IM:"
										+ msgStr);

								IMBean imBean = new Gson().fromJson(msgStr,
										IMBean.class);
								imBean.setSend(false);
								Log.i(TAG, "\u6d88\u606f\u4fe1\u606f "
										+ imBean.getProduct());
								ChatService.init(context);

								// Storing and notifying happen inside the task, so onReceive
								// returns before the message is saved.
								new DistrubeTask().execute(imBean);
							}
						} else if ("order".equals(type)) {
							if (jsonObj.has("data")) {
								JSONObject msgJson = jsonObj
										.getJSONObject("data");
								String msgStr = msgJson.toString();
								Log.d("PushReceiver", "Got Payload:" + msgStr);

								MedOrderData imBean = new Gson().fromJson(
										msgStr, MedOrderData.class);
								
								ChatService.init(context);
								ChatService.sendUIMessage(2, imBean);
							}
						}else if ("MedPay".equals(type)) {
							if (jsonObj.has("data")) {
								// Gson parses the whole payload string, including "type" and
								// "data", rather than the inner "data" object the other branches
								// use.
								String msgStr = data;
								Log.d("PushReceiver", "MedPay msg:" + msgStr);
					
								MedicalGoPayData imBean = new Gson().fromJson(
										msgStr, MedicalGoPayData.class);
								ChatService.init(context);
								ChatService.sendUIMessage(7, imBean);
							}
						}
						else if("BuyState".equals(type))  
						{//Gson
							if (jsonObj.has("data")) {
								JSONObject msgJson = jsonObj
										.getJSONObject("data");
								String msgStr = msgJson.toString();
								Log.d("PushReceiver", "Got Payload:" + msgStr);

								DeliveryOrderData imBean = new Gson().fromJson(
										msgStr, DeliveryOrderData.class);
								ChatService.init(context);
								ChatService.sendUIMessage(4, imBean);
							}
						}
						else if ("atUser".equals(type)) {
							if (jsonObj.has("data")) {
								JSONObject msgJson = jsonObj
										.getJSONObject("data");
								String msgStr = msgJson.toString();
								Log.d("PushReceiver", "Got Payload:" + msgStr);
								AtUseIMData imBean = new Gson().fromJson(
										msgStr, AtUseIMData.class);
								ChatService.init(context);
								ChatService.sendUIMessage(5, imBean);
							}

						}else if("system_message".equals(type)){
							// With no "time", code 6 is sent with the literal string "null"; with
							// a time and "data", it is handled exactly like MedPay, code 7 built
							// from the whole payload.
							if(time.isEmpty()){
							ChatService.init(context);
							ChatService.sendUIMessage(6, "null");
							}else if (jsonObj.has("data")) {
								String msgStr = data;
								Log.d("PushReceiver", "MedPay msg:" + msgStr);
					
								MedicalGoPayData imBean = new Gson().fromJson(
										msgStr, MedicalGoPayData.class);
								ChatService.init(context);
								ChatService.sendUIMessage(7, imBean);
							}
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 10002:
			bundle.getString("clientid");
			break;
		}
	}

	/**
	 * 保存最新消息id并通知界面刷新
	 */
	class DistrubeTask extends AsyncTask<IMBean, Void, Void> {
		@Override
		protected Void doInBackground(IMBean... params) {
			// Only the first bean is read; the single execute call above always passes exactly
			// one.
			IMBean imBean = params[0];

			SharedPreferences sp = mContext.getSharedPreferences(Consts.MSGID,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();// 获取编辑器
			// One entry is kept per touid, so a newer message overwrites the older id: touid 42
			// with mid 7 stores key "42" with value "7".
			String key = imBean.getTouid() + "";
			String value = imBean.getMid() + "";
			Log.d("dd", "new msgid:" + value + "," + key);
			editor.putString(key, value);
			// commit blocks until written, which doInBackground keeps off the main thread, and it
			// ensures the id is stored before the message is saved and the UI notified.
			editor.commit();// 提交修改
			ChatService.saveTextMsg(imBean);
			// Code 0 carries the sender's uid as a string rather than the bean itself.
			ChatService.sendUIMessage(0, imBean.getUser().getUid() + "");

			return null;
		}

	}

}
