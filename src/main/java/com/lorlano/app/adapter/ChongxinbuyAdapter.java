/*
 * Binds a list of orders to list rows. Each row shows the buy time, a status label taken from the
 * order state, the total paid, and action buttons whose visibility depends on both the state and
 * the order type. Rows come from the Chongxinbuy list, and the OrdersBuy list at the same position
 * supplies the per-item detail lines for normal orders and flash-sale (type 7) orders. Group-buy
 * orders (type 1) instead fill one product block, a countdown built from countTotalTime and
 * formatTime, and buttons that open share or detail screens. Pay and check clicks go back by
 * position through IOrderClick; cancel and confirm first pass through a confirmation dialog built
 * on the stored Activity.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.ShareGBuyActivity;
import com.lorlano.app.activity.ShowGbDetailActivity;
import com.lorlano.app.bean.Chongxinbuy;
import com.lorlano.app.bean.OrdersBuy;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.yelj.ShareContentData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.x;

public class ChongxinbuyAdapter extends BaseAdapter {
    private static final String TAG = "ChongxinbuyAdapter";
    private Context context;
    private LayoutInflater inflater;
    private List<Chongxinbuy> chongxinbuyLlist;
    private List<OrdersBuy> ordersBuysList;
    IOrderClick iOrderClick;
    /**
     * Current user id, narrowed from long to int by both constructors; group-buy rows compare it
     * with getCreatUser() to pick the status badge.
     */
    int uid = 0;
    private Activity activity;

    /**
     * Leaves ordersBuysList and activity unset. getView reads ordersBuysList at every position,
     * and the dialogs and share screens need activity, so rendering rows relies on the
     * six-argument constructor.
     */
    public ChongxinbuyAdapter(long uid, Context context, List<Chongxinbuy> chongxinbuyLlist, IOrderClick iOrderClick) {
        this.context = context;
        this.uid = (int) uid;
        this.chongxinbuyLlist = chongxinbuyLlist;
        this.iOrderClick = iOrderClick;
        inflater = LayoutInflater.from(context);
    }

    /**
     * ordersBuysList is read by position alongside chongxinbuyLlist, so it must hold at least as
     * many entries. activity is used both as the dialog host and as the launcher for the share and
     * detail screens.
     */
    public ChongxinbuyAdapter(long uid, Context context, List<Chongxinbuy> chongxinbuyLlist,
                              List<OrdersBuy> ordersBuysList, IOrderClick iOrderClick, Activity activity) {
        this.uid = (int) uid;
        this.context = context;
        this.activity = activity;
        this.chongxinbuyLlist = chongxinbuyLlist;
        this.ordersBuysList = ordersBuysList;
        this.iOrderClick = iOrderClick;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return chongxinbuyLlist == null ? 0 : chongxinbuyLlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Guards the index so a position outside 0..getCount()-1 yields null rather than an
        // exception.
        return position >= 0 && position < getCount() ? chongxinbuyLlist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is reordered or refilled.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Chongxinbuy chongxinbuy = (Chongxinbuy) getItem(position);
        // The two lists are treated as parallel. List.get throws IndexOutOfBoundsException when
        // ordersBuysList is shorter than the row list, and a null entry here selects the fallback
        // loops below.
        final OrdersBuy ordersBuy = ordersBuysList.get(position);
        ViewHolder holder;
        // View-holder pattern: all child views are looked up once when the row is inflated and
        // cached in the tag, and recycled rows reuse them.
        if (convertView == null) {
            // Inflated without a parent, so the layout's root layout params are not applied to the
            // row.
            convertView = inflater.inflate(R.layout.item_order_list, null);
            holder = new ViewHolder();
            holder.orderTime = convertView.findViewById(R.id.order_time);
            holder.orderState = convertView.findViewById(R.id.order_state);
            holder.orderSumPrice = convertView.findViewById(R.id.order_sum_price);
            holder.orderSure = convertView.findViewById(R.id.order_sure);
            holder.orderCancel = convertView.findViewById(R.id.order_cancer);
            holder.orderGoPay = convertView.findViewById(R.id.order_gobuy);
            holder.detailLL = convertView.findViewById(R.id.detail_list);
            holder.gbuy_ll = convertView.findViewById(R.id.gbuy_ll);
            holder.gbuy_invite = convertView.findViewById(R.id.gbuy_invite);
            holder.order_check_gbuy = convertView.findViewById(R.id.order_check_gbuy);
            holder.product = convertView.findViewById(R.id.product);
            holder.price = convertView.findViewById(R.id.price);
            holder.avatar = convertView.findViewById(R.id.avatar);
            holder.seckillIcon = convertView.findViewById(R.id.seckillIcon);
            holder.gbuy_state = convertView.findViewById(R.id.gbuy_state);
            holder.check_positon = convertView.findViewById(R.id.order_check_posit);
            holder.price_ll = convertView.findViewById(R.id.price_ll);
            holder.countdown = convertView.findViewById(R.id.countdown);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.orderTime.setText("" + chongxinbuy.getBuytime());
        // Recycled rows keep the visibility left over from the previous order, so every optional
        // control is reset to its default before the state and type branches turn on what this
        // order needs.
        holder.gbuy_invite.setVisibility(View.GONE);
        holder.order_check_gbuy.setVisibility(View.GONE);
        holder.orderCancel.setVisibility(View.GONE);
        holder.orderGoPay.setVisibility(View.GONE);
        holder.orderSure.setVisibility(View.GONE);
        holder.price_ll.setVisibility(View.VISIBLE);
        holder.countdown.setVisibility(View.GONE);
        holder.check_positon.setVisibility(View.GONE);
        // State 0 (pending payment) shows cancel and pay. State 2 (shipped) shows confirm-receipt
        // and the check button. The states -1 (closed), 1 (paid), 3 (done), 4 (refunding) and 5
        // (refunded) set only the label.
        switch (chongxinbuy.getState()) {
            case 0:
                holder.orderState.setText("待付款");
                holder.orderCancel.setVisibility(View.VISIBLE);
                holder.orderGoPay.setVisibility(View.VISIBLE);
                holder.orderSure.setVisibility(View.GONE);
                break;
            case -1:
                holder.orderState.setText("已关闭");
                break;
            case 1:
                holder.orderState.setText("付款成功");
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

        // Final copy so the anonymous listeners can reach the holder. The listeners are set again
        // on every bind, so each captures the current position rather than the position the
        // recycled view last showed.
        final ViewHolder holderRef = holder;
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

        holder.orderSumPrice.setText("" + chongxinbuy.getPaycount());

        holder.gbuy_ll.setVisibility(View.GONE);
        // Detail lines are appended on every bind, so the container is emptied first; without this
        // a recycled row would pile up items from earlier orders.
        holder.detailLL.removeAllViews();

        // Group-buy rows hide every action again and then enable controls by getGbuystate: 0 means
        // in progress, 1 means failed, 2 means succeeded.
        if (chongxinbuy.getOrdertype() == 1) {//拼团订单
            holder.gbuy_ll.setVisibility(View.VISIBLE);
            //拼团订单先隐藏所有按钮，再按拼团状态显示
            holder.orderCancel.setVisibility(View.GONE);
            holder.orderGoPay.setVisibility(View.GONE);
            holder.gbuy_invite.setVisibility(View.GONE);
            holder.orderSure.setVisibility(View.GONE);
            holder.order_check_gbuy.setVisibility(View.GONE);
            holder.countdown.setVisibility(View.GONE);
            switch (chongxinbuy.getGbuystate()) {
                case 0:
                    // The badge differs depending on whether the signed-in user started the group
                    // or joined it.
                    if (chongxinbuy.getCreatUser() != uid) {
                        holder.gbuy_state.setImageResource(R.drawable.cantuan);
                    } else {
                        holder.gbuy_state.setImageResource(R.drawable.gbug_open);
                    }
                    //拼团中
                    holder.gbuy_invite.setVisibility(View.VISIBLE);
                    holder.order_check_gbuy.setVisibility(View.VISIBLE);
                    holder.orderState.setText("拼团中");
                    //拼团中时不显示价格
                    holder.price_ll.setVisibility(View.GONE);
                    //拼团中时显示剩余时间
                    holder.countdown.setVisibility(View.VISIBLE);
                    // The result is end time minus server current time in milliseconds. For an end
                    // two hours ahead it is 7200000, which formatTime shows as 02:00:00.
                    long coutTime = countTotalTime(chongxinbuy.getEndtime(), chongxinbuy.getCurrenttime());
                    // With one second or less left, or when a time failed to parse (countTotalTime
                    // then returns 0), the row shows the refunding label and hides the invite
                    // button and the countdown instead of a timer.
                    if (coutTime > 1000) {
                        holder.countdown.setText(formatTime(coutTime));
                    } else {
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

                    // On a successful group, confirm-receipt appears only once the order itself is
                    // in state 2 (shipped).
                    if (chongxinbuy.getState() != 2) {
                        holder.orderSure.setVisibility(View.GONE);
                    } else {
                        holder.orderSure.setVisibility(View.VISIBLE);
                    }

                    holder.order_check_gbuy.setVisibility(View.VISIBLE);
                    break;

            }
            // A group-buy order with no items returns here with only its header and status filled.
            // The product block and the invite and detail listeners are then not updated for this
            // bind.
            if (chongxinbuy.getBuyInfors() == null || chongxinbuy.getBuyInfors().size() <= 0)
                return convertView;
            // Only the first item is shown, because a group-buy row has a single product block
            // rather than detail lines.
            final GoodListData goodListData = chongxinbuy.getBuyInfors().get(0);
            holder.product.setText(goodListData.getProduct());
            holder.price.setText("￥" + goodListData.getPrice());
            x.image().bind(holder.avatar, goodListData.getImgsmall());
            // The share title and text embed the remaining and required member counts and the
            // group price, then open the share screen with mode 1.
            holder.gbuy_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareContentData shareContentData = new ShareContentData();
                    shareContentData.setShareTitle("［还差" + chongxinbuy.getLeftNumber() + "人］只要" + goodListData.getPrice() + "元！" + goodListData.getProduct() + "拼团！");
                    shareContentData.setShareContent("优惠来喽？宠信团－宠友拼团购，超低价！" + chongxinbuy.getTotalNumber() + "人成团    享受全网最低价！");
                    shareContentData.setSharePicUrl(goodListData.getImgsmall());
                    shareContentData.setShareUrl(chongxinbuy.getShareurl());
                    shareContentData.setOriginalId(null);
                    shareContentData.setShareWechatUrl(null);
                    ShareGBuyActivity.gotoActivity(activity, shareContentData, 1);
                }
            });
            holder.order_check_gbuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareContentData shareContentData = new ShareContentData();
                    shareContentData.setShareTitle("［还差" + chongxinbuy.getLeftNumber() + "人］只要" + goodListData.getPrice() + "元！" + goodListData.getProduct() + "拼团！");
                    shareContentData.setShareContent("优惠来喽？宠信团－宠友拼团购，超低价！" + chongxinbuy.getTotalNumber() + "人成团    享受全网最低价！");
                    shareContentData.setSharePicUrl(goodListData.getImgsmall());
                    shareContentData.setShareUrl(chongxinbuy.getShareurl());
                    // Passes 1 only for a paid order (state 1) whose group is still in progress
                    // (gbuystate 0); every other combination passes 0.
                    int gbOrderState = 0;
                    if (chongxinbuy.getState() == 1 && chongxinbuy.getGbuystate() == 0)
                        gbOrderState = 1;
                    ShowGbDetailActivity.gotoActivity(activity, chongxinbuy.getGdurl(), "拼团详情", shareContentData, gbOrderState);
                }
            });
        }
