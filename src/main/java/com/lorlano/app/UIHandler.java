/*
 * Forwards every message it handles to all registered OnUIRefresh listeners, passing the Message
 * itself as the onRefresh argument.
 */
package com.lorlano.app;

import android.os.Handler;
import android.os.Message;

import com.lorlano.app.infc.OnUIRefresh;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UIHandler extends Handler {

	private ConcurrentLinkedQueue<OnUIRefresh> listeners = new ConcurrentLinkedQueue<OnUIRefresh>();

	public void register(OnUIRefresh listener) {
		// Checking before adding keeps each listener in the queue at most once, so registering
		// twice still gives one callback per message.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegister(OnUIRefresh listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// The concurrent queue's iterator does not throw if listeners register or unregister
		// during dispatch.
		Iterator<OnUIRefresh> iter = listeners.iterator();

		while(iter.hasNext()){
			iter.next().onRefresh(msg);
		}
	}
}
