/*
 * Feeds a ranking ListView with assist records, one row per person with a rank marker, avatar,
 * name and helper count. The type given at construction decides whether the list is capped at six
 * rows (type 0) or shown in full. The top three positions show medal images and later ones show a
 * numeric rank. Avatars are loaded through xUtils with the circular options held in
 * imageOptionsTemp.
 */
package com.lorlano.app.adapter.prize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.assist.AssistRecordsResult;
import com.lorlano.app.widgetnew.RoundViewImage;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AssistRecordsAdapter extends BaseAdapter {
    private Context context;
    private List<AssistRecordsResult.DataBean> listData;
    /**
     * 0 selects the capped preview mode in getCount; any other value shows every record.
     */
    private int type=0;


    private LayoutInflater inflater;

    /**
     * Built once in the constructor and reused for every avatar binding, with the ranking icon as
     * both the loading and the failure image.
     */
    private ImageOptions imageOptionsTemp;

    public AssistRecordsAdapter(Context ctx, int type, List<AssistRecordsResult.DataBean> list) {
        context = ctx;
        this.type = type;
        listData = list;
        inflater = LayoutInflater.from(context);
        imageOptionsTemp = new ImageOptions.Builder()
                .setCircular(true)
                .setLoadingDrawableId(R.drawable.ptc_ranking_icon)
                .setFailureDrawableId(R.drawable.ptc_ranking_icon)
                .build();
    }


    @Override
    public int getCount() {
        if(type==0){
            // Type 0 shows at most six rows: 9 records give 6 rows, and 4 records give 4.
            return listData.size()>6?6:listData!=null?listData.size():0;
        } else {
            return listData!=null?listData.size():0;
        }
    }

    @Override
    public Object getItem(int position) {
        return listData!=null?listData.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {

        final AssistRecordsResult.DataBean trsData = listData.get(position);

        ViewHolder mHolder;

        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_prize_ranking, null, false);
            mHolder.rankingIv = (ImageView) convertView.findViewById(R.id.ptc_ranking_iv);
            mHolder.ptcRankingTv = (TextView) convertView.findViewById(R.id.ptc_ranking_tv);
            mHolder.ptcIconIv =  (RoundViewImage) convertView.findViewById(R.id.ptc_icon_iv);
            mHolder.ptcNemeTv = (TextView) convertView.findViewById(R.id.ptc_name_tv);
            mHolder.ptcNumTv = (TextView) convertView.findViewById(R.id.ptc_num);
            mHolder.recordsNumTv = (TextView) convertView.findViewById(R.id.records_num_tv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // The rank is taken from the row position, so the list must already be in ranking order.
        // Positions 0 to 2 use medal images and hide the text rank.
        if(position==0){
            mHolder.rankingIv.setVisibility(View.VISIBLE);
            mHolder.ptcRankingTv.setVisibility(View.GONE);
            mHolder.rankingIv.setImageResource(R.drawable.ptc_ranking_one);
        }else if(position==1){
            mHolder.rankingIv.setVisibility(View.VISIBLE);
            mHolder.ptcRankingTv.setVisibility(View.GONE);
            mHolder.rankingIv.setImageResource(R.drawable.ptc_ranking_two);
        }else if(position==2){
            mHolder.rankingIv.setVisibility(View.VISIBLE);
            mHolder.ptcRankingTv.setVisibility(View.GONE);
            mHolder.rankingIv.setImageResource(R.drawable.ptc_ranking_three);
        }else{
            // From the fourth row on, the image is hidden and the 1-based rank is shown as text
            // with a leading space, so position 3 shows " 4".
            mHolder.rankingIv.setVisibility(View.GONE);
            mHolder.ptcRankingTv.setVisibility(View.VISIBLE);
            mHolder.ptcRankingTv.setText(" " + (position+1));
        }
        // With no avatar, the default icon is shown instead of the previous row's image.
        if(trsData.getAvatar()!=null){
            x.image().bind(mHolder.ptcIconIv, trsData.getAvatar(), imageOptionsTemp);
        }else{
            mHolder.ptcIconIv.setImageResource(R.drawable.ptc_ranking_icon);
        }
            mHolder.ptcNemeTv.setText(trsData.getName());
        // The helper count is shown after a fixed label.
        mHolder.recordsNumTv.setText("助力人数："+trsData.getTotal());
        return convertView;
    }


    /**
     * Formats with exactly two decimals using the default locale's symbols: 3.14159 becomes "3.14"
     * and 2 becomes "2.00".
     */
    public static String doubleToString(double num) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(num);
    }

    static class ViewHolder {
        ImageView rankingIv;
        TextView ptcRankingTv, ptcNemeTv, ptcNumTv,recordsNumTv;
        RoundViewImage ptcIconIv;
    }
}
