/*
 * Binds daily sign-in entries to RecyclerView rows, each showing the month day and a badge whose
 * look depends on the entry's status. Rows are inflated and their two text views looked up once in
 * onCreateViewHolder, then filled in onBindViewHolder, with at most seven entries shown. An
 * optional OnItemClickLitener receives the row view and its position when a row is tapped.
 */
package com.lorlano.app.adapter.integral;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.ptc.PtcSignsResult;

import java.util.List;

public class IntegralSignRlvAdapter extends RecyclerView.Adapter<IntegralSignRlvAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<PtcSignsResult.DataBean> ptcSignList;
    private OnItemClickLitener  mOnItemClickLitener;

    /**
     * The callback is read during onBindViewHolder, so it only takes effect on rows bound after
     * this call.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public IntegralSignRlvAdapter(Context context, List<PtcSignsResult.DataBean> ptcSignList) {
        this.context = context;
        this.ptcSignList = ptcSignList;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Only swaps the list reference and sends no change notification, so the caller has to refresh
     * the RecyclerView for the new entries to appear.
     */
    public void setPetInfoList(List<PtcSignsResult.DataBean> ptcSignList) {
        this.ptcSignList = ptcSignList;
    }
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int position) {
        View convertView;
        ViewHolder holder;
        convertView = inflater.inflate(R.layout.item_integral_sign, null, false);
        holder=new ViewHolder(convertView);
        // Views are looked up once per holder here, so binding does no findViewById calls.
        holder.timeTv = (TextView) convertView.findViewById(R.id.sign_time_tv);
        holder.signBgTv = (TextView) convertView.findViewById(R.id.sign_bg_tv);
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        PtcSignsResult.DataBean ptcInfo=ptcSignList.get(position);
        holder.timeTv.setText(""+ptcInfo.getMonthday());
        // Status 0 shows the integer amount in white on the sign background. Status 1 shows an
        // empty badge on the signed drawable. Any other value shows the amount in the pet_co
        // colour on the sign background.
        if(ptcInfo.getStatus()==0){
            holder.signBgTv.setText(""+ptcInfo.getAmountInteger());
            holder.signBgTv.setTextColor(context.getResources().getColor(R.color.white));
            holder.signBgTv.setBackgroundResource(R.drawable.integral_sign_bg);
        } else if(ptcInfo.getStatus()==1){
            holder.signBgTv.setText("");
            holder.signBgTv.setBackgroundResource(R.drawable.integral_sign_ok);
        } else{
            holder.signBgTv.setText(""+ptcInfo.getAmountInteger());
            holder.signBgTv.setTextColor(context.getResources().getColor(R.color.pet_co));
            holder.signBgTv.setBackgroundResource(R.drawable.integral_sign_bg);
        }
        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so it changes whenever entries shift.
        return position;
    }

    @Override
    public int getItemCount() {
        // Caps the row count at seven: a list of 10 entries shows 7 rows, and a list of 5 shows 5.
        return ptcSignList.size()<=7?ptcSignList.size():7;
    }

    //自定义一个ViewHolder，继承自RecyclerView的ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeTv,signBgTv;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    //自定义的回调接口
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }
}
