/*
 * Lists the buyers of a merchant's group order, one row per group entry, each with the buyer's
 * avatar, purchase time and a button. leftNumber, fixed at construction, decides the button for
 * every row. When it is 0 the button turns grey and reads 查看订单; otherwise it keeps 拼单成功. Tapping
 * the avatar opens the buyer's profile with a User built from the buyer fields. Tapping the button
 * opens the order details for that entry's buy id and the buyer's uid.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.OtherPersonActivity;
import com.lorlano.app.activity.store.StoreAppOrderDetailsActivity;
import com.lorlano.app.bean.StoreOrderDetailsResult;
import com.lorlano.app.bean.User;
import com.lorlano.app.widgetnew.RoundImageView;

import java.util.List;

import org.xutils.x;

/**
 * 商家拼单详情Adapter
 */
public class StoreGroupOrderDetailAdapter extends BaseAdapter {
    private static final String TAG = "GroupOrderDetailAdapter";

    private Activity activity;
    private List<StoreOrderDetailsResult.DataBean.GroupsBean> groupsList;
    private LayoutInflater inflater;
    /**
     * Only compared with 0 in getView, and the same for every row.
     */
    private int leftNumber;

    public StoreGroupOrderDetailAdapter(Activity context, List<StoreOrderDetailsResult.DataBean.GroupsBean> groupsBean, int leftNumber) {
        this.activity = context;
        this.groupsList = groupsBean;
        this.leftNumber = leftNumber;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return groupsList == null ? 0 : groupsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null here, while getView indexes the list directly and
        // needs a valid position.
        return (position >= 0 && position < getCount()) ? groupsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null list never reaches this line, because getCount then reports 0 rows.
        final StoreOrderDetailsResult.DataBean.GroupsBean groupPurchase = groupsList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_group_order_de, null);
            holder = new ViewHolder();
            holder.iconView = (RoundImageView) convertView.findViewById(R.id.avatar);
            holder.groupHead = (ImageView) convertView.findViewById(R.id.avatar_head);
            holder.groupTime = (TextView) convertView.findViewById(R.id.group_data_tv);
            holder.identity = (TextView) convertView.findViewById(R.id.group_time);
            holder.groupSuc = (Button) convertView.findViewById(R.id.group_suc_btn);
            holder.groupShare = (Button) convertView.findViewById(R.id.group_share_btn);
            holder.groupSUCRll= (RelativeLayout) convertView.findViewById(R.id.group_suc);
            holder.groupFail= (RelativeLayout) convertView.findViewById(R.id.group_fail);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // xUtils loads the buyer's avatar URL into the round view asynchronously.
        x.image().bind(holder.iconView, groupPurchase.getBuyer().getAvatar());
        holder.iconView.setRectAdius(200);
        holder.groupTime.setText(groupPurchase.getBuytime());
        holder.identity.setText("拼单时间:");
        // The label is reset on every bind, so a recycled row starts from 拼单成功 before the
        // leftNumber check. The grey background stays put, which matches because leftNumber is the
        // same for every row.
        holder.groupSuc.setText("拼单成功");
        if (leftNumber == 0) {
            holder.groupSuc.setBackground(activity.getResources().getDrawable(R.drawable.in_cart_huise));
            holder.groupSuc.setTextColor(activity.getResources().getColor(R.color.txt_99));
            holder.groupSuc.setText("查看订单");
        }
        // A fresh User is filled on each bind and captured by both listeners, so clicks on a
        // recycled row use the item it was last bound to.
        final User feedInfo = new User();
        StoreOrderDetailsResult.DataBean.GroupsBean.BuyerBean buyerBean = groupPurchase.getBuyer();
        feedInfo.setUid(buyerBean.getUid());
        feedInfo.setNickname(buyerBean.getNickname());
        feedInfo.setAvatar(buyerBean.getAvatar());
        feedInfo.setRole(buyerBean.getRole());
        feedInfo.setMemlv(buyerBean.getMemlv());
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherPersonActivity.gotoActivity(activity, feedInfo);
            }
        });
        holder.groupSuc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the entry's buy id together with the buyer uid taken from feedInfo.
                StoreAppOrderDetailsActivity.gotoActivity(activity, groupPurchase.getBuyid(),feedInfo.getUid());
            }
        });
        return convertView;
    }

    /**
     * Caches the views found at inflation and is reused through the row tag.
     */
    static class ViewHolder {
        RoundImageView iconView;
        ImageView groupHead;
        TextView groupTime;
        TextView identity;
        Button groupSuc;
        Button groupShare;
        RelativeLayout groupSUCRll,groupFail;
    }

}
