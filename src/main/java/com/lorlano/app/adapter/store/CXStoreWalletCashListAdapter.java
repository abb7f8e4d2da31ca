/*
 * Binds withdrawal records to ListView rows through a shared item layout, hiding its header part
 * and showing its content part on every bind. Recycled rows keep their looked-up views in a
 * ViewHolder stored in the view tag. Each record yields a status label from its state, a timestamp
 * line and its profit shown with a leading minus sign.
 */
package com.lorlano.app.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.analyze.CXWalletCashInfoResult;

import java.util.List;

public class CXStoreWalletCashListAdapter extends BaseAdapter {
    private List<CXWalletCashInfoResult.DataBean> resultList;
    private Context context;

    public CXStoreWalletCashListAdapter(Context context, List<CXWalletCashInfoResult.DataBean> resultList) {
        this.context = context;
        this.resultList = resultList;
    }

    @Override
    public int getCount() {
        return resultList != null ? resultList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns the boxed Integer 0, not null.
        return resultList != null ? resultList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids are not tied to a particular record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        CXWalletCashInfoResult.DataBean resultData = resultList.get(position);

        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.act_wallet_cash_item, null);
            mHolder = new ViewHolder();
            mHolder.itemHeadLL = (LinearLayout) convertView.findViewById(R.id.item_head_ll);
            mHolder.itemContentRL = (RelativeLayout) convertView.findViewById(R.id.item_content_rl);
            mHolder.mWalletCashTypeTv = (TextView) convertView.findViewById(R.id.wallet_cash_type_tv);
            mHolder.mWalletCashTimerTv = (TextView) convertView.findViewById(R.id.wallet_cash_timer_tv);
            mHolder.mWalletCashMoneyTv = (TextView) convertView.findViewById(R.id.wallet_cash_money_tv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // The layout also carries a header block; setting both visibilities on each bind keeps a
        // recycled row from showing it.
        mHolder.itemHeadLL.setVisibility(View.GONE);
        mHolder.itemContentRL.setVisibility(View.VISIBLE);

        // State 0 shows the pending-withdrawal label; every other value shows the completed label.
        if(resultData.getState() == 0) {
            mHolder.mWalletCashTypeTv.setText("提现中");
        }else {
            mHolder.mWalletCashTypeTv.setText("已提现");
        }
        mHolder.mWalletCashTimerTv.setText("时 间："+resultData.getCreated());
        // Shown as an outgoing sum: if getProfit returns 12.5 the row reads -12.5, and a negative
        // value would print with two minus signs.
        mHolder.mWalletCashMoneyTv.setText("-"+resultData.getProfit());
        return convertView;
    }

    static class ViewHolder {
        LinearLayout itemHeadLL;
        RelativeLayout itemContentRL;
        TextView mWalletCashTypeTv; //类型
        TextView mWalletCashTimerTv; //时间
        TextView mWalletCashMoneyTv; //金额
    }
}
