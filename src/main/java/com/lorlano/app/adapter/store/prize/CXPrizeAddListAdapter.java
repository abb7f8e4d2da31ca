/*
 * Binds an editable list of prizes, one row per prize bean, showing its image, title, level label
 * and an editable quantity. Edits to the quantity field are written straight back into the bean
 * held in the shared list, so the caller reads the updated numbers from the same list it passed
 * in. Add and delete taps are only reported through the two callback interfaces with the row
 * position. The adapter never changes the list itself, so the owner must modify it and refresh the
 * view.
 */
package com.lorlano.app.adapter.store.prize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorlano.app.R;
import com.lorlano.app.data.prize.CXPrizeDetailsResult;
import com.lorlano.app.utils.ImageUtils;

import java.util.List;

public class CXPrizeAddListAdapter extends BaseAdapter {

    /**
     * Backed directly by the caller's list; getCount and getView read it on each call, so changes
     * made by the callbacks' owner show up after a refresh.
     */
    private List<CXPrizeDetailsResult.DataBean.PrizesBean> list;

    private Activity context;

    private ItemDeleteOnClick itemDeleteOnClick;
    private ItemAddOnClick itemAddOnClick;

    /**
     * Row labels by position; with four entries, getView needs every position to stay below four.
     */
    private String[] levels = {"一等奖", "二等奖", "三等奖", "四等奖"};

    public CXPrizeAddListAdapter(Activity context, List<CXPrizeDetailsResult.DataBean.PrizesBean> list, ItemDeleteOnClick itemDeleteOnClick, ItemAddOnClick itemAddOnClick) {
        this.context = context;
        this.list = list;
        this.itemDeleteOnClick = itemDeleteOnClick;
        this.itemAddOnClick = itemAddOnClick;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final CXPrizeDetailsResult.DataBean.PrizesBean prizesBean = list.get(position);
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prize_add_head, null);
            holder.delTv = (RelativeLayout) convertView.findViewById(R.id.procut_delete_icon_rll);
            holder.addTv = (RelativeLayout) convertView.findViewById(R.id.procut_add_icon_rll);
            holder.headIcon = (ImageView) convertView.findViewById(R.id.add_head_iv);
            holder.productTv = (TextView) convertView.findViewById(R.id.goods_product_name_tv);
            holder.numEdt = (EditText) convertView.findViewById(R.id.goods_product_num_tv);
            holder.levTv = (TextView) convertView.findViewById(R.id.goods_product_type_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With a single prize the delete control is hidden, so the last remaining row cannot be
        // removed from here; both branches set visibility because the view may be recycled.
        if (list.size() == 1) {
            holder.delTv.setVisibility(View.GONE);
        } else {
            holder.delTv.setVisibility(View.VISIBLE);
        }

        // An empty image URL shows the add-image background instead; the URL must not be null,
        // since isEmpty is called on it directly.
        if (!prizesBean.getImgurl().isEmpty()) {
            final ViewHolder holder1 = holder;
            // The first request fetches the bitmap without disk caching and hands it, with the
            // image view, to ImageUtils.getAutoImageXY; the second request displays the same URL
            // in the view, with moic_f as placeholder and on error.
            Glide.with(context).load(prizesBean.getImgurl())
                    .asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    ImageUtils.getAutoImageXY(context, bitmap, holder1.headIcon);
                }
            });

            Glide.with(context)
                    .load(prizesBean.getImgurl())
                    .fitCenter()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.moic_f)
                    .error(R.drawable.moic_f)
                    .into(holder.headIcon);
        } else {
            holder.headIcon.setImageResource(R.drawable.prize_add_bg);
        }

        // The watcher from the view's previous binding is kept in the EditText tag; removing it
        // before the setText calls stops a recycled view from writing this row's number into the
        // previous row's bean.
        if (holder.numEdt.getTag() instanceof TextWatcher) {
            holder.numEdt.removeTextChangedListener((TextWatcher) holder.numEdt.getTag());
        }
        holder.productTv.setText(prizesBean.getTitle());
        holder.numEdt.setText(prizesBean.getNumber() + "");
        holder.levTv.setText(levels[position]);
        holder.numEdt.clearFocus();
        holder.numEdt.setText(TextUtils.isEmpty(prizesBean.getNumber() + "") ? "" : prizesBean.getNumber() + "");
        // Created on each binding so it closes over this row's bean; it is added only after the
        // text is set, so the initial setText calls do not fire it.
        TextWatcher oneNameWatcher = new SimpeTextWather() {
            @Override
            public void afterTextChanged(Editable s) {
                // 输入框被清空时不解析
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // For input "12" the bean's number becomes 12; input that is not a plain integer
                // makes parseInt throw NumberFormatException.
                int num = Integer.parseInt(s.toString());
                if (num == 0){
                    prizesBean.setNumber(0);
                }else {
                    Log.i("way", "afterTextChanged: "+Integer.parseInt(s.toString()));
                    prizesBean.setNumber(num);
                }
            }
        };
        holder.numEdt.addTextChangedListener(oneNameWatcher);
        // Stored in the tag so the next binding of this view can find and remove it.
        holder.numEdt.setTag(oneNameWatcher);

        // 删除条目
        holder.delTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the position; the owner removes the entry and refreshes.
                itemDeleteOnClick.del(position);
            }
        });

        // 添加条目
        holder.addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemAddOnClick.add(position);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag so findViewById runs once per inflated view.
     */
    static class ViewHolder {
        RelativeLayout delTv;
        RelativeLayout addTv;
        ImageView headIcon;
        TextView productTv;
        EditText numEdt;
        TextView levTv;
    }


    public interface ItemDeleteOnClick {
        void del(int position);
    }

    public interface ItemAddOnClick {
        void add(int position);
    }

    /**
     * Empty before and on-change callbacks, so the per-row watcher only has to implement
     * afterTextChanged.
     */
    public abstract class SimpeTextWather implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
}
