/*
 * Feeds a product list that appears endless. Any non-empty list reports Integer.MAX_VALUE items,
 * and getItem maps each position back onto the list with a modulo, so the same products repeat.
 * Each row shows the product image through xUtils with a placeholder, the product text and a
 * price.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.MallProductMenu.DataBean.ProductlistBean;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GroupMallAda extends BaseAdapter {

    private List<ProductlistBean> petInfoList;
    private LayoutInflater inflater;
    private Context context;
    ImageOptions imageOptions;

    public GroupMallAda(Context context, List<ProductlistBean> petInfoList) {
        this.context = context;
        this.petInfoList = petInfoList;
        inflater = LayoutInflater.from(context);

        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon)
                .build();
    }
    /**
     * Only swaps the list reference; nothing here notifies the attached view of the change.
     */
    public void setPetInfoList(List<ProductlistBean> petInfoList){
        this.petInfoList=petInfoList;
    }

    @Override
    public int getCount() {
        int result = 0;
        // A null or empty list gives zero rows. Anything else reports Integer.MAX_VALUE, so
        // scrolling effectively never reaches the end.
        if(petInfoList==null||petInfoList.size()==0){
            result=0;
        }else{
            result=Integer.MAX_VALUE;
        }
        return result;

    }

    @Override
    public Object getItem(int position) {
        Object o=null;
        if (position < 0 || position >= getCount()) {
            o=null;
        } else{
            // Positions inside the list map directly. Larger ones wrap: with 3 products, position
            // 7 gives 7 % 3 = 1, the second product.
            if(position<petInfoList.size()){
                o=petInfoList.get(position);
            } else {
                int ddsTmp=position % petInfoList.size();
                o=petInfoList.get(ddsTmp);

            }
        }
        return o;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Stays null, and is returned as null, only when getItem finds nothing for the position.
        View view = null;

        ProductlistBean petInfo = (ProductlistBean) getItem(position);
        if (petInfo != null) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_mall_group, null, false);
                holder = new ViewHolder();
                holder.avatarView = (ImageView) convertView.findViewById(R.id.roundview_pet);
                holder.oldprice = (TextView) convertView.findViewById(R.id.oldprice);
                holder.priceTv = (TextView) convertView.findViewById(R.id.price);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (petInfo.getImgsmall() != null) {
                String tempHead = petInfo.getImgsmall();
                x.image().bind(holder.avatarView, tempHead,imageOptions);
            }

            // The view named priceTv receives the product text, and oldprice receives the price
            // with a yen sign.
            holder.priceTv.setText(petInfo.getProduct()+"");
            holder.oldprice.setText("￥" + petInfo.getPrice());


            view = convertView;
        }

        return view;
    }

    static class ViewHolder {
        ImageView avatarView;
        TextView priceTv;
        TextView oldprice;
    }
}
