/*
 * List adapter for YiBaoData rows. Each row shows an image loaded by xUtils, a bold title, two
 * label-and-value lines, an optional top title, and a price prefixed with "￥". Rows are recycled:
 * each inflated view carries a ViewHolder in its tag, and ButterKnife binds the holder's fields.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorlano.app.R;
import com.lorlano.app.data.YiBaoData;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AdLunBoAda extends BaseAdapter {
	private Context context;
	private List<YiBaoData> petInfoList;
	private LayoutInflater inflater;
	BitmapUtils bitmapUtils;
	ImageOptions imageOptions;

	public AdLunBoAda(Context context, List<YiBaoData> petInfoList) {
		this.context = context;
		this.petInfoList = petInfoList;
		inflater = LayoutInflater.from(this.context);
		// The same drawable is shown while loading and when loading fails.
		imageOptions = new ImageOptions.Builder()
				.setFailureDrawableId(R.drawable.nit_bg)
				.setLoadingDrawableId(R.drawable.nit_bg).build();
	}

	// 刷新数据
	public void setPetInfoList(List<YiBaoData> petInfoList) {
		// Only the reference is replaced; the list view refreshes after the caller calls
		// notifyDataSetChanged.
		this.petInfoList = petInfoList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return petInfoList == null ? 0 : petInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position returns null instead of reaching List.get.
		return (position >= 0 && position < getCount()) ? this.petInfoList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_adlunbo, null, false);

			// The holder is built once per inflated view and stored in its tag; recycled views
			// reuse it.
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		x.image().bind(holder.imgave, petInfoList.get(position).getImg(),
				imageOptions);

		holder.title.setText(petInfoList.get(position).getTitle());
		holder.title.getPaint().setFakeBoldText(true);
		// Label and value are joined with no separator, while the second line below puts a space
		// between them.
		holder.fanwei.setText(petInfoList.get(position).getSmalltitle1()
				+ petInfoList.get(position).getSmallvalue1());

		// When the top title is null the text is cleared, so a reused row does not show another
		// item's title.
		if (petInfoList.get(position).getToptitle() != null)
			holder.yibaoTitle.setText(petInfoList.get(position).getToptitle());
		else
			holder.yibaoTitle.setText("");

		// The price comes from the item's nested product object.
		holder.price.setText("￥"
				+ petInfoList.get(position).getProduct().getPrice());

		holder.item.setText(petInfoList.get(position).getSmalltitle2() + " "
				+ petInfoList.get(position).getSmallvalue2());

		return convertView;
	}

	/**
	 * The fields are filled by the generated AdLunBoAda$ViewHolder$$ViewInjector through
	 * ButterKnife.inject.
	 */
	static class ViewHolder {
		@InjectView(R.id.imgave)
		ImageView imgave;
		@InjectView(R.id.title)
		TextView title;
		@InjectView(R.id.fanwei)
		TextView fanwei;
		@InjectView(R.id.item)
		TextView item;
		@InjectView(R.id.price)
		TextView price;
		@InjectView(R.id.yibaoTitle)
		TextView yibaoTitle;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}

}
