/*
 * Binds a list of order records, including group-buy orders, to rows of an order list. getView
 * inflates or reuses a row and resets every control. It then sets the status text and button
 * visibility from the order state, and after that from the order type, which can override those
 * choices. Group-buy rows (type 1) show one product with a countdown or a result badge, while
 * types 0, 13 and 21 list every product line, taken from the parallel OrdersBuy list when one is
 * given. Pay, cancel, confirm and position taps go to the host's IOrderClick callbacks, cancel and
 * confirm only after an AlertDialog, while invite and detail taps open other activities.
 * formatTime and countTotalTime turn the record's end and current times into a countdown string.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.GroupOrderSDetailActivity;
import com.lorlano.app.activity.ShowGbDetailActivity;
import com.lorlano.app.bean.Chongxinbuy;
import com.lorlano.app.bean.OrdersBuy;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.yelj.ShareContentData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 拼团适配器
 */

public class GroupBuyAdapter extends BaseAdapter {
    private static final String TAG = "GroupBuyAdapter";
    private Context context;
    /**
     * Narrowed from the constructor's long; getView compares it with getCreatUser() to pick the
     * opener or participant badge on a forming group buy.
     */
    int uid = 0;
    private List<Chongxinbuy> chongxinbuyLlist;
    /**
     * Parallel to chongxinbuyLlist: entry i holds the detailed product lines for row i.
     */
    private List<OrdersBuy> ordersBuysList;
    private LayoutInflater inflater;
    /**
     * Host callbacks; each receives the row position in chongxinbuyLlist.
     */
    IOrderClick iOrderClick;
    /**
     * Circular company logo with the same drawable used as loading and failure placeholder; only
     * the second constructor builds it.
     */
    private ImageOptions imageOptionsTemp;
    /**
     * Used for dialogs, colour lookups and starting the detail activities.
     */
    private Activity activity;

    /**
     * Leaves activity, ordersBuysList and imageOptionsTemp unset, so rows that read the activity
     * (group-buy rows, dialogs) need the other constructor; rows list no order lines.
     */
    public GroupBuyAdapter(long uid, Context context, List<Chongxinbuy> chongxinbuyLlist, IOrderClick iOrderClick) {
        this.context = context;
        this.uid = (int) uid;
        this.chongxinbuyLlist = chongxinbuyLlist;
        this.iOrderClick = iOrderClick;

        inflater = LayoutInflater.from(context);
    }

