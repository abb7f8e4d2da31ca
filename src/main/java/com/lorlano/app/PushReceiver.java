/*
 * Handles push broadcasts according to their integer action. For action 10001 it decodes the byte
 * payload as UTF-8 JSON; when type is IM and a data object is present, it maps that object to an
 * IMBean, sets its send flag to false and saves it through DataManager. Action 10002 reads the
 * client id from the extras.
 */
package com.lorlano.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lorlano.app.bean.IMBean;
import com.lorlano.app.db.DataManager;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver
{

	private static final String TAG = "PushReceiver";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive() action=" + bundle.getInt("action"));

		switch (bundle.getInt("action"))
		{
		case 10001: //收到透传消息
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			if (payload != null)
			{
				try
				{
					// Any decoding or JSON failure is caught below and only printed, so a bad
					// payload is dropped without saving anything.
					String data = new String(payload, "utf-8");
					Log.d(TAG, "Got Payload:" + data);
					
					// The constructor either returns an object or throws, so a parse error ends up
					// in the generic catch.
					JSONObject jsonObj = new JSONObject(data);
					if(jsonObj!=null && jsonObj.has("type")){
						String type = jsonObj.getString("type");
						if("feedComment".equals(type)){
							
						}else if("feedZan".equals(type)){
							
						}else if("IM".equals(type)){
							if(jsonObj.has("data")){
								JSONObject msgJson = jsonObj.getJSONObject("data");
								String msgStr = msgJson.toString();
								Log.d(TAG, "Got Payload:" + msgStr);
								// The data object is turned back into a string and parsed with
								// Gson, which maps its fields onto IMBean by name.
								IMBean imBean = new Gson().fromJson(msgStr, IMBean.class);
								// The send flag is set to false for every pushed message before it
								// is stored.
								imBean.setSend(false);
								DataManager.getInstance().saveIMBean(imBean);
							}
						}
					}
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			break;

		case 10002:
			// 获取ClientID(CID)
			bundle.getString("clientid");
			break;

		default:
			break;
		}
	}

}
