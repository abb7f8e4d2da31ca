/*
 * Shows recharge options as rows of R.layout.item_memintro, one per RechargeOption. Each row gets
 * a label built from the option's cash and profit, a second line from its advert text, and a
 * stroked background chosen by getIsSelect(). Selection state therefore lives in the data list,
 * and a redraw after changing it needs notifyDataSetChanged.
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

public class MemIntroAda extends BaseAdapter {

	private List<RechargeOption> mData;
	private Context mContext;
	private LayoutInflater mInflater;
	 ImageOptions imgOp ;
	
	public MemIntroAda(Context context, List<RechargeOption> mData) {
		this.mContext = context;
		this.mData = mData;
		mInflater = LayoutInflater.from(mContext);
		// Image options with feed_sml as the loading placeholder.
		imgOp = new ImageOptions.Builder()
				.setLoadingDrawableId(R.drawable.feed_sml)
				.build();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 判断缓存空值，如果有，直接从缓存中取出 holder，没有，重新创建一个 holder 对象，
		// 并存储到缓存当中
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with attachToRoot false lets the root's layout params apply while
			// leaving the attaching to the list.
			convertView = mInflater.inflate(R.layout.item_memintro, parent,false);
			// 获取相应的组件
			holder.textView = (TextView) convertView
					.findViewById(R.id.textView);
			holder.secondTv = (TextView) convertView.findViewById(R.id.secondTv);
			holder.bgrl =(RelativeLayout) convertView.findViewById(R.id.bgrl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The label reads 充<cash>(送<profit>); for example, cash 100 and profit 20 give 充100(送20).
		holder.textView.setText("充"+mData.get(position).getCash()+"(送"+mData.get(position).getProfit()+")");
		holder.secondTv.setText(mData.get(position).getAdvert());
		// Any value other than 0 gets the red stroke. Both branches set a background, so a
		// recycled row never keeps the previous item's look.
		if(mData.get(position).getIsSelect()==0){//未选中
			holder.bgrl.setBackground(mContext.getResources().getDrawable(R.drawable.rect_round_stroke)); 
		}else{
			holder.bgrl.setBackground(mContext.getResources().getDrawable(R.drawable.rect_round_stroke_red_2));
		}
		return convertView;
	}

	private final class ViewHolder {
		TextView textView;
		TextView secondTv;
		RelativeLayout bgrl;
	}

}
