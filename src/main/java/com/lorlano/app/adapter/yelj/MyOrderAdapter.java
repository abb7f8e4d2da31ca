/*
 * Shows the user's orders from CxMedOrdData as rows of R.layout.item_my_order, each with a state
 * label, an address and a creation time. The pay button in each row calls the IOrderClick passed
 * in, giving only the position, so the caller looks up the order and handles payment.
 * relativeLayout1 is shown only when the order has a chongxinbuy object whose state is 0.
 */
package com.lorlano.app.adapter.yelj;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.CxMedOrdData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.net.MyUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderAdapter extends BaseAdapter implements OnUIRefresh{

	private Context mContext;
	private List<CxMedOrdData> mDataList;
	private LayoutInflater mInflater;
	/**
	 * Receives pay-button taps; it must be non-null because onClick calls it directly.
	 */
	IOrderClick iOrderClick;
	Activity activyity;
	BitmapUtils bitmapUtils;
	public MyOrderAdapter(Activity acitvity, Context context, ArrayList<CxMedOrdData> attentionList,IOrderClick iOrderClick) {
		this.mContext = context;
		this.mDataList = attentionList;
		mInflater = LayoutInflater.from(mContext);
		this.activyity=acitvity;
		this.iOrderClick=iOrderClick;
		bitmapUtils=new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 判断缓存空值，如果有，直接从缓存中取出 holder，没有，重新创建一个 holder 对象，
		// 并存储到缓存当中
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.item_my_order, parent,
					false);
			// 获取相应的组件
			holder.stateTV = (TextView) convertView
					.findViewById(R.id.stateTv);
			holder.orderAddressTv = (TextView) convertView
					.findViewById(R.id.addressTv);
			holder.orderTimeTv = (TextView) convertView
					.findViewById(R.id.timeTv);
			holder.orderGoPay =(Button) convertView .findViewById(R.id.order_gobuy);
			holder.relativeLayout1=(RelativeLayout) convertView .findViewById(R.id.relativeLayout1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The listener is replaced on every bind so a recycled row reports its current position.
		holder.orderGoPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				iOrderClick.payOrder(position);
			}
		});

		String tempString="";
		// Hidden first so a recycled row doesn't keep it visible. The nested checks below show it
		// only when getChongxinbuy() is non-null and its state is 0.
		holder.relativeLayout1.setVisibility(View.GONE);
		if(mDataList.get(position).getChongxinbuy()!=null)
		if(mDataList.get(position).getChongxinbuy().getState()==0){
			holder.relativeLayout1.setVisibility(View.VISIBLE);
		}
			// The switch runs for every order, whatever the chongxinbuy check found. States 0 to 4
			// map to fixed labels and any other value leaves the label empty; for example, state 2
			// shows 服务中.
			switch (mDataList.get(position).getState()) {
					case 0:
						tempString="末处理";
						break;
					case 1:
						tempString="已接单";
						break;
					case 2:
						tempString="服务中";
						break;
					case 3:
						tempString="已取消";
						break;
					case 4:
						tempString="已完成";
						break;
					default:
						break;
			}
		
		holder.stateTV.setText(tempString);
		// getAddress() must be non-null.
		holder.orderAddressTv.setText(mDataList.get(position).getAddress().getAddress());
		holder.orderTimeTv.setText(mDataList.get(position).getCreated());

		return convertView;

	}
	/**
	 * Implemented by the host screen; position is the index into the list given to the adapter.
	 */
	public interface IOrderClick{
		void payOrder(int position);
	}
	
	/**
	 * 发送网络请求
	 */

	protected void postAttention(int uid, int type, View v) {

		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("uid", uid);
			jsObj.put("type", type);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(activyity, jsObj, v, "/friend/", "add", this);
	}
	
	private final class ViewHolder {
		TextView stateTV;
		TextView orderAddressTv;
		TextView orderTimeTv;
		Button orderGoPay;
		RelativeLayout relativeLayout1;
	}

	@Override
	public void onRefresh(Object obj) {
	}
}
