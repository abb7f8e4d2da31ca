/*
 * Renders MedicalGoPayData messages, each row showing time, title, price, intro text and an action
 * label, and wires the action area to a screen chosen by the item's data type. getView fills the
 * shared fields first and then branches on the type: 0 goes to payment or details depending on the
 * action label, 2 to a review screen, 1 to a transaction list for the stored profile's uid, 3 and
 * 4 to the wallet, 6 to details, and anything else to a toast. The remaining methods are time
 * helpers: parsing "yyyy-MM-dd HH:mm:ss" strings to clock text, choosing a morning or afternoon
 * prefix from an hour, and splitting a millisecond count into days, hours, minutes and seconds.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.chat.contrib.entity.MedicalGoPayData;
import com.lorlano.app.R;
import com.lorlano.app.activity.MedicalDetailsActivity;
import com.lorlano.app.activity.MedGoPayActivity;
import com.lorlano.app.activity.MyWalletActivity;
import com.lorlano.app.activity.yelj.ServiceCommentActivity;
import com.lorlano.app.activity.ptc.PTCTransactionListActivity;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.utils.T;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.image.ImageOptions;

public class MsgMedicalAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount and getItem assume it is non-null, and getItem throws for a
     * position outside the list.
     */
    private List<MedicalGoPayData> datasList;
    private LayoutInflater inflater;
    Activity activity;
    ImageOptions options;
    /**
     * Its uid is passed to the transaction list when a type 1 row is tapped, so it must be
     * non-null by then.
     */
    private Profile profileTemp;


    @Override
    public int getCount() {
        return datasList.size();
    }

    public MsgMedicalAdapter(Activity activity, LayoutInflater inflater, List<MedicalGoPayData> datas, Profile profile) {
        this.inflater = inflater;
        this.datasList = datas;
        profileTemp = profile;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reads straight from the list; medicalGo and position are final so the click listeners
        // below can capture them.
        final MedicalGoPayData medicalGo = datasList.get(position);
        final ViewHolder viewHolder;
        // Rows are recycled, so every branch below must set each view it changes.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_msg_medical, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.medical_title_tv);
            viewHolder.intro = (TextView) convertView.findViewById(R.id.medical_type_tv);
            viewHolder.time = (TextView) convertView.findViewById(R.id.medical_time_tv);
            viewHolder.money = (TextView) convertView.findViewById(R.id.medical_buy_tv);
            viewHolder.transactionStart = (TextView) convertView.findViewById(R.id.medical_buy_type);
            viewHolder.transactionType = (TextView) convertView.findViewById(R.id.medical_buy_start);

            viewHolder.goBuy = (TextView) convertView.findViewById(R.id.medical_commit_start);
            viewHolder.commitRll = (RelativeLayout) convertView.findViewById(R.id.medical_commit_buy);
            viewHolder.goLine = convertView.findViewById(R.id.go_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        transMsToStr(medicalGo.getTime());
        viewHolder.time.setText(medicalGo.getTime());
        viewHolder.title.setText(medicalGo.getData().getTitle());
        // The price gets a yuan sign prefix here; type 1 rows overwrite it later with the bare pay
        // value.
        viewHolder.money.setText("￥"+medicalGo.getData().getPay());
        viewHolder.transactionStart.setText(medicalGo.getData().getIntrotitle());
        viewHolder.transactionType.setText(medicalGo.getData().getIntro());
        viewHolder.goBuy.setText(medicalGo.getData().getGo());

        // Each branch sets the intro text, the action colour and a new click listener, which
        // replaces whatever listener a recycled row carried.
        if (medicalGo.getData().getType() == 0) {
            // getGo() must be non-null for type 0 rows because equals is called on it; any label
            // other than this exact string opens the details screen instead.
            if (medicalGo.getData().getGo().equals("去付款")) {
                viewHolder.intro.setText(medicalGo.getData().getPaytitle());
                viewHolder.goBuy.setTextColor(activity.getResources().getColor(R.color.dialog_red));
                viewHolder.commitRll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // MedGoPayActivity pays a medical order by its buy id.
                        MedGoPayActivity.gotoActivity(activity, Float.parseFloat(medicalGo.getData().getPay()), medicalGo.getData().getBid());
                    }
                });
            } else {
                viewHolder.intro.setText(medicalGo.getData().getPaytitle());
                viewHolder.goBuy.setTextColor(activity.getResources().getColor(R.color.pet_co));
                viewHolder.commitRll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes position + 1, so the first row sends 1.
                        MedicalDetailsActivity.gotoActivity(activity, position + 1, medicalGo);
                    }
                });
            }

        } else if (medicalGo.getData().getType() == 2) {  //2 去评价
            viewHolder.intro.setText(medicalGo.getData().getPaytitle());
            viewHolder.goBuy.setTextColor(activity.getResources().getColor(R.color.dialog_red));
            viewHolder.commitRll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ServiceCommentActivity reviews an order by its buy id.
                    ServiceCommentActivity.gotoActivity(activity, medicalGo.getData().getBid(), 0);
                }
            });
        } else if (medicalGo.getData().getType() == 1) {
            viewHolder.intro.setText(medicalGo.getData().getPaytitle());
            viewHolder.goBuy.setTextColor(activity.getResources().getColor(R.color.pet_co));
            // Replaces the yuan-prefixed price set above with the raw pay value, so type 1 rows
            // show no currency sign.
            viewHolder.money.setText(medicalGo.getData().getPay() + "");
            viewHolder.commitRll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PTCTransactionListActivity.gotoActivity(activity, profileTemp.getUid());
                }
            });
        } else if (medicalGo.getData().getType() == 3) {
            viewHolder.intro.setText(medicalGo.getData().getPaytitle());
            viewHolder.goBuy.setText(medicalGo.getData().getGo());
            viewHolder.goBuy.setTextColor(activity.getResources().getColor(R.color.pet_co));
            viewHolder.commitRll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, MyWalletActivity.class));
                }
            });

        } else if (medicalGo.getData().getType() == 4) {
            viewHolder.intro.setText(medicalGo.getData().getPaytitle());
            viewHolder.goBuy.setText(medicalGo.getData().getGo());
            viewHolder.goBuy.setTextColor(activity.getResources().getColor(R.color.pet_co));
            viewHolder.commitRll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, MyWalletActivity.class));
                }
            });

        } else if (medicalGo.getData().getType() == 6) {
            viewHolder.intro.setText(medicalGo.getData().getPaytitle());
            viewHolder.goBuy.setTextColor(activity.getResources().getColor(R.color.pet_co));
            viewHolder.commitRll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MedicalDetailsActivity.gotoActivity(activity, position + 1, medicalGo);
                }
            });

        } else {
            // An unknown type shows this toast when its row is tapped.
            viewHolder.intro.setText(medicalGo.getData().getPaytitle());
            viewHolder.goBuy.setTextColor(activity.getResources().getColor(R.color.pet_co));
            viewHolder.commitRll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    T.showShort(activity, "暂时不可以使用");
                }
            });
        }

        return convertView;
    }


    static class ViewHolder {
        TextView title;
        TextView intro;
        TextView time;
        TextView money;
        TextView transactionStart;
        TextView transactionType;
        TextView goBuy;
        RelativeLayout commitRll;
        View goLine;
    }

    /**
     * Parses a full timestamp and keeps only hours and minutes, e.g. a string ending in 14:05:30
     * gives "14:05". Null, empty or unparseable input returns an empty string, and a parse error
     * is only printed.
     */
    String transMsToStr(String strDate) {
        String str = "";
        if (strDate != null && !strDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date timestamp;
            try {
                timestamp = sdf.parse(strDate);
                SimpleDateFormat sf2 = new SimpleDateFormat("HH:mm");
                timestamp.getTime();
                str = sf2.format(timestamp);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Same parsing as transMsToStr but keeps just the two-digit hour, e.g. a time of 09:30:00
     * gives "09", a string Integer.parseInt in timeFormatStr accepts.
     */
    String transMsToStr1(String strDate) {
        String str = "";
        if (strDate != null && !strDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            Date timestamp;
            try {
                timestamp = sdf.parse(strDate);
                SimpleDateFormat sf2 = new SimpleDateFormat("HH");
                timestamp.getTime();
                str = sf2.format(timestamp);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Hours above 11 get the afternoon prefix and the rest the morning one, followed by a space
     * and strDay; e.g. "12" is afternoon and "11" morning. A non-numeric str throws
     * NumberFormatException.
     */
    public static String timeFormatStr(String str, String strDay) {
        String tempStr = "";
        if (Integer.parseInt(str) > 11) {
            tempStr = "下午 " + strDay;
        } else {
            tempStr = "上午 " + strDay;
        }

        return tempStr;
    }

    /**
     * Splits a duration by removing each larger unit before dividing: 90061000 ms gives 1 day, 1
     * hour, 1 minute, 1 second and the text "1天01:01:01". The day part appears only when positive;
     * for non-negative input hours, minutes and seconds always appear, and leftover milliseconds
     * are dropped. A null ms throws on unboxing.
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
     * Pads values below 10 with one leading zero, e.g. 7 becomes "07" while 12 stays "12".
     */
    String checkDateNum(long ss) {
        String ssd = ss + "";
        if (ss < 10) {
            ssd = "0" + ssd;
        }
        return ssd;
    }
}
