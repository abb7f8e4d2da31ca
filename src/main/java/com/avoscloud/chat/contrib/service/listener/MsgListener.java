package com.avoscloud.chat.contrib.service.listener;

/**
 * 消息到来时的处理接口
 * 
 */
public interface MsgListener {
	/**
	 * @param userId
	 *            用户id
	 * @return 是否消耗了这个事件，如果true将不会继续传递事件给其它监听器
	 */
	public boolean onMessageUpdate(String userId);
}
