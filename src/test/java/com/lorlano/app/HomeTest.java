/*
 * Drives the home tab under Robolectric. Each test resets process state through Host, saves a
 * logged-in account, profile and token, launches the app so MainActivity exists, and then hosts
 * ServiceNewFragment1 in a bare FragmentActivity. Checks read three things: the request bodies
 * StubServer recorded, the texts and visibilities on screen, and the intents the fragment started.
 * Between actions the main looper is pumped through Host.settle or Host.waitFor so that server
 * replies get applied. Every tap that starts a screen is followed by popping its intent from the
 * shadow queue, so a leftover intent would shift every later check.
 */
package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.RadioGroup;

import java.util.List;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.lorlano.app.activity.CouponHBActivity;
import com.lorlano.app.activity.EarchSGoodsActiviy;
import com.lorlano.app.activity.GbuyDetailHActivity;
import com.lorlano.app.activity.GoodsDetailHActivity;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.ShareHtmlAct;
import com.lorlano.app.activity.assist.AssistDetailsActivity;
import com.lorlano.app.activity.spike.CXSpikeDetailsActivity;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.ActivityInterposeData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.fragment.ServiceNewFragment1;
import com.lorlano.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** J10: the home tab (ServiceNewFragment1) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so that DataManager, CachedData, MainAction and the server's
        // recorded requests start empty; otherwise one test's saved login and requests would leak
        // into the next.
        Host.reset();
    }

    /** Logs in, lets the start open MainActivity, and shows the home tab as MainActivity's tab 0 would. */
    private static FragmentActivity home() throws Exception {
        Account account = new Account();
        account.setUsername("13800001234");
        account.setPlatform("android");
        // The login is saved before Host.start so the launch finds a user and opens MainActivity,
        // as the assertion below requires. Token tk1 later appears as sid in the banner URL, and
        // uid 1001 appears as selfId in the chat intent.
        DataManager.getInstance().saveAccount(account);
        DataManager.getInstance().saveProfile(new Gson().fromJson("{\"uid\":1001,\"role\":1,\"checked\":1}", Profile.class));
        DataManager.getInstance().saveToken("tk1");
        Intent main = Host.start();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity is really created because code reached through MainActivity.getInst(), as
        // in the mall shortcut test, needs a live instance.
        Host.open(main);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when home() returns
        // and findViewById on the host finds them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ServiceNewFragment1()).commitNow();
        // Drains every intent queued during start-up, so next() and nextStarted() in the tests
        // only see screens opened by taps.
        while (Host.nextStarted() != null) {
            // drop what the start opened
        }
        return host;
    }

    private static boolean shows(Activity activity, String text) {
        return Host.texts(activity).contains(text);
    }

    /**
     * Pops the oldest started intent and fails if it targets another class; if nothing was
     * started, next is null and the call throws NullPointerException.
     */
    private static Intent next(Class<?> expected) {
        Intent next = Host.nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void tapRow(Activity activity, int listId, int position) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a row that is not bound yet, so
        // callers first wait for the list's data before tapping.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.settle(100);
    }

    @Test
    public void homeShowsPromotionsAndOpensThem() throws Exception {
        final FragmentActivity home = home();
        assertTrue(Host.waitFor(() -> shows(home, "爱宠动物医院") && shows(home, "天然无谷猫粮 2kg") && shows(home, "3人团")
                && shows(home, "￥39.9")));
        // Host.sent blocks until the request is recorded; the body checks pin the sizes and flags
        // the home screen asks for.
        assertEquals("{\"size\":2}", Host.sent("/activity/miaosha/mall").body);
        assertEquals("{\"page\":1,\"size\":2,\"deleted\":0}", Host.sent("/raffle/list").body);
        assertEquals("{\"no\":0}", Host.sent("/coupon/no").body);
        // These two calls only wait until the requests have gone out; their bodies are not
        // checked.
        Host.sent("/chonglebao/load");
        Host.sent("/setting/menus");
        assertTrue(shows(home, "浙江省杭州市西湖区文三路2号"));
        assertTrue(shows(home, "宠乐宝返5.0元"));
        assertTrue(shows(home, "10点场"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.cx_start_ll).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.coupon_ll).getVisibility());

        tapRow(home, R.id.productRlv, 0);
        // Row 0 of the hot goods list must open goods 501, and row 1 of the group list must open
        // group buy 52.
        assertEquals(501, next(GoodsDetailHActivity.class).getIntExtra("gId", 0));
        tapRow(home, R.id.groupRlv, 1);
        assertEquals(52, next(GbuyDetailHActivity.class).getIntExtra("gpId", 0));
        Host.click(home, R.id.service_skills_product_iv1);
        assertEquals(42, next(CXSpikeDetailsActivity.class).getIntExtra("spikeId", 0));
        // the raffle strip gets its taps only when the flash-sale reply came first: a pull to refresh settles it
        StubServer.clear();
        ((PullToRefreshLayout) home.findViewById(R.id.refresh_view)).autoRefresh();
        // Waits until the refresh has re-sent the raffle request, which proves the refresh is
        // running against the freshly cleared recordings.
        Host.sent("/raffle/list");
        final Intent[] raffle = new Intent[1];
        // Taps on every pass because the listener is only attached after the replies land in the
        // needed order. The one-element array carries the intent out of the lambda, since a
        // captured local must be effectively final.
        assertTrue(Host.waitFor(() -> {
            home.findViewById(R.id.bargain_product_tv).performClick();
            return (raffle[0] = Host.nextStarted()) != null;
        }));
        assertEquals(AssistDetailsActivity.class.getName(), raffle[0].getComponent().getClassName());
        assertEquals(81, raffle[0].getIntExtra("_id", 0));
        Host.click(home, R.id.net_search);
        next(EarchSGoodsActiviy.class);

        // the first banner (id 13) is the lucky draw page, signed with the session
        ViewPager banners = (ViewPager) ((android.view.ViewGroup) home.findViewById(R.id.cycle_view)).getChildAt(0);
        // Child views are not kept in adapter order, so the loop reads each child's private
        // ViewPager.LayoutParams position field and clicks only the child at position 1.
        banners.setCurrentItem(1, false);
        for (int i = 0; i < banners.getChildCount(); i++) {
            View page = banners.getChildAt(i);
            if ((int) ReflectionHelpers.getField(page.getLayoutParams(), "position") == 1) {
                page.performClick();
            }
        }
        ActivityInterposeData draw = (ActivityInterposeData) next(ShareHtmlAct.class).getSerializableExtra("actdata");
        assertEquals("幸运大抽奖", draw.getTitle());
        // aid=9 comes from the banner data, and sid is the token tk1 saved in home().
        assertTrue(draw.getUrl().endsWith("luckdraw?aid=9&sid=tk1"));
    }

    @Test
    public void pullToRefreshReplacesGroupBuysAndHotGoods() throws Exception {
        final FragmentActivity home = home();
        final RecyclerView groups = (RecyclerView) home.findViewById(R.id.groupRlv);
        final RecyclerView hot = (RecyclerView) home.findViewById(R.id.productRlv);
        // Waits for the two rows of the first load in each list before clearing, so the refresh
        // starts from a known count.
        assertTrue(Host.waitFor(() -> groups.getAdapter().getItemCount() == 2 && hot.getAdapter().getItemCount() == 2));
        // clear drops the recorded requests, so the sent() calls below wait for the refresh's own
        // requests rather than matching the first load.
        StubServer.clear();
        ((PullToRefreshLayout) home.findViewById(R.id.refresh_view)).autoRefresh();
        Host.sent("/groupbuy/mall/commend");
        Host.sent("/product/recommend");
        Host.sent("/activity/miaosha/mall");
        Host.sent("/raffle/list");
        // The extra 300 ms lets the replies that follow the last request be applied. If a reply
        // appended its rows instead of replacing them, a count here would read 4.
        Host.settle(300);
        // every reply of the refresh replaces its list: no row shows twice
        assertEquals(2, groups.getAdapter().getItemCount());
        assertEquals(2, hot.getAdapter().getItemCount());
    }

    @Test
    public void chatWithTheNearestHospital() throws Exception {
        final FragmentActivity home = home();
        assertTrue(Host.waitFor(() -> shows(home, "爱宠动物医院")));
        Host.click(home, R.id.chatll);
        // Tapping chat first loads user 31. The chat screen only opens after that reply, hence the
        // waitFor below.
        assertEquals("{\"uid\":31}", Host.sent("/user/load").body);
        final Intent[] chat = new Intent[1];
        assertTrue(Host.waitFor(() -> (chat[0] = Host.nextStarted()) != null));
        assertEquals(NewChatActivity.class.getName(), chat[0].getComponent().getClassName());
        assertEquals("2001", chat[0].getStringExtra("chatUserId"));
        assertEquals("1001", chat[0].getStringExtra("selfId"));
    }

    @Test
    public void mallShortcutSwitchesMainToTheMallTab() throws Exception {
        FragmentActivity home = home();
        Host.click(home, R.id.shopping_mall);
        RadioGroup bar = (RadioGroup) MainActivity.getInst().findViewById(R.id.main_tab_bar);
        // The mall shortcut must check the bar's fourth radio button and set fromwhere to 2 on the
        // MainActivity instance opened in home().
        assertEquals(bar.getChildAt(3).getId(), bar.getCheckedRadioButtonId());
        assertEquals(2, MainActivity.getInst().fromwhere);
    }

    @Test
    public void stripsHideWithFewerThanTwoItemsAndNoCoupon() throws Exception {
        // The answers are registered before home() so the first load receives them: one flash-sale
        // item, no coupon number and no group buys. Each of the three strips must then be GONE.
        StubServer.answer("/activity/miaosha/mall", "{\"state\":0,\"now\":\"2026-12-14 10:00:00\",\"data\":[{\"id\":41,\"price\":39.9,\"starttime\":\"2026-12-14 09:00:00\"}]}");
        StubServer.answer("/coupon/no", "{\"state\":0}");
        StubServer.answer("/groupbuy/mall/commend", "{\"state\":0,\"data\":[]}");
        final FragmentActivity home = home();
        assertTrue(Host.waitFor(() -> shows(home, "爱宠动物医院")));
        // Waiting for the raffle request and then settling gives every first-load reply time to
        // apply before the visibilities are read.
        Host.sent("/raffle/list");
        Host.settle(300);
        assertEquals(View.GONE, home.findViewById(R.id.cx_start_ll).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.coupon_ll).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.cx_gorup_ll).getVisibility());
    }

    @Test
    public void navigationWithoutAMapAppTellsTheUser() throws Exception {
        final FragmentActivity home = home();
        assertTrue(Host.waitFor(() -> shows(home, "爱宠动物医院")));
        // the user taps the hospital's marker on the map
        AMap map = ((MapView) home.findViewById(R.id.map1)).getMap();
        // Reads the listener the fragment registered from AMap's private field and calls it
        // directly with a null marker, standing in for a tap on the hospital marker.
        AMap.OnMarkerClickListener tap = ReflectionHelpers.getField(map, "onMarkerClickListener");
        tap.onMarkerClick(null);
        assertEquals("没有安装高德地图或者百度地图客户端,请先下载相应地图APP", Host.toast());
    }

    @Test
    public void redPacketOpensTheCouponRecord() throws Exception {
        final FragmentActivity home = home();
        assertTrue(Host.waitFor(() -> home.findViewById(R.id.coupon_ll).getVisibility() == View.VISIBLE));
        Host.click(home, R.id.service_item_coupon);
        // The red-packet sheet lives in its own window outside the activity's view tree, so it is
        // taken as the last view added to WindowManagerGlobal's mViews list.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        View sheet = windows.get(windows.size() - 1);
        sheet.findViewById(R.id.hb_btn_iv).performClick();
        final Intent[] coupon = new Intent[1];
        assertTrue(Host.waitFor(() -> (coupon[0] = Host.nextStarted()) != null));
        assertEquals(CouponHBActivity.class.getName(), coupon[0].getComponent().getClassName());
        // The coupon record screen gets the coupon id c901 as a string extra named _id.
        assertEquals("c901", coupon[0].getStringExtra("_id"));
    }
}
