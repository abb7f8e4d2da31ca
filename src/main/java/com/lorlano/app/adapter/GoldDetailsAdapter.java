/*
 * Feeds a ListView with gold transaction rows. Each GoldDetailsData entry becomes one recycled row
 * showing its type text, its formatted creation time and a signed gold amount. The list passed in
 * is kept as the same reference, so later changes to it appear after the host calls
 * notifyDataSetChanged. A null list yields an empty view.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.GoldDetailsData;
import com.lorlano.app.utils.GetTimeFormat;

import java.util.List;

public class GoldDetailsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<GoldDetailsData> listData;

    public GoldDetailsAdapter(Context context, List<GoldDetailsData> spec) {
        this.context = context;
        this.listData = spec;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView asks getView for no position and the
        // null check further down is not reached.
        return listData != null ? listData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listData != null ? listData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Only a fresh row is inflated and has its three TextViews looked up and cached in a
        // holder. A recycled row reuses the holder stored in its tag and skips findViewById.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_gold_details, null, false);
            mHolder.getGoldProjectTv = (TextView) convertView.findViewById(R.id.gold_type);
            mHolder.getGoldTimeTv = (TextView) convertView.findViewById(R.id.gold_data);
            mHolder.getGoldNumTv = (TextView) convertView.findViewById(R.id.gold_num);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        if (listData != null) {
            mHolder.getGoldProjectTv.setText(listData.get(position).getTypeValue());
            mHolder.getGoldTimeTv.setText(GetTimeFormat.strToDateLong(listData.get(position).getCreated()));
            // Type id 4 is the one case shown as a deduction: gold 50 renders as " - 50" in the
            // play colour, while every other type renders "+50" in the gold_details colour. Both
            // branches set text and colour, so a recycled row never keeps the previous entry's
            // sign or colour.
            if (listData.get(position).getTypeId() == 4) {
                mHolder.getGoldNumTv.setText(" - " + listData.get(position).getGold());
                mHolder.getGoldNumTv.setTextColor(context.getResources().getColor(R.color.play));
            } else {
                mHolder.getGoldNumTv.setText("+" + listData.get(position).getGold());
                mHolder.getGoldNumTv.setTextColor(context.getResources().getColor(R.color.gold_details));

            }

        }

        return convertView;
    }

    static class ViewHolder {
        TextView getGoldNumTv;//获金数目
        TextView getGoldProjectTv;//获金项目
        TextView getGoldTimeTv;//获金时间
    }
}
