/*
 * Shows the products of one order as list rows, each with a small image, name, price prefixed with
 * ￥ and quantity prefixed with x. Rows are inflated once and their views cached in a ViewHolder
 * kept in the row tag, so recycled rows only rebind data.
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
import com.lorlano.app.bean.StoreOrderDetailsResult;

import java.util.List;

import org.xutils.x;

/**
 * 订单详情商品列表Adapter
 */
public class StoreOrderDetailAdapter extends BaseAdapter {
    private Context context;
    private List<StoreOrderDetailsResult.DataBean.BuyInforsBean> buyInforsList;
    private LayoutInflater inflater;

    public StoreOrderDetailAdapter(Context context, List<StoreOrderDetailsResult.DataBean.BuyInforsBean> buyInforsList) {
        this.context = context;
        this.buyInforsList = buyInforsList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getView is never called for it.
        return buyInforsList == null ? 0 : buyInforsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return (position >= 0 && position < getCount()) ? buyInforsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final StoreOrderDetailsResult.DataBean.BuyInforsBean inforsBean = buyInforsList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_store_order_de, null);
            holder = new ViewHolder();
            holder.iconIv = (ImageView) convertView.findViewById(R.id.goods_icon_iv);
            holder.goodsTitleTv = (TextView) convertView.findViewById(R.id.goods_name_tv);
            holder.goodsPriceTv = (TextView) convertView.findViewById(R.id.goods_price_tv);
            holder.goodsNumTv = (TextView) convertView.findViewById(R.id.goods_num_tv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // xUtils binds the image URL asynchronously.
        x.image().bind(holder.iconIv, inforsBean.getImgsmall());
        holder.goodsTitleTv.setText(inforsBean.getProduct());
        // Values are concatenated as text, e.g. a price of 12.5 shows as ￥12.5 and a number of 3
        // as x3.
        holder.goodsPriceTv.setText("￥" + inforsBean.getPrice());
        holder.goodsNumTv.setText("x" + inforsBean.getNumber());

        return convertView;
    }

    /**
     * Caches the four views found at inflation.
     */
    static class ViewHolder {
        ImageView iconIv;
        TextView goodsTitleTv;
        TextView goodsPriceTv;
        TextView goodsNumTv;
    }


}
