/*
 * Contract for opening the detail page of a given user from an activity.
 */
package com.avoscloud.chat.contrib.service;

import android.app.Activity;

import com.avoscloud.chat.contrib.entity.User;

/**
 * 跳转到用户个人详情页面接口
 * 
 */
public interface UserDetailIF {
	public void gotoPerDetail(Activity context, User user);
}
