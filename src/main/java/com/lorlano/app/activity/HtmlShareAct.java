/*
 * Shows a headline's web page, passed in as a Serializable HeadlineInfo extra, in a WebView with
 * the headline's title and a share button. Links stay inside the view. The share button is hidden
 * when the headline has no URL; otherwise it sends the headline's logo, text, URL and title to
 * ShareFeedActivity.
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
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.HeadlineInfo;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;

public class HtmlShareAct extends Activity implements OnUIRefresh {
    WebView webView;

    GoodListData goodListData;

    HeadlineInfo actdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_html_share);

        webView = (WebView) findViewById(R.id.hl_wbv);

        // The whole HeadlineInfo comes from the Intent built by gotoActivity, and URL, title, logo
        // and intro are all read from it.
        actdata = (HeadlineInfo) getIntent().getSerializableExtra("actdata");

        WebSettings settings = webView.getSettings();

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setJavaScriptEnabled(true);
        webView.loadUrl(actdata.getUrl());

        // Returning true after loading the URL keeps followed links inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlstring) {
                view.loadUrl(urlstring);
                return true;
            }
        });

        findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                HtmlShareAct.this.finish();
            }
        });

        TextView tvName = (TextView) findViewById(R.id.title);
        tvName.setText(actdata.getTitle());

        // With no URL there is nothing to share, so the button is hidden, though its listener is
        // still set below.
        if (actdata.getUrl() == null) {
            findViewById(R.id.share_tv).setVisibility(View.GONE);
        }

        findViewById(R.id.share_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Profile mProfile = DataManager.getInstance().getProfile();
                ShareContentData shareContentData = new ShareContentData();
                shareContentData.setUserId(mProfile.getUid());
                shareContentData.setSharePicUrl(actdata.getLogo());
                // The text is the intro when it is non-null and non-empty, otherwise the title; an
                // empty intro therefore shares the title as text.
                if (actdata.getIntro() != null && !actdata.getIntro().isEmpty()) {
                    shareContentData.setShareContent(actdata.getIntro());
                } else {
                    shareContentData.setShareContent(actdata.getTitle());
                }

                // Unlike the buy screen, this share also sets a title; 2 goes to ShareFeedActivity
                // unchanged.
                shareContentData.setShareUrl(actdata.getUrl());
                shareContentData.setShareTitle(actdata.getTitle());

                ShareFeedActivity.gotoActivity(HtmlShareAct.this,
                        shareContentData, 2);
            }
        });

    }

    /**
     * Puts the headline under the key "actdata" that onCreate reads back with
     * getSerializableExtra.
     */
    public static void gotoActivity(Activity con, HeadlineInfo actdata) {
        Intent intent = new Intent(con, HtmlShareAct.class);
        intent.putExtra("actdata", actdata);
        con.startActivity(intent);
    }


    @Override
    public void onRefresh(Object obj) {

        // Only Messages with what equal to 0 are passed on, with their obj read as a Bundle.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    private void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");

    }
}
