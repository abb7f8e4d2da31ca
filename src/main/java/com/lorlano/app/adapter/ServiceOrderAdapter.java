/*
 * Turns a list of Chongxinbuy service orders into list rows: a header with the first item's
 * company name, a status label, and action buttons chosen by the order state. Each row is built
 * from the order's first GoodListData entry, and orders with ordertype 2 also get one detail
 * sub-row per entry. Pay and cancel go back to the host through IOrderClick with the row position.
 * View-comment, check-coupon and merchant-home buttons open other activities directly. Cancel and
 * confirm first ask in an AlertDialog, and a dialog's positive choice makes the tapped view
 * unclickable before the callback runs. formatTime and countTotalTime turn millisecond spans and
 * timestamp pairs into countdown text and differences.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.OtherPersonActivity;
import com.lorlano.app.activity.ServiceTickDetail;
import com.lorlano.app.activity.yelj.ServiceCommentActivity;
import com.lorlano.app.bean.Chongxinbuy;
import com.lorlano.app.bean.User;
import com.lorlano.app.data.GoodListData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.x;

public class ServiceOrderAdapter extends BaseAdapter {
    private static final String TAG = "ChongxinbuyAdapter";
    int uid = 0;
    /**
     * context is used to inflate rows and the detail sub-rows; activity hosts the dialogs and is
     * passed to the navigation helpers.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<Chongxinbuy> chongxinbuyLlist;
    /**
     * Host callback for order actions; every call passes the adapter position, so the host must
     * map it back to its own list.
     */
    IOrderClick iOrderClick;
    private Activity activity;

    /**
     * Both constructors set the same fields and differ only in parameter order; uid is narrowed
     * from long to int.
     */
    public ServiceOrderAdapter(long uid, Context context, List<Chongxinbuy> cLlist, Activity activity, IOrderClick clickt) {
        this.context = context;
        this.uid = (int) uid;
        this.chongxinbuyLlist = cLlist;
        this.iOrderClick = clickt;
        this.inflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    public ServiceOrderAdapter(long uid, Context cont, List<Chongxinbuy> chongxinbuyLlist, IOrderClick listener, Activity activity) {
        this.uid = (int) uid;
        this.context = cont;
        this.activity = activity;
        this.chongxinbuyLlist = chongxinbuyLlist;
        this.iOrderClick = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return (chongxinbuyLlist == null) ? 0 : chongxinbuyLlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..count-1 return null instead of throwing.
        return (position >= 0 && position < getCount()) ? chongxinbuyLlist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // getItem and getView share the same bounds, so a valid row position always yields an
        // order here.
        final Chongxinbuy chongxinbuy = (Chongxinbuy) getItem(position);

        // Orders with no buy entries produce an empty placeholder row view without a holder tag.
        if (chongxinbuy.getBuyInfors().size() > 0) {

            // Only the first entry supplies the header name and the company uid used by the
            // comment and merchant-home buttons.
            final GoodListData getBuyInfors = chongxinbuy.getBuyInfors().get(0);

            ViewHolder holder;
            // The placeholder View returned for empty orders has no tag, so when it comes back as
            // convertView the tag test sends it to a fresh inflate instead of a bad cast.
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.item_servorder_list, null);

                holder = new ViewHolder();
                holder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
                holder.orderState = (TextView) convertView.findViewById(R.id.order_state);
                holder.orderSumPrice = (TextView) convertView.findViewById(R.id.order_sum_price);
                holder.orderSure = (Button) convertView.findViewById(R.id.order_sure);
                holder.addcomm = (Button) convertView.findViewById(R.id.addcomm);
                holder.orderCancel = (Button) convertView.findViewById(R.id.order_cancer);
                holder.orderGoPay = (Button) convertView.findViewById(R.id.order_gobuy);
                holder.detailLL = (LinearLayout) convertView.findViewById(R.id.detail_list);
                holder.gbuy_ll = (LinearLayout) convertView.findViewById(R.id.gbuy_ll);
                holder.gbuy_invite = (Button) convertView.findViewById(R.id.gbuy_invite);
                holder.order_check_gbuy = (Button) convertView.findViewById(R.id.order_check_gbuy);
                holder.product = (TextView) convertView.findViewById(R.id.product);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
                holder.gbuy_state = (ImageView) convertView.findViewById(R.id.gbuy_state);
                holder.price_ll = (LinearLayout) convertView.findViewById(R.id.price_ll);
                holder.countdown = (TextView) convertView.findViewById(R.id.countdown);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //商家名称
            if (getBuyInfors.getCompanyDto() != null) {
                holder.orderTime.setText(getBuyInfors.getCompanyDto().getName() + "");
            }

            // Recycled rows keep the last order's visibilities, so every optional control is reset
            // here and the state switch below re-enables only what applies.
            holder.gbuy_invite.setVisibility(View.GONE);

            // Listeners are reattached on each bind so they capture this row's order and position,
            // not those of an earlier order shown in the recycled view.
            holder.order_check_gbuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //查看优惠券详情
                    ServiceTickDetail.gotoActivity(activity, chongxinbuy);
                }
            });

            holder.order_check_gbuy.setVisibility(View.GONE);
            holder.orderCancel.setVisibility(View.GONE);
            holder.orderGoPay.setVisibility(View.GONE);
            holder.orderSure.setVisibility(View.GONE);
            holder.addcomm.setVisibility(View.GONE);
            holder.price_ll.setVisibility(View.VISIBLE);
            holder.countdown.setVisibility(View.GONE);

            ArrayList<Chongxinbuy.Buystds> buystds = chongxinbuy.getBuystds();
            //规划状态
            switch (chongxinbuy.getState()) {
                // State -1 shows only the merchant-home button, state 0 shows cancel and pay, 2
                // and 3 show merchant-home and comment, and 4 and 5 only set a label.
                case -1:
                    //已关闭
                    holder.orderState.setText("已关闭");
                    holder.orderSure.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    //待付款
                    holder.orderState.setText("待付款");
                    holder.orderCancel.setVisibility(View.VISIBLE);
                    holder.orderGoPay.setVisibility(View.VISIBLE);

                    holder.orderSure.setVisibility(View.GONE);
                    break;
                case 1:
                    //#交易成功

                    int ustataT = 1;
                    // The order counts as complete only when no entry in buystds has usestate 0;
                    // one unused entry makes it 待消费, and an empty buystds leaves ustataT at 1, so
                    // it reads 已完成.
                    for (int i = 0; i < buystds.size(); i++) {
                        if (buystds.get(i).getUsestate() == 0) {
                            ustataT = 0;//未使用
                            break;
                        }
                    }

                    if (ustataT == 1) {
                        holder.orderState.setText("已完成");
                        holder.addcomm.setVisibility(View.VISIBLE);
                    } else {
                        holder.orderState.setText("待消费");
                    }

                    holder.order_check_gbuy.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    //已发货
                    holder.orderState.setText("已发货");
                    holder.orderSure.setVisibility(View.VISIBLE);
                    holder.addcomm.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    //已完成
                    holder.orderState.setText("已完成");
                    holder.orderSure.setVisibility(View.VISIBLE);
                    holder.addcomm.setVisibility(View.VISIBLE);

                    break;
                case 4:
                    //退款中
                    holder.orderState.setText("退款中");
                    break;

                case 5:
                    //退款成功
                    holder.orderState.setText("退款成功");
                    break;
            }

            // A nonzero comment state hides the comment button whatever the switch chose, so an
            // order is never offered a second comment.
            if (chongxinbuy.getCommentstate() != 0) {
                holder.addcomm.setVisibility(View.GONE);
            }

            //取消订单
            holder.orderCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing the button lets the dialog make it unclickable after confirming;
                    // setOnClickListener makes it clickable again on the next bind.
                    dialogCancel(position, holder.orderCancel);
                }
            });

            //去支付
            holder.orderGoPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Payment runs directly through the host, with no confirmation dialog.
                    iOrderClick.payOrder(position);

                }
            });

            holder.addcomm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a company there is no uid to comment on, so the tap does nothing.
                    if (getBuyInfors.getCompanyDto() != null) {
                        ServiceCommentActivity.gotoActivity(activity, chongxinbuy.getBuyid(), getBuyInfors.getCompanyDto().getUid());
                    }

                }
            });

            //查看商家主页
            holder.orderSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Makes a minimal User holding only the company uid and role 3, so the profile
                    // screen can open without loading the full user first.
                    if (chongxinbuy.getBuyInfors().size() > 0 && getBuyInfors.getCompanyDto() != null) {
                        GoodListData getBuyInfors = chongxinbuy.getBuyInfors().get(0);
                        User userTem = new User();
                        userTem.setUid(getBuyInfors.getCompanyDto().getUid());
                        userTem.setRole(3);
                        OtherPersonActivity.gotoActivity(activity, userTem);

                    }
                }
            });

            holder.gbuy_ll.setVisibility(View.GONE);
            // Detail sub-rows are appended rather than recycled, so old ones must be cleared first
            // or a reused row would keep the last order's items.
            holder.detailLL.removeAllViews();
            // Only ordertype 2 lists every entry; other types show just the header and the state
            // controls.
            if (chongxinbuy.getOrdertype() == 2) {
                for (int i = 0; i < chongxinbuy.getBuyInfors().size(); i++) {
                    GoodListData goodListDataTemp = chongxinbuy.getBuyInfors().get(i);
                    View itemDeLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_serv_order_de, null);
                    ImageView Icon = (ImageView) itemDeLayout.findViewById(R.id.avatar);
                    if (goodListDataTemp.getCompanyDto() != null) {
                        x.image().bind(Icon, goodListDataTemp.getCompanyDto().getLogo());
                    }
                    TextView name_tv = (TextView) itemDeLayout.findViewById(R.id.product);
                    name_tv.setText(goodListDataTemp.getProduct());

                    TextView price_tv = (TextView) itemDeLayout.findViewById(R.id.price_tv);
                    // The total is unit price times quantity, so a price of 20 and a quantity of 3
                    // give 60 after the ￥ sign.
                    price_tv.setText("总价：￥" + goodListDataTemp.getPrice() * goodListDataTemp.getSumNum());

                    TextView num_tv = (TextView) itemDeLayout.findViewById(R.id.order_num);
                    num_tv.setText("数量：" + goodListDataTemp.getSumNum());

                    holder.detailLL.addView(itemDeLayout);

                }
            }

            return convertView;
        } else {

            // A bare View with no children and no tag stands in for an order with no entries.
            return new View(context);
        }
    }

    /**
     * Caches the findViewById results for one inflated row, stored as the row's tag; ratingBar is
     * never assigned in getView.
     */
    static class ViewHolder {
        TextView orderTime;
        TextView orderState;
        TextView orderSumPrice;
        RatingBar ratingBar;
        Button orderSure;
        Button orderCancel;
        Button orderGoPay;
        LinearLayout detailLL;
        LinearLayout gbuy_ll;
        Button gbuy_invite;
        Button order_check_gbuy;
        TextView price, product;
        LinearLayout price_ll;
        Button addcomm;

        ImageView avatar, gbuy_state;
        TextView countdown;
    }

    /**
     * Splits a millisecond span into days, hours, minutes and seconds, each taken from what
     * remains after the larger units are removed.
     */
    public String formatTime(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        // The unit sizes are Integer and the amounts are Long, so products like day * dd are
        // worked in long; 86,400,000 ms in a day fits in an int anyway.
        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        // For 90,061,000 ms this gives day 1, hour 1, minute 1 and second 1, so the result is
        // 1天01:01:01; the day part is left out when it is zero.
        if (hour >= 0) {
            sb.append(checkDateNum(hour) + ":");
        }
        if (minute >= 0) {
            sb.append(checkDateNum(minute) + ":");
        }
        if (second >= 0) {
            sb.append(checkDateNum(second) + "");
        }
        if (milliSecond > 0) {
        }
        return sb.toString();
    }

    /**
     * Pads values under 10 to two digits, so 5 becomes 05 and 12 stays 12.
     */
    String checkDateNum(long ss) {
        String ssd = ss + "";
        if (ss < 10) {
            ssd = "0" + ssd;
        }
        return ssd;
    }

    /**
     * 返回 dataEnd-dateNow
     *
     * @param dataEndTemp
     * @param dateNow
     * @return
     */
    long countTotalTime(String dataEndTemp, String dateNow) {
        // Both strings must match yyyy-MM-dd HH:mm:ss and are read in the default time zone; a new
        // formatter is made on each call.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long diff = 0;
        try {

            Date d1 = df.parse(dataEndTemp);
            Date d2 = df.parse(dateNow);

            // A positive result means the end time is still ahead, so an end time one hour after
            // dateNow gives 3,600,000.
            diff = d1.getTime() - d2.getTime();
        } catch (Exception e) {

        }
        // If either string fails to parse, the caught exception leaves diff at 0, the same value
        // as two equal times.
        return diff;
    }


    /**
     * Asks whether the goods have arrived; only the positive button disables the view and calls
     * confirmOrder with the given position.
     */
    protected void dialogConfirm(final int postion, final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确定已经收到货物？");
        builder.setTitle("宠信");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                view.setClickable(false);
                iOrderClick.confirmOrder(postion);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Same flow as dialogConfirm, but it asks whether to cancel and then calls cancelOrder; the
     * negative button only closes the dialog.
     */
    protected void dialogCancel(final int postion, final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确定要取消订单么？");
        builder.setTitle("宠信");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                view.setClickable(false);
                iOrderClick.cancelOrder(postion);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Implemented by the host, which does the network or state work for each action and refreshes
     * the list afterwards.
     */
    public interface IOrderClick {
        //去支付
        void payOrder(int postion);

        //确认收货
        void confirmOrder(int postion);

        //取消订单
        void cancelOrder(int postion);
    }

}
