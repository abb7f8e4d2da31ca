/*
 * Lists group-buy deals as rows, each with an image loaded by xUtils, the current price and a
 * struck-through original price. The list can be swapped with setPetInfoList, after which the host
 * must refresh the list view. A position outside the list yields no item, and getView returns null
 * for it.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.GBuyListData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 团购数据适配器
 */
public class GroupBuyAda extends BaseAdapter {
    private List<GBuyListData> petInfoList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Built once in the constructor; it shows loadicon while an image loads and again when the
     * load fails.
     */
    ImageOptions imageOptions;


    public GroupBuyAda(Context context, List<GBuyListData> petInfoList) {
        this.context = context;
        this.petInfoList = petInfoList;
        inflater = LayoutInflater.from(this.context);
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon)
                .build();
    }

    public void setPetInfoList(List<GBuyListData> petInfoList) {
        this.petInfoList = petInfoList;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        if (petInfoList == null || petInfoList.size() == 0) {
            return 0;
        }
        return petInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns null instead of throwing, and so does any position when
        // the list is null, because the count is then 0.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        Object obj = null;
        if (position < petInfoList.size()) {
            obj = petInfoList.get(position);
        } else {
            int ddsTmp = position % petInfoList.size();
            obj = petInfoList.get(ddsTmp);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = null;
        GBuyListData petInfo = (GBuyListData) getItem(position);
        // With no item there is no row, and the method returns null.
        if (petInfo == null) return view;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hot_group1, null, false);
            holder = new ViewHolder();
            //绑定头像
            holder.avatarView = (ImageView) convertView.findViewById(R.id.roundview_pet);
            holder.oldprice = (TextView) convertView.findViewById(R.id.oldprice);
            holder.priceTv = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The strike-through is set on every bind, which also covers recycled views; setFlags
        // replaces all paint flags with strike-through alone.
        holder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        // With a null image URL no load is started, and a recycled row keeps its previous image.
        if (petInfo.getImgindex() != null) {
            String tempHead = petInfo.getImgindex();
            x.image().bind(holder.avatarView, tempHead, imageOptions);
        }
        // The current price has no currency sign while the original price gets "￥": a price of 30
        // and an original price of 45 show "30" and "￥45".
        holder.priceTv.setText("" + petInfo.getPrice());
        holder.oldprice.setText("￥" + petInfo.getOriginalprice());

        view = convertView;
        return view;
    }
    /**
     * view 复用holder
     */
    static class ViewHolder {
        ImageView avatarView;
        TextView priceTv, oldprice;
    }


}
