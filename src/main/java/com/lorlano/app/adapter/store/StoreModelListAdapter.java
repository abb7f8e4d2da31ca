/*
 * Lists a shop's group-buy products as rows of item_store_model. Each row shows an image, title,
 * group size, price and a struck-through original price. Rows are reused through a ViewHolder in
 * the view tag, and each bind refreshes every field from the record at that position.
 */
package com.lorlano.app.adapter.store;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.StoreModelListDate;

import java.util.List;

import org.xutils.x;

/**
 * 商家
 */
public class StoreModelListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held as given; null means no rows, and getItem then returns the boxed Integer 0.
     */
    private List<StoreModelListDate.DataBean> resultList;

    public StoreModelListAdapter(Context context, List<StoreModelListDate.DataBean> resultList) {
        this.context = context;
        this.resultList = resultList;
    }

    @Override
    public int getCount() {
        return resultList != null ? resultList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return resultList != null ? resultList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The widget only requests positions below getCount, so a null list never reaches this
        // line.
        StoreModelListDate.DataBean resultData = resultList.get(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.item_store_model, null);

            viewHolder = new ViewHolder();
            viewHolder.goodsIconIv = (ImageView) convertView.findViewById(R.id.goods_icon_iv);
            viewHolder.goodsNameTv = (TextView) convertView.findViewById(R.id.goods_name_tv);
            viewHolder.goodsNumTv = (TextView) convertView.findViewById(R.id.goods_num_tv);
            viewHolder.goodsPriceTv = (TextView) convertView.findViewById(R.id.goods_price_tv);
            viewHolder.originalpriceTv = (TextView) convertView.findViewById(R.id.originalpriceTv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // xUtils loads the getImgindex image into the reused ImageView using its default image
        // options.
        x.image().bind(viewHolder.goodsIconIv, resultData.getImgindex());
        viewHolder.goodsNameTv.setText(resultData.getTitle());
        // The group size is followed by 人团; for example, a number of 3 shows 3人团.
        viewHolder.goodsNumTv.setText(resultData.getNumber() + "人团");
        viewHolder.goodsPriceTv.setText("￥" + resultData.getPrice());
        viewHolder.originalpriceTv.setText("￥" + resultData.getOriginalprice());
        // setFlags puts the strike-through flag on the paint on every bind, so the original price
        // is crossed out whether the row is new or reused.
        viewHolder.originalpriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 加上删除线

        return convertView;
    }


    /**
     * Per-row cache of the image view and four text views.
     */
    static class ViewHolder {
        private ImageView goodsIconIv;
        private TextView goodsNameTv, goodsNumTv, goodsPriceTv, originalpriceTv;
    }
}
