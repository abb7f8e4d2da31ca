/*
 * Lists the prizes of an assist entry in a ListView, one row per prize with a numbered label, the
 * prize title and its quantity. Rows recycle through a ViewHolder kept in the view tag. The count
 * follows the given list, which must not be null.
 */
package com.lorlano.app.adapter.prize;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.assist.AssistDetailsResult;

import java.util.List;

public class PrizeDetailsProductAdapter extends BaseAdapter {
    private List<AssistDetailsResult.DataBean.PrizesBean> datasList;
    Activity activity;
    public PrizeDetailsProductAdapter(Activity activity, List<AssistDetailsResult.DataBean.PrizesBean> datas) {
        this.datasList = datas;
        this.activity = activity;
    }
    @Override
    public int getCount() {
        return  datasList.size();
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
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_assist_list_product, null);
            mHolder = new ViewHolder();
            mHolder.prizeTv = (TextView) convertView.findViewById(R.id.prize_num_tv);
            mHolder.titleTv = (TextView) convertView.findViewById(R.id.prize_name_tv);
            mHolder.nemberTv = (TextView) convertView.findViewById(R.id.prize_number_tv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Labels are 1-based from the position, so position 0 reads as prize 1.
        mHolder.prizeTv.setText("奖项"+(position+1)+"：");
        mHolder.titleTv.setText(datasList.get(position).getTitle());
        // The quantity is shown as " X" followed by the number, so 3 becomes " X3".
        mHolder.nemberTv.setText(" X"+datasList.get(position).getNumber());
        return convertView;
    }

    static class ViewHolder {
        TextView prizeTv,titleTv,nemberTv;
    }
}
