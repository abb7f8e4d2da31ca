/*
 * Lists group-buy offers with the time left before each one ends. Each row shows the image, title,
 * group size, price and struck-through original price. The remaining time is computed once per
 * bind from the item's own current and end time strings. countTotalTime turns the two strings into
 * a millisecond difference, formatTime splits it into days, hours, minutes and seconds, and
 * checkDateNum pads each part to two digits. A remaining time of 1000 ms or less shows zeros and
 * makes the go button unclickable.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.graphics.Paint;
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
import org.xutils.x;

/**
 * 团购
 *
 */
public class GBuyListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<GBuyListData> datasList;
    Activity activity;
    ImageOptions options;

    @Override
    public int getCount() {
        // There is no null check, so the list passed in must be non-null.
        return datasList.size();
    }

    public GBuyListAdapter(Activity activity, LayoutInflater layoutInflater, List<GBuyListData> datas) {
        inflater = layoutInflater;
        datasList = datas;
        this.activity = activity;
        options = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.avatar)
                .setFailureDrawableId(R.drawable.avatar).setCircular(true).build();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gbuy_list, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);//商品图标
            holder.title = (TextView) convertView.findViewById(R.id.title);//商品描述
            holder.member = (TextView) convertView.findViewById(R.id.member);//几人团
            holder.price = (TextView) convertView.findViewById(R.id.price);//价格
            holder.originalprice = (TextView) convertView.findViewById(R.id.originalprice);//原价
            holder.counttime = (TextView) convertView.findViewById(R.id.counttime);//截止时间
            holder.gobuy=(TextView)convertView.findViewById(R.id.gobuy);//去开团(倒计时为0，无法点击)
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        x.image().bind(holder.imageView, datasList.get(position).getShowimg());
        holder.title.setText(datasList.get(position).getTitle());

        holder.member.setText(datasList.get(position).getNumber()+"");
        holder.price.setText("￥"+datasList.get(position).getPrice());

        holder.originalprice.setText("￥"+datasList.get(position).getOriginalprice());
        holder.originalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        long coutTime=countTotalTime(datasList.get(position).getEndtime(),datasList.get(position).getCurrenttime());
        // Only more than 1000 ms left counts as open. A negative difference, or the 0 returned
        // when parsing fails, shows all zeros.
        if (coutTime>1000){
            holder.counttime.setText("剩"+formatTime(coutTime));
            holder.gobuy.setClickable(true);
        }else{
            holder.counttime.setText("00时00分00秒");
            // Rows that still have time set clickable again, so a recycled row that ended does not
            // keep it disabled.
            holder.gobuy.setClickable(false);
        }
        return convertView;
    }
    //获取2个时间的时间差
    long countTotalTime(String dateEnd,String dateNow){
        // The end time is parsed without seconds and the current time with seconds, so each string
        // must match its own pattern.
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long diff = 0;
        try {
            Date d1 = df1.parse(dateEnd);
            Date d2 = df.parse(dateNow);
            // For example, an end of 12:30 and a current time of 12:29:00 on the same day give
            // 60000 ms.
            diff=d1.getTime()-d2.getTime();
        } catch (Exception e) {
        }
        return diff;
    }
    //时间转换
    String transMsToStr(long ms){
        // Treats ms as an epoch instant and formats its clock time in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        String hms = formatter.format(ms);
        return hms;
    }
    //毫秒转换为“天 时:分:秒”格式
    public  String formatTime(Long ms) {
        Integer ss = 1000;
        Integer mi = ss * 60;
        Integer hh = mi * 60;
        // One day is 86400000 ms, which still fits in an Integer.
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;
        Long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        Long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        StringBuffer sb = new StringBuffer();
        if(day > 0) {
            sb.append(day+"天");
        }
        if(hour >= 0) {
            sb.append(checkDateNum(hour)+":");
        }
        if(minute >= 0) {
            sb.append(checkDateNum(minute)+":");
        }
        if(second >= 0) {
            sb.append(checkDateNum(second)+"");
        }
        if(milliSecond > 0) {
        }

        return sb.toString();
    }
    //不足两位补0
    String checkDateNum(long ss){
        String ssd=ss+"";
        if (ss<10){
            ssd="0"+ssd;
        }
        return ssd;
    }
    /**
     * One holder is made per inflated row and stored as the row's tag.
     */
    static class ViewHolder {
        ImageView imageView;//商品图标
        TextView title,member,price,originalprice,content,counttime,gobuy;//商品描述,几人团,价格,原价,商品类别,截止时间,去开团
    }

}
