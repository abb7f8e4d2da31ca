/*
 * Lists the entries that CitySqlDataHandle.getCitySet returns for the "proId" extra, using the
 * same layout and adapter as the first-level chooser. Callers start it through gotoActivity with
 * request code 56. Tapping a row returns that entry's name under "cityName" with RESULT_OK and
 * closes the screen. The back button closes it without a result.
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

public class ChooseCityDetActivity extends Activity {
 
	ListView listView;
	CitySqlDataHandle citySqlDataHandle;
	List<CityListData> locCursor;
	
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cho_city);
        listView = (ListView) findViewById(R.id.loc_lv);
        citySqlDataHandle = new CitySqlDataHandle(getApplicationContext());
        // This is null when the activity is started without the extra. When gotoActivity is used
        // it is always a string.
        String proId = this.getIntent().getStringExtra("proId");
        locCursor = citySqlDataHandle.getCitySet(proId);
          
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
    /**
     * The caller must match request code 56 in its onActivityResult to receive the chosen
     * "cityName".
     */
    public static void gotoActivity(Activity con,String intIndex) {
		Intent intent = new Intent(con, ChooseCityDetActivity.class);
		// The string concatenation turns a null argument into the text "null" rather than passing
		// null on.
		intent.putExtra("proId", ""+intIndex);
		con.startActivityForResult(intent,56);
	}


    private void initListView() {
  
		CityListAdapter pro_adapter = new CityListAdapter(getLayoutInflater(), locCursor,this);  
		listView.setAdapter(pro_adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intetemp = new Intent();
				// The name, not the id, is returned here, unlike the first-level chooser, which
				// returns getCityId under "perLoc".
				intetemp.putExtra("cityName", locCursor.get(position).getCityName());
				setResult(RESULT_OK,intetemp);
				finish();
			}
		});
		
	}
 }
