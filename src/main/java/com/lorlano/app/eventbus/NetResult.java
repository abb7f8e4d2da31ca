/*
 * Event that carries a network reply: the API path, the raw result text and the object that made
 * the request, which subscribers compare against themselves.
 */
package com.lorlano.app.eventbus;

public class NetResult {

	public String apiString;
	
	public String resultString;
	
	public Object obj;
	public NetResult(String apiString,String resultString,  Object obj) {
		this.apiString = apiString;
		this.resultString = resultString;
		this.obj = obj;
	}
}
