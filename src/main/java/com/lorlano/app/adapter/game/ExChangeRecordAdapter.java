/*
 * Lists game records in a ListView. Each row shows who acted (我 when uid is 0, otherwise the
 * user's nickname), a steal name, the dog's name, a total, an icon chosen by record type and the
 * creation time. getView inflates petinfo_record_item only for fresh rows and otherwise reuses the
 * ViewHolder stored in the tag. Tapping the dog's name opens GamesActivity for that dog's petid,
 * passing 1 for uid 0 and 0 for any other uid.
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
import com.lorlano.app.activity.games.GamesActivity;
import com.lorlano.app.data.game.GameRecordsResult;

import java.util.List;

public class ExChangeRecordAdapter extends BaseAdapter {

    private Activity mContenx;

    private LayoutInflater inflater;
    private List<GameRecordsResult.DataBean> recordList;

    public ExChangeRecordAdapter(Activity context, List<GameRecordsResult.DataBean> recordList) {
        mContenx = context;
        this.inflater = LayoutInflater.from(context);
        this.recordList = recordList;
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final GameRecordsResult.DataBean recordResult = recordList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.petinfo_record_item, null, false);
            holder = new ViewHolder();
            holder.petNameView = (TextView) convertView.findViewById(R.id.pet_food_tv);
            holder.petTypeView = (TextView) convertView.findViewById(R.id.pet_type_tv);
            holder.petBNameView = (TextView) convertView.findViewById(R.id.pet_name_tv);
            holder.petNumView = (TextView) convertView.findViewById(R.id.pet_bjp_tv);
            holder.recordTypeIv = (ImageView) convertView.findViewById(R.id.pet_type_iv);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For any uid other than 0, getUser() is dereferenced without a check, so such records
        // need to carry a user.
        if (recordResult.getUid() == 0) {
            holder.petNameView.setText("我");
        } else {
            holder.petNameView.setText(recordResult.getUser().getNickname());
        }
        // Concatenation turns the steal name into text, and a null name shows as the word null.
        holder.petTypeView.setText(recordResult.getStealName() + "");
        // When the dog is null the setText is skipped, and the view keeps whatever text it already
        // holds.
        if(recordResult.getDog()!=null){
            holder.petBNameView.setText(recordResult.getDog().getName());
        }

        holder.petNumView.setText(recordResult.getTotalStr());
        // Types 0, 1 and 2 pick the food, can and bjp drawables; any other type leaves the icon as
        // it was.
        if (recordResult.getType() == 0) {
            holder.recordTypeIv.setImageResource(R.drawable.game_food);
        } else if (recordResult.getType() == 1) {

            holder.recordTypeIv.setImageResource(R.drawable.game_can);
        } else if (recordResult.getType() == 2) {
            holder.recordTypeIv.setImageResource(R.drawable.game_bjp);
        }


        holder.timeView.setText(recordResult.getCreated());
        // The listener is reattached on every bind so that it captures this row's recordResult.
        holder.petBNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the name of a record with no dog does nothing.
                if(recordResult.getDog()==null){
                    return;
                }
                // For example, a record with uid 0 and dog petid 7 calls gotoActivity(activity, 1,
                // 7), and the same record with uid 5 passes 0 instead of 1.
                if(recordResult.getUid()==0){
                    GamesActivity.gotoActivity(mContenx, 1,recordResult.getDog().getPetid());

                }else {
                    GamesActivity.gotoActivity(mContenx,0,recordResult.getDog().getPetid());
                }

            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView petNameView;
        TextView petTypeView;
        TextView petBNameView;
        TextView petNumView;
        ImageView recordTypeIv;
        TextView timeView;
    }

}
