/*
 * Shows a list of pet shops in a RecyclerView, one row per PetShopListData entry, with name,
 * address, opening time and distance. onCreateViewHolder inflates a row, ViewHolder looks up its
 * views once, and onBindViewHolder fills them. Each row has two tap targets that report the row
 * position through separate callbacks: OnAddPointMarkersToMap for the add_point area and
 * OnItemClickListener for the right_map area. Both setters need to be called before any row is
 * tapped.
 */
package com.lorlano.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.PetShopListData;

import java.util.List;

public class MapRecyAdapter extends RecyclerView.Adapter<MapRecyAdapter.ViewHolder>{


    private LayoutInflater inflater;
    private List<PetShopListData> datasList;
    Activity activity;

    public MapRecyAdapter(LayoutInflater layoutInflater,List<PetShopListData> datas,Activity activity){
        this.inflater=layoutInflater;
        this.datasList=datas;
        this.activity=activity;
    }

    @Override
    public int getItemCount() {
        // The list reference given to the constructor is kept as is, so its current size is the
        // row count and any change to it must be announced to the adapter.
        return datasList.size();
    }

    @Override
    public MapRecyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        MapRecyAdapter.ViewHolder holder;
        convertView = inflater.inflate(R.layout.act_map_item_store, null);
        holder = new MapRecyAdapter.ViewHolder(convertView);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MapRecyAdapter.ViewHolder holder, final int position) {
        final PetShopListData mapData= datasList.get(position);
        holder.titleTv.setText(mapData.getName());
        holder.addressTv.setText(mapData.getAddress());
        // When no opening time is given, a fixed placeholder text meaning "no time yet" is written
        // instead. This also replaces text left over from the item a recycled row showed before.
        if (mapData.getOpentime()!=null){
            holder.timerTv.setText(""+mapData.getOpentime());
        }else {
            holder.timerTv.setText("暂无时间");
        }
        // The distance gets a km suffix, e.g. 1.5 is shown as "1.5km".
        holder.distanceTv.setText(mapData.getDistance()+"km");
        // Both listeners are replaced on every bind. Each one therefore carries the position of
        // the latest bound item, not the position of an earlier item this holder showed.
        holder.mapAddPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markersToMap.onItemClick(view,position);
            }
        });
        holder.mapDistanceLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemClick(view,position);
            }
        });

    }

    public class  ViewHolder extends RecyclerView.ViewHolder{
        TextView titleTv;
        TextView addressTv;
        TextView timerTv;
        TextView distanceTv;
        LinearLayout mapAddPoint;
        LinearLayout mapDistanceLL;

        public  ViewHolder(View itemView){
            super(itemView);
            titleTv =  itemView.findViewById(R.id.map_title_tv);
            addressTv =  itemView.findViewById(R.id.map_address_tv);
            timerTv =  itemView.findViewById(R.id.map_timer_tv);
            distanceTv =  itemView.findViewById(R.id.map_distance_tv);
            mapAddPoint =  itemView.findViewById(R.id.add_point);
            mapDistanceLL =  itemView.findViewById(R.id.right_map);
        }
    }

    /**
     * The receiver is read only at tap time, so it may be registered after rows are bound.
     */
    public  void  setOnAddPointMarkersToMap(OnAddPointMarkersToMap listener){
        this.markersToMap=listener;
    }

    private OnItemClickListener mListener;

    private OnAddPointMarkersToMap markersToMap;

    public void setOnItemClickListener(OnItemClickListener listener) {//设置接口的对象
        this.mListener=listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public  interface  OnAddPointMarkersToMap{
        void onItemClick(View view, int position);
    }
}
