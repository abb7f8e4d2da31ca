/*
 * Delivers each Handler message to a static listener list shared by all instances, newest
 * registration first; register ignores a listener already present.
 */
package com.avoscloud.chat.contrib.service.receiver;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class MsgDistrHandle extends Handler {
	public static ArrayList<OnMsgRefresh> listeners = new ArrayList<OnMsgRefresh>();

	public void register(OnMsgRefresh listener) {
		if (listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
	}

	public void unRegister(OnMsgRefresh listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// 页面消息事件分发
		for (int i = listeners.size() - 1; i >= 0; i--) {
			// A true return stops delivery, so with A registered before B, B sees the message
			// first and can keep it from A.
			if (listeners.get(i).onMsgRefresh(msg)) {
				return;
			}
		}
	}
}
