/*
 * Loads the group-buy URL in a WebView with JavaScript turned on. The invite button appears only
 * when the caller passed state 1 together with share data. It hands that same ShareContentData to
 * ShareGBuyActivity with 1, and the caller's title goes into the header.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.data.yelj.ShareContentData;

/**
 * Group-buy detail web page of an order; while the group is open and paid (state 1) the user can
 * invite friends through the share sheet.
 */
public class ShowGbDetailActivity extends Activity {

    private ShareContentData shareData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_show_gb_detail);
        Intent intent = getIntent();
        // This is null when the caller passed no share data, and then the invite button stays
        // hidden.
        shareData = (ShareContentData) intent.getSerializableExtra("shareData");
        ((TextView) findViewById(R.id.header_title)).setText(intent.getStringExtra("title"));
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView inviteTv = (TextView) findViewById(R.id.gb_invite_tv);
        // Both conditions are needed: state 1 without share data still hides the button, so the
        // share screen never gets null data from here.
        if (intent.getIntExtra("state", 0) == 1 && shareData != null) {
            inviteTv.setVisibility(View.VISIBLE);
            inviteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareGBuyActivity.gotoActivity(ShowGbDetailActivity.this, shareData, 1);
                }
            });
        } else {
            inviteTv.setVisibility(View.GONE);
        }
        WebView webView = (WebView) findViewById(R.id.gb_web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        String url = intent.getStringExtra("url");
        // A null URL leaves the page blank rather than calling loadUrl.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** state 1: paid and the group still open, so inviting is offered. */
    public static void gotoActivity(Activity con, String url, String title, ShareContentData shareData, int state) {
        Intent intent = new Intent(con, ShowGbDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("shareData", shareData);
        intent.putExtra("state", state);
        con.startActivity(intent);
    }
}
