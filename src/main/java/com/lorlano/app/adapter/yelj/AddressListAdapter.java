/*
 * Shows the user's addresses with edit and delete buttons on each row, and removes a row once the
 * server answers a delete request. getView fills the name, telephone, a "province city area" line
 * and the street address, and binds both buttons to the row's position. A delete tap records that
 * position in deleteIndex, shows a wait dialog and posts the request. The reply comes back through
 * onRefresh into handleReturnObj, which removes that row and redraws. Only one delete is tracked
 * at a time, because a second tap overwrites deleteIndex.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.AddressEditorActivity;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListAdapter extends BaseAdapter implements OnUIRefresh {
	private LayoutInflater inflater;

	private List<AddressDto> datasList;
	BitmapUtils bitmapUtils;
	int deleteIndex = -1;
	int mUid;
	Activity activity;

	public AddressListAdapter(LayoutInflater layoutInflater,
			List<AddressDto> datas, Activity activity) {
		inflater = layoutInflater;
		datasList = datas;
		bitmapUtils = new BitmapUtils(layoutInflater.getContext());
		this.activity = activity;
		// Registering here is what makes onRefresh receive the server's reply messages dispatched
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
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_address_det, null);
			holder = new ViewHolder();
			holder.dz_name = (TextView) convertView.findViewById(R.id.dz_name);
			holder.dz_tab = (TextView) convertView.findViewById(R.id.dz_tab);
			holder.dz_shengfen = (TextView) convertView
					.findViewById(R.id.address_tv);
			holder.dz_site = (TextView) convertView.findViewById(R.id.dz_site);
			holder.dz_edit = (LinearLayout) convertView
					.findViewById(R.id.dz_edit);
			holder.dz_delete = (LinearLayout) convertView
					.findViewById(R.id.dz_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.dz_name.setText(datasList.get(position).getName());
		holder.dz_tab.setText(datasList.get(position).getTelephone() + "");
		// A null province, city or area becomes "", so the joined line never shows "null"; for
		// example province "A", no city and area "B" gives "A  B" with two spaces.
		String province = null;
		if (datasList.get(position).getProvincename() == null) {
			province = "";
		} else {
			province = datasList.get(position).getProvincename();
		}
		String city = null;
		if (datasList.get(position).getCityname() == null) {
			city = "";
		} else {
			city = datasList.get(position).getCityname();
		}
		String area = null;
		if (datasList.get(position).getAreaname() == null) {
			area = "";
		} else {
			area = datasList.get(position).getAreaname();
		}
		holder.dz_shengfen.setText(province + " " + city + " " + area);
		holder.dz_site.setText(datasList.get(position).getAddress());
		// The listeners are replaced on every bind, so a recycled row always acts on its current
		// position and not the one it first showed.
		holder.dz_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The editor is opened with the AddressDto object from the list itself.
				AddressEditorActivity.gotoActivity(activity,
						datasList.get(position));
			}
		});
		holder.dz_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Recording the row before sending is what lets the later reply know which row to
				// remove.
				deleteIndex = position;
				MyUtils.showWaitDialog(activity);
				JSONObject jsObj = new JSONObject();
				try {
					// If put throws, the exception is only printed and the request is still posted
					// without an addrid.
					jsObj.put("addrid", datasList.get(position).getAddrid());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// The "delete" name passed here is the same apiName that handleReturnObj checks
				// for in the reply.
				MyUtils.postToServer(activity, jsObj, null, "/address/",
						"delete");
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView dz_name, dz_tab, dz_shengfen, dz_site;
		LinearLayout dz_edit, dz_delete;
	}

	@SuppressLint("SimpleDateFormat")
	String getTime(String tempTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long timeTemp = Long.valueOf(tempTime);
		return format.format(new Date(timeTemp));
	}

	/**
	 * A reply named "delete" removes a row only while this adapter has a delete pending for a row
	 * that still exists.
	 */
	void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		bundleTemp.getString("apiContent");
		if (apiName.equals("delete") && deleteIndex >= 0
				&& deleteIndex < datasList.size()) {
			datasList.remove(deleteIndex);
			// Resetting to -1 means a second "delete" reply cannot remove another row until a new
			// delete is tapped.
			deleteIndex = -1;
			// The list view only redraws after this notification.
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 继承自接口的刷新函数，使用消息机制刷新UI
	 */
	@Override
	public void onRefresh(Object obj) {

		if (obj != null && obj instanceof Message) {
			switch (((Message) obj).what) {
			// Only message code 0 carries a reply; other codes fall through the switch with no
			// effect.
			case 0:// 有返回数据
					// 处理返回的数据
				handleReturnObj((Bundle) ((Message) obj).obj);
				break;
			}

		}
	}
}
