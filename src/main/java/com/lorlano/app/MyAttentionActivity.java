/*
 * Shows a paged list of the users being followed, either the current user's or, when the intent
 * carries uidUser, another user's. onCreate sets up the list and asks for page 1. requestPage
 * posts the query with this activity as the reply listener, and onRefresh(Object) parses each
 * reply into attentionList, advances pageIndex and switches between the empty view and the list,
 * turning pull-to-load on or off. Pull-to-refresh resets pageIndex and sets isFresh so that the
 * next reply replaces the list, while isLoad stops load-more from posting again before a reply
 * arrives.
 */
package com.lorlano.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlano.app.adapter.yelj.MyAttentionAdapter;
import com.lorlano.app.bean.yelj.FetchMyAttentionResult;
import com.lorlano.app.data.yelj.MyAttentiontData;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAttentionActivity extends Activity implements
        OnUIRefresh, XListView.IXListViewListener, View.OnClickListener {

    /**
     * Passed to the adapter in onCreate and only changed in place with clear and addAll, never
     * reassigned.
     */
    List<MyAttentiontData> attentionList;

    /**
     * Next page to request, starting at 1; each handled meattention reply increments it, and
     * pull-to-refresh resets it to 1.
     */
    int pageIndex = 1;

    TextView nodataView;

    ImageView fanhui_6;

    /**
     * True while a load-more request is outstanding; the first line of every onRefresh(Object)
     * call clears it.
     */
    private boolean isLoad = false;

    /**
     * Set by pull-to-refresh so the next meattention reply clears the list before appending and
     * stops the refresh header.
     */
    private boolean isFresh = false;

    private MyAttentionAdapter attentionAdapter;

    XListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);

        listView = (XListView) findViewById(R.id.attention_xlv);

        fanhui_6 = (ImageView) findViewById(R.id.fanhui_6);

        attentionList = new ArrayList<MyAttentiontData>();
        listView.setXListViewListener(this);
        // Load-more stays off until a reply returns a full page of 10.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);

        nodataView = (TextView) findViewById(R.id.nodata_tv);

        // With uidUser present the screen shows someone else's follows, so the empty text and
        // title change here, and requestPage adds that uid to each query.
        if (getIntent().hasExtra("uidUser")) {
            nodataView.setText("TA还没有关注哦！");

            ((TextView) findViewById(R.id.textView_title)).setText("关注");
        }

        attentionAdapter = new MyAttentionAdapter(this,
                getApplicationContext(), attentionList);

        listView.setAdapter(attentionAdapter);

        requestPage();

        fanhui_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the query body: an empty nickname, page set to pageIndex, size 10, plus uid as a
     * string when viewing another user.
     */
    private void requestPage() {

        JSONObject jsObj = new JSONObject();
        try {

            jsObj.put("nickname", "");
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);

            if (getIntent().hasExtra("uidUser")) {
                jsObj.put("uid", "" + getIntent().getIntExtra("uidUser", 0));
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The reply comes back through onRefresh(Object), tagged with apiName meattention.
        MyUtils.postToServer(this, jsObj, null, "/friend/", "meattention",
                this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_attention, menu);
        return true;
    }

    @Override
    public void onRefresh(Object obj) {

        // Any reply ends the load-more state, even one for another API, so a later load-more can
        // start.
        isLoad = false;

        listView.stopLoadMore();

        if (obj != null && obj instanceof Bundle) {
            Bundle bundleTemp = (Bundle) obj;
            String apiName = bundleTemp.getString("apiName");
            String apiResult = bundleTemp.getString("apiContent");

            if (apiName
                    .equals("meattention")) {
                Gson gson = new Gson();

                FetchMyAttentionResult listResult = gson.fromJson(apiResult,
                        FetchMyAttentionResult.class);

                if (isFresh) {
                    attentionList.clear();
                    onLoad();
                    isFresh = false;
                }

                // Example: a first reply with 10 items gives a list of 10, sets pageIndex to 2 and
                // enables load-more; a next reply with 4 items gives 14, sets pageIndex to 3 and
                // disables it.
                attentionList.addAll(listResult.getData());
                pageIndex++;

                // If the list is still empty after the append, the list is hidden and the no-data
                // text is shown; notifyDataSetChanged runs only in the non-empty branch.
                if (attentionList.size() == 0) {
                    nodataView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    nodataView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    // A page shorter than the requested size of 10 is taken to be the last page.
                    if (listResult.getData().size() < 10) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }

                    attentionAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRefresh() {

        // The old rows stay visible until the reply arrives, because the list is cleared only when
        // that reply is handled.
        pageIndex = 1;

        requestPage();

        // The flag is set after requestPage returns. The reply must arrive later, or it will be
        // appended instead of replacing the list.
        isFresh = true;

    }

    /**
     * Ends the pull-to-refresh animation and stamps the refresh time; it is called only while
     * handling a refresh reply.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.setRefreshTime(MyUtils.getRefreshTime());
    }

    @Override
    public void onLoadMore() {
        // Does nothing while an earlier load-more is unanswered; otherwise it asks for the current
        // pageIndex.
        if (!isLoad) {
            LogUtil.log("load more feed dd");
            isLoad = true;
            requestPage();
        }
    }

    @Override
    public void onClick(View v) {

    }

    // 页面跳转，uidUser为要查看的用户ID
    public static void gotoActivity(Activity con, int uidUser) {
        Intent intent = new Intent(con, MyAttentionActivity.class);
        intent.putExtra("uidUser", uidUser);
        con.startActivity(intent);
    }
}
