package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.MsgRecData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;

public class MsgReciAdapter extends BaseAdapter {
    private List<MsgRecData> datasList;
    private LayoutInflater inflater;
    Activity activity;
    ImageOptions options;


    @Override
    public int getCount() {
        return datasList.size();
    }

    public MsgReciAdapter(Activity activity, LayoutInflater inflater, List<MsgRecData> datas) {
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
        // Rows are recycled, so the null checks below leave the previous row's text in place when
        // a field is null.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_msg_reci, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.intro = (TextView) convertView.findViewById(R.id.intro);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.redpoit = (ImageView) convertView.findViewById(R.id.redpoit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (datasList.get(position).getAlert() != null) {
            viewHolder.title.setText(datasList.get(position).getAlert());
        }
        if (datasList.get(position).getIntro() != null) {
            viewHolder.intro.setText(datasList.get(position).getIntro());
        }
        if (datasList.get(position).getCreatedate() != null) {
            viewHolder.time.setText(datasList.get(position).getCreatedate());
        }
        // Only the value 1 hides the unread dot; any other value shows it.
        if (datasList.get(position).getIsRead() == 1) {
            viewHolder.redpoit.setVisibility(View.GONE);
        } else {
            viewHolder.redpoit.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView intro;
        TextView time;
        ImageView redpoit;

    }

    /**
     * Returns end minus now in milliseconds, so a past end date is negative. Any parse failure,
     * including null input, returns 0.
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
     * Formats the value as a time of day in the default time zone, so it reads like a clock time,
     * not a duration when used on a difference.
     */
    String transMsToStr(long tempTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        String hms = formatter.format(tempTime);
        return hms;
    }

    /**
     * Converts milliseconds to "D天HH:mm:ss", e.g. 90061000 gives "1天01:01:01". Days appear only
     * when above zero, and milliseconds are dropped.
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
     * Pads to two digits: 7 gives "07".
     */
    String checkDateNum(long ss) {
        String ssd = ss + "";
        if (ss < 10) {
            ssd = "0" + ssd;
        }
        return ssd;
    }
}
