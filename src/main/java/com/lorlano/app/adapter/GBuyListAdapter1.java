/*
 * Lists group-buy products that a user can start a group from. Each row shows the image, title,
 * group size with 人团, price and struck-through original price. Rows are reused through a
 * ViewHolder tag. Tapping a row's commit text opens GbuyDetailHActivity with that item's gpid.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.GbuyDetailHActivity;
import com.lorlano.app.data.GBuyListData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 开团拼团
 *
 */
public class GBuyListAdapter1 extends BaseAdapter {

    private LayoutInflater inflater;
    private List<GBuyListData> datasList;
    Activity activity;
    ImageOptions options;

    @Override
    public int getCount() {
        // The list passed in must be non-null, because size is read without a check.
        return datasList.size();
    }

    public GBuyListAdapter1(Activity activity, LayoutInflater layoutInflater, List<GBuyListData> datas) {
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
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gbuy_list_1, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.icon_avare);//商品图标
            holder.title = (TextView) convertView.findViewById(R.id.group_name_tv);//商品描述
            holder.member = (TextView) convertView.findViewById(R.id.group_num_tv);//几人团
            holder.price = (TextView) convertView.findViewById(R.id.priceTv);//价格
            holder.originalprice = (TextView) convertView.findViewById(R.id.originalpriceTv);//原价
            holder.commitTv = (TextView) convertView.findViewById(R.id.commitTv);//去开团
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // xUtils binds the item's index image URL without ImageOptions.
        x.image().bind(holder.imageView, datasList.get(position).getImgindex());

        holder.title.setText(datasList.get(position).getTitle());
        // A number of 3 shows 3人团.
        holder.member.setText(datasList.get(position).getNumber()+"人团");
        holder.price.setText("￥"+datasList.get(position).getPrice());

        holder.originalprice.setText("￥"+datasList.get(position).getOriginalprice());
        // setFlags replaces all paint flags with the strike-through flag alone.
        holder.originalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        // A fresh listener is attached on every bind, so a recycled row opens the item now at this
        // position. That item is read from the list when the click happens.
        holder.commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datasList.get(position).getDetailurl();
                GBuyListData goodListDataTemp=datasList.get(position);
                // Only the gpid is passed on to the detail screen.
                GbuyDetailHActivity.gotoActivity(activity,goodListDataTemp.getGpid());
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;//商品图标
        TextView title,member,price,originalprice,commitTv;//商品描述,几人团,价格,原价,去开团
    }

}
