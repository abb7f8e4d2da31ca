/*
 * Lists stores in a RecyclerView, with an optional header image at the top. setData stores
 * headUrl, and a non-null value adds one header row at position 0. getItemCount, getItemViewType
 * and onBindViewHolder all check headUrl, so store rows shift down by one when a header is
 * present. Each store row shows the logo, name, address with distance, and a nested horizontal
 * list of the store's rebates through CXStoreGroupRlvAdapter. Tapping the go-store view opens
 * CXSpecialDetailsActivity for the store's id, and tapping the row calls the listener.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.special.CXSpecialDetailsActivity;
import com.lorlano.app.bean.FetchNearbyHospitalResult;
import com.lorlano.app.utils.ImageUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyStoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FetchNearbyHospitalResult.DataBean> goodList;

    /**
     * Built once in the constructor and shared by every store row: xUtils shows the loading
     * drawable while a logo loads and the same drawable if loading fails.
     */
    private ImageOptions imageOptions;
    /**
     * A null value means no header row. Any non-null value, even an empty one, adds the header
     * row, but an empty URL loads no image into it.
     */
    private String headUrl = null;
    private static final int VIEW_HEADER = 0x0000;
    private static final int BODY_TYPE = 0x0001;

    /**
     * Called on every row tap without a null check, so it must be set through
     * setOnItemClickLitener before a row can be tapped.
     */
    private OnItemClickLitener mOnItemClickLitener;


    public MyStoreListAdapter(Context context, List<FetchNearbyHospitalResult.DataBean> goodList) {
        this.context = context;
        this.goodList = goodList;
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon).build();

    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View convertView;
        // Types 0 and 1 are the values of VIEW_HEADER and BODY_TYPE that getItemViewType returns.
        // Body holders get their subviews looked up here, once per created holder.
        if (viewType == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_head_imag, parent, false);
            holder = new HeaderViewHolder(convertView);
        } else if (viewType == 1) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_my, parent, false);
            ViewHolder holderTemp = new ViewHolder(convertView);
            holder = holderTemp;
            holderTemp.avatarView = (ImageView) convertView.findViewById(R.id.avatar_iv);
            holderTemp.titleTv = (TextView) convertView.findViewById(R.id.store_name_tv);
            holderTemp.addressTv = (TextView) convertView.findViewById(R.id.store_address_tv);
            holderTemp.goStoreTv = (TextView) convertView.findViewById(R.id.go_store_tv);
            holderTemp.prodtctRlv = (RecyclerView) convertView.findViewById(R.id.product_rlv);
            convertView.setTag(holder);
        }
        return holder;
    }


    /**
     * Only stores the URL. Because it changes getItemCount and the type of position 0, the
     * RecyclerView shows the header change only after it next rebinds its rows.
     */
    public void setData(String Url) {
        this.headUrl = Url;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HeaderViewHolder) {
            // The context is cast to Activity for ImageUtils, so this adapter must be built with
            // an Activity whenever a header is shown.
            if (headUrl != null && headUrl.length() > 0) {
                ImageUtils.loadGlideImage((Activity) context, ((HeaderViewHolder) holder).headView, headUrl);
            }
        }

        if (holder instanceof ViewHolder) {
            // Body rows are offset by one for the header when headUrl is set, e.g. position 3 reads
            // goodList index 2; without a header the position is used as is.
            final FetchNearbyHospitalResult.DataBean dataBean = goodList.get(headUrl != null ? position - 1 : position);
            // The logo is bound through xUtils with the shared options, and only when it is
            // non-null.
            if (dataBean.getLogo() != null) {
                String tempHead = dataBean.getLogo();
                x.image().bind(((ViewHolder) holder).avatarView, tempHead,imageOptions);
            }
            ((ViewHolder) holder).titleTv.setText(dataBean.getName());
            ((ViewHolder) holder).addressTv.setText(dataBean.getAddress() + "   " + dataBean.getDistancekm());
            // Each bind creates a new horizontal layout manager and a new rebate adapter for this
            // store. These replace the ones left from whichever store the recycled holder showed
            // before.
            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            ((ViewHolder) holder).prodtctRlv.setLayoutManager(gridLayoutManager);
            CXStoreGroupRlvAdapter adapter = new CXStoreGroupRlvAdapter(context, dataBean.getRebates());
            ((ViewHolder) holder).prodtctRlv.setAdapter(adapter);
            // Item decorations add up on a RecyclerView. Without the flag, every rebind of the
            // same holder would add another pair of 8px margins, so a third bind would give 24px
            // per side.
            if (!((ViewHolder) holder).decorated) {
                ((ViewHolder) holder).decorated = true;
                ((ViewHolder) holder).prodtctRlv.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // The decoration is added once per holder (8px per side).
                        outRect.left = 8;
                        outRect.right = 8;
                    }
                });
            }

            ((ViewHolder) holder).goStoreTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the details screen for this store's id. The context is cast to
                    // Activity here as well.
                    CXSpecialDetailsActivity.gotoActivity((Activity) context,dataBean.getId());
                }
            });
            ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position reported is the adapter position, which counts the header. With
                    // a header, the first store reports 1, not its list index 0.
                    mOnItemClickLitener.onItemClick(v,position);
                }
            });

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header type only when headUrl is set.
        return (position == 0 && headUrl != null) ? VIEW_HEADER : BODY_TYPE;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // With 3 stores and headUrl set this returns 4 (positions 0 to 3, position 0 being the
        // header). Without a header it returns 3.
        return headUrl != null ? goodList.size() + 1 : goodList.size();
    }

    /**
     * Holder for the header row. Its image view is found by id when the holder is built.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView headView;

        public HeaderViewHolder(View headView) {
            super(headView);
            this.headView = (ImageView) headView.findViewById(R.id.head_bg_iv);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Holder for a store row. decorated starts false and stays true for this holder's lifetime
     * once the nested list has its spacing decoration.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView titleTv;
        TextView addressTv;
        TextView goStoreTv;
        RecyclerView prodtctRlv;
        boolean decorated;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
