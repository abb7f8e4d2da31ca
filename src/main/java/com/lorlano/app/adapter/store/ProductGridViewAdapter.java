/*
 * Feeds a grid of at most six image tiles. The last entry in the list is drawn as an add-picture
 * tile with no delete button instead of being loaded as an image. Other tiles load their URL
 * string through Glide, and their delete icon reports the tile's position to the registered
 * OnItemDeleteClickListener. update must run before the grid counts items, since mDatas starts
 * null; swapView reorders the list in place for drag rearranging, while hideView and showHideView
 * record a hidden position and refresh.
 */
package com.lorlano.app.adapter.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;

import java.util.List;

public class ProductGridViewAdapter extends BaseAdapter{

	/**
	 * INVALID_POSITION means no tile is hidden; hideView sets a position and showHideView restores
	 * this value.
	 */
	private int hidePosition = AdapterView.INVALID_POSITION;
	private Context mContext;
	private LayoutInflater inflater;
	private List<String> mDatas;
	private OnItemDeleteClickListener ItemDeleteClickListener;

	public ProductGridViewAdapter(Context context) {
		super();
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Clears the old list before replacing it; when imageUrls is null the cleared old list stays, so
	 * the grid becomes empty.
	 */
	public void update(List<String> imageUrls) {
		if (mDatas != null) {
			mDatas.clear();
		}
		if (imageUrls != null) {
			mDatas = imageUrls;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int coutTemp = mDatas.size();
		// Caps the grid at six tiles: a list of 9 reports 6, a list of 4 reports 4.
		return coutTemp >6?6:coutTemp;
	}

	@Override
	public String getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_camera_image, null);
			holder = new ViewHolder();
			holder.ivThumb = (ImageView) convertView.findViewById(R.id.item_camera_image_iv);
			holder.ivdelete = (ImageView) convertView.findViewById(R.id.iv_cs_gallay_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset to visible on every bind because the add tile hides it and that view may be
		// recycled for an image tile.
		holder.ivdelete.setVisibility(View.VISIBLE);
		// Only the list's last index becomes the add tile: with 4 entries, positions 0 to 2 load
		// images and position 3 shows add_pic.
		if(position != mDatas.size()-1){
			String url = mDatas.get(position).toString();
			if (url != null) {
				Glide.with(mContext).load(url).into(holder.ivThumb);
			}
			// A new listener on each bind captures the current position, so a recycled tile
			// reports its present slot; the click calls the delete listener without a null check,
			// so it must be registered first.
			holder.ivdelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ItemDeleteClickListener.onItemDelete(position);
				}
			});
		}else{
			holder.ivThumb.setImageResource(R.drawable.add_pic);
			holder.ivdelete.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView ivThumb;
		private ImageView ivdelete;
	}

	public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemClickListener){
		ItemDeleteClickListener = onItemClickListener;
	}

	public interface OnItemDeleteClickListener {
		public void onItemDelete(int position);
	}

	public void hideView(int pos) {
		hidePosition = pos;
		notifyDataSetChanged();
	}

	public void showHideView() {
		hidePosition = AdapterView.INVALID_POSITION;
		notifyDataSetChanged();
	}

	/**
	 * Moves one entry in place and leaves the rest in order; equal positions change nothing, and
	 * no refresh is requested here.
	 */
	public void swapView(int draggedPos, int destPos) {
		// 从前向后拖动，其他item依次前移
		if (draggedPos < destPos) {
			// Insert after destPos first, then remove the original: with [a,b,c,d,e], dragging 1
			// to 3 inserts b at 4 giving [a,b,c,d,b,e], and removing index 1 leaves [a,c,d,b,e].
			mDatas.add(destPos + 1, getItem(draggedPos));
			mDatas.remove(draggedPos);
		}
		// 从后向前拖动，其他item依次后移
		else if (draggedPos > destPos) {
			// Inserting at destPos shifts the original one place right, hence the removal at
			// draggedPos + 1: dragging 3 to 1 in [a,b,c,d,e] gives [a,d,b,c,d,e], then
			// [a,d,b,c,e].
			mDatas.add(destPos, getItem(draggedPos));
			mDatas.remove(draggedPos + 1);
		}
	}
}
