/*
 * Builds one row per good from a list the caller owns, reusing rows through a tagged ViewHolder.
 * Each bind sets the check box from the good's own flag and attaches a listener that reports only
 * the row position. Changing the flag and calling notifyDataSetChanged is left to the IOrderClick
 * implementation. Pictures bind through xUtils without placeholder options.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.GoodListData;

import java.util.List;

import org.xutils.x;

/**
 * Goods to choose from under a web page: a check box, picture, name and price per row. The check
 * box shows the good's check flag; tapping it reports the row through IOrderClick, and the screen
 * sets the flags and refreshes.
 */
public class HtmlBuySelAdapter extends BaseAdapter {

    public interface IOrderClick {
        void checkClick(int postion);
    }

    private LayoutInflater inflater;
    private List<GoodListData> datasList;
    private IOrderClick iOrderClick;

    public HtmlBuySelAdapter(Context context, List<GoodListData> datasList, IOrderClick iOrderClick) {
        inflater = LayoutInflater.from(context);
        this.datasList = datasList;
        this.iOrderClick = iOrderClick;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return datasList == null ? 0 : datasList.size();
    }

    @Override
    public Object getItem(int position) {
        return datasList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_html_buy_sel, parent, false);
            holder = new ViewHolder();
            holder.check = (CheckBox) convertView.findViewById(R.id.check_cb);
            holder.image = (ImageView) convertView.findViewById(R.id.avatar);
            holder.product = (TextView) convertView.findViewById(R.id.product);
            holder.price = (TextView) convertView.findViewById(R.id.price_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodListData goods = datasList.get(position);
        // The box is set from the data on every bind, so a recycled row never keeps the previous
        // good's tick.
        holder.check.setChecked(goods.isCheck());
        // A CheckBox flips its own tick when clicked, so the screen must update the good's flag to
        // match; otherwise the next getView puts the old state back.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // iOrderClick must be non-null, because the listener calls it on every tap.
                iOrderClick.checkClick(position);
            }
        });
        // No ImageOptions are passed, so a recycled row can show the previous good's picture until
        // the new one loads.
        x.image().bind(holder.image, goods.getImgsmall());
        holder.product.setText(goods.getProduct());
        // The price is shown as stored, with a ￥ prefix.
        holder.price.setText("￥" + goods.getPrice());
        return convertView;
    }

    private static class ViewHolder {
        CheckBox check;
        ImageView image;
        TextView product;
        TextView price;
    }
}
