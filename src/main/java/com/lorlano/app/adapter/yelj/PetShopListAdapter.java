/*
 * Renders a list of pet service shops from PetShopListData, reusing rows through a ViewHolder
 * stored in each row's tag. Each row shows a logo loaded by xUtils, the shop name, distance,
 * opening time and address. Rows at positions 0 and 1 also show a section header with a different
 * fixed text, so the caller's list order decides which entry sits under each header.
 */
package com.lorlano.app.adapter.yelj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.PetShopListData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PetShopListAdapter extends BaseAdapter {

	private Context context;
	private List<PetShopListData> petInfoList;
	private LayoutInflater inflater;
	/**
	 * Shared by all rows: petshop_ico is shown while a logo loads and again if loading fails.
	 */
	ImageOptions imageOptions;

	public PetShopListAdapter(Context context, List<PetShopListData> petInfoList) {
		this.context = context;
		this.petInfoList = petInfoList;
		inflater = LayoutInflater.from(context);
		imageOptions = new ImageOptions.Builder()
		.setFailureDrawableId(R.drawable.petshop_ico).setLoadingDrawableId(R.drawable.petshop_ico)
		.build();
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
		PetShopListData petInfo = (PetShopListData) getItem(position);
		if (petInfo == null) {
			return null;
		}
		ViewHolder holder;
		// A fresh row inflates item_pet_shop_list once and caches its header and content views on
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pet_shop_list, null,
					false);
			holder = new ViewHolder();

			holder.locRll = (RelativeLayout) convertView
					.findViewById(R.id.loc_rll);
			holder.locTv = (TextView) convertView.findViewById(R.id.loc_tv);

			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.avatar);
			holder.shopNameView = (TextView) convertView
					.findViewById(R.id.shop_name);
			holder.shopLocView = (TextView) convertView
					.findViewById(R.id.shop_loc);
			holder.shopTimeView = (TextView) convertView
					.findViewById(R.id.shop_time);
			holder.shopAddrView = (TextView) convertView
					.findViewById(R.id.shop_addr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// section headers above the first and second entries
		if (position == 0) {
			holder.locRll.setVisibility(View.VISIBLE);
			holder.locTv.setText("当前服务站");
		} else if (position == 1) {
			holder.locRll.setVisibility(View.VISIBLE);
			holder.locTv.setText("其它服务站");
		} else {
			// Every later row hides the header, which also clears one left visible when a recycled
			// view from position 0 or 1 is rebound.
			holder.locRll.setVisibility(View.GONE);
		}

		// With no logo the row shows the placeholder image.
		if (petInfo.getLogo() != null) {
			x.image().bind(holder.avatarView,
					petInfo.getLogo(), imageOptions);
		} else {
			holder.avatarView.setImageResource(R.drawable.petshop_ico);
		}
		holder.shopNameView.setText(petInfo.getName());
		// The distance is shown with a km unit appended, e.g. a distance of 1.5 is shown as 1.5km.
		holder.shopLocView.setText(petInfo.getDistance() + "km");
		// A null or empty opening time both fall back to a fixed placeholder text. The address
		// falls back only on null, so an empty address shows as blank.
		if (petInfo.getOpentime() != null && !petInfo.getOpentime().isEmpty()) {
			holder.shopTimeView.setText(petInfo.getOpentime() + "");
		} else {
			holder.shopTimeView.setText("暂无时间");
		}

		if (petInfo.getAddress() != null) {
			holder.shopAddrView.setText(petInfo.getAddress() + "");
		} else {
			holder.shopAddrView.setText("暂无地址");
		}

		return convertView;

	}

	static class ViewHolder {
		RelativeLayout locRll;
		TextView locTv;
		ImageView avatarView;
		TextView shopNameView;
		TextView shopLocView;
		TextView shopTimeView;
		TextView shopAddrView;
	}
}
