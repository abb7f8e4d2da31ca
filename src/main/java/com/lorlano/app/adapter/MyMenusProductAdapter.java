/*
 * Shows a list that is either all store rows or all product rows, switched by isType through
 * setData. getItemViewType returns the store type for every position when isType is true and the
 * product type otherwise. onBindViewHolder checks both the flag and the holder class before
 * binding. Store rows show logo, name, contact, address and distance, and embed a nested vertical
 * list of the store's rebates through CXStoreProductRlvAdapter; product rows show image, prices
 * and group-buy counts. Positions map straight to goodList, and a click on either row kind goes to
 * the listener with that position.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.bean.FetchMenusProductResult;
import com.lorlano.app.widgetnew.RippleImageView;

import java.util.List;

public class MyMenusProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for store rows; every row takes this type when isType is true.
     */
    private static final int VIEW_HEADER = 0;
    private static final int BODY_TYPE = 1;
    /**
     * Read by both getItemViewType and onBindViewHolder, so the two agree on a row's kind as long
     * as the flag only changes before a full refresh.
     */
    private boolean isType = false;//true为门店
    private Context context;
    private List<FetchMenusProductResult.DataBean.DataBeanX> goodList;

    private OnItemClickLitener mOnItemClickLitener;

    public MyMenusProductAdapter(Context context, List<FetchMenusProductResult.DataBean.DataBeanX> goodList) {
        this.context = context;
        this.goodList = goodList;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Stays null for any view type other than the two returned by getItemViewType.
        RecyclerView.ViewHolder holder = null;
        View convertView;
        if (viewType == VIEW_HEADER) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expandable_1, parent, false);
            StoreViewHolder mHolder = new StoreViewHolder(convertView);
            holder = mHolder;
            mHolder.avareIv = (RippleImageView) convertView.findViewById(R.id.icon_avare);
            mHolder.nameTv = (TextView) convertView.findViewById(R.id.title_tv);
            mHolder.modelTv = (TextView) convertView.findViewById(R.id.mobel_tv);
            mHolder.addressTv = (TextView) convertView.findViewById(R.id.address_tv);
            mHolder.distanceTv = (TextView) convertView.findViewById(R.id.distance_tv);
            mHolder.prodtctRlv = (RecyclerView) convertView.findViewById(R.id.store_product_rlv);
            convertView.setTag(holder);
        } else if (viewType == BODY_TYPE) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_product_my, parent, false);
            ViewHolder mHolder = new ViewHolder(convertView);
            holder = mHolder;
            mHolder.mainLL = (LinearLayout) convertView.findViewById(R.id.main_ll);
            mHolder.avatarView = (ImageView) convertView.findViewById(R.id.icon_avare);
            mHolder.titleTv = (TextView) convertView.findViewById(R.id.prouct_name_tv);
            mHolder.oldprice = (TextView) convertView.findViewById(R.id.old_price_tv);
            mHolder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
            mHolder.countTv = (TextView) convertView.findViewById(R.id.gp_number_tv);
            mHolder.rebateTv = (TextView) convertView.findViewById(R.id.gp_reward_tv);
            convertView.setTag(holder);
        }
        return holder;
    }

    /**
     * Changes the kind of every row; view types are only queried again after the caller notifies
     * the adapter.
     */
    public void setData(boolean isType) {
        this.isType = isType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Rows map one to one to goodList, with no header offset, and the same bean class carries
        // both the store and the product fields.
        final FetchMenusProductResult.DataBean.DataBeanX dataBean = goodList.get(position);
        if (isType) {
            // With the flag true, a holder that is not a store holder is left unbound.
            if (holder instanceof StoreViewHolder) {
                if (dataBean.getLogo() != null) {
                    String tempHead = dataBean.getLogo();
                    Glide.with(context).load(tempHead).into(((StoreViewHolder) holder).avareIv);
                } else {
                    // Loading null still runs through Glide, which replaces whatever logo a
                    // recycled row was showing instead of leaving the previous store's.
                    Glide.with(context).load((String) null).into(((StoreViewHolder) holder).avareIv);
                }
                ((StoreViewHolder) holder).nameTv.setText("" + dataBean.getName());
                ((StoreViewHolder) holder).modelTv.setText("联系方式：" + dataBean.getTelephone());
                ((StoreViewHolder) holder).addressTv.setText("" + dataBean.getAddress());
                ((StoreViewHolder) holder).distanceTv.setText("" + dataBean.getDistancekm());

                // A fresh vertical layout manager and child adapter are created on each bind, so
                // the nested list always shows the rebates of the store now bound to this row.
                LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                ((MyMenusProductAdapter.StoreViewHolder) holder).prodtctRlv.setLayoutManager(gridLayoutManager);

                CXStoreProductRlvAdapter adapter = new CXStoreProductRlvAdapter(context, dataBean.getRebates());
                ((MyMenusProductAdapter.StoreViewHolder) holder).prodtctRlv.setAdapter(adapter);
                ((StoreViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickLitener.onItemClick(view, position);
                    }
                });
            }
        } else {
            // With the flag false, only product holders are bound; they always get a white
            // background, with no mode choice.
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).mainLL.setBackgroundColor(context.getResources().getColor(R.color.white));
                // The image is requested only when the bean has an address. The texts below derive
                // the rebate count as number minus total, e.g. 8 joiners and 2 winners give 6.
                if (dataBean.getImgindex() != null) {
                    String tempHead = dataBean.getImgindex();
                    Glide.with(context).load(tempHead).into(((ViewHolder) holder).avatarView);
                }
                ((ViewHolder) holder).titleTv.setText(dataBean.getTitle());
                ((ViewHolder) holder).priceTv.setText("" + dataBean.getPrice());
                ((ViewHolder) holder).oldprice.setText("￥" + dataBean.getOriginalPrice());
                ((ViewHolder) holder).oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                ((ViewHolder) holder).countTv.setText(dataBean.getNumber() + "人拼团，" + dataBean.getTotal() + "人拼中产品");
                ((ViewHolder) holder).rebateTv.setText(((dataBean.getNumber() - dataBean.getTotal()) + "人奖励" + dataBean.getRebate() + "元现金"));
                ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnItemClickLitener.onItemClick(view, position);
                    }
                });
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type follows the flag alone, never the position, so a list holds only one row
        // kind at a time.
        if (isType) {
            return VIEW_HEADER;
        }
        return BODY_TYPE;
    }

    @Override
    public int getItemCount() {
        return goodList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLL;
        ImageView avatarView;
        TextView titleTv, priceTv, oldprice, countTv, rebateTv;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the store row views, including the nested RecyclerView that is filled on each bind.
     */
    public static class StoreViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv, modelTv, addressTv, distanceTv;
        RippleImageView avareIv;
        RecyclerView prodtctRlv;

        public StoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    //define interface
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
