/*
 * Shows bargain template entries as read-only rows: image, title, count of people bargaining,
 * price and a struck-through market price. It has no click callbacks and only binds data. Recycled
 * rows are reused through a ViewHolder stored in the row tag.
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
import com.lorlano.app.data.StoreBargainModelResult;

import java.io.Serializable;
import java.util.List;

import org.xutils.x;

public class StoreBargainModelListAdapter extends BaseAdapter {

    private Context context;
    private List<StoreBargainModelResult.DataBean> resultList;

    public StoreBargainModelListAdapter(Context context, List<StoreBargainModelResult.DataBean> resultList) {
        this.context = context;
        this.resultList = resultList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, which also keeps getView from reading a null list.
        return null != resultList ? resultList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != resultList ? (Serializable) resultList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup viewGroup) {
        final StoreBargainModelResult.DataBean resultData = resultList.get(postion);

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.item_store_model, null);
            holder = new ViewHolder();
            holder.goodsIconIv = (ImageView) convertView.findViewById(R.id.goods_icon_iv);
            holder.goodsNameTv = (TextView) convertView.findViewById(R.id.goods_name_tv);
            holder.goodsNumTv = (TextView) convertView.findViewById(R.id.goods_num_tv);
            holder.goodsPriceTv = (TextView) convertView.findViewById(R.id.goods_price_tv);
            holder.originalpriceTv = (TextView) convertView.findViewById(R.id.originalpriceTv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Loads the picture from getImgsmall with xUtils' default image options.
        x.image().bind(holder.goodsIconIv, resultData.getImgsmall());
        holder.goodsNameTv.setText(resultData.getTitle());
        // The total is placed before the label, e.g. total 12 shows 12人砍价.
        holder.goodsNumTv.setText(resultData.getTotal() + "人砍价");
        holder.goodsPriceTv.setText("￥" + resultData.getPrice());
        holder.originalpriceTv.setText("￥" + resultData.getMarketprice());
        // Strike-through is set on every bind; setFlags replaces any other paint flags.
        holder.originalpriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        return convertView;
    }

    /**
     * Caches the five child views that are looked up once per inflated row.
     */
    static class ViewHolder {
        private ImageView goodsIconIv;
        private TextView goodsNameTv;
        private TextView goodsNumTv;
        private TextView goodsPriceTv;
        private TextView originalpriceTv;
    }
}
