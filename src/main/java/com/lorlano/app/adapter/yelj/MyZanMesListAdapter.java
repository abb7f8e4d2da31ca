/*
 * Shows interaction messages (MyZanMsgData) as rows of R.layout.item_message_zan. Each row shows
 * who acted, the feed photo, whether it was a comment or a like, optional comment text and a
 * shortened timestamp. Avatars and feed photos load through xUtils BitmapUtils, and tapping the
 * avatar opens OtherPersonActivity for that message's user.
 */
package com.lorlano.app.adapter.yelj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.avoscloud.chat.contrib.entity.MyZanMsgData;
import com.avoscloud.chat.contrib.ui.view.RoundImageView;
import com.lorlano.app.R;
import com.lorlano.app.activity.OtherPersonActivity;
import com.lorlano.app.bean.User;
import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyZanMesListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	Activity activity;
	BitmapUtils bitmapUtils;
	private List<MyZanMsgData> datasList;
	
	@Override
	public int getCount() {
		return datasList.size();
	}
	public MyZanMesListAdapter(Activity activity, LayoutInflater layoutInflater, List<MyZanMsgData> datas) {
		inflater=layoutInflater;
		this.datasList=datas;
		this.activity=activity;
		// BitmapUtils is created from the inflater's context, so the caller's inflater decides the
		// context used for loading images.
		bitmapUtils=new BitmapUtils(layoutInflater.getContext());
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView == null) {
			// A null parent means the root's layout_* attributes are not resolved against the
			// list.
			convertView =inflater.inflate(R.layout.item_message_zan, null);
			holder = new ViewHolder();
			holder.headImg=(RoundImageView) convertView.findViewById(R.id.headImg);
			// Set only when the row is first created; recycled rows keep it.
			holder.headImg.setRectAdius(200);
			holder.name=(TextView) convertView.findViewById(R.id.name1);
			holder.content=(TextView) convertView.findViewById(R.id.content1);
			holder.creatTime=(TextView) convertView.findViewById(R.id.time);
			holder.answerConten=(TextView) convertView.findViewById(R.id.anw_to);
			holder.conImag=(ImageView) convertView.findViewById(R.id.con_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Replaced on every bind so the click uses the current position. It copies the message
		// user's fields into a new User for OtherPersonActivity.
		holder.headImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				User temp=new User();
				temp.setAvatar(datasList.get(position).getUser().getAvatar());
				temp.setFriendship(datasList.get(position).getUser().getFriendship());
				temp.setNickname(datasList.get(position).getUser().getNickname());
				temp.setUid(datasList.get(position).getUser().getUid());
				OtherPersonActivity.gotoActivity(activity, temp);
			}
		});
		// Images are loaded on every bind so a recycled row gets the new pictures. getUser() and
		// getFeedSend() must be non-null.
		bitmapUtils.display(holder.headImg, datasList.get(position).getUser().getAvatar());
		bitmapUtils.display(holder.conImag, datasList.get(position).getFeedSend().getPhoto());
		// Type 0 shows 评论; any other type shows 赞了.
		if(datasList.get(position).getType()==0){
			
			holder.answerConten.setText("评论");
		}else{
			holder.answerConten.setText("赞了");
		}
		
		holder.name.setText(datasList.get(position).getUser().getNickname());
		// The text is hidden when the comment is null, so a recycled row doesn't keep the previous
		// comment; an empty string still shows.
		if(datasList.get(position).getComment()!=null){
			holder.content.setText(datasList.get(position).getComment());
			holder.content.setVisibility(View.VISIBLE);
		}else{
			holder.content.setVisibility(View.GONE);
		}
		// substring(5, 16) keeps characters 5 to 15, so text of the form yyyy-MM-dd HH:mm:ss
		// becomes MM-dd HH:mm. A value shorter than 16 characters throws
		// StringIndexOutOfBoundsException.
		String timeTmp =datasList.get(position).getCreated().substring(5, 16);
		holder.creatTime.setText(timeTmp);
		return convertView;
	}
	
	@SuppressLint("SimpleDateFormat")
	String getTime(String tempTime) {
		SimpleDateFormat	df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long timeTemp = Long.valueOf(tempTime);
		return df.format(new Date(timeTemp));
	}
	/**
	 * Holds the row's views, found once and kept in the view tag so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder
	{
		RoundImageView headImg;
		TextView name;
		TextView content;
		TextView creatTime;
		TextView answerConten;
		ImageView conImag;
	}

}
