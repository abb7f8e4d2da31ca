/*
 * Shows at most the first three bargain items in a RecyclerView, each with an image, a price, a
 * struck-through original price and a fixed type label. The image options are built once in the
 * constructor and shared by every bind. onCreateViewHolder fills the holder's views once, and
 * onBindViewHolder writes a single item into them. A tap on an item reaches the listener from
 * setOnItemClickLitener with the item view and its position.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.bargain.BargainListData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CXBargainRlvAdapter extends RecyclerView.Adapter<CXBargainRlvAdapter.ViewHolder> {
    private List<BargainListData.DataBean> petInfoList;
    private Context context;

    private LayoutInflater inflater;

    /**
     * Built once here rather than on each bind: the loading drawable shows while an image is
     * fetched, and the same drawable shows on failure.
     */
    ImageOptions imageOptions;

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView priceTv;
        TextView typeTv;
        TextView numberTv;

        TextView oldprice;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public CXBargainRlvAdapter(Context context, List<BargainListData.DataBean> petList) {
        this.context = context;
        this.petInfoList = petList;
        inflater = LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon)
                .build();
    }

    /**
     * Replaces the list reference only; the caller must notify the adapter before the RecyclerView
     * redraws.
     */
    public void setPetInfoList(List<BargainListData.DataBean> petInfoList) {
        this.petInfoList = petInfoList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View convertView = inflater.inflate(R.layout.item_hot_group2, null, false);

        ViewHolder holder = new ViewHolder(convertView);
        holder.avatarView = convertView.findViewById(R.id.roundview_pet);
        holder.typeTv = convertView.findViewById(R.id.type_tv);
        holder.numberTv = convertView.findViewById(R.id.number_tv);
        holder.oldprice = convertView.findViewById(R.id.oldprice);
        holder.priceTv = convertView.findViewById(R.id.price);
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final BargainListData.DataBean dataBean = petInfoList.get(position);
        if (dataBean.getImgindex() != null) {
            String tempHead = dataBean.getImgindex();
            x.image().bind(holder.avatarView, tempHead, imageOptions);
        }
        holder.priceTv.setText("￥" + dataBean.getPrice());
        // The same fixed label goes on every item, and the count view is hidden for every item.
        holder.typeTv.setText("低价");
        holder.numberTv.setVisibility(View.GONE);

        holder.oldprice.setText("￥" + dataBean.getOriginalprice());
        holder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The click is wired only if a listener is present at bind time; items bound before
        // setOnItemClickLitener was called have no click until they are bound again.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Caps the count at three: a list of 5 yields 3 and a list of 2 yields 2. The list must be
        // non-null because its size is read directly.
        return petInfoList.size() <= 3 ? petInfoList.size() : 3;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
