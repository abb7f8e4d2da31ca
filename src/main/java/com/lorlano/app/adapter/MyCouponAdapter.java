/*
 * Backs a list of GBuyListData coupons: it inflates the item_my_coupon row, caches its views in a
 * holder stored as the row's tag, and recovers that holder when a row is recycled. Alongside the
 * adapter methods sit helpers that take the gap between two "yyyy-MM-dd HH:mm:ss" strings in
 * milliseconds, format a millisecond value as a clock time, and split a duration into days, hours,
 * minutes and seconds.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.GBuyListData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;

public class MyCouponAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount and getItem assume it is non-null.
     */
    private List<GBuyListData> datasList;
    private LayoutInflater inflater;
    Activity activity;
    ImageOptions options;


    @Override
    public int getCount() {
        return datasList.size();
    }

    public MyCouponAdapter(Activity activity, LayoutInflater inflater, List<GBuyListData> datas) {
        this.inflater = inflater;
        this.datasList = datas;
        this.activity = activity;
        options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.avatar)
                .setFailureDrawableId(R.drawable.avatar)
                .setCircular(true)
                .build();
    }

    @Override
    public Object getItem(int position) {
        return datasList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered, so the findViewById lookups
        // run once per row instead of on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_coupon, null);

            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.member = (TextView) convertView.findViewById(R.id.member);
            viewHolder.price = (TextView) convertView.findViewById(R.id.price);
            viewHolder.originalprice = (TextView) convertView.findViewById(R.id.originalprice);
            viewHolder.counttime = (TextView) convertView.findViewById(R.id.counttime);
            viewHolder.gobuy = (TextView) convertView.findViewById(R.id.gobuy);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }


    static class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView member;
        TextView price;
        TextView originalprice;
        TextView counttime;
        TextView content;
        TextView gobuy;

    }

    /**
     * Returns end minus now in milliseconds, negative if the end is earlier; e.g. an end one hour
     * after now gives 3600000. Any parse failure is caught and leaves 0, so 0 means either equal
     * times or unreadable input.
     */
    long countTotalTime(String dateEnd, String dateNow) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long diff = 0;
        try {
            Date d1 = df.parse(dateEnd);
            Date d2 = df.parse(dateNow);
            diff = d1.getTime() - d2.getTime();
        } catch (Exception ke) {

        }
        return diff;
    }

    /**
     * The long is formatted as an instant in the default time zone, so 3600000 shows "01:00:00"
     * only where the zone offset is zero.
     */
    String transMsToStr(long tempTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        String hms = formatter.format(tempTime);
        return hms;
    }

    /**
     * Same splitting as the medical adapter's formatTime: 3723000 ms gives 1 hour, 2 minutes, 3
     * seconds and "01:02:03", with no day part below 86400000 ms.
     */
    public String formatTime(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second
                * ss;

        StringBuffer sb = new StringBuffer();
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
            sb.append(checkDateNum(second) + "");
        }
        if (milliSecond > 0) {
        }
        return sb.toString();
    }

    /**
     * Pads single digits with a leading zero, e.g. 5 gives "05".
     */
    String checkDateNum(long ss) {
        String ssd = ss + "";
        if (ss < 10) {
            ssd = "0" + ssd;
        }
        return ssd;
    }
}
