/*
 * Shows a list of addresses, each row giving a name, a telephone and a street address, and listens
 * for server replies from the moment it is built. getView inflates a row layout once and keeps its
 * three text views in a ViewHolder set as the row's tag, so a recycled row skips the lookups.
 * Reply messages reach onRefresh, which passes a what==0 payload on to handleReturnObj, where a
 * "delete" reply can remove a row and redraw the list. The list given to the constructor is kept
 * by reference, so a removal here also changes the caller's list.
 */
package com.lorlano.app.adapter.yelj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AddressExemptiontAdapter extends BaseAdapter implements
		OnUIRefresh {
	private LayoutInflater inflater;

	private List<AddressDto> datasList;
	BitmapUtils bitmapUtils;
	int deleteIndex = -1;
	int mUid;
	Activity activity;

	public AddressExemptiontAdapter(LayoutInflater layoutInflater,
			List<AddressDto> datas, Activity activity) {
		inflater = layoutInflater;
		datasList = datas;
		bitmapUtils = new BitmapUtils(layoutInflater.getContext());
		this.activity = activity;
		// Registering in the constructor is what makes onRefresh receive reply messages dispatched
		// through Utils.
		Utils.registerUIHandler(this);
	}

	public int getCount() {
		return datasList.size();
	}

	public Object getItem(int position) {
		return datasList.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so ids of later rows shift down by one after a removal.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_address_exemption_det,
					null);
			holder = new ViewHolder();
			holder.dz_name = (TextView) convertView.findViewById(R.id.dz_name);
			holder.dz_tab = (TextView) convertView.findViewById(R.id.dz_tab);
			holder.dz_site = (TextView) convertView.findViewById(R.id.dz_site);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.dz_name.setText(datasList.get(position).getName());
		// Appending "" turns the telephone value into a String before it is shown.
		holder.dz_tab.setText(datasList.get(position).getTelephone() + "");
		holder.dz_site.setText(datasList.get(position).getAddress());

		return convertView;
	}

	static class ViewHolder {
		TextView dz_name, dz_tab, dz_site;
	}

	@SuppressLint("SimpleDateFormat")
	String getTime(String tempTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// tempTime must be a decimal count of epoch milliseconds, or Long.valueOf throws
		// NumberFormatException.
		long timeTemp = Long.valueOf(tempTime);
		return format.format(new Date(timeTemp));
	}

	/**
	 * A "delete" reply removes the row at deleteIndex only while a delete is pending for a row that
	 * still exists; nothing in this class sets deleteIndex, so replies from other screens are ignored.
	 */
	void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		bundleTemp.getString("apiContent");
		if (apiName.equals("delete") && deleteIndex >= 0
				&& deleteIndex < datasList.size()) {
			datasList.remove(deleteIndex);
			deleteIndex = -1;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 继承自接口的刷新函数，使用消息机制刷新UI
	 */
	@Override
	public void onRefresh(Object obj) {

		if (obj != null && obj instanceof Message) {
			// Only what==0 is handled; any other message code is ignored.
			switch (((Message) obj).what) {
			case 0:// 有返回数据
				// 处理返回的数据
				handleReturnObj((Bundle) ((Message) obj).obj);
				break;
			}

		}
	}
}
