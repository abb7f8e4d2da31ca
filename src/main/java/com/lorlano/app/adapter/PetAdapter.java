/*
 * Supplies rows for a list of pets. Each row shows a sale-state badge, a membership marker, a
 * name, a species label, a sex icon, an age text that GetTimeFormat.getHowOld derives from the
 * birthday, and an avatar. getItem bounds-checks the position, and getView builds a row only when
 * getItem returns a pet. setPetInfoList swaps the backing list but does not refresh the view on
 * its own. Rows are recycled through a ViewHolder kept in the tag.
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

/**
 *  宠物列表适配器
 */
public class PetAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;
    /**
     * Held by reference, so the caller's changes show after a refresh.
     */
    private List<PetInfo> petInfoList;
    BitmapUtils bitmapUtils;

    public PetAdapter(Context context, List<PetInfo> petInfoList) {
        this.context = context;
        this.petInfoList = petInfoList;

        inflater = LayoutInflater.from(this.context);
        bitmapUtils=new BitmapUtils(context);
    }

    /**
     * Only the reference changes, so the list keeps showing old rows until notifyDataSetChanged is
     * called.
     */
    public void setPetInfoList(List<PetInfo> petInfoList){
        this.petInfoList=petInfoList;
    }

    @Override
    public int getCount() {
        return petInfoList == null ? 0 : petInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list, such as 5 when there are five pets, or a null list gives
        // null instead of throwing.
        return position >= 0 && position < getCount() ? petInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PetInfo petInfo = (PetInfo) getItem(position);
        // petInfo is null only for an out-of-range position or a null entry, and that case returns
        // no view at all.
        if (petInfo != null) {
            ViewHolder holder ;
            if(convertView==null)
            {
                // The null root means the item layout's root layout_* attributes are not applied.
                convertView = inflater.inflate(R.layout.petinfo_item,null,false);

                holder = new ViewHolder();
                holder.sellstate=(ImageView) convertView.findViewById(R.id.sellstate);
                holder.cxbIV=(ImageView) convertView.findViewById(R.id.cxb_iv);

                holder.avatarView = (RoundViewImage) convertView.findViewById(R.id.avatar);
                holder.petNameView = (TextView) convertView.findViewById(R.id.petname);
                holder.petSexView = (ImageView) convertView.findViewById(R.id.petsex);
                holder.petTypeView = (TextView) convertView.findViewById(R.id.pettype);
                holder.petAgeView = (TextView) convertView.findViewById(R.id.petage);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // States other than 0, 1 and 2 leave the badge untouched, so a recycled row keeps the
            // background it had for its previous pet.
            switch (petInfo.getState()){
                case 0:
                    // The drawable is loaded through the application context's resources.
                    holder.sellstate.setBackground(context.getApplicationContext().getResources().getDrawable(R.drawable.selling));
                    break;
                case 1:
                    holder.sellstate.setBackground(context.getApplicationContext().getResources().getDrawable(R.drawable.nosell));
                    break;
                case 2:
                    holder.sellstate.setBackground(context.getApplicationContext().getResources().getDrawable(R.drawable.selldone));
                    break;
            }

            // Only an ismember value of 1 shows the marker. Both branches set visibility so that a
            // recycled row is reset.
            if (petInfo.getIsmember() == 1) {
                holder.cxbIV.setVisibility(View.VISIBLE);
            } else
            {
                holder.cxbIV.setVisibility(View.GONE);
            }

            holder.petNameView.setText(petInfo.getName());

            // A classify of 1 picks the dog string, 2 picks cat, and any other value, including 0,
            // picks other.
            if (petInfo.getClassify() == 1) {
                holder.petTypeView.setText(context.getString(R.string.dog));
            } else if (petInfo.getClassify() == 2) {
                holder.petTypeView.setText(context.getString(R.string.cat));
            } else {
                holder.petTypeView.setText(context.getString(R.string.other));
            }
            // Only sex 1 gets the boy icon, and every other value gets the girl icon.
            if (petInfo.getSex() == 1) {
                holder.petSexView.setImageResource(R.drawable.boy);
            } else {
                holder.petSexView.setImageResource(R.drawable.girl);
            }
            holder.petAgeView.setText(GetTimeFormat.getHowOld(petInfo.getBirthday()));
            // A null avatar leaves the image view as it is, so a recycled row can keep the
            // previous pet's picture.
            if(petInfo.getAvatar()!=null){
                // The literal "noava" selects the bundled feed_avatar drawable instead of loading
                // an image.
                if(petInfo.getAvatar().equals("noava")){
                    holder.avatarView.setImageResource(R.drawable.feed_avatar);
                }else{
                  String tempHead=petInfo.getAvatar();
                  // local file paths are loaded as-is, remote ones get the thumbnail suffix
                  if(tempHead.contains("storage")){
                      // The memory cache is off for paths containing "storage", so each bind reads
                      // the image again.
                      ImageOptions imageOptions = new ImageOptions.Builder().setUseMemCache(false).build();
                      x.image().bind(holder.avatarView,tempHead,imageOptions);
                  }else{
                      // The suffix is appended to the URL as-is, so a URL ending in a.jpg becomes
                      // a.jpg!avatar134.
                      tempHead=tempHead+"!avatar134";
                      ImageOptions imageOptions = new ImageOptions.Builder()
                              .setLoadingDrawableId(R.drawable.feed_avatar)//加载中显示的资源
                              .build();
                      x.image().bind(holder.avatarView,tempHead,imageOptions);
                  }
                }
            }

            return convertView;
        } else {
            return null;
        }
    }

    /**
     * Caches a pet row's seven child views, which are looked up once per inflated row.
     */
    static class ViewHolder {
        RoundViewImage avatarView;
        TextView petNameView;
        ImageView petSexView;
        ImageView cxbIV;
        TextView petTypeView;
        TextView petAgeView;
        ImageView sellstate;
    }
}
