/*
 * Backs a group-buy order list of TagListData items. It inflates item_gbuy_order for each new row
 * and reuses rows through a ViewHolder tag. No view inside a row is looked up or filled, so every
 * row shows the layout as inflated.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.TagListData;

import java.util.List;

import org.xutils.image.ImageOptions;

/**
 * 团购订单
 *
 */
public class GBuyOrderAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<TagListData> datasList;
    Activity activity;
    ImageOptions options;

    @Override
    public int getCount() {
        // The list must be non-null, and the row count follows its size.
        return datasList.size();
    }

    public GBuyOrderAdapter(Activity activity, LayoutInflater layoutInflater, List<TagListData> datas) {
        inflater = layoutInflater;
        datasList = datas;
        this.activity = activity;
        options = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.avatar)
                .setFailureDrawableId(R.drawable.avatar).setCircular(true).build();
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
        // A row is inflated only when no recycled view is offered. On reuse, the view is returned
        // as is, with its tagged holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gbuy_order, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;//商品图
        TextView name,content,comnum;//商品名
    }

}
