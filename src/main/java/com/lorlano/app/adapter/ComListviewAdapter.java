/*
 * Shows one row per goods entry, each with a fixed heading and a flow layout of selectable spec
 * labels, one per model in that entry's data. getView builds the labels and wires every label to a
 * shared click listener. A tap highlights only the tapped label and posts a message to the Handler
 * passed to the constructor. The message carries code 0x123 and Bundle strings "count" (the
 * label's index) and "type_name" (its text), so the Handler's owner must read those keys.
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
import com.lorlano.app.data.GoodsDetailsData;
import com.lorlano.app.widgetnew.BaseFlowLayout;

import java.util.List;

public class ComListviewAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsDetailsData> lables;
    private BaseFlowLayout mFlowLayout;
    private Handler mHandler = null;
    private Bundle bundle;
    /**
     * Value placed in Message.what for every selection message, so the receiving Handler can tell
     * it apart from other messages.
     */
    private int SELCT_SUCCESS = 0x123;

    public ComListviewAdapter(List<GoodsDetailsData> lables1, Context context1, Handler mHandler) {
        this.lables = lables1;
        this.context = context1;
        this.mHandler = mHandler;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing in size().
        if (lables != null) {
            return lables.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int i) {
        if (lables.get(i) != null) {
            return lables.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // convertView is ignored and a fresh row is inflated on every call, so tags and listeners
        // are always bound to views built here.
        view = LayoutInflater.from(context).inflate(R.layout.emp_dialog_item, null);
        if (null != view) {
            TextView mType_txt = (TextView) view.findViewById(R.id.type_txt);
            String type = "选择规格 ";
            mType_txt.setText(type);
            mFlowLayout = (BaseFlowLayout) view.findViewById(R.id.news_top_title_base_flowlayout);
            // Labels are added only while the flow layout is empty, which keeps one TextView per
            // model in the row.
            if (mFlowLayout.getChildCount() == 0) {
                TextView[] textViews = new TextView[lables.get(i).getData().getModels().size()];
                for (int k = 0; k < lables.get(i).getData().getModels().size(); k++) {
                    // Inflating with the flow layout as parent but attach=false gives each label
                    // that parent's layout params; addView below attaches it.
                    TextView tv = (TextView) LayoutInflater.from(context).inflate(
                            R.layout.news_top_title_search_, mFlowLayout, false);
                    textViews[k] = tv;
                    textViews[k].setBackgroundResource(R.drawable.news_top_title_search_bg);
                    textViews[k].setTextColor(Color.parseColor("#535353"));
                    textViews[k].setText(lables.get(i).getData().getModels().get(k).getTitle());
                    textViews[k].setTag(k);
                    mFlowLayout.addView(textViews[k]);
                }

                for (int m = 0; m < textViews.length; m++) {
                    // The index tag set above is replaced by the whole sibling array, because the
                    // listener needs every label of the group to restyle them.
                    textViews[m].setTag(textViews);
                    textViews[m].setOnClickListener(new LableClickListener());
                }
            }
        }
        return view;
    }

    class LableClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            TextView[] textViews = (TextView[]) view.getTag();
            TextView tv = (TextView) view;
            // Each label in the group is visited: the tapped one gets the selected style and sends
            // the message, every other one is reset to the normal style.
            for (int j = 0; j < textViews.length; j++) {
                if (tv.equals(textViews[j])) {
                    textViews[j].setBackgroundResource(R.drawable.news_top_title_search_label_bg);
                    textViews[j].setTextColor(Color.parseColor("#FFFFFF"));
                    Message message = new Message();
                    bundle = new Bundle();
                    // The index is sent as a string, e.g. tapping the third label sends "2".
                    bundle.putString("count", j+"" );
                    bundle.putString("type_name", tv.getText().toString() );
                    message.setData(bundle);
                    message.what = SELCT_SUCCESS;
                    mHandler.sendMessage(message);
                } else {
                    textViews[j].setBackgroundResource(R.drawable.news_top_title_search_bg);
                    textViews[j].setTextColor(Color.parseColor("#535353"));
                }
            }
        }
    }


}
