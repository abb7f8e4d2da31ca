/*
 * Binds flash-sale goods into list rows, one row per DataBean in the list given to the
 * constructor. Each row shows a Glide-loaded picture, the title, two prices and a sale progress
 * bar. The button's look and enabled state come from the shared state string current and from each
 * item's total, number and status. Pressing the button while current is "抢购中" copies the item into
 * a one-element GoodListData list and opens GoodsPayActivity with it; otherwise the button is
 * restyled as "即将开始".
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.app.R;
import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.bean.SeckillGoodsList;
import com.lorlano.app.bean.SeckillGoodsReq;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.widgetnew.SaleProgressView;

import java.util.ArrayList;
import java.util.List;

public class SeckillListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SeckillGoodsList.DataBean> dataBeans;
    private Activity activity;
    /**
     * Sale state label shared by every row; getView and the click handler compare it with "抢购中",
     * "已结束" and "已抢光", so a null value would throw on those equals calls.
     */
    private String current;
    private boolean isBtn = true;
    private List<SeckillGoodsReq.DataBean.ProductsBean> datasList;


    /**
     * Keeps the given list by reference, so changes the caller makes to it show up once the list
     * view refreshes.
     */
    public SeckillListAdapter(LayoutInflater inflater, List<SeckillGoodsList.DataBean> datas
            , String current, Activity activity) {
        this.inflater = inflater;
        this.dataBeans = datas;
        this.activity = activity;
        this.current = current;
    }

    @Override
    public int getCount() {
        return dataBeans != null ? dataBeans.size() : 0;

    }

    @Override
    public Object getItem(int position) {
        return dataBeans != null ? dataBeans.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Read before the recycle check, so position must lie inside the list; it is final so the
        // click listener reads this row's item.
        final SeckillGoodsList.DataBean goodListData = dataBeans.get(position);

        // Only a fresh row inflates the layout and looks up its views; a reused row takes the
        // holder saved in its tag, so the bindings below must reset every view they touch.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_seckill_list, null);
            holder = new ViewHolder();
            holder.goodIV = (ImageView) convertView.findViewById(R.id.good_pic);
            holder.contentTv = (TextView) convertView.findViewById(R.id.good_content);
            holder.priceTV = (TextView) convertView.findViewById(R.id.good_price);
            holder.oldPriceTV = (TextView) convertView.findViewById(R.id.good_old_price);
            holder.progressView = (SaleProgressView) convertView.findViewById(R.id.spv);
            holder.remindBtn = (Button) convertView.findViewById(R.id.commit_remind);
            holder.panicTv = (TextView) convertView.findViewById(R.id.panic_tv);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Without a small image the picture is not reloaded, so a recycled row keeps the image it
        // last showed.
        if (goodListData.getImgsmall() != null) {
            Glide.with(activity).load(goodListData.getImgsmall())
                    .fitCenter()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)   //缓存全尺寸
                    .placeholder(R.drawable.moic_f)
                    .error(R.drawable.moic_f)
                    .into(holder.goodIV);
        }


        if (current.equals("抢购中")) {

            // Sold out means total equals number; with total 50 and number 50 the row shows a
            // disabled "已抢光" button and "50件已抢光", while total 30 and number 50 shows "已抢购30件" and
            // an enabled "马上抢" button.
            if (goodListData.getTotal() == goodListData.getNumber()) {
                holder.remindBtn.setBackground(activity.getResources().getDrawable(R.drawable.button_yuanjiao_1));
                holder.remindBtn.setText("已抢光");
                holder.remindBtn.setTextColor(activity.getResources().getColor(R.color.white));
                holder.panicTv.setText(goodListData.getTotal() + "件已抢光");
                holder.remindBtn.setEnabled(false);
                holder.progressView.setTotalAndCurrentCount(goodListData.getNumber(),goodListData.getTotal());
            } else {
                holder.panicTv.setText("已抢购" + goodListData.getTotal() + "件");
                holder.progressView.setTotalAndCurrentCount(goodListData.getNumber(),goodListData.getTotal());
                holder.remindBtn.setBackground(activity.getResources().getDrawable(R.drawable.button_yuanjiao));
                holder.remindBtn.setText("马上抢");
                holder.remindBtn.setEnabled(true);
            }

        } else if (current.equals("已结束")) {
            holder.remindBtn.setBackground(activity.getResources().getDrawable(R.drawable.button_yuanjiao_1));
            holder.remindBtn.setText("已结束");
            holder.remindBtn.setEnabled(false);
        } else {
            // Any other state label lands here, and the enabled flag stays as the recycled view
            // had it.
            holder.remindBtn.setBackground(activity.getResources().getDrawable(R.drawable.button_remind_shape));
            holder.remindBtn.setText("即将开始");
        }


        if (goodListData.getTitle() != null) {
            holder.contentTv.setText(goodListData.getTitle());
        }
        // The original price goes into priceTV and the price into oldPriceTV; both become text by
        // concatenation with an empty string.
        String oldPriceStr = "" + goodListData.getOriginalprice();
        holder.oldPriceTV.setText("" + goodListData.getPrice());
        holder.priceTV.setText("" + oldPriceStr);


        // Runs after the state branches above, so a status of 1 overrides the button styling they
        // set.
        if (!current.equals("已结束") && !current.equals("已抢光")) {
            // Status 1 marks an item already taken, shown as a disabled "已抢过" button.
            if (goodListData.getStatus() == 1) {
                holder.remindBtn.setBackground(activity.getResources().getDrawable(R.drawable.button_yuanjiao_1));
                holder.remindBtn.setText("已抢过");
                holder.remindBtn.setTextColor(activity.getResources().getColor(R.color.white));
                holder.remindBtn.setEnabled(false);

            } else {
                final ViewHolder holder1 = holder;
                // Set on each bind, replacing any listener a recycled view carried for an earlier
                // row; current is read at click time, not bind time.
                holder.remindBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (current.equals("抢购中")) {

                            // Copies the fields the payment screen receives; the title is set both
                            // as title and as product, and number goes into setNumber1.
                            ArrayList<GoodListData> datas = new ArrayList<>();
                            GoodListData goodListDataTemp = new GoodListData();
                            goodListDataTemp.setMpId(goodListData.getMpid());
                            goodListDataTemp.setProductid(goodListData.getProductid());
                            goodListDataTemp.setMiaoshaid(goodListData.getMiaoshaid());
                            goodListDataTemp.setTitle(goodListData.getTitle() );
                            goodListDataTemp.setImgsmall(goodListData.getImgsmall());
                            goodListDataTemp.setImgurl(goodListData.getImgurl());
                            goodListDataTemp.setPrice(goodListData.getPrice());
                            goodListDataTemp.setOriginalprice(goodListData.getOriginalprice());
                            goodListDataTemp.setProduct(goodListData.getTitle() );
                            goodListDataTemp.setNumber1(goodListData.getNumber());
                            goodListDataTemp.setTotal(goodListData.getTotal());
                            datas.add(goodListDataTemp);

                            GoodsPayActivity.gotoActivitys(activity,datas,7,1);

                        } else {
                            holder1.remindBtn.setBackground(
                                    activity.getResources().getDrawable(R.drawable.button_remind_shape));
                            holder1.remindBtn.setText("即将开始");
                            holder1.remindBtn.setTextColor(
                                    activity.getResources().getColor(R.color.white));
                        }
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * Caches a row's child views in its tag so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        private ImageView goodIV;
        private TextView contentTv;
        private TextView priceTV;
        private TextView oldPriceTV;
        private SaleProgressView progressView;
        private Button remindBtn;
        private TextView panicTv;
    }
}
