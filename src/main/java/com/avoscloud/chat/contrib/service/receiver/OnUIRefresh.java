package com.avoscloud.chat.contrib.service.receiver;

/**
 * 刷新UI 接口
 * 
 */
public interface OnUIRefresh {
	/**
	 * 刷新
	 */
	public void onRefresh(Object msg);

}
