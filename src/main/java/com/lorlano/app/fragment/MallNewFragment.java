/*
 * Builds the mall home tab: a scrolling page with a header image, a search entry, a horizontal
 * menu bar and a RecyclerView of products. onCreateView requests "/setting/page" for the header
 * image and "/product/menulist" with pid 0 for the menu, and handleReturnObj routes each
 * UI-handler reply by API name. The menu reply picks the first menu id, requests its first
 * "/product/mall/list" page and sets up the bar. Bar selection, pull-to-refresh and load-more
 * re-request products for menuid and pageIndex, with isFresh and isLoad deciding whether a reply
 * replaces or extends hotProductList.
 */
package com.lorlano.app.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.lorlano.app.R;
import com.lorlano.app.activity.EarchSGoodsActiviy;
import com.lorlano.app.activity.GoodsDetailHActivity;
import com.lorlano.app.adapter.MallProductAdapter;
import com.lorlano.app.bean.FetchProductRestlt;
import com.lorlano.app.data.HeadIconData;
import com.lorlano.app.data.MallProductMenu;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.malltab.HorizontalNavigationBar;
import com.lorlano.app.widgetnew.malltab.MyHorizontalNavigationBar;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城tab
 */
public class MallNewFragment extends Fragment implements OnUIRefresh, HorizontalNavigationBar.OnHorizontalNavigationSelectListener {


    View view;
    private PullToRefreshLayout pullToRefreshLayout;
    private RecyclerView contentView;
    private List<FetchProductRestlt.DataBean> hotProductList;
    private boolean isFresh = false;
    /**
     * Sent as "page" with a page size of 10; reset to 1 by bar selection and pull-to-refresh,
     * raised by load-more, and lowered again when a load-more reply has null data.
     */
    private int pageIndex = 1;
    private boolean isLoad = false;
    private MyHorizontalNavigationBar mHorizontalNavigationBar;
    private ArrayList<MallProductMenu.DataBean> menuToplist;
    /**
     * Menu id used by pull-to-refresh and load-more; it stays null until the menu reply or a bar
     * selection sets it.
     */
    private String menuid;
    private ImageView headIv;
    private MallProductAdapter mallProductAdapter;
    private String headUrl;
    private PullableScrollView mObservableScrollView;
    private LinearLayout mHeaderContent;
    /**
     * 头部高度
     */
    private int mHeight;

    /**
     * Order matters here: the adapter is attached before the two requests go out. The header
     * height for the fade is measured only after the first layout pass, since getHeight returns 0
     * before then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_mall_new1, container, false);
        Utils.registerUIHandler(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        view.findViewById(R.id.net_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), EarchSGoodsActiviy.class));
            }
        });
        mObservableScrollView = (PullableScrollView) view.findViewById(R.id.sv_main_content);
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        mHeaderContent = (LinearLayout) view.findViewById(R.id.ll_header_content);
        headIv = (ImageView) view.findViewById(R.id.head_bg_iv);
        int width = ScreenUtils.getScreenWidth(getActivity());
        ViewGroup.LayoutParams params = headIv.getLayoutParams();
        params.width = width;
        // The header image is as wide as the screen and four fifths as tall, using integer
        // division; a 1080-pixel-wide screen gives 864.
        params.height = width * 4 / 5;
        headIv.setLayoutParams(params);
        contentView = (RecyclerView) view.findViewById(R.id.contentView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为竖向排列
        contentView.setLayoutManager(linearLayoutManager);
        menuToplist = new ArrayList<>();
        hotProductList = new ArrayList<>();
        mallProductAdapter = new MallProductAdapter(getActivity(), hotProductList);
        contentView.setAdapter(mallProductAdapter);
        // Each item gets 10 px above and 15 px below, so neighbouring items sit 25 px apart; the
        // values are raw pixels, not dp.
        contentView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //竖向间隔
                outRect.bottom = 15;
                outRect.top = 10;
            }
        });
        getHeadIcon();
        getPetMenulist();
        //获取头图高度
        ViewTreeObserver viewTreeObserver = headIv.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed at once so the height is computed and the scroll
                // listener installed a single time. mHeight is the scroll distance over which the
                // header strip fades: header image height minus strip height, for example 864 -
                // 144 = 720.
                headIv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mHeight = headIv.getHeight() - mHeaderContent.getHeight();
                mObservableScrollView.setOnObservableScrollViewListener(new PullableScrollView.OnObservableScrollViewListener() {
                    @Override
                    public void onObservableScrollViewListener(int l, int t, int oldl, int oldt) {
                        // With mHeight 720 and t 180 the alpha is 255 × 0.25 = 63.75, cast to 63.
                        // The blue used at t <= 0 has alpha 0, so it shows nothing. If mHeight is
                        // 0 or less, any positive t goes straight to opaque white.
                        if (t <= 0) {
                            mHeaderContent.setBackgroundColor(Color.argb(0, 48, 63, 159));
                        } else if (t > 0 && t < mHeight) {
                            float scale = (float) t / mHeight;
                            float alpha = (255 * scale);
                            mHeaderContent.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                        } else {
                            mHeaderContent.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        }
                    }
                });
            }
        });

        mallProductAdapter.setOnItemClickLitener(new MallProductAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                GoodsDetailHActivity.gotoActivity(getActivity(), hotProductList.get(position).getProductid());
            }
        });
        return view;
    }

    /**
     * Called from the menu reply after menuToplist is filled; it hands that list to the bar and
     * registers this fragment for onSelect.
     */
    private void initViews() {
        mHorizontalNavigationBar = (MyHorizontalNavigationBar) view.findViewById(R.id.horizontal_navigation);
        mHorizontalNavigationBar.setChannelSplit(true);
        mHorizontalNavigationBar.setTextColor(Color.parseColor("#333333"));
        mHorizontalNavigationBar.setSplitColor(getActivity().getResources().getColor(R.color.pet_cy1));
        mHorizontalNavigationBar.setItems(menuToplist);
        mHorizontalNavigationBar.addOnHorizontalNavigationSelectListener(this);
        mHorizontalNavigationBar.setCurrentChannelItem(0);
    }

