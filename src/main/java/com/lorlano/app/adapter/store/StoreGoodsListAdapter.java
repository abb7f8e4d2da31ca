/*
 * Binds store product entries to rows with image, name, prices, sales counts, added time and three
 * action cells. Each entry's switchType chooses the icons, labels and callbacks of the three
 * cells: 0 gives delete, preview and list, and any other value gives take-down, promote and share.
 * Clicks go out to four listeners from the constructor. Some are keyed by product id and some by
 * row position, and the lower listener also takes an action code that tells its three uses apart.
 */
package com.lorlano.app.adapter.store;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.StoreProductResult;

import java.io.Serializable;
import java.util.List;

import org.xutils.x;

public class StoreGoodsListAdapter extends BaseAdapter {

    private Context context;
    private List<StoreProductResult.DataBean> resultList;
    /**
     * Each listener is invoked directly from a click, so the constructor must receive all four.
     */
    ItemLowerClickListener lowerClickListener;
    ItemShareClickListener shareClickListener;
    ItemPreviewClickListener previewClickListener;
    ItemExtClickListener extClickListener;

    public StoreGoodsListAdapter(Context context, List<StoreProductResult.DataBean> resultList, ItemLowerClickListener lowerClickListener, ItemShareClickListener shareClickListener, ItemPreviewClickListener previewClickListener, ItemExtClickListener extClickListener) {
        this.context = context;
        this.resultList = resultList;
        this.lowerClickListener = lowerClickListener;
        this.shareClickListener = shareClickListener;
        this.previewClickListener = previewClickListener;
        this.extClickListener = extClickListener;
    }

    @Override
    public int getCount() {
        return null != resultList ? resultList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != resultList ? (Serializable) resultList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Read without a null check; getCount returns zero for a null list, so this is not reached
        // then.
        final StoreProductResult.DataBean resultData = resultList.get(position);

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.item_store_product, null);
            holder = new ViewHolder();
            holder.mIconAvare = (ImageView) convertView.findViewById(R.id.icon_avare);
            holder.mProuctNameTv = (TextView) convertView.findViewById(R.id.prouct_name_tv);
            holder.mPriceTv = (TextView) convertView.findViewById(R.id.priceTv);
            holder.mOriginalpriceTv = (TextView) convertView.findViewById(R.id.originalpriceTv);
            holder.mProuctMemberTv = (TextView) convertView.findViewById(R.id.prouct_member_tv);
            holder.mProuctNumLl = (LinearLayout) convertView.findViewById(R.id.prouct_num_ll);
            holder.mProuctCountTv = (TextView) convertView.findViewById(R.id.prouct_count_tv);
            holder.mProuctNumTv = (TextView) convertView.findViewById(R.id.prouct_num_tv);
            holder.mProuctTimeTv = (TextView) convertView.findViewById(R.id.prouct_time_tv);
            holder.mItemLowerLl = (LinearLayout) convertView.findViewById(R.id.item_lower_ll);
            holder.lowerTv = (TextView) convertView.findViewById(R.id.lower_tv);
            holder.mItemExtLl = (LinearLayout) convertView.findViewById(R.id.item_ext_ll);
            holder.mExtTv = (TextView) convertView.findViewById(R.id.ext_tv);
            holder.mItemShareLl = (LinearLayout) convertView.findViewById(R.id.item_share_ll);
            holder.mShareTv = (TextView) convertView.findViewById(R.id.share_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A discount of 1 hides the member label with GONE, which also frees its space; any other
        // value shows it.
        if (resultData.getDiscount() == 1) {
            holder.mProuctMemberTv.setVisibility(View.GONE);
        } else {
            holder.mProuctMemberTv.setVisibility(View.VISIBLE);
        }

        x.image().bind(holder.mIconAvare, resultData.getImgsmall());
        holder.mProuctNameTv.setText(resultData.getProduct());
        holder.mPriceTv.setText("￥" + resultData.getPrice());
        holder.mOriginalpriceTv.setText("￥" + resultData.getMarketprice());
        holder.mOriginalpriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Both sales labels read the same count field; only their prefixes differ.
        holder.mProuctNumTv.setText("总销量:" + resultData.getCount());
        holder.mProuctCountTv.setText("销量:" + resultData.getCount());
        holder.mProuctTimeTv.setText("添加:" + resultData.getCreatedtime());

        // switchType 0: the cells read 删除, 预览 and 上架, each with a matching top icon.
        if (resultData.getSwitchType() == 0) {
            // Drawables are fetched on every bind and set as top compound drawables at their
            // intrinsic size.
            Drawable top = context.getResources().getDrawable(R.drawable.goods_prouct_delete);
            holder.lowerTv.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            holder.lowerTv.setText("删除");
            Drawable top1 = context.getResources().getDrawable(R.drawable.goods_product_preview);
            holder.mExtTv.setCompoundDrawablesWithIntrinsicBounds(null, top1, null, null);
            holder.mExtTv.setText("预览");
            Drawable top2 = context.getResources().getDrawable(R.drawable.goods_prouct_up);
            holder.mShareTv.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            holder.mShareTv.setText("上架");
            holder.mItemExtLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Preview is keyed by product id, not by row position.
                    previewClickListener.preview(resultData.getProductid());
                }
            });
            holder.mItemShareLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list cell and the delete cell share the lower callback and are told
                    // apart by code 1 and -1.
                    lowerClickListener.lower(resultData.getProductid(), 1, position);
                }
            });
            holder.mItemLowerLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lowerClickListener.lower(resultData.getProductid(), -1, position);
                }
            });
        } else {
            // Any other switchType: the cells read 下架, 推广 and 分享, and promote and share pass only
            // the row position.
            Drawable top = context.getResources().getDrawable(R.drawable.goods_prouct_down);
            holder.lowerTv.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            holder.lowerTv.setText("下架");
            Drawable top1 = context.getResources().getDrawable(R.drawable.goods_prouct_ext);
            holder.mExtTv.setCompoundDrawablesWithIntrinsicBounds(null, top1, null, null);
            holder.mExtTv.setText("推广");
            Drawable top2 = context.getResources().getDrawable(R.drawable.goods_prouct_share);
            holder.mShareTv.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            holder.mShareTv.setText("分享");
            holder.mItemExtLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    extClickListener.ext(position);
                }
            });
            holder.mItemShareLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareClickListener.share(position);
                }
            });
            holder.mItemLowerLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Take-down sends code 0, so the lower callback sees 1, -1 or 0 across the
                    // three cases.
                    lowerClickListener.lower(resultData.getProductid(), 0, position);
                }
            });
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView mIconAvare;
        TextView mProuctNameTv;
        TextView mPriceTv;
        TextView mOriginalpriceTv;
        TextView mProuctMemberTv;
        LinearLayout mProuctNumLl;
        TextView mProuctCountTv;
        TextView mProuctNumTv;
        TextView mProuctTimeTv;
        LinearLayout mItemLowerLl;
        TextView lowerTv;
        LinearLayout mItemExtLl;
        TextView mExtTv;
        LinearLayout mItemShareLl;
        TextView mShareTv;
    }

    /**
     * productId comes from getProductid, delete is 1, -1 or 0 as set in getView, and position is
     * the row index.
     */
    public interface ItemLowerClickListener {
        void lower(int productId, int delete, int position);
    }

    public interface ItemShareClickListener {
        void share(int order);
    }

    public interface ItemPreviewClickListener {
        void preview(int productId);
    }

    public interface ItemExtClickListener {
        void ext(int order);
    }

}
