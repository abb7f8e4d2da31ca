/*
 * Lists points-exchange orders. Each row shows the creation time, a status text, the product
 * title, its gold cost and the product image loaded through xUtils. getView reuses rows through a
 * ViewHolder tag and shows or hides the logistics and completion views by status, 0 to 3. Tapping
 * the logistics text opens CheckLogisticsAct with the order id, courier and tracking number, read
 * from the list at click time.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.ExChangsOrderData;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.newapp.module.CheckLogisticsAct;

import java.util.List;

import org.xutils.x;

/**
 * 积分兑换记录
 *
 */

public class ExChangsOrderAdapter extends BaseAdapter {
    List<ExChangsOrderData> dataList;
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Builds its own inflater from the activity. It keeps the list by reference, so later changes
     * need notifyDataSetChanged.
     */
    public ExChangsOrderAdapter(Activity activity,List<ExChangsOrderData> list) {
        this.context=activity;
        this.dataList=list;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows instead of failing.
        return dataList!=null?dataList.size():0;
    }
    @Override
    public Object getItem(int position) {
        // Returns null for a null list; otherwise it returns the item at the position, with no
        // bounds check.
        return dataList!=null?dataList.get(position):null;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * status:	int	订单状态（0：申请通过  1:已发货  2:已完成  3关闭，退款）
     * created:	申请时间
     * express	:	物流公司简称
     * oddNumber:	物流编号
     * goldproduct:{......} 物品
     * */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if(convertView==null){
            mHolder=new ViewHolder();
            // A null root with attachToRoot false gives a detached row, which the ListView
            // attaches itself.
            convertView=inflater.inflate(R.layout.item_exchangs_order,null,false);
            mHolder.orderTimeTv=(TextView)convertView.findViewById(R.id.order_create_time);//申请日期
            mHolder.orderStartTv=(TextView)convertView.findViewById(R.id.order_msg);//订单状态
            mHolder.shopPicImage=(ImageView)convertView.findViewById(R.id.good_pic);//物品图标
            mHolder.shopNameTv=(TextView)convertView.findViewById(R.id.good_content);//物品名称
            mHolder.shopGoldTv=(TextView)convertView.findViewById(R.id.moneySum_tv);//兑换所需积分
            mHolder.lookLogisticsTv=(TextView)convertView.findViewById(R.id.look_logistics);//查看物流
            mHolder.sureOrderTv=(TextView)convertView.findViewById(R.id.sure_order);//确认收货
            mHolder.orderComplete=(LinearLayout)convertView.findViewById(R.id.order_complete);

            convertView.setTag(mHolder);
        }else{
            mHolder=(ViewHolder)convertView.getTag();
        }
        // Statuses 0, 2 and 3 hide all three action views. Status 1 shows the completion bar and
        // the logistics link but does not touch sureOrderTv. Any other value sets no text and
        // changes no visibility, so a recycled row keeps its earlier state.
        int start=dataList.get(position).getStatus();
                        if(start==0){
                            mHolder.orderStartTv.setText("兑换成功");
                            mHolder.sureOrderTv.setVisibility(View.GONE);
                            mHolder.lookLogisticsTv.setVisibility(View.GONE);
                            mHolder.orderComplete.setVisibility(View.GONE);
                        }else if(start==1){
                            mHolder.orderStartTv.setText("卖家已发货");
                            mHolder.orderComplete.setVisibility(View.VISIBLE);
                            mHolder.lookLogisticsTv.setVisibility(View.VISIBLE);

                        }else if(start==2){//完成
                            mHolder.orderStartTv.setText("已完成");
                            mHolder.sureOrderTv.setVisibility(View.GONE);
                            mHolder.lookLogisticsTv.setVisibility(View.GONE);
                            mHolder.orderComplete.setVisibility(View.GONE);
                        }else if(start==3){//关闭
                            mHolder.orderStartTv.setText("关闭，退款");
                            mHolder.sureOrderTv.setVisibility(View.GONE);
                            mHolder.lookLogisticsTv.setVisibility(View.GONE);
                            mHolder.orderComplete.setVisibility(View.GONE);
                        }

        String xx=dataList.get(position).getCreated();

        if (dataList!=null){
            // GetTimeFormat.strToDate converts the raw created value for display. The shown format
            // is decided by that helper.
            mHolder.orderTimeTv.setText(GetTimeFormat.strToDate(xx));//申请日期
            mHolder.shopNameTv.setText(dataList.get(position).getGoldProduct().getTitle());//物品名称
            // Gold is the exchange cost with the 金币 suffix, so 500 becomes 500金币.
            mHolder.shopGoldTv.setText(dataList.get(position).getGoldProduct().getGold()+"金币");//兑换所需积分
            // xUtils binds the product image URL to the recycled ImageView without any
            // ImageOptions.
            x.image().bind(mHolder.shopPicImage,dataList.get(position).getGoldProduct().getImgUrl());//物品图片
        }
        //查看物流
        mHolder.lookLogisticsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener is re-set on every bind, so a click uses the order now at this
                // position. The empty-string prefix turns a null courier or tracking number into
                // the text "null".
                CheckLogisticsAct.gotoActivity(context,
                        dataList.get(position).getId(),
                        ""+dataList.get(position).getExpress(),
                        ""+dataList.get(position).getOddNumber());
                }
        });

        return convertView;
    }
    /**
     * One holder is made per inflated row and stored as its tag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder{
        TextView orderTimeTv,orderStartTv,shopNameTv,shopGoldTv,lookLogisticsTv,
                sureOrderTv;//订单日期，订单状态,物品名称,物品金币,查看物流,确认收货
        ImageView shopPicImage;//物品图片
        LinearLayout orderComplete;//完成订单
    }
}
