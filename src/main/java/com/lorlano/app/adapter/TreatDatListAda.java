/*
 * Binds treatment items to rows of item_treat_dat, caching each row's views in a holder. type is
 * fixed at construction and picks what the middle column shows for every row. The three-argument
 * constructor passes type 0, so only callers that pass 1 get the quantity view. A null list counts
 * as empty.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.TreatResDat;

import java.util.List;

/**
 * Rows of a treatment record: the item name and its member price. Test rows (type 0) also show
 * the test date; prescription rows (type 1) show the quantity with its unit instead.
 */
public class TreatDatListAda extends BaseAdapter {

    private LayoutInflater inflater;
    private List<TreatResDat> datasList;
    private int type;

    public TreatDatListAda(LayoutInflater inflater, List<TreatResDat> datasList, Activity activity) {
        this(inflater, datasList, activity, 0);
    }

    public TreatDatListAda(LayoutInflater inflater, List<TreatResDat> datasList, Activity activity, int type) {
        this.inflater = inflater;
        this.datasList = datasList;
        this.type = type;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_treat_dat, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.info = (TextView) convertView.findViewById(R.id.info_tv);
            holder.price = (TextView) convertView.findViewById(R.id.price_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TreatResDat item = datasList.get(position);
        holder.name.setText(item.getGoodsName());
        // Any type other than 1 falls through to the date branch.
        if (type == 1) {
            // For example, quantity 2 with unit box gives x2box; a null unit is left out, giving
            // x2.
            holder.info.setText("x" + item.getQuantity() + (item.getUnit() == null ? "" : item.getUnit()));
        } else {
            // A null date becomes an empty string, which also clears any text left over from a
            // recycled row.
            holder.info.setText(item.getCreateDate() == null ? "" : item.getCreateDate());
        }
        // The price is appended after the currency sign in its default string form; no rounding is
        // done here.
        holder.price.setText("￥" + item.getTotalMemberPrice());
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView info;
        TextView price;
    }
}
