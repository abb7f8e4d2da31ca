/*
 * Lists draw participants who did not win. Each row shows the avatar, name and mobile number from
 * the same bean type used for winners, and the address line always reads 未中奖 in place of an
 * address. Rows are display only, with no click handling set.
 */
package com.lorlano.app.adapter.store.prize;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.prize.CXPrizePeopleListResult;
import com.lorlano.app.widgetnew.RoundViewImage;

import java.io.Serializable;
import java.util.List;

import org.xutils.x;

public class CXPrizePeopleNoListAdapter extends BaseAdapter{

    private List<CXPrizePeopleListResult.DataBean> resultList;
    private Context context;

    public CXPrizePeopleNoListAdapter(Context context, List<CXPrizePeopleListResult.DataBean> resultList) {
        this.context = context;
        this.resultList = resultList;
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
            convertView = LinearLayout.inflate(context,R.layout.act_prize_people_no_list_item,null);
            holder = new ViewHolder();
            holder.mAvatar = (RoundViewImage) convertView.findViewById(R.id.avatar);
            holder.mPeopleNameTv = (TextView)convertView.findViewById(R.id.people_name_tv);
            holder.mPeopleMobileTv = (TextView)convertView.findViewById(R.id.people_mobile_tv);
            holder.mPeopleAddressTv = (TextView)convertView.findViewById(R.id.people_address_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Avatar loading is handed to the xUtils image manager with the avatar URL.
        x.image().bind(holder.mAvatar, resultData.getAvatar());
        // Both branches set visibility, so a recycled row that hid the number shows it again when
        // this bean has one.
        if (resultData.getMobile()!=null){
            holder.mPeopleMobileTv.setVisibility(View.VISIBLE);
            holder.mPeopleMobileTv.setText("电话："+resultData.getMobile());
        }else {
            holder.mPeopleMobileTv.setVisibility(View.GONE);
        }
        holder.mPeopleNameTv.setText(resultData.getName());
        // Always the fixed not-won text, whatever address the bean holds.
        holder.mPeopleAddressTv.setText("未中奖");
        return convertView;
    }

    static class ViewHolder {
        RoundViewImage mAvatar;
        TextView mPeopleNameTv;
        TextView mPeopleMobileTv;
        TextView mPeopleAddressTv;
    }
}
