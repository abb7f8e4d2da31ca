/*
 * Shows the dog section of the mall: a ListView of menu entries under a header whose flow layout
 * holds tappable title items. Two requests to "/product/menulist" feed it. The pid 1 request goes
 * out through MyUtils.postToServer and is read back as a MallProductMenu in
 * handleReturnObj(Bundle). The pid 4 request goes out through MyUtils.postNewServer with this
 * fragment as owner, comes back as an EventBus NetResult and is read as a MallProductIcon.
 * Pull-to-refresh and load-more re-send the pid 1 request, and isFresh and isLoad tell the reply
 * handler to replace the list instead of appending to it.
 */
package com.lorlano.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.avoscloud.chat.contrib.service.receiver.OnMsgRefresh;
import com.lorlano.app.R;
import com.lorlano.app.activity.MallGoodsListActivity;
import com.lorlano.app.activity.yelj.MallActivity;
import com.lorlano.app.adapter.MallNewDCAdapter;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.MallProductIcon;
import com.lorlano.app.data.MallProductMenu;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.fragment.base.BaseHomeFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.FlowLayoutView;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 狗狗tab
 */
public class MallNewDogFrament extends BaseHomeFragment implements OnUIRefresh, OnMsgRefresh {
    private static final String TAG = "MallNewDogFrament";
    private MallNewDCAdapter adapter;
    private ListView listView;
    /**
     * Reset to 1 on pull-to-refresh, raised by one on load-more, and lowered by one when a
     * load-more reply carries null data.
     */
    int pageIndex = 1;
    private List<MallProductMenu.DataBean> menudoglist;
    private List<MallProductIcon.DataBean> headToplist;
    PullToRefreshLayout pullToRefreshLayout;
    View view;
    /**
     * Set by RefreshLis and cleared by handleReturnObj(Bundle) once it has emptied menudoglist;
     * while either flag is set, the next accepted reply replaces the list instead of extending it.
     */
    boolean isFresh = false;
    boolean isLoad = false;
    /**
     * The Profile reference is taken once, when the fragment object is built; its level's gold
     * count is read only when a title item is tapped.
     */
    Profile profile = DataManager.getInstance().getProfile();
    FlowLayoutView flowLayout;
    private boolean isFrist = true;
    private static final int pid = 1;//狗狗固定id
    private static final int typePId = 4;//标题图固定id

    /**
     * addHeadView runs before setAdapter because ListView on older platform versions rejects
     * headers added after an adapter is set. It must also run before the title reply arrives,
     * since that reply writes into flowLayout.
     */
    @Override
    protected void loadData() {
        Utils.registerUIHandler(this);
        listView = (ListView) view.findViewById(R.id.content_view);
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        menudoglist = new ArrayList<>();
        headToplist = new ArrayList<>();
        getDogmenudoglist();
        addHeadView();
        adapter = new MallNewDCAdapter(getActivity(), menudoglist);
        listView.setAdapter(adapter);
        getDogHeadToplist(typePId);

    }

    /***
     * listView 添加头部广告栏
     */

    private void addHeadView() {
        View headViewLayout = getActivity().getLayoutInflater().inflate(R.layout.fragment_mall_top, null);
        listView.addHeaderView(headViewLayout);
        flowLayout = (FlowLayoutView) headViewLayout.findViewById(R.id.flowlayout);
    }

