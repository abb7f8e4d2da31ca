/*
 * Binds a list of game records to list rows and shows at most six of them. Each row is inflated
 * once, and its child views are cached in a ViewHolder kept as the row's tag, so getView looks
 * views up only for a new row and then refills them from the record at that position. The flag
 * passed at construction decides whether the action text is shown. A click on that text opens
 * GamesActivity, passing a mode picked from the record's uid and the dog's petid.
 */
package com.lorlano.app.adapter.game;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.games.GamesActivity;
import com.lorlano.app.data.game.GameRecordsResult;
import com.lorlano.app.utils.GetTimeFormat;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyGamesRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<GameRecordsResult.DataBean> recordList;
    /**
     * Kept as an Activity because the click handler passes it to GamesActivity.gotoActivity, not
     * only for inflation.
     */
    private Activity mContenx;
    /**
     * Zero, the default used by the two-argument constructor, shows the action text in each row;
     * any other value hides it.
     */
    private int flag = 0;

	public MyGamesRecordAdapter(Activity context, List<GameRecordsResult.DataBean> recordList){
		mContenx = context;
		inflater = LayoutInflater.from(context);
		this.recordList = recordList;
	}


    /**
     * Same as the two-argument constructor but also sets flag; passing 0 behaves exactly like the
     * shorter form.
     */
    public MyGamesRecordAdapter(Activity context, List<GameRecordsResult.DataBean> recordList,int flag){
        mContenx = context;
        inflater = LayoutInflater.from(context);
        this.recordList = recordList;
        this.flag = flag;
    }

	@Override
	public int getCount() {
        // Caps the row count at six. A list of 10 records reports 6, so positions 6 to 9 are never
        // requested, while a list of 4 reports 4.
        if(recordList.size()<=6){
            return recordList.size();
        }else{
            return 6;
        }
	}

	@Override
	public Object getItem(int position) {
		// Reads the list directly without the six-row cap; positions handed out by the list stay
		// below getCount.
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

        // Read before the view branch so that both the new-row and recycled-row paths bind the
        // same record; it is final so the click listener below can capture it.
        final GameRecordsResult.DataBean recordResult = recordList.get(position);

		if (convertView == null) {
			// Inflated with no parent, so the layout_* attributes on the XML root are not applied.
			convertView = inflater.inflate(R.layout.my_game_record_item, null, false);
			holder = new ViewHolder();
			holder.petAvaertIv = (ImageView) convertView.findViewById(R.id.pet_icon_iv);
			holder.petNameView = (TextView) convertView.findViewById(R.id.pet_name_tv);
			holder.userNameView = (TextView) convertView.findViewById(R.id.user_name_tv);
			holder.petTypeView = (TextView) convertView.findViewById(R.id.pet_type_tv);
			holder.bjpRLL = (RelativeLayout) convertView.findViewById(R.id.bjp_ll);
            holder.petFoodTv = (TextView) convertView.findViewById(R.id.pet_food_tv);
            holder.petCanTv = (TextView) convertView.findViewById(R.id.pet_can_tv);
            holder.petNutritionTv = (TextView) convertView.findViewById(R.id.pet_bjp_tv);
			holder.recordTypeTv = (TextView) convertView.findViewById(R.id.game_num_tv);
			holder.timeView = (TextView) convertView.findViewById(R.id.game_time_tv);


			// The else branch reads this tag back when the row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        // Built on every bind; the same placeholder shows while the avatar loads and when loading
        // fails.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.loadicon)//加载中默认显示图片
                .setFailureDrawableId(R.drawable.loadicon)//加载失败后默认显示图片
                .build();

        if(recordResult.getDog()!=null){
            String tempHead = recordResult.getDog().getAvatar();
            x.image().bind(holder.petAvaertIv,tempHead,imageOptions);
        }
        // The nickname is read only when the record has a user.
        if(recordResult.getUser()!=null){
            holder.petNameView.setText(recordResult.getUser().getNickname());
        }
        if(recordResult.getDog()!=null){
            holder.userNameView.setText(recordResult.getDog().getName());
        }
        // Concatenating with an empty string turns a null steal name into the text "null" instead
        // of passing null to setText.
        holder.petTypeView.setText(""+recordResult.getStealName());

        // Only when all three totals are zero does the area become INVISIBLE, which keeps its
        // space; any nonzero total shows it.
        if((recordResult.getFoodTotal() == 0)&&(recordResult.getTinTotal() == 0)&&(recordResult.getNutritionTotal() == 0)){
            holder.bjpRLL.setVisibility(View.INVISIBLE);
        }else{
            holder.bjpRLL.setVisibility(View.VISIBLE);
        }

        // Each total is tested by its number but shown from its string form; a zero total uses
        // GONE, so the remaining totals close up.
        if(recordResult.getFoodTotal() == 0){
            holder.petFoodTv.setVisibility(View.GONE);
        }else{
            holder.petFoodTv.setVisibility(View.VISIBLE);
            holder.petFoodTv.setText(""+recordResult.getFoodTotalStr());
        }
        if(recordResult.getTinTotal() == 0){
            holder.petCanTv.setVisibility(View.GONE);
        }else{
            holder.petCanTv.setVisibility(View.VISIBLE);
            holder.petCanTv.setText(""+recordResult.getTinTotalStr());
        }
        if(recordResult.getNutritionTotal() == 0){
            holder.petNutritionTv.setVisibility(View.GONE);
        }else{
            holder.petNutritionTv.setVisibility(View.VISIBLE);
            holder.petNutritionTv.setText(""+recordResult.getNutritionTotalStr());
        }

        if(flag == 0){
            holder.recordTypeTv.setVisibility(View.VISIBLE);
        }else{
            holder.recordTypeTv.setVisibility(View.GONE);
        }

        holder.timeView.setText(GetTimeFormat.getTimeFormatString1(recordResult.getCreated()));

        // A new listener is attached on each bind so it captures this row's record; a record
        // without a dog is ignored on click, matching the null check used above.
        holder.recordTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recordResult.getDog() == null){
                    return;
                }
                // A uid of 0 opens GamesActivity with mode 1, and any other uid with mode 0; both
                // calls pass the dog's petid.
                if(recordResult.getUid() == 0){

                    GamesActivity.gotoActivity(mContenx,1,recordResult.getDog().getPetid());

                }else{

                    GamesActivity.gotoActivity(mContenx,0,recordResult.getDog().getPetid());

                }
            }
        });




		return convertView;
	}




	/**
	 * Caches a row's child views so that findViewById runs once per inflated row.
	 */
	static class ViewHolder {

		ImageView petAvaertIv;
		TextView petNameView;
        TextView userNameView;
		TextView petTypeView;
        RelativeLayout bjpRLL;
        TextView petFoodTv;
        TextView petCanTv;
        TextView petNutritionTv;
        TextView recordTypeTv;
        TextView timeView;

	}




}
