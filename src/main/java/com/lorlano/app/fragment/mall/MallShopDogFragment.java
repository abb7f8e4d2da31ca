/*
 * Shows a shop screen with a category menu beside a paged grid of goods, both fetched over the
 * network. loadData wires the widgets through initViews, which registers for replies and posts a
 * menu request with pid 1. Replies arrive in onRefresh, and handleReturnObj routes them by API
 * name. A menu reply checks the first category and requests its goods, and each goods reply with
 * data updates the grid. The fields menuid, pageIndex, isFresh and isLoad are shared by the click,
 * pull-to-refresh and reply code. Here only isFresh makes a reply replace the grid, and every
 * other reply with data is appended.
 */
package com.lorlano.app.fragment.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.GoodsDetailHActivity;
import com.lorlano.app.activity.GroupBuyListActivity;
import com.lorlano.app.activity.yelj.MallCartActivity;
import com.lorlano.app.adapter.GoodListAdapter;
import com.lorlano.app.adapter.ProductMenuAdapter;
import com.lorlano.app.bean.FetchGoodListResult;
import com.lorlano.app.bean.FetchProductMenu;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.ProductMenu;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.fragment.base.BaseMallFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Mall Dog fragment
 */
public class MallShopDogFragment extends BaseMallFragment implements OnUIRefresh {
    private static final String TAG = "MallShopDogFragment";
    /**
     * Category list shown in the side menu. It stays the same object for the fragment's life and
     * is refilled in place.
     */
    private ArrayList<ProductMenu> menuDogList;
    private ProductMenuAdapter productMenuAdapter;
    private PullToRefreshLayout pullToRefreshLayout;
    private GridView shopListGridView;
    private ArrayList<GoodListData> datasList;
    private GoodListAdapter goodListAdapter;
    private ListView listview1;
    View view;
    /**
     * Category id sent with every goods request. It stays 0 until a menu reply or a menu click
     * sets it.
     */
    int menuid = 0;
    /**
     * Page number of the next goods request. It is reset to 1 on refresh and on a category change,
     * and raised by one for each load-more.
     */
    int pageIndex=1;
    /**
     * The only signal that a goods reply should clear the grid. It is cleared just by a goods
     * reply that carries data.
     */
    boolean isFresh=false;
    /**
     * True while a load-more request is pending, which blocks further load-mores.
     */
    boolean isLoad=false;

    @Override
    protected void loadData() {
        initViews();
        initData();
    }

