/*
 * Turns each GoodListData into a row with a small image bound by xUtils, the product name, the
 * current price and the market price struck through. getItem bounds-checks positions, and getView
 * reads items only through it.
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
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.utils.LogUtil;

import java.util.List;

import org.xutils.x;

/**
 * 推荐的商品
 */

public class RecomAdapter extends BaseAdapter {
    private Context context;
    private List<GoodListData> datasList;
    private LayoutInflater inflater;
    /**
     * Holds the holder of the row bound most recently; getView overwrites it on each call, so it
     * only has meaning during a bind.
     */
    ViewHolder viewHolder;

    public RecomAdapter(Context context, List<GoodListData> datas) {
        this.context = context;
        datasList = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Each call logs the current size followed by "  741". getItem also calls getCount, so
        // each bound row adds one more log line.
        LogUtil.log((datasList == null ? 0 : datasList.size()) + "  741");
        return datasList == null ? 0 : datasList.size();
    }

    @Override
    public Object getItem(int position) {
        return (position >= 0 && position < getCount()) ? datasList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodListData recommendData = (GoodListData) getItem(position);
        if (recommendData != null) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.recom_item, null, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The image and the name are updated only when present, so a null value leaves a
            // recycled row showing the previous item's image or name.
            if (recommendData.getImgsmall() != null) {
                x.image().bind(viewHolder.goodIV, recommendData.getImgsmall());
            }
            if (recommendData.getProduct() != null) {
                viewHolder.contentTv.setText(recommendData.getProduct());
            }

            // Both prices become text through plain concatenation, so each prints in Java's
            // default form for its type, after "￥ " for the current price and "￥" for the market
            // price.
            viewHolder.priceTV.setText("￥ " + recommendData.getPrice());

            String oldPriceStr = recommendData.getMarketprice() + "";
            viewHolder.oldPriceTV.setText("￥" + oldPriceStr);

            // setFlags replaces the paint's flag set rather than adding to it, which leaves
            // strike-through as its only flag.
            viewHolder.oldPriceTV.getPaint()
                    .setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            return convertView;
        }
        return null;
    }

    static class ViewHolder {
        //推荐商品列表的图片
        private ImageView goodIV;
        //原价格
        private TextView oldPriceTV;
        //现价格
        private TextView priceTV;
        private ImageView iv_recom;
        //控件显示的文字
        private TextView contentTv;

        public ViewHolder(View convertView) {
            goodIV = (ImageView) convertView.findViewById(R.id.iv_log);
            oldPriceTV = (TextView) convertView.findViewById(R.id.tv_produce_ori_price);
            priceTV = (TextView) convertView.findViewById(R.id.tv_produce_sale_price);
            contentTv = (TextView) convertView.findViewById(R.id.tv_produce_title);
        }
    }
}
