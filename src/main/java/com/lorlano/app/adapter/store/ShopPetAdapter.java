/*
 * Feeds a list view with one row per PetInfo, showing name, sex, age and a round avatar. getCount
 * and getItem read the list handed to the constructor. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag, so each row's child views are looked up only once, when the
 * row is first inflated.
 */
package com.lorlano.app.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.widgetnew.RoundViewImage;

import java.io.Serializable;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 *
 * 宠物列表适配器
 *
 */
public class ShopPetAdapter extends BaseAdapter {

    private Context context;
    private List<PetInfo> petInfoList;

    public ShopPetAdapter(Context context, List<PetInfo> petInfoList) {
        this.context = context;
        this.petInfoList = petInfoList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view has no positions to ask getView for.
        return null != petInfoList ? petInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != petInfoList ? (Serializable) petInfoList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = null;
        // Goes back through getItem to the shared list; the cast holds because the list is typed
        // as PetInfo.
        PetInfo petInfo = (PetInfo) getItem(position);
        ViewHolder mHolder = null;
        // For a null entry no row is built and getView returns null.
        if (petInfo != null) {
            if (convertView == null) {
                convertView = LinearLayout.inflate(context, R.layout.item_shop_user_details, null);
                mHolder = new ViewHolder();
                mHolder.avatarView = (RoundViewImage) convertView.findViewById(R.id.shop_pet_avatar);
                mHolder.petNameView = (TextView) convertView.findViewById(R.id.shop_pet_name);
                mHolder.petSexView = (TextView) convertView.findViewById(R.id.shop_pet_sex);
                mHolder.petAgeView = (TextView) convertView.findViewById(R.id.shop_pet_age);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            //基本信息
            mHolder.petNameView.setText(petInfo.getName());
            // Sex code 1 shows 公 and every other value, 0 included, shows 母.
            if (petInfo.getSex() == 1) {
                mHolder.petSexView.setText("公");
            } else {
                mHolder.petSexView.setText("母");
            }

            mHolder.petAgeView.setText(GetTimeFormat.getHowOld(petInfo.getBirthday()));
            //加载头像
            ImageOptions imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.avatar).setFailureDrawableId(R.drawable.avatar).setCircular(true).setUseMemCache(false).build();
            // The options built just above load the avatar through xUtils with the avatar drawable
            // as both loading and failure image, cropped circular, with the memory cache turned
            // off.
            x.image().bind(mHolder.avatarView, petInfo.getAvatar(), imageOptions);
            view = convertView;
        }
        return view;
    }

    /**
     * Holds the four child views of one inflated row; it is stored as the row's tag and read back
     * when the row is recycled.
     */
    static class ViewHolder {
        RoundViewImage avatarView;
        TextView petNameView;
        TextView petSexView;
        TextView petAgeView;
    }

}
