/*
 * A ListView adapter that repeats a list of goods endlessly, with each row showing a small image,
 * a product value and a yuan-prefixed price. getCount reports a huge count for any non-empty list,
 * and getItem folds positions back into the list by modulo, so scrolling never runs out of rows.
 * Rows are inflated once, kept in a ViewHolder stored in the view's tag, and refilled on each
 * getView.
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
import com.lorlano.app.data.GoodListData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 商城 爆款 adapter
 */
public class HotSellAda extends BaseAdapter {

    private LayoutInflater inflater;
    private List<GoodListData> petInfoList;
    private Context context;
    ImageOptions imageOptions;

    public HotSellAda(Context context, List<GoodListData> petInfoList) {
        this.context = context;
        this.petInfoList = petInfoList;
        inflater = LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon)
                .build();
    }

    /**
     * Replaces the list reference only, so the ListView must be refreshed by the caller.
     */
    public void setPetInfoList(List<GoodListData> petInfoList) {
        this.petInfoList = petInfoList;
    }

    // Endless list: any non-empty data set reports Integer.MAX_VALUE items and wraps around
    @Override
    public int getCount() {
        return ((petInfoList == null) || (petInfoList.size() == 0)) ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // With 4 goods, position 10 maps to 10 % 4 = 2, the third entry. An empty or null list
        // gives a count of 0, so every position returns null before the modulo runs.
        return ((position < 0) || (position >= getCount())) ?
                null : (position < petInfoList.size() ? petInfoList.get(position) : petInfoList.get(position % petInfoList.size()));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        GoodListData petInfo = (GoodListData) getItem(position);
        // A null item, as from an empty list, yields no row view.
        if (petInfo == null) {
            return null;
        }
        ViewHolder holder = null;
        if (itemView == null) {
            itemView = inflater.inflate( R.layout.item_hot_sell, null, false);
            holder = new ViewHolder();
            holder.avatarView = (ImageView) itemView.findViewById(R.id.roundview_pet);
            holder.oldprice = (TextView) itemView.findViewById(R.id.oldprice);
            holder.priceTv = (TextView) itemView.findViewById(R.id.price);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        if (petInfo.getImgsmall() != null) {
            String tempHead = petInfo.getImgsmall();
            x.image().bind(holder.avatarView, tempHead, imageOptions);
        }
        // priceTv shows the product field, and oldprice shows the price with a yuan sign.
        holder.priceTv.setText("" + petInfo.getProduct());
        holder.oldprice.setText("￥" + petInfo.getPrice());


        return itemView;
    }

    static class ViewHolder {
        ImageView avatarView;
        TextView priceTv;
        TextView oldprice;
    }

}