//        普通订单
        else if (chongxinbuy.getOrdertype() == 0 || chongxinbuy.getOrdertype() == 8 || chongxinbuy.getOrdertype() == 9) {
            // When an OrdersBuy entry exists, each of its items becomes one detail line and the
            // quantity comes from getNumber. The else branch reads the Chongxinbuy items and uses
            // getSumNum instead.
            if (ordersBuy != null) {
                for (int i = 0; i < ordersBuy.getBuyInfors().size(); i++) {
                    OrdersBuy.BuyInforsBean goodListDataTemp = ordersBuy.getBuyInfors().get(i);
                    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v = layoutInflater.inflate(R.layout.item_order_de, null);
                    ImageView iconView = v.findViewById(R.id.avatar);
                    x.image().bind(iconView, goodListDataTemp.getImgsmall());
                    TextView productTv = v.findViewById(R.id.product);
                    productTv.setText(goodListDataTemp.getProduct());
                    TextView priceOldTv = v.findViewById(R.id.price_old_tv);
                    priceOldTv.setText("￥" + goodListDataTemp.getMarketprice());
                    // The market price is drawn struck through, so it reads as the old price next
                    // to the selling price.
                    priceOldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    TextView sunNumTv = v.findViewById(R.id.order_num);
                    sunNumTv.setText("X" + goodListDataTemp.getNumber());
                    TextView priceTv = v.findViewById(R.id.price_tv);
                    TextView specTv = v.findViewById(R.id.spec);
                    // If the item has a model (variant), the line shows the model's price and
                    // title. Otherwise it shows the item's own price and hides the spec text.
                    OrdersBuy.BuyInforsBean.ModelBean modelsBean = ordersBuy.getBuyInfors().get(i).getModel();
                    if (modelsBean != null) {
                        priceTv.setText("￥" + modelsBean.getPrice());
                        specTv.setVisibility(View.VISIBLE);
                        specTv.setText("" + modelsBean.getTitle());
                    } else {
                        priceTv.setText("￥" + goodListDataTemp.getPrice());
                        specTv.setVisibility(View.GONE);
                    }
                    holder.detailLL.addView(v);
                }

            } else {
                // Used when no OrdersBuy entry exists for this position. The item image, name,
                // market price and quantity then come from the Chongxinbuy's own buy list.
                for (int i = 0; i < chongxinbuy.getBuyInfors().size(); i++) {
                    GoodListData goodListDataTemp = chongxinbuy.getBuyInfors().get(i);
                    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v = layoutInflater.inflate(R.layout.item_order_de, null);
                    ImageView iconView = v.findViewById(R.id.avatar);
                    x.image().bind(iconView, goodListDataTemp.getImgsmall());
                    TextView productTv = v.findViewById(R.id.product);
                    productTv.setText(goodListDataTemp.getProduct());
                    TextView priceOldTv = v.findViewById(R.id.price_old_tv);
                    priceOldTv.setText("￥" + goodListDataTemp.getMarketprice());
                    priceOldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    TextView sunNumTv = v.findViewById(R.id.order_num);
                    sunNumTv.setText("X" + goodListDataTemp.getSumNum());
                    TextView priceTv = v.findViewById(R.id.price_tv);
                    TextView specTv = v.findViewById(R.id.spec);
                    OrdersBuy.BuyInforsBean.ModelBean modelsBean = ordersBuy.getBuyInfors().get(i).getModel();
                    if (modelsBean != null) {
                        priceTv.setText("￥" + modelsBean.getPrice());
                        specTv.setVisibility(View.VISIBLE);
                        specTv.setText("" + modelsBean.getTitle());
                    } else {
                        priceTv.setText("￥" + goodListDataTemp.getPrice());
                        specTv.setVisibility(View.GONE);
                    }
                    holder.detailLL.addView(v);
                }
            }
        } else if (chongxinbuy.getOrdertype() == 7) {//这个是秒杀的订单
            //设置秒杀信息
            if (ordersBuy != null) {
                // Same detail lines as a normal order, except that each line also shows the
                // flash-sale icon.
                for (int i = 0; i < ordersBuy.getBuyInfors().size(); i++) {
                    OrdersBuy.BuyInforsBean goodListDataTemp = ordersBuy.getBuyInfors().get(i);
                    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v = layoutInflater.inflate(R.layout.item_order_de, null);
                    ImageView iconView = v.findViewById(R.id.avatar);
                    x.image().bind(iconView, goodListDataTemp.getImgsmall());
                    ImageView iconSeckill = v.findViewById(R.id.seckillIcon);
                    iconSeckill.setVisibility(View.VISIBLE);
                    TextView productTv = v.findViewById(R.id.product);
                    productTv.setText(goodListDataTemp.getProduct());
                    TextView priceOldTv = v.findViewById(R.id.price_old_tv);
                    priceOldTv.setText("￥" + goodListDataTemp.getMarketprice());
                    priceOldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    TextView sunNumTv = v.findViewById(R.id.order_num);
                    sunNumTv.setText("X" + goodListDataTemp.getNumber());
                    TextView priceTv = v.findViewById(R.id.price_tv);
                    TextView specTv = v.findViewById(R.id.spec);
                    OrdersBuy.BuyInforsBean.ModelBean modelsBean = ordersBuy.getBuyInfors().get(i).getModel();
                    if (modelsBean != null) {
                        priceTv.setText("￥" + modelsBean.getPrice());
                        specTv.setVisibility(View.VISIBLE);
                        specTv.setText("" + modelsBean.getTitle());
                    } else {
                        priceTv.setText("￥" + goodListDataTemp.getPrice());
                        specTv.setVisibility(View.GONE);
                    }
                    holder.detailLL.addView(v);
                }
            } else {
                // This fallback builds the same lines from the Chongxinbuy items but does not turn
                // on the flash-sale icon.
                for (int i = 0; i < chongxinbuy.getBuyInfors().size(); i++) {
                    GoodListData goodListDataTemp = chongxinbuy.getBuyInfors().get(i);
                    LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v = layoutInflater.inflate(R.layout.item_order_de, null);
                    ImageView iconView = v.findViewById(R.id.avatar);
                    x.image().bind(iconView, goodListDataTemp.getImgsmall());
                    TextView productTv = v.findViewById(R.id.product);
                    productTv.setText(goodListDataTemp.getProduct());
                    TextView priceOldTv = v.findViewById(R.id.price_old_tv);
                    priceOldTv.setText("￥" + goodListDataTemp.getMarketprice());
                    priceOldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    TextView sunNumTv = v.findViewById(R.id.order_num);
                    sunNumTv.setText("X" + goodListDataTemp.getSumNum());
                    TextView priceTv = v.findViewById(R.id.price_tv);
                    TextView specTv = v.findViewById(R.id.spec);
                    OrdersBuy.BuyInforsBean.ModelBean modelsBean = ordersBuy.getBuyInfors().get(i).getModel();
                    if (modelsBean != null) {
                        priceTv.setText("￥" + modelsBean.getPrice());
                        specTv.setVisibility(View.VISIBLE);
                        specTv.setText("" + modelsBean.getTitle());
                    } else {
                        priceTv.setText("￥" + goodListDataTemp.getPrice());
                        specTv.setVisibility(View.GONE);
                    }
                    holder.detailLL.addView(v);
                }
            }
        } else {
            // An unrecognised order type is only logged. The row keeps its header, state and total
            // but gets no detail lines.
            Log.i("way", "订单类型未找到: " + chongxinbuy.getOrdertype());
        }
        return convertView;
    }

    /**
     * 把毫秒数转化成倒计时文本（天 时:分:秒）
     *
     * @param ms 毫秒数
     */
    public String formatTime(Long ms) {
        // Unit sizes in milliseconds. The largest, one day, is 86400000 and still fits in an int.
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        // Each unit takes what is left after the larger ones. For example, 90061000 ms gives 1
        // day, 1 hour, 1 minute and 1 second, which formats as 1天01:01:01.
        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        // Days appear only when non-zero. For a non-negative input the hour, minute and second
        // checks are always true, so the HH:MM:SS part is always printed.
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour >= 0) {
            sb.append(checkDateNum(hour) + ":");
        }
        if (minute >= 0) {
            sb.append(checkDateNum(minute) + ":");
        }
        if (second >= 0) {
            sb.append("" + checkDateNum(second));
        }
        if (milliSecond > 0) {
        }
        return sb.toString();
    }

    /**
     * Zero-pads values below 10 to two digits, so 5 becomes "05" while 12 stays "12".
     */
    String checkDateNum(long ss) {
        String ssd = "" + ss;
        if (ss < 10) {
            ssd = "0" + ssd;
        }
        return ssd;
    }


    /**
     * 计算两个时间的时间差
     */
    long countTotalTime(String dateEnd, String dateNow) {
        // Both strings must match this pattern exactly. A new SimpleDateFormat is created on each
        // call rather than shared.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long diff = 0;
        try {
            Date d1 = df.parse(dateEnd);
            Date d2 = df.parse(dateNow);

            // The result is positive when the end lies after the current time and negative once it
            // has passed.
            diff = d1.getTime() - d2.getTime();
        } catch (Exception e) {

        }
        // If either string is null or fails to parse, the exception is swallowed and 0 is
        // returned, which getView treats like an expired countdown.
        return diff;
    }

    static class ItemHolder {
        ImageView avatarImage;
        TextView productTv;
        TextView priceTv;
        TextView sunNumTv;
        TextView priceOldTv;
        TextView specTv;
    }

    /**
     * Views of one order row, cached in the row's tag by getView. It also holds the group-buy
     * single-product views, which are used only for type 1 orders.
     */
    static class ViewHolder {
        TextView orderTime, orderState, orderSumPrice;
        Button orderCancel, orderSure, orderGoPay, order_check_gbuy, gbuy_invite, check_positon;
        LinearLayout detailLL, gbuy_ll, price_ll;
        ImageView avatar, seckillIcon, gbuy_state;
        TextView product, price, countdown;
    }

    /**
     * Callbacks receive the list position of the row, not an order id. The host maps that position
     * back to its own data.
     */
    public interface IOrderClick {
        void payOrder(int postion);

        void cancelOrder(int postion);

        void confirmOrder(int postion);

        void check_positon(int postion);
    }

    /**
     * 再次确认收货dialog
     */
    protected void dialogConfirm(final int postion, final View view) {
        // Built on activity rather than context, so the adapter must have been created with the
        // six-argument constructor for the dialog to show.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确定已经收到货物？");
        builder.setTitle("宠信");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The passed view is made non-clickable before the callback runs. Because getView
                // calls setOnClickListener again, which makes a view clickable, the lock lasts
                // only until the row is next bound.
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
     * 再次确认取消订单dialog
     */
    protected void dialogCancel(final int postion, final View view) {
        // Mirrors dialogConfirm. Only the positive button disables the given view and reports
        // cancelOrder; the negative button just closes the dialog.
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
}
