/*
 * Shows a read-only list of service sell types. Each row has a type name, a price and a cancel
 * icon that reports the row position through IOrderClick. The adapter does not modify typelist
 * itself; removal is left to whoever implements the callback.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.ShopServSellData;

import java.util.List;

public class CompaSerDetAda extends BaseAdapter {


    private List<ShopServSellData.ShopServSellDataDetail.ServerSellType> typelist;
    private Context context;
    private Activity activity;
    IOrderClick iOrderClick;
    private LayoutInflater inflater;

    public CompaSerDetAda(Context context, List<ShopServSellData.ShopServSellDataDetail.ServerSellType> typelist, IOrderClick iOrderClick) {

        this.context = context;
        this.typelist = typelist;
        this.iOrderClick = iOrderClick;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return typelist == null ? 0 : typelist.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position < 0 || position >= getCount() ? null : typelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_compser_det, null);
            holder = new ViewHolder();
            holder.type = (TextView) convertView.findViewById(R.id.type_des);
            holder.price = (TextView) convertView.findViewById(R.id.type_price);
            holder.cancel = (ImageView) convertView.findViewById(R.id.cancel_btn);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind, so a recycled row reports the position it now
        // shows, not the one it was inflated for.
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                iOrderClick.cancelOrder(position);
            }
        });
        holder.type.setText(typelist.get(position).getTypename());
        // Appending "" turns the price into a CharSequence, so the text overload of setText is
        // used rather than the int overload, which takes a resource id.
        holder.price.setText(typelist.get(position).getPrice() + "");


        return convertView;
    }

    static class ViewHolder {
        TextView type;
        TextView price;
        ImageView cancel;
    }

    /**
     * Called with the tapped row's position. The implementer removes the entry and notifies the
     * adapter.
     */
    public interface IOrderClick {
        void cancelOrder(int position);
    }
}
