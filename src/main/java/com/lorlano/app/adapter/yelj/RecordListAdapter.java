/*
 * Shows a pet's timeline where each RecordListData entry is either a feed post or a care record,
 * chosen by its isFeed flag. One recycled item_petde_new layout holds both forms, and getView
 * shows one block while hiding the other, so every visibility is set again on each bind. Both
 * forms show a day and time cut from the created string and up to three thumbnails loaded by
 * xUtils with a !feedmin suffix. Records also get a type icon picked by recordtype or typeid, and
 * a caption joining the type with a dated label.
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
import com.lorlano.app.bean.Photo;
import com.lorlano.app.bean.RecordListData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.x;

public class RecordListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Activity activity;
	private List<RecordListData> datasList;

	@Override
	public int getCount() {
		return datasList.size();
	}

	/**
	 * The inflater and list are kept as given; the list is not copied, so changes to it show only
	 * after notifyDataSetChanged.
	 */
	public RecordListAdapter(LayoutInflater layoutInflater, List<RecordListData> datas,Activity activity) {
		inflater = layoutInflater;
		this.activity = activity;
		datasList = datas;
	}

	@Override
	public Object getItem(int position) {
		return datasList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_petde_new, null);
			holder = new ViewHolder();
			holder.tv_month = (TextView) convertView.findViewById(R.id.day_tv);
			holder.tv_time = (TextView) convertView.findViewById(R.id.time_tv);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_cont);
			holder.iv_first = (ImageView) convertView.findViewById(R.id.iv_first);
			holder.iv_sec = (ImageView) convertView.findViewById(R.id.iv_sec);
			
			holder.iv_type = (ImageView) convertView.findViewById(R.id.type_iv);
			holder.iv_third = (ImageView) convertView.findViewById(R.id.iv_third);
			
			holder.recordLL = (LinearLayout) convertView.findViewById(R.id.record_ll);
			holder.feedLL = (LinearLayout) convertView.findViewById(R.id.feed_ll);
			
			holder.recordIVll = (LinearLayout) convertView.findViewById(R.id.record_iv_ll);
			holder.recordiv_first = (ImageView) convertView.findViewById(R.id.record_iv_first);
			holder.recordiv_sec = (ImageView) convertView.findViewById(R.id.record_iv_sec);
			holder.recordiv_third = (ImageView) convertView.findViewById(R.id.record_iv_third);
			
			holder.bg_ll = (LinearLayout) convertView.findViewById(R.id.bg_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// bg_ll is reset to visible on every bind because the feed branch hides it for posts
		// without photos, and a recycled row would otherwise stay hidden.
		holder.bg_ll.setVisibility(View.VISIBLE);
		RecordListData recordListData = datasList.get(position);
		
		// isFeed 1 marks a feed post; any other value renders as a record.
		if (recordListData.getIsFeed()==1) {
			
			holder.recordLL.setVisibility(View.GONE);
			
			holder.recordIVll.setVisibility(View.GONE);
			
			
			
			// created is read at fixed offsets, characters 5–9 and 11–15, which for a yyyy-MM-dd
			// HH:mm… string are MM-dd and HH:mm. A shorter string throws
			// StringIndexOutOfBoundsException.
			holder.tv_month.setText(recordListData.getCreated().substring(5, 10));
			holder.tv_time.setText(recordListData.getCreated().substring(11,16));

			
			holder.feedLL.setVisibility(View.VISIBLE);
			// With no photos the whole bg_ll block is hidden; iv_first has no visibility toggle of
			// its own and relies on bg_ll.
			if (recordListData.getFeed().getPhotos().size()>0) {
				x.image().bind(holder.iv_first, recordListData.getFeed().getPhotos().get(0).getPhoto() + "!feedmin");	
			}else {
				holder.bg_ll.setVisibility(View.GONE);
			}
			
			// The second and third thumbnails show only when the post has that many photos, e.g.
			// two photos show iv_first and iv_sec and hide iv_third.
			if (recordListData.getFeed().getPhotos().size()>1) {
				x.image().bind(holder.iv_sec, recordListData.getFeed().getPhotos().get(1).getPhoto() + "!feedmin");
				holder.iv_sec.setVisibility(View.VISIBLE);
			}else {
				holder.iv_sec.setVisibility(View.GONE);
			}
			
			if (recordListData.getFeed().getPhotos().size()>2) {
				x.image().bind(holder.iv_third, recordListData.getFeed().getPhotos().get(2).getPhoto() + "!feedmin");
				holder.iv_third.setVisibility(View.VISIBLE);
			}else {
				holder.iv_third.setVisibility(View.GONE);
			}
			
		}else {
			holder.recordLL.setVisibility(View.VISIBLE);
			holder.feedLL.setVisibility(View.GONE);
			
			
			holder.tv_month.setText(recordListData.getCreated().substring(5, 10));
			holder.tv_time.setText(recordListData.getCreated().substring(11,16));
			
			String strPar = "实施时间：";
			// typeid 17 uses a different time label prefix from the other records.
			if (recordListData.getTypeid() == 17) {
				strPar = "就医时间：";
			}
			
			String stringTemp;
			// If either field is null the caption is recordtype alone, which may be null.
			// Otherwise it is recordtype, four spaces, the label and the first ten characters of
			// recordtime, the yyyy-MM-dd part for a string of that form.
			if (recordListData.getRecordtype() ==null || recordListData.getRecordtime() == null) {
				stringTemp = recordListData.getRecordtype();
			}else {
				stringTemp = recordListData.getRecordtype() + "    "+strPar+recordListData.getRecordtime().substring(0, 10);
			}
			

			
			// Matched by name first; the typeid checks apply only when none of these names match.
			// A null recordtype falls through to the typeid checks.
			if ("驱虫".equals(recordListData.getRecordtype())) {
				holder.iv_type.setImageResource(R.drawable.del_wor);
			}else if ("疫苗".equals(recordListData.getRecordtype())) {
				holder.iv_type.setImageResource(R.drawable.hel_pp);
			}else if ("体检".equals(recordListData.getRecordtype())) {
				holder.iv_type.setImageResource(R.drawable.check_hel);
			}else if ("美容".equals(recordListData.getRecordtype())) {
				holder.iv_type.setImageResource(R.drawable.hel_btf);
			}else if ("洗澡".equals(recordListData.getRecordtype())) {
				holder.iv_type.setImageResource(R.drawable.hel_xz);
			}else if(recordListData.getTypeid() == 14||recordListData.getTypeid() == 26){
				holder.iv_type.setImageResource(R.drawable.del_wor);
			}else if(recordListData.getTypeid() == 17){
				holder.iv_type.setImageResource(R.drawable.jiuzhen);
			}else {
				holder.iv_type.setImageResource(R.drawable.nor_type);
			}
			
			
			holder.tv_type.setText(stringTemp);
			
			// Record photos come from the record itself rather than a feed. The photo row is
			// hidden when there are none, and the second and third thumbnails are toggled
			// individually.
			if (recordListData.getPhotos().size()>0) {
				holder.recordIVll.setVisibility(View.VISIBLE);
				x.image().bind(holder.recordiv_first, recordListData.getPhotos().get(0).getPhoto() + "!feedmin");
			}else {
				holder.recordIVll.setVisibility(View.GONE);
			}
			
			if (recordListData.getPhotos().size()>1) {
				x.image().bind(holder.recordiv_sec, recordListData.getPhotos().get(1).getPhoto() + "!feedmin");
				holder.recordiv_sec.setVisibility(View.VISIBLE);
			}else {
				holder.recordiv_sec.setVisibility(View.GONE);
			}
			
			if (recordListData.getPhotos().size()>2) {
				x.image().bind(holder.recordiv_third, recordListData.getPhotos().get(2).getPhoto() + "!feedmin");
				holder.recordiv_third.setVisibility(View.VISIBLE);
			}else {
				holder.recordiv_third.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_type;
		TextView tv_time;
		TextView tv_content;
		TextView tv_month;
		ImageView iv_first;
		ImageView iv_sec;
		ImageView iv_type;
		ImageView iv_third;
		LinearLayout recordLL;
		LinearLayout feedLL;
		LinearLayout recordIVll;
		ImageView recordiv_first;
		ImageView recordiv_sec;
		ImageView recordiv_third;
		LinearLayout bg_ll;
	}

	/**
	 * Treats tempTime as epoch milliseconds and formats it as yyyy-MM-dd HH:mm in the device's
	 * default time zone; a non-numeric string throws NumberFormatException.
	 */
	@SuppressLint("SimpleDateFormat")
	String getTime(String tempTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long timeTemp = Long.valueOf(tempTime);
		return format.format(new Date(timeTemp));
	}
}
