/*
 * Robolectric tests that open screens straight from an intent and check what each one shows, what
 * request body it sends and which intent or result it leaves behind. setUp runs first and deletes
 * any copied city.db. Most tests then call open, which saves a signed-in account, profile and
 * token through DataManager before Host.start and Host.open. Requests are read back through
 * Host.sent and StubServer, and screens that update later are polled with Host.waitFor. Navigation
 * is checked with Host.nextStarted or the shadow activity's result. Some tests override a stub
 * answer before opening the screen so that the failure path runs.
 */
package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.activity.HtmlBuylAct;
import com.lorlano.app.activity.NotesActivity;
import com.lorlano.app.activity.AtSelfFeedActivity;
import com.lorlano.app.activity.ChongxinbuyActivity;
import com.lorlano.app.activity.CompServiceTypeAct;
import com.lorlano.app.activity.CompaServiceDet;
import com.lorlano.app.activity.TestNullAct;
import com.lorlano.app.activity.store.StoreOrderListActivity;
import com.lorlano.app.activity.store.UserOrderActivity;
import com.lorlano.app.activity.yelj.ChooseCityActivity;
import com.lorlano.app.activity.yelj.ChooseCityDetActivity;
import com.lorlano.app.activity.yelj.ShareFeedActivity;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.FetchShopServeSellResult;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.db.DataManager;
import com.lorlano.newapp.module.RecVideoAct;
import com.lorlano.server.StubServer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Screens with no opener in the tree: empty screens, the web page with goods to buy, the province and city pickers,
 * the @-me feeds, 宠信宝 buy, a service's list, a day's in-store orders and the location service.
 */
@RunWith(RobolectricTestRunner.class)
public class OrphansTest {

    @Before
    public void setUp() throws Exception {
        // Called before every test so that whatever Host keeps between tests starts over.
        Host.reset();
        // the phone's part: the app's data directory, where CitySqlDataHandle copies city.db by its fixed path
        new File("/data/data/com.lorlano.app").mkdirs();
        // Deleting a copy left by an earlier test means the next screen that needs the database
        // gets a fresh one.
        new File("/data/data/com.lorlano.app/databases/city.db").delete();
    }

    /** Logs in as the start would leave it (as SettingsTest does), then opens the screen. */
    private static Activity open(Intent intent) throws Exception {
        // Passes a null address, so the saved profile has none;
        // chongxinbaoWithoutAddressIsNotOrdered depends on this to reach the add-address state.
        return open(intent, null);
    }

    /** As open(intent), with this address in the signed-in profile. */
    private static Activity open(Intent intent, String address) throws Exception {
        // Account, profile and token are all saved before Host.start, so whatever start reads
        // already sees a signed-in user.
        Account account = new Account();
        account.setUsername("13800001234");
        account.setPlatform("android");
        Profile profile = new Profile();
        // The nickname, mobile and city set here reappear in later checks: the Chongxinbao order
        // body carries 豆豆 and 13800001234, and its address begins with 杭州市.
        profile.setChecked(1);
        profile.setNickname("豆豆");
        profile.setMobile("13800001234");
        profile.setCity("杭州市");
        profile.setAddress(address);
        DataManager.getInstance().saveAccount(account);
        DataManager.getInstance().saveProfile(profile);
        DataManager.getInstance().saveToken("tk1");
        Host.start();
        // Later screens in the same test are opened with Host.open alone, because the user is
        // already signed in.
        return Host.open(intent);
    }

    /**
     * The url goes to the web view and titleName to the title, and type 3 comes back as searchWord
     * 3 in the goods search body.
     */
    private static Intent htmlBuy() {
        return new Intent(Host.app(), HtmlBuylAct.class).putExtra("urlString", "http://server.example/html/goods.html")
                .putExtra("titleName", "春季护理专场").putExtra("type", 3);
    }

