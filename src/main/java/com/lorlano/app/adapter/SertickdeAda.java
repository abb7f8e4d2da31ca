/*
 * Binds a list of service tickets to rows of item_sertick_de, caching each row's three text views
 * in a holder. getCount treats a null list as empty, so the adapter can exist before data arrives.
 * getView fills each row from the ticket at the same position, and the row label comes from that
 * position rather than from any ticket field.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.Chongxinbuy;

import java.util.List;

/**
 * Service tickets of an order: ticket number, validity (create time to end date) and whether it
 * has been used (usestate 0 is unused).
 */
public class SertickdeAda extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Chongxinbuy.Buystds> datasList;

    public SertickdeAda(Activity activity, Context context, List<Chongxinbuy.Buystds> datasList) {
        inflater = LayoutInflater.from(context);
        this.datasList = datasList;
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
            // The row is inflated against the parent so it gets the parent's layout params, but it
            // is not attached, because the list view adds rows itself.
            convertView = inflater.inflate(R.layout.item_sertick_de, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tick_name_tv);
            holder.time = (TextView) convertView.findViewById(R.id.tick_time_tv);
            holder.state = (TextView) convertView.findViewById(R.id.tick_state_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Chongxinbuy.Buystds ticket = datasList.get(position);
        // The label suffix is position + 1, so the first row gets 1 and the third gets 3.
        holder.name.setText("服务券" + (position + 1));
        // The two dates are joined with a bare hyphen, so a null date shows up as the text null.
        holder.time.setText(ticket.getCreatetime() + "-" + ticket.getEnddate());
        // Only usestate 0 selects the first label; any other value, including codes above 1, shows
        // the second.
        holder.state.setText(ticket.getUsestate() == 0 ? "未使用" : "已使用");
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView time;
        TextView state;
    }
}
