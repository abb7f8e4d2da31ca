/*
 * Adapts a two-level menu of categories and their child entries to an ExpandableListView, with
 * groups as headers and children as checkable rows. Group and child rows inflate the same layout;
 * group rows show its title block and hide the name block. Each child checkbox is restored from
 * the child bean's isChecked flag. A user toggle goes to the registered OnItemClickListener with
 * the group position, the child position and the new state, and a full refresh follows. The
 * adapter never writes isChecked itself, so the callback must update the bean or the refresh puts
 * the box back.
 */
package com.lorlano.app.adapter.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.StoreProuctMenusData;

import java.util.List;

public class ProuctMenusAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * Held by reference; the group list and each group's children are read on every call, so none
	 * of them may be null.
	 */
	private List<StoreProuctMenusData.DataBean> meunData;
	private List<String> checkItemList;
	private OnItemClickListener onItemClickListener;

	public interface OnItemClickListener {

		/**
		 * b is the checkbox's new checked state after the user's toggle.
		 */
		void onItemClick(int groupPosition, int childPosition, boolean b);
	}


	public ProuctMenusAdapter(Context context,List<StoreProuctMenusData.DataBean> shopList){
		super();
		this.context = context;
		meunData = shopList;
	}
	

	
	@Override
	public int getGroupCount() {
		return meunData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return meunData.get(groupPosition).getChildren().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Group and child items are returned as display names, not as the data beans.
		return meunData.get(groupPosition).getName();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return meunData.get(groupPosition).getChildren().get(childPosition).getName();
	}

	@Override
	public long getGroupId(int groupPosition) {
	
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in every group, so they are unique only within one group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderTop holderTop;
		if(convertView == null){
			holderTop = new ViewHolderTop();
			// Inflated with no parent and attachToRoot false, because the list view adds the row
			// itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product_menu, null, false);
			holderTop.menuTitleRLL = (LinearLayout) convertView.findViewById(R.id.menu_ll);
			holderTop.meunNameRLL= (LinearLayout) convertView.findViewById(R.id.menu_rll);
			holderTop.titleTv = (TextView) convertView.findViewById(R.id.ment_type_tv);
			convertView.setTag(holderTop);
		}else{
			holderTop = (ViewHolderTop) convertView.getTag();
		}
		// The shared layout holds both blocks; a group row shows only the title block.
		holderTop.menuTitleRLL.setVisibility(View.VISIBLE);
		holderTop.meunNameRLL.setVisibility(View.GONE);
		holderTop.titleTv.setText(meunData.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if(convertView == null){
			// Child rows use the same layout but never change its visibilities, so they show the
			// blocks as the layout declares them.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product_menu, null, false);
			mHolder = new ViewHolder();
			mHolder.childNameTv = (TextView) convertView.findViewById(R.id.ment_name_tv);
			mHolder.childPCox = (CheckBox) convertView.findViewById(R.id.menu_typv_cb);
			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.childNameTv.setText(meunData.get(groupPosition).getChildren().get(childPosition).getName());
		// The stored state is restored with no listener attached, so only a user tap reports the
		// item to the callback.
		mHolder.childPCox.setOnCheckedChangeListener(null);
		mHolder.childPCox.setChecked(meunData.get(groupPosition).getChildren().get(childPosition).isChecked());
		mHolder.childPCox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(groupPosition, childPosition,b);
				}
				// Rebinds every row, so each checkbox is set again from its bean's isChecked.
				notifyDataSetChanged();
			}
		});
		// This matches the state restored above, so the listener attached just before does not
		// fire; CompoundButton notifies only when the checked state actually changes.
		if (meunData.get(groupPosition).getChildren().get(childPosition).isChecked()) {
			mHolder.childPCox.setChecked(true);
		} else {
			mHolder.childPCox.setChecked(false);
		}
		return convertView;
	}
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	class ViewHolder {
		TextView childNameTv;
		CheckBox childPCox; //选中状态
	}

	class ViewHolderTop {
		LinearLayout menuTitleRLL;
		LinearLayout meunNameRLL;
		TextView titleTv;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must report selectable for the list to deliver child clicks.
		return true;
	}

}
