/*
 * Shows the goods of one seckill session, chosen by the CourseBean in its arguments. initView
 * looks in the host activity's "seckillGoodsReqs" intent extra for the session whose id matches
 * the bean, keeps that request and session, and asks "/activity/miaosha/info" for its goods.
 * Results come back through EventBus to onMessage and fill a pull-to-refresh ListView, and tapping
 * an item opens SeckillDetailHActivity. A countdown runs to the session end if it is running, or
 * to its start otherwise. As in its parent, registration lasts from onStart to onStop, and an
 * unanswered info request is resent on the next start.
 */
package com.lorlano.app.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.avoscloud.chat.contrib.service.receiver.OnMsgRefresh;
import com.lorlano.app.R;
import com.lorlano.app.activity.SeckillDetailHActivity;
import com.lorlano.app.adapter.SeckillListAdapter;
import com.lorlano.app.bean.SeckillGoodsList;
import com.lorlano.app.bean.SeckillGoodsReq;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.entity.CourseBean;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.fragment.base.BaseFeagment1;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.net.MyUtils;
import com.lorlano.app.widgetnew.countdown.OnTimeoutListener;
import com.lorlano.app.widgetnew.countdown.TimeViewComm1;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFragment extends BaseFeagment1 implements OnUIRefresh, OnMsgRefresh {

  private final static String KEY = "EXTRA";

  private CourseBean          courseBean;
  private TextView            startTv;  //题目
  private TextView            msgTv;  //提示消息
  private TextView            seckillTv;  //秒杀 说明
  private TimeViewComm1       timeViewComm;

  private LinearLayout        parentLL;
  private ListView            goodsListV;
  private List<SeckillGoodsList.DataBean> goodsLists;
  private SeckillListAdapter  adapter;

  /**
   * Replaced in initView by the intent extra, which may be null.
   */
  private List<SeckillGoodsReq>      datasList = new ArrayList<>();
  private PullToRefreshLayout refreshView;
  /**
   * The request that contains the matched session; its getNow() serves as the reference "now" for
   * the countdown and the detail page.
   */
  private SeckillGoodsReq  goodsReq; // 最外部的model
  private SeckillGoodsReq.DataBean  dataBean;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_tab;
  }

  @Override
  public void initView() {

    // Every tab reads the same intent extra and uses its own bean id to pick its session.
    datasList = (List<SeckillGoodsReq>) getActivity().getIntent().getSerializableExtra("seckillGoodsReqs");
    Bundle bundle = getArguments();
    if (bundle != null) {
      courseBean = (CourseBean) bundle.getSerializable(KEY);
    }

    if (datasList != null) {
      for (int i = 0; i < datasList.size(); i++) {
        SeckillGoodsReq req = datasList.get(i);
        for (int j = 0; j < req.getData().size(); j++) {
          // Every matching session sends its own info request, and the last match sets goodsReq,
          // dataBean and mmId.
          if (courseBean.getId() == req.getData().get(j).getId()) {
            goodsReq = req;
            dataBean = req.getData().get(j);
            mmId = req.getData().get(j).getId();
            pageIndex = 1;  //重置
            getGoodsInfo(req.getData().get(j).getId());
          }
        }
      }
    }
    initViews();
    getNetGoods();

    // Relies on a matching session having been found above, since dataBean is only set there.
    // initTimer reads it too.
    if (dataBean.getCurrent() == 1) {
      startTv.setText("距结束");
      msgTv.setText("疯抢中，先到先得");
    } else {
      startTv.setText("距开始");
      msgTv.setText("超低折扣 限量秒杀");
    }

    initTimer();

  }

  /***
   * 计时的方法
   */
  private void initTimer(){

    // Takes the gap from the server's "now" to the session end (running) or start (not yet
    // started), in milliseconds, as returned by isSameDayWith.
    int times =  GetTimeFormat.isSameDayWith(GetTimeFormat.strToDateHHMMSS(goodsReq.getNow()),
            GetTimeFormat.strToDateHHMMSS(dataBean.getCurrent() == 1 ? dataBean.getEndtime() : dataBean.getStarttime()));
    // Splits the millisecond gap into days, hours, minutes and seconds. For example, 90,061,000
    // gives 1 day, 1 h, 1 min and 1 s.
    int day = times/(24*60*60*1000);
    int hour =  (times-day*(24*60*60*1000))/(60*60*1000);
    //剩余分钟
    int min = (times-day*(24*60*60*1000)-hour*(60*60*1000))/(60*1000);

    //剩余秒数
    int se = (times-day*(24*60*60*1000)-hour*(60*60*1000)-min*(60*1000))/1000;

    // A negative gap makes some part negative, because Java division truncates toward zero. For
    // example, -5000 gives seconds of -5, so the timer is set to zero and the session is shown as
    // ended.
    if (hour>=0&&min>=0&&se>=0){
      timeViewComm.startTime(day,hour,min,se);
      timeViewComm.addTimeoutPoint(0,0,0);
    }else {
      startTv.setText("秒杀已结束");
      timeViewComm.startTime(0,0,0,0);
      timeViewComm.addTimeoutPoint(0,0,0);
    }

    // When the 0,0,0 point registered above is reached, the countdown is hidden and the note text
    // switches to ended.
    timeViewComm.setOnTimeoutListener(new OnTimeoutListener() {
      @Override
      public void onTimePoint(String hour, String minute, String second) {
        seckillTv.setText("秒杀已结束");
        timeViewComm.setVisibility(View.GONE);
      }

      @Override
      public void onTimeOut() {

      }
    });

  }

  private void initViews() {

    startTv = (TextView)view.findViewById(R.id.start_tv);
    msgTv = (TextView) view.findViewById(R.id.msg_tv);
    seckillTv = (TextView)view.findViewById(R.id.seckill_tv);
    timeViewComm = (TimeViewComm1)view.findViewById(R.id.seckill_timer);
    parentLL = (LinearLayout) view.findViewById(R.id.parent);
    goodsListV = (ListView)view.findViewById(R.id.content_view);
    refreshView = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
    refreshView.setOnRefreshListener(new RefreshLis());

    // The adapter also gets the session's status label, so rows can be drawn according to the
    // session state.
    goodsLists = new ArrayList<>();
    if (goodsLists != null) {
      adapter = new SeckillListAdapter(getActivity().getLayoutInflater(), goodsLists, courseBean.getStart(),getActivity());
      goodsListV.setAdapter(adapter);
    }
    goodsListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Builds the detail model from the clicked item, plus the session's server "now", end time
        // and status label, and hands it to the detail activity together with the item's detail
        // URL.
        SeckillGoodsList.DataBean productsBean = goodsLists.get(position%goodsLists.size());

        String url = productsBean.getDetailurl();
        GoodListData goodListDataTemp = new GoodListData();
        goodListDataTemp.setMpId(productsBean.getMpid());
        goodListDataTemp.setProductid(productsBean.getProductid());
        goodListDataTemp.setMiaoshaid(productsBean.getMiaoshaid());
        goodListDataTemp.setTitle(productsBean.getTitle());
        goodListDataTemp.setImgsmall(productsBean.getImgsmall());
        goodListDataTemp.setImgurl(productsBean.getImgurl());
        goodListDataTemp.setPrice(productsBean.getPrice());
        goodListDataTemp.setOriginalprice(productsBean.getOriginalprice());

        goodListDataTemp.setProduct(productsBean.getTitle());
        goodListDataTemp.setNumber1(productsBean.getNumber());
        goodListDataTemp.setTotal(productsBean.getTotal());
        goodListDataTemp.setNowData(goodsReq.getNow());
        goodListDataTemp.setEndData(dataBean.getEndtime());
        goodListDataTemp.setStartT(courseBean.getStart());
        goodListDataTemp.setStatus(productsBean.getStatus());
        SeckillDetailHActivity.gotoActivity(getActivity(), goodListDataTemp.getMpId(),url,goodListDataTemp);
      }
    });
  }

  private void setmLayoutParams(TextView tv)
  {
    tv.setGravity(Gravity.LEFT);
    // The cast requires the view to sit in a LinearLayout. The margin values are passed as raw
    // pixels.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tv.getLayoutParams();
    params.setMargins(15, 20, 0, 0);//4个参数按顺序分别是左上右下
    tv.setLayoutParams(params);
  }

  /**
   * The page counter is reset by pull-to-refresh, raised by load-more, and stepped back when a
   * load-more returns no data.
   */
  int pageIndex = 1;
  boolean isFresh = false;
  boolean isLoad = false;

  /**
   * The id of the matched session, reused by the refresh, load-more and restart retries. It stays
   * 0 if no session matched.
   */
  private int mmId = 0;

  /**
   * Set in onStop while no goods have arrived, so onStart sends the info request again.
   */
  private boolean infoRequestMissed;

  /**
   * Its result reaches handleReturnObj too, but only the info API is parsed there. The response
   * still ends the refresh and load indicators.
   */
  private void getNetGoods() {
    JSONObject jsObj = new JSONObject();
    try {
      jsObj.put("day", 0);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    MyUtils.postNewServer(getActivity(), jsObj, "/activity/miaosha/day", this);
  }

  private void getGoodsInfo(int mId) {
    JSONObject jsObj = new JSONObject();
    try {
      jsObj.put("mid", mId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    MyUtils.postNewServer(getActivity(), jsObj, "/activity/miaosha/info", this);
  }

  @Override
  public boolean onMsgRefresh(Message obj) {
    return false;
  }

  @Override
  public void onRefresh(Object obj) {

  }

  @Override
  public void onStart() {
    super.onStart();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    if (infoRequestMissed) {
      infoRequestMissed = false;
      getGoodsInfo(mmId);
    }
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);
    // goodsLists is created in initViews, so the null check guards a stop that comes before
    // initView.
    if (goodsLists != null && goodsLists.isEmpty()) {
      infoRequestMissed = true;
    }
    super.onStop();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(NetResult event) {
    if (event.obj.equals(this)) {
      handleReturnObj(event.apiString, event.resultString);
    }
  }

  public static TabFragment newInstance(CourseBean courseBean) {
    Bundle bundle = new Bundle();
    bundle.putSerializable(KEY, courseBean);
    TabFragment fragment = new TabFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Both pull indicators are ended first, for any response.
   */
  void handleReturnObj(String apiName, String apiResult) {
    refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
    refreshView.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    LogUtil.log("秒杀 " + apiResult);
    if (apiName.equals("/activity/miaosha/info")) {
      Gson gson = new Gson();
      SeckillGoodsList goodsList = gson.fromJson(apiResult, SeckillGoodsList.class);
      if (goodsList.getData() != null) {
        // A response to a refresh or load-more replaces the list rather than appending to it, and
        // then both flags are cleared.
        if (isFresh ||isLoad) {
          goodsLists.clear();
          isFresh = false;
          isLoad= false;
        }
        goodsLists.addAll(goodsList.getData());
        adapter.notifyDataSetChanged();
      } else if (isLoad) {
        pageIndex--;
        isLoad = false;
      }
    }
  }

  /***
   * 刷新与加载更多的类
   */
  class RefreshLis implements PullToRefreshLayout.OnRefreshListener {

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
      // Restarts from the first page. isFresh makes the response replace the current list.
      pageIndex = 1;
      isFresh = true; //刷新
      getGoodsInfo(mmId);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
      // Blocks a second load-more until the response clears isLoad. If no data comes back, the
      // flag is cleared too and pageIndex stepped back.
      if (!isLoad){
        isLoad = true;
        pageIndex +=1;
        getGoodsInfo(mmId);
      }
    }
  }

}
