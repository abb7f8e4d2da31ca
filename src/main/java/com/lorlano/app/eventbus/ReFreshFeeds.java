/*
 * Event that carries a user id, an Activity and a start index for reloading feeds. The
 * two-argument constructor leaves startIndex at its default of 1, while the three-argument
 * constructor sets it.
 */
package com.lorlano.app.eventbus;

import android.app.Activity;

public class ReFreshFeeds {

	 int startIndex = 1;
	 int uid;
	 Activity activity;
	 
	 public int getStartIndex() {
		return startIndex;
	 }
	 public ReFreshFeeds(int startIndex,int uid,Activity activity) {
		this.uid = uid;
		this.activity = activity;
		this.startIndex = startIndex;
	}
	 public ReFreshFeeds(int uid,Activity activity) {
			this.uid = uid;
			this.activity = activity;
		}
	public Activity getActivity() {
		return activity;
	}
	public int getUid() {
		return uid;
	}
}