    @Override
    protected View initView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mall_new_dog, null);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same object registers twice, so the check lets onStart run again
        // without an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // While the fragment is stopped it gets no NetResult events, so a title reply that arrives
        // then is not applied.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Sends only {"pid":1}, with no paging fields; the reply is read in handleReturnObj(Bundle).
     */
    private void getDogmenudoglist() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("pid", pid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(getActivity(), jsObj, null, "/product/menulist");
    }

    /**
     * 标题图文
     */

    private void getDogHeadToplist(int typePId) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("pid", typePId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Passing this as the owner lets onMessage pick this fragment's reply out of every
        // NetResult posted on the bus.
        MyUtils.postNewServer(getActivity(), jsObj, "/product/menulist", this);
    }


    /**
     * Declines every message on the OnMsgRefresh channel; data reaches this fragment only through
     * onRefresh and onMessage.
     */
    @Override
    public boolean onMsgRefresh(Message obj) {
        return false;
    }

    /**
     * 订阅,主线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // Every registered subscriber receives each NetResult, so the equality check drops replies
        // owned by other screens; event.obj must be non-null here.
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    /**
     * Stops both indicators on any bus reply. For the title endpoint it then replaces headToplist
     * and hands it to flowLayout; null data leaves the header unchanged. The click listener is set
     * again on every reply and reads headToplist at click time.
     */
    void handleReturnObj(String apiName, String apiResult) {
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        if (apiName.equals("/product/menulist")) {
            Gson gson = new Gson();
            MallProductIcon productIcon = gson.fromJson(apiResult, MallProductIcon.class);
            if (productIcon.getData() != null) {
                headToplist.clear();
                headToplist.addAll(productIcon.getData());
                flowLayout.addData(headToplist);
                flowLayout.setFlowLayoutListener(new FlowLayoutView.FlowLayoutListener() {
                    @Override
                    public void onItemClick(View view, int poition) {
                        // A tap one past the last item opens MallActivity with the gold count, for
                        // example position 3 with three items. Any other position picks an item by
                        // position modulo size, so with three items position 4 opens item 1. With
                        // an empty list, position 0 equals the size and also opens MallActivity.
                        if (poition == headToplist.size()) {
                            Intent intent = new Intent();
                            intent.putExtra("goldNum", profile.getLevel().getGoldCount());
                            intent.setClass(getActivity(), MallActivity.class);
                            startActivity(intent);
                        } else {
                            MallGoodsListActivity.gotoActivity(getActivity(), headToplist.get(poition % headToplist.size()).getName(), headToplist.get(poition % headToplist.size()).getId());
                        }

                    }
                });
            }
            return;
        }
    }


    @Override
    public void onRefresh(Object obj) {
        // Only messages with what 0 carry a reply Bundle holding apiName and apiContent; all
        // others are ignored.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    /**
     * This handles replies delivered through the UI handler, which come from getDogmenudoglist. If
     * the first item is named "主食", the reply is skipped without touching the list. An empty data
     * list is not skipped.
     */
    void handleReturnObj(Bundle bundleTemp) {
        // Both indicators stop for every reply, including replies that are skipped below.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        LogUtil.log(apiResult);
        if (apiName.equals("/product/menulist")) {
            Gson gson = new Gson();
            MallProductMenu loginResultInfos = gson.fromJson(apiResult, MallProductMenu.class);
            if (loginResultInfos.getData() != null) {
                if (!loginResultInfos.getData().isEmpty() && loginResultInfos.getData().get(0).getName().equals("主食")) {

                } else {
                    // After a pull-to-refresh or load-more the list is emptied first, so the reply
                    // replaces it; otherwise, as for the first reply from loadData, entries are
                    // appended. Only one flag is cleared per reply, and isFresh takes precedence
                    // if both are set.
                    if (isFresh) {
                        menudoglist.clear();
                        isFresh = false;
                    } else if (isLoad) {
                        menudoglist.clear();
                        isLoad = false;
                    }
                    menudoglist.addAll(loginResultInfos.getData());
                    adapter.notifyDataSetChanged();
                }


            } else if (isLoad) {
                // Null data after a load-more undoes its page increment. Null data after a
                // pull-to-refresh leaves isFresh set, so the next accepted reply still clears the
                // list.
                pageIndex--;
                isLoad = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the UI handler registration made in loadData.
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    /**
     * onRefresh always sends a request. onLoadMore sends one only while isLoad is clear, so
     * repeated load-more gestures before a reply do not stack requests; isLoad is cleared only in
     * handleReturnObj(Bundle).
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            pageIndex = 1;
            isFresh = true;
            getDogmenudoglist();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getDogmenudoglist();
            }
        }
    }
}
