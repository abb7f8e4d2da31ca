/*
 * Backs a ListView of exchangeable items, showing each one's image, title and price strings. A
 * commit button appears only on entries with nothing left to pay, and it opens the exchange
 * details screen. getView reuses the convertView handed back by the list and keeps the child views
 * in a ViewHolder stored as the view's tag, so findViewById runs once per inflated row. The type
 * given to the constructor is passed unchanged to GameExChangeDetailsActivity.gotoActivity.
 */
package com.lorlano.app.adapter.game;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.games.GameExChangeDetailsActivity;
import com.lorlano.app.data.game.GameExchangeResult;

import java.util.List;

import org.xutils.x;

public class ExChangeListAdapter extends BaseAdapter {

    /**
     * Passed as the launching activity to GameExChangeDetailsActivity.gotoActivity.
     */
    private Activity mContenx;

    private LayoutInflater inflater;
    private List<GameExchangeResult.DataBean> recordList;

    public ExChangeListAdapter(Activity context, List<GameExchangeResult.DataBean> recordList,int type ) {
        mContenx = context;
        this.inflater = LayoutInflater.from(context);
        this.recordList = recordList;
        this.type=type;
    }

    @Override
    public int getCount() {
        // Gives recordList.size() in every case, since a size is never negative; an empty list
        // gives 0 rows.
        return recordList.size() > 0 ? recordList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int type=0;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final GameExchangeResult.DataBean recordResult = recordList.get(position);
        // Only a fresh row is inflated and has its views looked up; a recycled row gets its holder
        // back from the tag set below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_exchang_list, null, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.icon_avare);
            holder.title= (TextView) convertView.findViewById(R.id.group_name_tv);
            holder.member=(TextView) convertView.findViewById(R.id.group_num_tv);
            holder.price=(TextView) convertView.findViewById(R.id.priceTv);
            holder.originalprice=(TextView) convertView.findViewById(R.id.originalpriceTv);
            holder.commitTv=(TextView) convertView.findViewById(R.id.commitTv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        // Bound on every call, so a recycled row's image is replaced with this entry's image.
        x.image().bind(holder.imageView, recordResult.getImgurl());

        holder.title.setText(recordResult.getTitle());
        holder.member.setText(recordResult.getPriceStr());
        holder.price.setText(recordResult.getOprice()+"");
        holder.originalprice.setText(recordResult.getSubpriceStr());

        // Only an entry whose subprice is exactly 0 shows the commit button; visibility is set in
        // both branches so a recycled row doesn't keep the button from an earlier entry.
        if(recordResult.getSubprice()==0){
            holder.commitTv.setVisibility(View.VISIBLE);

            // A new listener is attached on each bind so that it captures this row's recordResult
            // and the adapter's type.
            holder.commitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GameExChangeDetailsActivity.gotoActivity(mContenx,recordResult.getId(),type);

                }
            });

        }else {
            holder.commitTv.setVisibility(View.GONE);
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

    }

}
