/*
 * Adapts a list of assist entries to ListView rows with an image, a title, a draw time and an
 * action button. Rows recycle through a ViewHolder kept in the view tag. The image is loaded by
 * Glide from the entry's first image URL. Entries with status 0 open AssistDetailsActivity with
 * the entry's id; all others only show an "ended" toast.
 */
package com.lorlano.app.adapter.prize;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.R;
import com.lorlano.app.activity.assist.AssistDetailsActivity;
import com.lorlano.app.activity.assist.AssistListActivity;
import com.lorlano.app.data.assist.AssistListResult;
import com.lorlano.app.utils.T;

import java.util.List;

import org.xutils.image.ImageOptions;

public class AssistListAdapter extends BaseAdapter {
    private List<AssistListResult.DataBean> datasList;
    Activity activity;
    ImageOptions options;
    @Override
    public int getCount() {
        // Assumes a non-null list; the count follows the list's current size directly.
        return  datasList.size();
    }
    /**
     * Keeps the caller's list reference, so later changes to that list appear after the ListView
     * is refreshed.
     */
    public AssistListAdapter(Activity activity, List<AssistListResult.DataBean> datas) {
        this.datasList = datas;
        this.activity = activity;
        options = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.avatar)
                .setFailureDrawableId(R.drawable.avatar)
                .setCircular(true)
                .build();
    }
    @Override
    public Object getItem(int position) {
        return datasList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_assist_list, null);
            mHolder = new ViewHolder();
            mHolder.imageView = (ImageView) convertView.findViewById(R.id.icon_avare);
            mHolder.title = (TextView) convertView.findViewById(R.id.assist_name_tv);
            mHolder.member = (TextView) convertView.findViewById(R.id.assist_num_tv);
            mHolder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            mHolder.commitTv = (TextView) convertView.findViewById(R.id.commitTv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Only the first image URL is loaded; a null or empty list
        // leaves the recycled row's old image in place.
        if(datasList.get(position).getImgurls()!=null && !datasList.get(position).getImgurls().isEmpty()){
            Glide.with(activity).load(datasList.get(position).getImgurls().get(0)).into(mHolder.imageView);
        }
        mHolder.title.setText(datasList.get(position).getTitle());
        // The draw time is shown as the raw ended value after a fixed label.
        mHolder.timeTv.setText("开奖时间："+datasList.get(position).getEnded());
        // Status 0 means the entry is still open. The click handler reads the entry at the
        // position captured when the row was bound.
        if(datasList.get(position).getStatus()==0){
            mHolder.commitTv.setBackgroundResource(R.drawable.group_btn_bg);
            mHolder.commitTv.setText("我要免费拿");
            mHolder.commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast requires the adapter's Activity to be an AssistListActivity,
                    // otherwise the tap throws a ClassCastException.
                    AssistDetailsActivity.gotoActivity((AssistListActivity)activity,datasList.get(position).getId());
                }
            });
        } else {
            // Any non-zero status shows the ended button. Its handler replaces the open one, so a
            // recycled row does not keep the navigation.
            mHolder.commitTv.setBackgroundResource(R.drawable.group_btn_bg_1);
            mHolder.commitTv.setText("已经结束");
            mHolder.commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    T.showShort(activity, "已经结束");
                }
            });
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView title,member,commitTv,timeTv;
    }
}
