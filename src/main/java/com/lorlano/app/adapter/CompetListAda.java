/*
 * Shows PetInfo entries as rows with an avatar, name, sex icon, sale-state icon, type label, age
 * text and price. The avatar loads through xUtils with the shop icon as both placeholder and
 * failure image. The other views are filled from the entry's fields, with numeric codes mapped to
 * drawables or labels. Rows are recycled through a ButterKnife-bound ViewHolder kept in the row's
 * tag.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorlano.app.R;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.utils.GetTimeFormat;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CompetListAda extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PetInfo> datasList;
    Activity activity;
    ImageOptions imageOptions;
    @Override
    public int getCount() {
        // The list must be non-null; a null list from the constructor makes this call throw.
        return datasList.size();
    }


    public CompetListAda(Activity activity, LayoutInflater mInflater, List<PetInfo> list) {
        super();
        inflater = mInflater;
        datasList = list;
        this.activity = activity;
        // One options object is built per adapter and shared by every row's avatar load.
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.petshop_ico)
                .setFailureDrawableId(R.drawable.petshop_ico)
                .build();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cmpet_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The bind is repeated on every call, so a recycled row loads the avatar of the entry it
        // now shows.
        x.image().bind(holder.avatar,datasList.get(position).getAvatar(),imageOptions);
        holder.name.setText(datasList.get(position).getName());

        // Only sex 1 gets the male drawable; every other value, including 0, gets the female one.
        if(datasList.get(position).getSex() == 1){
            holder.sex.setBackground(activity.getResources().getDrawable(R.drawable.male_pet));
        }else{
            holder.sex.setBackground(activity.getResources().getDrawable(R.drawable.female_pet));
        }

        // States 0, 1 and 2 each pick a drawable. Any other value sets nothing, so a recycled row
        // keeps the previous entry's state icon.
        switch (datasList.get(position).getState()){
            case 0:
                holder.sellstate.setBackground(activity.getResources().getDrawable(R.drawable.selling));
                break;
            case 1:
                holder.sellstate.setBackground(activity.getResources().getDrawable(R.drawable.nosell));
                break;
            case 2:
                holder.sellstate.setBackground(activity.getResources().getDrawable(R.drawable.selldone));
                break;
        }
        // Classify 1 and 2 each get a fixed label, and any other value gets a third, catch-all
        // label.
        if(datasList.get(position).getClassify() == 1){
            holder.pettype.setText("狗");
        }else if(datasList.get(position).getClassify() == 2){
            holder.pettype.setText("猫");
        }else{
            holder.pettype.setText("其他");
        }
        // The age text is built by GetTimeFormat.getHowOld from the entry's birthday.
        holder.petmonth.setText(GetTimeFormat.getHowOld(datasList.get(position).getBirthday()));
        holder.price.setText("￥"+datasList.get(position).getPrice());
        return convertView;
    }


    /**
     * As a non-static inner class, each holder keeps a reference to its adapter. The generated
     * ViewInjector assigns the annotated fields when the constructor calls ButterKnife.inject.
     */
    class ViewHolder {
        @InjectView(R.id.avatar)
        ImageView avatar;
        @InjectView(R.id.name)
        TextView name;
        @InjectView(R.id.sex)
        ImageView sex;
        @InjectView(R.id.sellstate)
        ImageView sellstate;
        @InjectView(R.id.pettype)
        TextView pettype;
        @InjectView(R.id.petmonth)
        TextView petmonth;
        @InjectView(R.id.price)
        TextView price;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
