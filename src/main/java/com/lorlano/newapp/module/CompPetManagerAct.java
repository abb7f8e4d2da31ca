/*
 * Shows a pull-to-refresh list of PetInfo records fetched from a remote service, ten per page.
 * initViews attaches the refresh listener and an adapter over one shared list, then loads page 1.
 * The listener's pull-down and pull-up callbacks set pageIndex, isFresh and isLoad, then call
 * getAllRank again. getAllRank's callbacks run on the main thread: they replace or extend the
 * list, step pageIndex back after a failed load-more, and close both refresh indicators. The
 * @InjectView fields must be filled before initViews runs.
 */
package com.lorlano.newapp.module;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.lorlano.app.R;
import com.lorlano.app.adapter.CompetListAda;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.newapp.base.RxAppCompatBaseActivity;
import com.lorlano.newapp.network.HttpResultFunc;
import com.lorlano.newapp.network.RetrofitHelper;
import com.google.gson.JsonObject;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CompPetManagerAct extends RxAppCompatBaseActivity {


    @Override
    public int getLayoutId() {
        // Every @InjectView id below has to exist in this layout, or binding fails.
        return R.layout.activity_comp_pet_manager2;
    }

    @Override
    public void initToolBar() {

    }

    @InjectView(R.id.header_left)
    ImageView headerLeft;
    @InjectView(R.id.header_title)
    TextView headerTitle;
    @InjectView(R.id.header_right)
    TextView headerRight;
    @InjectView(R.id.relativeLayout1)
    RelativeLayout relativeLayout1;
    @InjectView(R.id.sellView)
    View sellView;
    @InjectView(R.id.allRl)
    RelativeLayout allRl;
    @InjectView(R.id.nosellView)
    View nosellView;
    @InjectView(R.id.nosellRl)
    RelativeLayout nosellRl;
    @InjectView(R.id.sellingView)
    View sellingView;
    @InjectView(R.id.sellingRl)
    RelativeLayout sellingRl;
    @InjectView(R.id.selldoneView)
    View selldoneView;
    @InjectView(R.id.selldoneRL)
    RelativeLayout selldoneRL;
    @InjectView(R.id.nodata_tv)
    TextView nodataTv;
    @InjectView(R.id.add_btn)
    Button addBtn;
    @InjectView(R.id.linearLayout1)
    LinearLayout linearLayout1;
    @InjectView(R.id.nodata_rl)
    RelativeLayout nodataRl;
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

    private CompetListAda adapter;
    /**
     * Backing list shared with the adapter. getAllRank appends each page to it and clears it only
     * when a non-null result arrives for a pull-down refresh.
     */
    private List<PetInfo> chongxinbuyList;
    /**
     * Page sent in the next request, counted from 1. A pull-up raises it before the call, and a
     * failed load-more lowers it again: for example 2 becomes 3 on pull-up, and goes back to 2 on
     * error.
     */
    int pageIndex = 1;
    /**
     * isFresh marks a pending pull-down so that the next non-null result replaces the list instead
     * of appending to it. isLoad blocks a second load-more while one is in flight.
     */
    boolean isFresh = false;
    boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Requests page pageIndex with size 10, using the token from DataManager, and merges the
     * result into chongxinbuyList.
     */
    private void getAllRank() {

        JsonObject jsObj = new JsonObject();
        try {
            jsObj.addProperty("page", pageIndex);
            jsObj.addProperty("size", 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String token = DataManager.getInstance().getToken();
        // The first observeOn puts the HttpResultFunc mapping on the main thread.
        // subscribeOn(Schedulers.io()) starts the request on an IO thread. The last observeOn
        // delivers both callbacks on the main thread, where the adapter and views may be touched.
        RetrofitHelper.getCompEtInfo()
                .getCompEtInfo(jsObj, token)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new HttpResultFunc<List<PetInfo>>(this))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PetInfo>>() {

                    @Override
                    public void call(List<PetInfo> loginResultInfos) {


                        // A null result leaves the list and isFresh as they are, but the
                        // refresh spinner is still closed below.
                        if (loginResultInfos != null) {
                            // Example: with pages 1 and 2 shown (20 rows), a pull-down sets
                            // pageIndex to 1 and isFresh. The 20 old rows are cleared here before
                            // the 10 new ones are added.
                            if (isFresh) {
                                chongxinbuyList.clear();
                                isFresh = false;
                            }
                            // Cleared on a non-null result; a null result or an error clears it
                            // too and steps pageIndex back.
                            isLoad = false;
                            chongxinbuyList.addAll(loginResultInfos);
                            // The adapter reads chongxinbuyList directly, so it has to be notified
                            // after each change to it.
                            adapter.notifyDataSetChanged();
                        } else if (isLoad) {
                            pageIndex--;
                            isLoad = false;
                        }
                        finishTask();


                    }
                }, new Action1<Throwable>() {
                    // On failure isFresh and isLoad are reset, a failed load-more steps pageIndex
                    // back, and the pull indicator is closed.
                    @Override
                    public void call(Throwable throwable) {
                        if (isFresh) {
                            isFresh = false;
                        } else if (isLoad) {
                            pageIndex--;
                        }
                        isLoad = false;
                        initEmptyView();
                        LogUtil.log(throwable.toString());
                    }
                });
    }

    /**
     * Closes both indicators with SUCCEED, even after an error. It makes the same calls as
     * finishTask.
     */
    public void initEmptyView() {

        refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
        refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);

    }

    /**
     * Both indicators are closed on every result, so whichever one started the request stops.
     */
    private void finishTask() {
        refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
        refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * Drives paging: a pull-down restarts from page 1, and a pull-up asks for the next page.
     */
    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            pageIndex = 1;
            isFresh = true;
            getAllRank();

        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // 加载操作
            if (!isLoad) {
                // Set before the request so that a second pull-up during it is ignored, and
                // pageIndex rises once per page.
                isLoad = true;
                pageIndex++;
                getAllRank();
            }

        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {


        // The list and adapter are created before the first getAllRank call, because its callbacks
        // use both.
        refreshView.setOnRefreshListener(new RefreshLis());
        chongxinbuyList = new ArrayList<PetInfo>();
        adapter = new CompetListAda(this, getLayoutInflater(), chongxinbuyList);
        contentView.setAdapter(adapter);

        getAllRank();

    }
}
