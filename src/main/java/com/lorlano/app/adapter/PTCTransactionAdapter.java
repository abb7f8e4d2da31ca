/*
 * Supplies rows for a transaction history. Each row gets an icon, a sign in front of the amount
 * and an amount color, all chosen by the record's numeric type code in one if/else chain, plus the
 * record's own type name and creation time. Codes with no branch fall back to a default icon, a
 * plus sign and the common color. Rows are recycled through a ViewHolder kept in the tag. A static
 * helper formats a double with two decimals.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.PTCTransactionData;

import java.text.DecimalFormat;
import java.util.List;

public class PTCTransactionAdapter extends BaseAdapter {

    /**
     * Built once in the constructor and reused for every inflated row.
     */
    private LayoutInflater inflater;
    private Context context;
    private List<PTCTransactionData.DataBean> listData;

    public PTCTransactionAdapter(Context context, List<PTCTransactionData.DataBean> pullList) {
        this.context = context;
        this.listData = pullList;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return listData != null ? listData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listData != null ? listData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every field set below comes from this one record.
        final PTCTransactionData.DataBean trsData = listData.get(position);
        ViewHolder mHolder;
        // Child views are looked up only on first inflation, and recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            // The null root means the item layout's root layout_* attributes are ignored.
            convertView = inflater.inflate(R.layout.item_ptc_transcation, null, false);
            mHolder.ptcTypeIv = (ImageView) convertView.findViewById(R.id.ptc_type_iv);
            mHolder.ptcTypeNemeTv = (TextView) convertView.findViewById(R.id.ptc_type_name);
            mHolder.ptcTimeTv = (TextView) convertView.findViewById(R.id.ptc_time_tv);
            mHolder.ptcNumTv = (TextView) convertView.findViewById(R.id.ptc_num);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Every branch sets the icon, the sign and the color together, so a recycled row never
        // keeps a previous record's look. The codes are distinct, so at most one branch matches.
        if (trsData.getType() == 0) {//注册
            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_register);
            mHolder.ptcNumTv.setText("+" + trsData.getAmount());
            // Most branches use ptc_trs_all. Only codes 50, 51 and 60 switch to ptc_trs_zz.
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_all));
        } else if (trsData.getType() == 1) {//邀请

            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_yaoqing);
            mHolder.ptcNumTv.setText("+" + trsData.getAmount());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_all));
        } else if (trsData.getType() == 2) {//购买

            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_buy);
            // Codes 2 and 3 put a percent sign before the amount instead of a plus or minus.
            mHolder.ptcNumTv.setText("%" + trsData.getAmount());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_all));
        } else if (trsData.getType() == 3) {//充值

            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_recharge);
            mHolder.ptcNumTv.setText("%" + trsData.getAmount());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_all));
        } else if (trsData.getType() == 10) {//转账

            // Codes 10, 50 and 51 share the ptc_trs_zz icon and differ only in sign and color.
            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_zz);
            mHolder.ptcNumTv.setText("+" + trsData.getAmount());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_all));
        } else if (trsData.getType() == 14) {

            // Codes 14 and 26 share the ptc_trs_anthelmintic icon.
            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_anthelmintic);
            mHolder.ptcNumTv.setText("+" + trsData.getAmount());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_all));
        } else if(trsData.getType()==15){
            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_vaccine);
            mHolder.ptcNumTv.setText("+" + trsData.getAmount());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_all));
        } else if(trsData.getType()==16){
            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_tj);
            mHolder.ptcNumTv.setText("+" + trsData.getAmount());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_all));
        } else if(trsData.getType()==17){

            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_treatment);
            mHolder.ptcNumTv.setText("+" + trsData.getAmount());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_all));
        } else if(trsData.getType()==20){

            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_sterilization);
            mHolder.ptcNumTv.setText("+" + trsData.getAmount());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_all));
        } else if(trsData.getType()==21){
            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_xiya);
            mHolder.ptcNumTv.setText("+" + trsData.getAmount());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_all));
        } else if(trsData.getType()==24){

            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_shower);
            mHolder.ptcNumTv.setText("+" + trsData.getAmount());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_all));
        } else if(trsData.getType()==25){

            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_mr);
            mHolder.ptcNumTv.setText("+" + trsData.getAmount());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_all));
        } else if(trsData.getType()==26){

            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_anthelmintic);
            mHolder.ptcNumTv.setText("+" + trsData.getAmount());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_all));
        } else if(trsData.getType()==50){//被转账

            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_zz);
            mHolder.ptcNumTv.setText("+" + trsData.getAmount());
            // Code 50 pairs a plus sign with the ptc_trs_zz color, while code 51 below uses the
            // same color with a minus.
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_zz));
        } else if(trsData.getType()==51){//转账
            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_zz);
            // Codes 51, 60 and 61 are the only ones shown with a minus sign.
            mHolder.ptcNumTv.setText("-" + trsData.getAmount());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_zz));
        } else if(trsData.getType()==60){//竞拍消费
            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_con);
            mHolder.ptcNumTv.setText("-" + trsData.getAmount());
            // Code 60 pairs its minus sign with ptc_trs_zz, while code 61 pairs it with
            // ptc_trs_all.
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_zz));
        } else if(trsData.getType()==61){//竞拍投标
            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_auction);
            mHolder.ptcNumTv.setText("-" + trsData.getAmount());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_all));
        } else if(trsData.getType()==62){//竞拍退回
            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_tuihui);
            mHolder.ptcNumTv.setText("+" + trsData.getAmount());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_all));
        }
        else if(trsData.getType()==80){

            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_sign);
            mHolder.ptcNumTv.setText("+" + trsData.getAmount());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_all));
        }
        else {
            // Any code not listed above, for example 4 or 99, lands here.
            mHolder.ptcTypeIv.setImageResource(R.drawable.ptc_trs_defult);
            mHolder.ptcNumTv.setText("+" + trsData.getAmount());
            mHolder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.ptc_trs_all));
        }

        // The label comes from the record's typevalue text, not from the code, so a code that
        // falls to the default branch still shows its own name.
        mHolder.ptcTypeNemeTv.setText(trsData.getTypevalue());
        // The creation time is shown exactly as the record holds it, with no formatting.
        mHolder.ptcTimeTv.setText(trsData.getCreated());

        return convertView;
    }


    /**
     * The "0.00" pattern always gives two decimals: 3.5 becomes "3.50" and 7 becomes "7.00".
     * DecimalFormat rounds half-even, so 0.125 becomes "0.12". Symbols come from the default
     * locale, so the separator can be a comma.
     */
    public static String doubleToString(double num) {
        //使用0.00不足位补0，#.##仅保留有效位
        return new DecimalFormat("0.00").format(num);
    }
    /**
     * Caches a transaction row's icon and three text views.
     */
    static class ViewHolder {
        ImageView ptcTypeIv;
        TextView ptcTypeNemeTv;
        TextView ptcTimeTv;
        TextView ptcNumTv;

    }
}
