/*
 * A ListView adapter for the members of a group purchase, where each row shows a buyer's circular
 * avatar, a time label with its time, and a status button. The look of a row depends on whether
 * that buyer opened the group and whether the group is full. The shared Chongxinbuy object
 * supplies the creator uid and the remaining slot count, while each GroupPurchase in the list
 * supplies the buyer and its state. getView reuses rows through a ViewHolder kept in the view's
 * tag, and tapping the avatar opens that buyer's profile through OtherPersonActivity.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.lorlano.app.bean.Chongxinbuy;
import com.lorlano.app.bean.StoreOrderDetailsResult;
import com.lorlano.app.bean.User;
import com.lorlano.app.data.yelj.GroupPurchase;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GroupOrderDetailAdapter extends BaseAdapter {
    private static final String TAG = "GroupOrderDetailAdapter";

    private Activity activity;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Group-wide record compared against every row: its creator uid picks out the opener's row,
     * and its left number decides the finished-group styling.
     */
    private Chongxinbuy chongxinbuy;
    private List<GroupPurchase> chongxinbuyLlist;
    private List<StoreOrderDetailsResult.DataBean.GroupsBean> groupsList;
    static class ViewHolder {
        ImageView iconView;
        ImageView groupHead;
        TextView groupTime;
        TextView identity;
        Button groupSuc;
        RelativeLayout groupSUC;
        RelativeLayout groupFail;
        Button groupShare;
    }

    public GroupOrderDetailAdapter(Activity context, Chongxinbuy chongxinbuy, List<GroupPurchase> chongxinbuyLlist) {
        this.activity = context;
        this.chongxinbuy = chongxinbuy;
        this.chongxinbuyLlist = chongxinbuyLlist;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return chongxinbuyLlist == null ? 0 : chongxinbuyLlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null rather than throwing.
        return (position < 0 || position >= getCount()) ? null : chongxinbuyLlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Read straight from the list; the ListView only asks for positions below getCount, so the
        // index stays in range.
        GroupPurchase groupPurchase = chongxinbuyLlist.get(position);
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.item_group_order_de, null);
            viewHolder = new ViewHolder();
            viewHolder.iconView = (ImageView) itemView.findViewById(R.id.avatar);
            viewHolder.groupHead = (ImageView) itemView.findViewById(R.id.avatar_head);
            viewHolder.groupTime = (TextView) itemView.findViewById(R.id.group_data_tv);
            viewHolder.identity = (TextView) itemView.findViewById(R.id.group_time);
            viewHolder.groupSuc = (Button) itemView.findViewById(R.id.group_suc_btn);
            viewHolder.groupShare = (Button) itemView.findViewById(R.id.group_share_btn);
            viewHolder.groupSUC = (RelativeLayout) itemView.findViewById(R.id.group_suc);
            viewHolder.groupFail = (RelativeLayout) itemView.findViewById(R.id.group_fail);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        // Built on each call with circular cropping; the group avatar drawable stands in while the
        // image loads and if loading fails.
        ImageOptions imageOptionsTemp = new ImageOptions.Builder().setCircular(true)
                .setLoadingDrawableId(R.drawable.feed_avatar_group)
                .setFailureDrawableId(R.drawable.feed_avatar_group).build();
        x.image().bind(viewHolder.iconView, groupPurchase.getBuyer().getAvatar(), imageOptionsTemp);
        viewHolder.groupTime.setText(groupPurchase.getBuytime());
        // Defaults for an ordinary joiner, a join-time label and a joined-successfully button; the
        // creator branch below overwrites both.
        viewHolder.identity.setText("拼单时间:");
        viewHolder.groupSuc.setText("拼单成功");
        if(chongxinbuy.getCreatUser() == groupPurchase.getBuyer().getUid()){
            // Shown for the creator and hidden for every other buyer, so recycled rows stay correct.
            viewHolder.groupHead.setVisibility(View.VISIBLE);
            viewHolder.identity.setText("开团时间:");
            viewHolder.groupSuc.setText("开团成功");
        } else {
            viewHolder.groupHead.setVisibility(View.GONE);
        }
        // A left number of zero means the group has no open slots. Each row then shows completion
        // by its own state: state 3 gets the gold-bordered 'order complete' button, and any other
        // state gets a grey 'not completed' one. Either way, the button text set above is
        // replaced.
        if(chongxinbuy.getLeftNumber() == 0){
            if(groupPurchase.getState() == 3){
                viewHolder.groupSuc.setBackground(activity.getResources().getDrawable(R.drawable.in_cart_border));
                viewHolder.groupSuc.setTextColor(activity.getResources().getColor(R.color.gold));
                viewHolder.groupSuc.setText("订单完成");
            }else{
                viewHolder.groupSuc.setBackground(activity.getResources().getDrawable(R.drawable.in_cart_huise));
                viewHolder.groupSuc.setTextColor(activity.getResources().getColor(R.color.txt_99));
                viewHolder.groupSuc.setText("未完成");
            }
        }

        // A fresh User is assembled from the buyer fields because the profile screen is opened
        // with a User; it is final so the click listener can capture it.
        final User feedInfo = new User();
        GroupPurchase.BuyerBean buyerBean = groupPurchase.getBuyer() ;
        feedInfo.setUid(buyerBean.getUid());
        feedInfo.setNickname(buyerBean.getNickname());
        feedInfo.setAvatar(buyerBean.getAvatar());
        feedInfo.setRole(buyerBean.getRole());
        feedInfo.setMemlv(buyerBean.getMemlv());
        viewHolder.iconView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                OtherPersonActivity.gotoActivity(activity, feedInfo);
            }
        });
        return itemView;
    }
}
