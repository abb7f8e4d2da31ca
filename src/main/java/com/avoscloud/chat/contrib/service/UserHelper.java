package com.avoscloud.chat.contrib.service;

/**
 * 用户帮助类，如头像、用户名的显示
 * 
 */
public interface UserHelper {
	/**
	 * 通过用户id获取显示用户名字
	 * 
	 * @param userId
	 *            用户id
	 */
	public String getDisplayName(String userId);

	/**
	 * 通过用户id获取显示头像url
	 * 
	 * @param userId
	 *            用户id
	 */
	public String getDisplayAvatarUrl(String userId);
}
