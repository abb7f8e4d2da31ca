/*
 * Supplies rows for a list of records, where each row shows a round avatar, a name, a creation
 * time and a price followed by "ptc". Type 0 caps the row count and any other type shows the whole
 * list. Rows are recycled through a ViewHolder kept in the view's tag. The first row's text gets a
 * different color from the rest.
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
import com.lorlano.app.data.PTCRecortListData;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PTCRecortAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, not copied, so the caller's later changes to the list show up once the
     * adapter is told to refresh.
     */
    private List<PTCRecortListData.DataBean> auctionList;
    private int type;

    public PTCRecortAdapter(Context c, List<PTCRecortListData.DataBean> list, int type) {
        this.context = c;
        this.auctionList = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        int count = 0;
        if(auctionList!=null){
            // type 0 shows at most the first three records
            if(type==0){
                // With five records num stays 3, and with two records it drops to 2, so getView is
                // never asked for an index past the list's end.
                int num=3;
                int size=auctionList.size();
                if(size<=3){
                    num=size;
                }
                count=num;
            }else{
                // Any type other than 0, such as 1, shows every record.
                count=auctionList.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return auctionList != null ? auctionList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when records are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        PTCRecortListData.DataBean dataBean = auctionList.get(position);

        ViewHolder holder;
        // Child views are looked up only when a row is first inflated, and recycled rows take them
        // from the holder saved in the tag.
        if (convertView == null) {
            // With a null parent the item layout's own root layout_* attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.ptc_auction_recort_item, null);
            holder = new ViewHolder();
            holder.avatarIv = (ImageView) convertView.findViewById(R.id.avatar1);
            holder.contentTv = (TextView) convertView.findViewById(R.id.user_name);
            holder.timerTv = (TextView) convertView.findViewById(R.id.timer_recort_tv);
            holder.ptcNumTv = (TextView) convertView.findViewById(R.id.person_right_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String tempHead=dataBean.getAvatar();
        // The avatar drawable covers both the loading and the failure state.
        ImageOptions imageOptions =new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.avatar)//加载中显示的资源
                .setFailureDrawableId(R.drawable.avatar)
                .setCircular(true)//设置加载成圆形图片
                .setUseMemCache(false)//设置使用内存, 默认为true
                .build();
        x.image().bind(holder.avatarIv,tempHead,imageOptions);

        // Both branches set all three colors, because a recycled row that once showed position 0
        // would otherwise keep the first-row color.
        if(position==0){
            holder.contentTv.setTextColor(context.getResources().getColor(R.color.pet_cy));
            holder.timerTv.setTextColor(context.getResources().getColor(R.color.pet_cy));
            holder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.pet_cy));
        }else{
            holder.contentTv.setTextColor(context.getResources().getColor(R.color.pet_co));
            holder.timerTv.setTextColor(context.getResources().getColor(R.color.pet_co));
            holder.ptcNumTv.setTextColor(context.getResources().getColor(R.color.pet_co));
        }

        // The empty-string concatenation makes a null name or time show as the text "null".
        holder.contentTv.setText(""+dataBean.getName());
        holder.timerTv.setText(""+dataBean.getCreated());
        // A price whose string form is 12 shows as "12ptc".
        holder.ptcNumTv.setText(dataBean.getPrice()+"ptc");
        return convertView;
    }

    /**
     * Caches a row's child views so they are looked up once per inflated row.
     */
    static class ViewHolder {
        ImageView avatarIv;
        TextView contentTv;
        TextView timerTv;
        TextView ptcNumTv;
    }
}
