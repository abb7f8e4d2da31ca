/*
 * Lists service types as selectable chips, one row per ServerSellType in the given list. Each row
 * shows the type name, and the item's isCheck flag picks its look: 0 draws the gray rounded
 * background with gray text, any other value the red one with white text. Selection lives in the
 * items, so changing isCheck on an item and refreshing the list is what moves the highlight.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.ShopServSellData;
import com.lorlano.app.utils.LogUtil;

import java.util.List;

import org.xutils.image.ImageOptions;

public class SerTypeSltAdapter extends BaseAdapter {


    private List<ShopServSellData.ShopServSellDataDetail.ServerSellType> petInfoList;
    private Context context;
    private LayoutInflater inflater;
    ImageOptions imageOptions;
    public SerTypeSltAdapter(Context context, List<ShopServSellData.ShopServSellDataDetail.ServerSellType> petInfoList){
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
        // An out-of-range position gives null instead of throwing, and getView then returns null.
        return position>=0 && position<getCount()?petInfoList.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ShopServSellData.ShopServSellDataDetail.ServerSellType  petInfo= (ShopServSellData.ShopServSellDataDetail.ServerSellType)getItem(position);
        // Logs the position on every bind.
        LogUtil.log("size :"+position+",");
        if(petInfo!=null) {
            ViewHolder holder = null;
            // Only a new row is inflated; a reused row takes its holder from the tag.
            if(convertView==null) {
                convertView = inflater.inflate(R.layout.item_sertype_slt, null,false);
                holder = new ViewHolder();
                holder.shopNameView = (TextView) convertView.findViewById(R.id.name);
               holder. relativeLayout=(RelativeLayout)convertView.findViewById(R.id.relateLayout);
                convertView.setTag(holder);
            }
            else
            {
                holder=(ViewHolder)convertView.getTag();
            }
            // Both branches set background and text color, so a recycled row never keeps the
            // previous item's highlight.
            if(petInfo.getIsCheck()==0){
                holder.relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.rect_round_gray));
                holder.shopNameView.setTextColor(context.getResources().getColor(R.color.comment_text_gray));
            }else{
                holder.relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.rect_round_red));
                holder.shopNameView.setTextColor(context.getResources().getColor(R.color.white));
            }

            holder.shopNameView.setText(petInfo.getTypename());

            view=convertView;
        }
        return view;
    }


    static class ViewHolder{
        TextView shopNameView;
        RelativeLayout relativeLayout;
    }
}
