/*
 * Shows a shop's members as rows of item_store_member_list, each with a round avatar, nickname,
 * mobile and balance. Rows are reused through a ViewHolder in the view tag. The avatar is loaded
 * by xUtils' image module into the holder's ImageView.
 */
package com.lorlano.app.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.StoreMemberData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 商家会员列表
 */
public class StoreMemberListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held as given; null means no rows.
     */
    private List<StoreMemberData.DataBean> shopList;

    public StoreMemberListAdapter(Context context, List<StoreMemberData.DataBean> resultList) {
        this.context = context;
        this.shopList = resultList;
    }

    @Override
    public int getCount() {
        return shopList != null ? shopList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return shopList != null ? shopList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreMemberData.DataBean shopData = shopList.get(position);
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.item_store_member_list, null);
            mHolder = new ViewHolder();
            mHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            mHolder.userNameTv = (TextView) convertView.findViewById(R.id.user_name);
            mHolder.mobileTv = (TextView) convertView.findViewById(R.id.alias);
            mHolder.yuETv = (TextView) convertView.findViewById(R.id.person_right_iv);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // 设置图片的属性
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.avatar)
                .setFailureDrawableId(R.drawable.avatar)
                .setCircular(true)
                .setUseMemCache(false).build();
        // The options are rebuilt on every bind. The avatar drawable covers both loading and
        // failure, the image is cropped to a circle, and the memory cache is turned off, so the
        // bitmap is not served from it.
        x.image().bind(mHolder.avatar, shopData.getAvatar(), imageOptions);
        mHolder.userNameTv.setText(shopData.getNickname());
        mHolder.mobileTv.setText(shopData.getMobile());
        // The figure shown after 余额 is the record's profit field, appended as text.
        mHolder.yuETv.setText("余额：" + shopData.getProfit());


        return convertView;
    }

    /**
     * Caches the avatar and three text views for each inflated row, stored as the row's tag.
     */
    static class ViewHolder {
        private ImageView avatar;
        private TextView userNameTv, mobileTv, yuETv;
    }
}
