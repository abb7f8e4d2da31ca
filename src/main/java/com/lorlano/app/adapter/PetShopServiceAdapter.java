/*
 * Binds a list of ShopServData records to list rows: each row shows an icon picked by the record's
 * title, the title text, and one inflated sub-row per Detail entry with its title and price.
 * getCount and getItem treat a null list or an out-of-range position as empty, and getView
 * recycles rows through a ViewHolder stored as the row's tag.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.ShopServData;
import com.lorlano.app.utils.LogUtil;

import java.util.List;

import org.xutils.image.ImageOptions;

public class PetShopServiceAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;
	private List<ShopServData> petInfoList;

	ImageOptions imageOptions;

	public PetShopServiceAdapter(Context context, List<ShopServData> petInfoList) {
		this.context = context;
		this.petInfoList = petInfoList;
		inflater = LayoutInflater.from(context);
		imageOptions = new ImageOptions.Builder()
				.setFailureDrawableId(R.drawable.petshop_ico)
				.setLoadingDrawableId(R.drawable.petshop_ico).build();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view shows nothing instead of throwing.
		return petInfoList == null ? 0 : petInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Any position outside 0..getCount()-1 yields null; for example, position 3 in a 3-item
		// list returns null, and getView then returns null for it.
		return (position >= 0 && position < getCount()) ? petInfoList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an id follows the slot, not the record, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopServData petInfo = (ShopServData) getItem(position);
		LogUtil.log("size :" + position + ",");
		if (petInfo == null)
			return null;
		ViewHolder holder = null;
		// A new row is inflated without being attached to the parent, its child views are looked
		// up once into a ViewHolder, and the holder is kept as the tag; a recycled row reads the
		// tag back and skips the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shop_service, null,
					false);

			holder = new ViewHolder();
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.ptitle_iv);
			holder.shopNameView = (TextView) convertView
					.findViewById(R.id.ptitle_tv);

			holder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.item_line);

			holder.div_vi = convertView.findViewById(R.id.div_vi);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 加载图片
		if (petInfo.getPtitle().equals("洗澡")) {

			// The icon is chosen by an exact match of the title against three fixed strings.
			holder.avatarView.setImageResource(R.drawable.ser_shower);
		} else if (petInfo.getPtitle().equals("美容")) {

			holder.avatarView.setImageResource(R.drawable.ser_beatu);
		} else if (petInfo.getPtitle().equals("寄养")) {

			holder.avatarView.setImageResource(R.drawable.ser_keep);
		} else {

			// Any other title falls back to ser_beatu, the same drawable as the second case.
			holder.avatarView.setImageResource(R.drawable.ser_beatu);
		}
		holder.shopNameView.setText(petInfo.getPtitle());

		List<ShopServData.Detail> detaiList = petInfo.getDetail();
		if (detaiList.size() > 0) {
			holder.div_vi.setVisibility(View.VISIBLE);
			// A recycled row may still hold another record's sub-rows, so the container is emptied
			// first; a record with 2 details ends with exactly 2 children.
			holder.linearLayout.removeAllViews();
			for (int i = 0; i < detaiList.size(); i++) {
				View viewTemp = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.item_shop_service_item, null);
				TextView tv1Temp = (TextView) viewTemp
						.findViewById(R.id.title_name1);
				tv1Temp.setText(detaiList.get(i).getTitle());
				TextView tv2Temp = (TextView) viewTemp
						.findViewById(R.id.price1);
				tv2Temp.setText(detaiList.get(i).getPrice());
				holder.linearLayout.addView(viewTemp);

			}
		} else {
			// With no details the divider is hidden and the container is cleared, so sub-rows
			// from a recycled view do not stay in place.
			holder.div_vi.setVisibility(View.GONE);
			holder.linearLayout.removeAllViews();
		}
		return convertView;
	}

	/**
	 * Caches the four child views found once per inflated row.
	 */
	static class ViewHolder {
		ImageView avatarView;
		TextView shopNameView;
		LinearLayout linearLayout;
		View div_vi;
	}

}
