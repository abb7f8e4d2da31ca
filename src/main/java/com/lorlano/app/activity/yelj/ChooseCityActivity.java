/*
 * Shows the entries returned by CitySqlDataHandle.getProSet in a list through CityListAdapter.
 * Tapping a row hands that entry's city id back to the caller under "perLoc" with RESULT_OK and
 * closes the screen. The back button closes it without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package com.lorlano.app.activity.yelj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.yelj.CityListAdapter;
import com.lorlano.app.data.CityListData;
import com.lorlano.app.db.CitySqlDataHandle;

import java.util.List;

public class ChooseCityActivity extends Activity {
 
	ListView listView;
	CitySqlDataHandle citySqlDataHandle;
	List<CityListData> locCursor;
	
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cho_city);
        listView = (ListView) findViewById(R.id.loc_lv);
        citySqlDataHandle = new CitySqlDataHandle(getApplicationContext());
        locCursor = citySqlDataHandle.getProSet();
          
        // When the handle returns null, no adapter and no item click listener are set, so the list
        // stays empty and only the back button works.
        if (locCursor != null) {
			initListView();
		}

        findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick (View view){
				finish();
		    }
			
	   });
		
    }

    private void initListView() {
  
		CityListAdapter pro_adapter = new CityListAdapter(getLayoutInflater(), locCursor,this);  
		// 设置要用的适配器      
		listView.setAdapter(pro_adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intetemp = new Intent();
				// The position indexes locCursor directly, which holds because the adapter was
				// built from this same list.
				intetemp.putExtra("perLoc", locCursor.get(position).getCityId());
				setResult(RESULT_OK,intetemp);
				finish();
			}
		});
		
	}
 }
