/*
 * Builds the rows of a recharge-option picker: each RechargeOption shows its cash and bonus
 * amounts with an advert line underneath. Its border drawable reflects the option's isSelect flag.
 * Selection is read from the data on every getView, so the caller moves the highlight by changing
 * isSelect on the items and refreshing the adapter.
 */
package com.lorlano.app.adapter.yelj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.RechargeOption;

import java.util.List;

import org.xutils.image.ImageOptions;

public class RechargeOpAda extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<RechargeOption> mData;

	ImageOptions imgOp;

	public RechargeOpAda(Context context, List<RechargeOption> data) {
		super();
		mContext = context;
		mData = data;
		mInflater = LayoutInflater.from(mContext);
		imgOp = new ImageOptions.Builder()
				.setLoadingDrawableId(R.drawable.feed_sml).build();
	}

	@Override
	public int getCount() {
		int coutTemp = mData.size();
		return coutTemp;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against parent without attaching lets the row's layout params come from
			// the list.
			convertView = mInflater.inflate(R.layout.item_rechargeop, parent,
					false);
			holder.textView = (TextView) convertView
					.findViewById(R.id.textView);
			holder.secondTv = (TextView) convertView
					.findViewById(R.id.secondTv);
			holder.bgrl = (RelativeLayout) convertView.findViewById(R.id.bgrl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The label is the cash amount followed by the bonus in parentheses, e.g. cash 100 and
		// profit 20 give 充100(送20).
		holder.textView.setText("充" + mData.get(position).getCash()   + "(送" + mData.get(position).getProfit() + ")");
		holder.secondTv.setText(mData.get(position).getAdvert());

		// selected option gets the red border
		if (mData.get(position).getIsSelect() == 0) {
			// isSelect 0 gets the plain rounded stroke; every other value, not only 1, gets the
			// red one.
			holder.bgrl.setBackground(mContext.getResources().getDrawable(
					R.drawable.rect_round_stroke));
		} else {
			holder.bgrl.setBackground(mContext.getResources().getDrawable(
					R.drawable.rect_round_stroke_red_2));
		}

		return convertView;
	}

	private final class ViewHolder {
		TextView textView;
		TextView secondTv;
		RelativeLayout bgrl;
	}
}
