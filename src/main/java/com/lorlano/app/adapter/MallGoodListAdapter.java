/*
 * Binds product entries to list rows, showing the image loaded through Glide, title, price,
 * reference price and sales count. A product with a group-buy offer also shows a button labelled
 * with the group-buy price. Clicking that button copies the offer into a GBuyListData and opens
 * GbuyDetailHActivity with its gpid. Clicks cast the context to Activity, so the context must be
 * one.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.activity.GbuyDetailHActivity;
import com.lorlano.app.data.GBuyListData;
import com.lorlano.app.data.GoodListData;

import java.util.List;

public class MallGoodListAdapter extends BaseAdapter{

    List<GoodListData> listData;

    Context context;
    public MallGoodListAdapter(Context context, List<GoodListData> listData){
        this.context = context;
        this.listData = listData;
    }
    @Override
    public int getCount() {
        // A null list gives zero rows, and getItem returns null in the same case.
        return listData != null?listData.size():0;
    }

    @Override
    public Object getItem(int position) {
        return listData != null?listData.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        final GoodListData goodListData = listData.get(position);
        final ViewHolder holder;
        if(contentView == null){
            holder = new ViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.activity_mall_list_item,null);
            holder.goodIV = (ImageView) contentView.findViewById(R.id.iv_log);
            holder.contentTv = (TextView) contentView.findViewById(R.id.tv_produce_title);
            holder.priceTV = (TextView) contentView.findViewById(R.id.tv_produce_sale_price);
            holder.oldPriceTV = (TextView) contentView.findViewById(R.id.tv_produce_ori_price);
            holder.remindBtn = (Button) contentView.findViewById(R.id.commit_remind);
            holder.countTv = (TextView) contentView.findViewById(R.id.count);
            contentView.setTag(holder);
        }else{
            holder = (ViewHolder) contentView.getTag();
        }
        if(goodListData.getImgsmall() != null)
            Glide.with(context)
                    .load(goodListData.getImgsmall())
                    .fitCenter()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.moic_f)
                    .error(R.drawable.moic_f)
                    .into(holder.goodIV);
        holder.contentTv.setText(goodListData.getProduct());
        // String concatenation turns a null market price into the text "null" rather than
        // throwing.
        String oldPriceStr = ""+goodListData.getMarketprice();
        holder.priceTV.setText( "￥"+goodListData.getPrice());
        holder.oldPriceTV.setText("淘宝价：￥"+oldPriceStr);
        holder.countTv.setText("销量：" + goodListData.getCount());

        // The button is hidden in the else branch so a recycled row never keeps another product's
        // group-buy button.
        if(listData.get(position).getGroupBuyProduct() != null) {
            holder.remindBtn.setVisibility(View.VISIBLE);
            holder.remindBtn.setBackground(context.getResources().getDrawable(R.drawable.button_yuanjiao));
            holder.remindBtn.setText("团购￥" + listData.get(position).getGroupBuyProduct().getPrice());
           // The click handler looks up the list again by position at click time, so it uses
           // whatever entry occupies that position then.
           holder.remindBtn.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   listData.get(position).getGroupBuyProduct().getDetailurl();
                   // Every group-buy field is copied, but only the gpid is passed to the detail
                   // activity.
                   GBuyListData goodListDataTemp = new GBuyListData();
                   goodListDataTemp.setGpid(listData.get(position).getGroupBuyProduct().getGpid());
                   goodListDataTemp.setTitle(listData.get(position).getGroupBuyProduct().getTitle());
                   goodListDataTemp.setShareIntro(listData.get(position).getGroupBuyProduct().getShareIntro());
                   goodListDataTemp.setShowimg(listData.get(position).getGroupBuyProduct().getShowimg());
                   goodListDataTemp.setPrice(listData.get(position).getGroupBuyProduct().getPrice());
                   goodListDataTemp.setOriginalprice(listData.get(position).getGroupBuyProduct().getOriginalprice());
                   goodListDataTemp.setDetailurl(listData.get(position).getGroupBuyProduct().getDetailurl());
                   goodListDataTemp.setNumber(listData.get(position).getGroupBuyProduct().getNumber());
                   goodListDataTemp.setProductid(listData.get(position).getGroupBuyProduct().getProductid());
                   goodListDataTemp.setJoined(listData.get(position).getGroupBuyProduct().getJoined());
                   goodListDataTemp.setEndtime(listData.get(position).getGroupBuyProduct().getEndtime());
                   goodListDataTemp.setCurrenttime(listData.get(position).getGroupBuyProduct().getCurrenttime());
                   GbuyDetailHActivity.gotoActivity((Activity) context, goodListDataTemp.getGpid());
               }
           });
        }else{
            holder.remindBtn.setVisibility(View.GONE);
        }
        return contentView;
    }


    /**
     * Caches one row's child views so each bind avoids repeated findViewById lookups.
     */
    class ViewHolder{
        ImageView goodIV;
        TextView contentTv,priceTV,oldPriceTV,countTv;
        Button remindBtn;
    }
}