    @Test
    public void emptyScreensShowNothing() throws Exception {
        // TestNullAct puts exactly one view under the content frame, shows no text and must stay
        // open.
        Activity testNull = open(new Intent(Host.app(), TestNullAct.class));
        ViewGroup content = (ViewGroup) testNull.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(Host.texts(testNull).isEmpty());
        assertFalse(testNull.isFinishing());

        Activity video = Host.open(new Intent(Host.app(), RecVideoAct.class));
        assertEquals(1, ((ViewGroup) video.findViewById(android.R.id.content)).getChildCount());
        assertTrue(Host.texts(video).isEmpty());

        Activity notes = Host.open(new Intent(Host.app(), NotesActivity.class));
        // Unlike the two screens above, NotesActivity adds nothing under the content frame, so the
        // count is 0 rather than 1.
        assertEquals(0, ((ViewGroup) notes.findViewById(android.R.id.content)).getChildCount());
        assertFalse(notes.isFinishing());
    }

    @Test
    public void pickAGoodUnderThePageAndPay() throws Exception {
        Activity page = open(htmlBuy());
        assertEquals("春季护理专场", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("http://server.example/html/goods.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.hl_wbv)).getLastLoadedUrl());
        // The search is sent as the page opens, so it can be checked before waiting for the list
        // to fill.
        assertEquals("{\"searchWord\":3}", Host.sent("/product/serarchlist").body);
        // The list fills later, so the test waits for a product name before reading the price next
        // to it.
        assertTrue(Host.waitFor(() -> Host.texts(page).contains("宠物驱虫滴剂")));
        assertTrue(Host.texts(page).contains("￥128.0"));

        // Pressing the footer before any good is chosen only shows a toast and starts nothing.
        Host.click(page, R.id.hl_wbv_foot);
        assertEquals("末选中商品！", Host.toast());
        assertEquals(null, Host.nextStarted());

        ((ListView) page.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        // After the row at position 1 was clicked, the footer starts the pay screen with only that
        // good; its productid 302 comes from the stub's list.
        Host.click(page, R.id.hl_wbv_foot);
        Intent pay = Host.nextStarted();
        assertEquals(GoodsPayActivity.class.getName(), pay.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<GoodListData> goods = (ArrayList<GoodListData>) pay.getSerializableExtra("goodListData");
        assertEquals(1, goods.size());
        assertEquals(302, goods.get(0).getProductid());

        Host.click(page, R.id.share_tv);
        Intent share = Host.nextStarted();
        assertEquals(ShareFeedActivity.class.getName(), share.getComponent().getClassName());

        // The back control finishes the page itself rather than starting another screen.
        Host.click(page, R.id.act_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void failedGoodsLoadLeavesNothingToPay() throws Exception {
        // The stub is given state 1 and an errormsg before the screen opens, so the page's first
        // search fails, the toast shows that errormsg and the list stays empty.
        StubServer.answer("/product/serarchlist", "{\"state\":1,\"errorcode\":\"2001\",\"errormsg\":\"商品查询失败\"}");
        Activity page = open(htmlBuy());
        assertTrue(Host.waitFor(() -> "商品查询失败".equals(Host.toast())));
        assertEquals(0, ((ListView) page.findViewById(R.id.listview)).getAdapter().getCount());
        // With an empty list the footer behaves exactly as it does when nothing has been chosen.
        Host.click(page, R.id.hl_wbv_foot);
        assertEquals("末选中商品！", Host.toast());
        assertEquals(null, Host.nextStarted());
    }

    @Test
    public void pickProvinceThenCity() throws Exception {
        Activity provinces = open(new Intent(Host.app(), ChooseCityActivity.class));
        // Only provinces are listed at first; a city such as 杭州市 must not appear until a province
        // is picked.
        assertTrue(Host.texts(provinces).containsAll(Arrays.asList("北京市", "浙江省", "广东省")));
        assertFalse(Host.texts(provinces).contains("杭州市"));
        ((ListView) provinces.findViewById(R.id.loc_lv)).performItemClick(null, 1, 1);
        // Clicking position 1 finishes the picker with RESULT_OK and returns the province id "2"
        // as a string under perLoc, not the province's name.
        assertEquals(Activity.RESULT_OK, shadowOf(provinces).getResultCode());
        assertEquals("2", shadowOf(provinces).getResultIntent().getStringExtra("perLoc"));
        assertTrue(provinces.isFinishing());

        // Starting the city picker through its static helper with that id checks that it uses
        // request code 56 and passes proId.
        ChooseCityDetActivity.gotoActivity(provinces, "2");
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(provinces).getNextStartedActivityForResult();
        assertEquals(56, started.requestCode);
        Intent next = started.intent;
        assertEquals("2", next.getStringExtra("proId"));
        Activity cities = Host.open(next);
        // Texts come in screen order: the back and title labels first, then the three cities of
        // province 2.
        assertEquals(Arrays.asList("返回", "选择地区", "杭州市", "宁波市", "温州市"), Host.texts(cities));
        ((ListView) cities.findViewById(R.id.loc_lv)).performItemClick(null, 1, 1);
        // Position 1 returns the city's own name, 宁波市, rather than an id.
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        assertEquals("宁波市", shadowOf(cities).getResultIntent().getStringExtra("cityName"));
    }

    @Test
    public void cityPickerWithoutProvinceListsNothing() throws Exception {
        // Without a proId extra the list is empty, yet the back control still finishes the screen.
        Activity cities = open(new Intent(Host.app(), ChooseCityDetActivity.class));
        assertEquals(0, ((ListView) cities.findViewById(R.id.loc_lv)).getAdapter().getCount());
        Host.click(cities, R.id.fanhui_6);
        assertTrue(cities.isFinishing());
    }

    @Test
    public void atMeFeedsListed() throws Exception {
        Activity at = open(new Intent(Host.app(), AtSelfFeedActivity.class));
        // The at-me list asks for page 1 with size 10 as soon as it opens.
        assertEquals("{\"page\":1,\"size\":10}", Host.sent("/feed/list/at").body);
        assertTrue(Host.waitFor(() -> Host.texts(at).contains("旺财爸爸")));
        assertEquals(1, ((ListView) at.findViewById(R.id.content_view)).getAdapter().getCount());
    }

    @Test
    public void buyChongxinbaoThreeAndPayInWechat() throws Exception {
        // WXAPIFactory.sent is a static list, so it is cleared first; otherwise the size check
        // below could count requests from other tests.
        WXAPIFactory.sent.clear();
        // moneyCount 30 is the unit price: two presses on add raise the count from 1 to 3, giving
        // a total of 3 × 30 = 90元. The address given here follows the profile city, producing
        // 杭州市文三路 100 号.
        Activity buy = open(new Intent(Host.app(), ChongxinbuyActivity.class).putExtra("moneyCount", 30), "文三路 100 号");
        assertEquals("杭州市文三路 100 号", ((TextView) buy.findViewById(R.id.address)).getText().toString());
        Host.click(buy, R.id.add);
        Host.click(buy, R.id.add);
        assertEquals("3", ((TextView) buy.findViewById(R.id.cnt)).getText().toString());
        assertEquals("90元", ((TextView) buy.findViewById(R.id.money_tv)).getText().toString());
        Host.click(buy, R.id.commit);
        // The body carries the profile name and mobile, the joined address, productid 1 and the
        // chosen number 3.
        assertEquals("{\"name\":\"豆豆\",\"mobile\":\"13800001234\",\"address\":\"杭州市文三路 100 号\",\"productid\":1,\"number\":3,\"type\":0}",
                Host.sent("/product/buy").body);
        // The WeChat request arrives later, so the test waits for exactly one and then compares
        // its prepayId with the stub's answer.
        assertTrue(Host.waitFor(() -> WXAPIFactory.sent.size() == 1));
        assertEquals("wx201412101630480281750c890475924277", ((PayReq) WXAPIFactory.sent.get(0)).prepayId);
        assertEquals("正前往微信支付", Host.toast());
    }

    @Test
    public void chongxinbaoWithoutAddressIsNotOrdered() throws Exception {
        // With no address in the profile, the screen offers to add one.
        Activity buy = open(new Intent(Host.app(), ChongxinbuyActivity.class));
        assertTrue(Host.texts(buy).contains("新增地址"));
        // The count starts at 1, and minus refuses to go below it.
        Host.click(buy, R.id.minus);
        assertEquals("您最少需要选择1个宠信宝", Host.toast());
        Host.click(buy, R.id.commit);
        assertEquals("请选择地址信息", Host.toast());
        // Committing without an address shows a toast and never reaches the server.
        assertEquals(null, StubServer.last("/product/buy"));
    }

    @Test
    public void longPressDeletesAService() throws Exception {
        // The first entry of the company/serversell fixture is handed to the screen.
        FetchShopServeSellResult sell = Host.data("company/serversell", FetchShopServeSellResult.class);
        Activity types = open(new Intent(Host.app(), CompServiceTypeAct.class).putExtra("shopser", sell.getData().get(0)));
        assertTrue(Host.texts(types).containsAll(Arrays.asList("洗护美容", "洗澡")));
        ListView list = (ListView) types.findViewById(R.id.listview);
        // The long-press listener is called directly on the first row; confirming its dialog sends
        // the delete with that service's serversellid, 21.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("{\"serversellid\":21}", Host.sent("/service/delete").body);
        // The row disappears only after the delete answer arrives, hence the wait.
        assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 0));
        assertFalse(Host.texts(types).contains("洗澡"));
    }

    @Test
    public void editingAServiceSendsARemovedSpecOnce() throws Exception {
        FetchShopServeSellResult sell = Host.data("company/serversell", FetchShopServeSellResult.class);
        // The stub is given state 0 before the screen opens, so every save succeeds.
        StubServer.answer("/service/addservice", "{\"state\":0}");
        Activity service = open(new Intent(Host.app(), CompaServiceDet.class).putExtra("havadata", 1).putExtra("clasId", 11)
                .putExtra("shopser", sell.getData().get(0).getDetail().get(0)));
        ListView list = (ListView) service.findViewById(R.id.listview);
        // Cancelling the first row removes spec 501 from the list, leaving one row, but keeps it
        // in the saved body marked deleted 1, while 502 stays deleted 0.
        list.getChildAt(0).findViewById(R.id.cancel_btn).performClick();
        Host.click(service, R.id.save);
        String first = Host.sent("/service/addservice").body;
        assertTrue(first, first.contains("\"id\":502,\"deleted\":0},{\"typename\":\"小型犬洗澡\",\"price\":58,\"id\":501,\"deleted\":1}]"));
        assertEquals(1, list.getAdapter().getCount());
        // Recorded requests are cleared so the second save can be read on its own; its body must
        // match the first exactly, so the removed spec appears once, not twice.
        StubServer.clear();
        Host.click(service, R.id.save);
        assertEquals(first, Host.sent("/service/addservice").body);
    }

    @Test
    public void dayOrdersThenOneOrder() throws Exception {
        Activity orders = open(new Intent(Host.app(), StoreOrderListActivity.class).putExtra("number", "0").putExtra("member", "0"));
        // Only type 0 is checked, with contains, because the rest of the request body is not fixed
        // here.
        assertTrue(Host.sent("/company/order/list").body.contains("\"type\":0"));
        ListView list = (ListView) orders.findViewById(R.id.content_view);
        assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 2));
        // Both orders must be listed, with counts, buyer, payment kind and amounts due and
        // received.
        assertTrue(Host.texts(orders).containsAll(Arrays.asList("8", "26", "旺财爸爸", "微信支付", "应收：88.0", "实收：78.0")));
        // Clicking the first order starts UserOrderActivity, which shows the buyer, phone, both
        // items and the payment line.
        list.performItemClick(null, 0, 0);
        Intent next = Host.nextStarted();
        assertEquals(UserOrderActivity.class.getName(), next.getComponent().getClassName());
        Activity order = Host.open(next);
        assertTrue(Host.texts(order).containsAll(Arrays.asList("旺财爸爸", "13800005678", "小型犬洗澡", "体内驱虫", "微信支付：78.0", "旺财")));
    }

    /** The location service, once started, learns the phone's city; its foreground notice has an icon and a channel. */
    @Test
    public void locationServiceFindsTheCity() throws Exception {
        // The service is built, created and sent one start command with flags 0 and start id 1.
        android.app.Service service = org.robolectric.Robolectric.buildService(com.lorlano.app.service.LocationGetService.class)
                .create().startCommand(0, 1).get();
        // getLocationCity is static, so the test polls it until the located city arrives.
        assertTrue(Host.waitFor(() -> "杭州市".equals(com.lorlano.app.service.LocationGetService.getLocationCity())));
        android.app.Notification shown = shadowOf(service).getLastForegroundNotification();
        android.app.NotificationManager notices = service.getSystemService(android.app.NotificationManager.class);
        // Looking the channel up by the notice's channel id fails if no channel with that id
        // exists in the NotificationManager.
        assertTrue(shown.getSmallIcon() != null && notices.getNotificationChannel(String.valueOf(shown.getChannelId())) != null);
    }
}
