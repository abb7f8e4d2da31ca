/*
 * Exercises the mall tab fragments, the station mall with its pet pages, the invite offers and the
 * gold mall against StubServer. Each test logs in through login, then either mounts a fragment
 * with show or opens an activity with Host.open. It checks the request bodies the screen sent, the
 * texts it shows and, through next, the intent it starts. StubServer.clear comes right before an
 * action, so the following Host.sent can only match a request that action caused.
 * StubServer.answer comes before a screen is shown, so that screen's first request already gets
 * the overridden answer.
 */
package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import android.app.Dialog;
import android.widget.ListView;
import org.robolectric.shadows.ShadowDialog;
import com.lorlano.app.activity.ExemptionListActivity;
import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.activity.GroupBuyListActivity;
import com.lorlano.app.activity.InvitingFriendsActivity;
import com.lorlano.app.activity.MallGoodsListActivity;
import com.lorlano.app.activity.SecKillGoodsActivity;
import com.lorlano.app.fragment.MallNewDogFrament;
import com.lorlano.app.fragment.MallNewFragment1;
import com.lorlano.app.fragment.MallNewHomeFragment;
import com.lorlano.app.fragment.MallNewPetFrament;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.lorlano.app.activity.EarchSGoodsActiviy;
import com.lorlano.app.activity.GoodsDetailHActivity;
import com.lorlano.app.activity.PetShopActivity;
import com.lorlano.app.activity.yelj.MallActivity;
import com.lorlano.app.activity.yelj.MallActivity1;
import com.lorlano.app.activity.yelj.MallCartActivity;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.fragment.MallNewFragment;
import com.lorlano.app.fragment.MallNewFragment2;
import com.lorlano.server.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J11 mall tab (MallNewFragment, tab 1) and the gold mall it and the cart lead to. */
@RunWith(RobolectricTestRunner.class)
public class MallTabTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /** Logs in as the start would leave it (a member with 120 gold). */
    private static void login() throws Exception {
        // Account, profile and token go into DataManager before Host.start, so the app starts as a
        // logged-in member. The profile's goldCount "120" is the value later asserted as the
        // goldNum extra and in the gold mall's text.
        Account account = new Account();
        account.setUsername("13800001234");
        account.setPlatform("android");
        Profile profile = new Gson().fromJson("{\"uid\":1001,\"nickname\":\"豆豆的主人\",\"mobile\":\"13800001234\","
                + "\"memlv\":1,\"checked\":1,\"level\":{\"goldCount\":\"120\"}}", Profile.class);
        DataManager.getInstance().saveAccount(account);
        DataManager.getInstance().saveProfile(profile);
        DataManager.getInstance().saveToken("tk1");
        Host.start();
        // Drains every intent the start queued, stopping at the first null. The first next call in
        // a test then sees only an intent the test itself caused.
        while (Host.nextStarted() != null) {
        }
    }

    /** Shows a tab fragment the way MainActivity would, in a plain host activity. */
    private static FragmentActivity show(Fragment fragment) throws Exception {
        // setup() takes the plain FragmentActivity through create, start and resume, so the
        // fragment added next joins a running host.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment into android.R.id.content synchronously. Its view therefore
        // exists before the settle and before the test looks up ids through the host.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Host.settle(300);
        return host;
    }

    private static Intent next(Class<?> expected) {
        Intent next = Host.nextStarted();
        // A missing intent is compared as null. An absent start then fails as an assertion naming
        // the expected class, not as a NullPointerException.
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** The row the list shows at position: its adapter's view, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // The unchecked cast lets createViewHolder and bindViewHolder be called with a plain
        // ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Creating and binding a holder directly gives a row's content at any position, whether or
        // not the RecyclerView has laid it out. The view type is asked from the adapter so each
        // position gets its own layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Collects texts depth-first in child order, so a row's list follows its layout order. A
     * TextView with empty text is left out; a ViewGroup contributes only what its descendants
     * hold.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- J11 mall tab

    @Test
    public void mallTabListsGoodsByMenuAndOpensOne() throws Exception {
        login();
        final FragmentActivity host = show(new MallNewFragment());
        // The first screen asks the top menu with pid 0. It then asks page 1 of 10 goods for the
        // ids "11,12"; a later menu click changes those ids to "21,22".
        assertEquals("{\"pid\":0}", Host.sent("/product/menulist").body);
        assertEquals("{\"page\":1,\"size\":10,\"ids\":\"11,12\"}", Host.sent("/product/mall/list").body);
        final RecyclerView list = (RecyclerView) host.findViewById(R.id.contentView);
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 4));
        // Row 1 is bound through row. Its strings come out in layout order: name, rebate line, the
        // two prices, then the sold count.
        assertEquals("[成犬天然粮 10kg, 宠乐宝返12.0元, ￥268.0, ￥238.0, 已售：356]", texts(row(list, 1)).toString());
        assertTrue(Host.texts(host).contains("宠物零食"));

        // another menu: the list is asked again for its ids
        StubServer.clear();
        // The navigation view's first child is the ViewGroup holding the menu entries, and child 1
        // is the second entry.
        ViewGroup bar = (ViewGroup) ((ViewGroup) host.findViewById(R.id.horizontal_navigation)).getChildAt(0);
        bar.getChildAt(1).performClick();
        Host.settle(100);
        assertEquals("{\"page\":1,\"size\":10,\"ids\":\"21,22\"}", Host.sent("/product/mall/list").body);

        // a goods row opens its detail; the search bar opens the search
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 4));
        // Row 2 of the reloaded list is asserted to open the goods detail with gId 702.
        row(list, 2).performClick();
        assertEquals(702, next(GoodsDetailHActivity.class).getIntExtra("gId", 0));
        Host.click(host, R.id.net_search);
        next(EarchSGoodsActiviy.class);
    }

    @Test
    public void mallTabLoadMoreAsksNextPageAndSaysWhenNoMore() throws Exception {
        login();
        final FragmentActivity host = show(new MallNewFragment());
        final RecyclerView list = (RecyclerView) host.findViewById(R.id.contentView);
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 4));
        // With the first page's 4 items shown, the mall list is answered with empty data. The
        // load-more started by autoLoad then asks page 2 with the same ids "11,12" and gets
        // nothing back.
        StubServer.clear();
        StubServer.answer("/product/mall/list", "{\"state\":0,\"data\":[]}");
        ((PullToRefreshLayout) host.findViewById(R.id.refresh_view)).autoLoad();
        assertEquals("{\"page\":2,\"size\":10,\"ids\":\"11,12\"}", Host.sent("/product/mall/list").body);
        assertTrue(Host.waitFor(() -> "已经到底了".equals(Host.toast())));
        // The empty page adds nothing: the adapter still holds the 4 first-page items, and the
        // end-of-list toast is shown instead.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- J11 shop tab (MallNewFragment2, dog/cat shops)

    @Test
    public void shopTabShowsNearestStoreAndDogShopGoods() throws Exception {
        login();
        final FragmentActivity host = show(new MallNewFragment2());
        // The nearest store's name and phone and the dog category appear once the loads answer.
        // The shop tab asks menus with pid 1, then goods of menu 11.
        assertTrue(Host.waitFor(() -> Host.texts(host).contains("爱宠动物医院")));
        assertTrue(Host.texts(host).contains("电话：0571-88886666"));
        assertTrue(Host.texts(host).contains("狗狗"));
        assertEquals("{\"pid\":1}", Host.sent("/product/menulist").body);
        assertEquals("{\"page\":1,\"size\":10,\"menuid\":11}", Host.sent("/product/listbymenu").body);
        assertTrue(Host.waitFor(() -> Host.texts(host).contains("鸡肉味狗粮 1.5kg")));

        // another category asks its goods; a goods cell opens its detail
        StubServer.clear();
        AdapterView<?> menu = (AdapterView<?>) host.findViewById(R.id.listview1);
        // performItemClick with a null view at position 1 picks the second category, which is
        // asserted to ask listbymenu for menuid 21.
        menu.performItemClick(null, 1, 1);
        assertEquals("{\"page\":1,\"size\":10,\"menuid\":21}", Host.sent("/product/listbymenu").body);
        AdapterView<?> goods = (AdapterView<?>) host.findViewById(R.id.content_view);
        assertTrue(Host.waitFor(() -> goods.getCount() == 2));
        // Position 1 of the two goods for menu 21 opens the detail with gId 802.
        goods.performItemClick(null, 1, 1);
        assertEquals(802, next(GoodsDetailHActivity.class).getIntExtra("gId", 0));

        Host.click(host, R.id.cart_iv);
        next(MallCartActivity.class);
        Host.click(host, R.id.lookstore);
        next(PetShopActivity.class); // OtherPersonActivity.gotoActivity sends a role-3 user (a shop) there
    }

    @Test
    public void shopWithoutGoodsSaysSo() throws Exception {
        login();
        // The goods answer is emptied before the fragment is shown, so the shop's first goods
        // request already gets no data and the fragment shows its no-goods text.
        StubServer.answer("/product/listbymenu", "{\"state\":0,\"data\":[]}");
        final FragmentActivity host = show(new MallNewFragment2());
        assertTrue(Host.waitFor(() -> Host.texts(host).contains("暂时没有货物！")));
    }

    // ---------------------------------------------------------------- J11 station mall (MallNewFragment1) and mall home

    /** The page fragment of this class inside the station's home pager (MallNewPetFrament). */
    private static Fragment page(MallNewFragment1 mall, Class<?> cls) {
        // The pet fragment is found by a tag equal to its class name; if it is absent, the next
        // line throws a NullPointerException. Among its child fragments, the first instance of cls
        // is returned, or null when there is none.
        Fragment pet = mall.getChildFragmentManager().findFragmentByTag(MallNewPetFrament.class.getName());
        for (Fragment f : pet.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private static List<String> sentBodies(String api) {
        List<String> out = new ArrayList<String>();
        // Every recorded request for the api is kept in order. A test can then look for one body
        // among several requests to the same api, as the dog page's pid 4 and pid 1 menu requests
        // need.
        for (StubServer.Request r : StubServer.requests()) {
            if (r.api.equals(api)) {
                out.add(r.body);
            }
        }
        return out;
    }

    /**
     * Clicks the view with this id under root, found in root's own hierarchy, then settles 100 ms
     * before the caller reads the started intent.
     */
    private static void tap(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        Host.settle(100);
    }

    @Test
    public void stationMallShowsMallHomeStripsAndMenuGoods() throws Exception {
        login();
        MallNewFragment1 mall = new MallNewFragment1();
        final FragmentActivity host = show(mall);
        // first visit: the station chooser; the cat station asks the cat menu
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        StubServer.clear();
        chooser.findViewById(R.id.pet_select_cat).performClick();
        Host.settle(300);
        // Picking the cat station sets the title and asks menu pid 2. It also asks the flash sale
        // day 0, the carousel, the free-order list and the group-buy list.
        assertEquals("猫咪站", ((TextView) host.findViewById(R.id.cityTv)).getText().toString());
        assertEquals("{\"pid\":2}", Host.sent("/product/menulist").body);
        assertEquals("{\"day\":0}", Host.sent("/activity/miaosha/day").body);
        assertEquals("{\"uid\":1}", Host.sent("/index/carousel").body);
        assertEquals("{\"page\":1,\"size\":10}", Host.sent("/zero/list").body);
        assertEquals("{\"page\":1,\"size\":10}", Host.sent("/groupbuyproduct/list").body);
        assertTrue(Host.waitFor(() -> Host.texts(host).contains("宠物零食")));
        assertTrue(Host.texts(host).contains("首页"));
        assertTrue(Host.texts(host).contains("猫咪"));

        // the mall home: flash sale, free orders and group buys shown; its links
        final View home = page(mall, MallNewHomeFragment.class).getView();
        // The group-buy strip becomes visible once its list answers; the flash-sale strip is
        // checked visible after that.
        assertTrue(Host.waitFor(() -> home.findViewById(R.id.gbLL).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, home.findViewById(R.id.hotSellLL).getVisibility());
        tap(home, R.id.header_right);
        // The mall home's right header button passes the profile's gold count "120" as goldNum.
        assertEquals("120", next(MallActivity.class).getStringExtra("goldNum"));
        tap(home, R.id.cwbxRl);
        next(InvitingFriendsActivity.class);
        tap(home, R.id.zl_more);
        next(ExemptionListActivity.class);
        tap(home, R.id.sell_more);
        next(SecKillGoodsActivity.class);
        tap(home, R.id.find_more);
        next(GroupBuyListActivity.class);

        // a menu item shows that menu's goods
        StubServer.clear();
        ViewGroup bar = (ViewGroup) ((ViewGroup) host.findViewById(R.id.horizontal_navigation)).getChildAt(0);
        // Child 2 of the navigation bar is the third entry, which is asserted to ask listbymenu
        // for menuid 21.
        bar.getChildAt(2).performClick();
        Host.settle(300);
        assertEquals("{\"page\":1,\"size\":10,\"menuid\":21}", Host.sent("/product/listbymenu").body);
        assertTrue(Host.waitFor(() -> Host.texts(host).contains("鸡肉味狗粮 1.5kg")));
        assertTrue(Host.texts(host).contains("销量：0"));
        // header_right found from the host while a menu page is shown is asserted to open
        // MallActivity1.
        Host.click(host, R.id.header_right);
        next(MallActivity1.class);
    }

    @Test
    public void dogPageListsCategoriesAndOpensCategoryGoods() throws Exception {
        login();
        // isPet and isFristPet are written to the mallInfo preferences before the fragment is
        // shown. The title then reads as the dog station with no chooser step in the test.
        Host.app().getSharedPreferences("mallInfo", 0).edit().putBoolean("isPet", true).putBoolean("isFristPet", true).commit();
        MallNewFragment1 mall = new MallNewFragment1();
        final FragmentActivity host = show(mall);
        assertEquals("狗狗站", ((TextView) host.findViewById(R.id.cityTv)).getText().toString());
        StubServer.clear();
        ((android.support.v4.view.ViewPager) host.findViewById(R.id.viewPager)).setCurrentItem(1);
        Host.settle(300);
        assertTrue(Host.waitFor(() -> sentBodies("/product/menulist").contains("{\"pid\":4}")));
        assertTrue(sentBodies("/product/menulist").contains("{\"pid\":1}"));
        final View dog = page(mall, MallNewDogFrament.class).getView();
        // The dog page's list ends up with 4 entries, and its texts include the gold mall entry
        // and a category name.
        assertTrue(Host.waitFor(() -> ((AdapterView<?>) dog.findViewById(R.id.content_view)).getCount() == 4));
        List<String> shown = texts(dog);
        assertTrue(shown.contains("金币商城"));
        assertTrue(shown.contains("日用洗护"));

        // an icon opens that category's goods; the last icon the gold mall
        ViewGroup flow = (ViewGroup) dog.findViewById(R.id.flowlayout);
        // Icon 1 opens the goods list with its category name as the "name" extra.
        flow.getChildAt(1).performClick();
        Intent list = next(MallGoodsListActivity.class);
        assertEquals("宠物零食", list.getStringExtra("name"));
        flow.getChildAt(3).performClick();
        next(MallActivity.class);

        StubServer.clear();
        // The intent captured from icon 1 is opened afterwards. The category list's own request,
        // menuid 21, and its texts can then be checked.
        final Activity goods = Host.open(list);
        assertEquals("{\"page\":1,\"size\":10,\"menuid\":21}", Host.sent("/product/listbymenu").body);
        assertTrue(Host.waitFor(() -> Host.texts(goods).contains("宠物除臭喷雾")));
        assertTrue(Host.texts(goods).contains("宠物零食"));
        AdapterView<?> grid = (AdapterView<?>) goods.findViewById(R.id.content_view);
        // Position 0 of the category grid opens the goods detail with gId 801.
        grid.performItemClick(null, 0, 0);
        assertEquals(801, next(GoodsDetailHActivity.class).getIntExtra("gId", 0));
    }

    @Test
    public void dogStationWithAnEmptyMenuShowsOnlyTheHomeEntryAndNoCategories() throws Exception {
        login();
        Host.app().getSharedPreferences("mallInfo", 0).edit().putBoolean("isPet", true).putBoolean("isFristPet", true).commit();
        // With menulist answered empty, the station bar gets no menu entries, and the dog page
        // later gets no categories.
        StubServer.answer("/product/menulist", "{\"state\":0,\"data\":[]}");
        MallNewFragment1 mall = new MallNewFragment1();
        final FragmentActivity host = show(mall);
        final ViewGroup bar = (ViewGroup) ((ViewGroup) host.findViewById(R.id.horizontal_navigation)).getChildAt(0);
        // One child left in the bar means only the home entry was added.
        assertTrue(Host.waitFor(() -> bar.getChildCount() == 1));
        ((android.support.v4.view.ViewPager) host.findViewById(R.id.viewPager)).setCurrentItem(1);
        Host.settle(300);
        assertTrue(Host.waitFor(() -> sentBodies("/product/menulist").contains("{\"pid\":4}")));
        // The second settle after the pid 4 request lets the dog page apply the empty answer
        // before its list is counted.
        Host.settle(300);
        View dog = page(mall, MallNewDogFrament.class).getView();
        assertEquals(1, ((AdapterView<?>) dog.findViewById(R.id.content_view)).getCount()); // its header only
    }

    @Test
    public void categoryWithoutGoodsSaysSo() throws Exception {
        login();
        StubServer.answer("/product/listbymenu", "{\"state\":0,\"data\":[]}");
        // The category list is opened directly with a name and menu id 31, not through an icon.
        final Activity goods = Host.open(new Intent(Host.app(), MallGoodsListActivity.class).putExtra("name", "日用洗护").putExtra("id", 31));
        assertTrue(Host.waitFor(() -> Host.texts(goods).contains("暂时没有货物！")));
    }

    @Test
    public void invitingFriendsListsOffersAndBuysAtNewUserPrice() throws Exception {
        login();
        final Activity invite = Host.open(new Intent(Host.app(), InvitingFriendsActivity.class));
        assertEquals("{\"page\":1,\"size\":10}", Host.sent("/activity/invite/list").body);
        assertTrue(Host.waitFor(() -> Host.texts(invite).contains("邀请好友 1元得狗粮")));
        List<String> shown = Host.texts(invite);
        assertTrue(shown.contains("新人价￥"));
        assertTrue(shown.contains("1元购买"));
        ListView list = (ListView) invite.findViewById(R.id.content_view);
        View offer = list.getAdapter().getView(0, null, list);
        // The first offer's button is clicked on a view built by getView; checkout is asserted to
        // receive producttype 8.
        offer.findViewById(R.id.inviting_go_btn).performClick();
        Intent pay = next(GoodsPayActivity.class);
        assertEquals(8, pay.getIntExtra("producttype", 0));
    }

    // ---------------------------------------------------------------- gold mall (yelj.MallActivity)

    @Test
    public void emptyCartGoesToGoldMallWhichListsGoldGoods() throws Exception {
        login();
        Activity cart = Host.open(new Intent(Host.app(), MallCartActivity.class));
        // The empty cart's add button leads to the gold mall, carrying goldNum "120" from the
        // profile.
        Host.click(cart, R.id.add_btn);
        Intent mall = next(MallActivity.class);
        assertEquals("120", mall.getStringExtra("goldNum"));
        final Activity gold = Host.open(mall);
        assertEquals("{\"page\":1,\"size\":10}", Host.sent("/goldproduct/list").body);
        assertTrue(Host.waitFor(() -> Host.texts(gold).contains("宠物指甲剪")));
        List<String> shown = Host.texts(gold);
        // The gold count line and two items priced in gold are shown, and the
        // no-exchangeable-goods message is not.
        assertTrue(shown.contains("我的金币：120"));
        assertTrue(shown.contains("300金币"));
        assertTrue(shown.contains("150金币"));
        assertTrue(!shown.contains("暂无可兑换的商品"));

        StubServer.clear();
        ((PullToRefreshLayout) gold.findViewById(R.id.refresh_view)).autoLoad();
        // Loading more asks page 2 with the same size of 10.
        assertEquals("{\"page\":2,\"size\":10}", Host.sent("/goldproduct/list").body);
    }

    @Test
    public void goldMallFromPtcWalletReadsGoldFromProfileAndShowsServerError() throws Exception {
        login();
        // An answer with state 1 and an errormsg makes the gold mall toast that message and list
        // no goods. The gold count still shows, read from the profile rather than from an extra.
        StubServer.answer("/goldproduct/list", "{\"state\":1,\"errormsg\":\"商城维护中\"}");
        final Activity gold = Host.open(new Intent(Host.app(), MallActivity1.class));
        assertTrue(Host.waitFor(() -> "商城维护中".equals(Host.toast())));
        assertTrue(Host.texts(gold).contains("我的金币：120"));
        assertTrue(!Host.texts(gold).contains("宠物指甲剪"));
    }
}
