/*
 * Shows locally stored MyZanMsgData messages and marks the loaded ones as read. onCreate loads up
 * to pagesize entries from DataManager, and load-more raises pagesize by 20 and rebuilds the whole
 * list. A long press asks for confirmation and then deletes the entry from both storage and the
 * list. New messages arrive through onMsgRefresh, which stores them and puts them at the top.
 */
package com.lorlano.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.avoscloud.chat.contrib.entity.MyZanMsgData;
import com.avoscloud.chat.contrib.service.receiver.OnMsgRefresh;
import com.lorlano.app.activity.yelj.FeedDetailActivity;
import com.lorlano.app.adapter.yelj.MyZanMesListAdapter;
import com.lorlano.app.db.DataManager;

import java.util.ArrayList;

import me.maxwin.view.XListView;

public class WMyMessageListActivity extends Activity implements OnMsgRefresh, XListView.IXListViewListener {

	XListView listveiw;

	ImageView fanhui;

	ArrayList<MyZanMsgData> myZanMsgDataList;

	MyZanMesListAdapter myZanMesListAdapter;
	
	/**
	 * Total number of stored messages to load; it grows by 20 on each load-more, so it counts
	 * everything loaded, not one batch.
	 */
	int pagesize=20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wmy_message);

		listveiw = (XListView) findViewById(R.id.message_listview);

		fanhui = (ImageView) findViewById(R.id.header_left);

		myZanMsgDataList = new ArrayList<MyZanMsgData>();
		
		listveiw.setXListViewListener(this);
		listveiw.setPullLoadEnable(false);
		// Pull-to-refresh stays disabled, and onRefresh() is empty.
		listveiw.setPullRefreshEnable(false);
		
		myZanMsgDataList.addAll(DataManager.getInstance().loadZanMsg(pagesize));
		
		// Every message shown is marked read as soon as it is loaded.
		DataManager.getInstance().setMsgRead(myZanMsgDataList);
		
		// A first load of 20 or more suggests more are stored, so load-more is enabled.
		if(myZanMsgDataList.size()>=pagesize){
			listveiw.setPullLoadEnable(true);
		}

		myZanMesListAdapter = new MyZanMesListAdapter(this, getLayoutInflater(), myZanMsgDataList);

		listveiw.setAdapter(myZanMesListAdapter);

		showNodaView();

		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listveiw.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions run one ahead of myZanMsgDataList indexes, so position 1 opens
				// element 0.
				int fidTemp = myZanMsgDataList.get(position - 1).getFeedSend().getFid();
				// 查看粒详情，type为3
				FeedDetailActivity.gotoActivity(WMyMessageListActivity.this, fidTemp, 3);
			}
		});

		listveiw.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				dialog(i);
				return true;
			}
		});
	}

	protected void dialog(final int indexpet) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否确认删除此消息？");
		builder.setTitle("宠信");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteConv(indexpet);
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

	protected void deleteConv(int indexpet) {
		// Storage and memory are both indexed by the list position minus one, so the two must stay
		// in the same order.
		DataManager.getInstance().deleteZanMsg(indexpet - 1);
		myZanMsgDataList.remove(indexpet - 1);
		myZanMesListAdapter.notifyDataSetChanged();
		showNodaView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.wmy_message_list, menu);
		return true;
	}

	/**
	 * Shows the no-data panel only when the list is empty; it is called after every change to the
	 * list's size.
	 */
	void showNodaView() {

		if (myZanMsgDataList.size() == 0) {
			findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
			TextView nodataView = (TextView) findViewById(R.id.nodata_tv);
			nodataView.setText("暂无新的消息");
		} else {
			findViewById(R.id.nodata_rl).setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onMsgRefresh(Message obj) {
		boolean result = true;
		// With what 1 and a MyZanMsgData payload, the message is stored, shown at the top and true
		// is returned; what 1 with any other payload falls through to default and returns false,
		// as does any other what.
		switch (obj.what) {

		case 1:
			if(obj.obj instanceof MyZanMsgData){
				DataManager.getInstance().saveZanMsg((MyZanMsgData) obj.obj);
				myZanMsgDataList.add(0, (MyZanMsgData) obj.obj);
				myZanMesListAdapter.notifyDataSetChanged();
				showNodaView();
				result = true;
				break;
			}
		default:
			result = false;
			break;
		}
		return result;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		//刷新我的消息
		myZanMsgDataList.clear();
		// Example: after the first load pagesize is 20; load-more makes it 40 and reloads up to 40
		// messages, and if 35 come back, 35 < 40 turns load-more off.
		pagesize+=20;
		ArrayList<MyZanMsgData> datasTemp = DataManager.getInstance().loadZanMsg(pagesize);
		myZanMsgDataList.addAll(datasTemp);
		DataManager.getInstance().setMsgRead(myZanMsgDataList);
		// 如果新获取的数据小于查询的数据，则不需要下拉刷新
		if (datasTemp.size() >= pagesize) {
			listveiw.setPullLoadEnable(true);
		} else {
			listveiw.setPullLoadEnable(false);
		}
		myZanMesListAdapter.notifyDataSetChanged();
	}
}
