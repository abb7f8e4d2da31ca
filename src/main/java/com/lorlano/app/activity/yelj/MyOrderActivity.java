/*
 * Lists the user's orders fetched from the server and lets the user pay for or delete one.
 * onCreate builds the adapter over orderList, requests page pageIndex with size 10, and registers
 * with the UI handler. Server replies come back through onRefresh: a Bundle for the list call
 * appends orders, while a Message with what 0 carries the delete reply, which removes the row
 * remembered in deleteIndex. A tap opens the order detail screen, a long press asks to delete, and
 * the adapter's pay callback repackages an order's purchase data for the payment screen.
 */
package com.lorlano.app.activity.yelj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avoscloud.chat.contrib.entity.MedOrderData;
import com.lorlano.app.R;
import com.lorlano.app.activity.GoodsPayOrderActivity;
import com.lorlano.app.activity.OrderActivity;
import com.lorlano.app.adapter.yelj.MyOrderAdapter;
import com.lorlano.app.bean.CxMedOrdData;
import com.lorlano.app.bean.yelj.FetchOrdersResult;
import com.lorlano.app.data.MallGoodsdata;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends Activity implements OnUIRefresh{

    ListView listView;
    ArrayList<CxMedOrdData> orderList;
    MyOrderAdapter orderAdapter;
    ImageView fanhui_2;
    /**
     * 1-based page number sent with the list request.
     */
    private int pageIndex =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        listView = (ListView) findViewById(R.id.orderlv);
        fanhui_2 = (ImageView) findViewById(R.id.fanhui_2);
        orderList = new ArrayList<>();
        // The pay callback copies the buy info, buy id and pay count from the order's purchase
        // record into a fresh MallGoodsdata. That object is all the payment screen is given.
        orderAdapter = new MyOrderAdapter(this,getApplicationContext(), orderList, new MyOrderAdapter.IOrderClick() {
            @Override
            public void payOrder(int postion) {
                MallGoodsdata dataTemp = new MallGoodsdata();

                dataTemp.setBuyInfors(orderList.get(postion).getChongxinbuy().getBuyInfors());
                dataTemp.setBuyid(orderList.get(postion).getChongxinbuy().getBuyid());
                dataTemp.setPaycount(orderList.get(postion).getChongxinbuy().getPaycount());

                GoodsPayOrderActivity.gotoActivity(MyOrderActivity.this,dataTemp);
            }
        });
        listView.setAdapter(orderAdapter);
        // Tapping opens the order detail with the order object at that position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                MedOrderData dataTemp = new MedOrderData();
                OrderActivity.gotoActivity(MyOrderActivity.this,orderList.get(arg2));

            }
        });
        initView();
        fanhui_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Returning true consumes the long press, so the ordinary tap listener does not also fire.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                dialog(arg2);
                return true;
            }
        });

        // Registering lets replies reach onRefresh. onDestroy unregisters so a finished activity
        // stops receiving them.
        Utils.registerUIHandler(this);
    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    /**
     * 对话框
     *
     * @param indexpet
     */
    protected void dialog(final int indexpet) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确认删除这条预约？");
        builder.setTitle("爪印");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deletePet(indexpet);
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
     * Position chosen for deletion. It is saved because the delete reply arrives later and carries
     * no index, and handleReturnObj removes this position.
     */
    int deleteIndex = 0;

    /**
     * 删除预约
     *
     * @param indexpet
     */
    protected void deletePet(int indexpet) {

        // deleteIndex is set before posting, so it is already in place when the reply comes back.
        MyUtils.showWaitDialog(this);
        deleteIndex = indexpet;
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("orderid", orderList.get(indexpet).getOrderid());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The delete reply is recognised by the api name /order/delete in handleReturnObj.
        MyUtils.postToServer(this, jsObj,null, "/order/delete");

    }

    private void initView() {
        JSONObject jsObj = new JSONObject();
        try {
            // Asks for 10 orders of the current page.
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The list reply is tagged with the name list, which onRefresh matches in order to append
        // the orders.
        MyUtils.postToServer(this, jsObj,null, "/order/", "list", this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.my_order, menu);
        return true;
    }

    /**
     * 显示无数据页面
     */
    void showNodaView() {
        // With no orders, the placeholder with its message replaces the list.
        if (orderList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp = "你还没有预约";
            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            listView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(Object obj) {
        // A Bundle carries a list reply, and a Message whose what is 0 carries a Bundle in obj for
        // other replies. Anything else, including null or a Message with another what, is ignored.
        if (obj != null && obj instanceof Bundle) {
            Bundle bundleTemp = (Bundle) obj;
            String apiName = bundleTemp.getString("apiName");
            String apiResult = bundleTemp.getString("apiContent");
            if (apiName.equals("list")) {
                Gson gson = new Gson();
                FetchOrdersResult listResult = gson.fromJson(apiResult, FetchOrdersResult.class);
                // Orders are appended rather than replacing the list, so each list reply adds to
                // what is shown. The placeholder is updated before the adapter refresh.
                orderList.addAll(listResult.getData());
                showNodaView();
                orderAdapter.notifyDataSetChanged();
            }
        } else if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                handleReturnObj((Bundle) ((Message) obj).obj);
            }
        }
    }
    void handleReturnObj(Bundle bundleTemp){
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        // Only a delete reply is handled here. It removes the saved position and shows a success
        // toast.
        if (apiName.equals("/order/delete")) {
            orderList.remove(deleteIndex);
            orderAdapter.notifyDataSetChanged();
            T.showShort(getApplicationContext(),"删除成功！");
        }
    }
}
