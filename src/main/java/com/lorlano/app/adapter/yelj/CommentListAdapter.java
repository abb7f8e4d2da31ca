/*
 * Shows the comments on a note: the author's nickname, an optional reply target, the time, the
 * text and the avatar. The uid given to the constructor decides whether a reply target is shown:
 * it is hidden when the comment answers that user. Tapping an avatar opens that comment author's
 * profile screen.
 */
package com.lorlano.app.adapter.yelj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.OtherPersonActivity;
import com.lorlano.app.data.yelj.CommentListData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.widgetnew.RoundImageView;
import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<CommentListData> datasList;
	BitmapUtils bitmapUtils;
	int mUid;
	Activity activity;

	public CommentListAdapter(Activity activity, LayoutInflater layoutInflater,
			List<CommentListData> datas, int Uid) {
		inflater = layoutInflater;
		datasList = datas;
		bitmapUtils = new BitmapUtils(layoutInflater.getContext());
		mUid = Uid;
		this.activity = activity;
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
			convertView = inflater.inflate(
					R.layout.item_note_detail_comment_list, null);
			holder = new ViewHolder();
			holder.img = (RoundImageView) convertView
					.findViewById(R.id.item_note_comment_list_headimview);
			holder.img.setRectAdius(200.0F);
			holder.answer = (TextView) convertView
					.findViewById(R.id.note_detail_comment_host);
			holder.answerTo = (TextView) convertView
					.findViewById(R.id.note_detail_comment_anfor);
			holder.answerTime = (TextView) convertView
					.findViewById(R.id.note_detail_comment_an_time);
			holder.answerConten = (TextView) convertView
					.findViewById(R.id.note_detail_comment_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.answer.setText(datasList.get(position).getUser().getNickname());
		// The reply target and its connector text are shown only when the comment has a touser
		// whose uid differs from mUid; with mUid 7, touser uid 9 shows them and touser uid 7 hides
		// them.
		if (datasList.get(position).getTouser() != null) {
			if (mUid != datasList.get(position).getTouser().getUid()) {
				holder.answerTo.setText(datasList.get(position).getTouser()
						.getNickname());
				holder.answerTo.setVisibility(View.VISIBLE);
				// The connector text view is not kept in the ViewHolder, so it is looked up again
				// on every bind.
				TextView to = (TextView) convertView
						.findViewById(R.id.note_detail_comment_answer);
				to.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the hidden views' space, so row layout stays
				// the same either way.
				holder.answerTo.setVisibility(View.INVISIBLE);
				TextView to = (TextView) convertView
						.findViewById(R.id.note_detail_comment_answer);
				to.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.answerTo.setVisibility(View.INVISIBLE);
			TextView to = (TextView) convertView
					.findViewById(R.id.note_detail_comment_answer);
			to.setVisibility(View.INVISIBLE);
		}
		// The creation value is turned into display text by GetTimeFormat.getTimeFormatString.
		holder.answerTime.setText(GetTimeFormat.getTimeFormatString(datasList
				.get(position).getCreated()));
		holder.answerConten.setText(datasList.get(position).getContent());
		// A null avatar falls back to the bundled me_avatar image; otherwise BitmapUtils loads the
		// address into the image view.
		if (datasList.get(position).getUser().getAvatar() != null) {
			bitmapUtils.display(holder.img, datasList.get(position).getUser()
					.getAvatar());
		} else {
			holder.img.setImageResource(R.drawable.me_avatar);
		}

		DataManager.getInstance().getProfile().getUid(); // 获得本机登录的用户id

		holder.img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The profile is opened with the comment's own user object, looked up again at tap
				// time by the captured position.
				OtherPersonActivity.gotoActivity(activity, datasList.get(position).getUser());
			}
		});

		return convertView;
	}

	static class ViewHolder {
		RoundImageView img;
		TextView answer, answerTo, answerTime, answerConten;
	}

	@SuppressLint("SimpleDateFormat")
	String getTime(String tempTime) {
		// tempTime must be decimal epoch milliseconds, or Long.valueOf throws
		// NumberFormatException.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long timeTemp = Long.valueOf(tempTime);
		return format.format(new Date(timeTemp));
	}

}
