/*
 * Binds a list of auction entries into RecyclerView rows inflated from ptc_auction_item, each
 * showing a Glide-loaded thumbnail, the title and the current price. The list starts as null and
 * arrives later through setDatas, which swaps the reference and asks for a full rebind. Until then
 * getItemCount reports zero, so nothing is bound. onCreateViewHolder caches the row's views in the
 * inner holder, and onBindViewHolder casts the holder back to fill them.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.data.PTCAuctionListData;

import java.util.List;

public class PTCAuctionAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PTCAuctionListData.DataBean> auctionList;
    private Context mContext;

    public PTCAuctionAdapter1(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes to that list appear only after
     * another notify call.
     */
    public void setDatas(List<PTCAuctionListData.DataBean> datas) {
        this.auctionList = datas;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params but leaves
        // attaching the row to the RecyclerView.
        View v = LayoutInflater.from(mContext).inflate(R.layout.ptc_auction_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         final PTCAuctionListData.DataBean dataBean =auctionList.get(position);
        final ViewHolder mHolder=(ViewHolder)holder;
        // With a null URL no load starts, so a recycled holder keeps whatever drawable its
        // previous row left in avatarIv.
        if (dataBean.getImgsmall() != null) {
            String tempHead = dataBean.getImgsmall();
            //显示图片的配置
          Glide.with(mContext).load(tempHead).fitCenter().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                   .placeholder(R.drawable.moic_f).error(R.drawable.moic_f).into(mHolder.avatarIv);
        }
        Log.i("way","onBindViewHolder: "+dataBean.getTitle());
        // Prefixing "" turns a null title into the text "null" and the numeric price into its
        // decimal string.
        mHolder.contentTv.setText("" + dataBean.getTitle());
        mHolder.priceTv.setText("" + dataBean.getCurrentprice());

    }




    @Override
    public int getItemCount() {
        // A null list, before setDatas is first called, counts as zero rows.
        int itemCount = auctionList != null ? auctionList.size() : 0;
        return itemCount;
    }

     class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarIv;
        TextView contentTv;
        TextView priceTv;
        LinearLayout auctionLL;

        /**
         * Looks up the row's views once per inflated row, so later binds reuse the holder instead
         * of searching again.
         */
        ViewHolder(View v) {
            super(v);
            avatarIv = (ImageView) v.findViewById(R.id.icon_avare);
            contentTv = (TextView) v.findViewById(R.id.ptc_name_tv);
            priceTv = (TextView) v.findViewById(R.id.priceTv);
            auctionLL = (LinearLayout) v.findViewById(R.id.auctionLL);
        }

    }
}
