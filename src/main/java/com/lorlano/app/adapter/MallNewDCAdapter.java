/*
 * Shows one row per mall menu category. Each row has the category name, a "more" link that opens
 * the goods list for that category, a horizontal RecyclerView of the category's products backed by
 * a new GroupMallAdaRlv, and a CustomLeftGallery. A tap on a product in either the list or the
 * gallery copies that product's fields into a GoodListData and opens GoodsDetailHActivity with its
 * detailurl2. The context is cast to Activity for every navigation, so it must be an Activity.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.GoodsDetailHActivity;
import com.lorlano.app.activity.MallGoodsListActivity;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.MallProductMenu;
import com.lorlano.app.widgetnew.CustomLeftGallery;

import java.util.List;

/**
 * 商城页面
 */
public class MallNewDCAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the RecyclerView adapter built for the most recently bound row; each getView call
     * replaces it.
     */
    private GroupMallAdaRlv adaRlv;
    private GroupMallAda groupbuyAda;
    private List<MallProductMenu.DataBean> menuList;
    /**
     * Product picked by the latest click in any row; both click handlers write it before reading
     * it back.
     */
    private MallProductMenu.DataBean.ProductlistBean productList;

    /**
     * Keeps the caller's list as given, so later changes to that list show up on the next redraw.
     */
    public MallNewDCAdapter(Context context, List<MallProductMenu.DataBean> listStr) {
        this.context = context;
        this.menuList = listStr;
    }

    @Override
    public int getCount() {
        // A null menu list counts as empty, so no rows are shown.
        return menuList != null ? menuList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a bad position when the list is non-null; returns
        // null when there is no list.
        return menuList != null ? menuList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Assumes a non-null list and a valid position; getCount returns 0 for a null list, so no
        // row is asked for then.
        final MallProductMenu.DataBean dataBean = menuList.get(position);
        final ViewHolder holder;
        // A recycled row keeps its ViewHolder in the view tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_mall_dc_item, null);
            holder = new ViewHolder();
            holder.contentTv = (TextView) view.findViewById(R.id.mall_menu_name);
            holder.groupbuyRL = (RecyclerView) view.findViewById(R.id.groupbuyRL);
            holder.groupbuyCG = (CustomLeftGallery) view.findViewById(R.id.groupbuyCG);
            holder.layoutMore = (LinearLayout) view.findViewById(R.id.layout_more);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.contentTv.setText(menuList.get(position).getName());
        // A new listener replaces the old one on each bind, so a recycled row opens the category
        // it now shows, not the one it showed before.
        holder.layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MallGoodsListActivity.gotoActivity((Activity) MallNewDCAdapter.this.context, MallNewDCAdapter.this.menuList.get(position).getName(), MallNewDCAdapter.this.menuList.get(position).getId());
            }
        });
        // The layout manager, adapter and both click listeners are rebuilt on every bind, because
        // a recycled row may now show a different category's products.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.groupbuyRL.setLayoutManager(linearLayoutManager);
        this.adaRlv = new GroupMallAdaRlv(this.context, dataBean.getProductlist());
        this.adaRlv.setOnItemClickLitener(new GroupMallAdaRlv.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                GoodListData goodListDataTemp;
                // The clicked index is reduced modulo the product count, so a position past the
                // end wraps around; with 5 products, position 7 selects product 2.
                MallNewDCAdapter.this.productList = dataBean.getProductlist().get(position % dataBean.getProductlist().size());
                // The detail page is opened at detailurl2, and the same value is also copied into
                // the GoodListData below.
                String url = MallNewDCAdapter.this.productList.getDetailurl2();
                goodListDataTemp = new GoodListData();
                goodListDataTemp.setProductid(MallNewDCAdapter.this.productList.getProductid());
                goodListDataTemp.setProduct(MallNewDCAdapter.this.productList.getProduct());
                goodListDataTemp.setPrice(MallNewDCAdapter.this.productList.getPrice());
                goodListDataTemp.setPrice1(MallNewDCAdapter.this.productList.getPrice1());
                goodListDataTemp.setPrice2(MallNewDCAdapter.this.productList.getPrice2());
                goodListDataTemp.setPrice3(MallNewDCAdapter.this.productList.getPrice3());
                goodListDataTemp.setPrice4(MallNewDCAdapter.this.productList.getPrice4());
                goodListDataTemp.setUnit(MallNewDCAdapter.this.productList.getUnit());
                goodListDataTemp.setImgsmall(MallNewDCAdapter.this.productList.getImgsmall());
                goodListDataTemp.setImgurl(MallNewDCAdapter.this.productList.getImgurl());
                goodListDataTemp.setMarketprice(MallNewDCAdapter.this.productList.getMarketprice());
                goodListDataTemp.setDetailUrl(MallNewDCAdapter.this.productList.getDetailurl());
                goodListDataTemp.setDetailurl2(MallNewDCAdapter.this.productList.getDetailurl2());
                goodListDataTemp.setShareintro(MallNewDCAdapter.this.productList.getShareintro());
                goodListDataTemp.setShareurl(MallNewDCAdapter.this.productList.getShareurl());
                goodListDataTemp.setType(MallNewDCAdapter.this.productList.getType());
                GoodsDetailHActivity.gotoActivity((Activity) MallNewDCAdapter.this.context, url, goodListDataTemp);
            }
        });
        holder.groupbuyRL.setAdapter(this.adaRlv);
        //头部滚动图
        holder.groupbuyCG.setOnItemClickListener(new CustomLeftGallery.IOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Uses the same modulo wrap as the list click, so gallery positions beyond the
                // product count map back onto the list.
                MallNewDCAdapter.this.productList = dataBean.getProductlist().get(position % dataBean.getProductlist().size());
                String url = MallNewDCAdapter.this.productList.getDetailurl2();
                GoodListData goodListDataTemp = new GoodListData();
                goodListDataTemp.setProductid(productList.getProductid());
                goodListDataTemp.setProduct(productList.getProduct());
                goodListDataTemp.setPrice(productList.getPrice());
                goodListDataTemp.setPrice1(productList.getPrice1());
                goodListDataTemp.setPrice2(productList.getPrice2());
                goodListDataTemp.setPrice3(productList.getPrice3());
                goodListDataTemp.setPrice4(productList.getPrice4());
                goodListDataTemp.setUnit(productList.getUnit());
                goodListDataTemp.setImgsmall(productList.getImgsmall());
                goodListDataTemp.setImgurl(productList.getImgurl());
                goodListDataTemp.setMarketprice(productList.getMarketprice());
                goodListDataTemp.setDetailUrl(productList.getDetailurl());
                goodListDataTemp.setDetailurl2(productList.getDetailurl2());
                goodListDataTemp.setShareintro(productList.getShareintro());
                goodListDataTemp.setShareurl(productList.getShareurl());
                goodListDataTemp.setType(productList.getType());
                GoodsDetailHActivity.gotoActivity((Activity) MallNewDCAdapter.this.context,url,goodListDataTemp);
            }
        });
        // The returned view is either reused or freshly inflated, and it is fully rebound in both
        // cases.
        return view;
    }

    /**
     * Caches the four child views of a row so a recycled row skips the view lookups.
     */
    static class ViewHolder {
        TextView contentTv;
        RecyclerView groupbuyRL;
        CustomLeftGallery groupbuyCG;
        LinearLayout layoutMore;

        ViewHolder() {
        }
    }
}
