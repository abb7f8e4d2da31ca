/*
 * Runs a prize-drawing screen that fetches eight prizes, spins a panel on each button press and
 * stops it on the prize the server returns. initViews registers this activity for UI callbacks and
 * posts the prize request, and onDestroy unregisters it. Server replies come back through
 * onRefresh as a Message whose Bundle holds the endpoint name and raw JSON, which handleReturnObj
 * parses with Gson. A button press spends one local draw, starts the spin and requests the result
 * three seconds later. The prize list is stored so the later result's id can be matched to a panel
 * position.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.base.BaseActivity;
import com.lorlano.app.data.tuantable.LuckDetailsReslut;
import com.lorlano.app.data.tuantable.LuckTurntableReslut;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.turntableview.LuckyMonkeyPanelView;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CXLuckTurntableActivity extends BaseActivity implements OnUIRefresh{
	private Button btn_action;
	private LuckyMonkeyPanelView lucky_panel;
	/**
	 * Set by the prize response and read again when a draw result arrives to find the matching
	 * position.
	 */
	private LuckTurntableReslut turntableReslut;
	private TextView countTv;
	/**
	 * Remaining draws, kept only in this activity instance; it starts at 3 and is decremented
	 * before each spin.
	 */
	private int  index=3;
	@Override
	protected void setContentView() {
		setContentView(R.layout.act_luck_tuantable);
	}

	@Override
	protected void initViews() {
		Utils.registerUIHandler(this);
		lucky_panel=(LuckyMonkeyPanelView)findViewById(R.id.lucky_panel);
		btn_action=(Button)findViewById(R.id.btn_action);
		countTv=(TextView)findViewById(R.id.cont_tv);
		getLuckTurntable();
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListeners() {
		btn_action.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if(index>0){
            		// Presses during a spin are ignored and cost no draw.
            		if (!lucky_panel.isGameRunning()) {
            			index--;
            			countTv.setText(""+index);
                        lucky_panel.startGame();

                        // The timer thread calls getLuckInfo, so the result request is sent off
                        // the main thread after 3000 ms of spinning.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                getLuckInfo();
                            }
                        }, 3000);
                    }
            	}else{
            		T.showShort(CXLuckTurntableActivity.this, "今天的抽奖次数已经用完了，明天再来吧");
            	}
            }
        });
	}
	
	/**
	 * 获取抽奖转盘数据
	 */
	private void getLuckTurntable() {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put("page",1);
			jsObj.put("size",8);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null,"/luck/prizes");
	}
	/**
	 * 获取抽奖结果
	 */
	private void getLuckInfo() {
		MyUtils.postToServer(this, null, null,"/luck/luck");
	}
	
	
	@Override
	public void onRefresh(Object obj) {
		// Only what 0 is handled; its obj must be a Bundle with apiName and apiContent keys.
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			switch (msg.what) {
			case 0:
				handleReturnObj((Bundle) msg.obj);
				break;
			default:

			}
		}
	}

	/**
	 * 处理服务器返回结果
	 */
	void handleReturnObj(Bundle bundleTemp) {
		String apiName = bundleTemp.getString("apiName");
		String apiResult = bundleTemp.getString("apiContent");
		
		if (apiName.equals("/luck/prizes")) {
			Gson gson = new Gson();
			turntableReslut = gson.fromJson(apiResult, LuckTurntableReslut.class);
			if (turntableReslut.getData() != null) {
				lucky_panel.setContent(turntableReslut);
			}else{
				return;
			}
		}else if(apiName.equals("/luck/luck")){
			Gson gson = new Gson();
			LuckDetailsReslut luckDetailsReslut = gson.fromJson(apiResult, LuckDetailsReslut.class);
			if (luckDetailsReslut.getData() != null) {
				for(int i=0;i<turntableReslut.getData().size();i++){
					// Ids are compared with ==, which compares values if the getters return
					// primitives.
					if(turntableReslut.getData().get(i).getId()==luckDetailsReslut.getData().getId()){
						// Passes one less than the matched list position, so a match at index 0
						// passes -1; the first match ends the loop.
						lucky_panel.tryToStop(i-1);
						return;
					}
				}
				
			}else{
				return;
			}
		}
	}
	
	public static void gotoActivity(Activity con){
		Intent intent=new Intent(con, CXLuckTurntableActivity.class);
		con.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utils.unRegisterUIHandler(this);
		
	}
	
}
