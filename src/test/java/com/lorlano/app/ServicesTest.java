/*
 * Robolectric tests drive the shop, service, doctor, home-visit and medical-pay screens against a
 * stub server and check both the request bodies sent and what the screens show. Each test logs in
 * through login(), which seeds the stored account, profile and token before Host.start, then opens
 * a screen with an Intent. Requests are checked with Host.sent(path).body, answers are overridden
 * with StubServer.answer, and StubServer.clear empties the record before a step so the next check
 * sees only that step's requests. Started screens are read back with Host.nextStarted, and
 * Host.settle/waitFor let asynchronous answers land before asserting.
 */
package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.avoscloud.chat.contrib.entity.MedOrderData;
import com.avoscloud.chat.contrib.entity.MedicalGoPayData;
import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.lorlano.app.activity.AppointPay;
import com.lorlano.app.activity.AppointmentActivity;
import com.lorlano.app.activity.AssertListActivity;
import com.lorlano.app.activity.DocDetailAct;
import com.lorlano.app.activity.MapActivity;
import com.lorlano.app.activity.MedGoPayActivity;
import com.lorlano.app.activity.MedicalOrderActivity;
import com.lorlano.app.activity.MedPayAct;
import com.lorlano.app.activity.MyServiceListActivity;
import com.lorlano.app.activity.MyStoreListActivity;
import com.lorlano.app.activity.MycouponSelectActivity;
import com.lorlano.app.activity.OrderActivity;
import com.lorlano.app.activity.PetShopActivity;
import com.lorlano.app.activity.ServPetShopListActivity;
import com.lorlano.app.activity.ServePayActivity;
import com.lorlano.app.activity.ServiceTickDetail;
import com.lorlano.app.activity.ShopMapActivity;
import com.lorlano.app.activity.special.CXNearCompanyActivty;
import com.lorlano.app.activity.yelj.MyOrderActivity;
import com.lorlano.app.activity.yelj.NewChatActivity;
import com.lorlano.app.activity.yelj.ServiceCommentActivity;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.Location;
import com.lorlano.app.bean.NearHospitalsResult;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.data.DocListData;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.fragment.MeFragment;
import com.lorlano.app.fragment.PetShopServerFragment;
import com.lorlano.app.fragment.ServiceFragment;
import com.lorlano.server.StubServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J52 find shops, J53 shop page, J54 buy a shop service, J55 my services, J56 review, J57 doctor, J34 home visit, J35 medical pay. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Answer for /user/load on the shop page. Its fansCount (88) is what
     * shopPageShowsProfileAddressReviewsAndFollows waits for, its nickname, commnum 2 and company
     * address are asserted on screen, and its latitude reaches the map intent as "30.2741".
     */
    private static final String SHOP_PROFILE = "{\"state\":0,\"data\":{\"uid\":3001,\"nickname\":\"爪印宠物服务站\",\"role\":3,"
            + "\"sex\":1,\"address\":\"浙江省杭州市西湖区文三路90号\",\"friendship\":0,"
            + "\"count\":{\"zanCount\":12,\"friendCount\":3,\"fansCount\":88,\"petCount\":2},"
            + "\"company\":{\"address\":\"杭州市西湖区文三路90号\",\"telephone\":\"0571-88880001\","
            + "\"longtitude\":\"120.1551\",\"latitude\":\"30.2741\",\"commnum\":\"2\",\"commvalue\":\"4.5\"}}}";

    /**
     * Runs before every test so state stored by one test, such as the saved login or stub answers,
     * does not carry into the next.
     */
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /**
     * PayTask.testResultStatus is static, so it is cleared after each test. Otherwise a "9000" set
     * by one test would make the first Alipay attempt of the next test succeed, and the payment
     * tests assert that a null status ends in "支付失败" with a "重新支付" button.
     */
    @After
    public void tearDown() {
        PayTask.testResultStatus = null;
    }

    /** Logs in as the start would leave it (a plain member in Hangzhou), then opens the screen. */
    private static Activity open(Intent screen) throws Exception {
        // The login has to be stored before the screen opens, because the screens send their first
        // request as soon as they start.
        login();
        return Host.open(screen);
    }

    /**
     * Stores a member account (uid 1001, city 杭州市, role 2) and token "tk1", then calls Host.start.
     * All three are saved before Host.start so the stored login is already in place when it runs.
     * Tests that change the profile afterwards, such as serviceTab and
     * outsideHangzhouNoVisitIsBooked, call this first and then overwrite it.
     */
    private static void login() throws Exception {
        Account account = new Account();
        account.setUsername("13800001234");
        account.setPlatform("android");
        Profile profile = new Gson().fromJson("{\"uid\":1001,\"nickname\":\"豆豆的主人\",\"mobile\":\"13800001234\","
                + "\"memlv\":1,\"checked\":1,\"role\":2,\"cityNameShow\":\"杭州市\",\"level\":{\"goldCount\":\"120\"}}", Profile.class);
        DataManager.getInstance().saveAccount(account);
        DataManager.getInstance().saveProfile(profile);
        DataManager.getInstance().saveToken("tk1");
        Host.start();
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(Host.app(), screen);
    }

    /**
     * Consumes the next recorded startActivity intent and fails unless it targets the expected
     * class. The intent is returned so callers can read its extras or open it with Host.open.
     */
    private static Intent next(Class<?> expected) {
        Intent next = Host.nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts the adapter's items, not the views laid out, so it works even when Robolectric has
     * not measured the list.
     */
    private static int rows(Activity activity, int id) {
        return ((AdapterView<?>) activity.findViewById(id)).getAdapter().getCount();
    }

    /**
     * Builds a fresh row view from the adapter and passes it to performItemClick. The
     * OnItemClickListener therefore runs as for a real tap, and the 100 ms settle lets the screen
     * it starts be recorded before next() is called.
     */
    private static void tapRow(Activity activity, int id, int position) throws Exception {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Host.settle(100);
    }

    private static View row(Activity activity, int id, int position) {
        return row(activity.getWindow().getDecorView(), id, position);
    }

    /** A row of a list, as the list would show it. */
    private static View row(View root, int id, int position) {
        // getView with a null convertView makes a new row each call. Clicks on its children reach
        // the listeners the adapter bound, but changes to that row are not seen by the list's own
        // views.
        AdapterView<?> list = (AdapterView<?>) root.findViewById(id);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Settling after the click lets posted work and quick stub answers finish before the caller
     * asserts.
     */
    private static void click(View view) throws Exception {
        view.performClick();
        Host.settle(100);
    }

    /** Taps the button of the dialog last shown. */
    private static void dialogButton(int id) throws Exception {
        // Uses the most recently shown dialog. The caller must wait until the intended dialog is
        // up, or the tap lands on an older one.
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    // ---------------------------------------------------------------- J52 find shops

    @Test
    public void shopsNearbyAreListedSearchedAndOpened() throws Exception {
        // Opens the shop list with type 2. The first /company/list body is only checked for its
        // prefix, because the fields after size are not fixed on the first load.
        final Activity list = open(intent(ServPetShopListActivity.class).putExtra("type", 2));
        assertTrue(Host.sent("/company/list").body.startsWith("{\"type\":2,\"page\":1,\"size\":10,"));
        assertTrue(Host.waitFor(() -> rows(list, R.id.content_view) == 3));
        assertEquals("服务站", text(list, R.id.textView_title));
        View first = row(list, R.id.content_view, 0);
        assertEquals("爪印宠物服务站(西湖店)", ((TextView) first.findViewById(R.id.shop_name)).getText().toString());
        assertEquals("1.2km", ((TextView) first.findViewById(R.id.shop_loc)).getText().toString());
        // The second stub shop has no opening hours, so its row falls back to "暂无时间".
        assertEquals("暂无时间", ((TextView) row(list, R.id.content_view, 1).findViewById(R.id.shop_time)).getText().toString());

        // Tapping the first row passes the shop as a User in the "feedInfo" extra. Its uid 3001
        // and role 3 match SHOP_PROFILE.
        tapRow(list, R.id.content_view, 0);
        User shop = (User) next(PetShopActivity.class).getSerializableExtra("feedInfo");
        assertEquals(3001, shop.getUid());
        assertEquals(3, shop.getRole());

        // a search sends the keyword and the phone's location, from page 1
        StubServer.clear();
        // The activity is given the box as its current focus, so code that reads the focused view
        // during the search action finds it. The IME_ACTION_SEARCH editor action then sends the
        // request.
        EditText box = (EditText) list.findViewById(R.id.edit_pet);
        box.setText("汪星");
        box.requestFocus();
        shadowOf(list).setCurrentFocus(box);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search restarts at page 1 and adds name plus the location as strings, with the field
        // spelled "longtitude".
        assertEquals("{\"type\":2,\"page\":1,\"size\":10,\"name\":\"汪星\",\"latitude\":\"30.2741\",\"longtitude\":\"120.1551\"}",
                Host.sent("/company/list").body);
        // Waiting for the three rows lets the search answer land before the record is cleared, so
        // it cannot be mistaken for the next-page request.
        Host.waitFor(() -> rows(list, R.id.content_view) == 3);
        // the next page keeps the keyword
        StubServer.clear();
        ((PullToRefreshLayout) list.findViewById(R.id.refresh_view)).autoLoad();
        // autoLoad asks for page 2, and the body still carries the keyword and location from the
        // search.
        assertEquals("{\"type\":2,\"page\":2,\"size\":10,\"name\":\"汪星\",\"latitude\":\"30.2741\",\"longtitude\":\"120.1551\"}",
                Host.sent("/company/list").body);
    }

    @Test
    public void aNearbyStoreIsPickedForTheCheckout() throws Exception {
        final Activity near = open(intent(CXNearCompanyActivty.class));
        // /company/near gets latitude and longitude as JSON numbers with "longitude" spelled out,
        // unlike the string fields sent to /company/list.
        assertEquals("{\"latitude\":30.2741,\"longitude\":120.1551,\"page\":1,\"size\":20}", Host.sent("/company/near").body);
        final RecyclerView stores = (RecyclerView) near.findViewById(R.id.store_rlv);
        assertTrue(Host.waitFor(() -> stores.getAdapter().getItemCount() == 2));
        // A holder of view type 0 is bound at position 1, so the second store is checked and then
        // clicked.
        RecyclerView.ViewHolder holder = stores.getAdapter().createViewHolder(stores, 0);
        stores.getAdapter().bindViewHolder(holder, 1);
        assertEquals("汪星人宠物医院", ((TextView) holder.itemView.findViewById(R.id.pet_name_tv)).getText().toString());
        // Clicking the row returns RESULT_OK with the store in "nearStore" and finishes the
        // screen. Store id 3002 is the second stub store.
        click(holder.itemView);
        assertTrue(near.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(near).getResultCode());
        NearHospitalsResult.DataBean store = (NearHospitalsResult.DataBean) shadowOf(near).getResultIntent().getSerializableExtra("nearStore");
        assertEquals(3002, store.getId());
    }

    @Test
    public void storesNearAGivenPlaceAreListedUnderTheBanner() throws Exception {
        Location place = new Location();
        place.setLatitude("30.2741");
        place.setLongtitude("120.1551");
        final Activity stores = open(intent(MyStoreListActivity.class).putExtra("location", place));
        // With a "location" extra the request carries that place's coordinates as strings, under
        // "longitude".
        assertEquals("{\"latitude\":\"30.2741\",\"longitude\":\"120.1551\",\"page\":1,\"size\":20}", Host.sent("/company/list").body);
        final RecyclerView list = (RecyclerView) stores.findViewById(R.id.contentView);
        assertTrue(Host.waitFor(() -> list.getAdapter().getItemCount() == 4));
        // The holder is made with view type 1 and bound at position 1, which this test expects to
        // be a store row among the four items.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 1);
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals("爪印宠物服务站(西湖店)", ((TextView) holder.itemView.findViewById(R.id.store_name_tv)).getText().toString());

        // without a place nothing is asked and the location note shows
        StubServer.clear();
        // The second screen opens without a "location" extra. The login from the first open is
        // still stored, so no new login is needed.
        Activity none = Host.open(intent(MyStoreListActivity.class));
        assertEquals(View.VISIBLE, none.findViewById(R.id.location_ll).getVisibility());
        // The 200 ms settle gives a request time to go out, so the null from StubServer.last shows
        // that none was sent.
        Host.settle(200);
        assertNull(StubServer.last("/company/list"));
    }

    @Test
    public void theMapListsStationsAroundTheUser() throws Exception {
        // The map screen sends type 2, page 1 and size 20 with the user's position, and lists
        // three stations.
        final Activity map = open(intent(MapActivity.class));
        assertEquals("{\"type\":2,\"page\":1,\"size\":20,\"latitude\":\"30.2741\",\"longtitude\":\"120.1551\"}",
                Host.sent("/company/list").body);
        final RecyclerView stations = (RecyclerView) map.findViewById(R.id.store_rlv);
        assertTrue(Host.waitFor(() -> stations.getAdapter().getItemCount() == 3));
        RecyclerView.ViewHolder holder = stations.getAdapter().createViewHolder(stations, 0);
        stations.getAdapter().bindViewHolder(holder, 0);
        assertEquals("1.2km", ((TextView) holder.itemView.findViewById(R.id.map_distance_tv)).getText().toString());
        // right_map on a station row opens that station's shop page. Its uid 3001 matches the
        // first list entry.
        click(holder.itemView.findViewById(R.id.right_map));
        assertEquals(3001, ((User) next(PetShopActivity.class).getSerializableExtra("feedInfo")).getUid());
    }

    // ---------------------------------------------------------------- J53 shop page

    @Test
    public void shopPageShowsProfileAddressReviewsAndFollows() throws Exception {
        // Overrides the default /user/load answer with the shop's profile before the page starts,
        // since the load is sent on open.
        StubServer.answer("/user/load", SHOP_PROFILE);
        User user = new User();
        user.setUid(3001);
        user.setRole(3);
        final Activity shop = open(intent(PetShopActivity.class).putExtra("feedInfo", user));
        assertEquals("{\"uid\":3001}", Host.sent("/user/load").body);
        assertTrue(Host.waitFor(() -> "88".equals(text(shop, R.id.me_fans))));
        assertEquals("爪印宠物服务站", text(shop, R.id.alias_1));
        assertEquals("评论  2", text(shop, R.id.commenttv));

        // Opening the details panel shows both the company address and the profile address, which
        // is checked through the "浙江省杭州市" part.
        Host.click(shop, R.id.per_det_rl);
        assertTrue(Host.texts(shop).contains("杭州市西湖区文三路90号"));
        assertTrue(Host.texts(shop).contains("浙江省杭州市"));
        // The address row starts ShopMapActivity with the company latitude as a string. Opening it
        // checks that the map screen starts with those extras.
        Host.click(shop, R.id.add_rl);
        Intent map = next(ShopMapActivity.class);
        assertEquals("30.2741", map.getStringExtra("latitude"));
        Host.open(map);

        // The comments tab asks for page 1 ("start") of 10 comments for the shop uid. The test
        // then waits for the stub review text to appear.
        Host.click(shop, R.id.comRl);
        assertEquals("{\"start\":1,\"size\":10,\"userid\":3001}", Host.sent("/commentrd/list").body);
        assertTrue(Host.waitFor(() -> Host.texts(shop).contains("洗得很干净，店员很耐心")));
        assertTrue(Host.texts(shop).contains("4.5分"));

        // Following sends /friend/add with type 0. After success the button text switches to the
        // unfollow string.
        Host.click(shop, R.id.attentionRl_1);
        assertEquals("{\"uid\":3001,\"type\":0}", Host.sent("/friend/add").body);
        assertTrue(Host.waitFor(() -> Host.app().getString(R.string.msg_attention_suc).equals(Host.toast())));
        assertEquals(Host.app().getString(R.string.unfollow), text(shop, R.id.left_attention));
    }

    // ---------------------------------------------------------------- J54 buy a shop service

    /** The shop's service tab, as the shop page would hold it, for a user whose profile the Me tab loaded. */
    private static View serviceTab() throws Exception {
        // login() runs first and then the profile is replaced with uid 2001 and no level, so the
        // wait below can only pass once MeFragment's load has stored a profile with a level.
        login();
        DataManager.getInstance().saveProfile(new Gson().fromJson("{\"uid\":2001,\"checked\":1}", Profile.class));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        // The pay screen works out the gold discount from the stored profile. That is why the Me
        // tab must have loaded and saved it before the service tab opens.
        assertTrue(Host.waitFor(() -> DataManager.getInstance().getProfile().getLevel() != null));
        PetShopServerFragment tab = new PetShopServerFragment();
        // uid and imagUrl are fields set directly before the commit. The tab sends
        // /company/serversell for uid 3001 when it starts, so setting them after the commit would
        // be too late.
        tab.uid = 3001;
        tab.imagUrl = "http://images.example/shop3001.png";
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tab).commitNow();
        Host.settle(100);
        return tab.getView();
    }

    @Test
    public void aServiceIsChosenWithACouponAndPaid() throws Exception {
        // The tab lists service types in listview1 and the services of a type in listview2. Row 1
        // of listview2 is "大型犬洗澡".
        final View tab = serviceTab();
        assertEquals("{\"uid\":3001}", Host.sent("/company/serversell").body);
        assertTrue(Host.waitFor(() -> ((AdapterView<?>) tab.findViewById(R.id.listview2)).getAdapter().getCount() == 2));
        assertEquals("洗护美容", ((TextView) row(tab, R.id.listview1, 0).findViewById(R.id.type)).getText().toString());
        View big = row(tab, R.id.listview2, 1);
        assertEquals("大型犬洗澡", ((TextView) big.findViewById(R.id.ser_name)).getText().toString());
        // Choosing a service starts ServePayActivity with modelid 7 and pid 11, which then go to
        // /profit/servcpnum as servmodelid and classfyid.
        click(big.findViewById(R.id.ser_select));
        Intent pay = next(ServePayActivity.class);
        assertEquals(7, pay.getIntExtra("modelid", 0));
        assertEquals(11, pay.getIntExtra("pid", 0));

        final Activity serve = Host.open(pay);
        assertEquals("{\"servmodelid\":7,\"classfyid\":11}", Host.sent("/profit/servcpnum").body);
        // The coupon count comes back as the hint of usecoupTv, so the test waits on the hint. The
        // full price is ￥98.0 and gold can take off 8.6 yuan.
        assertTrue(Host.waitFor(() -> "2张可用".equals(((TextView) serve.findViewById(R.id.usecoupTv)).getHint().toString())));
        assertEquals("￥98.0", text(serve, R.id.moneySum_tv));
        assertEquals("(可抵现8.6元)", text(serve, R.id.gold_showtv));

        Host.click(serve, R.id.couponbtn);
        Intent pick = next(MycouponSelectActivity.class);
        // The coupon list asks /profit/servcpuse for the same classfyid 11.
        final Activity coupons = Host.open(pick);
        assertTrue(Host.sent("/profit/servcpuse").body.contains("\"classfyid\":11"));
        assertTrue(Host.waitFor(() -> rows(coupons, R.id.content_view) == 2));
        tapRow(coupons, R.id.content_view, 0);
        // Hands the coupon screen's result back to the pay screen. The first coupon takes off
        // 10.0, so 98.0 - 10.0 gives ￥88.0 to pay.
        Host.returnResult(serve, pick, coupons);
        assertEquals("-10.0", text(serve, R.id.usecoupTv));
        assertEquals("￥88.0", text(serve, R.id.money_tv));

        // Alipay answers unpaid: the order stays, the button offers to pay again
        Host.click(serve, R.id.zhifubao_sele);
        Host.click(serve, R.id.commit);
        String order = Host.sent("/service/buy").body;
        assertTrue(order, order.contains("\"coupid\":701"));
        assertTrue(order, order.contains("\"products\":[{\"productid\":502,\"number\":1}]"));
        assertTrue(Host.waitFor(() -> "支付失败".equals(Host.toast())));
        // After a failed payment the commit button reads "重新支付", and a second tap pays again.
        assertEquals("重新支付", text(serve, R.id.commit));

        // paid: on to my services, with the new order's share offer
        PayTask.testResultStatus = "9000";
        Host.click(serve, R.id.commit);
        assertTrue(Host.waitFor(() -> serve.isFinishing()));
        Intent mine = next(MyServiceListActivity.class);
        assertEquals("S20261214001", mine.getStringExtra("buyId"));
    }

    @Test
    public void goldAndCouponBothComeOffTheServiceOrder() throws Exception {
        final View tab = serviceTab();
        assertTrue(Host.waitFor(() -> ((AdapterView<?>) tab.findViewById(R.id.listview2)).getAdapter().getCount() == 2));
        click(row(tab, R.id.listview2, 1).findViewById(R.id.ser_select));
        final Activity serve = Host.open(next(ServePayActivity.class));
        assertTrue(Host.waitFor(() -> "2张可用".equals(((TextView) serve.findViewById(R.id.usecoupTv)).getHint().toString())));
        // Gold alone: 98.0 - 8.6 = ￥89.4.
        Host.click(serve, R.id.gold_check);
        assertEquals("￥89.4", text(serve, R.id.money_tv));

        Host.click(serve, R.id.couponbtn);
        Intent pick = next(MycouponSelectActivity.class);
        final Activity coupons = Host.open(pick);
        assertTrue(Host.waitFor(() -> rows(coupons, R.id.content_view) == 2));
        tapRow(coupons, R.id.content_view, 0);
        Host.returnResult(serve, pick, coupons);
        // Gold and the 10.0 coupon: 98.0 - 8.6 - 10.0 = ￥79.4.
        assertEquals("￥79.4", text(serve, R.id.money_tv));
        // Unchecking gold leaves only the coupon, giving 98.0 - 10.0 = ￥88.0. The next click turns
        // gold back on, so the order is sent with both.
        Host.click(serve, R.id.gold_check);
        assertEquals("￥88.0", text(serve, R.id.money_tv));
        Host.click(serve, R.id.gold_check);

        Host.click(serve, R.id.commit);
        String order = Host.sent("/service/buy").body;
        // The 8.6 yuan of gold goes out as "gold":86, next to the coupon and the remaining 79.4 as
        // a string.
        assertTrue(order, order.contains("\"gold\":86") && order.contains("\"paycount\":\"79.4\"") && order.contains("\"coupid\":701"));
    }

    @Test
    public void memberPricedServicesTakeNoCoupon() throws Exception {
        final View tab = serviceTab();
        assertTrue(Host.waitFor(() -> ((AdapterView<?>) tab.findViewById(R.id.listview2)).getAdapter().getCount() == 2));
        // Row 0 is the small-dog service, which has a member price of 48.0 per visit.
        View small = row(tab, R.id.listview2, 0);
        assertEquals("会员 48.0元/次", ((TextView) small.findViewById(R.id.memberprice)).getText().toString());
        click(small.findViewById(R.id.ser_select));
        final Activity serve = Host.open(next(ServePayActivity.class));
        // For a member-priced service the hint says coupons can't be used, the coupon button is
        // not clickable, and the sum is the member price ￥48.0 rather than the list price.
        assertTrue(Host.waitFor(() -> "会员价不可使用优惠券".equals(((TextView) serve.findViewById(R.id.usecoupTv)).getHint().toString())));
        assertFalse(serve.findViewById(R.id.couponbtn).isClickable());
        assertEquals("￥48.0", text(serve, R.id.moneySum_tv));
    }

    // ---------------------------------------------------------------- J55 my services

    @Test
    public void myServicesShowTicketsShopAndMap() throws Exception {
        // fromw 1 together with a buyId, as set after a paid order, makes the list open with the
        // share-for-coupons dialog. The dialog is dismissed before the list is checked.
        final Activity mine = open(intent(MyServiceListActivity.class).putExtra("fromw", 1).putExtra("buyId", "S20261214001"));
        assertEquals("分享好友，您和您的好友都可获得优惠券", dialogText(R.id.message));
        ShadowDialog.getLatestDialog().dismiss();
        // My services asks /service/mebuys for page 1 of 10 orders. Row 0 waits to be used and row
        // 1 is done and still unreviewed, so only row 1 shows addcomm.
        assertEquals("{\"page\":1,\"size\":10}", Host.sent("/service/mebuys").body);
        assertTrue(Host.waitFor(() -> rows(mine, R.id.content_view) == 2));
        View waiting = row(mine, R.id.content_view, 0);
        assertEquals("待消费", ((TextView) waiting.findViewById(R.id.order_state)).getText().toString());
        assertEquals("爪印宠物服务站(西湖店)", ((TextView) waiting.findViewById(R.id.order_time)).getText().toString());
        View used = row(mine, R.id.content_view, 1);
        assertEquals("已完成", ((TextView) used.findViewById(R.id.order_state)).getText().toString());
        assertEquals(View.VISIBLE, used.findViewById(R.id.addcomm).getVisibility());

        // order_check_gbuy on an unused order opens its ticket. The ticket shows the product,
        // count and the valid-from/valid-to dates joined with "-".
        click(waiting.findViewById(R.id.order_check_gbuy));
        final Activity ticket = Host.open(next(ServiceTickDetail.class));
        assertEquals("小型犬洗澡", text(ticket, R.id.typename));
        assertEquals("数量：1", text(ticket, R.id.typenumber));
        assertEquals("2026-12-01-2027-03-01", text(ticket, R.id.usetime));
        // The phone row sends an ACTION_DIAL intent with the company telephone as a tel: URI, so
        // no call starts without the user.
        Host.click(ticket, R.id.telll);
        Intent dial = Host.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88880001", dial.getDataString());
        // The map row passes the company longitude as a string under "longtitude".
        Host.click(ticket, R.id.ditu);
        Intent map = next(ShopMapActivity.class);
        assertEquals("120.1551", map.getStringExtra("longtitude"));
    }

    @Test
    public void anOrderWithNoItemsLeavesTheOthersShown() throws Exception {
        // The first order has an empty buyInfors list. Both rows are still counted, and the test
        // waits until the second order's company name is shown, so the empty order must not stop
        // the others from rendering.
        StubServer.answer("/service/mebuys", "{\"state\":0,\"data\":[{\"buyid\":\"S20261125003\",\"ordertype\":2,\"state\":1,"
                + "\"paycount\":0.0,\"buytime\":\"2026-11-25 09:00:00\",\"buyInfors\":[]},"
                + "{\"buyid\":\"S20261120002\",\"ordertype\":2,\"state\":1,\"commentstate\":0,\"paycount\":30.0,"
                + "\"buytime\":\"2026-11-20 16:30:00\",\"buystds\":[{\"createtime\":\"2026-11-20\",\"enddate\":\"2027-02-20\",\"usestate\":1}],"
                + "\"buyInfors\":[{\"productid\":503,\"product\":\"体内驱虫\",\"price\":30.0,\"sumNum\":1,"
                + "\"companyDto\":{\"uid\":3002,\"name\":\"汪星人宠物医院\"}}]}]}");
        final Activity mine = open(intent(MyServiceListActivity.class));
        assertTrue(Host.waitFor(() -> rows(mine, R.id.content_view) == 2));
        assertTrue(Host.waitFor(() -> Host.texts(mine).contains("汪星人宠物医院")));
    }

    // ---------------------------------------------------------------- J56 review a service

    @Test
    public void aServiceIsReviewed() throws Exception {
        final Activity mine = open(intent(MyServiceListActivity.class));
        assertTrue(Host.waitFor(() -> rows(mine, R.id.content_view) == 2));
        // Row 1 is the completed order. Its addcomm button passes the order's buyid as "dogId" to
        // the review screen.
        click(row(mine, R.id.content_view, 1).findViewById(R.id.addcomm));
        Intent review = next(ServiceCommentActivity.class);
        assertEquals("S20261120002", review.getStringExtra("dogId"));
        Activity comment = Host.open(review);
        ((RatingBar) comment.findViewById(R.id.ratingbar)).setRating(4);
        Host.type(comment, R.id.ed_content, "医生很专业");
        Host.click(comment, R.id.header_right);
        // Saving sends the order id, the star rating as the integer value 4, the company 3002 and
        // the typed text. After the success toast the screen finishes.
        assertEquals("{\"buyid\":\"S20261120002\",\"value\":4,\"companyid\":3002,\"content\":\"医生很专业\"}",
                Host.sent("/commentrd/save").body);
        assertTrue(Host.waitFor(() -> "提交成功，感谢您的评论".equals(Host.toast())));
        assertTrue(comment.isFinishing());
    }

    @Test
    public void reviewKeepsEveryChosenPet() throws Exception {
        // Opened directly with dogId and compid 3002, as the review screen expects them from the
        // list.
        Activity comment = open(intent(ServiceCommentActivity.class).putExtra("dogId", "S20261120002").putExtra("compid", 3002));
        PetInfo one = new PetInfo();
        one.setPetid(1);
        one.setName("豆豆");
        PetInfo two = new PetInfo();
        two.setPetid(2);
        two.setName("球球");
        Intent chosen = new Intent().putExtra("petInfo", new ArrayList<PetInfo>(Arrays.asList(one, two)));
        Host.click(comment, R.id.chose_pet);
        // Feeds an ArrayList of two pets back as the "petInfo" result of ChoosePetAct. Both names
        // must appear, so the screen keeps the whole list, not just one pet.
        shadowOf(comment).receiveResult(next(com.lorlano.app.activity.ChoosePetAct.class), Activity.RESULT_OK, chosen);
        // both chosen pets are listed
        assertTrue(Host.texts(comment).contains("豆豆"));
        assertTrue(Host.texts(comment).contains("球球"));
    }

    // ---------------------------------------------------------------- J57 doctor consultation

    private static DocListData doctor() {
        // In the consultation tests 41 is sent as "did", 5001 is the uid loaded for the chat and
        // 20 is the gold price shown in the dialog.
        return new DocListData(41, 5001, "http://images.example/doc41.png", "从事小动物内科十年", 20, new String[]{"内科", "皮肤病"});
    }

    @Test
    public void aDoctorIsPaidInGoldThenChatted() throws Exception {
        // beforeConsult answering state 1 leads to the gold confirmation dialog, and the doctor's
        // profile is answered for the later /user/load.
        StubServer.answer("/doctor/beforeConsult", "{\"state\":1}");
        StubServer.answer("/user/load", "{\"state\":0,\"data\":{\"uid\":5001,\"nickname\":\"王医生\",\"role\":1}}");
        Activity doc = open(intent(DocDetailAct.class).putExtra("docData", doctor()));
        assertTrue(Host.texts(doc).contains("从事小动物内科十年"));
        assertTrue(Host.texts(doc).contains("皮肤病"));
        Host.click(doc, R.id.foot);
        assertEquals("{\"did\":41}", Host.sent("/doctor/beforeConsult").body);
        // The dialog shows only after the beforeConsult answer, so the test waits until a dialog
        // with a message view exists.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null));
        assertEquals("专家咨询需支付20个金币", dialogText(R.id.message));
        // negativeButton on this dialog confirms: it sends /doctor/consult for did 41 and then
        // loads the doctor's profile.
        dialogButton(R.id.negativeButton);
        assertEquals("{\"did\":41}", Host.sent("/doctor/consult").body);
        assertEquals("{\"uid\":5001}", Host.sent("/user/load").body);
        assertTrue(Host.waitFor(() -> "支付成功，正为你跳转".equals(Host.toast())));
        Intent chat = null;
        // The chat starts after a delay following the success toast, so the loop polls up to 50
        // times with 20 ms settles. If nothing starts, chat stays null and the following assertion
        // fails.
        for (int i = 0; i < 50 && chat == null; i++) {
            Host.settle(20);
            chat = Host.nextStarted();
        }
        assertEquals(NewChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("5001", chat.getStringExtra("chatUserId"));
    }

    @Test
    public void aFailedConsultShowsTheServersWords() throws Exception {
        // Any other beforeConsult state, here 2, shows the server's errormsg as a toast and never
        // sends /doctor/consult.
        StubServer.answer("/doctor/beforeConsult", "{\"state\":2,\"errormsg\":\"医生休息中\"}");
        Activity doc = open(intent(DocDetailAct.class).putExtra("docData", doctor()));
        Host.click(doc, R.id.foot);
        assertTrue(Host.waitFor(() -> "医生休息中".equals(Host.toast())));
        assertNull(StubServer.last("/doctor/consult"));
    }

    // ---------------------------------------------------------------- J34 home-visit appointment

    @Test
    public void aHomeVisitIsBookedForThePickedAddressAndPaid() throws Exception {
        // Product 29 is the home-visit product at 99.0. It is loaded only when the form is
        // submitted with an address.
        StubServer.answer("/product/load", "{\"state\":0,\"data\":{\"productid\":29,\"product\":\"上门诊疗\",\"price\":99.0}}");
        Activity form = open(intent(AppointmentActivity.class));
        assertEquals("上门预约", text(form, R.id.header_title));
        // Submitting before an address is picked shows "请选择地址信息" and goes no further.
        Host.click(form, R.id.commit_appointment);
        assertEquals("请选择地址信息", Host.toast());

        com.lorlano.app.bean.AddressDto address = new com.lorlano.app.bean.AddressDto();
        address.setName("李雷");
        address.setTelephone("13900001111");
        address.setAddress("杭州市西湖区学院路28号");
        Host.click(form, R.id.location_layout);
        // The address picker's result comes back under "addr". Its name, telephone and address are
        // carried through to the pay screen and the order.
        shadowOf(form).receiveResult(next(YAddressListActivity.class), Activity.RESULT_OK, new Intent().putExtra("addr", address));
        Host.click(form, R.id.commit_appointment);
        assertEquals("{\"productid\":29}", Host.sent("/product/load").body);
        Intent pay = null;
        // The pay screen starts after the product answer arrives, so the loop polls for up to 50
        // short settles before asserting.
        for (int i = 0; i < 50 && pay == null; i++) {
            Host.settle(20);
            pay = Host.nextStarted();
        }
        assertEquals(AppointPay.class.getName(), pay.getComponent().getClassName());

        // the picked address reaches the pay screen
        Activity appointPay = Host.open(pay);
        assertEquals("李雷", text(appointPay, R.id.name));
        assertEquals("杭州市西湖区学院路28号", text(appointPay, R.id.address));
        Host.click(appointPay, R.id.commit);
        String order = Host.sent("/product/mall/buydoorservice").body;
        // The order body begins with the picked contact's name, mobile and address, and buys one
        // unit of the loaded product 29.
        assertTrue(order, order.startsWith("{\"name\":\"李雷\",\"mobile\":\"13900001111\",\"address\":\"杭州市西湖区学院路28号\""));
        assertTrue(order, order.contains("\"products\":[{\"productid\":29,\"number\":1}]"));
    }

    @Test
    public void outsideHangzhouNoVisitIsBooked() throws Exception {
        // The first open only logs in with a Hangzhou profile. The city is changed to 宁波市
        // afterwards and a new form is opened, so that form reads the changed profile.
        Activity form = open(intent(AppointmentActivity.class).putExtra("x", 1));
        Profile profile = DataManager.getInstance().getProfile();
        profile.setCityNameShow("宁波市");
        profile.setAddress("鄞州区天童路1号");
        DataManager.getInstance().saveProfile(profile);
        Activity again = Host.open(intent(AppointmentActivity.class));
        Host.click(again, R.id.commit_appointment);
        // A city outside the service area shows a dialog on submit, and no product is loaded.
        assertEquals("很抱歉，系统检测到你定位的城市不在我们的服务范围", dialogText(R.id.message));
        assertNull(StubServer.last("/product/load"));
    }

    @Test
    public void theOldServiceTabOpensTheAppointmentOrItsState() throws Exception {
        login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceFragment tab = new ServiceFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The appointment button sends /order/check. With the default answer it opens the booking
        // form, and the start is polled for because it follows the answer.
        click(tab.getView().findViewById(R.id.appointment));
        Host.sent("/order/check");
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Host.settle(20);
            next = Host.nextStarted();
        }
        assertEquals(AppointmentActivity.class.getName(), next.getComponent().getClassName());

        // With an existing order in state 0, the same button opens OrderActivity instead. There
        // the state reads "未处理" and the header offers cancelling.
        StubServer.answer("/order/check", "{\"state\":0,\"data\":{\"orderid\":\"O20261210001\",\"state\":0,"
                + "\"created\":\"2026-12-10 09:00:00\",\"address\":{\"address\":\"杭州市西湖区学院路28号\"}}}");
        click(tab.getView().findViewById(R.id.appointment));
        next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Host.settle(20);
            next = Host.nextStarted();
        }
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        Activity state = Host.open(next);
        assertEquals("未处理", text(state, R.id.type_tv));
        assertEquals("取消预约", text(state, R.id.header_right));
        Host.click(state, R.id.header_right);
        // Cancelling sends the order id to /order/cancel and shows "取消成功".
        assertEquals("{\"orderid\":\"O20261210001\"}", Host.sent("/order/cancel").body);
        assertTrue(Host.waitFor(() -> "取消成功".equals(Host.toast())));
    }

    @Test
    public void myAppointmentsAreListedOpenedAndDeleted() throws Exception {
        final Activity orders = open(intent(MyOrderActivity.class));
        // The appointment list asks /order/list for page 1 of 10. Row 0 is unhandled and shows
        // relativeLayout1, while row 1 is done and hides it.
        assertEquals("{\"page\":1,\"size\":10}", Host.sent("/order/list").body);
        assertTrue(Host.waitFor(() -> rows(orders, R.id.orderlv) == 2));
        View unpaid = row(orders, R.id.orderlv, 0);
        assertEquals("末处理", ((TextView) unpaid.findViewById(R.id.stateTv)).getText().toString());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.relativeLayout1).getVisibility());
        View done = row(orders, R.id.orderlv, 1);
        assertEquals("已完成", ((TextView) done.findViewById(R.id.stateTv)).getText().toString());
        assertEquals(View.GONE, done.findViewById(R.id.relativeLayout1).getVisibility());

        // Tapping row 1 passes that order as "MedOrderData". Its state 4 is the completed order.
        tapRow(orders, R.id.orderlv, 1);
        assertEquals(4, ((MedOrderData) next(OrderActivity.class).getSerializableExtra("MedOrderData")).getState());

        AdapterView<?> list = (AdapterView<?>) orders.findViewById(R.id.orderlv);
        // The long-press listener is called directly for position 0, and the confirm dialog's
        // positive button sends /order/delete for that order. On success the row leaves the list,
        // so 2 becomes 1.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("{\"orderid\":\"O20261210001\"}", Host.sent("/order/delete").body);
        assertTrue(Host.waitFor(() -> "删除成功！".equals(Host.toast())));
        assertEquals(1, rows(orders, R.id.orderlv));
    }

    @Test
    public void aVisitBeingServedCannotBeCancelled() throws Exception {
        // An order in state 2 shows "服务中" with the assigned doctor, and the cancel header is
        // hidden.
        MedOrderData order = new Gson().fromJson("{\"orderid\":\"O1\",\"state\":2,\"address\":{\"address\":\"杭州\"},"
                + "\"doctor\":{\"name\":\"王医生\",\"job\":\"主治医师\",\"telephone\":\"13900000000\"}}", MedOrderData.class);
        Activity state = open(intent(OrderActivity.class).putExtra("MedOrderData", order));
        assertEquals("服务中", text(state, R.id.type_tv));
        assertEquals("王医生", text(state, R.id.doc_name));
        assertEquals(View.GONE, state.findViewById(R.id.header_right).getVisibility());
    }

    // ---------------------------------------------------------------- J35 medical order pay

    @Test
    public void anUnpaidMedicalOrderIsPaidFromTheBalance() throws Exception {
        final Activity orders = open(intent(MedPayAct.class));
        // The medical order list asks /product/buyList for type 6 orders in state 0 (unpaid). Row
        // 1's pay button opens MedGoPayActivity with its buyid.
        assertEquals("{\"type\":6,\"state\":0,\"page\":1,\"size\":10}", Host.sent("/product/buyList").body);
        assertTrue(Host.waitFor(() -> rows(orders, R.id.content_view) == 2));
        assertEquals("汪星人宠物医院", ((TextView) row(orders, R.id.content_view, 0).findViewById(R.id.companynameTv)).getText().toString());
        click(row(orders, R.id.content_view, 1).findViewById(R.id.paybtn));
        Intent pay = next(MedGoPayActivity.class);
        assertEquals("M20261212002", pay.getStringExtra("buyid"));

        final Activity goPay = Host.open(pay);
        assertEquals("￥35.5", text(goPay, R.id.moneySum_tv));
        // The balance arrives after the screen opens, so the test waits for 12.5 before ticking
        // it.
        assertTrue(Host.waitFor(() -> "12.5".equals(text(goPay, R.id.appMoey))));
        // the balance (12.5) does not cover the order
        Host.click(goPay, R.id.appCb);
        assertEquals("余额不够,请充值后使用!", Host.toast());

        // Alipay answers unpaid first, then paid: on to the income/expense list
        Host.click(goPay, R.id.zhifubao_sele);
        Host.click(goPay, R.id.commit);
        // Paying by Alipay sends type 1 with profit 0 for the buyid. The first attempt fails
        // because no status is set, and after "9000" the screen finishes and opens
        // AssertListActivity.
        assertEquals("{\"type\":1,\"profit\":0,\"buyid\":\"M20261212002\"}", Host.sent("/product/mall/paybuyid").body);
        assertTrue(Host.waitFor(() -> "支付失败".equals(Host.toast())));
        assertEquals("重新支付", text(goPay, R.id.commit));
        PayTask.testResultStatus = "9000";
        Host.click(goPay, R.id.commit);
        assertTrue(Host.waitFor(() -> goPay.isFinishing()));
        assertEquals(AssertListActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void medicalMessagesPayOrReviewTheirOrders() throws Exception {
        login();
        Gson gson = new Gson();
        // Two medical messages are stored locally, and the list shows them without a request. The
        // first saved message is row 0.
        DataManager.getInstance().saveYLMsg(gson.fromJson("{\"time\":\"2026-12-13 09:30:00\",\"data\":{\"type\":0,"
                + "\"bid\":\"M20261213001\",\"title\":\"医疗订单待支付\",\"pay\":\"120.0\",\"paytitle\":\"汪星人宠物医院\","
                + "\"introtitle\":\"就诊项目\",\"intro\":\"皮肤检查\",\"go\":\"去付款\"}}", MedicalGoPayData.class));
        DataManager.getInstance().saveYLMsg(gson.fromJson("{\"time\":\"2026-12-01 15:00:00\",\"data\":{\"type\":2,"
                + "\"bid\":\"M20261201009\",\"title\":\"就诊完成\",\"pay\":\"35.5\",\"paytitle\":\"爪印宠物服务站\","
                + "\"introtitle\":\"就诊项目\",\"intro\":\"疫苗\",\"go\":\"去评价\"}}", MedicalGoPayData.class));
        Activity list = Host.open(intent(MedicalOrderActivity.class));
        assertEquals(2, rows(list, R.id.content_view));
        View unpaid = row(list, R.id.content_view, 0);
        assertEquals("医疗订单待支付", ((TextView) unpaid.findViewById(R.id.medical_title_tv)).getText().toString());
        // A type 0 message shows its pay amount with "￥" and opens payment with its bid as "buyid"
        // and pay as the float "paycount" (120.0).
        assertEquals("￥120.0", ((TextView) unpaid.findViewById(R.id.medical_buy_tv)).getText().toString());
        click(unpaid.findViewById(R.id.medical_commit_buy));
        Intent pay = next(MedGoPayActivity.class);
        assertEquals("M20261213001", pay.getStringExtra("buyid"));
        assertEquals(120f, pay.getFloatExtra("paycount", 0), 0.001f);
        // The type 2 message's button opens the review screen with its bid as "dogId".
        click(row(list, R.id.content_view, 1).findViewById(R.id.medical_commit_buy));
        assertEquals("M20261201009", next(ServiceCommentActivity.class).getStringExtra("dogId"));
    }
}
