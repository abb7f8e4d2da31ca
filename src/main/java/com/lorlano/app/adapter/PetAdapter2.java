/*
 * Turns a list of pet records into ListView rows, in one of two modes. With flag 0 the rows are
 * the user's own pets; with flag 1 they are another user's pets. getCount shows every record in
 * own mode and at most two in visiting mode, and getItem is bounded by that count. getView reuses
 * each row through a ViewHolder and fills in the name, neuter status, sex icon, age, avatar, code
 * colour and earnings panel. Clicks on the row body, the edit icon or the code icon cast the
 * context to Activity and open screens, so the adapter must be built with an Activity. A click on
 * the earn button goes to the listener set through setOnItemTypeClickLitener, which must be set
 * before any click.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.games.GameHealthCodeActivity;
import com.lorlano.app.activity.games.MyPetInfoActivity;
import com.lorlano.app.activity.games.NewAddPetActivity;
import com.lorlano.app.data.game.NewPetInfo;
import com.lorlano.app.widgetnew.RoundViewImage;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 我的pet列表
 */
public class PetAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept by reference, so later changes to it appear in the rows the next
     * time the ListView redraws.
     */
    private List<NewPetInfo.DataBean> petInfoList;
    //动物状态 0：个人的宠物 1：访问他人的宠物
    private int flag = 0;

    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;

    /**
     * This constructor leaves flag at 0, so it always builds the own-pet mode.
     */
    public PetAdapter2(Context context, List<NewPetInfo.DataBean> petInfoList) {
        this.context = context;
        this.petInfoList = petInfoList;
        inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
    }
    //自己的动物传0，访问他人的动物传1
    public PetAdapter2(Context context, List<NewPetInfo.DataBean> petInfoList, int flag) {
        this.context = context;
        this.petInfoList = petInfoList;
        this.flag = flag;
        inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
    }

    /**
     * Only swaps the list reference; the caller still has to call notifyDataSetChanged for the
     * ListView to redraw.
     */
    public void setPetInfoList(List<NewPetInfo.DataBean> petInfoList) {
        this.petInfoList = petInfoList;
    }

    @Override
    public int getCount() {
        // Own mode treats a null list as empty; visiting mode caps the count at two, so 5 records
        // give 2 rows and 1 record gives 1 row.
        if (flag == 0) {
            return petInfoList == null ? 0 : petInfoList.size();
        } else {
            return petInfoList.size() <= 2 ? petInfoList.size() : 2;
        }
    }

    @Override
    public Object getItem(int position) {
        // The bound check uses getCount rather than the list size, so in visiting mode position 2
        // returns null even when the list holds more records.
        return ((position >= 0) && (position < getCount())) ? petInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // A null item leaves view as null, and that null is what getView returns for the row.
        final NewPetInfo.DataBean petInfo = (NewPetInfo.DataBean) getItem(position);
        if (petInfo != null) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.petinfo_item1, null, false);

                holder = new ViewHolder();
                holder.bgLL = (LinearLayout) convertView.findViewById(R.id.bg_ll);
                holder.petinfoRL = (RelativeLayout) convertView.findViewById(R.id.petinfo_rl);
                holder.avatarView = (RoundViewImage) convertView.findViewById(R.id.avatar);
                holder.petNameView = (TextView) convertView.findViewById(R.id.petname);
                holder.petSexView = (ImageView) convertView.findViewById(R.id.petsex);
                holder.editIv = (ImageView) convertView.findViewById(R.id.pet_edit_iv);
                holder.petTypeView = (TextView) convertView.findViewById(R.id.pettype);
                holder.petAgeView = (TextView) convertView.findViewById(R.id.petage);
                holder.qrCodeIv = (ImageView) convertView.findViewById(R.id.qr_code_iv);

                holder.earnRL = (RelativeLayout) convertView.findViewById(R.id.earn_rl);
                holder.petFoodTv = (TextView) convertView.findViewById(R.id.pet_food_tv);
                holder.petCanTv = (TextView) convertView.findViewById(R.id.pet_can_tv);
                holder.petNutritionTv = (TextView) convertView.findViewById(R.id.pet_bjp_tv);
                holder.earnBtn = (Button) convertView.findViewById(R.id.earn_btn);

                // The holder rides on the row's tag so a recycled row skips the findViewById
                // lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every visual property is set in both branches because a recycled row still carries
            // the look of whatever pet it showed before.
            if (flag == 0) {
                holder.bgLL.setBackgroundResource(R.drawable.rect_round_pink);
                holder.editIv.setVisibility(View.VISIBLE);
            } else {
                holder.bgLL.setBackgroundResource(R.drawable.rect_round_blue);
                holder.editIv.setVisibility(View.GONE);
            }//0:未绝育 1：已绝育
            holder.petNameView.setText(petInfo.getName());
            // Castrate 0 shows the not-neutered label, and any other value shows the neutered
            // label.
            if (petInfo.getCastrate()==0){
                holder.petTypeView.setText("未绝育");
            }else {
                holder.petTypeView.setText("已绝育");
            }
            // Sex 1 shows the boy icon; every other value, including 0, shows the girl icon.
            if (petInfo.getSex() == 1) {
                holder.petSexView.setImageResource(R.drawable.boy);
            } else {
                holder.petSexView.setImageResource(R.drawable.girl);
            }

            holder.petAgeView.setText(petInfo.getAge());

            //显示头像
            if (petInfo.getAvatar() != null) {
                //不在使用服务器返回的原来默认noava图片地址，重新设置默认图片资源
                if (petInfo.getAvatar().equals("noava")) {
                    // The "noava" value from the server is replaced by the bundled default avatar
                    // instead of being loaded as an address. A null avatar binds nothing, so the
                    // view keeps the image it last displayed.
                    holder.avatarView.setImageResource(R.drawable.feed_avatar);
                } else {
                    String tempHead = petInfo.getAvatar();
                    // Addresses containing "storage" load with the memory cache turned off and
                    // with no loading placeholder.
                    if (tempHead.contains("storage")) {
                        ImageOptions imageOptions = new ImageOptions.Builder()
                                .setUseMemCache(false)
                                .build();
                        x.image().bind(holder.avatarView, tempHead, imageOptions);
                    } else {
                        // Every other address gets this suffix appended as-is and shows the
                        // default avatar while it loads.
                        tempHead = tempHead + "!avatar134";
                        ImageOptions imageOptions = new ImageOptions.Builder()
                                .setLoadingDrawableId(R.drawable.feed_avatar)
                                .build();
                        x.image().bind(holder.avatarView, tempHead, imageOptions);
                    }
                }
            }

            // Colour values above 14 take the green branch and exactly 13 takes the yellow branch.
            // Everything else takes the red branch, so 15 gives green, 13 gives yellow, and 14 or
            // 0 give red.
            if (petInfo.getColor() > 14) {//绿色码
                holder.qrCodeIv.setImageResource(R.drawable.green_qr_code);
                //绿色码不显示个人信息
                holder.earnRL.setVisibility(View.GONE);
                holder.earnBtn.setText("让他自己去赚口粮");
                // Green rows get a transparent button background. The info block below runs next
                // and, when the info id is above 0, makes the panel visible again and replaces
                // this button text and background.
                holder.earnBtn.setBackgroundColor(context.getResources().getColor(R.color.tranparent));
            } else if (petInfo.getColor() == 13) {
                holder.qrCodeIv.setImageResource(R.drawable.yellow_qr_code);
                holder.earnBtn.setText("黄码不能自己赚口粮");
            } else {
                holder.qrCodeIv.setImageResource(R.drawable.red_qr_code);
                holder.earnBtn.setText("红码不能自己赚口粮");
            }

            //个人的宠物
            if (flag == 0) {
                // getInfo() is dereferenced without a null check, so every record must carry an
                // info object. Both modes show the panel only when its id is above 0.
                if (petInfo.getInfo().getId() > 0) {
                    holder.earnRL.setVisibility(View.VISIBLE);
                    // Only the food total is null-checked. When it is present, each total is
                    // concatenated with "" to turn it into text.
                    if (petInfo.getInfo().getFoodTotalStr() == null) {
                        //改成空
                        holder.petFoodTv.setText("");
                        holder.petCanTv.setText("");
                        holder.petNutritionTv.setText("");
                    } else {
                        //口粮
                        holder.petFoodTv.setText(petInfo.getInfo().getFoodTotalStr() + "");
                        //罐头
                        holder.petCanTv.setText(petInfo.getInfo().getTinTotalStr() + "");
                        //营养
                        holder.petNutritionTv.setText(petInfo.getInfo().getNutritionTotalStr() + "");
                    }

                    // This drawable and the harvest label replace whatever text the colour branch
                    // set, so the colour-based label survives only when the info id is 0 or less.
                    holder.earnBtn.setBackground(context.getResources().getDrawable(R.drawable.button_bargain_user_shape));
                    holder.earnBtn.setText("收 获");
                } else {
                    holder.earnRL.setVisibility(View.GONE);
                }
            } else {
                //查看他人信息
                if (petInfo.getInfo().getId() > 0) {
                    holder.earnRL.setVisibility(View.VISIBLE);
                    if (petInfo.getInfo().getFoodTotalStr() == null) {
                        //改成空
                        holder.petFoodTv.setText("");
                        holder.petCanTv.setText("");
                        holder.petNutritionTv.setText("");
                    } else {
                        //口粮
                        holder.petFoodTv.setText(petInfo.getInfo().getFoodTotalStr() + "");
                        //罐头
                        holder.petCanTv.setText(petInfo.getInfo().getTinTotalStr() + "");
                        //营养
                        holder.petNutritionTv.setText(petInfo.getInfo().getNutritionTotalStr() + "");
                    }

                    holder.earnBtn.setBackground(context.getResources().getDrawable(R.drawable.button_bargain_user_shape));
                    // Visiting mode keeps the same panel logic as own mode and differs only in
                    // this button label.
                    holder.earnBtn.setText("去偷（投）Ta");
                } else {
                    holder.earnRL.setVisibility(View.GONE);
                }
            }

            // Listeners are recreated on every bind so they capture the current record, not the
            // one a recycled row showed earlier.
            holder.petinfoRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyPetInfoActivity.gotoActivity((Activity) context, petInfo);
                }
            });

            holder.editIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The edit icon is shown only in own mode, but this listener is attached in
                    // both modes.
                    NewAddPetActivity.gotoActivity((Activity) context, petInfo);
                }
            });

            holder.qrCodeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The code icon passes only the pet id, unlike the other two screens, which
                    // receive the whole record.
                    GameHealthCodeActivity.gotoActivity((Activity) context, petInfo.getPetid());
                }
            });

            holder.earnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the row position, not the record, so the receiver has to
                    // look the record up in its own copy of the list.
                    mOnItemTypeClickLitener.onItemClick(v, position);
                }
            });
            view = convertView;
        }
        return view;
    }

    /**
     * Caches the row's child views, filled once when the row is first inflated.
     */
    static class ViewHolder {
        LinearLayout bgLL;
        RelativeLayout petinfoRL;
        RoundViewImage avatarView;
        TextView petNameView, petTypeView, petAgeView;
        ImageView petSexView, editIv, qrCodeIv;

        //赚口粮
        RelativeLayout earnRL;
        TextView petFoodTv, petCanTv, petNutritionTv;
        Button earnBtn;
    }

    //pet类别的具体响应回调事件
    private OnItemTypeClickLitener mOnItemTypeClickLitener;

    /**
     * Callback for the earn button; position is the adapter position captured when the row was
     * bound.
     */
    public interface OnItemTypeClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemTypeClickLitener(OnItemTypeClickLitener mOnItemTypeClickLitener) {
        this.mOnItemTypeClickLitener = mOnItemTypeClickLitener;
    }
}
