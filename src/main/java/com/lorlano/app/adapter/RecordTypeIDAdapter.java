/*
 * Lists PetInfo entries as rows with a sale-state badge, a round avatar, the name, the species, a
 * sex icon and the age. getView maps the numeric state, classify and sex codes to drawables and
 * strings, and it picks xUtils load options from the avatar's value. The list can be swapped
 * through setPetInfoList, and items are read through the bounds-checked getItem.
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
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.widgetnew.RoundViewImage;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class RecordTypeIDAdapter extends BaseAdapter {
    private Context context;
    private List<PetInfo> petInfoList;
    private LayoutInflater inflater;
    BitmapUtils bitmapUtils ;

    public RecordTypeIDAdapter(Context context, List<PetInfo> petInfoList) {
        this.context = context;
        this.petInfoList = petInfoList;
        inflater = LayoutInflater.from(context);
         bitmapUtils = new BitmapUtils(context);

    }

    /**
     * This only replaces the reference; the list view redraws with the new data after
     * notifyDataSetChanged is called.
     */
    public void setPetInfoList(List<PetInfo> petInfoList) {
        this.petInfoList = petInfoList;
    }

    @Override
    public int getCount() {
        // A null list, whether from the constructor or from setPetInfoList, counts as empty.
        return petInfoList == null ? 0 : petInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return (position >= 0 && position < getCount()) ? petInfoList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PetInfo petInfo = (PetInfo) getItem(position);
        if (petInfo != null) {
            ViewHolder holder = null;
            // The six child views are looked up only for freshly inflated rows and are then reused
            // through the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.petinfo_item, null, false);
                holder = new ViewHolder();
                holder.sellstate = (ImageView) convertView.findViewById(R.id.sellstate);
                holder.avatarView = (RoundViewImage) convertView.findViewById(R.id.avatar);
                holder.petNameView = (TextView) convertView.findViewById(R.id.petname);
                holder.petSexView = (ImageView) convertView.findViewById(R.id.petsex);
                holder.petTypeView = (TextView) convertView.findViewById(R.id.pettype);
                holder.petAgeView = (TextView) convertView.findViewById(R.id.petage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // States 0, 1 and 2 map to the selling, nosell and selldone backgrounds. Any other
            // value sets nothing, so a recycled row keeps its previous badge.
            switch (petInfo.getState()) {
                case 0:
                    holder.sellstate.setBackground(context.getApplicationContext().getResources().getDrawable(R.drawable.selling));
                    break;
                case 1:
                    holder.sellstate.setBackground(context.getApplicationContext().getResources().getDrawable(R.drawable.nosell));
                    break;
                case 2:
                    holder.sellstate.setBackground(context.getApplicationContext().getResources().getDrawable(R.drawable.selldone));
                    break;
            }
            holder.petNameView.setText(petInfo.getName());
            // Classify 1 shows the dog string and 2 the cat string; every other value, including 0
            // or negatives, shows the other string.
            if (petInfo.getClassify() == 1) {
                holder.petTypeView.setText(context.getString(R.string.dog));
            } else if (petInfo.getClassify() == 2) {
                holder.petTypeView.setText(context.getString(R.string.cat));
            } else {
                holder.petTypeView.setText(context.getString(R.string.other));
            }
            // Only sex 1 gets the boy icon; every other value gets the girl icon.
            if (petInfo.getSex() == 1) {
                holder.petSexView.setImageResource(R.drawable.boy);
            } else {
                holder.petSexView.setImageResource(R.drawable.girl);
            }
            // The age text is whatever GetTimeFormat.getHowOld builds from the stored birthday.
            holder.petAgeView.setText(GetTimeFormat.getHowOld(petInfo.getBirthday()));
            // A null avatar leaves the view untouched, so a recycled row can still show the
            // previous pet's picture. The exact value "noava" selects the built-in feed_avatar
            // drawable.
            if (petInfo.getAvatar() != null) {
                if (petInfo.getAvatar().equals("noava")) {
                    holder.avatarView.setImageResource(R.drawable.feed_avatar);
                } else {
                    String tempHead ;
                    tempHead = petInfo.getAvatar();
                    // A value containing "storage" is loaded as it stands, with the in-memory
                    // cache turned off for this request.
                    if(tempHead.contains("storage")){
                        ImageOptions imageOptions = new ImageOptions.Builder()
                                .setUseMemCache(false)
                                .build();
                        x.image().bind(holder.avatarView, tempHead, imageOptions);
                    }else{
                         // Any other value gets "!avatar134" appended before loading, so "a/b.jpg"
                         // becomes "a/b.jpg!avatar134", and feed_avatar shows until the image
                         // arrives.
                         tempHead += "!avatar134";
                        ImageOptions imageOptions = new ImageOptions.Builder()
                                .setLoadingDrawableId(R.drawable.feed_avatar)
                                .build();
                        x.image().bind(holder.avatarView, tempHead , imageOptions);
                    }
                }
            }
            return convertView;
        }
        return null;

    }

    static class ViewHolder {
        ImageView sellstate;
        RoundViewImage avatarView;
        TextView petNameView;
        ImageView petSexView;
        TextView petTypeView;
        TextView petAgeView;
    }

}
