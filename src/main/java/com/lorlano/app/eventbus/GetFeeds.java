/*
 * Event that carries a user id and the start index for fetching feeds; the constructor always sets
 * both.
 */
package com.lorlano.app.eventbus;

public class GetFeeds {
	public int uid;
	public int startIndex = 0;
	public GetFeeds(int startIndex,int uid) {
		this.uid = uid;
		this.startIndex = startIndex;
	}

}
