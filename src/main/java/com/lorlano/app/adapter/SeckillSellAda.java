/*
 * Feeds product items to a list that looks endless: the count is Integer.MAX_VALUE whenever the
 * list has items, and getItem maps any position back onto the data with a modulo. Each row shows a
 * Glide-loaded small image, the title, and the price prefixed with "¥". setPetInfoList swaps the
 * backing list without calling notifyDataSetChanged.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.bean.SeckillGoodsReq;

import java.util.List;

import org.xutils.image.ImageOptions;

public class SeckillSellAda extends BaseAdapter {
    private List<SeckillGoodsReq.DataBean.ProductsBean> petInfoList;
    private Context context;
    private LayoutInflater inflater;
    ImageOptions imageOptions;

    public SeckillSellAda(Context context, List<SeckillGoodsReq.DataBean.ProductsBean> petInfoList) {
        this.context = context;
        this.petInfoList = petInfoList;
        inflater = LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon).build();
    }

    public void setPetInfoList(List<SeckillGoodsReq.DataBean.ProductsBean> petInfoList) {
        this.petInfoList = petInfoList;
    }

    // Endless list: positions wrap around the data in getItem
    @Override
    public int getCount()
    {
        // Null or empty data gives zero rows, which also keeps the modulo in getItem from dividing
        // by zero.
        return petInfoList !=null&&petInfoList.size()!=0 ? Integer.MAX_VALUE : 0;
    }


    @Override
    public Object getItem(int position)
    {
        int ddsTmp =0;
        // Outside 0 to getCount() minus one the result is null, and getView then returns null.
        if(position >=0 && position < getCount())
        {
            if(position < petInfoList.size())
            {
                return petInfoList.get(position);
            }
            else
            {
                // Wraps past the end; with three items, position 7 gives 7 % 3 = 1, the second
                // item.
                ddsTmp = position % petInfoList.size();
                return petInfoList.get(ddsTmp);
            }
        }
        else
        {
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        SeckillGoodsReq.DataBean.ProductsBean petInfo= (SeckillGoodsReq.DataBean.ProductsBean) getItem(position);
        // Only a non-null item is bound; otherwise the method returns null instead of a row.
        if(petInfo!=null) {
            ViewHolder holder = null;

            if(convertView==null) {
                convertView = inflater.inflate(R.layout.item_hot_sell, null,false);
                holder = new ViewHolder();
                holder.avatarView = (ImageView) convertView.findViewById(R.id.roundview_pet);
                holder.oldprice = (TextView) convertView.findViewById(R.id.oldprice);
                holder.priceTv = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(holder);
            }
            else
            {
                holder=(ViewHolder)convertView.getTag();
            }
            if(petInfo.getImgsmall()!=null) {
                String tempHead=petInfo.getImgsmall();
                Glide.with(context).load(tempHead)
                        .fitCenter()
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)   //缓存全尺寸
                        .placeholder(R.drawable.loadicon)
                        .error(R.drawable.loadicon)
                        .into(holder.avatarView);
            }
            // The title goes into the view held as priceTv, and the price, with a "¥" prefix, into
            // oldprice.
            holder.priceTv.setText(""+petInfo.getTitle());
            holder.oldprice.setText("¥"+ petInfo.getPrice());
            view=convertView;
        }
        return view;
    }


    static class ViewHolder{
        ImageView avatarView;
        TextView priceTv;
        TextView oldprice;
    }
}
