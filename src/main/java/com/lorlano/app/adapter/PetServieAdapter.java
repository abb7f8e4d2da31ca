/*
 * Lists a shop's service price options in ListView rows. Each row shows the option name and its
 * price per visit. When a member price above zero exists, the row also shows the member price and
 * draws the normal price struck through in grey. Tapping the select text hands that row's option
 * to the IOrderClick passed to the constructor.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.ShopServSellData;

import java.util.List;

import org.xutils.image.ImageOptions;

public class PetServieAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; a null list is treated as empty by getCount.
     */
    private List<ShopServSellData.ShopServSellDataDetail.ServerSellType> petInfoList;

    private LayoutInflater inflater;
    String imgUrl;
    ImageOptions imageOptions;
    Activity activity;
    IOrderClick orderClick;

    public PetServieAdapter(Activity activity, Context context, List<ShopServSellData.ShopServSellDataDetail.ServerSellType> petInfoList, String img, IOrderClick orderClick) {
        this.activity = activity;
        this.context = context;
        this.imgUrl = img;
        this.petInfoList = petInfoList;
        inflater = LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder()
                .setFailureDrawableId(R.drawable.petshop_ico)
                .setLoadingDrawableId(R.drawable.petshop_ico)
                .build();
        this.orderClick = orderClick;
    }

    @Override
    public int getCount() {
        return petInfoList == null ? 0 : petInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null, and getView then returns a null view for that row.
        return ((position >= 0) && (position < getCount())) ? petInfoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view1 = null;
        final ShopServSellData.ShopServSellDataDetail.ServerSellType petInfo = (ShopServSellData.ShopServSellDataDetail.ServerSellType) getItem(position);
        if (petInfo != null) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_petser, null, false);

                holder = new ViewHolder();
                holder.ser_name = (TextView) convertView.findViewById(R.id.ser_name);
                holder.ser_pric = (TextView) convertView.findViewById(R.id.ser_pric);
                holder.memberprice = (TextView) convertView.findViewById(R.id.memberprice);
                holder.ser_select = (TextView) convertView.findViewById(R.id.ser_select);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.ser_name.setText(petInfo.getTypename());
            // Builds the price text by appending the unit string, so a price of 30 shows "30元/次".
            holder.ser_pric.setText(petInfo.getPrice() + "元/次");
            // The default look is restored on every bind because a recycled row may still carry
            // the member-price strike-through. setFlags replaces all paint flags, not just the
            // strike-through one.
            holder.ser_pric.getPaint().setFlags(0);
            holder.memberprice.setVisibility(View.GONE);
            holder.ser_pric.setTextColor(Color.rgb(231, 80, 79));
            // A member price of 0 or less keeps the default look. For price 30 and member price
            // 25, the row shows a struck-through grey "30元/次" above "会员 25元/次".
            if (petInfo.getMemberprice() > 0) {
                holder.memberprice.setText("会员 " + petInfo.getMemberprice() + "元/次");
                holder.memberprice.setVisibility(View.VISIBLE);
                // This call also replaces every other paint flag, leaving strike-through as the
                // only flag set.
                holder.ser_pric.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.ser_pric.setTextColor(Color.rgb(51, 51, 51));

            }

            // The listener is reattached on each bind so it buys the current row's option.
            // orderClick comes from the constructor and must be non-null.
            holder.ser_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    orderClick.buy(petInfo);
                }
            });
            view1 = convertView;
        }
        return view1;
    }

    static class ViewHolder {
        TextView ser_name, ser_pric, memberprice, ser_select;
    }

    /**
     * Receives the chosen service option when its select text is tapped.
     */
    public interface IOrderClick {
        void buy(ShopServSellData.ShopServSellDataDetail.ServerSellType servType);

    }


}