    @Override
    protected View initView() {
        // Inflated without a parent. The act_shop layout must hold every id that initViews looks
        // up.
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.act_shop, null);
        return view;
    }

    private void initViews() {
        listview1 = (ListView) view.findViewById(R.id.listview1);

        menuDogList = new ArrayList<>();
        productMenuAdapter = new ProductMenuAdapter(getActivity(), menuDogList);
        listview1.setAdapter(productMenuAdapter);

        ImageView imageViewTemp = ((ImageView) view.findViewById(R.id.avatar));
        Profile profile = DataManager.getInstance().getProfile();
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setCircular(true)
                .build();
        // Without a stored profile no avatar is loaded.
        if (profile != null) {
            x.image().bind(imageViewTemp, profile.getAvatar(), imageOptions);
        }
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());

        shopListGridView = (GridView) view.findViewById(R.id.content_view);
        datasList = new ArrayList<>();
        goodListAdapter = new GoodListAdapter(getActivity().getLayoutInflater(), datasList, getActivity());
        shopListGridView.setAdapter(goodListAdapter);
        shopListGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                datasList.get(i).getDetailurl2();
                GoodListData goodListDataTemp = datasList.get(i);
                // Opens the detail screen for the tapped item, using the datasList entry at the
                // same position.
                GoodsDetailHActivity.gotoActivity(getActivity(), goodListDataTemp.getProductid());
            }
        });

        // Registers before the first request is posted, so the menu reply can reach onRefresh.
        // onDestroy reverses this.
        Utils.registerUIHandler(this);
        getMenu();

        view.findViewById(R.id.cart_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MallCartActivity.class));
            }
        });
        view.findViewById(R.id.gb_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), GroupBuyListActivity.class));
            }
        });
        initclick();
    }

    public void initData() {

    }

    private void initclick() {
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks only the tapped category and restarts at page 1 with isFresh set, so the
                // reply clears the grid. For example, if the tapped row's id is 4, the request
                // sends page 1, size 10, menuid 4.
                for (ProductMenu menu : menuDogList) {
                    menu.setIsCheck(0);
                }
                menuDogList.get(position).setIsCheck(1);
                productMenuAdapter.notifyDataSetChanged();
                menuid = menuDogList.get(position).getId();
                isFresh = true;
                pageIndex = 1;
                getNetData();
            }
        });

    }

    private void getMenu() {
        JSONObject jsObj = new JSONObject();
        try {
            // The cat fragment's menu request is the same except that it sends pid 2 instead of 1.
            jsObj.put("pid", 1);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // handleReturnObj recognises the reply by this same path string.
        MyUtils.postToServer(getActivity(), jsObj, null, "/product/menulist");
    }

    /**
     * Builds the request only from fields, so callers set pageIndex, menuid and a flag first.
     */
    private void getNetData() {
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
        // Handles only a Message whose what is 0. Its obj is then cast to a Bundle that is
        // expected to carry apiName and apiContent.
        if (obj == null) {
            return;
        }
        if (obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        // Both spinners are stopped on every reply, including a menu reply.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        LogUtil.log(apiResult);
        // equals is called on apiName, so every reply Bundle must carry that key.
        if (apiName.equals("/product/listbymenu")) {
            Gson gson = new Gson();
            FetchGoodListResult loginResultInfos = gson.fromJson(apiResult, FetchGoodListResult.class);
            if (loginResultInfos.getData() != null) {
                // Without isFresh the data is appended. This includes the first request after a
                // menu reply, which relies on datasList still being empty.
                if (isFresh) {
                    datasList.clear();
                    isFresh = false;
                }
                // Cleared here; a load-more reply without data clears it too and steps pageIndex
                // back, so the next load-more asks for the same page again.
                isLoad=false;
                // Example: after page 1 gives 10 items, a load-more reply for page 2 with 10 more
                // brings the grid to 20.
                datasList.addAll(loginResultInfos.getData());
                goodListAdapter.notifyDataSetChanged();
                showNodaView();
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }
        } else if (apiName.equals("/product/menulist")) {
            Gson gson = new Gson();
            FetchProductMenu loginResultInfos = gson.fromJson(apiResult, FetchProductMenu.class);
            if (loginResultInfos.getData() != null) {
                // Replaces the whole menu. An empty menu checks nothing and sends no goods
                // request.
                menuDogList.clear();
                menuDogList.addAll(loginResultInfos.getData());
                if (menuDogList.size() > 0) {
                    // The first category starts checked, and its goods are requested with the
                    // current pageIndex and isFresh false.
                    menuid = menuDogList.get(0).getId();
                    menuDogList.get(0).setIsCheck(1);
                    getNetData();
                }
                productMenuAdapter.notifyDataSetChanged();
            }
        }
    }

    void showNodaView() {
        // An empty list swaps the grid for the no-data panel with a fixed message, and the first
        // item brings the grid back.
        if (datasList.size() < 1) {
            view.findViewById(R.id.nodata_rl).setVisibility(View.VISIBLE);
            String msgTemp = "暂时没有货物！";
            ((TextView) (view.findViewById(R.id.nodata_tv))).setText(msgTemp);
            LogUtil.log(msgTemp);
            shopListGridView.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.nodata_rl).setVisibility(View.GONE);
            shopListGridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the reply registration made in initViews before the base class tears down.
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // A pull-down restarts at page 1 and marks the reply to clear the grid.
            pageIndex=1;
            isFresh=true;
            getNetData();
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // Only one load-more may be pending at a time, so pulls made while isLoad is true send
            // nothing. For example, with pageIndex 2 a pull sends page 3.
            if(!isLoad) {
                isLoad=true;
                pageIndex=pageIndex+1;
                getNetData();
            }
        }
    }
}
