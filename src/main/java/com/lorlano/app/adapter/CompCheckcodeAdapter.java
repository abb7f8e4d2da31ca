/*
 * Lists ticket-check records (BuyServTickDto) in an AdapterView, one row per list entry. Each row
 * shows the check time, the user's nickname with a fixed suffix, the service name and type, the
 * bracketed price and the user's avatar loaded through xUtils. Rows are recycled through a
 * ButterKnife-bound ViewHolder kept as the row view's tag. The constructor stores the caller's
 * list itself, so later changes to that list appear after the adapter is notified.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorlano.app.R;
import com.lorlano.app.data.BuyServTickDto;

import java.util.List;

import org.xutils.x;

public class CompCheckcodeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<BuyServTickDto> datasList;
    Activity activity;
    int deleteIndex = 0;

    public CompCheckcodeAdapter(LayoutInflater mInflater,
                             List<BuyServTickDto> list, Activity compCheckcodeFragment) {
        super();
        inflater = mInflater;
        datasList = list;
        activity = compCheckcodeFragment;
    }

    @Override
    public int getCount() {
        // The list must be non-null; a null list passed to the constructor makes this call throw.
        return datasList.size();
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
        // The record is read before the view is resolved. getUser() is dereferenced twice below,
        // so every entry needs a non-null user.
        final BuyServTickDto buyServTickDto = datasList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent ignores the root's layout params. A holder is created
            // only for a freshly inflated row and reached again through the tag on reuse.
            convertView = inflater.inflate(R.layout.item_co_cec_code, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.dayTv.setText(buyServTickDto.getChecktime());
        holder.usename.setText(buyServTickDto.getUser().getNickname()+"使用了");
        holder.typedes.setText(buyServTickDto.getSersellname()+"  "+buyServTickDto.getSerselltype());
        // The price is concatenated as text between the bracket and yuan-sign prefix and a closing
        // bracket.
        holder.price.setText("["+"￥"+buyServTickDto.getPrice()+"]");
        x.image().bind(holder.avatar, buyServTickDto.getUser().getAvatar());
        return convertView;
    }

    /**
     * Fields are package-private so the generated ViewInjector can assign them; the constructor
     * fills all five in one call.
     */
    static class ViewHolder {
        @InjectView(R.id.day_tv)
        TextView dayTv;
        @InjectView(R.id.avatar)
        ImageView avatar;
        @InjectView(R.id.usename)
        TextView usename;
        @InjectView(R.id.typedes)
        TextView typedes;
        @InjectView(R.id.price)
        TextView price;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
