/*
 * A pager page that shows a web page in a WebView, loading the address passed as the "image"
 * argument. SecurityInfoFragment must be called before the view is created, because onCreateView
 * hands the inflated view to that pager at the stored index. initView finds the WebView directly,
 * before ButterKnife binds hlWbv, so both fields end up pointing at the same view.
 */
package com.lorlano.newapp.fragment.petdetailfrag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorlano.app.R;
import com.lorlano.app.bean.FetchPetDetail;
import com.lorlano.app.fragment.base.BaseFragment;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.widgetnew.CustomViewpager;

public class HtmlFrag extends BaseFragment {
    CustomViewpager vp;
    int positon=0;
    @InjectView(R.id.hl_wbv)
    WebView hlWbv;
    @InjectView(R.id.image)
    ImageView image;
    View view;
    WebView webView;
    FetchPetDetail petDetail;
    /**
     * Stores the pager and this page's index for use in onCreateView; nothing else sets them.
     */
    public void SecurityInfoFragment(CustomViewpager vp,int postion) {
        this.vp=vp;
        positon=postion;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_html,null);
        LogUtil.log("HtmlFrag");
        // Registers the inflated view with the pager under this page's index.
        vp.setObjectForPosition(view, positon);
        initView();
        ButterKnife.inject(this, view);
        return view;
    }

    private void initView() {
        // Stays an empty string when the "image" argument is absent, and that value is still
        // passed to loadUrl.
        String imgae="";
        Bundle dataBundle = getArguments();
        if(dataBundle.getString("image")!=null){
            imgae=dataBundle.getString("image");
        }
        webView = (WebView) view.findViewById(R.id.hl_wbv);
        WebSettings webSettings = webView.getSettings();;
        // Wide viewport plus overview mode zooms the page out to fit the screen width, and
        // single-column layout reflows content to that width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl(imgae);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

}
