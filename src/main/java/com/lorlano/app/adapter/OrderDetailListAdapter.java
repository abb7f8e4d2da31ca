/*
 * Builds one row per good in goodsList and reuses rows through a tagged ViewHolder. Each bind sets
 * the picture, name, struck-out market price and a count prefixed with X. It then looks up the
 * OrdersBuy entry at the same index: when that entry has a model, its price and title replace the
 * good's price and fill the spec line. Otherwise the good's own price shows and the spec line is
 * hidden.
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
import com.lorlano.app.bean.OrdersBuy;
import com.lorlano.app.data.GoodListData;

import java.util.List;

import org.xutils.x;

/**
 * Goods rows of an order detail: picture, name, crossed-out market price, price and count. The
 * goods come from the order (Chongxinbuy); the spec chosen for each good, when there is one, comes
 * from the OrdersBuy entry at the same position and replaces the price. Order type 7 (flash sale)
 * marks every row with the flash-sale icon.
 */
public class OrderDetailListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int ordersType;
    private List<GoodListData> goodsList;
    /**
     * Paired with goodsList by index only; it may be null or shorter than goodsList.
     */
    private List<OrdersBuy.BuyInforsBean> buyInfors;

    public OrderDetailListAdapter(Context context, int ordersType, List<GoodListData> goodsList,
                                  List<OrdersBuy.BuyInforsBean> buyInfors) {
        inflater = LayoutInflater.from(context);
        this.ordersType = ordersType;
        this.goodsList = goodsList;
        this.buyInfors = buyInfors;
    }

    @Override
    public int getCount() {
        // The row count follows goodsList alone, so buyInfors never adds rows.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_detail_list, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.seckillIcon = (ImageView) convertView.findViewById(R.id.seckillIcon);
            holder.product = (TextView) convertView.findViewById(R.id.product);
            holder.spec = (TextView) convertView.findViewById(R.id.spec);
            holder.priceOld = (TextView) convertView.findViewById(R.id.price_old_tv);
            holder.price = (TextView) convertView.findViewById(R.id.price_tv);
            holder.orderNum = (TextView) convertView.findViewById(R.id.order_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodListData goods = goodsList.get(position);
        x.image().bind(holder.avatar, goods.getImgsmall());
        // Visibility is set on every bind so recycled rows match the order type.
        holder.seckillIcon.setVisibility(ordersType == 7 ? View.VISIBLE : View.GONE);
        holder.product.setText(goods.getProduct());
        holder.priceOld.setText("￥" + goods.getMarketprice());
        // The strike-through is applied on every bind, so every row's market price is crossed out,
        // recycled or new.
        holder.priceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The count follows an X, for example a sumNum of 2 shows as "X2".
        holder.orderNum.setText("X" + goods.getSumNum());
        OrdersBuy.BuyInforsBean.ModelBean model = null;
        // The index check covers a null or short buyInfors. For example, with 3 goods and 2
        // entries, row 2 falls back to the good's price and hides the spec line.
        if (buyInfors != null && position < buyInfors.size()) {
            model = buyInfors.get(position).getModel();
        }
        if (model != null) {
            // The model's price replaces the good's price, and the spec line shows the model's
            // title.
            holder.price.setText("￥" + model.getPrice());
            holder.spec.setVisibility(View.VISIBLE);
            holder.spec.setText("" + model.getTitle());
        } else {
            holder.price.setText("￥" + goods.getPrice());
            // Hidden explicitly, because a recycled row may still show a spec from an earlier
            // good.
            holder.spec.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView avatar;
        ImageView seckillIcon;
        TextView product;
        TextView spec;
        TextView priceOld;
        TextView price;
        TextView orderNum;
    }
}
