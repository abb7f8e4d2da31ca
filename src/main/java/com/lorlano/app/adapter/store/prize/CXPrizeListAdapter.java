/*
 * Lists prize draws, each row showing the first image, the title, a sentence with the required
 * participant count and the draw date, and two action buttons. What the buttons say and do depends
 * on switchType. For 0, the main button shares and the secondary one reports an action whose type
 * comes from comparing the end date. Otherwise, the main button opens CXStoreAddPrizeActivity for
 * editing and the secondary button is hidden. Share and delete taps go to the two listener
 * interfaces with the row position.
 */
package com.lorlano.app.adapter.store.prize;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.activity.store.prize.CXStoreAddPrizeActivity;
import com.lorlano.app.data.prize.CXPrizeListResult;
import com.lorlano.app.utils.GetTimeFormat;

import java.io.Serializable;
import java.util.List;

public class CXPrizeListAdapter extends BaseAdapter{

    private List<CXPrizeListResult.DataBean> resultList;
    private Context context;
    ItemDeleteClickListener deleteClickListener;
    ItemShareClickListener shareClickListener;

    public CXPrizeListAdapter(Context context, List<CXPrizeListResult.DataBean> resultList, ItemDeleteClickListener deleteClickListener, ItemShareClickListener shareClickListener) {
        this.context = context;
        this.resultList = resultList;
        this.deleteClickListener = deleteClickListener;
        this.shareClickListener = shareClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return resultList != null ? resultList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return resultList != null ? (Serializable) resultList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        final CXPrizeListResult.DataBean resultData = resultList.get(position);
        if (convertView == null) {
            convertView = LinearLayout.inflate(context,R.layout.act_prize_list_item,null);
            holder = new ViewHolder();
            holder.imageView =  convertView.findViewById(R.id.icon_avare);
            holder.startTv = convertView.findViewById(R.id.start_tv);
            holder.title =  convertView.findViewById(R.id.group_name_tv);
            holder.member =  convertView.findViewById(R.id.group_num_tv);
            holder.price =  convertView.findViewById(R.id.priceTv);
            holder.originalprice =  convertView.findViewById(R.id.originalpriceTv);
            holder.commitTv =  convertView.findViewById(R.id.commitTv);
            holder.lowerTv =  convertView.findViewById(R.id.lower_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty imgurls list shows the fallback image.
        if (resultData.getImgurls()!=null && !resultData.getImgurls().isEmpty()){
            Glide.with(context).load(resultData.getImgurls().get(0)).fallback(R.drawable.moic_f).into(holder.imageView);
        }else {
            holder.imageView.setImageResource(R.drawable.moic_f);
        }

        holder.title.setText(resultData.getTitle());
        holder.price.setText("参加人数至少达到"+resultData.getNumber()+"人时 "+ GetTimeFormat.strToDateDay(resultData.getEnded())+"开奖");

        // Each branch sets the text, background and visibility and both click listeners, so a
        // recycled row carries nothing over from the row it showed before.
        if (resultData.getSwitchType()==0){
            holder.commitTv.setText("一键分享");
            holder.commitTv.setBackgroundResource(R.drawable.store_group_share);

            holder.lowerTv.setVisibility(View.VISIBLE);
            // The ended value is compared with the string from GetTimeFormat.getRandTimeStr1; only
            // the sign of the result is used.
            int time = GetTimeFormat.isSameDayWith3(resultData.getEnded(),GetTimeFormat.getRandTimeStr1());
            int type;
            // A negative result gives type 0 with the 查看人员 label and the start marker shown; zero
            // or positive gives type 1 with the 下架 label and the marker hidden.
            if (time < 0) {
                type = 0;//显示人员名单
                holder.lowerTv.setText("查看人员");
                holder.startTv.setVisibility(View.VISIBLE);
            }else {
                type = 1; //显示下架
                holder.lowerTv.setText("下架");
                holder.startTv.setVisibility(View.GONE);
            }

            holder.commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareClickListener.share(position);
                }
            });

            // Copied to a final local because the anonymous listener can only capture effectively
            // final values; the receiver uses it to tell the two actions apart.
            final int lowerType = type;
            holder.lowerTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteClickListener.delete(position, lowerType);
                }
            });
        }else {
            holder.commitTv.setText("编辑");
            holder.commitTv.setBackgroundResource(R.drawable.group_btn_bg);
            holder.lowerTv.setText("查看人员");
            holder.startTv.setVisibility(View.GONE);
            holder.lowerTv.setVisibility(View.GONE);

            holder.commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Casts the constructor's context, so this adapter must be built with an
                    // Activity for the edit tap to work; the draw id comes from the bean at the
                    // captured position.
                    CXStoreAddPrizeActivity.gotoActivity((Activity) context, resultList.get(position).getId());
                }
            });

            holder.lowerTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareClickListener.share(position);
                }
            });
        }


        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView member;
        TextView price;
        TextView originalprice;
        TextView commitTv;
        TextView lowerTv;
        TextView startTv;
    }

    /**
     * lowerType is the 0 or 1 chosen in getView for that row.
     */
    public interface ItemDeleteClickListener {
        void delete(int position, int lowerType);
    }

    public interface ItemShareClickListener {
        void share(int position);
    }
}
