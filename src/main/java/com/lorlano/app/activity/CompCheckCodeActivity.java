/*
 * Lists coupons from /service/comp/couplist page by page in two tabs, ischeck 0 and 1, and checks
 * a code typed into codeEdt against /service/checkid. Requests go out through
 * MyUtils.postNewServer with this activity passed along, and replies arrive as NetResult events on
 * the main thread, which onMessage matches against this instance before handleReturnObj parses
 * them. The paging state pageIndex, isFresh and isLoad is shared by the tab handlers, the
 * pull-to-refresh listener and the reply handler: requests set it and replies consume it. A
 * successful check reloads the first tab.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.R;
import com.lorlano.app.activity.yelj.PublishCodeActivity;
import com.lorlano.app.adapter.CompCheckcodeAdapter;
import com.lorlano.app.bean.FetchCompCheckcode;
import com.lorlano.app.data.BuyServTickDto;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CompCheckCodeActivity extends Activity{

    @InjectView(R.id.backBtn)
    ImageView backBtn;
    @InjectView(R.id.code_edt)
    EditText codeEdt;
    @InjectView(R.id.checkbtn)
    Button checkbtn;
    @InjectView(R.id.bg1)
    LinearLayout bg1;
    @InjectView(R.id.bg2)
    LinearLayout bg2;
    @InjectView(R.id.llcheck)
    LinearLayout llcheck;
    @InjectView(R.id.llnocheck)
    LinearLayout llnocheck;


    /**
     * Backing list given to the adapter; it is changed in place and followed by
     * notifyDataSetChanged, so it must not be swapped for a new list.
     */
    private List<BuyServTickDto> datalist;
    ListView listview;
    CompCheckcodeAdapter adapter;

    PullToRefreshLayout pullToRefreshLayout;
    /**
     * 1-based page number sent as "page"; reset to 1 by refresh and by either tab.
     */
    int pageIndex = 1;
    /**
     * Set before a page-1 request so the reply clears datalist before appending; without it a
     * pull-down refresh would append the first page again.
     */
    boolean isFresh = false;
    /**
     * Guards load-more so only one next-page request is in flight; cleared when a list response
     * arrives, with or without data.
     */
    boolean isLoad = false;

    // value sent as "ischeck" with the list request
    int ischeckCli = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comp_check_code);
        ButterKnife.inject(this);
        // The refresh layout and list are looked up by id rather than injected, so they exist only
        // after setContentView.
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());

        datalist = new ArrayList<>();
        listview = (ListView) findViewById(R.id.content_view);
        adapter = new CompCheckcodeAdapter(getLayoutInflater(), datalist,this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes datalist directly, which holds because no header views are
                // added to this ListView here.
                PublishCodeActivity.gotoActivity(CompCheckCodeActivity.this,datalist.get(position).getUid());
            }
        });
        // The reply comes back through EventBus, so it is handled only once onStart has registered
        // this activity.
        getCheckList(ischeckCli);
    }

    private void checkId(){
        // Example: empty text shows the prompt toast and sends nothing; any other text, spaces
        // included, is sent untrimmed as serversellid.
        String serversellid = codeEdt.getText().toString();
        if (serversellid.isEmpty()){
            T.showShort(getApplicationContext(),"请输入用户券码！");
        }else{

            JSONObject jsObj = new JSONObject();
            try {
                jsObj.put("serversellid", serversellid);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Passes this activity along; onMessage later compares it with NetResult.obj to pick
            // out its own replies.
            MyUtils.postNewServer(this, jsObj, "/service/checkid", this);
        }
    }

    private void getCheckList( int t){
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            // Page size is fixed at 10 rows.
            jsObj.put("size", 10);
            jsObj.put("ischeck",t);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyUtils.postNewServer(this, jsObj, "/service/comp/couplist", this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check keeps a repeated onStart from registering twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Between onStop and the next onStart no NetResult is received, so replies arriving while
        // the screen is hidden are not handled.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // Only replies tied to this instance are handled; results for other subscribers pass by.
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    void handleReturnObj(String apiName, String apiResult) {

        // Both indicators are finished on every reply, whatever the API and whichever gesture
        // started it.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

        if (apiName.equals("/service/checkid")){
            Gson gson = new Gson();
            // Shows the success toast without reading apiResult, then switches back to the first
            // tab and reloads it.
            T.showShort(getApplicationContext(), "验证成功！");
            checkHave();

        }else  if (apiName.equals("/service/comp/couplist")) {
            Gson gson = new Gson();
            // Parses the whole body into FetchCompCheckcode; only getData() is used below.
            FetchCompCheckcode loginResultInfos = gson.fromJson(apiResult, FetchCompCheckcode.class);
            // A null data field leaves the list as it is; a pending load-more clears isLoad and
            // steps pageIndex back.
            if (loginResultInfos.getData() != null) {

                // On a pull-down refresh the old rows stay visible until this point; tab switches
                // have already cleared them.
                if (isFresh){
                    datalist.clear();
                    isFresh=false;
                }

                // A non-null but empty data list also lands here, so isLoad clears while pageIndex
                // stays advanced.
                isLoad=false;
                // Example: after page 1 gave 10 rows, page 2 with 10 more leaves 20 rows in
                // datalist.
                datalist.addAll(loginResultInfos.getData());
                adapter.notifyDataSetChanged();
                showNodaView();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }

        }
    }

    void showNodaView() {
        // An empty list swaps the list for the nodata_rl panel and its message; otherwise the
        // panel hides and the list shows.
        if (datalist.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp =  "暂无数据";
            ((TextView) findViewById(R.id.nodata_tv)).setText(msgTemp);
            LogUtil.log(msgTemp);

            listview.setVisibility(View.GONE);

        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        }
    }


    @OnClick({R.id.backBtn, R.id.checkbtn,R.id.llcheck,R.id.llnocheck})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.checkbtn:
                checkId();
                break;

            case R.id.llcheck:
                // Selecting the first tab runs the same reload that follows a successful code
                // check.
                checkHave();

                break;

            case R.id.llnocheck:
                // Highlights the second tab and requests the ischeck 1 list from page 1.
                bg1.setBackgroundColor(getResources().getColor(R.color.white));
                bg2.setBackgroundColor(getResources().getColor(R.color.dialog_red));
                // ischeckCli is kept so later refresh and load-more requests stay on this tab.
                ischeckCli=1;
                pageIndex = 1;
                isFresh = true;
                datalist.clear();
                adapter.notifyDataSetChanged();
                getCheckList(ischeckCli);
                break;

            default:
                break;
        }
    }

    /**
     * Highlights the first tab and reloads the ischeck 0 list from page 1.
     */
    void checkHave(){
        bg1.setBackgroundColor(getResources().getColor(R.color.dialog_red));
        bg2.setBackgroundColor(getResources().getColor(R.color.white));
        ischeckCli = 0;
        pageIndex = 1;
        isFresh = true;
        datalist.clear();
        adapter.notifyDataSetChanged();
        getCheckList(ischeckCli);
    }

    /**
     * Pull-down restarts from page 1 and lets the reply replace the rows; pull-up asks for the
     * next page only when none is pending.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            pageIndex = 1;
            isFresh = true;
            getCheckList(ischeckCli);

        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            if (!isLoad) {
                isLoad = true;
                // Incremented before the request; a reply without data steps it back, so the
                // following load-more asks for that page again.
                pageIndex++;
                // Example: from page 2 this sends page 3; a reply without data puts pageIndex back
                // to 2 and clears isLoad, so the next pull-up asks for page 3 again.
                getCheckList(ischeckCli);

            }

        }
    }

}
