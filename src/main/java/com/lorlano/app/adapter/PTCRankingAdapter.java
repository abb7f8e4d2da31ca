/*
 * Shows a PTC ranking list in a ListView. Each row has a rank marker, a circular avatar loaded
 * through xUtils, the nickname and the PTC amount. The type fixed in the constructor picks the
 * rank field: 0 uses the overall index and 1 the weekly index. Ranks 1 to 3 appear as medal images
 * and higher ranks as text. The inflater and image options are built once in the constructor and
 * shared by every getView call. A static helper also formats doubles with two decimals.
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
import com.lorlano.app.data.PTCRankingData;
import com.lorlano.app.widgetnew.RoundViewImage;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PTCRankingAdapter extends BaseAdapter {
    private Context context;
    private List<PTCRankingData.DataBean> listData;
    private LayoutInflater inflater;
    /**
     * Built once and reused for every avatar: circular crop, with the ranking icon shown while
     * loading and on failure.
     */
    private ImageOptions imageOptionsTemp;
    /**
     * 0 selects the overall index and 1 the weekly index. Any other value skips the rank block, so
     * reused rows keep their earlier rank views.
     */
    private int type;

    public PTCRankingAdapter(Context ctx, List<PTCRankingData.DataBean> list, int type) {
        this.context = ctx;
        this.listData = list;
        this.type = type;
        // Created once here, so getView does not look up the inflater for every row.
        inflater = LayoutInflater.from(context);

        imageOptionsTemp = new ImageOptions.Builder()
                //设置显示圆形图片
                .setCircular(true)
                .setLoadingDrawableId(R.drawable.ptc_ranking_icon)
                .setFailureDrawableId(R.drawable.ptc_ranking_icon)
                .build();
    }

    @Override
    public int getCount() {
        return listData != null ? listData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listData != null ? listData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PTCRankingData.DataBean trsData = listData.get(position);
        final ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            // A null root with attachToRoot false skips the layout root's params, so the ListView
            // assigns defaults.
            convertView = inflater.inflate(R.layout.item_ptc_ranking, null, false);
            mHolder.rankingIv = (ImageView) convertView.findViewById(R.id.ptc_ranking_iv);
            mHolder.ptcRankingTv = (TextView) convertView.findViewById(R.id.ptc_ranking_tv);
            mHolder.ptcIconIv = (RoundViewImage) convertView.findViewById(R.id.ptc_icon_iv);
            mHolder.ptcNemeTv = (TextView) convertView.findViewById(R.id.ptc_name_tv);
            mHolder.ptcNumTv = (TextView) convertView.findViewById(R.id.ptc_num);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        if (type==0){
            // Both visibilities are set in each branch because a reused row may have shown either
            // view. Example: index 2 shows ptc_ranking_two with the text hidden, and index 7 hides
            // the image and shows " 7".
            if (trsData.getIndex() == 1) {
                mHolder.rankingIv.setVisibility(View.VISIBLE);
                mHolder.ptcRankingTv.setVisibility(View.GONE);
                mHolder.rankingIv.setImageResource(R.drawable.ptc_ranking_one);
            } else if (trsData.getIndex() == 2) {
                mHolder.rankingIv.setVisibility(View.VISIBLE);
                mHolder.ptcRankingTv.setVisibility(View.GONE);
                mHolder.rankingIv.setImageResource(R.drawable.ptc_ranking_two);
            } else if (trsData.getIndex() == 3) {
                mHolder.rankingIv.setVisibility(View.VISIBLE);
                mHolder.ptcRankingTv.setVisibility(View.GONE);
                mHolder.rankingIv.setImageResource(R.drawable.ptc_ranking_three);
            } else {
                mHolder.rankingIv.setVisibility(View.GONE);
                mHolder.ptcRankingTv.setVisibility(View.VISIBLE);
                // The overall rank text gets a leading space, which the weekly text below does
                // not.
                mHolder.ptcRankingTv.setText(" " + trsData.getIndex());
            }
        }else if (type==1){
            // Same medal mapping as above, driven by the weekly index instead of the overall one.
            if (trsData.getWeekindex() == 1) {
                mHolder.rankingIv.setVisibility(View.VISIBLE);
                mHolder.ptcRankingTv.setVisibility(View.GONE);
                mHolder.rankingIv.setImageResource(R.drawable.ptc_ranking_one);
            } else if (trsData.getWeekindex() == 2) {
                mHolder.rankingIv.setVisibility(View.VISIBLE);
                mHolder.ptcRankingTv.setVisibility(View.GONE);
                mHolder.rankingIv.setImageResource(R.drawable.ptc_ranking_two);
            } else if (trsData.getWeekindex() == 3) {
                mHolder.rankingIv.setVisibility(View.VISIBLE);
                mHolder.ptcRankingTv.setVisibility(View.GONE);
                mHolder.rankingIv.setImageResource(R.drawable.ptc_ranking_three);
            } else {
                // Hides the medal and shows the weekly rank as plain digits, for example "12".
                mHolder.rankingIv.setVisibility(View.GONE);
                mHolder.ptcRankingTv.setVisibility(View.VISIBLE);
                mHolder.ptcRankingTv.setText(""+trsData.getWeekindex());
            }
        }

        // A null avatar shows the default icon instead of the previous user's avatar.
        if (trsData.getAvatar() != null) {
            // Loads the avatar through xUtils with the shared circular options, so a failed load
            // falls back to the ranking icon.
            x.image().bind(mHolder.ptcIconIv, trsData.getAvatar(), imageOptionsTemp);
        } else {
            mHolder.ptcIconIv.setImageResource(R.drawable.ptc_ranking_icon);
        }



        // The nickname is set as it is from the bean.
        mHolder.ptcNemeTv.setText(trsData.getNickname());

        // The amount is appended to the fixed label by string concatenation, so a null amount
        // would read "null".
        mHolder.ptcNumTv.setText("PTC数量："+trsData.getAmount());

        return convertView;
    }

    /**
     * Static holder cached on each row's tag; every field is assigned when the row is first
     * inflated.
     */
    static class ViewHolder {

        ImageView rankingIv;
        RoundViewImage ptcIconIv;
        TextView ptcRankingTv;
        TextView ptcNemeTv;
        TextView ptcNumTv;
    }


    /**
     * 数值转字符串
     *
     * @param num
     * @return
     */
    public static String doubleToString(double num) {
        //使用0.00不足位补0，#.##仅保留有效位

        return new DecimalFormat("0.00").format(num);
    }
}
