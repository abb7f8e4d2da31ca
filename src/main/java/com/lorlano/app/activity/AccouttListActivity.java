/*
 * Keeps several saved accounts and switches between them. The list is filled from DataManager's
 * stored profiles at start. Tapping a row writes that stored account, token and profile into
 * DataManager as current, saves a matching User through DBMsg and finishes. The header's right
 * button opens a login dialog whose credentials are posted to /user/login. The reply arrives as an
 * EventBus NetResult, and on state 0 the new account is stored with its token and its profile is
 * appended to the list.
 */
package com.lorlano.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.avoscloud.chat.contrib.db.DBMsg;
import com.avoscloud.chat.contrib.entity.User;
import com.lorlano.app.R;
import com.lorlano.app.RuntimeInfo;
import com.lorlano.app.adapter.OperAccountAdapter;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.LoginResultInfos;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.OperProf;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.StringUtils;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AccouttListActivity extends FragmentActivity implements OnUIRefresh{


    long startIndex=1;
    List<Profile> feedInfoList;
    OperAccountAdapter feedsAdapter;
    private ListView  listView;
    private View view;
    EditText userNameEditor,passwordEditor;
    private AlertDialog selfdialog;
    /**
     * Built by loginIn and read both by getNetList and by handleReturnObj when it stores the
     * login, so loginIn must run before either.
     */
    Account account;
    TextView nodataTv;
    LinearLayout nodataLL;
    PullToRefreshLayout pullToRefreshLayout;
    boolean isFresh=false;
    boolean isLoad=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_accoutn_list);
		initNewFindView();
		feedInfoList=new ArrayList<Profile>();
	     feedsAdapter=new OperAccountAdapter(this,getApplicationContext(),feedInfoList);
	     listView.setAdapter(feedsAdapter);
	     listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,int i, long l) {
					 // The row's uid looks up the full stored OperProf, which holds the token and
					 // account that the profile alone lacks.
					 OperProf operTemp=DataManager.getInstance().getProById(feedInfoList.get(i).getUid());
					 doLogAga(operTemp);
				}
	     });
	     Utils.registerUIHandler(this);
	     findViewById(R.id.header_right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initview();
			}
		});
	     getNewAcount();
	}
	void doLogAga(OperProf operTemp) {
        // The chosen entry overwrites the current account, token and profile, and its profile is
        // then copied into a User saved through DBMsg.
        DataManager.getInstance().saveAccount(operTemp.getAccount());   
        String token=operTemp.getToken();
        DataManager.getInstance().saveToken(token);
        DataManager.getInstance().saveProfile(operTemp.getProfile());
        User usrTemp=new User();
        // The uid is narrowed with an int cast, so a value outside int range does not come through
        // intact.
        usrTemp.setUid((int)operTemp.getProfile().getUid());
        usrTemp.setAvatar(operTemp.getProfile().getAvatar());
        usrTemp.setNickname(operTemp.getProfile().getNickname());
        usrTemp.setRole(operTemp.getProfile().getRole());
        DBMsg.saveUser(usrTemp);
        LogUtil.log("login success fetchfeeds");
        T.showShort(getApplicationContext(), "切换成功");
        finish();
	}
	private void getNewAcount() {
		// A null result leaves the list empty, and entries are appended, so a second call would
		// list them twice.
		List<Profile> tempPro=DataManager.getInstance().getOperProfiles();
		if(tempPro!=null){
	    	 feedInfoList.addAll(tempPro);;
	         feedsAdapter.notifyDataSetChanged();
	     }
	}
    private void initNewFindView() {
	        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
	         listView=(ListView) findViewById(R.id.content_view);
	    }
    public void initview() {  
        // The view is inflated anew for each dialog and the two editors are rebound to it, so
        // loginIn reads the fields of the latest dialog.
        view = ((LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_login_push, null);  
     	userNameEditor=(EditText) view.findViewById(R.id.name);
    	passwordEditor=(EditText) view.findViewById(R.id.psw);
        AlertDialog.Builder ad=new AlertDialog.Builder(this);  
        ad.setView(view);  
        ad.setTitle("账号登陆");
        selfdialog=ad.create();  
        // After this listener runs, the framework dismisses the dialog.
        selfdialog.setButton("登陆", new DialogInterface.OnClickListener() {  
            @Override
            public void onClick(DialogInterface dialog, int which) {  
           loginIn();
            }  
  
        });  
        selfdialog.setButton2("取消", new DialogInterface.OnClickListener() {  
            @Override
            public void onClick(DialogInterface dialog, int which) {  
            	selfdialog.cancel();
            }  
  
        });  
        selfdialog.show(); 
    }
    
	private void getNetList() {
		JSONObject jsObj=new JSONObject();
		try {
			// This is already the MD5 value built in loginIn, not the typed text.
			String pwd=account.getPassword();
			jsObj.put("username", account.getUsername());
			jsObj.put("password", pwd);
			jsObj.put("clientid", account.getClientid());
			jsObj.put("platform", account.getPlatform());
			jsObj.put("version",account.getVersion());
			jsObj.put("size", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// onMessage handles only NetResults whose obj equals this activity.
		MyUtils.postNewServer(this, jsObj, "/user/login", this);
	}
	void loginIn(){
		// A fixed suffix is appended to the typed password before hashing, so only the MD5 result
		// leaves the device.
		String pwd=StringUtils.getMD5Str(passwordEditor.getText().toString()+"gsdef");
		account=new Account();
		account.setUsername(userNameEditor.getText().toString());
		account.setPassword(pwd);
		account.setPlatform("android");
		// systemversion is set on the account, but getNetList does not send it.
		account.setSystemversion(RuntimeInfo.sysVersion);
		account.setVersion("1.0.0");
		// The push SDK's client id is sent as clientid.
		account.setClientid(PushManager.getInstance().getClientid(getApplicationContext()));
		LogUtil.log("clienid,Loging:" + PushManager.getInstance().getClientid(getApplicationContext()));
		getNetList();
	}
	void showNoData(){
		String textStr = "你还没有添加帐号！";
		nodataTv=(TextView) findViewById(R.id.nodata_tv);
		nodataLL=(LinearLayout) findViewById(R.id.linearLayout1);
		nodataTv.setText(textStr);
		if(feedInfoList.size()>0){
			nodataLL.setVisibility(View.GONE);
		}else{
			nodataLL.setVisibility(View.VISIBLE);
		}
	}
	  @Subscribe(threadMode = ThreadMode.MAIN)  
	  public void onMessage(NetResult event) {  
	      // Other receivers use the same event type, so this check keeps the screen from acting on
	      // their results; loadmoreFinish runs for every reply that matches.
	      if(event.obj.equals(this)){
	    	  pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	    	  handleReturnObj(event.apiString,event.resultString);
	      }
	  }
	  void handleReturnObj(String apiName,String apiResult) {
	     if(apiName.equals("/feed/topics")){
	     }else if(apiName.equals("/user/login")){
	    	 Gson gson = new Gson();
	    	 LoginResultInfos loginResultInfos=gson.fromJson(apiResult, LoginResultInfos.class);
			 // Only state 0 counts as success; any other state stores nothing and shows no
			 // message.
			 if(loginResultInfos.getState()==0){
				String token=loginResultInfos.getToken();  
				// The account from loginIn is saved with the returned token and profile, and the
				// profile is appended without a uid check, so adding the same account twice lists
				// it twice.
				DataManager.getInstance().saveOperAccount(account, token, loginResultInfos.getData());
				feedInfoList.add(loginResultInfos.getData());
				feedsAdapter.notifyDataSetChanged();
				User usrTemp=new User();
			    usrTemp.setUid((int)loginResultInfos.getData().getUid());
			    usrTemp.setAvatar(loginResultInfos.getData().getAvatar());
			    usrTemp.setNickname(loginResultInfos.getData().getNickname());
			    usrTemp.setRole(loginResultInfos.getData().getRole());
			    DBMsg.saveUser(usrTemp);
			    LogUtil.log("login success fetchfeeds");
			    T.showShort(getApplicationContext(), "添加成功");
				selfdialog.cancel();
			}
	     }
	  }
	
	@Override
	public void onStart() {  
	   super.onStart();  
	   // The isRegistered check avoids a second registration if onStart runs again without onStop
	   // in between.
	   if(!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this);
	}
	 @Override
	public void onStop() {  
	   EventBus.getDefault().unregister(this);  
	   super.onStop();  
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	protected void onDestroy() {
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}
	class RefreshLis implements PullToRefreshLayout.OnRefreshListener{

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			 startIndex=1;
			 isFresh=true;
			 getNetList();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			if(!isLoad){
			 isLoad=true;
			 startIndex++;
			 getNetList();
			}
		}
		
	}

	/**
	 * Replies for this screen arrive through onMessage, so this callback does nothing.
	 */
	@Override
	public void onRefresh(Object obj) {
	}
}
