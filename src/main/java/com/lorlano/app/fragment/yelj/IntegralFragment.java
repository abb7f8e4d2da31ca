/*
 * Builds a points screen with a balance, a daily sign-in grid, a task list and a short product
 * list. onCreateView binds the views, sends four requests, builds the sign-in grid and wires the
 * click handlers. Replies come back as Messages through the OnUIRefresh handler registered with
 * Utils. handleReturnObj then reads the apiName in the Bundle and fills the matching label or
 * list. Pull to refresh requests tasks, signs and products again but not the balance, and signing
 * in reloads the sign list so the button state follows the server. Each list is owned by the
 * fragment and shared with its adapter by reference.
 */
package com.lorlano.app.fragment.yelj;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.MyOrderListActivity;
import com.lorlano.app.activity.ShareHtmlAct;
import com.lorlano.app.activity.ptc.PTCAuctionActivity;
import com.lorlano.app.activity.ptc.PTCAuctionDetails;
import com.lorlano.app.activity.ptc.PTCRankingActivity;
import com.lorlano.app.activity.ptc.PTCTransactionListActivity;
import com.lorlano.app.adapter.MyPtcWalletAdapter1;
import com.lorlano.app.adapter.integral.IntegralSignRlvAdapter;
import com.lorlano.app.adapter.integral.IntegralTasksAdapter;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.ptc.FectchPTCUserInfo;
import com.lorlano.app.bean.ptc.PtcSignsResult;
import com.lorlano.app.bean.ptc.PtcTasksResult;
import com.lorlano.app.data.ActivityInterposeData;
import com.lorlano.app.data.PTCAuctionListData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.T;
import com.lorlano.app.utils.Utils;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralFragment extends Fragment implements OnUIRefresh {

    private View view;
    private PullToRefreshLayout pullToRefreshLayout;
    private FectchPTCUserInfo ptcUserInfo;
    private TextView allCashTv, drawCashTv;
    private Button signTv;                                            //签到button;
    private RecyclerView signRL;
    private List<PtcSignsResult.DataBean> signList;
    private IntegralSignRlvAdapter signRlvAdapter;                    //签到Adapter;
    private TextView signDayTv;
    /**
     * Pull to refresh sets this, and the first sign, task or product reply that carries data
     * resets it.
     */
    private boolean isFresh=false;
    private boolean isLoad=false;
    private ListView taskListView;
    private List<PtcTasksResult.DataBean> tasksList;
    private IntegralTasksAdapter tasksAdapter;

    private RelativeLayout newbieTaskRl,dayTaskRl,weekRl;
    private View sellView,dayView,weekView;

    private ListView productListView;
    private MyPtcWalletAdapter1 ptcAdapter;
    private List<PTCAuctionListData.DataBean> ptcAuctionList;
    private String amount;
    private String money;

    /**
     * Read once, when the fragment object is built. Its uid is what the transaction-list click
     * sends.
     */
    private Profile profileTemp = DataManager.getInstance().getProfile();



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_integral, null);
        // Without this registration, onRefresh would never get the response messages. onDestroy
        // removes it.
        Utils.registerUIHandler(this);
        initView();
        // initSigns must create signList and signRlvAdapter before any "/dailytask/list" reply is
        // handled, because that branch writes to both.
        initNewData();
        initSigns();
        initListener();
        return view;
    }

    /**信息 赋值*/
    private void initView(){
        pullToRefreshLayout = (PullToRefreshLayout)view.findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(new RefreshLis());
        allCashTv = (TextView)view.findViewById(R.id.integral_allCash_tv);
        drawCashTv = (TextView)view.findViewById(R.id.integral_detailed_tv);                   //提现

        signTv = (Button)view.findViewById(R.id.integral_sign_btn);                                 //签到button
        signRL = (RecyclerView) view.findViewById(R.id.sign_r_view);
        signDayTv = (TextView) view.findViewById(R.id.integral_sign_day_tv);

        newbieTaskRl=(RelativeLayout)view.findViewById(R.id.newbieTaskRl);
        sellView=view.findViewById(R.id.sellView);

        dayTaskRl=(RelativeLayout)view.findViewById(R.id.dayTaskRl);
        dayView=view.findViewById(R.id.dayView);

        weekRl=(RelativeLayout)view.findViewById(R.id.weekRl);
        weekView=view.findViewById(R.id.weekView);

        taskListView=(ListView)view.findViewById(R.id.taskListView);
        productListView=(ListView)view.findViewById(R.id.productRlv);


        // setFlags replaces the whole flag set with underline only, so anti-aliasing is switched
        // back on in the next line.
        drawCashTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        drawCashTv.getPaint().setAntiAlias(true); // 抗锯齿

        tasksList=new ArrayList<>();
        tasksAdapter=new IntegralTasksAdapter(getActivity(),tasksList);
        taskListView.setAdapter(tasksAdapter);

        ptcAuctionList=new ArrayList<>();
        ptcAdapter=new MyPtcWalletAdapter1(getActivity(), ptcAuctionList);
        productListView.setAdapter(ptcAdapter);

    }

    @Override
    public void onRefresh(Object obj) {
        // Only messages with what == 0 carry a response Bundle holding apiName and apiContent. All
        // other messages are ignored.
        if(obj != null && obj instanceof Message ) {
            Message msg = (Message) obj;
            if (msg.what == 0) {
                Bundle sBundle=(Bundle)msg.obj;
                handleReturnObj(sBundle);
            }

        }
    }

    //获取数据
    private void initNewData(){
        getPtcUserInfo();
        getPtcTasks();
        getPtcProducts();
        getPtcSigns();

    }

    /**签到RecyclerView*/
    private void initSigns(){
        // The VERTICAL set on the next line replaces the HORIZONTAL given here, so 7 is the column
        // count. Days wrap into rows of seven; for example, 30 entries make 5 rows, four full rows
        // and one row with 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),7,GridLayoutManager.HORIZONTAL,false);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        signRL.setLayoutManager(gridLayoutManager);

        // Each cell gets 10 px on the left, right and bottom and nothing on top, so the gap
        // between rows comes only from the bottom offset.
        signRL.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = 10;
                outRect.right = 10;
                outRect.bottom = 10;
            }
        });


        signList = new ArrayList<>();

        signRlvAdapter = new IntegralSignRlvAdapter(getActivity(), signList);
        signRL.setAdapter(signRlvAdapter);

        signRlvAdapter.setOnItemClickLitener(new IntegralSignRlvAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

            }

        });


    }
    
    private void initListener(){
        drawCashTv.setOnClickListener(new View.OnClickListener() {             //资元提现
            @Override
            public void onClick(View v) {
                // Opens the transaction list for the uid of the profile captured when the fragment
                // was built.
                PTCTransactionListActivity.gotoActivity(getActivity(),profileTemp.getUid());
            }
        });

        view.findViewById(R.id.integral_rule_tv).setOnClickListener(new View.OnClickListener() {  //活动规则
            @Override
            public void onClick(View v) {
                dialog();
            }
        });

        view.findViewById(R.id.integral_record_tv).setOnClickListener(new View.OnClickListener() {   //兑换记录
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(),MyOrderListActivity.class));
            }
        });

        signTv.setOnClickListener(new View.OnClickListener() {                   //签到
            @Override
            public void onClick(View v) {
                getSign();
            }
        });
        newbieTaskRl.setOnClickListener(new View.OnClickListener() {                   //初级任务
            @Override
            public void onClick(View v) {
                // Each of the three tab headers hides all three indicator views first and then
                // shows its own, so one indicator is visible after a click.
                hideallView();
                sellView.setVisibility(View.VISIBLE);
            }
        });
        dayTaskRl.setOnClickListener(new View.OnClickListener() {                   //每日活动
            @Override
            public void onClick(View v) {
                hideallView();
                dayView.setVisibility(View.VISIBLE);
            }
        });
        weekRl.setOnClickListener(new View.OnClickListener() {                   //每周活动
            @Override
            public void onClick(View v) {
                hideallView();
                weekView.setVisibility(View.VISIBLE);
            }
        });

        view.findViewById(R.id.hot_more_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),PTCAuctionActivity.class));
            }
        });

        view.findViewById(R.id.integral_yq_gif).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a web page in ShareHtmlAct whose address carries the current session token
                // as the sid parameter.
                ActivityInterposeData interposeData=new ActivityInterposeData();
                interposeData.setTitle("");
                String token=DataManager.getInstance().getToken();
                interposeData.setUrl("https://www.petapp.example/activityInterpose/luckdraw?aid="+9+"&sid="+token);
                ShareHtmlAct.gotoActivity(getActivity(),interposeData);
            }
        });
        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into ptcAuctionList, which is the list the product
                // adapter shows.
                PTCAuctionDetails.gotoActivity(getActivity(),ptcAuctionList.get(position).getId());
            }
        });

    }


    /**
     * Shows the rules layout full screen in a popup, with the confirm row hidden and the points
     * row shown. Any tap on the content view dismisses it.
     */
    void  dialog(){
        final View  mRulePtcView = LayoutInflater.from(getActivity()).inflate(R.layout.dia_bargain_rule_nor, null);
        mRulePtcView.findViewById(R.id.sure_rll).setVisibility(View.GONE);
        mRulePtcView.findViewById(R.id.ptc_rll).setVisibility(View.VISIBLE);
        final PopupWindow popWin = new PopupWindow(mRulePtcView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popWin.setFocusable(true);
        popWin.setTouchable(true);
        popWin.setOutsideTouchable(true);
        mRulePtcView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWin.dismiss();
            }
        });
        popWin.showAsDropDown(mRulePtcView);
    }


    //隐藏所有view
    void hideallView(){
       sellView.setVisibility(View.GONE);
        dayView.setVisibility(View.GONE);
        weekView.setVisibility(View.GONE);

    }

    private void getPtcUserInfo(){
        // No body is sent. The reply is told apart from the others only by this path string in
        // handleReturnObj.
        MyUtils.postToServer(getActivity(), null, null, "/ptc/load");
    }

    private void getPtcTasks(){
        MyUtils.postToServer(getActivity(), null, null, "/ptc/tasks");
    }
    private void getPtcSigns(){
        MyUtils.postToServer(getActivity(), null, null, "/dailytask/list");
    }
    private void getSign(){
        MyUtils.postToServer(getActivity(), null, null, "/dailytask/sign");
    }

    private void getPtcProducts() {
        JSONObject jsObj = new JSONObject();

        try {
            jsObj.put("page", 1);
            jsObj.put("size", 6);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        MyUtils.postToServer(getActivity(), null, null, "/ptc/products");
    }


    void handleReturnObj(Bundle bundleTemp) {
        // Every reply, of any kind, closes the refresh indicator. So after a pull, the first of
        // the three replies to arrive ends the spinner.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

        String apiName = bundleTemp.getString("apiName");
        String apiResult = bundleTemp.getString("apiContent");
        if(apiName.equals("/ptc/load")){
            Gson gson = new Gson();
            ptcUserInfo = gson.fromJson(apiResult, FectchPTCUserInfo.class);

            if (ptcUserInfo.getData() != null) {
                 amount = ptcUserInfo.getData().getAmount();
                 money = ptcUserInfo.getData().getRmb();
                allCashTv.setText(amount + "");                  //设置页面上的 余额

                // The ranking entry gets its click handler only after balance data arrives. Each
                // later "/ptc/load" reply replaces it, so it always passes the newest data.
                view.findViewById(R.id.integral_rank_tv).setOnClickListener(new View.OnClickListener() {  //排行榜
                    @Override
                    public void onClick(View v) {
                        PTCRankingActivity.gotoActivity(getActivity(),ptcUserInfo.getData());
                    }
                });

            }
        }else if(apiName.equals("/dailytask/list")){
            Gson gson = new Gson();
            PtcSignsResult ptcSignsResult = gson.fromJson(apiResult, PtcSignsResult.class);
            if (ptcSignsResult.getData() != null) {
                if(isFresh){
                    isFresh = false;
                }
                signList.clear();
                // The entry whose monthday is "今天" drives the streak label and the button. A
                // nonzero status disables the button with the signed text; zero enables it. If no
                // entry matches, the button keeps its previous state.
                for(int i=0;i<ptcSignsResult.getData().size();i++){
                    if(ptcSignsResult.getData().get(i).getMonthday().equals("今天")){
                        signDayTv.setText(ptcSignsResult.getData().get(i).getContinuesign() + "");       //签到的天数

                        if(ptcSignsResult.getData().get(i).getStatus() != 0){
                            signTv.setText("已签到 明日再来");
                            signTv.setBackgroundColor(getActivity().getResources().getColor(R.color.app_bg2));
                            signTv.setEnabled(false);
                        }else {
                            signTv.setText("签到领PTC");
                            signTv.setBackgroundColor(getActivity().getResources().getColor(R.color.ptc_tasks));
                            signTv.setEnabled(true);
                        }
                    }
                }
                signList.addAll(ptcSignsResult.getData());
                signRlvAdapter.notifyDataSetChanged();
            }
        }else if(apiName.equals("/dailytask/sign")){
              // The sign list is fetched again instead of changing the button locally, so today's
              // status comes from the server's reply.
              getPtcSigns();
             T.showShort(getActivity(),"签到成功");
        }else if (apiName.equals("/ptc/tasks")) {
            Gson gson = new Gson();
            PtcTasksResult tasksResult = gson.fromJson(apiResult, PtcTasksResult.class);
            if (tasksResult.getData()!= null) {
                if(isFresh){
                    isFresh = false;
                }
                tasksList.clear();
                tasksList.addAll(tasksResult.getData() );
                tasksAdapter.notifyDataSetChanged();

            }

        }else if (apiName.equals("/ptc/products")) {
            Gson gson = new Gson();
            PTCAuctionListData ptcAuctionData = gson.fromJson(apiResult, PTCAuctionListData.class);
            if(ptcAuctionData.getData()!=null){
                // The list is cleared on every reply with data, so each reply replaces the shown
                // products rather than adding to them.
                ptcAuctionList.clear();
                if(isFresh){
                    isFresh = false;
                    ptcAuctionList.clear();
                }
                ptcAuctionList.addAll(ptcAuctionData.getData());
                ptcAdapter.notifyDataSetChanged();

            }

        }

    }


    private void initData() {

    }

    @Override
    public void onDestroy(){
        // Removes the handler registered in onCreateView so that later replies are not routed to
        // this fragment.
        Utils.unRegisterUIHandler(this);
        super.onDestroy();
    }



    class RefreshLis implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // The balance ("/ptc/load") is not requested again on pull; only tasks, signs and
            // products are.
            isFresh = true;
            getPtcTasks();
            getPtcSigns();
            getPtcProducts();

        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            if(!isLoad){
                isLoad=true;

            }
            // No request is made on pull-up; the footer indicator is closed right away as
            // succeeded.
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }


}
