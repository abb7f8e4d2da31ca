/*
 * Shows the user's free-order records in a list, one row per record, and reuses row views through
 * a ViewHolder kept in each view's tag. Each bind reads the record's image, title, helper counts,
 * original price and end time. countTotalTime turns the end time into milliseconds left against
 * the current clock, and formatTime turns that into a countdown string. The number of helpers
 * still missing and the time left together pick one of three row states. Only the failed state
 * gets a button that opens a popup of the addresses passed to the constructor; picking one closes
 * the popup and hands the record id and address to the IexemptOnItemClick callback.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.PopWindow;
import com.lorlano.app.R;
import com.lorlano.app.adapter.yelj.AddressExemptiontAdapter;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.data.MyExemptionData;
import com.lorlano.app.widgetnew.CustomDialog;
import com.lorlano.app.widgetnew.countdown.TimeViewComm;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的免单列表
 */
public class MyExemptionListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MyExemptionData.DataBean> dataBeans;
    /**
     * Used for Glide, resources and the popup; it is cast to Activity when the "重新抢" popup opens,
     * so for that path it must be an Activity or the cast throws.
     */
    private Context mCox; //点击商品上下文
    /**
     * Replaced with a new AddressExemptiontAdapter each time the address popup opens, so only the
     * latest popup's adapter is held.
     */
    private AddressExemptiontAdapter adapter;
    /**
     * Addresses shown in the popup; its size also separates address rows from the footer row when
     * a popup item is clicked.
     */
    private List<AddressDto> addDatas;
    /**
     * Receives the record id and the chosen address from the popup's item click.
     */
    IexemptOnItemClick iexemptOnItemClick;

    public MyExemptionListAdapter(LayoutInflater inflater, List<MyExemptionData.DataBean> dataBeans, List<AddressDto> list, Context mCox, IexemptOnItemClick iexemptOnItemClick) {
        this.inflater = inflater;
        this.dataBeans = dataBeans;
        this.addDatas = list;
        this.mCox = mCox;
        this.iexemptOnItemClick = iexemptOnItemClick;
    }

    @Override
    public int getCount() {
        // A null list yields an empty list instead of an exception.
        return dataBeans != null ? dataBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only the null-list case is guarded; a position outside the list still throws from
        // List.get.
        return dataBeans != null ? dataBeans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reads the list directly, so it relies on getCount having reported this position, which
        // means the list is non-null.
        final MyExemptionData.DataBean exemData = dataBeans.get(position);
        ViewHolder holder;
        // Child views are looked up once per newly inflated row and cached in the holder; recycled
        // rows skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_myexemption_list, null);
            holder = new ViewHolder();
            holder.goodIV = (ImageView) convertView.findViewById(R.id.good_pic);
            holder.contentTv = (TextView) convertView.findViewById(R.id.good_content);
            holder.priceTV = (TextView) convertView.findViewById(R.id.good_price);
            holder.oldPriceTV = (TextView) convertView.findViewById(R.id.good_old_price);
            holder.reminDetails = (Button) convertView.findViewById(R.id.remin_details);
            holder.remindBtn = (Button) convertView.findViewById(R.id.commit_remind);
            holder.panicTv = (TextView) convertView.findViewById(R.id.panic_tv);
            holder.countLL = (LinearLayout) convertView.findViewById(R.id.countLL);
            holder.timerTv = (TextView) convertView.findViewById(R.id.counttime);
            holder.successTv = (TextView) convertView.findViewById(R.id.success_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (exemData.getImgsmall() != null) {
            // The moic_f drawable is shown while the image loads and if loading fails.
            Glide.with(mCox)
                    .load(exemData.getImgsmall())
                    .fitCenter()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.moic_f)
                    .error(R.drawable.moic_f)
                    .into(holder.goodIV);
        }
        if (exemData.getTitle() != null) {
            holder.contentTv.setText(exemData.getTitle());
        }
        // Shown first because the branches below may hide it, and a recycled row may arrive with
        // it hidden.
        holder.countLL.setVisibility(View.VISIBLE);
        // The gap runs from the current clock to the end time, measured when the row is bound.
        long coutTime = countTotalTime(dataBeans.get(position).getEndtime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // Under one second counts as expired; both the timer and its container are hidden. A
        // recycled row hidden here is made visible again when it shows time remaining.
        if (coutTime > 1000) {
            holder.timerTv.setVisibility(View.VISIBLE);
            holder.timerTv.setText("剩余" + formatTime(coutTime));
        } else {
            holder.timerTv.setVisibility(View.GONE);
            holder.countLL.setVisibility(View.GONE);
        }

        // number minus total is the count of helpers still missing; zero means the required count
        // has been reached.
        if (exemData.getNumber() - exemData.getTotal() == 0) {
            holder.priceTV.setText("已完成助力，订单正在确认中");
            holder.priceTV.setBackground(null);
            holder.priceTV.setTextColor(mCox.getResources().getColor(R.color.text));
            holder.countLL.setVisibility(View.GONE);
        } else {
            // For example, number 5 and total 3 give "需要5人助力，还差2人".
            holder.priceTV.setText("需要" + exemData.getNumber() + "人助力，还差" + (exemData.getNumber() - exemData.getTotal()) + "人");
        }
        // Draws the original price with a line through it.
        holder.oldPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Concatenating with an empty string turns the price into text, so a numeric price is
        // never read as a resource id.
        holder.oldPriceTV.setText("" + exemData.getPrice());

        // The row state comes from the order: helpers complete is a success, time left is still
        // shared, and time out without the helpers is a failed free order.
        if (exemData.getNumber() - exemData.getTotal() == 0) {
            // In the success state this replaces the progress text set above with a pointer to the
            // mall's order list, at 12sp.
            holder.priceTV.setText("可前往－商城订单－查看详情");
            holder.priceTV.setBackground(null);
            holder.priceTV.setTextColor(mCox.getResources().getColor(R.color.text));
            holder.priceTV.setTextSize(12);
            // INVISIBLE keeps the label's space in the layout, while the other views here are
            // removed with GONE.
            holder.panicTv.setVisibility(View.INVISIBLE);
            holder.successTv.setVisibility(View.VISIBLE);
            holder.remindBtn.setVisibility(View.GONE);
            holder.countLL.setVisibility(View.GONE);
        } else if (coutTime > 1000) {
            holder.panicTv.setVisibility(View.INVISIBLE);
            holder.remindBtn.setText("继续分享");
            holder.successTv.setVisibility(View.GONE);
            holder.remindBtn.setVisibility(View.VISIBLE);
            holder.remindBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("way", "onItemClick: ————> 继续分享 ");
                }
            });
        } else {
            // Reached when helpers are missing and the time is up, so the row shows the failure
            // label and a retry button.
            holder.panicTv.setVisibility(View.VISIBLE);
            holder.panicTv.setText("免单失败");
            holder.panicTv.setTextColor(mCox.getResources().getColor(R.color.text));
            holder.remindBtn.setText("重新抢");
            holder.successTv.setVisibility(View.GONE);
            holder.remindBtn.setVisibility(View.VISIBLE);
            // The listener captures this row's final record, and each bind sets a new listener, so
            // a reused row view reports the record it currently shows.
            holder.remindBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup content is built fresh on every click, so its address list matches
                    // addDatas at the time of the click.
                    View view = View.inflate(mCox, R.layout.layout_pop_address, null);
                    final ImageView closeIv = (ImageView) view.findViewById(R.id.close_iv);
                    ListView listView = (ListView) view.findViewById(R.id.listView);
                    adapter = new AddressExemptiontAdapter(inflater, addDatas, (Activity) mCox);
                    //footer
                    View footView = LayoutInflater.from(mCox).inflate(R.layout.item_add_address_footer,null,false);
                    // The footer is added before setAdapter and sits after the address rows, so
                    // its position equals addDatas.size().
                    listView.addFooterView(footView);
                    listView.setAdapter(adapter);
                    // show() on the builder both creates and displays the popup; the reference is
                    // kept so the close icon and item clicks can dismiss it.
                    final PopWindow popWindow = new PopWindow.Builder((Activity) mCox).setStyle(PopWindow.PopWindowStyle.PopUp)
                            .setView(view)
                            .show();
                    closeIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popWindow.dismiss();
                        }
                    });
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // With two addresses, positions 0 and 1 are addresses and position 2
                            // is the footer, which only logs.
                            if (position<addDatas.size()) {
                                popWindow.dismiss();
                                AddressDto addressDto = addDatas.get(position);
                                // Passes the id of the record whose retry button was pressed
                                // together with the chosen address.
                                iexemptOnItemClick.setOnReceive(exemData.getId(),addressDto);
                            }else {
                                Log.i("way", "onItemClick: ————> 添加新地址 "+addDatas.size());
                            }
                        }
                    });

                }
            });
        }

        holder.reminDetails.setVisibility(View.VISIBLE);
        holder.reminDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("way", "onClick: 阻力详情");
            }
        });
        return convertView;
    }

    //计算 dateNow 到 dateEnd 相差的毫秒数，不大于 0 时返回 0
    long countTotalTime(String dateEnd, String dateNow){
        // New formatters are made on every call, and SimpleDateFormat instances are not
        // thread-safe, so none are shared.
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Stays 0 when either string fails to parse, including a null end time, so such a record
        // counts as expired.
        long diff = 0;
        try {
            Date d1= df1.parse(dateEnd);
            Date d2 = df.parse(dateNow);
            // An end time one minute after now gives 60000.
            diff = (d1.getTime() - d2.getTime());//这样得到的差值是毫秒级别
        }catch(Exception e){
            e.printStackTrace();
        }
        // An end time already past gives a negative difference, which is returned as 0.
        if (diff > 0){
            return diff;
        }
        return 0;
    }

    //收获地址对话框
    void dialog2(AddressDto addressDto, int zid) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mCox);
        builder.setTitle("请您确认收获地址");
        builder.setMessage(addressDto.getName()+","+addressDto.getTelephone()+","+addressDto.getAddress());
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.createNew(R.layout.dia_cont_nor_address).show();
    }

    //分享邀请函
    void dialogInvitinig() {
        View view = inflater.inflate(R.layout.dia_exemption_cont, null, false);
        TimeViewComm timeViewComm = (TimeViewComm) view.findViewById(R.id.exemption_timer);
        timeViewComm.startTime(22, 9, 52);
        timeViewComm.addTimeoutPoint(0, 0, 0);
        final PopWindow popWindow = new PopWindow.Builder((Activity) mCox).setStyle(PopWindow.PopWindowStyle.PopUp)
                .setView(view)
                .create();
        popWindow.show();
        view.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is inflated.
     */
    static class ViewHolder {
        ImageView goodIV;
        TextView priceTV;
        TextView oldPriceTV;
        TextView contentTv;
        TextView timerTv;
        TextView panicTv;
        TextView successTv;
        LinearLayout countLL;
        Button remindBtn;
        Button reminDetails;
    }

    /**
     * Implemented by the list's owner; setOnReceive receives the record id and the address picked
     * in the popup.
     */
    public interface IexemptOnItemClick {
        //点击领取
        void setOnReceive(int id,AddressDto addDto);
        void setOnDetails(int groupid,int seat);
    }

    /*时间格式化函数*/
    public String formatTime(Long ms) {
        // Splits the milliseconds into days, hours, minutes and seconds by subtracting each larger
        // unit; 90061000 gives 1 day, 1 hour, 1 minute and 1 second, which prints as "1天01:01:01".
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;
        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;
        StringBuffer sb = new StringBuffer();
        // Days appear only when at least one full day remains, so 3723000 prints as "01:02:03".
        if (day > 0) {
            sb.append(day + "天");
        }
        // For non-negative input these parts are never negative, so hours, minutes and seconds are
        // always printed.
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
     * Pads values below 10 with a leading zero: 5 becomes "05", while 12 stays "12".
     */
    String checkDateNum(long ss) {
        String ssd = "" + ss;
        if (ss < 10) {
            ssd = "0" + ssd;
        }
        return ssd;
    }

}
