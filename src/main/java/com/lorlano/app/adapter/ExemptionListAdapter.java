/*
 * Shows free-gift items that each need a number of helpers, and runs the claim flow. getView binds
 * the gift image through Glide, then the title, helper count, struck-through price and claimed
 * count. Tapping the claim button opens a pop-up listing the addresses passed to the constructor,
 * plus a footer for adding one. Choosing an address reports the gift and that address through
 * IexemptOnItemClick.setOnReceive. Choosing the footer reports setOnAddress with the gift id. The
 * pop-up is dismissed before either callback runs.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorlano.PopWindow;
import com.lorlano.app.R;
import com.lorlano.app.adapter.yelj.AddressExemptiontAdapter;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.data.ExemptionData;

import java.util.List;

public class ExemptionListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ExemptionData> dataBeans;
    /**
     * These are the addresses offered in the pop-up. The same list feeds the address adapter and
     * tells address rows apart from the footer by index.
     */
    private List<AddressDto> addDatas;
    private Context mCox;
    /**
     * Replaced with a new AddressExemptiontAdapter each time the claim button is tapped.
     */
    private AddressExemptiontAdapter adapter;
    /**
     * Receives the claim outcome from the pop-up.
     */
    IexemptOnItemClick iexemptOnItemClick;
    @Override
    public int getCount() {
        return dataBeans!=null?dataBeans.size():0;
    }

    /**
     * The context must be an Activity, because the claim handler casts it for the address adapter
     * and the PopWindow. Any other Context throws ClassCastException on the first tap.
     */
    public ExemptionListAdapter(LayoutInflater layoutInflater, List<ExemptionData> datas, List<AddressDto> addDatas,
                                Context activity,IexemptOnItemClick iexemptOnItemClick) {
        inflater = layoutInflater;
        dataBeans = datas;
        this.addDatas=addDatas;
        mCox=activity;
        this.iexemptOnItemClick=iexemptOnItemClick;
    }

    @Override
    public Object getItem(int position) {
        return dataBeans!=null?dataBeans.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position,View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The item is read before inflation and captured by the click listeners below. Each bind's
        // listener therefore claims the gift currently at this position.
        ExemptionData exemData=dataBeans.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_exemption_list, null);
            holder = new ViewHolder();
            holder.goodIV=(ImageView)convertView.findViewById(R.id.good_pic);//商品图标
            holder.contentTv=(TextView)convertView.findViewById(R.id.good_content);//商品描述
            holder.priceTV=(TextView)convertView.findViewById(R.id.good_price);//价格
            holder.oldPriceTV=(TextView)convertView.findViewById(R.id.good_old_price);//原价
            holder.reminDetails=(Button)convertView.findViewById(R.id.remin_details);//免费领取详情
            holder.remindBtn=(Button)convertView.findViewById(R.id.commit_remind);//立刻领取
            holder.panicTv=(TextView)convertView.findViewById(R.id.panic_tv);//已有人领取
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With a null image URL Glide is skipped, so a recycled row keeps the previous item's
        // picture.
        if (exemData.getImgsmall()!=null) {
            Glide.with(mCox).load(exemData.getImgsmall())
                    .fitCenter()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL) //调用diskCacheStrategy方法并传入DiskCacheStrategy.ALL常量值，这样就能强制Glide对任何图片都进行缓存
                    .placeholder(R.drawable.moic_f)
                    .error(R.drawable.moic_f)
                    .into(holder.goodIV);
        }
        // Likewise, a null title leaves the recycled row's earlier text in place.
        if (exemData.getTitle()!=null){
            holder.contentTv.setText(exemData.getTitle());
        }
        // priceTV shows the helper count, so a number of 5 gives 需要5人助力. The price itself goes to
        // the struck-through oldPriceTV.
        holder.priceTV.setText("需要"+exemData.getNumber()+"人助力");
        // setFlags replaces all paint flags with the strike-through flag alone, clearing any
        // others the paint had.
        holder.oldPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder.oldPriceTV.setText(""+exemData.getPrice());
        holder.panicTv.setText("已有"+exemData.getTotal()+"人领取");//领取人数
        //立刻领取
        holder.remindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new pop-up view, address adapter and footer are built on every tap.
                View customView = View.inflate(mCox, R.layout.layout_pop_address, null);
                //关闭
                ImageView closeIv=(ImageView)customView.findViewById(R.id.close_iv);
                ListView listView=(ListView)customView.findViewById(R.id.listView);
                adapter=new AddressExemptiontAdapter(inflater,addDatas,(Activity)mCox);
                View footView= LayoutInflater.from(mCox).inflate(R.layout.item_add_address_footer,null,false);
                // The footer sits after every address, at position addDatas.size().
                listView.addFooterView(footView);
                listView.setAdapter(adapter);
                PopWindow popWindow= new PopWindow.Builder((Activity)mCox)
                        .setStyle(PopWindow.PopWindowStyle.PopUp)
                        .setView(customView)
                        .show();
                closeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popWindow.dismiss();
                    }
                });
                /**
                 * 选择地址后获取地址id
                 */
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Positions below the address count are addresses. With 3 addresses,
                        // positions 0 to 2 claim with that address and position 3 is the
                        // add-address footer.
                        if (position<addDatas.size()){//选择地址直接领取，否则点击的是添加地址的底部栏
                            popWindow.dismiss();
                            //选择地址后获取id
                            AddressDto addressDto=addDatas.get(position);
                            iexemptOnItemClick.setOnReceive(exemData,exemData.getId(),addressDto);
                        }else{
                            popWindow.dismiss();
                            iexemptOnItemClick.setOnAddress(exemData.getId());
                        }
                    }
                });
            }
        });
        //查看详情
        holder.reminDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return convertView;
    }
    static class ViewHolder {
        ImageView goodIV;//商品图片
        TextView contentTv,priceTV,oldPriceTV,panicTv;//商品描述,价格,原价,已被抢购
        Button remindBtn,reminDetails;//领取，领取详情
    }
    /**
     * Host callback. setOnReceive gets the gift, its id and the chosen address. setOnAddress gets
     * only the gift id when the user asks to add an address.
     */
    public interface IexemptOnItemClick{
        void setOnReceive(ExemptionData exemData, int giftId, AddressDto addDatas);
        void setOnAddress(int giftId);
    }
}
