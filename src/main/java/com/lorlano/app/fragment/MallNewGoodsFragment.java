/*
 * Shows a paged goods list for one menu id, loaded through the base class's lazyLoad hook.
 * Requests go to "/product/listbymenu" with the page, a size of 10 and the menu id. Replies come
 * back through onRefresh as a Message carrying a Bundle and are parsed in handleReturnObj.
 * Pull-to-refresh goes back to page 1 and sets isFresh, so the next reply replaces the list.
 * Load-more advances pageIndex, and isLoad blocks a second request until a reply arrives. A topic
 * in the first reply adds a header row to the ListView, which shifts clicked positions by one.
 */
package com.lorlano.app.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.GoodsDetailHActivity;
import com.lorlano.app.adapter.MallGoodListAdapter;
import com.lorlano.app.bean.FetchGoodListResult;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.fragment.base.BaseFragment2;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class MallNewGoodsFragment extends BaseFragment2 implements OnUIRefresh {

    /**
     * Page sent in the next request. It starts at 1, is reset by refresh and is raised by
     * load-more.
     */
    int pageIndex = 1;
    /**
     * Set by pull-to-refresh. The next reply with data clears the list first and then resets this
     * flag.
     */
    boolean isFresh = false;
    /**
     * True while a load-more request is outstanding; it blocks further load-more until a reply
     * arrives.
     */
    boolean isLoad = false;
    PullToRefreshLayout refreshView;
    private List<GoodListData> datasList;
    private ListView listView;
    private MallGoodListAdapter adapter;
    private Button headAddBtn;
    private TextView headDiscussNumTv, headNumTv, headTitleTv, headMsgTv;
    private ImageView headIcon;
    private String typeName;
    /**
     * Menu id read from the "goodTypeId" argument and sent as "menuid".
     */
    private int menuid = 0;

    /**
     * True when the last reply had a topic. Clicked positions are then read one below, because the
     * header occupies ListView position 0.
     */
    private boolean isTopic = false;

    @Override
    protected int setContentView() {
        return R.layout.layout_home;
    }

    @Override
    protected void lazyLoad() {
        // Registration comes first, so the reply to the request below reaches onRefresh. The
        // arguments must have been set, as newInstance does.
        Utils.registerUIHandler(this);
        menuid = getArguments().getInt("goodTypeId");
        loadData();
        // Views and the adapter are set up before the request, so handleReturnObj has refreshView,
        // datasList and the adapter ready.
        getNetData();
    }

    protected void loadData() {
        listView = (ListView) findViewById(R.id.content_view);
        refreshView = (PullToRefreshLayout)findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(new RefreshLis());
        datasList = new ArrayList<>();
        adapter = new MallGoodListAdapter(getActivity(), datasList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With the header present, ListView position 1 maps to datasList index 0.
                if (isTopic) {
                    String url = datasList.get(i - 1).getDetailurl2();
                    GoodListData goodListDataTemp = datasList.get(i - 1);
                    GoodsDetailHActivity.gotoActivity(getActivity(), url, goodListDataTemp);
                } else {
                    String url = datasList.get(i).getDetailurl2();
                    GoodListData goodListDataTemp = datasList.get(i);
                    GoodsDetailHActivity.gotoActivity(getActivity(), url, goodListDataTemp);
                }

            }
        });

    }
    /**
     * 添加话题标签
     */
    private void initNewHeadView(FetchGoodListResult.TopicBean topic) {
        View hearderViewLayout = getActivity().getLayoutInflater().inflate(
                R.layout.item_mall_head, null);
        // Each call adds another header row, which is why handleReturnObj calls this only for a
        // reply that is neither a refresh nor a load-more.
        listView.addHeaderView(hearderViewLayout);
        headIcon = (ImageView) hearderViewLayout.findViewById(R.id.iv_log);
        headTitleTv = (TextView) hearderViewLayout.findViewById(R.id.tv_produce_title);
        headMsgTv = (TextView) hearderViewLayout.findViewById(R.id.msg_tv);
        headDiscussNumTv = (TextView) hearderViewLayout.findViewById(R.id.tv_produce_num);
        headNumTv = (TextView) hearderViewLayout.findViewById(R.id.tv_num);
        headAddBtn = (Button) hearderViewLayout.findViewById(R.id.addCommit);
        x.image().bind(headIcon, topic.getLogo());
        headTitleTv.setText(topic.getTitle());
        headMsgTv.setText(topic.getIntro());
        // Shows the topic total with a "讨论：" prefix.
        headDiscussNumTv.setText("讨论：" + topic.getTotal());
        headAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        hearderViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * The menu id is stored as "goodTypeId".
     */
    public static MallNewGoodsFragment newInstance(int menuId) {
        Bundle argz = new Bundle();
        argz.putInt("goodTypeId", menuId);
        MallNewGoodsFragment fragment = new MallNewGoodsFragment();
        fragment.setArguments(argz);
        return fragment;
    }

    /**
     * 按分类获取商品
     */
    private void getNetData() {
        // Example: pageIndex 3 and menuid 7 give {"page":3,"size":10,"menuid":7}. The reply is
        // matched by the same API path in handleReturnObj.
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
            jsObj.put("menuid", menuid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(getActivity(), jsObj, null, "/product/listbymenu");
    }

    @Override
    public void onRefresh(Object obj) {
        // Only a Message with what 0 is handled, and its obj must be a Bundle carrying "apiName"
        // and "apiContent".
        if (obj != null) {
            if (obj instanceof Message) {
                Message msg = (Message) obj;
                if (msg.what == 0) {
                    Bundle bundleTemp = (Bundle) msg.obj;
                    handleReturnObj(bundleTemp);
                }
            }
        }
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // Refresh goes back to page 1. The list is cleared only when the reply with data
            // arrives, so the old items stay visible until then.
            pageIndex = 1;
            isFresh = true;
            getNetData();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Example: from page 1, the first load-more sets isLoad and requests page 2. Further
            // pulls do nothing until a reply clears isLoad.
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getNetData();
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        // Both indicators are finished on every reply, whichever action started it, and before the
        // API name is checked.
        refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
        refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        LogUtil.log(apiResult);
        if (apiName.equals("/product/listbymenu")) {
            Gson gson = new Gson();
            FetchGoodListResult loginResultInfos = gson.fromJson(apiResult, FetchGoodListResult.class);
            // Skipping the header on refresh or load-more keeps a second topic header from being
            // added, while that page's data is still added to the list.
            if (loginResultInfos.getTopic() != null) {
                if (!isFresh && !isLoad) {
                    isTopic = true;
                    initNewHeadView(loginResultInfos.getTopic());
                }
            } else {
                // Without a topic the flag goes false, so clicked positions then map straight to
                // datasList indexes.
                isTopic = false;
            }
            if (loginResultInfos.getData() != null) {
                if (isFresh) {
                    datasList.clear();
                    isFresh = false;
                }
                // Resets even when no load-more was pending. A null data page clears isLoad too and
                // steps pageIndex back, so the next load asks for that page again.
                isLoad = false;
                datasList.addAll(loginResultInfos.getData());
                adapter.notifyDataSetChanged();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        }

    }

    @Override
    public void onDestroy() {
        // Paired with registerUIHandler in lazyLoad.
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }
}
