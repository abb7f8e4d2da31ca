/*
 * Lists pets with a check box on each row and reports every check-box tap to the IchangeItemClick
 * callback passed to the constructor. Each row shows a sale-state badge, a membership mark, the
 * pet's name, kind, sex icon, age and avatar. The avatar is loaded through xUtils' x.image(), with
 * different options for local paths and for remote addresses. setPetInfoList swaps the backing
 * list, and getCount treats a null list as empty.
 */
package com.lorlano.app.adapter.yelj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.widgetnew.RoundViewImage;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ChoosePetAda extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<PetInfo> petInfoList;
	IchangeItemClick ichangeItemClick;
	BitmapUtils bitmapUtils;

	public ChoosePetAda(Context context, List<PetInfo> petInfoList,
			IchangeItemClick ichangeItemClick) {
		this.context = context;
		this.petInfoList = petInfoList;
		inflater = LayoutInflater.from(context);
		this.ichangeItemClick = ichangeItemClick;
		bitmapUtils = new BitmapUtils(context);
	}

	/**
	 * The adapter is not notified here, so the caller must call notifyDataSetChanged after
	 * swapping the list.
	 */
	public void setPetInfoList(List<PetInfo> petInfoList) {
		this.petInfoList = petInfoList;
	}

	@Override
	public int getCount() {
		return petInfoList == null ? 0 : petInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside 0..getCount()-1 give null instead of throwing.
		return (position >= 0 && position < getCount()) ? petInfoList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view = null;
		final PetInfo petInfo = (PetInfo) getItem(position);
		// A row is inflated and bound only when getItem found a pet at this position.
		if (null != petInfo) {
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_chosepet_info, null, false);
				holder = new ViewHolder();
				holder.sellstate = (ImageView) convertView
						.findViewById(R.id.sellstate);
				holder.cxbIV = (ImageView) convertView.findViewById(R.id.cxb_iv);
				holder.avatarView = (RoundViewImage) convertView
						.findViewById(R.id.avatar);
				holder.petNameView = (TextView) convertView.findViewById(R.id.petname);
				holder.petSexView = (ImageView) convertView.findViewById(R.id.petsex);
				holder.petTypeView = (TextView) convertView.findViewById(R.id.pettype);
				holder.petAgeView = (TextView) convertView.findViewById(R.id.petage);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// State 0 selects the selling badge, 1 the nosell badge and 2 the selldone badge; any
			// other value sets no background.
			switch (petInfo.getState()) {
			case 0:
				holder.sellstate
						.setBackground(context
								.getApplicationContext()
								.getResources()
								.getDrawable(
										R.drawable.selling));
				break;
			case 1:
				holder.sellstate.setBackground(context.getApplicationContext().getResources().getDrawable(R.drawable.nosell));
				break;

			case 2:
				holder.sellstate.setBackground(context.getApplicationContext().getResources().getDrawable(R.drawable.selldone));
				break;
			}
			// Only ismember 1 shows the membership mark; any other value hides it with GONE.
			if(petInfo.getIsmember()==1){
				holder.cxbIV.setVisibility(View.VISIBLE);
			}else{
				holder.cxbIV.setVisibility(View.GONE);
			}
			holder.petNameView.setText(petInfo.getName());

			// Classify 1 is shown as dog and 2 as cat, and every other value as other.
			if(petInfo.getClassify()==1){
				holder.petTypeView.setText(context.getString(R.string.dog));
			}else if(petInfo.getClassify()==2){
				holder.petTypeView.setText(context.getString(R.string.cat));
			}else{
				holder.petTypeView.setText(context.getString(R.string.other));
			}
			// Sex 1 shows the boy icon; every other value, including 0, shows the girl icon.
			if(petInfo.getSex()==1){
				holder.petSexView.setImageResource(R.drawable.boy);
			}else{
				holder.petSexView.setImageResource(R.drawable.girl);
			}
			// The age text is computed from the birthday by GetTimeFormat.getHowOld.
			holder.petAgeView.setText(GetTimeFormat.getHowOld(petInfo.getBirthday()));

			// A null avatar sets no image at all.
			if(petInfo.getAvatar()!=null){
				// The marker "noava" stands for no uploaded avatar, so the bundled default is
				// shown.
				if(petInfo.getAvatar().equals("noava")){
					holder.avatarView.setImageResource(R.drawable.feed_avatar);
				}else{
					String tempHead = petInfo.getAvatar();
					// A path containing "storage" is loaded as it is and without the memory cache;
					// any other value gets "!avatar134" appended, so "a.jpg" is requested as
					// "a.jpg!avatar134", with the default avatar shown while it loads.
					if(tempHead.contains("storage")){
						ImageOptions imageOptions = new ImageOptions.Builder().setUseMemCache(false).build();

						x.image().bind(holder.avatarView, tempHead, imageOptions);
					}else{
						tempHead+="!avatar134";
						ImageOptions imageOptions = new ImageOptions.Builder()
								.setLoadingDrawableId(R.drawable.feed_avatar).build();

						x.image().bind(holder.avatarView, tempHead, imageOptions);
					}

				}
			}
			holder.checkBox
					.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The callback gets the position bound at this call and the box's checked
					// state after the click has toggled it.
					ichangeItemClick.checkClick(position,
							holder.checkBox.isChecked());
				}
			});
			view = convertView;
		}
		return view;
	}
	static class ViewHolder {
		ImageView sellstate;
		RoundViewImage avatarView;
		TextView petNameView;
		TextView petTypeView;
		TextView petAgeView;
		ImageView petSexView;
		ImageView cxbIV;
		CheckBox checkBox;

	}

	/**
	 * Implemented by the screen that owns the adapter to learn which pet was checked or unchecked.
	 */
	public interface IchangeItemClick {
		public void checkClick(int position, boolean isCheck);
	}
}
