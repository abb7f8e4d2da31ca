/*
 * Shows a list of product menu categories under a header of top category icons, with
 * pull-to-refresh and load-more. loadData sends two "/product/menulist" requests, one with pid 2
 * and one with pid 5. Replies come in two ways: as a Message through onRefresh(Object), once
 * loadData has registered with Utils, and as a NetResult through onMessage while the fragment is
 * registered with EventBus between onStart and onStop. The Message handler parses MallProductMenu
 * and fills the list adapter. The event handler parses MallProductIcon and fills the
 * FlowLayoutView header. pageIndex, isFresh and isLoad track the pull gestures and are changed
 * only by the Message handler and the refresh listener.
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

public class MallNewCatFrament extends BaseHomeFragment implements OnUIRefresh, OnMsgRefresh {

    private static final String TAG = "MallNewCatFrament";
    private static final int pid = 2;
    private static final int typePId = 5;
    private MallNewDCAdapter adapter;
    private List<MallProductMenu.DataBean> menucatlist;
    private ListView listView;
    View view;
    FlowLayoutView flowLayout;
    private List<MallProductIcon.DataBean> headToplist;
    PullToRefreshLayout pullToRefreshLayout;
    /**
     * Page counter that load-more raises and an empty load-more reply lowers again.
     */
    int pageIndex = 1;
    /**
     * Set by a pull-down, so that the next menu reply clears the list before adding to it.
     */
    boolean isFresh = false;

    /**
     * Set while a load-more is pending. It blocks more load-more calls and, like isFresh, makes
     * the next menu reply replace the list.
     */
    boolean isLoad = false;
    int menuid = 0;
    /**
     * Read from DataManager once, when the fragment object is built; its gold count goes to
     * MallActivity.
     */
    Profile profile = DataManager.getInstance().getProfile();
    private boolean isFrist = true;
    @Override
    protected void loadData() {
        Utils.registerUIHandler(this);
        listView = (ListView) view.findViewById(R.id.content_view);
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        menucatlist = new ArrayList<MallProductMenu.DataBean>();
        headToplist = new ArrayList<MallProductIcon.DataBean>();
        // addHeadView runs before setAdapter, because a ListView on older Android versions rejects
        // header views added after an adapter is set.
        getCatmenucatlist();
        addHeadView();
        adapter = new MallNewDCAdapter(getActivity(), menucatlist);
        listView.setAdapter(adapter);
        // Uses pid 5 for the header icons; the reply is matched in onMessage.
        getCatHeadToplist(5);

    }

    private void addHeadView() {
        View headViewLayout = getActivity().getLayoutInflater().inflate(R.layout.fragment_mall_top, null);
        listView.addHeaderView(headViewLayout);
        flowLayout = (FlowLayoutView) headViewLayout.findViewById(R.id.flowlayout);
    }

    public void setListViewHeightBasedOnChildren(ListView listView) {

    }

    @Override
    protected View initView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mall_new_cat, null);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Once unregistered, the fragment no longer receives NetResult events posted while it is
        // stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * 获取顶部分类
     */
    private void getCatHeadToplist(int typePId) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("pid", typePId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Passes this fragment as the request owner, so that onMessage can recognise the reply
        // through NetResult.obj.
        MyUtils.postNewServer(getActivity(), jsObj, "/product/menulist", this);
    }

    /**
     * 获取分类内容
     */
    private void getCatmenucatlist() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("pid", 2);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Sends pid 2 through postToServer and, unlike getCatHeadToplist, passes no owner object.
        MyUtils.postToServer(getActivity(), jsObj, null, "/product/menulist");
    }


    @Override
    public boolean onMsgRefresh(Message obj) {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // Only events whose obj equals this fragment are handled, since every subscriber to
        // NetResult gets the same event.
        if (event.obj.equals(this)) {
            // 是否是自己的请求
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    void handleReturnObj(String apiName, String apiResult) {
        // Both pull indicators end on every reply, whichever gesture started it.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

        if (apiName.equals("/product/menulist")) {
            Gson gson = new Gson();
            MallProductIcon productIcon = gson.fromJson(apiResult, MallProductIcon.class);
            // The header changes only when data is non-null, and the click listener is set again
            // on each reply.
            if (productIcon.getData() != null) {
                headToplist.clear();
                headToplist.addAll(productIcon.getData());
                flowLayout.addData(headToplist);
                flowLayout.setFlowLayoutListener(new FlowLayoutView.FlowLayoutListener() {
                    @Override
                    public void onItemClick(View view, int poition) {
                        // A position equal to headToplist.size(), one past the last category,
                        // opens MallActivity with the gold count; any other position opens the
                        // goods list for that category. The modulo keeps the index in range:
                        // position 7 with 5 categories gives index 2.
                        if(poition == headToplist.size()){
                            Intent intent = new Intent();
                            intent.putExtra("goldNum", profile.getLevel().getGoldCount());
                            intent.setClass(getActivity(), MallActivity.class);
                            startActivity(intent);
                        }else {

                            MallGoodsListActivity.gotoActivity(getActivity(), headToplist.get(poition % headToplist.size()).getName(), headToplist.get(poition % headToplist.size()).getId());
                        }
                    }
                });
            }

        }
    }

    @Override
    public void onRefresh(Object obj) {
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            switch (msg.what) {
                case 0:
                    // Message 0 holds a Bundle with apiName and apiContent.
                    handleReturnObj((Bundle) msg.obj);
                    break;
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        LogUtil.log(apiResult);
        if (apiName.equals("/product/menulist")) {
            Gson gson = new Gson();
            MallProductMenu loginResultInfos =
                    gson.fromJson(apiResult, MallProductMenu.class);
            // A missing or empty page after load-more undoes the page increase and clears isLoad:
            // an empty page 3 sets pageIndex back to 2.
            if ((loginResultInfos.getData() == null || loginResultInfos.getData().isEmpty()) && isLoad) {
                pageIndex = pageIndex - 1;
                isLoad = false;
            }
            if (loginResultInfos.getData() != null && !loginResultInfos.getData().isEmpty())
            if (!loginResultInfos.getData().get(0).getName().equals("主粮")) {
                // After a pull-down or a load-more, the current items are cleared before the new
                // batch goes in, so load-more replaces rather than appends. Only one flag is
                // cleared per reply, and isFresh is checked first.
                if (isFresh) {
                    menucatlist.clear();
                    isFresh = false;
                } else if (isLoad) {
                    menucatlist.clear();
                    isLoad = false;
                }

                menucatlist.addAll(loginResultInfos.getData());
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        Utils.unRegisterUIHandler(this);

        super.onDestroy();
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // A pull-down goes back to page 1 and marks the next reply as one that replaces the
            // list.
            pageIndex = 1;
            isFresh = true;
            getCatmenucatlist();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Ignored while a load-more is pending; isLoad is cleared only by
            // handleReturnObj(Bundle).
            if (!isLoad) {
                isLoad = true;
                pageIndex = pageIndex + 1;
                getCatmenucatlist();
            }
        }
    }
}
