/*
 * Shows up to three bargain items as rows, each with an image, a title, the current price and a
 * struck-through original price. The list from the constructor is kept by reference and must be
 * non-null, because getCount reads its size without a check.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.bargain.BargainKanData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BargainBuyAdapter extends BaseAdapter {

    private Context context;
    private List<BargainKanData.DataBean> auctionList;


    public BargainBuyAdapter(Context context, List<BargainKanData.DataBean> auctionList) {
        this.context = context;
        this.auctionList = auctionList;
    }


    @Override
    public int getCount() {
        // 控制砍价个数
        return auctionList.size() < 4 ? auctionList.size() : 3;
    }

    @Override
    public Object getItem(int position) {
        // Positions are read from the full list, so List.get throws only past the list's real end,
        // not past the capped count.
        return auctionList != null ? auctionList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        final BargainKanData.DataBean dataBean = auctionList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_bargain, null);
            holder = new ViewHolder();
            holder.avatarView = convertView.findViewById(R.id.roundview_pet);
            holder.titleTv = convertView.findViewById(R.id.title);
            holder.oldprice = convertView.findViewById(R.id.oldprice);
            holder.priceTv = convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on each bind so the original price always draws struck through.
        holder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // A new options object is built for every row bound; the same placeholder shows while an
        // image loads and after a failure.
        ImageOptions imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.loadicon)//加载中默认显示图片
                .setFailureDrawableId(R.drawable.loadicon)//加载失败后默认显示图片
                .build();

        if (dataBean.getImgsmall() != null) {
            String tempHead = dataBean.getImgsmall();
            x.image().bind(holder.avatarView, tempHead, imageOptions);

        }
        holder.titleTv.setText(dataBean.getTitle());
        // The price is shown bare, while the original price gets a ￥ prefix.
        holder.priceTv.setText("" + dataBean.getPrice());
        holder.oldprice.setText("￥" + dataBean.getOriginalprice());

        return convertView;
    }

    /**
     * Caches the four views a row binds.
     */
    static class ViewHolder {
        ImageView avatarView;
        TextView titleTv;
        TextView priceTv;
        TextView oldprice;
    }
}
