/*
 * Feeds a RecyclerView with one header image row at position 0, followed by product rows drawn
 * from goodList and shifted by one, so adapter position p shows goodList[p - 1]. getItemViewType
 * picks the header only for position 0. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills either the header from headUrl or a product row from its bean. The type
 * passed to the constructor changes the row count, the product row background and how an empty
 * header looks. Row clicks go to the listener set through setOnItemClickLitener, with the adapter
 * position.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.bean.FetchHotProductResult;
import com.lorlano.app.utils.ImageUtils;

import java.util.List;

public class MyHotProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FetchHotProductResult.DataBean> goodList;
    /**
     * Mode flag. 0 caps the list to a short preview and hides an empty header; any other value
     * shows every product under an always-visible header.
     */
    private int type = 0;
    private static final int VIEW_HEADER = 0;
    private static final int BODY_TYPE = 1;
    /**
     * Header image address; when null or empty the header row is hidden in type 0 and shows the
     * built-in drawable otherwise.
     */
    private String headUrl = null;

    /**
     * Receives product row clicks from each bound row's click handler, so it must be set before
     * rows are tapped.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public MyHotProductAdapter(Context context, List<FetchHotProductResult.DataBean> goodList, int type) {
        this.context = context;
        this.goodList = goodList;
        this.type = type;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Stays null for any view type other than the two produced by getItemViewType.
        RecyclerView.ViewHolder holder = null;
        View convertView;
        if (viewType == VIEW_HEADER) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_head_imag, parent, false);
            holder = new HeaderViewHolder(convertView);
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
     * Only stores the header address. The header picks it up on its next bind, so the caller has
     * to refresh the adapter for it to show.
     */
    public void setData(String Url) {
        headUrl = Url;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            if (headUrl != null && headUrl.length() > 0) {
                ((HeaderViewHolder) holder).headView.setVisibility(View.VISIBLE);
                // Casts the context to Activity, so this branch requires the adapter to have been
                // built with an Activity context.
                ImageUtils.loadGlideImage((Activity) context, ((HeaderViewHolder) holder).headView, headUrl);
            } else {
                if (type == 0) {
                    ((HeaderViewHolder) holder).headView.setVisibility(View.GONE);
                } else {
                    ((HeaderViewHolder) holder).headView.setImageResource(R.drawable.cx_mall_head_bg);
                }
            }

        } else if (holder instanceof ViewHolder) {
            // Position 0 is the header, so product rows read one slot back: position 1 shows
            // goodList[0]. The row text derives the rebate count as number minus total, e.g. 10
            // joiners and 3 winners give 7.
            final FetchHotProductResult.DataBean dataBean = goodList.get(position - 1);
            if (type == 0) {
                ((ViewHolder) holder).mainLL.setBackground(context.getResources().getDrawable(R.drawable.shape_evaluate_nor));
            } else {
                ((ViewHolder) holder).mainLL.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            // The image is only requested when the bean has an address.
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
                    // Reports the adapter position, header included, so the first product arrives
                    // as 1 and the listener must subtract one to index goodList.
                    mOnItemClickLitener.onItemClick(view, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Compares the position with the header constant 0, so only the first row is a header and
        // every later row is a product.
        if (position == VIEW_HEADER) {
            return VIEW_HEADER;
        }
        return BODY_TYPE;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (type == 0) {
            // Counts the header plus the products, capped at three rows. With 5 products, 5 + 1 =
            // 6 is cut to 3, showing the header, goodList[0] and goodList[1]; with 1 product the
            // count is 2.
            count = goodList.size() + 1 > 3 ? 3 : goodList.size() + 1;
        } else {
            // Outside type 0 the header row is always counted, since position 0 is always the
            // header.
            count = goodList.size() + 1;
        }
        return count;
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
     * Unlike ViewHolder, whose fields are filled in onCreateViewHolder, this holder looks up its
     * image view in its own constructor.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView headView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headView = (ImageView) itemView.findViewById(R.id.head_bg_iv);
        }
    }

    //define interface
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
