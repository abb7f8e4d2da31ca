/*
 * Shows a list of MyZanMsgData messages, each row with the sender's round avatar, nickname,
 * optional comment, the photo of the related feed and a shortened creation time. Tapping the
 * avatar builds a User from the message's user fields and opens OtherPersonActivity. Rows are
 * inflated once through the supplied LayoutInflater, and their views are cached in a ViewHolder
 * kept in the row tag.
 */
package com.lorlano.app.adapter;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class UserZanAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MyZanMsgData> datasList;
	Activity activity;
	/**
	 * Shows pictures_no while the feed photo loads and when it fails; the avatar binds without
	 * these options.
	 */
	ImageOptions imageOptions;

	public UserZanAdapter(Activity activity ,LayoutInflater layoutInflater,List<MyZanMsgData> datas) {
		this.inflater = layoutInflater;
		this.datasList = datas;
		this.activity = activity ;
		imageOptions = new ImageOptions.Builder()
				.setLoadingDrawableId(R.drawable.pictures_no)
				.setFailureDrawableId(R.drawable.pictures_no)
				.build();
	}

	@Override
	public int getCount() {
		// datasList must be non-null, since its size is read without a check.
		return this.datasList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.datasList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View currentView, ViewGroup parent) {
		ViewHolder holder = null;
		if (currentView == null) {
			currentView = this.inflater.inflate(R.layout.item_message_zan, null);
			holder = new ViewHolder();
			holder.headImg = (RoundImageView) currentView.findViewById(R.id.headImg);
			// The radius is set only at inflation, and recycled rows keep it.
			holder.headImg.setRectAdius(200);
			holder.name = (TextView) currentView.findViewById(R.id.name1);
			holder.content = (TextView) currentView.findViewById(R.id.content1);
			holder.creatTime = (TextView) currentView.findViewById(R.id.time);
			holder.answerConten = (TextView) currentView.findViewById(R.id.anw_to);
			holder.conImag = (ImageView) currentView.findViewById(R.id.con_iv);
			currentView.setTag(holder);
		}else {
			holder = (ViewHolder) currentView.getTag();
		}
		// The handler reads datasList when tapped, using the captured position, so it builds the
		// User from the list's contents at that moment.
		holder.headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				User userTemp = new User();
				userTemp.setAvatar(datasList.get(position).getUser().getAvatar());
						userTemp.setFriendship(datasList.get(position).getUser().getFriendship());
				userTemp.setNickname(datasList.get(position).getUser().getNickname());
				userTemp.setUid(datasList.get(position).getUser().getUid());
				OtherPersonActivity.gotoActivity(activity,userTemp);
			}
		});
		x.image().bind(holder.headImg, datasList.get(position).getUser().getAvatar());
		x.image().bind(holder.conImag, datasList.get(position).getFeedSend().getPhoto(),imageOptions);

		// The reply view is hidden on every bind.
		holder.answerConten.setVisibility(View.GONE);
		holder.name.setText(datasList.get(position).getUser().getNickname());
		// Visibility is set in both branches, so a recycled row never shows the previous message's
		// comment.
		if (datasList.get(position).getComment() != null) {
			holder.content.setText(datasList.get(position).getComment());
			holder.content.setVisibility(View.VISIBLE);
		}else {
			holder.content.setVisibility(View.GONE);
		}
		// substring(5,16) keeps characters 5 to 15, so a value shaped yyyy-MM-dd HH:mm:ss shows as
		// MM-dd HH:mm. created must be at least 16 characters long, or substring throws.
		String timeTmp = datasList.get(position).getCreated().substring(5,16);
		holder.creatTime.setText(timeTmp);
		return currentView;
	}

	@SuppressLint("SimpleDateFormat")
	String getTime(String tempTime){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long timeTemp = Long.valueOf(tempTime);
		String time = format.format(new Date(timeTemp));
		return  time;
	}

		static class ViewHolder {
			RoundImageView headImg;
			TextView name;
			TextView content;
			TextView answerConten;
			ImageView conImag;
			TextView creatTime;
		}

}
