/*
 * Builds one grid cell per PetInfo and reuses cells through a tagged ViewHolder. Each cell binds
 * the avatar through xUtils with a shop icon as placeholder, then the name, the breed name, an age
 * text derived from the birthday and the price with a ￥ prefix.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.utils.GetTimeFormat;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Grid cells of pets for sale: picture, name, breed, age and price. The list belongs to the screen,
 * which refills it and calls notifyDataSetChanged.
 */
public class CompetSellListAda extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PetInfo> datasList;
    Activity activity;
    ImageOptions imageOptions;

    public CompetSellListAda(Activity activity, LayoutInflater mInflater, List<PetInfo> list) {
        this.activity = activity;
        inflater = mInflater;
        datasList = list;
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.petshop_ico)
                .setFailureDrawableId(R.drawable.petshop_ico)
                .build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero cells.
        return datasList == null ? 0 : datasList.size();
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
        // The holder pattern: findViewById runs only when a cell is inflated, and recycled cells
        // reuse the stored views.
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_compet_sell_list, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.pettype = (TextView) convertView.findViewById(R.id.pettype);
            holder.petmonth = (TextView) convertView.findViewById(R.id.petmonth);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PetInfo petInfo = datasList.get(position);
        // Binding is asynchronous; the placeholder covers a recycled cell's old picture until the
        // new one arrives or fails.
        x.image().bind(holder.avatar, petInfo.getAvatar(), imageOptions);
        holder.name.setText(petInfo.getName());
        // With no breed object, the breed text is explicitly cleared, because a recycled cell may
        // still show the previous pet's breed.
        if (petInfo.getPetvarieties() != null) {
            holder.pettype.setText(petInfo.getPetvarieties().getName());
        } else {
            holder.pettype.setText("");
        }
        // The age text comes from GetTimeFormat.getHowOld applied to the birthday, recomputed on
        // every bind.
        holder.petmonth.setText(GetTimeFormat.getHowOld(petInfo.getBirthday()));
        // The price is concatenated as stored, with no formatting or rounding here.
        holder.price.setText("￥" + petInfo.getPrice());
        return convertView;
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView pettype;
        TextView petmonth;
        TextView price;
    }
}
