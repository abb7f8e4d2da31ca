/*
 * Binds a list of CouponListData items to rows of R.layout.item_coupon_list. getView reuses
 * recycled rows through a ViewHolder kept in the view tag. It fills the price, type name, end time
 * and type intro from the item at that position, and switches the row background and the end_tv
 * marker on getBeoverdue(). The list passed to the constructor is kept by reference, so the caller
 * must call notifyDataSetChanged after changing it.
 */
package com.lorlano.app.adapter.yelj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.CouponListData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	Activity activity;
	private List<CouponListData> datasList;
	
	@Override
	public int getCount() {
		return datasList.size();
	}
	public CouponListAdapter(Activity activity, LayoutInflater layoutInflater, List<CouponListData> datas) {
		inflater=layoutInflater;
		this.datasList=datas;
		this.activity=activity;
	}
	@Override
	public Object getItem(int position) {
		return datasList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable when items are inserted or
		// removed.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView == null) {
			// Inflating with a null parent means the root's layout_* attributes are not resolved
			// against the list.
			convertView =inflater.inflate(R.layout.item_coupon_list, null);
			holder = new ViewHolder();
			holder.price_tv=(TextView) convertView.findViewById(R.id.price_tv);
			holder.end_tv=(ImageView) convertView.findViewById(R.id.end_tv);
			holder.userinfo_layout=(LinearLayout) convertView.findViewById(R.id.userinfo_layout);
			holder.name_tv=(TextView) convertView.findViewById(R.id.name_tv);
			holder.endtime_tv=(TextView) convertView.findViewById(R.id.endtime_tv);
			holder.intro_tv=(TextView) convertView.findViewById(R.id.intro_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the background and the visibility because a recycled row may still
		// show the previous item's state. A value of 1 gives the gray background with end_tv
		// shown; any other value gives the normal background with end_tv gone.
		if(datasList.get(position).getBeoverdue()==1){
			holder.userinfo_layout.setBackgroundResource(R.drawable.coupon_gray_bg);
			holder.end_tv.setVisibility(View.VISIBLE);
		}else{
			holder.end_tv.setVisibility(View.GONE);
			holder.userinfo_layout.setBackgroundResource(R.drawable.coupon_bg);
		}
		// Appending an empty string means setText always receives a String.
		holder.price_tv.setText(datasList.get(position).getPrice()+"");
		// getType() must be non-null here and on the intro line below.
		holder.name_tv.setText(datasList.get(position).getType().getName());
		holder.endtime_tv.setText(datasList.get(position).getEndtime());
		holder.intro_tv.setText(datasList.get(position).getType().getIntro());
		return convertView;
	}
	
	@SuppressLint("SimpleDateFormat")
	String getTime(String tempTime) {
		SimpleDateFormat	df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long timeTemp = Long.valueOf(tempTime);
		return df.format(new Date(timeTemp));
	}
	static class ViewHolder
	{
		TextView price_tv;
		ImageView end_tv;
		LinearLayout userinfo_layout;
		TextView name_tv;
		TextView endtime_tv;
		TextView intro_tv;
	}

}
