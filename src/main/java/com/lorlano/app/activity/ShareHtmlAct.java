/*
 * Shows a web page taken from an ActivityInterposeData in a JavaScript-enabled WebView and keeps
 * link navigation inside it. When the data carries a share image, the share button builds a
 * ShareContentData from the data's share fields and the current user's uid and opens
 * ShareFeedActivity with mode 2. Server replies arriving through onRefresh are read but cause no
 * action.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.ShareFeedActivity;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.ActivityInterposeData;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;

public class ShareHtmlAct extends Activity implements OnUIRefresh{
	WebView webView;
	ActivityInterposeData actdata;
	GoodListData goodListData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_share_html);
		webView=(WebView) findViewById(R.id.hl_wbv);
		actdata=(ActivityInterposeData) getIntent().getSerializableExtra("actdata");
		WebSettings webSettings=webView.getSettings();
		// Single-column layout, a wide viewport and overview mode together fit the page to the
		// screen width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置网页如何适应窗口大小
		webSettings.setUseWideViewPort(true);///设置html网页的宽度自适应
		webSettings.setLoadWithOverviewMode(true);//内容缩放至屏幕宽度
		webSettings.setJavaScriptEnabled(true);//启用js
		webView.loadUrl(actdata.getUrl());
		// Returning true after loading the URL in the same view keeps followed links inside this
		// WebView.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareHtmlAct.this.finish();
			}
		});
		TextView titileTv=(TextView) findViewById(R.id.title);
		titileTv.setText("每日抽奖");
		// Without a share image the button is hidden, so its click handler can only run when an
		// image exists.
		if(actdata.getImageshare()==null){
			findViewById(R.id.share_tv).setVisibility(View.GONE);
		}
		findViewById(R.id.share_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Profile mProfile=DataManager.getInstance().getProfile();
				ShareContentData shareContentData=new ShareContentData();
				shareContentData.setUserId(mProfile.getUid());
				shareContentData.setSharePicUrl(actdata.getImageshare());
				shareContentData.setShareContent(actdata.getIntroshare());
				shareContentData.setShareUrl(actdata.getUrl());
				shareContentData.setShareTitle(actdata.getTitleshare());
				ShareFeedActivity.gotoActivity(ShareHtmlAct.this, shareContentData, 2);			
			}
		});
	}

	/**
	 * Started without a result request, so this screen returns nothing to the caller.
	 */
	public static void gotoActivity(Activity con,ActivityInterposeData actdata) {
		Intent intent = new Intent(con, ShareHtmlAct.class);
		intent.putExtra("actdata", actdata);
		con.startActivity(intent);
	}

	@Override
	public void onRefresh(Object obj) {
		if (obj != null && obj instanceof Message) {
			Message msg = (Message) obj;
			int what = msg.what;
			if (what == 0) {
				Bundle bundleTemp = (Bundle) msg.obj;
				this.handleReturnObj(bundleTemp);
			}
		}
	}

	/**
	 * Reads the reply keys but takes no action on them.
	 */
	private void handleReturnObj(Bundle bundleTemp) {
		bundleTemp.getString("apiName");
		bundleTemp.getString("apiContent");
	}
}
