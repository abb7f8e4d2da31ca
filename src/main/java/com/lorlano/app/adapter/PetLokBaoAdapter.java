/*
 * Renders a list of balance-change records as ListView rows. Each row shows the type name, the
 * creation time, an icon chosen by type and a signed amount. The text colours are then chosen by
 * completion status, and that choice overrides the amount colour picked from the type.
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
import com.lorlano.app.data.PetLokBaoData;

import java.util.List;

/**
 * 龙宝记录
 */
public class PetLokBaoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, with no setter, so a new data set needs a new adapter or changes made to
     * this same list.
     */
    private List<PetLokBaoData.DataBean> listData;
    private LayoutInflater inflater;

    public PetLokBaoAdapter(Context ctx, List<PetLokBaoData.DataBean> list) {

        this.context = ctx;
        this.listData = list;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row in that case.
        return listData != null ? listData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listData != null ? listData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the list directly, relying on the ListView to request only positions below
        // getCount.
        final PetLokBaoData.DataBean trsData = listData.get(position);
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_gold_details, null, false);

            mHolder.ptcTypeIv = (ImageView) convertView.findViewById(R.id.ptc_type_iv);
            mHolder.getGoldProjectTv = (TextView) convertView.findViewById(R.id.gold_type);
            mHolder.getGoldTimeTv = (TextView) convertView.findViewById(R.id.gold_data);
            mHolder.getGoldNumTv = (TextView) convertView.findViewById(R.id.gold_num);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        //-1消费 0购买 1订单(预留) 2-抽奖 3-签到 4-邀请好友 5-集红包 6:兑换商品

        mHolder.ptcTypeIv.setVisibility(View.VISIBLE);
        // Concatenating with "" turns the value into text, so a null name or time displays as the
        // word null.
        mHolder.getGoldProjectTv.setText(trsData.getTypeName() + "");
        mHolder.getGoldTimeTv.setText(trsData.getCreated() + "");
        // Type -1 is the only one shown with a minus sign, and every other type, known or not,
        // gets a plus sign. Types 2, 3 and unknown values share one icon, and -1 and 6 share
        // another, so type 4 with profit 10 shows its own icon and "+10".
        if(trsData.getType()==-1){
            mHolder.ptcTypeIv.setImageResource(R.drawable.clb_xf_mx);
            mHolder.getGoldNumTv.setText("-" +trsData.getProfit());
            mHolder.getGoldNumTv.setTextColor(context.getResources().getColor(R.color.play));
        }else if(trsData.getType()==0){
            mHolder.ptcTypeIv.setImageResource(R.drawable.clb_buy_mx);
            mHolder.getGoldNumTv.setText("+" +trsData.getProfit());
            mHolder.getGoldNumTv.setTextColor(context.getResources().getColor(R.color.gold_details));
        }else if(trsData.getType()==1){
            mHolder.ptcTypeIv.setImageResource(R.drawable.clb_yl_mx);
            mHolder.getGoldNumTv.setText("+" +trsData.getProfit());
            mHolder.getGoldNumTv.setTextColor(context.getResources().getColor(R.color.gold_details));
        }else if(trsData.getType()==2){
            mHolder.ptcTypeIv.setImageResource(R.drawable.clb_hb_mx);
            mHolder.getGoldNumTv.setText("+" +trsData.getProfit());
            mHolder.getGoldNumTv.setTextColor(context.getResources().getColor(R.color.gold_details));
        }else if(trsData.getType()==3){
            mHolder.ptcTypeIv.setImageResource(R.drawable.clb_hb_mx);
            mHolder.getGoldNumTv.setText("+" +trsData.getProfit());
            mHolder.getGoldNumTv.setTextColor(context.getResources().getColor(R.color.gold_details));
        }else if(trsData.getType()==4){
            mHolder.ptcTypeIv.setImageResource(R.drawable.clb_yq_mx);
            mHolder.getGoldNumTv.setText("+" +trsData.getProfit());
            mHolder.getGoldNumTv.setTextColor(context.getResources().getColor(R.color.gold_details));
        }else if (trsData.getType() == 5) {
            mHolder.ptcTypeIv.setImageResource(R.drawable.clb_jh_mx);
            mHolder.getGoldNumTv.setText("+" + trsData.getProfit());
            mHolder.getGoldNumTv.setTextColor(context.getResources().getColor(R.color.gold_details));
        }else if (trsData.getType() == 6) {
            mHolder.ptcTypeIv.setImageResource(R.drawable.clb_xf_mx);
            mHolder.getGoldNumTv.setText("+" + trsData.getProfit());
            mHolder.getGoldNumTv.setTextColor(context.getResources().getColor(R.color.gold_details));
        } else {
            mHolder.ptcTypeIv.setImageResource(R.drawable.clb_hb_mx);
            mHolder.getGoldNumTv.setText("+" +trsData.getProfit());
            mHolder.getGoldNumTv.setTextColor(context.getResources().getColor(R.color.gold_details));
        }
        // Both branches set the amount colour, so the amount's final colour depends only on
        // status. For example, type -1 with status 1 shows "-5" in the gold_details colour, while
        // status 0 greys the name, time and amount.
        if (trsData.getStatus() == 0) {//状态0表示未完成，1已完成
            mHolder.getGoldProjectTv.setTextColor(context.getResources().getColor(R.color.app_bg2));
            mHolder.getGoldTimeTv.setTextColor(context.getResources().getColor(R.color.app_bg2));
            mHolder.getGoldNumTv.setTextColor(context.getResources().getColor(R.color.app_bg2));
        } else {
            mHolder.getGoldProjectTv.setTextColor(context.getResources().getColor(R.color.app_txt_black));
            mHolder.getGoldTimeTv.setTextColor(context.getResources().getColor(R.color.feed_gray));
            mHolder.getGoldNumTv.setTextColor(context.getResources().getColor(R.color.gold_details));
        }
        return convertView;
    }

    /**
     * Holds the icon and the three text views of a row, cached once per inflated row.
     */
    static class ViewHolder {
        ImageView ptcTypeIv;
        TextView getGoldProjectTv;
        TextView getGoldTimeTv;
        TextView getGoldNumTv;
    }

}
