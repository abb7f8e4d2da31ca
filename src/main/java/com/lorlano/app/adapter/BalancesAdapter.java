/*
 * Lists wallet transactions: each WalletListResult.DataBean becomes one row with an icon, a signed
 * amount, a type name and a creation time, styled by its type code. The list passed to the
 * constructor is kept by reference and never replaced here, so changes to it appear only after
 * notifyDataSetChanged. A static helper formats doubles to two decimal places for callers.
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
import com.lorlano.app.bean.WalletListResult;

import java.text.DecimalFormat;
import java.util.List;

public class BalancesAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<WalletListResult.DataBean> listData;

    public BalancesAdapter(Context context, List<WalletListResult.DataBean> listData) {
        this.context = context;
        this.listData = listData;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData != null ? listData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Null-safe only for the list itself; a position outside the list throws from List.get.
        return listData != null ? listData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // getView is reached only for positions below getCount, so here the list is non-null and
        // the index is valid.
        WalletListResult.DataBean trsData = listData.get(position);
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_wallet_transcation, null, false);
            mHolder.ptcTypeIv = convertView.findViewById(R.id.ptc_type_iv);
            mHolder.ptcTypeNemeTv = convertView.findViewById(R.id.ptc_type_name);
            mHolder.ptcTimeTv = convertView.findViewById(R.id.ptc_time_tv);
            mHolder.ptcNumTv = convertView.findViewById(R.id.ptc_num);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Types 0 and 1 are income shown with "+"; type 2 uses "-" and another colour. Any other
        // type leaves the icon, text and colour from the recycled row unchanged.
        if (trsData.getType() == 0) { //返利
            mHolder.ptcTypeIv.setImageResource(R.drawable.icon_bonus_rebate);
            mHolder.ptcNumTv.setText("+" + trsData.getProfit());
            // The colour is read from resources through the stored context, which must stay usable
            // while rows are drawn.
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.pet_cy));
        } else if (trsData.getType() == 1) { //推荐收益
            mHolder.ptcTypeIv.setImageResource(R.drawable.icon_recommend);
            mHolder.ptcNumTv.setText("+" + trsData.getProfit());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.pet_cy));
        } else if (trsData.getType() == 2) { //提现
            mHolder.ptcTypeIv.setImageResource(R.drawable.icon_withdrawal);
            mHolder.ptcNumTv.setText("-" + trsData.getProfit());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.pet_co));
        }
        // Name and time are set for every type, including the types the branches above skip.
        mHolder.ptcTypeNemeTv.setText(trsData.getTypename());
        mHolder.ptcTimeTv.setText(trsData.getCreated());
        return convertView;
    }

    /**
     * double 转换String
     */
    public static String doubleToString(double d) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(d);
    }


    /**
     * Caches the four child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView ptcTypeIv;
        TextView ptcTypeNemeTv;
        TextView ptcTimeTv;
        TextView ptcNumTv;
    }

}
