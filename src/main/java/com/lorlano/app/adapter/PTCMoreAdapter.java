/*
 * Lists wallet entries, each row showing an icon chosen by the entry's numeric no, its title and
 * its intro. The type fixed at construction affects only the row count: type 2 caps the list at
 * four rows, and any other type shows every entry. Row views are cached in a static ViewHolder on
 * the convertView's tag.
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
import com.lorlano.app.data.PTCWalletMoreData;

import java.util.List;

public class PTCMoreAdapter extends BaseAdapter {
    private Context context;
    private List<PTCWalletMoreData.DataBean> auctionList;
    /**
     * Read only by getCount; the value 2 caps the number of rows at four.
     */
    private int type;

    public PTCMoreAdapter(Context context, List<PTCWalletMoreData.DataBean> auctionList,int type) {
        this.context = context;
        this.auctionList = auctionList;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Examples: with type 2, a list of 6 gives 4 rows and a list of 3 gives 3. With type 0, a
        // list of 6 gives 6. A null list gives 0.
        return auctionList != null ? (type == 2 ? (auctionList.size()<=4?auctionList.size():4):auctionList.size()) : 0;
    }

    @Override
    public Object getItem(int position) {
        // The four-row cap is not applied here; any index inside the list returns its entry.
        return auctionList != null ? auctionList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        PTCWalletMoreData.DataBean dataBean =auctionList.get(position);




        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ptc_item_more, null);
            holder = new ViewHolder();
            holder.avatarIv = (ImageView) convertView.findViewById(R.id.head_icon);
            holder.contentTv = (TextView) convertView.findViewById(R.id.ptc_title_tv);
            holder.introTv = (TextView) convertView.findViewById(R.id.ptc_intro_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every path sets an image, so a reused row never keeps the previous icon. Codes 14 and 26
        // share the same drawable. Unlisted codes such as 4 or 21 fall through to the default
        // icon.
        if (dataBean.getNo() == 0) {
            holder.avatarIv.setImageResource(R.drawable.ptc_trs_register);
        } else if(dataBean.getNo() == 1){
            holder.avatarIv.setImageResource(R.drawable.ptc_yaoqing_1);
        } else if (dataBean.getNo() == 2) {
            holder.avatarIv.setImageResource(R.drawable.ptc_buy_1);
        } else if (dataBean.getNo() == 3) {
            holder.avatarIv.setImageResource(R.drawable.ptc_mumber);
        } else if (dataBean.getNo() == 14) {
            holder.avatarIv.setImageResource(R.drawable.ptc_trs_anthelmintic);
        } else if (dataBean.getNo() == 15) {
            holder.avatarIv.setImageResource(R.drawable.ptc_trs_vaccine);
        } else if (dataBean.getNo() == 16) {
            holder.avatarIv.setImageResource(R.drawable.ptc_trs_tj);
        }else if (dataBean.getNo() == 20) {
            holder.avatarIv.setImageResource(R.drawable.ptc_trs_sterilization);
        }else if (dataBean.getNo() == 24) {
            holder.avatarIv.setImageResource(R.drawable.ptc_trs_shower);
        }else if (dataBean.getNo() == 25) {
            holder.avatarIv.setImageResource(R.drawable.ptc_trs_mr);
        }else if (dataBean.getNo() == 26) {
            holder.avatarIv.setImageResource(R.drawable.ptc_trs_anthelmintic);
        }else if (dataBean.getNo() == 80) {
            holder.avatarIv.setImageResource(R.drawable.ptc_trs_sign);
        } else{
            holder.avatarIv.setImageResource(R.drawable.ptc_trs_defult);
        }
        // Title and intro are set directly from the bean without prefixing.
        holder.contentTv.setText(dataBean.getTitle());
        holder.introTv.setText(dataBean.getIntro());
        return convertView;
    }

    /**
     * Static holder cached per row; all three fields are set on every bind.
     */
    static class ViewHolder {
        ImageView avatarIv;
        TextView contentTv;
        TextView introTv;
    }


}
