/*
 * Passes a list of emotion page views straight to BasePagerAdapter and adds nothing of its own.
 */
package com.avoscloud.chat.contrib.adapter;

import android.view.View;

import java.util.List;

public class EmotionPagerAdapter extends BasePagerAdapter{
	public EmotionPagerAdapter(List<View> views){
		super(views);
	}
}
