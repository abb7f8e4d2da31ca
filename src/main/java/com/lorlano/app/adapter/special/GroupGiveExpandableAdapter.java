/*
 * Shows give-away content as an expandable list. Group rows carry a section title, and child rows
 * carry an item title plus a number-and-price line. It uses the same two row layouts as the
 * detail-section adapter and reads everything from the caller's list each time the list asks,
 * keeping no state of its own.
 */
package com.lorlano.app.adapter.special;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.GroupInfoResult;

import java.util.List;

public class GroupGiveExpandableAdapter extends BaseExpandableListAdapter {

    private List<GroupInfoResult.DataBean.GiveContentBean.ChildrenGiveBean> mItems;
    private LayoutInflater inflater;
    private Context mContext;

    public GroupGiveExpandableAdapter(Context context, List<GroupInfoResult.DataBean.GiveContentBean.ChildrenGiveBean> mItems) {
        this.mContext = context;
        this.mItems = mItems;
        inflater = LayoutInflater.from(context);

    }


    public int getGroupCount() {
        return mItems.size();
    }


    /**
     * No folding here: the children shown equal the size of the section's children list, and an
     * empty list expands to nothing.
     */
    public int getChildrenCount(int groupPosition) {
        int size = mItems.get(groupPosition).getChildren().size();
        return size;
    }

    public Object getGroup(int groupPosition) {
        return mItems.get(groupPosition).getTitle();
    }

    public Object getChild(int groupPosition, int childPosition) {
        return mItems.get(groupPosition).getChildren().get(childPosition).getTitle();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    //组
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflated with no parent and without using convertView, so every call builds a new header
        // view.
        View v = inflater.inflate(R.layout.item_group, null);
        TextView nameTv = (TextView) v.findViewById(R.id.group_title_tv);
        nameTv.setText(mItems.get(groupPosition).getTitle());
        return v;
    }

    //子
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = View.inflate(parent.getContext(), R.layout.item_group_give_view, null);
        TextView titmeTv = (TextView) v.findViewById(R.id.product_title_tv);
        TextView countTv = (TextView) v.findViewById(R.id.product_count_tv);
        titmeTv.setText(mItems.get(groupPosition).getChildren().get(childPosition).getTitle());
        // Example: number 1 and price 99 give "1份|99元". The values are concatenated as returned,
        // with no rounding or currency formatting.
        countTv.setText(mItems.get(groupPosition).getChildren().get(childPosition).getNumber() + "份|" + mItems.get(groupPosition).getChildren().get(childPosition).getPrice() + "元");
        return v;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
