/*
 * Shows the shop screen. It has a tab bar over a ViewPager with a dog shop page and a cat shop
 * page, plus a card for a nearby shop that is fetched again each time the fragment resumes. The
 * nearby request is posted to "/company/nearby" with this fragment passed along. The reply arrives
 * as an EventBus NetResult, and its obj is compared with this fragment before handleReturnObj
 * fills the card. EventBus registration spans onStart to onStop, so events posted while the
 * fragment is stopped are not delivered here. After the tab bar is set up, the tab views are
 * resized by reflection so they share the bar width equally.
 */
package com.lorlano.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;
import com.lorlano.app.activity.EarchSGoodsActiviy;
import com.lorlano.app.activity.OtherPersonActivity;
import com.lorlano.app.activity.ServPetShopListActivity;
import com.lorlano.app.adapter.MallNewPageAdapter;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.data.NearHospitalData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.eventbus.NetResult;
import com.lorlano.app.fragment.mall.MallShopCatFragment;
import com.lorlano.app.fragment.mall.MallShopDogFragment;
import com.lorlano.app.infc.OnUIRefresh;
import com.lorlano.app.utils.net.MyUtils;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 商铺
 **/
public class MallNewFragment2 extends Fragment implements OnUIRefresh {


    /**
     * Keeps one page on each side alive, so with two tabs both shop fragments stay created.
     */
    private static int sOffScreenLimit = 1;
    View view;
    MallNewPageAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView hospitalNameTv, hospitalAddressTv, hospitalTimeTv;
    private ImageView hospitalAvatarIv;
    /**
     * Last nearby-shop reply that had data. The store link reads it when clicked, so a click opens
     * the shop from the newest successful reply.
     */
    private NearHospitalData nearHospital;
    Profile profile = DataManager.getInstance().getProfile();
    /**
     * Tab titles in page order: the dog fragment first, then the cat fragment.
     */
    public String[] mTilte = {"狗狗", "猫咪"};



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.act_mall_shop, container, false);
        view.findViewById(R.id.net_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), EarchSGoodsActiviy.class));
            }
        });
        view.findViewById(R.id.header_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServPetShopListActivity.gotoActivity(getActivity(), 2);
            }
        });
        initViews();

        return view;
    }

    private void initViews() {
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // Posted, so it runs after this method has returned, once setupWithViewPager has created
        // the tab views that the strip holds.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setTabLine(tabLayout, 30, 30);
            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        hospitalAvatarIv = (ImageView) view.findViewById(R.id.hospital_avatar_tv);
        hospitalNameTv = (TextView) view.findViewById(R.id.hospital_name_tv);
        hospitalAddressTv = (TextView) view.findViewById(R.id.hospital_address_tv);
        hospitalTimeTv = (TextView) view.findViewById(R.id.hospital_timer_tv);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new MallShopDogFragment());
        fragments.add(new MallShopCatFragment());
        // Titles and fragments are given in the same order, so title i labels fragment i.
        adapter = new MallNewPageAdapter(getChildFragmentManager(), mTilte, getActivity());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(sOffScreenLimit);
        // Each tab gets the adapter's custom view. If the adapter reports a page titled "首页", that
        // page becomes the current one.
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(adapter.getCustomView(i));
            if (adapter.getPageTitle(i).equals("首页"))
                viewPager.setCurrentItem(i);
        }
    }

    private void getNearHospital() {
        // No body is sent. This fragment is passed along so that onMessage can pick out its own
        // reply by event.obj.
        MyUtils.postNewServer(getActivity(), null, "/company/nearby", this);
    }

    /**
     * Reads the private "mTabStrip" field and gives every tab view zero padding, zero width and a
     * weight of 1, so the tabs split the strip width evenly. If the field is not found, the
     * exception is printed and the tabs keep their default layout.
     */
    public void setTabLine(TabLayout tab, int left, int right) {
        try {
            // getDeclaredField searches only the exact runtime class, so a subclass of TabLayout
            // would raise NoSuchFieldException here.
            Field tabStrip = tab.getClass().getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(tabLayout);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp to pixels with the display density, adding 0.5 before the cast to round to the
     * nearest pixel. Example: 30 dp at density 2.0 gives (int) 60.5, which is 60.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Replies for this fragment arrive through onMessage instead, so nothing is done here.
     */
    @Override
    public void onRefresh(Object obj) {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the card is refreshed each time the screen comes back to the
        // foreground.
        getNearHospital();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check is needed because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        String apiName = "";
        String resultString = "";
        // Events for other requesters are ignored, so only this fragment's own "/company/nearby"
        // reply is handled.
        if (event.obj.equals(this)) {
            apiName = event.apiString;
            resultString = event.resultString;
            handleReturnObj(apiName,resultString);
        }
    }

    void handleReturnObj(String apiName,String apiResult) {
        if (apiName.equals("/company/nearby")) {
            Gson gson = new Gson();
            NearHospitalData result = gson.fromJson(apiResult, NearHospitalData.class);
            // The views are filled only when both the result and its data are present; otherwise
            // the shop shown before, which the store link opens, is kept.
            if (result != null && result.getData() != null) {
                nearHospital = result;
                // The shop icon drawable is used both while the logo loads and when it fails to
                // load.
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setFailureDrawableId(R.drawable.petshop_ico)
                        .setLoadingDrawableId(R.drawable.petshop_ico).build();
                x.image().bind(hospitalAvatarIv, nearHospital.getData().getLogo(), imageOptions);
                hospitalNameTv.setText(nearHospital.getData().getName());
                hospitalAddressTv.setText(nearHospital.getData().getAddress());
                // The phone number is shown in the time view, with a "电话：" prefix.
                hospitalTimeTv.setText("电话：" + nearHospital.getData().getTelephone());
                view.findViewById(R.id.lookstore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the profile for the shop's uid and logo with role 3. The values
                        // are read from nearHospital at click time.
                        User userTem = new User();
                        userTem.setUid(nearHospital.getData().getUid());
                        userTem.setAvatar(nearHospital.getData().getLogo());
                        userTem.setRole(3);
                        OtherPersonActivity.gotoActivity(getActivity(), userTem);
                    }
                });
            }
        }
    }
}
