/*
 * Binds pet record entries to list rows, showing a type icon, the type text and the record time.
 * The icon is chosen first from the type text and then from a few type ids. Rows reuse a
 * ViewHolder stored as the view tag, and every branch of getView sets all three views.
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
import com.lorlano.app.bean.RecordListData;

import java.util.List;

public class PetRecordListAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private List<RecordListData> datasList;
	private Context activity;
	
	@Override
	public int getCount() {
		// Every record is shown; there is no cap on the count.
		return datasList.size();
	}

	public PetRecordListAdapter(Context context,List<RecordListData> datas){
		inflater = LayoutInflater.from(context);
		activity = context;
		datasList = datas;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_petinfo_records, null);
			holder = new ViewHolder();
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.tv_type = (TextView) convertView
					.findViewById(R.id.tv_type);
			holder.iv_type = (ImageView) convertView
					.findViewById(R.id.type_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// Read only after the holder is ready, so the new-row and recycled-row paths fill views
		// the same way.
		RecordListData recordListData = datasList.get(position);

		// Records with isFeed equal to 1 get no icon and empty texts.
		if (recordListData.getIsFeed() != 1) {
			// The type text is matched first, in this order, against five fixed labels, and the
			// type id is checked only when none of them matches. A record whose text is "体检" and
			// whose id is 17 therefore gets check_hel, not jiuzhen.
			if(recordListData.getRecordtype().equals("驱虫")){
				holder.iv_type.setImageResource(R.drawable.del_wor);
			}else if(recordListData.getRecordtype().equals("疫苗")){
				holder.iv_type.setImageResource(R.drawable.hel_pp);
			}else if(recordListData.getRecordtype().equals("体检")){
				holder.iv_type.setImageResource(R.drawable.check_hel);
			}else if(recordListData.getRecordtype().equals("美容")){
				holder.iv_type.setImageResource(R.drawable.hel_btf);
			}else if(recordListData.getRecordtype().equals("洗澡")){
				holder.iv_type.setImageResource(R.drawable.hel_xz);
			}else if((recordListData.getTypeid() == 14)||(recordListData.getTypeid() == 26)){
				holder.iv_type.setImageResource(R.drawable.del_wor);
			}else if(recordListData.getTypeid() == 17){
				holder.iv_type.setImageResource(R.drawable.jiuzhen);
			}else{
				holder.iv_type.setImageResource(R.drawable.nor_type);
			}

			holder.tv_type.setText(recordListData.getRecordtype());
			holder.tv_time.setText(recordListData.getRecordtime());
		} else {
			// All three views are cleared rather than left untouched, so a recycled row does not
			// keep an earlier record's icon or text.
			holder.iv_type.setImageDrawable(null);
			holder.tv_type.setText("");
			holder.tv_time.setText("");
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tv_type;
		TextView tv_time;
		ImageView iv_type;
	}

}
