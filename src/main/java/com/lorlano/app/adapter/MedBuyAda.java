/*
 * Lists orders (Chongxinbuy entries) in a ListView, each row showing company name, purchase time,
 * item count, payment and a pay button. Actions go out through the IOrderClick callback given at
 * construction. The pay button calls payOrder with the row position, and the confirm and cancel
 * dialogs call confirmOrder or cancelOrder once the user accepts. formatTime, checkDateNum and
 * countTotalTime turn the millisecond span between two timestamps into day and clock text. The
 * dialogs are built on the activity field, which only the five-argument constructor sets.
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
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.Chongxinbuy;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MedBuyAda extends BaseAdapter {

	private static final String TAG = "ChongxinbuyAdapter";
	/**
	 * The id is stored as an int, so the five-argument constructor narrows the long it receives.
	 */
	int uid = 0;
	private LayoutInflater inflater;
	private Context context;
	private List<Chongxinbuy> chongxinbuyLlist;
	private Activity activity;
	IOrderClick iOrderClick;

	public MedBuyAda(Context context, List<Chongxinbuy> chongxinbuyLlist, IOrderClick iOrderClick) {
		this.context = context;
		this.chongxinbuyLlist = chongxinbuyLlist;
		this.iOrderClick = iOrderClick;
		inflater = LayoutInflater.from(context);
	}

	public MedBuyAda(long uid, Context context, List<Chongxinbuy> chongxinbuyLlist, IOrderClick iOrderClick, Activity activity) {
		this.uid = (int) uid;
		this.context = context;
		this.activity = activity;
		this.chongxinbuyLlist = chongxinbuyLlist;
		this.iOrderClick = iOrderClick;
		inflater = LayoutInflater.from(context);
	}



	@Override
	public int getCount() {
		// A null list is treated as empty, so the ListView simply shows no rows.
		return chongxinbuyLlist == null ? 0 : chongxinbuyLlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions yield null instead of throwing.
		return position < 0 || position >= getCount() ? null : chongxinbuyLlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Splits a millisecond span into days, hours, minutes and seconds by removing each larger unit
	 * in turn. Days are written only when positive, followed by zero-padded hours, minutes and
	 * seconds joined by colons. For example, 90061000 ms is 1 day, 1 hour, 1 minute and 1 second,
	 * giving "1天01:01:01", and 59000 gives "00:00:59". Leftover milliseconds are not written.
	 */
	public String formatTime(Long ms) {
		Integer ss = 1000;
		Integer mi = ss * 60;
		Integer hh = mi * 60;
		// One day is 86400000 ms, which still fits in an int. Dividing the Long ms by these values
		// makes the results long.
		Integer dd = hh * 24;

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
	 * Adds one leading zero below 10, so 7 becomes "07" while 12 stays "12".
	 */
	String checkDateNum(long ss) {
		String ssd = "" + ss;
		if (ss < 10)
			ssd = "0" + ssd;
		return ssd;
	}

	/**
	 * Both strings must follow the yyyy-MM-dd HH:mm:ss pattern. The result is end minus now in
	 * milliseconds and is positive when the end lies ahead; an end one hour later gives 3600000.
	 * If either string fails to parse, the exception is swallowed and 0 is returned.
	 */
	long countTotalTime(String dateEnd, String dateNow) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long diff = 0;
		try {
			Date d1 = df.parse(dateEnd);
			Date d2 = df.parse(dateNow);
			diff = d1.getTime() - d2.getTime();
		} catch (Exception e) {
		}
		return diff;
	}

	/**
	 * Asks the user to confirm that the goods arrived. Only on acceptance is the tapped view made
	 * unclickable, so it cannot send the request a second time, and then confirmOrder is called
	 * with the row position. The negative button just closes the dialog.
	 */
	protected void dialogConfirm(final int postion, final View view) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("确定已经收到货物？");

		builder.setTitle("宠信");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				view.setClickable(false);
				iOrderClick.confirmOrder(postion);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * Follows the same flow as dialogConfirm but asks whether to cancel the order, and calls
	 * cancelOrder on acceptance.
	 */
	protected void dialogCancel(final int postion, final View view) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("确定要取消订单么？");

		builder.setTitle("宠信");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				view.setClickable(false);
				iOrderClick.cancelOrder(postion);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Chongxinbuy chongxinbuy = (Chongxinbuy) getItem(position);
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_medpay, null);
			holder = new ViewHolder();
			holder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
			holder.totalPay1 = (TextView) convertView.findViewById(R.id.paytotal1);
			holder.totalPay = (TextView) convertView.findViewById(R.id.paytotal);

			holder.orderPay = (Button) convertView.findViewById(R.id.paybtn);
			holder.companynameTv = (TextView) convertView.findViewById(R.id.companynameTv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (chongxinbuy.getCompanyName() != null) {
			holder.companynameTv.setText(chongxinbuy.getCompanyName());
		}

		holder.orderTime.setText("" + chongxinbuy.getBuytime());

		holder.totalPay1.setText(" " + chongxinbuy.getPaycount());
		holder.totalPay.setText(" " + chongxinbuy.getPayment());


		// A new listener is set on every call, so the pay button always reports the position this
		// row was last bound to.
		holder.orderPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				iOrderClick.payOrder(position);
			}
		});



		return convertView;
	}

	static class ViewHolder {

		TextView orderTime;

		Button orderPay;
		TextView totalPay1;
		TextView totalPay;
		TextView companynameTv;

	}

	/**
	 * Every method receives the row position rather than the order itself, so the implementer
	 * looks the order up in its own copy of the list.
	 */
	public interface IOrderClick {
		void confirmOrder(int position);
		void cancelOrder(int position);
		void payOrder(int position);
		void check_positon(int position);
	}
}
