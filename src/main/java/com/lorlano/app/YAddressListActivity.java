/*
 * Shows the user's addresses from the server and returns the one tapped to the caller as an
 * AddressDto under "addr" with RESULT_OK. The list is requested on every resume, and the reply
 * arrives in onRefresh as a Message carrying a Bundle. handleReturnObj parses that Bundle into the
 * shared addressList and then notifies the adapter. Adding an address opens AddressEditorActivity
 * with request code 11, and the address it returns is put at the top of the list. Request code 12
 * replaces an existing entry with the same addrid. The activity registers with Utils in onCreate
 * and unregisters in onDestroy, so replies reach onRefresh only during that span.
 */
package com.lorlano.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.activity.AddressEditorActivity;
import com.lorlano.app.adapter.yelj.AddressListAdapter;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.bean.yelj.FetchAddresDtoResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class YAddressListActivity extends Activity implements OnUIRefresh{
	AddressListAdapter listAdapter;
    ListView listView;
    /**
     * The adapter holds this same list object, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    ArrayList<AddressDto> addressList;
    ImageView fanhui;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yaddress_list);
		listView=(ListView) findViewById(R.id.addre_list);
		fanhui=(ImageView) findViewById(R.id.fanhui_1);
		LogUtil.log(toString());
		addressList=new ArrayList<AddressDto>();
		listAdapter=new AddressListAdapter(getLayoutInflater(), addressList, this);
		listView.setAdapter(listAdapter);
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.add_tv).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(YAddressListActivity.this,AddressEditorActivity.class);
				startActivityForResult(intent, 11);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intentTemp=new Intent();
				intentTemp.putExtra("addr", addressList.get(position));
				YAddressListActivity.this.setResult(RESULT_OK, intentTemp);
				YAddressListActivity.this.finish();
			}
		});
		// Registration happens here, before onResume sends the first request, so that its reply
		// can be delivered.
		Utils.registerUIHandler(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after returning from the editor, so changes made in onActivityResult
		// are replaced by the server copy once the list reply arrives.
		getAddresList();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.log("ss");
		// Cancelled or failed results are ignored, and the data intent is read only after this
		// check.
		if(resultCode!=RESULT_OK){
			return;
		}
		if(requestCode==11){
		if(data.hasExtra("AddressDto")){
			AddressDto mAddressDto=(AddressDto) data.getSerializableExtra("AddressDto");
			// Inserting at index 0 shows the newly added address first.
			addressList.add(0,mAddressDto);
			listAdapter.notifyDataSetChanged();
			if(addressList.size()==0){
				showNodataView(View.VISIBLE);
			}else{
				showNodataView(View.GONE);
			}
		}
		}else if(requestCode==12){
			if(data.hasExtra("AddressDto")){
				AddressDto mAddressDto=(AddressDto) data.getSerializableExtra("AddressDto");
				for(int i=0;i<addressList.size();i++){
					// Only the first entry with the same addrid is replaced and the loop then
					// stops; if none matches, the list stays unchanged.
					if(addressList.get(i).getAddrid()==mAddressDto.getAddrid()){
						addressList.set(i, mAddressDto);
						listAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}


	/**
	 * Only the container's visibility follows the argument; the add button is always made visible
	 * and wired to open the editor with request code 11, as the header add link does.
	 */
	private void showNodataView(int visibility) {
		findViewById(R.id.nodata_layout).setVisibility(visibility);
		((TextView)findViewById(R.id.nodata_tv)).setText("您还没有添加地址，赶紧添加吧！");
		Button btnAdd=((Button)findViewById(R.id.add_btn));
		btnAdd.setVisibility(View.VISIBLE);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(YAddressListActivity.this,AddressEditorActivity.class);
				startActivityForResult(intent, 11);
			}
		});
	}

	@Override
	protected void onDestroy() {
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}
	private void getAddresList() {
		JSONObject jsObj=new JSONObject();
		try {
			// Only page 1, with a size of 100, is ever requested.
			jsObj.put("page", 1);
			jsObj.put("size", 100);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null,"/address/","list");
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.yaddress_list, menu);
		return true;
	}
	
	void handleReturnObj(Bundle bundleTemp){
		 String apiName=bundleTemp.getString("apiName");
	     String apiResult=bundleTemp.getString("apiContent");
	     // The "list" reply replaces the whole list rather than merging into it, and replies with
	     // any other apiName except "delete" are ignored.
	     if(apiName.equals("list")){
	    	 Gson gson = new Gson();
	    	 FetchAddresDtoResult listResult=gson.fromJson(apiResult, FetchAddresDtoResult.class);
	    	 addressList.clear();
	    	 addressList.addAll(listResult.getData());
	    	 listAdapter.notifyDataSetChanged();
	    	 if(addressList.size()==0){
					showNodataView(View.VISIBLE);
				}else{
					showNodataView(View.GONE);
				}
	     }else if(apiName.equals("delete")){
	    	 // For a "delete" reply only the empty view is updated, judged by whatever addressList
	    	 // currently holds.
	    	 if(addressList.size()==0){
					showNodataView(View.VISIBLE);
				}else{
					showNodataView(View.GONE);
				}
	     }
	}

	@Override
	public void onRefresh(Object obj) {
		 if(obj==null)
			  return;
		 if(obj instanceof Message){
			 Message msg=(Message) obj;
			 // Only what == 0 carries an API reply Bundle; other codes and non-Message objects are
			 // dropped.
			 switch (msg.what) {
			case 0:
				handleReturnObj((Bundle)msg.obj);
				break;
			default:
				break;
			}
		 }
	}
	
	
}
