/*
 * Lists products in the same item_store_model row layout as the group-buy list, filled from
 * product records instead. Each bind shows the small image, title, a fixed group size of 5, the
 * price, and the market price struck through. Rows are reused through a ViewHolder in the view
 * tag.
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
import com.lorlano.app.data.StoreProductResult;

import java.util.List;

import org.xutils.x;

public class StoreModelListProductAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held as given; a null list gives zero rows, and getItem then returns the boxed Integer 0.
     */
    private List<StoreProductResult.DataBean> productList;

    public StoreModelListProductAdapter(Context context, List<StoreProductResult.DataBean> productList) {
        this.context = context;
        this.productList = productList;
    }

    @Override
    public int getCount() {
        return productList != null ? productList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return productList != null ? productList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreProductResult.DataBean productResult = productList.get(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            // Uses the group-buy row layout, so the same view ids are looked up.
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

        x.image().bind(viewHolder.goodsIconIv, productResult.getImgsmall());
        viewHolder.goodsNameTv.setText(productResult.getTitle());
        // The group size is the constant 5 for every product, not a value taken from the record.
        viewHolder.goodsNumTv.setText(5 + "人团");
        viewHolder.goodsPriceTv.setText("￥" + productResult.getPrice());
        // The market price fills the original-price field, and the next line sets the paint's
        // strike-through flag on every bind.
        viewHolder.originalpriceTv.setText("￥" + productResult.getMarketprice());
        viewHolder.originalpriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 加上删除线

        return convertView;
    }


    /**
     * Per-row cache of the image view and four text views, stored as the row's tag.
     */
    static class ViewHolder {
        private ImageView goodsIconIv;
        private TextView goodsNameTv, goodsNumTv, goodsPriceTv, originalpriceTv;
    }
}