    /**
     * Use this constructor when group-buy rows or dialogs can appear, since those paths read
     * activity.
     */
    public GroupBuyAdapter(long uid, Context context, List<Chongxinbuy> chongxinbuyLlist, List<OrdersBuy> ordersBuysList,IOrderClick iOrderClick, Activity activity) {
        this.uid = (int) uid;
        this.context = context;
        this.activity =activity;
        this.chongxinbuyLlist = chongxinbuyLlist;
        this.ordersBuysList =ordersBuysList;
        this.iOrderClick = iOrderClick;

        inflater = LayoutInflater.from(context);

        imageOptionsTemp = new ImageOptions.Builder()
                .setCircular(true)
                .setLoadingDrawableId(R.drawable.ptc_ranking_icon)
                .setFailureDrawableId(R.drawable.ptc_ranking_icon)
                .build();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows.
        return chongxinbuyLlist == null ? 0 : chongxinbuyLlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null rather than throwing.
        if (position < 0 || position >= getCount()) {
            return null;
        }

        return chongxinbuyLlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Chongxinbuy chongxinbuy = (Chongxinbuy) getItem(position);
        // Indexed by the same position as the main list, so ordersBuysList must be at least as
        // long as chongxinbuyLlist; the first constructor leaves it null, and then no row has
        // order lines.
        final OrdersBuy ordersBuy = ordersBuysList == null ? null : ordersBuysList.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_group_order_list, null);
            holder = new ViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.pet_icon_iv);
            holder.startTv = (TextView) convertView.findViewById(R.id.gp_start_tv);
            holder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
            holder.orderState = (TextView) convertView.findViewById(R.id.order_state);

            holder.orderSumPrice = (TextView) convertView.findViewById(R.id.order_sum_price);
            holder.orderSure = (Button) convertView.findViewById(R.id.order_sure);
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
            holder.check_positon = (Button) convertView.findViewById(R.id.order_check_posit);
            holder.price_ll = (LinearLayout) convertView.findViewById(R.id.price_ll);
            holder.countdown = (TextView) convertView.findViewById(R.id.countdown);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (chongxinbuy.getCompany() != null) {
            String tempHead = chongxinbuy.getCompany().getLogo();
            x.image().bind(holder.avatarView, tempHead, imageOptionsTemp);
            holder.orderTime.setText(""+chongxinbuy.getCompany().getName());
        }

        //默认不可见拼团按钮
        holder.gbuy_invite.setVisibility(View.GONE);
        // Every control is reset on each bind because convertView may still show another row's
        // buttons; the switches below only turn on what the current state needs.
        holder.order_check_gbuy.setVisibility(View.GONE);
        holder.orderCancel.setVisibility(View.GONE);
        holder.orderGoPay.setVisibility(View.GONE);
        holder.orderSure.setVisibility(View.GONE);
        holder.price_ll.setVisibility(View.VISIBLE);
        holder.countdown.setVisibility(View.GONE);
        holder.check_positon.setVisibility(View.GONE);
        holder.startTv.setVisibility(View.VISIBLE);
        holder.startTv.setText("");


        // The first pass chooses the status text and buttons from the order state: 0 (awaiting
        // payment) shows cancel and pay, and 2 (shipped) shows confirm-receipt and check-position.
        // The other listed states only set the text.
        switch (chongxinbuy.getState()) {
            case -1:
                holder.orderState.setText("已关闭");

                break;
            case 0:
                holder.orderState.setText("待付款");
                holder.orderCancel.setVisibility(View.VISIBLE);
                holder.orderGoPay.setVisibility(View.VISIBLE);
                holder.orderSure.setVisibility(View.GONE);
                // startTv is hidden here for unpaid orders; it is made visible again at the start
                // of each bind.
                holder.startTv.setVisibility(View.GONE);

                break;
            case 1:
                holder.orderState.setText("付款完成");

                break;
            case 2:
                holder.orderState.setText("已发货");
                holder.orderSure.setVisibility(View.VISIBLE);
                holder.check_positon.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.orderState.setText("已完成");

                break;
            case 4:
                holder.orderState.setText("退款中");

                break;
            case 5:
                holder.orderState.setText("退款成功");

                break;


        }
        // The click listeners capture this reference. Both dialogs receive the cancel button,
        // which they make unclickable once the user confirms.
        final ViewHolder holderRef = holder;
        // Listeners are replaced on every bind, so a recycled row always reports its current
        // position.
        holder.orderCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogCancel(position, holderRef.orderCancel);
            }
        });
        holder.orderGoPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iOrderClick.payOrder(position);
            }
        });

        holder.check_positon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iOrderClick.check_positon(position);
            }
        });

        holder.orderSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogConfirm(position, holderRef.orderCancel);
            }
        });

        // The paid amount is shown as it comes, with no currency prefix.
        holder.orderSumPrice.setText(""+ chongxinbuy.getPaycount());

        // The group-buy block is hidden and the product list emptied before each bind, so recycled
        // rows do not keep or stack up an earlier row's product lines.
        holder.gbuy_ll.setVisibility(View.GONE);
        holder.detailLL.removeAllViews();
        // Type 1 is a group buy. It hides the regular order buttons again, overriding the state
        // switch, and shows the single-product block with the group badge.
        if (chongxinbuy.getOrdertype() == 1) {
            holder.gbuy_ll.setVisibility(View.VISIBLE);
            holder.orderCancel.setVisibility(View.GONE);
            holder.orderGoPay.setVisibility(View.GONE);
            holder.gbuy_invite.setVisibility(View.GONE);
            holder.orderSure.setVisibility(View.GONE);
            holder.order_check_gbuy.setVisibility(View.GONE);
            holder.countdown.setVisibility(View.GONE);
            switch (chongxinbuy.getGbuystate()) {
                case 0://0：正在拼团，1：拼团失败,2：拼团成功
                    // A group buy still forming shows one badge to its creator and another to
                    // anyone who joined.
                    if (chongxinbuy.getCreatUser() != uid) {
                        holder.gbuy_state.setImageResource(R.drawable.cantuan);
                    } else {
                        holder.gbuy_state.setImageResource(R.drawable.gbug_open);
                    }
                    holder.gbuy_invite.setVisibility(View.VISIBLE);
                    holder.order_check_gbuy.setVisibility(View.VISIBLE);
                    holder.orderState.setText("拼团中");
                    holder.price_ll.setVisibility(View.GONE);
                    holder.countdown.setVisibility(View.VISIBLE);
                    holder.startTv.setText("正在拼团");
                    holder.startTv.setTextColor(activity.getResources().getColor(R.color.pet_gr));
                    // The countdown is shown only while more than 1000 ms remain. With, for
                    // example, 3725000 ms left the text is 01:02:05. At 1000 ms or less, or when a
                    // date fails to parse (which yields 0), the row shows the refunding text
                    // instead.
                    if(countTotalTime(chongxinbuy.getEndtime(), chongxinbuy.getCurrenttime())>1000){
                        holder.countdown.setText(formatTime(countTotalTime(chongxinbuy.getEndtime(), chongxinbuy.getCurrenttime())));
                    }else{
                        holder.orderState.setText("退款中");
                        holder.gbuy_invite.setVisibility(View.GONE);
                        holder.orderSure.setVisibility(View.GONE);
                        holder.countdown.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    holder.gbuy_state.setImageResource(R.drawable.gbuy_fail);
                    holder.order_check_gbuy.setVisibility(View.VISIBLE);
                    break;
                case 2:

                    holder.gbuy_state.setImageResource(R.drawable.gbuy_suc);
                    // Confirm-receipt is offered only when the group buy succeeded and the order
                    // is in state 2 (shipped).
                    if (chongxinbuy.getState() != 2) {
                        holder.orderSure.setVisibility(View.GONE);
                    } else {
                        holder.orderSure.setVisibility(View.VISIBLE);
                    }
                    holder.order_check_gbuy.setVisibility(View.VISIBLE);
                    break;
            }
            // Only the first product is shown for a group buy. The invite and detail listeners are
            // attached only inside this block, so rows without products get no new listener.
            if (chongxinbuy.getBuyInfors() != null && chongxinbuy.getBuyInfors().size() > 0) {

                final GoodListData goodListData = chongxinbuy.getBuyInfors().get(0);

                holder.product.setText(goodListData.getProduct());
                holder.price.setText("¥" + goodListData.getPrice());
                x.image().bind(holder.avatar, goodListData.getImgsmall());
                holder.gbuy_invite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ShareContentData shareContentData = new ShareContentData();
                        shareContentData.setShareTitle(chongxinbuy.getTitle() + " ");
                        shareContentData.setShareContent(chongxinbuy.getShareIntro() + " ");
                        shareContentData.setSharePicUrl(goodListData.getImgsmall());
                        shareContentData.setShareUrl(chongxinbuy.getShareurl());
                        int gbOrderState = 0;
                        // The detail page gets 1 only for a paid order whose group is still
                        // forming, and 0 otherwise.
                        if (chongxinbuy.getState() == 1 && chongxinbuy.getGbuystate() == 0) {
                            gbOrderState = 1;
                        }
                        ShowGbDetailActivity.gotoActivity(activity, chongxinbuy.getGdurl(), "拼团详情", shareContentData, gbOrderState);
                    }
                });

                holder.order_check_gbuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both lists are read at tap time by position, so the entries passed are
                        // whatever sits at that index when the button is tapped.
                        GroupOrderSDetailActivity.gotoActivity(activity, chongxinbuyLlist.get(position),ordersBuysList.get(position));
                    }
                });

            }

        } else if (chongxinbuy.getOrdertype() == 0 || chongxinbuy.getOrdertype() == 13 || chongxinbuy.getOrdertype() == 21) {
            if (ordersBuy != null) {
                for (int i = 0; i < ordersBuy.getBuyInfors().size(); i++) {
                    final OrdersBuy.BuyInforsBean goodListDataTemp = ordersBuy.getBuyInfors().get(i);

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Each product line gets a fresh view added to detailLL; nothing is recycled
                    // inside the row.
                    View detailView = inflater.inflate(R.layout.item_order_de, null);

                    final ImageView iconView = (ImageView) detailView.findViewById(R.id.avatar);
                    x.image().bind(iconView, goodListDataTemp.getImgsmall());

                    ((TextView) detailView.findViewById(R.id.product)).setText(goodListDataTemp.getProduct());
                    ((TextView) detailView.findViewById(R.id.price_old_tv)).setText("¥" + goodListDataTemp.getMarketprice());
                    ((TextView) detailView.findViewById(R.id.price_old_tv)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    ((TextView) detailView.findViewById(R.id.order_num)).setText("X" + goodListDataTemp.getNumber());


                    TextView priceTv = (TextView) detailView.findViewById(R.id.price_tv);
                    TextView spec = (TextView)detailView.findViewById(R.id.spec);

                    OrdersBuy.BuyInforsBean.ModelBean modelsBean= ordersBuy.getBuyInfors().get(i).getModel();
                    // When a model is chosen, its price replaces the product price and its title
                    // is shown as the spec; otherwise the spec line is hidden.
                    if(modelsBean!=null){
                        priceTv.setText("¥"+modelsBean.getPrice());
                        spec.setVisibility(View.VISIBLE);
                        spec.setText("" + modelsBean.getTitle());
                    }else{
                        priceTv.setText("¥"+goodListDataTemp.getPrice());
                        spec.setVisibility(View.GONE);
                    }

                    holder.detailLL.addView(detailView);
                }
            } else {
                for (int i = 0; i < chongxinbuy.getBuyInfors().size(); i++) {
                    final GoodListData goodListDataTemp = chongxinbuy.getBuyInfors().get(i);

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View detailView = inflater.inflate(R.layout.item_order_de, null);

                    final ImageView iconView = (ImageView) detailView.findViewById(R.id.avatar);
                    x.image().bind(iconView, goodListDataTemp.getImgsmall());

                    ((TextView) detailView.findViewById(R.id.product)).setText(goodListDataTemp.getProduct());
                    ((TextView) detailView.findViewById(R.id.price_old_tv)).setText("¥" + goodListDataTemp.getMarketprice());
                    ((TextView) detailView.findViewById(R.id.price_old_tv)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    ((TextView) detailView.findViewById(R.id.order_num)).setText("X" + goodListDataTemp.getSumNum());


                    TextView priceTv = (TextView) detailView.findViewById(R.id.price_tv);
                    TextView spec = (TextView)detailView.findViewById(R.id.spec);

                    // no OrdersBuy entry in this branch, so there is no model to show
                    OrdersBuy.BuyInforsBean.ModelBean modelsBean= null;
                    if(modelsBean!=null){
                        priceTv.setText("¥"+modelsBean.getPrice());
                        spec.setVisibility(View.VISIBLE);
                        spec.setText("" + modelsBean.getTitle());
                    }else{
                        priceTv.setText("¥"+goodListDataTemp.getPrice());
                        spec.setVisibility(View.GONE);
                    }
                    holder.detailLL.addView(detailView);
                }
            }

            // Type 21 adds a group status line on startTv. Case 2 (not drawn, refunded) also greys
            // the status text and shows the rebate amount.
            if (chongxinbuy.getOrdertype() == 21) {
                switch (chongxinbuy.getGbuystate()) {
                    case 0://0：正在拼团，1：拼团成功,2：未拼中已退款
                        holder.startTv.setText("正在拼团");
                        holder.startTv.setTextColor(activity.getResources().getColor(R.color.pet_gr));
                        break;
                    case 1:
                        holder.startTv.setText("已拼中");
                        holder.startTv.setTextColor(activity.getResources().getColor(R.color.pet_cy));
                        break;
                    case 2:
                        holder.orderState.setText("已退款");
                        holder.orderState.setTextColor(activity.getResources().getColor(R.color.app_txt_80));
                        holder.startTv.setText("未拼中已退款，现金红包¥"+chongxinbuy.getRebate());
                        holder.startTv.setTextColor(activity.getResources().getColor(R.color.app_txt_80));

                        break;
                }
            }


        }

        return convertView;
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds. For example, 90061000 gives day 1
     * (86400000), hour 1, minute 1 and second 1, which becomes 1天01:01:01. For a non-negative
     * input the hour, minute and second parts are always appended, and the day part only when it
     * is above zero.
     */
    public String formatTime(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        // Each unit is taken from what is left after removing the larger units; the mixed Long and
        // Integer arithmetic unboxes to long.
        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour >= 0) {
            sb.append(checkDateNum(hour)+":");
        }
        if (minute >=0 ) {
            sb.append(checkDateNum(minute)+":");
        }
        if (second >=0 ) {
            sb.append(""+checkDateNum(second));
        }

        if (milliSecond > 0) {
        }
        return sb.toString();
    }

    /**
     * Pads single digits to two, so 7 becomes 07 and 12 stays 12.
     */
    String checkDateNum(long ss) {
        String ssd = "" + ss;
        if (ss < 10) {
            ssd = "0" + ssd;
        }
        return ssd;
    }

    /**
     * Parses both strings as yyyy-MM-dd HH:mm:ss and returns end minus now in milliseconds. The
     * result is negative when the end has passed, and 0 when either string fails to parse, because
     * the exception is caught and diff keeps its initial value.
     */
    long countTotalTime(String dateEnd, String dateNow) {
        // A new formatter is built on each call rather than shared.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;
        long diff = 0;
        try {
            d1 = df.parse(dateEnd);
            d2 = df.parse(dateNow);
            diff = d1.getTime() - d2.getTime();
        } catch (Exception e) {
        }

        return diff;
    }

    /**
     * Asks the user to confirm receipt. On confirm it dismisses the dialog, makes the given view
     * unclickable and calls confirmOrder with the position; cancel only dismisses.
     */
    protected void dialogConfirm(final int postion, final View view) {
        //1、创建
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage("确定已经收到货物？");
        builder.setTitle("宠信");
        //2、Action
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
     * Same flow as dialogConfirm, but confirming calls cancelOrder for the position.
     */
    protected void dialogCancel(final int postion, final View view) {
        //1、创建
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setMessage("确定要取消订单么？");
        builder.setTitle("宠信");
        //2、Action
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
     * Caches the row's view lookups in the convertView tag, so findViewById runs only when a row
     * is first inflated.
     */
    static class ViewHolder {
        TextView orderTime;
        TextView orderState;
        TextView startTv;
        TextView orderSumPrice;
        Button orderSure;
        Button orderGoPay;
        Button orderCancel;
        LinearLayout detailLL;
        ImageView avatarView;

        LinearLayout gbuy_ll;
        Button gbuy_invite;
        Button order_check_gbuy;

        TextView product;
        TextView price;
        ImageView avatar;
        ImageView gbuy_state;
        Button check_positon;
        LinearLayout price_ll;
        TextView countdown;
    }

    /**
     * Implemented by the host screen, which performs the actual pay, cancel, confirm and position
     * requests for the given row.
     */
    public interface IOrderClick {

        void payOrder(int position);

        void cancelOrder(int position);

        void confirmOrder(int position);

        void check_positon(int position);
    }

    static class ItemHolder {
        ImageView avatarImage;
        TextView productTv;
        TextView priceTv;
        TextView sunNumTv;
        TextView specTv;
        TextView priceOldTv;
    }
}
