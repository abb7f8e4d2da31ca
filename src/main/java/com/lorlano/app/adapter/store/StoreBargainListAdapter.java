/*
 * Binds bargain entries to rows of the group-item layout: a title, a secondary line chosen by the
 * list type, a price beside a struck-through original price, and two action buttons. The type
 * given to the constructor is fixed for the adapter and sets the secondary line and the
 * lower-button label for every row. Each entry's switchType picks which pair of actions the two
 * buttons run. Clicks are not handled here; they go to the three listeners from the constructor
 * with the row position and, for the lower button, the entry id and an action code.
 */
package com.lorlano.app.adapter.store;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.StoreBargainListResult;

import java.io.Serializable;
import java.util.List;

import org.xutils.x;

public class StoreBargainListAdapter extends BaseAdapter {

    private Context context;
    private List<StoreBargainListResult.DataBean> resultList;
    /**
     * List type from the constructor: 2 shows a start time, 1 hides the secondary line, and any
     * other value shows a helper count.
     */
    private int typeClass;
    /**
     * Each of these three callbacks is invoked directly from a click, so all must be non-null.
     */
    ItemLowerClickListener lowerClickListener;
    ItemShareClickListener shareClickListener;
    ItemEditClickListener editClickListener;

    public StoreBargainListAdapter(Context context, List<StoreBargainListResult.DataBean> resultList, int type, ItemLowerClickListener lowerClickListener, ItemShareClickListener shareClickListener, ItemEditClickListener editClickListener) {
        this.context = context;
        this.resultList = resultList;
        typeClass = type;
        this.lowerClickListener = lowerClickListener;
        this.shareClickListener = shareClickListener;
        this.editClickListener = editClickListener;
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
        // Reads the list without a null check; this depends on getCount returning zero for a null
        // list, so getView is never reached then.
        final StoreBargainListResult.DataBean resultData = resultList.get(position);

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
        if (typeClass == 2) {
            // With type 2, a missing start time hides the line with INVISIBLE, which keeps its
            // space so the row height stays the same.
            if (null != resultData.getStarttime()) {
                holder.member.setVisibility(View.VISIBLE);
                holder.member.setText("开始时间：" + resultData.getStarttime());
                holder.member.setTextColor(context.getResources().getColor(R.color.pet_co));
            } else {
                holder.member.setVisibility(View.INVISIBLE);
            }
        } else if (typeClass == 1) {
            holder.member.setVisibility(View.INVISIBLE);
        } else {
            // Other types only set the text; since the type is fixed per adapter, the line keeps
            // the visibility set in the layout.
            holder.member.setText(resultData.getNumber() + "人助力");
        }

        holder.price.setText("￥" + resultData.getPrice());
        // An originalprice of 0 counts as unset and the originprice field is shown instead, e.g.
        // originalprice 0 and originprice 99 gives ￥99.
        if (resultData.getOriginalprice() == 0) {
            holder.originalprice.setText("￥" + resultData.getOriginprice());
        } else {
            holder.originalprice.setText("￥" + resultData.getOriginalprice());
        }
        // setFlags replaces all paint flags with the strike-through flag alone, and it is applied
        // on every bind.
        holder.originalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // switchType 1 gives share and take-down (下架) buttons; take-down sends action code 0.
        if (resultData.getSwitchType() == 1) {
            holder.commitTv.setText("一键分享");
            holder.commitTv.setBackgroundResource(R.drawable.store_group_share);
            holder.lowerTv.setText("下架");
            holder.lowerTv.setBackgroundResource(R.drawable.group_btn_bg_1);
            // Listeners are replaced on every bind, so a recycled row calls back with its current
            // position and entry.
            holder.commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareClickListener.share(position);
                }
            });
            holder.lowerTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lowerClickListener.lower(resultData.getId(), 0, position);
                }
            });
        } else {
            // Any other switchType gives an edit button, and the lower button reads 上架 for type 1
            // or 删除 otherwise; both send action code -1.
            holder.commitTv.setText("编辑");
            holder.commitTv.setBackgroundResource(R.drawable.group_btn_bg);
            if (typeClass == 1) {
                holder.lowerTv.setText("上架");
                holder.lowerTv.setBackgroundResource(R.drawable.store_group_share);
            } else {
                holder.lowerTv.setText("删除");
                holder.lowerTv.setBackgroundResource(R.drawable.group_btn_bg_1);
            }
            holder.commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editClickListener.edit(position);
                }
            });
            holder.lowerTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lowerClickListener.lower(resultData.getId(), -1, position);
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
     * Receives the entry id, an action code (0 from take-down, -1 from the other lower button) and
     * the row position.
     */
    public interface ItemLowerClickListener {
        void lower(int id, int delete, int order);
    }

    public interface ItemShareClickListener {
        void share(int order);
    }

    public interface ItemEditClickListener {
        void edit(int order);
    }

}
