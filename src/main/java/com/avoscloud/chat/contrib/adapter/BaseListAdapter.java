/*
 * Base for list adapters whose count, item and id all come straight from datas, so subclasses only
 * build rows. getCount treats a null list as empty, and positions passed to getItem must stay
 * below getCount.
 */
package com.avoscloud.chat.contrib.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T that the owner keeps: setDatas shares the caller's list, so the
 * owner changes it and calls notifyDataSetChanged. Subclasses supply getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context ctx;
    /**
     * Starts as an empty list, so getCount is 0 before setDatas is first called.
     */
    protected List<T> datas = new ArrayList<T>();

    public BaseListAdapter(Context ctx) {
        this.ctx = ctx;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
        // Refreshes at once, so the list view drops rows from the previous list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items are inserted or removed.
        return position;
    }
}
