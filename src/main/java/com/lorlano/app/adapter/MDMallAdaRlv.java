/*
 * Backs a ListView-style adapter that repeats a list of ExemptionData rows endlessly. Each row
 * shows a thumbnail, a line built from getNumber, and a struck-through price. getCount reports
 * Integer.MAX_VALUE for any non-empty list, and getItem folds a position back into the list with a
 * modulo. getView then binds the folded item into a new or recycled row. The image options are
 * created once in the constructor and reused for every row.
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
import com.lorlano.app.data.ExemptionData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MDMallAdaRlv extends BaseAdapter {

    private Context context;
    private List<ExemptionData> petInfoList;
    private LayoutInflater inflater;
    ImageOptions imageOptions;

    public MDMallAdaRlv(Context context, List<ExemptionData> petInfoList) {
        this.context = context;
        this.petInfoList = petInfoList;
        inflater = LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon)
                .build();
    }

    /**
     * Replaces the backing list without notifying observers. A null or empty list drops the count
     * to zero.
     */
    public void setPetInfoList(List<ExemptionData> petInfoList) {
        this.petInfoList = petInfoList;
    }


    // a non-empty list repeats endlessly
    @Override
    public int getCount() {
        return (petInfoList != null && petInfoList.size()!= 0)
                ? Integer.MAX_VALUE: 0;
    }
    @Override
    public Object getItem(int position) {
        Object o = null;
        // Checking against getCount first also covers a null or empty list: the count is then 0
        // and no index is read.
        if (position >= 0 && position < getCount()){
            if (position < petInfoList.size()){
                o = petInfoList.get(position);
            }else {
                // Wraps the position around the list. For example, with 3 items, position 7 gives
                // 7 % 3 = 1, the second item. Positions below the size give the same result as the
                // modulo would.
                int ddsTmp = position % petInfoList.size();
                o = petInfoList.get(ddsTmp);
            }
        }
        return o;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder;
        ExemptionData  petInfo = (ExemptionData) getItem(position);
        if (petInfo!= null){

            // A row is inflated and its holder stored in the tag only the first time; later calls
            // reuse the holder from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_mall_md_rlv,null,false);
                holder = new ViewHolder();
                holder.avatarView = (ImageView) convertView.findViewById(R.id.roundview_pet);
                holder.oldprice = (TextView) convertView.findViewById(R.id.oldprice);
                holder.priceTv = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (petInfo.getImgsmall() != null) {
                String tempHead = petInfo.getImgsmall();
                // xUtils loads the thumbnail asynchronously with the shared loadicon options.
                x.image().bind(holder.avatarView, tempHead,imageOptions);
            }

            holder.priceTv.setText(petInfo.getNumber()+"人助力");
            // Crosses out the price so it reads as the former price.
            holder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.oldprice.setText("￥"+petInfo.getPrice());
            view = convertView;
        }
        return view;
    }

    static class ViewHolder {

        ImageView avatarView;
        TextView priceTv;
        TextView oldprice;

    }




}
