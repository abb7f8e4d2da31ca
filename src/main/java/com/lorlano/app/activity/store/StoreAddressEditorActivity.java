/*
 * Lets the user edit a purchase order's recipient name, phone and address, then posts the change
 * to the server and hands the edited address back to the caller. gotoActivity starts it for a
 * result with the existing AddressDto, and initView fills the fields from it. A header click runs
 * handleData, which validates the input and copies it into mAddressDto before postServer sends it.
 * The server reply arrives through onRefresh while the activity is registered with Utils, and
 * handleReturnObj returns mAddressDto with RESULT_OK.
 */
package com.lorlano.app.activity.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.avoscloud.chat.contrib.util.T;
import com.lorlano.app.R;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreAddressEditorActivity extends Activity implements OnUIRefresh {
	
	private TextView header_right;
	private ImageView header_left;
	private EditText name_1;
	private EditText tell_1;
	private EditText site_1;
	/**
	 * Incoming order address; only its buyid is sent in the update, while the edited values travel
	 * in mAddressDto.
	 */
	private AddressDto addressDto;
	private boolean isEdit = false;
	
	TextView locTextView;
	
	
	/**
	 * Holds the edited values; it is created fresh in onCreate, so any field not set in handleData
	 * keeps its AddressDto default.
	 */
	AddressDto mAddressDto;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_store_editor2);
		header_right = (TextView) findViewById(R.id.header_right1);
		name_1 = (EditText) findViewById(R.id.name);
		tell_1 = (EditText) findViewById(R.id.tell);
		site_1 = (EditText) findViewById(R.id.site);
		header_left = (ImageView) findViewById(R.id.header_left);
		locTextView = (TextView) findViewById(R.id.loc_tv);
		
		mAddressDto = new AddressDto();
		initView();
		// Lets server replies reach onRefresh; onDestroy removes the registration.
		Utils.registerUIHandler(this);
		header_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleData();
			}
		});
		header_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	//手机号正则表达式
	public boolean isMobileNO(String mobiles) {   
        // Matches eleven digits: a 1, then one of 3 to 9, then nine more. For example
        // "13912345678" passes and "12912345678" fails on the second digit, because matches()
        // needs the whole string to fit.
        String telRegex = "[1][3456789]\\d{9}";  
        // Null or empty input returns false before matches is ever called.
        if (TextUtils.isEmpty(mobiles)) {
			return false;  
		}
        else {
			return mobiles.matches(telRegex);  
		} 
    }
	@Override
	protected void onDestroy() {
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}
	private void initView() {
		
		Intent intent = getIntent();
		if (intent != null) {
			addressDto = (AddressDto) intent.getSerializableExtra("addressDto");
			name_1.setText(addressDto.getName());
			tell_1.setText(addressDto.getTelephone());
			site_1.setText(addressDto.getAddress());
			isEdit = true;
		}
	}

	protected void handleData() {
		String nameTemp = name_1.getText().toString().trim();
		String telTemp = tell_1.getText().toString().trim();
		String addrTemp = site_1.getText().toString().trim();
		
		
		// The checks run in order, so only the first empty field's toast shows, and nothing is
		// posted until all three fields are non-empty.
		if(TextUtils.isEmpty(nameTemp)){
			T.showShort(getApplicationContext(), "请输入收货人姓名");
		}
		else if(TextUtils.isEmpty(telTemp)){
			T.showShort(getApplicationContext(), "请输入正确的电话号码");
		}
		else if(TextUtils.isEmpty(addrTemp)){
			T.showShort(getApplicationContext(), "请输入收货人详细地址");
		}
		else{
			String locTemp = locTextView.getText().toString().trim();
			if(!TextUtils.isEmpty(locTemp)){
				// The location text is prepended with no separator, so location "X" and detail "Y"
				// are sent as "XY".
				addrTemp = locTemp+addrTemp;
			}
			mAddressDto.setName(nameTemp);
			mAddressDto.setTelephone(telTemp);
			mAddressDto.setAddress(addrTemp);
			postServer();
		}
		
	}
	private void postServer() {
		JSONObject jsObj   = new JSONObject();
	      
	      try {
	    	  
			jsObj.put("buyid",addressDto.getBuyid());
			jsObj.put("address",mAddressDto.getAddress());
			jsObj.put("name",mAddressDto.getName());
			jsObj.put("telephone",mAddressDto.getTelephone());
			// remarks is always sent as an empty string.
			jsObj.put("remarks","");
			
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// The reply comes back later through onRefresh, tagged with this path.
		MyUtils.postToServer(this, jsObj, null, "/company/buy/update");

	}
	
	void handleReturnObj(Bundle bundleTemp)
	{
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");

		// Only a reply to the update path closes the screen; replies under other api names are
		// ignored.
		if(apiName.equals("/company/buy/update")){
			// This extra key is "AddressDto", while the key used to start the activity is
			// "addressDto".
			getIntent().putExtra("AddressDto", mAddressDto);
			setResult(Activity.RESULT_OK, getIntent());
			finish();
		}
	}
	@Override
	public void onRefresh(Object obj) {
		if (obj != null && obj instanceof Message) {

			Message msg = (Message) obj;

			// Only what 0 carries a Bundle with apiName and apiContent; other codes are dropped.
			switch (msg.what) {
			case 0:
				handleReturnObj((Bundle)msg.obj);
				break;
			default:
				break;
			}
		}
	}
	public static void gotoActivity(Activity con,AddressDto addressDto) {
		Intent intent = new Intent(con, StoreAddressEditorActivity.class);
		intent.putExtra("addressDto", addressDto);
		// Request code 11 lets the caller tell this result apart from others.
		con.startActivityForResult(intent, 11);
	} 
}
