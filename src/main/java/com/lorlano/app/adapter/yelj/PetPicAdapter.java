/*
 * Supplies one round pet avatar per PetInfo to a list or grid, inflating item_pet_pic rows and
 * reusing them through a ViewHolder kept in each row's tag. Images are loaded by the xUtils image
 * loader. The backing list can be swapped with setPetInfoList, after which the caller must call
 * notifyDataSetChanged for views to refresh.
 */
package com.lorlano.app.adapter.yelj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlano.app.R;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.widgetnew.RoundViewImage;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PetPicAdapter extends BaseAdapter {

	private Context context;
	BitmapUtils bitmapUtils;
	private List<PetInfo> petInfoList;
	private LayoutInflater inflater;

	public PetPicAdapter(Context context, List<PetInfo> petInfoList) {
		this.context = context;
		this.petInfoList = petInfoList;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	/**
	 * Replaces the list reference only, without notifying observers; a null list makes getCount
	 * report 0.
	 */
	public void setPetInfoList(List<PetInfo> petInfoList) {
		this.petInfoList = petInfoList;
	}

	@Override
	public int getCount() {
		return petInfoList == null ? 0 : petInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside 0..getCount()-1, and any position on a null list, return null instead
		// of throwing.
		return position < 0 || position >= getCount() ? null : petInfoList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PetInfo petInfo = (PetInfo) getItem(position);
		if (petInfo == null) {
			return null;
		}
		ViewHolder holder;
		// A fresh row inflates the layout once and caches the avatar view on its tag, so recycled
		// rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pet_pic, null, false);
			holder = new ViewHolder();
			holder.avatarView = (RoundViewImage) convertView
					.findViewById(R.id.roundview_pet);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null avatar leaves whatever image a recycled row last showed; the value noava selects
		// the bundled feed_avatar drawable.
		if (petInfo.getAvatar() != null) {
			if (petInfo.getAvatar().equals("noava")) {
				holder.avatarView.setImageResource(R.drawable.feed_avatar);
			} else {
				String tempHead = petInfo.getAvatar();
				// The default avatar is set first so a recycled row does not keep the previous
				// pet's picture while the new one loads.
				holder.avatarView.setImageResource(R.drawable.avatar);
				// Paths containing storage load without the memory cache; any other value gets the
				// !avatar134 suffix and falls back to the avatar drawable if loading fails.
				if (tempHead.contains("storage")) {
					// local file: load without the memory cache
					ImageOptions imageOptions = new ImageOptions.Builder()
							.setUseMemCache(false).build();
					x.image().bind(holder.avatarView, tempHead, imageOptions);
				} else {
					ImageOptions imageOptions = new ImageOptions.Builder()
							.setFailureDrawableId(R.drawable.avatar).build();
					tempHead = tempHead + "!avatar134";
					x.image().bind(holder.avatarView, tempHead, imageOptions);
				}
			}
		}
		// The view id is set to the position, so it changes each time a recycled view is rebound.
		convertView.setId(position);
		return convertView;

	}

	static class ViewHolder {
		ImageView avatarView;
	}
}
