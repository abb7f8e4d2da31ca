/*
 * List adapter that shows each ArticleData title in one text view of an item_artic_list row,
 * reusing recycled rows through a ViewHolder stored in the view's tag.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.ArticleData;

import java.util.List;

public class ArticListAda extends BaseAdapter {

	private LayoutInflater inflater;

	private List<ArticleData> datasList;

	Activity activity;

	int deleteIndex = 0;

	public ArticListAda(LayoutInflater layoutInflater,
			List<ArticleData> datas, Activity activity) {
		this.inflater = layoutInflater;
		this.datasList = datas;
		this.activity = activity;

	}

	@Override
	public int getCount() {
		// The list is used directly with no null check, so the constructor must receive a non-null
		// list.
		return datasList.size();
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
		// A row is inflated only when no recycled view is offered; the holder keeps the text view
		// lookup so later binds skip findViewById.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_artic_list, null);

			holder = new ViewHolder();

			holder.contentTv = (TextView) convertView
					.findViewById(R.id.good_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// The text is set only for a non-null title.
		if (datasList.get(position).getTitle() != null) {
			holder.contentTv.setText(datasList.get(position).getTitle()
					);
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView goodIV;

		TextView priceTV;
		TextView oldPriceTV;
		TextView contentTv;

	}

}
