/*
 * Shows the first two product rebates of a store menu as RecyclerView rows with a fixed icon,
 * price, title, market price and sold count. onCreateViewHolder inflates item_secondary_view and
 * caches its five child views in the ViewHolder, and onBindViewHolder writes the entry's fields
 * into them. A tap opens GpbuyDetailHActivity for that entry's id, using the adapter's context as
 * an Activity. The list is shared by reference with the caller, and setPetInfoList only replaces
 * the reference.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.GpbuyDetailHActivity;
import com.lorlano.app.bean.FetchMenusProductResult;

import java.util.List;

import org.xutils.image.ImageOptions;

public class CXStoreProductRlvAdapter extends RecyclerView.Adapter<CXStoreProductRlvAdapter.ViewHolder> {
    private Context context;
    /**
     * Entries come from the nested menu-product result, and at most the first two are ever bound.
     */
    private List<FetchMenusProductResult.DataBean.DataBeanX.RebatesBean> petInfoList;
    private LayoutInflater inflater;
    private ImageOptions imageOptions;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public CXStoreProductRlvAdapter(Context context, List<FetchMenusProductResult.DataBean.DataBeanX.RebatesBean> petInfoList) {
        this.context = context;
        this.petInfoList = petInfoList;
        inflater = LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon).build();
    }

    public void setPetInfoList(List<FetchMenusProductResult.DataBean.DataBeanX.RebatesBean> petInfoList) {
        this.petInfoList = petInfoList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Inflating with a null root leaves the item root's layout_ attributes unresolved against
        // the parent.
        View convertView = inflater.inflate(R.layout.item_secondary_view, null, false);
        ViewHolder holder = new ViewHolder(convertView);
        holder.iconIv= (ImageView) convertView.findViewById(R.id.icon_type_iv);
        holder.priceTv= (TextView) convertView.findViewById(R.id.product_price_tv);
        holder.titmeTv= (TextView) convertView.findViewById(R.id.product_title_tv);
        holder.priceOTv= (TextView) convertView.findViewById(R.id.product_o_price_tv);
        holder.countTv= (TextView) convertView.findViewById(R.id.product_count_tv);
        convertView.setTag(holder);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iconIv;
        TextView priceTv,titmeTv,priceOTv,countTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final FetchMenusProductResult.DataBean.DataBeanX.RebatesBean rebateInfo = petInfoList.get(position);
        // Every row gets the same local sp_fl_bg drawable, so no per-entry image is loaded and the
        // xUtils options are not applied here.
        holder.iconIv.setImageDrawable(context.getResources().getDrawable(R.drawable.sp_fl_bg));
        // Current price, market price and sold count each get a fixed prefix, and the values are
        // concatenated unformatted, so null prints as "null".
        holder.priceTv.setText("￥"+rebateInfo.getPrice());
        holder.titmeTv.setText(rebateInfo.getTitle());
        holder.priceOTv.setText("市场价：￥"+rebateInfo.getOriginalPrice());
        holder.countTv.setText("已售："+rebateInfo.getTotal());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the adapter to have been created with an Activity context, or
                // a tap throws ClassCastException.
                GpbuyDetailHActivity.gotoActivity((Activity) CXStoreProductRlvAdapter.this.context,rebateInfo.getId());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Caps the count at two: with 5 entries only positions 0 and 1 are bound, and with 1 entry
        // only that one is.
        return petInfoList.size()<=2?petInfoList.size():2;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
