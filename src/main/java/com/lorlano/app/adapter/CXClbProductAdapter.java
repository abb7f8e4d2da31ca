/*
 * Lists club products in a list view, showing at most nine, each with an image, a price and a
 * struck-through original price. getView reuses recycled rows through a ViewHolder kept in the
 * tag, then binds each product's data. The club flag given to the constructor decides what a tap
 * on the row's number view does. With club 0 it opens the member payment screen; otherwise it
 * packs the product into a one-item order list and opens the goods payment screen. Both paths cast
 * the context to an Activity, so the adapter must be created with an Activity context.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.activity.member.MemberPayActivity;
import com.lorlano.app.bean.clb.ClbProductReslut;
import com.lorlano.app.data.GoodListData;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CXClbProductAdapter extends BaseAdapter {

    private List<ClbProductReslut.DataBean> petInfoList;
    private Context context;

    private LayoutInflater inflater;

    ImageOptions imageOptions;

    /**
     * Fixed at construction: 0 selects the membership path on tap, and any other value selects the
     * direct purchase path.
     */
    private int club = 0;

    public CXClbProductAdapter(Context context, List<ClbProductReslut.DataBean> petList, int club) {
        this.context = context;
        this.petInfoList = petList;
        this.club = club;
        inflater = LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)
                .setFailureDrawableId(R.drawable.loadicon)
                .build();
    }


    @Override
    public int getCount() {
        // Caps the rows at nine: 12 products show 9, and 4 products show 4.
        return petInfoList.size() <= 9 ? petInfoList.size() : 9;
    }

    @Override
    public Object getItem(int position) {
        return petInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated only when no recycled row is offered; reused rows take their holder from
            // the tag.
            convertView = inflater.inflate(R.layout.item_clb_product, null, false);
            holder = new ViewHolder();
            holder.avatarView = convertView.findViewById(R.id.roundview_pet);
            holder.numberTv = convertView.findViewById(R.id.number_tv);
            holder.oldprice = convertView.findViewById(R.id.oldprice);
            holder.priceTv = convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so that the purchase click below reads the product bound to this row
        // at bind time.
        final ClbProductReslut.DataBean dataBean = petInfoList.get(position);
        if (dataBean.getImgindex() != null) {
            String tempHead = dataBean.getImgindex();
            x.image().bind(holder.avatarView, tempHead, imageOptions);
        }
        holder.priceTv.setText("￥" + dataBean.getPrice());
        holder.oldprice.setText("￥" + dataBean.getOriginalprice());
        holder.oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Either branch sets a listener on every bind, replacing whatever a recycled row carried
        // from its previous product.
        if (club == 0) {
            holder.numberTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemberPayActivity.gotoActivity((Activity) context, 872);
                }
            });

        } else {
            holder.numberTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds an order with exactly one entry for this product. The product id
                    // fills both id fields, the index image fills both image fields, count takes
                    // the product's total and sumNum is set to 1.
                    ArrayList<GoodListData> datas = new ArrayList<>();
                    GoodListData goodListDataTemp = new GoodListData();
                    goodListDataTemp.setProductid(dataBean.getId());
                    goodListDataTemp.setMpId(dataBean.getId());
                    goodListDataTemp.setImgsmall(dataBean.getImgindex());
                    goodListDataTemp.setImgurl(dataBean.getImgindex());
                    goodListDataTemp.setPrice(dataBean.getPrice());
                    goodListDataTemp.setMarketprice(dataBean.getOriginalprice());
                    goodListDataTemp.setProduct(dataBean.getTitle());
                    goodListDataTemp.setCount(dataBean.getTotal());
                    goodListDataTemp.setSumNum(1);
                    datas.add(goodListDataTemp);
                    GoodsPayActivity.gotoActivitys((Activity) context, datas, 8);
                }
            });
        }

        return convertView;
    }

    public static class ViewHolder {
        ImageView avatarView;
        TextView priceTv;
        TextView numberTv;
        TextView oldprice;
    }
}
