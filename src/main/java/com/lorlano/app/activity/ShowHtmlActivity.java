/*
 * Loads the intent's url into a JavaScript-enabled WebView, below a header that shows the intent's
 * title.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorlano.app.R;

/**
 * A web page (rules, pushed links) under a title bar; links open in the same view.
 */
public class ShowHtmlActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_show_html);
        ((TextView) findViewById(R.id.header_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.show_html_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Callers pass the page and its title, and onCreate reads both back under the same keys.
     */
    public static void gotoActivity(Activity con, String url, String title) {
        Intent intent = new Intent(con, ShowHtmlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        con.startActivity(intent);
    }
}
