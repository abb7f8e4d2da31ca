/*
 * Backs a ListView of tasks, showing each task's name, its reward as "+amount PTC" and an action
 * button. The button's text, colours and click handling depend on the task's status and id. Views
 * are recycled through a ViewHolder kept in the view tag. setData swaps the backing list without
 * notifying, so the caller must trigger the refresh.
 */
package com.lorlano.app.adapter.integral;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.assist.AssistListActivity;
import com.lorlano.app.bean.ptc.PtcTasksResult;
import com.lorlano.app.utils.T;

import java.util.List;

public class IntegralTasksAdapter extends BaseAdapter {
    private Context context;
    private List<PtcTasksResult.DataBean> taskResult;

    public IntegralTasksAdapter(Context context, List<PtcTasksResult.DataBean> taskResult) {
        this.context = context;
        this.taskResult= taskResult;
    }

    public void setData(List<PtcTasksResult.DataBean> newPeopleList) {
        this.taskResult = newPeopleList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives zero rows.
        return taskResult!=null?taskResult.size():0;
    }

    @Override
    public Object getItem(int i) {
        return taskResult!=null ?taskResult.get(i):null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The modulo keeps the index inside the list. For positions below the size it is the
        // position itself: size 5 and position 3 give index 3.
        final PtcTasksResult.DataBean dataBean = taskResult.get(position % taskResult.size());
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_integral_tasks, null);
            holder = new ViewHolder();
            holder.contentTv = (TextView) convertView.findViewById(R.id.task_name_tv);
            holder.numTv = (TextView) convertView.findViewById(R.id.task_num_tv);
            holder.commitTv = (TextView) convertView.findViewById(R.id.task_start_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.contentTv.setText(dataBean.getName());
        holder.numTv.setText("+"+dataBean.getAmount()+" PTC");
        // Status 0 marks the reward as already claimed, and a tap only shows a short toast saying
        // so.
        if(dataBean.getStatus()==0){
            holder.commitTv.setText("已领取");
            holder.commitTv.setBackgroundResource(R.drawable.integral_record_d_bg);
            holder.commitTv.setTextColor(context.getResources().getColor(R.color.white));
            holder.commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    T.showShort(context, "已领取");
                }
            });
        } else {
            holder.commitTv.setText("去完成");
            holder.commitTv.setBackgroundResource(R.drawable.integral_receive_go_bg);
            holder.commitTv.setTextColor(context.getResources().getColor(R.color.ptc_tasks));
            //7: ‘去完成’，跳转到‘助力抽奖-抽奖列表’页面
            if(dataBean.getId()==7){
                holder.commitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AssistListActivity.gotoActivity((Activity) context);
                    }
                });
            } else {
                // Clearing the listener stops a recycled row from keeping the previous task's
                // handler.
                holder.commitTv.setOnClickListener(null);
            }
        }
        return convertView;
    }

    static class ViewHolder{
        TextView contentTv, numTv, commitTv;
    }
}
