/*
 * Shows a product web page in a WebView next to a list of goods the user can pick one from, and
 * lets them share the page or go on to payment with the picked item. The page URL, title and a
 * numeric type arrive as Intent extras set by gotoActivity, and the type is posted as "searchWord"
 * to "/product/serarchlist". The reply returns through onRefresh as a Message whose Bundle holds
 * the API name and body, and handleReturnObj replaces datasList with the result. datasList is
 * shared by the adapter, both selection handlers and the footer button, which together keep at
 * most one item checked.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.ShareFeedActivity;
import com.lorlano.app.adapter.HtmlBuySelAdapter;
import com.lorlano.app.bean.FetchGoodListResult;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlBuylAct extends Activity implements OnUIRefresh {

    WebView webView;

    GoodListData goodListData;
    ArrayList<GoodListData> datasList;

    ListView listView;

    HtmlBuySelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_html_buy);

        webView = (WebView) findViewById(R.id.hl_wbv);

        Intent intent = getIntent();
        // Held final so the share listener below can read it as the share URL.
        final String urlstring = intent.getStringExtra("urlString");
        String titleName = intent.getStringExtra("titleName");

        WebSettings settings = webView.getSettings();

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // JavaScript is on for the loaded page and for every page it navigates to inside this
        // view.
        settings.setJavaScriptEnabled(true);
        webView.loadUrl(urlstring);

        webView.setWebViewClient(new WebViewClient() {
            //覆盖WebView默认通过第三方或者是系统浏览器打开网页的行为，使网页用WebView打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlstring) {

                view.loadUrl(urlstring);
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                return true;
            }
        });

        findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                HtmlBuylAct.this.finish();
            }
        });

        TextView tvName = (TextView) findViewById(R.id.title);
        tvName.setText(titleName);

        findViewById(R.id.share_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The share uses the profile stored in DataManager: its uid, its avatar as picture
                // and its nickname plus a fixed suffix as text, with the page URL as link; 2 is
                // passed to ShareFeedActivity unchanged.
                Profile mProfile = DataManager.getInstance().getProfile();
                ShareContentData shareContentData = new ShareContentData();
                shareContentData.setUserId(mProfile.getUid());
                shareContentData.setSharePicUrl(mProfile.getAvatar());
                shareContentData.setShareContent(mProfile.getNickname()
                        + "-宠信");
                shareContentData.setShareUrl(urlstring);

                ShareFeedActivity.gotoActivity(HtmlBuylAct.this,
                        shareContentData, 2);
            }
        });

        findViewById(R.id.hl_wbv_foot).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Takes the first checked item; since the selection handlers keep at most one
                // checked, this is the user's pick.
                GoodListData goodListDataTemp = null;
                for (int i = 0; i < datasList.size(); i++) {
                    if (datasList.get(i).isCheck()) {
                        goodListDataTemp = datasList.get(i);
                        break;
                    }
                }

                // With nothing picked, as before the list loads or after a new reply has cleared
                // every check, a toast is shown and no payment screen opens.
                if (goodListDataTemp == null) {
                    T.showShort(HtmlBuylAct.this
                            .getApplicationContext(), "末选中商品！");
                    return;
                }

                // GoodsPayActivity takes a list, so the single pick is wrapped in a one-item list;
                // the third argument is null.
                ArrayList<GoodListData> datas = new ArrayList<GoodListData>();
                datas.add(goodListDataTemp);
                GoodsPayActivity.gotoActivity(HtmlBuylAct.this, datas, null);
            }
        });


        // Paired with unRegisterUIHandler in onDestroy.
        Utils.registerUIHandler(this);

        // Created after the click listeners above, which read it only when clicked, and before the
        // adapter that draws from it.
        datasList = new ArrayList<GoodListData>();
        listView = (ListView) findViewById(R.id.listview);

        adapter = new HtmlBuySelAdapter(getApplicationContext(), datasList,
                new HtmlBuySelAdapter.IOrderClick() {

                    @Override
                    public void checkClick(int postion) {
                        // Clearing every item first keeps the selection single: with item 0
                        // checked, a tap on item 2 leaves only item 2 checked.
                        makeAllfalse();
                        datasList.get(postion).setCheck(true);
                        adapter.notifyDataSetChanged();

                    }
                });
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap does the same as the adapter's check callback, so either way gives one
                // checked item.
                makeAllfalse();
                datasList.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
            }
        });

        // Loads the selectable goods; the list stays empty until the reply is handled.
        getNetData();

    }

    @Override
    protected void onDestroy() {
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }


    private void getNetData() {
        JSONObject jsObj = new JSONObject();
        try {
            // The int extra "type" goes out as searchWord, with 0 when the extra is absent.
            jsObj.put("searchWord", getIntent().getIntExtra("type", 0));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The endpoint must match the string tested in handleReturnObj, or the reply is skipped.
        MyUtils.postToServer(this, jsObj, null, "/product/serarchlist");
    }


    /**
     * Builds the Intent with the three extras that onCreate and getNetData read.
     */
    public static void gotoActivity(Activity con, String urlString, String titleName, int type) {
        Intent intent = new Intent(con, HtmlBuylAct.class);
        intent.putExtra("urlString", urlString);
        intent.putExtra("titleName", titleName);
        intent.putExtra("type", type);
        con.startActivity(intent);
    }

    /**
     * Shows the placeholder and hides the list when datasList is empty, otherwise the reverse.
     */
    void showNodaView() {
        if (datasList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp = "暂时没有货物！";
            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            LogUtil.log(msgTemp);
            listView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(Object obj) {
        // Only Messages with what equal to 0 are treated as API replies, and their obj is cast to
        // a Bundle.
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

        LogUtil.log(apiResult);

        if (apiName.equals("/product/serarchlist")) {
            Gson gson = new Gson();
            FetchGoodListResult loginResultInfos = gson.fromJson(apiResult,
                    FetchGoodListResult.class);

            // A reply without data leaves the current list and its selection as they were; with
            // data the list is replaced and every check cleared, so the user has to pick again.
            if (loginResultInfos.getData() != null) {
                datasList.clear();
                datasList.addAll(loginResultInfos.getData());
                makeAllfalse();
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Unchecks every item; callers then check one item, or none after a new reply.
     */
    void makeAllfalse() {
        if (datasList != null) {
            for (int i = 0; i < datasList.size(); i++) {
                datasList.get(i).setCheck(false);
            }
        }
    }


}
