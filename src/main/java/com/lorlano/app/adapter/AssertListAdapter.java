/*
 * Shows AssertListData entries as a dated timeline. Each row shows a signed profit amount,
 * remarks, a circular avatar that opens the friend's profile, the day and the hour:minute. A month
 * header appears on the first row and wherever the year and month change from the previous row.
 * Every date field is cut from the "created" string at fixed offsets, so that string must begin
 * like "yyyy-MM-dd HH:mm".
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.OtherPersonActivity;
import com.lorlano.app.bean.User;
import com.lorlano.app.data.AssertListData;
import com.lorlano.app.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AssertListAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<AssertListData> datasList;

	Activity activity;
	ImageOptions options;

	@Override
	public int getCount() {
		return datasList.size();
	}

	public AssertListAdapter(Activity activity, LayoutInflater layoutInflater,
			List<AssertListData> datas) {
		this.inflater = layoutInflater;
		this.datasList = datas;
		this.activity = activity;

		// The avatar is drawn circular, with the same default avatar drawable while loading and on
		// failure.
		options = new ImageOptions.Builder()
				.setLoadingDrawableId(R.drawable.avatar)
				.setFailureDrawableId(R.drawable.avatar).setCircular(true)
				.build();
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

		ViewHolder holder;
		if (null == convertView) {

			convertView = inflater.inflate(R.layout.item_assert_list, null);
			holder = new ViewHolder();
			holder.creatTime = (TextView) convertView
					.findViewById(R.id.createtime);
			holder.createDay = (TextView) convertView
					.findViewById(R.id.create_day);
			holder.createHour = (TextView) convertView
					.findViewById(R.id.create_hour);

			holder.pricce = (TextView) convertView.findViewById(R.id.price);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.creRL = (RelativeLayout) convertView
					.findViewById(R.id.createtime_rl);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		LogUtil.log(datasList.get(position).getCreated());

		// Positive amounts get a "+" sign: 5 shows "+5", -3 shows "-3" and 0 shows "0".
		if (datasList.get(position).getProfit() > 0)
			holder.pricce.setText("+" + datasList.get(position).getProfit());
		else
			holder.pricce.setText("" + datasList.get(position).getProfit());
		x.image().bind(holder.avatar,
				datasList.get(position).getFriend().getAvatar(), options);
		// A new listener is set on every bind with that bind's position, so a recycled row opens
		// the friend of the item it now shows.
		holder.avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the friend's six fields into a new User for the profile screen.
				AssertListData.Friend friendTmp = datasList.get(position).getFriend();
				User usrTmp = new User();
				usrTmp.setAvatar(friendTmp.getAvatar());
				usrTmp.setFriendship(friendTmp.getFriendship());
				usrTmp.setLevel(friendTmp.getLevel());
				usrTmp.setNickname(friendTmp.getNickname());
				usrTmp.setRole(friendTmp.getRole());
				usrTmp.setUid(friendTmp.getUid());
				OtherPersonActivity.gotoActivity(activity, usrTmp);
			}
		});

		String timeString = datasList.get(position).getCreated();
		// Hidden first so a recycled row does not keep an old header; it is shown only where a new
		// month starts.
		holder.creRL.setVisibility(View.GONE);
		if (!checkSameYear(position)) {
			holder.creRL.setVisibility(View.VISIBLE);
			// For the current year only the month is shown: month "03", when it is not the current
			// month, gives "3月", and the current month gives "本月".
			if (checkThisyear(timeString.substring(0, 4))) {

				LogUtil.log(timeString.substring(6, 8) + "ss");
				holder.creatTime.setText(buildMonth(timeString.substring(5, 7)));
				holder.creRL.setVisibility(View.VISIBLE);
				LogUtil.log("true");
			} else {
				LogUtil.log("false");

				// Other years show the year and the month with its zero kept, as in year + "年03月".
				holder.creatTime.setText(timeString.substring(0, 4) + "年"
						+ timeString.substring(5, 7) + "月");

			}
		}

		// The first 10 characters are the "yyyy-MM-dd" date that buildDay expects.
		holder.createDay.setText(buildDay(timeString.substring(0, 10)));

		// Characters 11–12 are the hour and 14–15 the minute, giving "HH:mm"; created must be at
		// least 16 characters long.
		holder.createHour.setText(timeString.substring(11, 13) + ":"
				+ timeString.substring(14, 16));

		// Red is set on every bind so that a recycled row that was gray is reset; type 2 turns it
		// gray below.
		holder.pricce.setTextColor(activity.getResources().getColor(
				R.color.dialog_red));
		holder.content.setText(datasList.get(position).getRemarks());

		switch (datasList.get(position).getType()) {
		case 2:
			holder.pricce.setTextColor(activity.getResources().getColor(
					R.color.feed_gray));

			break;

		default:
			break;
		}
		return convertView;

	}

	/**
	 * Compares the first 7 characters, the year and the month, with the previous row. Position 0
	 * always returns false, so the first row always gets a header.
	 */
	private Boolean checkSameYear(int position) {

		if (position == 0) {
			return false;
		} else {

			if (datasList.get(position).getCreated().substring(0, 7)
					.equals(datasList.get(position - 1).getCreated()
							.substring(0, 7))) {
				return true;
			} else
				return false;

		}

	}

	/**
	 * Compares with the current year formatted in the device's default time zone.
	 */
	Boolean checkThisyear(String yeString) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy");
		String nowYear = df.format(new Date());

		if (yeString.equals(nowYear))
			return true;

		return false;
	}

	/**
	 * Only the month is compared here; the caller has already matched the year. A leading zero is
	 * dropped: "03" becomes "3月", and "11" stays "11月".
	 */
	String buildMonth(String monthString) {
		SimpleDateFormat df = new SimpleDateFormat("MM");
		String nowMonth = df.format(new Date());

		if (monthString.equals(nowMonth))
			return "本月";

		if (monthString.substring(0, 1).equals("0"))
			return monthString.substring(1, 2) + "月";

		return monthString + "月";
	}

	/**
	 * Takes the date as "yyyy-MM-dd"; "今天" appears only for today's full date, otherwise the day
	 * number is shown.
	 */
	String buildDay(String dayString) {

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String nowDay = df.format(new Date());

		if (dayString.equals(nowDay))
			return "今天";

		// Characters 8–9 are the day: "07" becomes "7号", and "21" becomes "21号".
		dayString = dayString.substring(8, 10);

		if (dayString.substring(0, 1).equals("0"))
			return dayString.substring(1, 2) + "号";

		return dayString + "号";
	}

	static class ViewHolder {
		TextView creatTime;
		TextView createDay;
		TextView createHour;
		TextView pricce;

		TextView content;

		ImageView avatar;
		RelativeLayout creRL;
	}

}
