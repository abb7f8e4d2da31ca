/*
 * Lists the winners of a prize draw, showing each one's prize level, avatar, name, mobile number
 * and shipping address, with a button to mark the prize as handled. A tap on that button reports
 * the position through ItemDownrClickListener only when the winner has an address, and then
 * switches the button to its completed look at once. Rows whose state is 3 show the completed look
 * from the start and only show a toast on tap. The button's default background and text are taken
 * from the inflated layout and kept in the holder, so pending rows can be restored after a view
 * was used for a completed one.
 */
package com.lorlano.app.adapter.store.prize;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.prize.CXPrizePeopleListResult;
import com.lorlano.app.utils.T;
import com.lorlano.app.widgetnew.RoundViewImage;

import java.io.Serializable;
import java.util.List;

import org.xutils.x;

public class CXPrizePeopleListAdapter extends BaseAdapter{

    private List<CXPrizePeopleListResult.DataBean> resultList;
    private Context context;
    ItemDownrClickListener downClickListener;

    public CXPrizePeopleListAdapter(Context context, List<CXPrizePeopleListResult.DataBean> resultList,ItemDownrClickListener downClickListener) {
        this.context = context;
        this.resultList = resultList;
        this.downClickListener = downClickListener;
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
        final CXPrizePeopleListResult.DataBean resultData = resultList.get(position);
        if (convertView == null) {
            convertView = LinearLayout.inflate(context,R.layout.act_prize_people_list_item,null);
            holder = new ViewHolder();
            holder.mPrizeStartTv = (TextView)convertView.findViewById(R.id.prize_start_tv);
            holder.mAvatar = (RoundViewImage) convertView.findViewById(R.id.avatar);
            holder.mPeopleNameTv = (TextView)convertView.findViewById(R.id.people_name_tv);
            holder.mPeopleMobileTv = (TextView)convertView.findViewById(R.id.people_mobile_tv);
            holder.mPeopleAddressTv = (TextView)convertView.findViewById(R.id.people_address_tv);
            holder.commitRl = (RelativeLayout) convertView.findViewById(R.id.commit_rl);
            holder.commitTv = (TextView)convertView.findViewById(R.id.commit_tv);
            // Read once, right after inflation, while the button still has the layout's own
            // background and text; pending rows reuse these values.
            holder.commitBg = holder.commitTv.getBackground();
            holder.commitText = holder.commitTv.getText();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Levels 0 to 3 map to the first through fourth prize label; each branch also fills the
        // address, using a notice when the address is null. Other levels set neither text.
        if (resultData.getLevel()==0){
            holder.mPrizeStartTv.setText("奖品：一等奖");
            if (resultData.getAddress()!=null){
                holder.mPeopleAddressTv.setText(resultData.getAddress());
            }else {
                holder.mPeopleAddressTv.setText("该用户还未添加地址信息");
            }
        }else if (resultData.getLevel()==1){
            holder.mPrizeStartTv.setText("奖品：二等奖");
            if (resultData.getAddress()!=null){
                holder.mPeopleAddressTv.setText(resultData.getAddress());
            }else {
                holder.mPeopleAddressTv.setText("该用户还未添加地址信息");
            }
        }else if (resultData.getLevel()==2){
            holder.mPrizeStartTv.setText("奖品：三等奖");
            if (resultData.getAddress()!=null){
                holder.mPeopleAddressTv.setText(resultData.getAddress());
            }else {
                holder.mPeopleAddressTv.setText("该用户还未添加地址信息");
            }
        }else if (resultData.getLevel()==3){
            holder.mPrizeStartTv.setText("奖品：四等奖");
            if (resultData.getAddress()!=null){
                holder.mPeopleAddressTv.setText(resultData.getAddress());
            }else {
                holder.mPeopleAddressTv.setText("该用户还未添加地址信息");
            }
        }

        if (resultData.getState()==3){
            // The completed branch and the pending branch both set the background and text,
            // so a recycled view never keeps whatever the previous row had.
            holder.commitTv.setBackgroundResource(R.drawable.group_btn_bg_1);
            holder.commitTv.setText("已完成");
            holder.commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    T.showShort(context,"已完成");
                }
            });
        }else {
            // Final copy of the holder so the click listener can update the button after the tap.
            final ViewHolder holder1 = holder;
            holder.commitTv.setBackgroundDrawable(holder.commitBg);
            holder.commitTv.setText(holder.commitText);
            holder.commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without an address the tap only shows a toast, and the listener is not
                    // called.
                    if (resultData.getAddress()!=null){
                        downClickListener.down(position);
                        // The button shows completed right after the callback; the bean's state is
                        // not changed here, so a later rebind follows getState again.
                        holder1.commitTv.setBackgroundResource(R.drawable.group_btn_bg_1);
                        holder1.commitTv.setText("已完成");
                    }else {
                        T.showShort(context,"地址还未填写");
                    }
                }
            });
        }

        // Avatar loading is handed to the xUtils image manager with the avatar URL.
        x.image().bind(holder.mAvatar, resultData.getAvatar());
        // Visibility is set in both branches because the view may have hidden the number for a
        // previous row.
        if (resultData.getMobile()!=null){
            holder.mPeopleMobileTv.setVisibility(View.VISIBLE);
            holder.mPeopleMobileTv.setText("电话："+resultData.getMobile());
        }else {
            holder.mPeopleMobileTv.setVisibility(View.GONE);
        }
        holder.mPeopleNameTv.setText(resultData.getName());
        return convertView;
    }

    static class ViewHolder {
        RoundViewImage mAvatar;
        TextView mPeopleNameTv;
        TextView mPeopleMobileTv;
        TextView mPeopleAddressTv;
        RelativeLayout commitRl;
        TextView mPrizeStartTv;
        TextView commitTv;
        Drawable commitBg;
        CharSequence commitText;
    }

    /**
     * position is the tapped row's index in the list the adapter was built with.
     */
    public interface ItemDownrClickListener {
        void down(int position);
    }
}
