package com.avoscloud.chat.contrib.service.receiver;

import android.os.Message;

/**
 * 刷新msg 接口
 * 
 */
public interface OnMsgRefresh {
	/**
	 * 刷新消息
	 * 
	 * @return 返回true，阻止后面的刷新继续 false ，不阻止后面的刷新
	 */
	public boolean onMsgRefresh(Message msg);

}
