/*
 * A ListView adapter that makes a list of pets look endless, with each row showing the pet's
 * avatar and price, and positions past the end wrapping back to the start. getCount and getItem
 * work together so that an empty or null list yields zero rows and never reaches the modulo. Rows
 * reuse a ViewHolder kept in the view's tag. Avatars load with a pet placeholder that shows while
 * loading and on failure.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.PetInfo;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HotDogAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PetInfo> petInfoList;
    private Context context;
    ImageOptions imageOptions;

    public HotDogAdapter(Context context, List<PetInfo> petInfoList) {
        this.context = context;
        this.petInfoList = petInfoList;
        inflater = LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.sel_pet_ic)
                .setFailureDrawableId(R.drawable.sel_pet_ic)
                .build();
    }

    /**
     * Swaps the list without notifying, so callers refresh the ListView themselves.
     */
    public void setPetInfoList(List<PetInfo> petInfoList) {
        this.petInfoList = petInfoList;
    }

    // Endless list: any non-empty data set reports Integer.MAX_VALUE items and wraps around
    @Override
    public int getCount() {
        return ((petInfoList == null) || (petInfoList.size() == 0)) ? 0 : Integer.MAX_VALUE;  
    }

    @Override
    public Object getItem(int position) {
        // Positions inside the list map directly, and later ones wrap; e.g. 3 pets and position 7
        // give 7 % 3 = 1, the second pet. getCount is 0 for an empty list, so the modulo never
        // divides by zero.
        return ((position < 0) || (position >= getCount())) ?
                null : (position < petInfoList.size() ? petInfoList.get(position) : petInfoList.get(position % petInfoList.size()));
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the raw position, so wrapped copies of one pet get distinct ids.
        return position;
    }


    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        PetInfo petInfo = (PetInfo) getItem(position);
        if (petInfo == null) {
            return null;
        }
        ViewHolder holder = null;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.item_hot_dog,  null, false);
            holder = new ViewHolder();
            holder.avatarView = (ImageView) itemView.findViewById(R.id.roundview_pet);
            holder.priceTv = (TextView) itemView.findViewById(R.id.price);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        if (petInfo.getAvatar() != null) {
            String tempHead = petInfo.getAvatar();
            x.image().bind(holder.avatarView, tempHead, imageOptions);
        }
        holder.priceTv.setText("￥" + petInfo.getPrice());
        return itemView;
    }

    static class ViewHolder {
        ImageView avatarView;
        TextView priceTv;
    }

}
