/*
 * Shows a paged list of pets fetched from the "/dog/list" API, lets the user check any number of
 * them, and hands the checked ones back to the calling activity as the result. getNetData posts
 * the current page with a size of 10. The reply comes back as a NetResult event in onMessage, and
 * handleReturnObj parses it with Gson, appends it to the adapter's list and toggles the empty
 * view. Pull-down and load-more share the pageIndex, isFresh and isLoad fields with the reply
 * handler to decide whether a reply replaces the list, extends it, or rolls the page number back.
 * The adapter's check callback keeps mCoPetList in step with the ticked rows, and the header's
 * right button returns that list.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorlano.app.R;
import com.lorlano.app.adapter.yelj.ChoosePetAda;
import com.lorlano.app.bean.FetchPetsResult;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePetAct extends EventBusAct implements OnUIRefresh {

    /**
     * This is the same view as the injected contentView, looked up again by id in onCreate.
     */
    private ListView chongxinbuyListView;
    /**
     * Backing list shared with the adapter. It is changed in place, so every change must be
     * followed by notifyDataSetChanged.
     */
    private List<PetInfo> chongxinbuyList;
    private ChoosePetAda adapter;

    @InjectView(R.id.header_left)
    ImageView headerLeft;
    @InjectView(R.id.header_title)
    TextView headerTitle;
    @InjectView(R.id.header_right)
    TextView headerRight;
    @InjectView(R.id.relativeLayout1)
    RelativeLayout relativeLayout1;
    @InjectView(R.id.nodata_tv)
    TextView nodataTv;
    @InjectView(R.id.add_btn)
    Button addBtn;
    @InjectView(R.id.linearLayout1)
    LinearLayout linearLayout1;
    @InjectView(R.id.nodata_rl)
    RelativeLayout nodataRl;
    /**
     * This is the same view as refreshView, found again in onCreate. The reply handler stops its
     * spinners through this reference.
     */
    PullToRefreshLayout pullToRefreshLayout;

    /**
     * Pets the user has checked, in the order they were checked. The contains guards keep each
     * pet, as judged by equals, in here at most once.
     */
    private List<PetInfo> mCoPetList=new ArrayList<>();

    @InjectView(R.id.pull_icon)
    ImageView pullIcon;
    @InjectView(R.id.refreshing_icon)
    ImageView refreshingIcon;
    @InjectView(R.id.state_tv)
    TextView stateTv;
    @InjectView(R.id.state_iv)
    ImageView stateIv;
    @InjectView(R.id.head_view)
    RelativeLayout headView;
    @InjectView(R.id.content_view)
    PullableListView contentView;
    @InjectView(R.id.pullup_icon)
    ImageView pullupIcon;
    @InjectView(R.id.loading_icon)
    ImageView loadingIcon;
    @InjectView(R.id.loadstate_tv)
    TextView loadstateTv;
    @InjectView(R.id.loadstate_iv)
    ImageView loadstateIv;
    @InjectView(R.id.loadmore_view)
    RelativeLayout loadmoreView;
    @InjectView(R.id.refresh_view)
    PullToRefreshLayout refreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choosepet);
        // Must follow setContentView, because the injector looks the views up in the layout that
        // was just set.
        ButterKnife.inject(this);
        // 注册监听器
        LogUtil.log("ChoosePetAct");
        // Registers for onRefresh(Object) callbacks; onDestroy undoes this.
        Utils.registerUIHandler(this);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        // 设置下拉刷新监听器
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        chongxinbuyListView = (ListView) findViewById(R.id.content_view);
        chongxinbuyList = new ArrayList<>();
        // postion indexes chongxinbuyList. A true state adds that pet to mCoPetList and a false
        // state removes it, so a re-checked row is not added twice.
        adapter = new ChoosePetAda(this, chongxinbuyList, new ChoosePetAda.IchangeItemClick() {
            @Override
            public void checkClick(int postion, boolean state) {
                LogUtil.log("check"+state);
                if(state){//添加进该集合
                    if(!mCoPetList.contains(chongxinbuyList.get(postion))) {
                        mCoPetList.add(chongxinbuyList.get(postion));
                    }
                }else{//从集合中移除
                    if(mCoPetList.contains(chongxinbuyList.get(postion))) {
                        mCoPetList.remove(chongxinbuyList.get(postion));
                    }
                }
            }
        });
        chongxinbuyListView.setAdapter(adapter);
        // The first request goes out with pageIndex 1 and isFresh false, which is enough because
        // the list starts empty.
        getNetData();
        //拦截长按事件
        chongxinbuyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press so no further handling or context menu
                // follows it.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // 取消注册监听器
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj == null || !(obj instanceof Message)) {
            return;
        }
        // Only the what codes 30000 and 0 do anything. 30002 and any other code fall through with
        // no effect.
        if (((Message) obj).what == 30002) {
        } else if (((Message) obj).what == 30000) {
            // 关闭添加宠物界面
            AddPetActivity.getInstace().hideDia();
            AddPetActivity.getInstace().finish();
        } else if (((Message) obj).what == 0) {
            // 接口返回的消息
            handleReturnObj((Bundle) ((Message) obj).obj);
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        String nameStr = null;
        String infoStr = null;
        nameStr = bundleTemp.getString("apiName");
        infoStr = bundleTemp.getString("apiContent");
    }

    /**
     * pageIndex starts at 1. isFresh marks a pending pull-down that should replace the list, and
     * isLoad marks a load-more request in flight.
     */
    int pageIndex = 1;
    boolean isFresh=false;
    boolean isLoad=false;
    private void getNetData() {
        JSONObject jsObj=new JSONObject();
        try {
            // For example, after two load-mores the body is {"page":3,"size":10}.
            jsObj.put("page",pageIndex);
            jsObj.put("size",10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is not returned here. It arrives later in onMessage and is matched to this
        // activity by event.obj.
        MyUtils.postNewServer(this,jsObj,"/dog/list",this);
    }

    @OnClick({ R.id.header_left, R.id.header_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_left:
                finish();
                break;
            case R.id.header_right:
                // With nothing checked the user only sees a toast and the screen stays open.
                if(mCoPetList.size()>0) {
                    Intent intet = new Intent();
                    // The whole checked list goes into the result under "petInfo"; it is an
                    // ArrayList, so it can be passed as Serializable.
                    intet.putExtra("petInfo",(Serializable) mCoPetList);
                    setResult(RESULT_OK, intet);
                    finish();
                }else{
                    T.showShort(getApplicationContext(),"您还没有选择宠物~");
                }
                break;
            default:
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // Events meant for other screens are ignored, so only replies to this activity's own
        // requests are handled.
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    /**
     * 处理接口返回的数据
     *
     * @param apiName
     * @param apiResult
     */
    @Override
    void handleReturnObj(String apiName, String apiResult) {
        // The refresh and load-more spinners are stopped first so they never stay stuck, even when
        // the reply is for another API or carries no data.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        LogUtil.log(apiResult);
        // Replies from any other API only stop the spinners above.
        if (apiName.equals("/dog/list")) {
            Gson gson = new Gson();
            FetchPetsResult loginResultInfos = gson.fromJson(apiResult, FetchPetsResult.class);
            // A reply with null data leaves the list and isFresh unchanged; after a load-more it
            // clears isLoad and steps pageIndex back, so the same page is asked for again.
            if (loginResultInfos.getData() != null) {
                // For example, with 30 pets shown after three pages, a pull-down resets pageIndex
                // to 1, and its 10-pet reply replaces the 30 pets instead of appending to them.
                if(isFresh){
                    chongxinbuyList.clear();
                    isFresh=false;
                }
                // Clearing isLoad lets the next load-more gesture send a new request.
                isLoad=false;
                chongxinbuyList.addAll(loginResultInfos.getData());
                adapter.notifyDataSetChanged();
                // Runs after every reply with data, so the empty view also appears when a refresh
                // comes back with an empty page.
                showNodaView();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }
    }

    void showNodaView() {
        // An empty list shows the nodata panel with its message and hides the list view; otherwise
        // the panel is hidden and the list shown.
        if (chongxinbuyList.size() < 1) {
            findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp="暂无宠物";
            ((TextView)findViewById(R.id.nodata_tv)).setText(msgTemp);
            LogUtil.log(msgTemp);
            chongxinbuyListView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            chongxinbuyListView.setVisibility(View.VISIBLE);
        }
    }

    public static void gotoActivity(Activity con, int fromWh){
        Intent intent = new Intent(con, ChoosePetAct.class);
        intent.putExtra("fromWh", 1);
        // Request code 540 routes the checked pets, with RESULT_OK, back to con's
        // onActivityResult.
        con.startActivityForResult(intent,540);
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener{

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

            // 下拉刷新操作
            pageIndex=1;
            // Resets to the first page and sets isFresh, so the reply clears the current list
            // before adding page 1.
            isFresh=true;
            getNetData();

        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            // 加载更多操作
            if(!isLoad) {
                isLoad=true;
                // The isLoad guard allows only one load-more at a time. For example, pageIndex 1
                // becomes 2, and if that reply has no data, handleReturnObj sets it back to 1.
                pageIndex = pageIndex + 1;
                getNetData();
            }
        }
    }
}
