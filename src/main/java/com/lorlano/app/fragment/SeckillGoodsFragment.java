/*
 * Shows the day's seckill sessions as one tab each. initView posts a day-0 request to
 * "/activity/miaosha/day". onMessage picks out the NetResult meant for this fragment, and
 * handleReturnObj parses it with Gson, sorts the sessions by start time and turns each into a
 * CourseBean with a status label. initData then builds one TabFragment per bean and wires the
 * ViewPager and TabLayout. The fragment is registered with EventBus only between onStart and
 * onStop, so a day request still unanswered at onStop is sent again at the next onStart.
 */
package com.lorlano.app.fragment;

import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.avoscloud.chat.contrib.service.receiver.OnMsgRefresh;
import com.lorlano.app.R;
import com.lorlano.app.adapter.TabPagerAdapter;
import com.lorlano.app.bean.SeckillGoodsReq;
import com.lorlano.app.entity.CourseBean;
import com.lorlano.app.entity.CourseDataUtils;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.fragment.base.BaseFeagment1;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.LogUtil;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SeckillGoodsFragment extends BaseFeagment1 implements OnUIRefresh, OnMsgRefresh {

  private TabLayout                  tabLayout;
  private ViewPager                  viewPager;
  /**
   * Refilled by handleReturnObj on each successful response; its order fixes the tab order, and
   * its labels pick the tab initData selects.
   */
  private List<CourseBean>           courseBeans = CourseDataUtils.getCategoryBeans();

  private TabPagerAdapter            tabPagerAdapter;
  private List<Fragment>             fragments;

  /**
   * Holds at most one response, because it is cleared before each add. onStop reads its emptiness
   * to tell whether the day request has been answered yet.
   */
  private List<SeckillGoodsReq>      seckillList;

  /**
   * Set in onStop when no day response has arrived. While the fragment is unregistered a result
   * does not reach onMessage, so onStart uses this flag to resend the request.
   */
  private boolean                    dayRequestMissed;

  @Override
  public void initView() {
    tabLayout = (TabLayout) view.findViewById(R.id.s_tablayout);
    viewPager = (ViewPager) view.findViewById(R.id.course_viewpager);

    view.findViewById(R.id.fanhui_6).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getActivity().finish();
      }
    });

    // Must exist before the response arrives, because handleReturnObj clears and fills it.
    seckillList = new ArrayList<>();
    getNetGoods();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_secckill_goods;
  }

  @Override
  public void onStart() {
    super.onStart();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    if (dayRequestMissed) {
      dayRequestMissed = false;
      getNetGoods();
    }
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);
    // A non-empty list means the tabs were already built, so no retry is needed.
    if (seckillList != null && seckillList.isEmpty()) {
      dayRequestMissed = true;
    }
    super.onStop();
  }

  /**
   * Rebuilds the adapter, fragments and tabs from courseBeans. It runs after each successful day
   * response and replaces any earlier pager content.
   */
  private void initData() {

    tabPagerAdapter = new TabPagerAdapter(getFragmentManager(), getActivity());
    tabPagerAdapter.setCategoriesBeans(courseBeans);

    fragments = new ArrayList<>();
    // Each bean is passed to its TabFragment through newInstance arguments, so the fragment list
    // lines up with courseBeans index by index.
    for (int i = 0; i < courseBeans.size(); i++) {
      BaseFeagment1 fragment;
      if (i == 0) {
        fragment = TabFragment.newInstance(courseBeans.get(i));
      } else {
        fragment = TabFragment.newInstance(courseBeans.get(i));
      }
      fragments.add(fragment);
    }

    tabPagerAdapter.setFragments(fragments);
    viewPager.setAdapter(tabPagerAdapter);

    tabLayout.setupWithViewPager(viewPager);

    // With 5 tabs or fewer they share the width (fixed mode); with 6 or more the strip scrolls.
    if (tabPagerAdapter.getCount() <= 5) {
      tabLayout.setTabMode(TabLayout.MODE_FIXED);
    } else {
      tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    // The pager is moved to every tab labelled "抢购中" or "已结束", so the last such index wins. With
    // labels [已结束, 抢购中, 即将开始] it ends on index 1.
    for (int i = 0; i < tabPagerAdapter.getCount(); i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      tab.setCustomView(tabPagerAdapter.getCustomView(i));
      if (courseBeans.get(i).getStart().equals("抢购中")) {
        viewPager.setCurrentItem(i);
      } else if (courseBeans.get(i).getStart().equals("已结束")) {
        viewPager.setCurrentItem(i);
      }
    }
  }

  /**
   * Sends this fragment as the last argument, and onMessage handles only NetResult events whose
   * obj equals this fragment.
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

  @Override
  public void onRefresh(Object obj) {
  }

  /**
   * Runs on the main thread because the handler touches views. Results for other receivers are
   * ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(NetResult event) {
    if (event.obj.equals(this)) {
      handleReturnObj(event.apiString, event.resultString);
    }
  }

  @Override
  public boolean onMsgRefresh(Message obj) {
    return false;
  }

  void handleReturnObj(String apiName, String apiResult) {
    LogUtil.log("秒杀 " + apiResult);
    if (apiName.equals("/activity/miaosha/day")) {
      Gson gson = new Gson();
      SeckillGoodsReq goodsReq = gson.fromJson(apiResult, SeckillGoodsReq.class);
      // A response without data leaves the existing tabs and lists untouched.
      if (goodsReq.getData() != null) {
        seckillList.clear();
        seckillList.add(goodsReq);
        courseBeans.clear();
        // Orders sessions by parsed start time, earliest first. It never returns 0: equal times
        // give -1.
        Comparator<SeckillGoodsReq.DataBean> comparator = new Comparator<SeckillGoodsReq.DataBean>() {
          @Override
          public int compare(SeckillGoodsReq.DataBean sdataBean, SeckillGoodsReq.DataBean t1) {
            Date date1 = GetTimeFormat.strToDateT(sdataBean.getStarttime());
            Date date2 = GetTimeFormat.strToDateT(t1.getStarttime());
            if (date1.after(date2)) {
              return 1;
            } else {
              return -1;
            }
          }
        };
        Collections.sort(goodsReq.getData(), comparator);
        for (int i = 0; i < goodsReq.getData().size(); i++) {
          CourseBean courseBean = new CourseBean();
          courseBean.setId(goodsReq.getData().get(i).getId());
          courseBean.setTitle(GetTimeFormat.strToDateHH(goodsReq.getData().get(i).getStarttime()));
          // The code is derived from the server's "now" against the session's start and end. 1
          // gives "抢购中", 2 gives "已结束", 0 gives "即将开始", and any other value labels the tab with
          // the start day from strToDateDay.
          int type =
                  GetTimeFormat.strToDsateHH(goodsReq.getNow(), goodsReq.getData().get(i).getStarttime(),
                          goodsReq.getData().get(i).getEndtime());
          if (type == 1) {
            courseBean.setStart("抢购中");
          } else if (type == 2) {
            courseBean.setStart("已结束");
          } else if (type == 0) {
            courseBean.setStart("即将开始");
          } else {
            courseBean.setStart("" + GetTimeFormat.strToDateDay(goodsReq.getData().get(i).getStarttime()));
          }
          courseBeans.add(courseBean);
        }
        initData();
        // After the pager is rebuilt, the no-data panel is shown in place of the tab area when
        // there are no sessions.
        if (goodsReq.getData().size() < 1) {
          view.findViewById(R.id.no_data_ll).setVisibility(View.VISIBLE);
          view.findViewById(R.id.tab_msg_ll).setVisibility(View.GONE);
        } else {
          view.findViewById(R.id.no_data_ll).setVisibility(View.GONE);
          view.findViewById(R.id.tab_msg_ll).setVisibility(View.VISIBLE);
        }
      }
    }
  }

}
