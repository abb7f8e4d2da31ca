/*
 * Shows a web page whose URL is passed in the "urlString" extra and keeps all link navigation
 * inside the same WebView. When the "fromW" extra is present, the header text changes and a footer
 * appears. Its commit button then registers the activity with Utils and posts a /product/load
 * request. The reply reaches onRefresh, and handleReturnObj opens GoodsPayActivity with the loaded
 * product as a one-item list. Callers build the starting Intent through the two gotoActivity
 * overloads.
 */
package com.lorlano.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.bean.yelj.FetchProductRes;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class YHLDetailActivity extends Activity implements OnUIRefresh{
	 WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yfeed_detail);
		webView=(WebView) findViewById(R.id.hl_wbv);
		String urlstring=getIntent().getStringExtra("urlString");
		 WebSettings settings = webView.getSettings();
         // A wide viewport with overview mode fits the page to the screen width at first, and
         // single-column layout reflows text to that width.
         settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
          settings.setUseWideViewPort(true);
         settings.setLoadWithOverviewMode(true);
         webView.loadUrl(urlstring);
         webView.setWebViewClient(new WebViewClient() {
             // Returning true after loading the URL itself keeps link clicks in this WebView
             // instead of handing them to another app.
             @Override
             public boolean shouldOverrideUrlLoading(WebView view, String url) {
                 view.loadUrl(url);
                 return true;
             }
         });
         findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
         initFromW();
	}
	 
	@Override
	protected void onDestroy() {
		// This unregister runs even if the commit button was never pressed and nothing was
		// registered.
		Utils.unRegisterUIHandler(this);
		super.onDestroy();
	}
	private void initFromW() {
		// Only the presence of the extra matters; the int value passed to the second gotoActivity
		// is never read.
		if(getIntent().hasExtra("fromW")){
			((TextView)findViewById(R.id.textView1)).setText("宠信宝");
			findViewById(R.id.textView2).setVisibility(View.GONE);
			findViewById(R.id.hl_wbv_foot).setVisibility(View.VISIBLE);
			findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Replies reach onRefresh only after a commit click, and each further click
					// registers again and sends another request.
					Utils.registerUIHandler(YHLDetailActivity.this);
					getPrice();
				}
			});
		}
	}
	



	private void getPrice() {
		// product load /product/load
		JSONObject jsObj=new JSONObject();
		try {
			// The request always asks for productid 1, whatever page is shown.
			jsObj.put("productid", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyUtils.postToServer(this, jsObj, null,"/product/load");
	}




	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.yfeed_detail, menu);
		return true;
	}
	public static void gotoActivity(Activity con,String urlString){
		 Intent intent=new Intent(con,YHLDetailActivity.class);
		 intent.putExtra("urlString", urlString);
		 con.startActivity(intent);
	 }
	public static void gotoActivity(Activity con,String urlString,int fromW){
		 Intent intent=new Intent(con,YHLDetailActivity.class);
		 intent.putExtra("urlString", urlString);
		 // Any int serves here, since the receiving side checks only that the extra exists.
		 intent.putExtra("fromW", fromW);
		 con.startActivity(intent);
	 }
	@Override
	public void onRefresh(Object obj) {
		 if(obj==null)
			  return;
		 if(obj instanceof Message){
			 Message msg=(Message) obj;
			 switch (msg.what) {
			case 0:
				handleReturnObj((Bundle)msg.obj);
				break;
			default:
				break;
			}
		 }
	}
	
	private void handleReturnObj(Bundle bundleTemp) {
		 String apiName=bundleTemp.getString("apiName");
	     String apiResult=bundleTemp.getString("apiContent");
	     // The reply is recognised by the apiName "/product/load", the same path used in getPrice.
	     if(apiName.equals("/product/load")){
	    	 Gson gson = new Gson();
	    	 FetchProductRes loginResultInfos=gson.fromJson(apiResult, FetchProductRes.class);
	    	 // Without product data nothing happens; otherwise the product is wrapped in a
	    	 // single-item list and passed with a null third argument.
	    	 if(loginResultInfos.getData()!=null){
	    		 ArrayList<GoodListData> datas=new ArrayList<GoodListData>();
		    	 datas.add(loginResultInfos.getData());
		    	 GoodsPayActivity.gotoActivity(this, datas, null);
	    	 }
	     }
		
	}

	
}