    @Override
    public void onSelect(int index) {
        hotProductList.clear();
        mallProductAdapter.notifyDataSetChanged();
        pageIndex = 1;
        menuid = menuToplist.get(index).getIds();
        getHeadToplist(menuToplist.get(index).getIds());
    }

    /**
     * 获取商城头部广告图
     */
    private void getHeadIcon() {
        // Sends no body; the reply is matched under "/setting/page".
        MyUtils.postToServer(getActivity(), null, null, "/setting/page");
    }

    /**
     * 获取商城菜单
     */
    private void getPetMenulist() {
        JSONObject jsObj = new JSONObject();
        try {
            // Uses the same endpoint as the dog tab but with pid 0; the reply fills the menu bar.
            jsObj.put("pid", 0);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(getActivity(), jsObj, null, "/product/menulist");
    }

    /**
     * Sends the current pageIndex, a fixed page size of 10 and the given ids; org.json's put
     * removes the "ids" key when menuid is still null.
     */
    private void getHeadToplist(String menuid) {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("page", pageIndex);
            jsObj.put("size", 10);
            jsObj.put("ids", menuid);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        MyUtils.postToServer(getActivity(), jsObj, null, "/product/mall/list");
    }


    @Override
    public void onRefresh(Object obj) {
        // Only messages with what 0 carry a reply Bundle; all others are ignored.
        if (obj != null && obj instanceof Message) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                handleReturnObj((Bundle) msg.obj);
            }
        }
    }

    void handleReturnObj(Bundle bundleTemp) {
        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        LogUtil.log(apiResult);
        // A missing shop-index image gives an empty URL instead of null, and the adapter is told
        // that only item 0 changed. Null data leaves the earlier image in place.
        if (apiName.equals("/setting/page")) {
            Gson gson = new Gson();
            HeadIconData headicon = gson.fromJson(apiResult, HeadIconData.class);
            if (headicon.getData() != null) {
                if (headicon.getData().getShopIndex() != null && headicon.getData().getShopIndex().getImgurl() != null) {
                    headUrl = headicon.getData().getShopIndex().getImgurl();
                } else {
                    headUrl = "";
                }
                mallProductAdapter.setData(headUrl);
                mallProductAdapter.notifyItemChanged(0);
            }
        }
        if (apiName.equals("/product/menulist")) {
            Gson gson = new Gson();
            MallProductMenu loginResultInfos = gson.fromJson(apiResult, MallProductMenu.class);
            if (loginResultInfos.getData() != null) {
                // isFresh is also consumed here, so when a pull is pending as the menu reply
                // arrives, the product reply that follows appends instead of replacing.
                if (isFresh) {
                    menuToplist.clear();
                    isFresh = false;
                }
                menuToplist.addAll(loginResultInfos.getData());
                // The first product page is requested from the menu reply itself. An empty menu
                // sends no product request, but the bar is still set up.
                if (menuToplist.size() > 0) {
                    menuid = menuToplist.get(0).getIds();
                    getHeadToplist(menuToplist.get(0).getIds());
                }
                initViews();

            }
        } else if (apiName.equals("/product/mall/list")) {
            // Only the product reply stops the refresh and load-more indicators, so a pull stays
            // in progress until this reply arrives, whatever happens to the header image request.
            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            Gson gson = new Gson();
            FetchProductRestlt loginResultInfos = gson.fromJson(apiResult, FetchProductRestlt.class);
            if (loginResultInfos.getData() != null) {
                // For a pull-to-refresh reply the old list is emptied first, so after three loaded
                // pages only the new first page remains.
                if (isFresh) {
                    hotProductList.clear();
                    isFresh = false;
                }
                // isLoad is cleared here. If a reply comes back with null data, it is cleared too
                // and pageIndex stepped back, so the next load-more asks for that page again.
                isLoad = false;
                hotProductList.addAll(loginResultInfos.getData());
                mallProductAdapter.notifyDataSetChanged();
                // An empty page still counts as a successful load: the toast tells the user there
                // are no more items, and pageIndex keeps its raised value.
                if (loginResultInfos.getData().size() == 0) {
                    T.showShort(getActivity(), "已经到底了");
                }
            } else if (isLoad) {
                pageIndex--;
                isLoad = false;
            }

        }
    }

    @Override
    public void onDestroy() {
        // Undoes the UI handler registration made in onCreateView.
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }

    /**
     * Pull-to-refresh fetches the header image and page 1 of the current menu again, but not the
     * menu itself. Load-more is ignored while an earlier load-more is still unanswered.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            isFresh = true;
            pageIndex = 1;
            getHeadIcon();
            getHeadToplist(menuid);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if (!isLoad) {
                isLoad = true;
                pageIndex++;
                getHeadToplist(menuid);
            }
        }
    }

}
