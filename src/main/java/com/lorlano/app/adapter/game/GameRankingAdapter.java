/*
 * Fills a ranking ListView with one row per dog, showing a circular avatar, name, sex icon, owner
 * nickname and a score. The type set at construction chooses the score: 0 shows getTodayTotalStr
 * and any other value shows getTotalStr. Rows are inflated from item_game_ranking only when no
 * convertView is offered, and their views are cached in a ViewHolder kept as the tag.
 */
package com.lorlano.app.adapter.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.game.GameRankingResult;
import com.lorlano.app.widgetnew.RoundViewImage;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GameRankingAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<GameRankingResult.DataBean> listData;
	private ImageOptions imageOptionsTemp;

	private int type;

	public GameRankingAdapter(Context ctx,
                              List<GameRankingResult.DataBean> list,int type) {
		this.context = ctx;
		this.listData = list;
		this.type=type;
		inflater = LayoutInflater.from(context);
		// setCircular crops loaded avatars to a circle, and ptc_ranking_icon is shown while
		// loading and on failure.
		imageOptionsTemp = new ImageOptions.Builder().setCircular(true)
				.setLoadingDrawableId(R.drawable.ptc_ranking_icon)
				.setFailureDrawableId(R.drawable.ptc_ranking_icon)
				.build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return listData != null ? listData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listData != null ? listData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every entry is expected to have a dog whose user is set, because getDog() and getUser()
		// are dereferenced below without checks.
		GameRankingResult.DataBean trsData = listData.get(position);
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_game_ranking, null,
					false);
			mHolder.iconIv = (RoundViewImage) convertView
					.findViewById(R.id.pet_icon_iv);
			mHolder.nemeTv = (TextView) convertView
					.findViewById(R.id.pet_name_tv);
			mHolder.sexIv = (ImageView) convertView
					.findViewById(R.id.pet_sex_iv);
			mHolder.uNameTv = (TextView) convertView
					.findViewById(R.id.game_name_tv);
			mHolder.numTv = (TextView) convertView
					.findViewById(R.id.game_num_tv);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Sex 1 picks the male icon; every other value, 0 included, gets the female icon.
		if(trsData.getDog().getSex()==1){
			mHolder.sexIv.setImageResource(R.drawable.game_male);
		}else {
			mHolder.sexIv.setImageResource(R.drawable.game_female);
		}
		// A null avatar skips the bind, and the holder keeps whatever image it already shows.
		if (trsData.getDog().getAvatar() != null) {
			x.image().bind(mHolder.iconIv, trsData.getDog().getAvatar(), imageOptionsTemp);// 显示图标
		}


		mHolder.nemeTv.setText(trsData.getDog().getName());
		mHolder.uNameTv.setText(trsData.getDog().getUser().getNickname());
		// The adapter's type stays the same for all rows, so a single adapter shows either today's
		// totals or overall totals, never both.
		if(type==0){
			mHolder.numTv.setText(trsData.getTodayTotalStr()+"");
		}else {
			mHolder.numTv.setText(trsData.getTotalStr()+"");
		}


		return convertView;
	}

	static class ViewHolder {
		RoundViewImage iconIv;
		ImageView sexIv;
		TextView nemeTv;
		TextView uNameTv;
		TextView numTv;
	}

}
