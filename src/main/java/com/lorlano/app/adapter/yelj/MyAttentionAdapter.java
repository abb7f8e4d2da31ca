/*
 * Lists users from MyAttentiontData rows and lets the user follow or unfollow each one in place.
 * getView fills the avatar, name and follow button, and opens OtherPersonActivity when the avatar
 * is tapped. Tapping the follow area flips the row's friendship value, updates the button at once
 * and posts to /friend/ add through MyUtils.postToServer, with this adapter as the OnUIRefresh
 * callback. That click also records isAttention and mUser, which onRefresh reads to pick the toast
 * and to send UI message 520. Both fields are shared by all rows, so they reflect the most recent
 * click.
 */
package com.lorlano.app.adapter.yelj;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.activity.OtherPersonActivity;
import com.lorlano.app.adapter.FeedsAdapter;
import com.lorlano.app.bean.User;
import com.lorlano.app.data.yelj.MyAttentiontData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.net.MyUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;

public class MyAttentionAdapter extends BaseAdapter implements OnUIRefresh{

	private Context mContext;
	private List<MyAttentiontData> mDataList;
	private LayoutInflater mInflater;
	private long selfUid;
	Activity activyity;
	BitmapUtils bitmapUtils;
	ImageOptions imageOptions;
	/**
	 * Set by the last follow-area click: true after a follow, false after an unfollow. onRefresh
	 * reads it to choose the toast.
	 */
	private boolean isAttention=false;
	/**
	 * Snapshot of the last clicked row's user, taken after its friendship was flipped; onRefresh
	 * sends it with message 520.
	 */
	User mUser;
	public MyAttentionAdapter(Activity acitvity, Context context, List<MyAttentiontData> attentionList) {
		this.mContext = context;
		this.mDataList = attentionList;
		mInflater = LayoutInflater.from(mContext);
		this.activyity=acitvity;
		bitmapUtils=new BitmapUtils(context);
		// Avatar options: circular, with feed_avatar shown on failure.
		imageOptions=new ImageOptions.Builder().setCircular(true).setFailureDrawableId(R.drawable.feed_avatar).build();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 判断缓存空值，如果有，直接从缓存中取出 holder，没有，重新创建一个 holder 对象，
		// 并存储到缓存当中
		final ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.item_my_attention, parent,
					false);
			// 获取相应的组件
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.avatar);
			holder.mMarkView = (ImageView) convertView
					.findViewById(R.id.avatar_v);
			// followView and lineaLayout both refer to the R.id.follow view. One is used for the
			// background and the other for the click listener.
			holder.followView = convertView.findViewById(R.id.follow);
			holder.clawView = convertView.findViewById(R.id.claw);
			holder.followTxtView = (TextView) convertView
					.findViewById(R.id.follow_txt);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.petName_tv);
			holder.lineaLayout = (LinearLayout) convertView
					.findViewById(R.id.follow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Resets the button to the followed look; the friendship check below then sets the final
		// state for this row.
		holder.followView.setBackgroundResource(R.drawable.unfocus);
		holder.clawView.setVisibility(View.GONE);
		holder.followTxtView.setText(mContext.getResources().getString(
				R.string.unfollow));

		// A new listener is set on every bind so it captures the current position, replacing any
		// listener left on a recycled row.
		holder.mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				User temp = new User();
				temp.setAvatar(mDataList.get(position).getAvatar());
				temp.setFriendship(mDataList.get(position).getFriendship());
				temp.setNickname(mDataList.get(position).getNickname());
				temp.setUid(mDataList.get(position).getUid());
				OtherPersonActivity.gotoActivity(activyity, temp);
			}
		});
		// Without an avatar the default picture is shown and the badge hidden, since rows are
		// recycled.
		if (mDataList.get(position).getAvatar() != null) {
			String tag = mDataList.get(position).getAvatar();
			// showHeadView receives the avatar URL, the badge view and the user's role.
			FeedsAdapter.showHeadView(holder.mImageView, tag, holder.mMarkView,mDataList.get(position).getRole());
		} else {
			holder.mImageView.setImageResource(R.drawable.feed_avatar);
			holder.mMarkView.setVisibility(View.GONE);
		}

		// Friendship values 1 and 3 count as followed and show unfocus1 with the unfollow text.
		// Any other value shows the focus background, the claw icon and the follow text.
		if (mDataList.get(position).getFriendship() == 1 || mDataList.get(position).getFriendship()==3) {// 已关注
			holder.followView.setBackgroundResource(R.drawable.unfocus1);
			holder.clawView.setVisibility(View.GONE);
			holder.followTxtView.setText(mContext.getResources().getString(
					R.string.unfollow));

		} else {// 关注
			holder.followView.setBackgroundResource(R.drawable.focus);
			holder.clawView.setVisibility(View.VISIBLE);
			holder.followTxtView.setText(mContext.getResources().getString(
					R.string.follow));
		}

		holder.nameTextView.setText(mDataList.get(position).getNickname());
		// The button and the list data change before any reply arrives, and nothing in this class
		// reverts them. Unfollowing sets friendship to 0 and sends type 1; following sets
		// friendship to 1 and sends type 0. For example, a row with friendship 3 becomes 0 and
		// posts uid with type 1. The followed look set here is unfocus, while a later rebind shows
		// unfocus1.
		holder.lineaLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mDataList.get(position).getFriendship() == 1 || mDataList.get(position).getFriendship()==3) {// 已关注
					holder.followView.setBackgroundResource(R.drawable.focus);
					holder.clawView.setVisibility(View.VISIBLE);
					holder.followTxtView.setText(mContext.getResources().getString(
							R.string.follow));
					mDataList.get(position).setFriendship(0);
					postAttention(mDataList.get(position).getUid(), 1, arg0);
					isAttention=false;
				} else {// 未关注
					isAttention=true;
					holder.followView.setBackgroundResource(R.drawable.unfocus);
					holder.clawView.setVisibility(View.GONE);
					holder.followTxtView.setText(mContext.getResources()
							.getString(R.string.unfollow));
					mDataList.get(position).setFriendship(1);
					postAttention(mDataList.get(position).getUid(), 0, arg0);
				}
				// The snapshot is built after the flip, so it carries the new friendship value.
				User temp = new User();
				temp.setAvatar(mDataList.get(position).getAvatar());
				temp.setFriendship(mDataList.get(position).getFriendship());
				temp.setNickname(mDataList.get(position).getNickname());
				temp.setUid(mDataList.get(position).getUid());
				mUser=temp;
			}
		});
		return convertView;

	}
	
	/**
	 * 发送网络请求
	 */

	protected void postAttention(int uid, int type, View v) {

		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("uid", uid);
			jsObj.put("type", type);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(activyity, jsObj, v, "/friend/", "add", this);
	}
	
	private final class ViewHolder {
		ImageView mImageView;
		ImageView mMarkView;
		View clawView;
		TextView nameTextView;
		View followView;
		TextView followTxtView;
		LinearLayout lineaLayout;
	}

	@Override
	public void onRefresh(Object obj) {
		if (obj == null ) {
			return;
		}
		if (obj instanceof Bundle) {
			Bundle bundleTemp=(Bundle)obj;
			String apiName = bundleTemp.getString("apiName");
			String apiContent = bundleTemp.getString("apiContent");
			if (apiName.equals("add")) {
				if (isAttention) {
					T.showShort(mContext, mContext.getResources()
							.getString(R.string.msg_attention_suc));
				} else {
					T.showShort(mContext, mContext.getResources()
							.getString(R.string.msg_attention_cancel_suc));
				}
				// Passes mUser to other UI listeners through MainAction under message 520.
				MainAction.getInstance().sendUIMessage(520, mUser);
			}
		}
	}
}
