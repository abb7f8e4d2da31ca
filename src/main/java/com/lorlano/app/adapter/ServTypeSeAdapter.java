/*
 * Shows a plain list of service categories, one text row per ShopServSellDataDetail, with the
 * title as the only bound field. Rows are recycled through a ViewHolder kept in each view's tag,
 * so only new rows inflate the layout and look up the text view.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.ShopServSellData;
import com.lorlano.app.utils.LogUtil;

import java.util.List;

import org.xutils.image.ImageOptions;

public class ServTypeSeAdapter extends BaseAdapter {


    private List<ShopServSellData.ShopServSellDataDetail> petInfoList;
    private Context context;
    private LayoutInflater inflater;
    ImageOptions imageOptions;
    public ServTypeSeAdapter(Context context, List<ShopServSellData.ShopServSellDataDetail> petInfoList){
        this.context=context;
        this.petInfoList=petInfoList;
        inflater= LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.petshop_ico)
                .setLoadingDrawableId(R.drawable.petshop_ico).build();
    }

    @Override
    public int getCount() {
            // Zero rows for a null list.
            return petInfoList==null?0:petInfoList.size();
    }
    @Override
    public Object getItem(int position) {
        // A position outside 0 to count minus one yields null, which makes getView return null
        // instead of a row.
        return position>=0 && position<getCount()?petInfoList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ShopServSellData.ShopServSellDataDetail  petInfo= (ShopServSellData.ShopServSellDataDetail)getItem(position);
        // Logs each bound position.
        LogUtil.log("size :"+position+",");
        if(petInfo!=null) {
            ViewHolder holder = null;
            if(convertView==null) {
                convertView = inflater.inflate(R.layout.item_servtypese, null,false);
                holder = new ViewHolder();
                holder.shopNameView = (TextView) convertView.findViewById(R.id.type);
                convertView.setTag(holder);
            }
            else
            {
                holder=(ViewHolder)convertView.getTag();
            }

            // The only per-item binding, so a recycled row always shows the current item's title.
            holder.shopNameView.setText(petInfo.getTitle());

            view=convertView;
        }
        return view;
    }


    static class ViewHolder{
        TextView shopNameView;
    }
}
