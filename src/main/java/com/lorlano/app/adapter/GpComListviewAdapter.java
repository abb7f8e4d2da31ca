/*
 * Renders each group-buy entry as a "选择规格" row whose models appear as tappable labels in a
 * BaseFlowLayout. Tapping a label highlights it, resets the other labels in the same row, and
 * posts a message to the supplied Handler carrying the label's index and text. Selection state
 * lives only in the label views, so a freshly built row draws every label unselected.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.bean.GroupInfoResult;
import com.lorlano.app.widgetnew.BaseFlowLayout;

import java.util.List;

/**
 * 拼团adapter
 */
public class GpComListviewAdapter extends BaseAdapter {
    private List<GroupInfoResult.DataBean> lables;
    private Bundle bundle;
    /**
     * The receiving Handler must match this what code to recognise a label selection.
     */
    private int SELCT_SUCCESS = 0x123;
    private BaseFlowLayout mFlowLayout;
    private Handler mHandler;
    private Context context;

    public GpComListviewAdapter(List<GroupInfoResult.DataBean> dateModle, Context context, Handler mHandler) {
        this.lables = dateModle;
        this.context = context;
        this.mHandler = mHandler;
    }

    @Override
    public int getCount() {
        return lables != null ? lables.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Reads the list with no null or bounds guard, unlike getCount.
        return lables.get(position) != null ? lables.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * 设置内容
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call and convertView is not reused, so the labels are
        // built again whenever the fresh flow layout has no children.
        view = LayoutInflater.from(context).inflate(R.layout.emp_dialog_item, null);
        if (view != null) {
            TextView type_txt = (TextView) view.findViewById(R.id.type_txt);
            String type = "选择规格 ";
            type_txt.setText(type);
            //加载每个流式布局里面的标签
            mFlowLayout = (BaseFlowLayout) view.findViewById(R.id.news_top_title_base_flowlayout);
            if (mFlowLayout.getChildCount() == 0) {
                // Creates one label per model string, in list order. A label's index in this array
                // later serves as the reported selection index.
                TextView[] textViews = new TextView[lables.get(position).getModels().size()];
                for (int j = 0; j < textViews.length; j++) {
                    textViews[j] = (TextView) LayoutInflater.from(context).inflate(
                            R.layout.news_top_title_search_, mFlowLayout, false);
                    textViews[j].setBackgroundResource(R.drawable.news_top_title_search_bg);
                    textViews[j].setTextColor(Color.parseColor("#535353"));
                    textViews[j].setText(lables.get(position).getModels().get(j));
                    mFlowLayout.addView(textViews[j]);
                    //把相应的TextView存进去
                    textViews[j].setTag(textViews);
                    textViews[j].setOnClickListener(new LableClickListener());
                }
            }
        }
        return view;
    }

    //通过回调接口监听点击标签发生的事件
    class LableClickListener implements View.OnClickListener {

        public LableClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Walks the row's labels: the tapped one gets the selected background and white text,
            // and all the others revert to the plain style.
            TextView[] textViews = (TextView[]) v.getTag();
            TextView tv = (TextView) v;
            for (int i = 0; i < textViews.length; i++) {
                if (tv.equals(textViews[i])) {
                    textViews[i].setBackgroundResource(R.drawable.news_top_title_search_label_bg);
                    textViews[i].setTextColor(Color.parseColor("#FFFFFF"));

                    // The index and text are sent as strings, so tapping the third label sends
                    // count "2" and its text as type_name. A new Bundle replaces the field on each
                    // tap, and the message is delivered on the Handler's thread.
                    Message message = new Message();
                    bundle = new Bundle();
                    bundle.putString("count", "" + i);
                    bundle.putString("type_name", tv.getText().toString());
                    message.setData(bundle);
                    message.what = SELCT_SUCCESS;
                    mHandler.sendMessage(message);

                } else {//没选中的
                    textViews[i].setBackgroundResource(R.drawable.news_top_title_search_bg);
                    textViews[i].setTextColor(Color.parseColor("#535353"));
                }
            }
        }
    }


}
