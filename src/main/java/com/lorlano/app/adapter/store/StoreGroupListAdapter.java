/*
 * Binds group-buy entries to rows of the group-item layout, with image, title, member count, price
 * and a struck-through original price. Each entry's switchType picks the two buttons: 0 gives
 * share and take-down, and any other value gives edit and delete. Share and both lower actions go
 * to listeners from the constructor. Edit opens StoreAddGroupActivity directly with the entry,
 * which needs the context to be an Activity.
 */
package com.lorlano.app.adapter.store;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.store.StoreAddGroupActivity;
import com.lorlano.app.data.StoreAddGroupResult;

import java.io.Serializable;
import java.util.List;

import org.xutils.x;

public class StoreGroupListAdapter extends BaseAdapter {

    /**
     * Must be an Activity whenever an entry's switchType is not 0, because the edit click casts
     * it.
     */
    private Context context;
    private List<StoreAddGroupResult.DataBean> resultList;
    ItemLowerClickListener lowerClickListener;
    ItemShareClickListener shareClickListener;

    public StoreGroupListAdapter(Context context, List<StoreAddGroupResult.DataBean> resultList, ItemLowerClickListener lowerClickListener, ItemShareClickListener shareClickListener) {
        this.context = context;
        this.resultList = resultList;
        this.lowerClickListener = lowerClickListener;
        this.shareClickListener = shareClickListener;
    }

    @Override
    public int getCount() {
        return null != resultList ? resultList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null != resultList ? (Serializable) resultList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Read without a null check; getCount returns zero for a null list, so this is not reached
        // then.
        final StoreAddGroupResult.DataBean resultData = resultList.get(position);

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.item_store_group_main, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.icon_avare);
            holder.title = (TextView) convertView.findViewById(R.id.group_name_tv);
            holder.member = (TextView) convertView.findViewById(R.id.group_num_tv);
            holder.price = (TextView) convertView.findViewById(R.id.priceTv);
            holder.originalprice = (TextView) convertView.findViewById(R.id.originalpriceTv);
            holder.commitTv = (TextView) convertView.findViewById(R.id.commitTv);
            holder.lowerTv = (TextView) convertView.findViewById(R.id.lower_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        x.image().bind(holder.imageView, resultData.getImgindex());
        holder.title.setText(resultData.getTitle());
        // The number is shown as a group size, e.g. 3 gives 3人团.
        holder.member.setText(resultData.getNumber() + "人团");
        holder.price.setText("￥" + resultData.getPrice());
        holder.originalprice.setText("￥" + resultData.getOriginalprice());
        holder.originalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Here switchType 0, not 1, gives share and take-down; take-down sends code 0.
        if (resultData.getSwitchType() == 0) {
            holder.commitTv.setText("一键分享");
            holder.commitTv.setBackgroundResource(R.drawable.store_group_share);
            // Only the text changes here; neither branch sets the lower button's background, so it
            // keeps the layout's.
            holder.lowerTv.setText("下架");
            // Listeners are replaced on every bind, so a recycled row reports its current position
            // and entry.
            holder.commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareClickListener.share(position);
                }
            });
            holder.lowerTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lowerClickListener.lower(resultData.getGpid(), 0, position);
                }
            });
        } else {
            // The other state gives edit plus delete, and delete sends code 1.
            holder.commitTv.setText("编辑");
            holder.commitTv.setBackgroundResource(R.drawable.group_btn_bg);
            holder.lowerTv.setText("删除");
            holder.commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the entry itself rather than its position, so no listener is
                    // involved.
                    StoreAddGroupActivity.gotoActivity((Activity) context, resultData);
                }
            });
            holder.lowerTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lowerClickListener.lower(resultData.getGpid(), 1, position);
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
    }

    /**
     * gpId comes from getGpid, and delete is 0 for take-down and 1 for delete.
     */
    public interface ItemLowerClickListener {
        void lower(int gpId, int delete, int position);
    }

    public interface ItemShareClickListener {
        void share(int order);
    }

}
