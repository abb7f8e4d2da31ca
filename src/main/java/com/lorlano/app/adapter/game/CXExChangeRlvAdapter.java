/*
 * Feeds a RecyclerView with exchange products, showing each one's image, its current price and the
 * amount still lacking with 差 in front of it. onCreateViewHolder inflates item_game_exchange and
 * caches three child views in the holder, and onBindViewHolder fills them from the list entry at
 * that position. A listener set through setOnItemClickLitener before binding receives the row view
 * and its bound position on tap. getItemCount caps the rows shown at three or six depending on
 * type, so longer lists are cut off.
 */
package com.lorlano.app.adapter.game;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.game.GameExchangeResult;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CXExChangeRlvAdapter extends RecyclerView.Adapter<CXExChangeRlvAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<GameExchangeResult.DataBean> productInfoList;
    /**
     * Shared by every bind call; loadicon is shown both while an image loads and when loading
     * fails.
     */
    private ImageOptions imageOptions;

    public CXExChangeRlvAdapter(Context context, List<GameExchangeResult.DataBean> productInfoList) {
        this.context = context;
        this.productInfoList = productInfoList;
        this.inflater = LayoutInflater.from(context);

        this.type=type;
        imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon).build();
    }

    /**
     * 点击事件的回调接口
     */
    public interface OnItemClickLitener {

        void onItemClick(View view, int position);

    }

    /**
     * Null until setOnItemClickLitener is called; rows bound while it is null get no click
     * handler, so it needs to be set before the rows are bound.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {

        this.mOnItemClickLitener = mOnItemClickLitener;

    }
    /**
     * Only swaps the list reference; the caller has to notify the adapter for the RecyclerView to
     * redraw.
     */
    public void setproductInfoList(List<GameExchangeResult.DataBean> productInfoList) {
        this.productInfoList = productInfoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        View view;
                // With a null root, the layout params on the XML root are not resolved against the
                // parent.
                view = inflater.inflate(
                    R.layout.item_game_exchange, null, false);


        final ViewHolder holder = new ViewHolder(view);
        holder.avatarView = (ImageView) view.findViewById(R.id.roundview_pet);
        holder.numberTv = (TextView) view.findViewById(R.id.number_tv);
        holder.priceTv = (TextView) view.findViewById(R.id.price);

        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GameExchangeResult.DataBean productInfo = productInfoList.get(position);
        // When an entry has no image URL the bind is skipped, and the holder keeps whatever image
        // it already shows.
        if (productInfo.getImgurl() != null) {
            // 加载商品图片
            String tempHead = productInfo.getImgurl();
            x.image().bind(holder.avatarView, tempHead,
                    imageOptions);
        }
        // Appending an empty string turns the price into text, and turns a null value into the
        // word null.
        holder.priceTv.setText(productInfo.getPriceStr() + "");//现价
        holder.numberTv.setText("差" + productInfo.getSubpriceStr());


        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when the row was bound, not read again at tap
                    // time.
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });


        }

    }

    @Override
    public long getItemId(int position) {

        // Ids are list positions, so they change whenever entries are inserted or removed.
        return position;
    }

    private int type=0;

    @Override
    public int getItemCount() {
        // type 0 caps the count at three rows and any other value at six; for example, a list of
        // five entries shows three rows with type 0 and all five otherwise.
        if(type==0){
            return productInfoList.size() > 3 ? 3 : productInfoList.size();
        }else {
            return productInfoList.size() > 6 ? 6 : productInfoList.size();
        }

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView priceTv;
        TextView numberTv;
        TextView oldprice;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

}
