/*
 * Walks the promotion screens under Robolectric. setUp stores a logged-in account, profile and
 * token. Each test opens a list or detail screen, checks the request bodies sent to StubServer and
 * the texts shown, then follows taps through the intent they start. Tests that need another reply
 * set it with StubServer.answer before the screen asks. Several tests call Host.nextStarted once
 * before tapping, so that the later check reads the intent from the tap. Payment outcome is
 * steered through PayTask.testResultStatus, and the wheel's stop through the main looper's clock.
 */
package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.CheckBox;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import com.lorlano.app.activity.CXLuckTurntableActivity;
import com.lorlano.app.activity.ExemptionListActivity;
import com.lorlano.app.activity.CouponHBActivity;
import com.lorlano.app.activity.CouponListActivity;
import com.lorlano.app.activity.GBuyPayActivity;
import com.lorlano.app.activity.GbuyDetailHActivity;
import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.activity.GpbuyDetailHActivity;
import com.lorlano.app.activity.GroupOrderSDetailActivity;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.MyGroupGoodsListActivity;
import com.lorlano.app.activity.ServPetShopListActivity;
import com.lorlano.app.activity.SecKillGoodsActivity;
import com.lorlano.app.activity.SeckillDetailHActivity;
import com.lorlano.app.activity.ShareGBuyActivity;
import com.lorlano.app.activity.ShareImageActivity;
import com.lorlano.app.activity.ShowGbDetailActivity;
import com.lorlano.app.activity.GroupBuyListActivity;
import com.lorlano.app.activity.MyGroupOrderListActivity;
import com.lorlano.app.activity.assist.AssistDetailsActivity;
import com.lorlano.app.activity.assist.AssistListActivity;
import com.lorlano.app.activity.assist.MyRaffleListActivity;
import com.lorlano.app.activity.bargain.BargainBuyActivity;
import com.lorlano.app.activity.bargain.BargainDetailsActivity;
import com.lorlano.app.activity.bargain.BargainListActivity;
import com.lorlano.app.activity.benefits.CXBenefitsDetailsActivity;
import com.lorlano.app.activity.benefits.CXBenefitsListActivity;
import com.lorlano.app.activity.special.CXSpecialDetailsActivity;
import com.lorlano.app.activity.special.CXSpecialListActivity;
import com.lorlano.app.activity.spike.CXSpikeDetailsActivity;
import com.lorlano.app.activity.spike.CXSpikeListActivity;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.SeckillGoodsReq;
import com.lorlano.app.db.DataManager;
import com.lorlano.server.StubServer;

import cn.jzvd.JZVideoPlayer;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J36–J45: flash sale, group buy, rebate group, bargain, new-user deal, specials, raffle, free order, coupons, lucky draw. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    @Before
    public void setUp() throws Exception {
        // PayTask.testResultStatus is reset because groupBuyOpenAndPay sets it; left set, a later
        // payment would take that status.
        Host.reset();
        PayTask.testResultStatus = null;
        Account account = new Account();
        account.setUsername("13800001234");
        account.setPlatform("android");
        // The profile carries name, phone, city and address but no uid.
        Profile profile = new Profile();
        profile.setChecked(1);
        profile.setNickname("豆豆");
        profile.setMobile("13800001234");
        profile.setCity("杭州");
        profile.setAddress("西湖区文三路1号");
        DataManager.getInstance().saveAccount(account);
        DataManager.getInstance().saveProfile(profile);
        DataManager.getInstance().saveToken("tk1");
        Host.start();
    }

    /**
     * Opens a screen with a plain intent that has no extras.
     */
    private static Activity open(Class<? extends Activity> cls) throws Exception {
        return Host.open(new Intent(Host.app(), cls));
    }

    private static Activity openNext(Class<?> expected) throws Exception {
        Intent next = Host.nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Host.open(next);
    }

    /**
     * Waits through Host.waitFor for the text to appear, so asserting on it also covers a reply
     * that is still on its way.
     */
    private static boolean shows(Activity activity, String text) throws Exception {
        return Host.waitFor(() -> Host.texts(activity).contains(text));
    }

    /** Taps row i of the list (its header counts as row 0 where the screen adds one). */
    private static void tapRow(Activity activity, int listId, int i) throws Exception {
        // The click is made with no row view, using i as both position and id, then given 100 ms
        // to settle.
        ListView list = (ListView) activity.findViewById(listId);
        list.performItemClick(null, i, i);
        Host.settle(100);
    }

    /** J39: the bargain list → detail → start a bargain (first cut), a started one shows its progress and buys at the cut price (pay type 9). */
    @Test
    public void bargainListToDetail() throws Exception {
        // Page 1 of the bargain list; row 1 is the first product, the header counting as row 0.
        Activity list = open(BargainListActivity.class);
        assertTrue(Host.sent("/zero/mall/list").body.contains("\"page\":1"));
        assertTrue(shows(list, "天然无谷猫粮 2kg"));
        assertTrue(Host.texts(list).contains("去砍价"));
        // Drops the intent started while the list loaded, so openNext checks the detail screen.
        Host.nextStarted();
        tapRow(list, R.id.content_view, 1);
        Activity detail = openNext(BargainDetailsActivity.class);
        assertEquals("{\"id\":31}", Host.sent("/zero/mall/product").body);
        // commit_ll starts the bargain. The buy screen reads the cut records for product 31 and
        // then record 7001.
        Host.click(detail, R.id.commit_ll);
        Activity start = openNext(BargainBuyActivity.class);
        assertTrue(Host.sent("/zero/kanrecord").body.contains("\"pid\":31"));
        assertEquals("{\"id\":7001}", Host.sent("/zero/record").body);
        assertTrue(shows(start, "砍价节省82.5元"));

        // Row 2, a bargain already started, opens the buy screen directly; the list screen is
        // tapped again after the detail screens have opened.
        tapRow(list, R.id.content_view, 2);
        Activity buy = openNext(BargainBuyActivity.class);
        assertTrue(Host.sent("/zero/record/users").body.contains("\"id\":7001"));
        assertTrue(shows(buy, "砍价节省82.5元"));
        // Buying at the cut price goes to GoodsPayActivity.
        Host.click(buy, R.id.commit_ll);
        assertEquals(GoodsPayActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    /** J36: the flash-sale list opens a running sale; its detail shows the stock and buys at the sale price (pay type 7). */
    @Test
    public void flashSaleListDetailBuy() throws Exception {
        Activity list = open(CXSpikeListActivity.class);
        assertTrue(Host.sent("/activity/miaosha/list").body.contains("\"page\":1"));
        assertTrue(shows(list, "进口冻干猫粮 限时秒杀"));
        assertTrue(Host.texts(list).contains("抢购中"));
        Host.nextStarted();
        tapRow(list, R.id.content_view, 1);
        Activity detail = openNext(CXSpikeDetailsActivity.class);
        assertEquals("{\"id\":41}", Host.sent("/activity/miaosha/info").body);
        // The detail shows a stock of 50 and a buy button; commit goes straight to the payment
        // screen.
        assertTrue(shows(detail, "秒杀数量：50"));
        assertTrue(Host.texts(detail).contains("立即抢购"));
        Host.click(detail, R.id.commit);
        Intent pay = Host.nextStarted();
        assertEquals(GoodsPayActivity.class.getName(), pay.getComponent().getClassName());
    }

    /** J36: a sale that has not started cannot be bought yet; its banner video plays only on its own page. */
    @Test
    public void flashSaleNotStarted() throws Exception {
        // status 0 and a start time far ahead make this sale not started. imgindex plus one video
        // in imgurls gives a two-page banner.
        StubServer.answer("/activity/miaosha/info", "{\"state\":0,\"data\":{\"id\":42,\"productid\":602,\"title\":\"宠物除臭喷雾\","
                + "\"price\":9.9,\"originalprice\":36.0,\"number\":30,\"total\":0,\"status\":0,"
                + "\"imgindex\":\"http://img.example/promo/ms2.png\",\"imgurls\":[\"http://img.example/promo/ms2.mp4\"],"
                + "\"starttime\":\"2099-12-30 20:00:00\",\"endtime\":\"2099-12-31 22:00:00\"}}");
        Activity detail = Host.open(new Intent(Host.app(), CXSpikeDetailsActivity.class).putExtra("spikeId", 42));
        assertTrue(shows(detail, "未开始"));
        // The commit tap starts nothing while the sale has not started.
        Host.click(detail, R.id.commit);
        assertEquals(null, Host.nextStarted());

        ViewPager banner = (ViewPager) detail.findViewById(R.id.viewpager);
        assertEquals(2, banner.getChildCount());
        // The video is on page 1 and starts only once that page becomes current (set without
        // animation, then settled).
        assertFalse(videoPlays(banner));
        banner.setCurrentItem(1, false);
        Host.settle(100);
        assertTrue(videoPlays(banner));
    }

    /**
     * True if any banner page's player is in the playing state. Each page must contain a
     * videoplayer view, or findViewById returns null and the check throws.
     */
    private static boolean videoPlays(ViewPager banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            JZVideoPlayer player = banner.getChildAt(i).findViewById(R.id.videoplayer);
            if (player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                return true;
            }
        }
        return false;
    }

    /** J37: group-buy list → detail → open a group and pay: Alipay unpaid keeps the order open, paid goes to my group orders. */
    @Test
    public void groupBuyOpenAndPay() throws Exception {
        // The order reply carries the pay details; whether paying succeeds is left to
        // PayTask.testResultStatus, which setUp leaves null.
        StubServer.answer("/product/mall/buy", "{\"state\":0,\"data\":{\"buyid\":\"B5101\",\"paycount\":58.0,"
                + "\"pay\":{\"body\":\"宠物洗护套餐\",\"subject\":\"拼团\",\"sign\":\"s1\",\"notifyUrl\":\"http://server.example/notify\"}}}");
        Activity list = open(GroupBuyListActivity.class);
        assertTrue(Host.sent("/groupbuy/mall").body.contains("\"page\":1"));
        assertTrue(shows(list, "宠物洗护套餐 3人团"));
        Host.nextStarted();
        tapRow(list, R.id.content_view, 1);
        Activity detail = openNext(GbuyDetailHActivity.class);
        assertEquals("{\"gpid\":51}", Host.sent("/groupbuy/get").body);
        assertTrue(shows(detail, "3人团"));
        Host.click(detail, R.id.commit_ll);
        Activity pay = openNext(GBuyPayActivity.class);
        ((CheckBox) pay.findViewById(R.id.zhifubao_sele)).setChecked(true);
        Host.click(pay, R.id.commit);
        String order = Host.sent("/product/mall/buy").body;
        // paycount goes in the body as a string, productid as a number.
        assertTrue(order.contains("\"paycount\":\"58.0\""));
        assertTrue(order.contains("\"productid\":51"));
        // With no status set the payment fails: a toast shows, the button text becomes 重新支付 and no
        // screen starts.
        assertTrue(Host.waitFor(() -> "支付失败".equals(Host.toast())));
        assertEquals("重新支付", ((TextView) pay.findViewById(R.id.commit)).getText().toString());
        assertEquals(null, Host.nextStarted());

        // Status 9000 makes the retry succeed: a toast shows, the pay screen finishes and my group
        // orders open.
        PayTask.testResultStatus = "9000";
        Host.click(pay, R.id.commit);
        assertTrue(Host.waitFor(() -> "支付成功".equals(Host.toast())));
        assertTrue(Host.waitFor(() -> pay.isFinishing()));
        assertEquals(MyGroupOrderListActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    /** J38: the rebate list opens a product; with no join yet the user pays for a place in the group (pay type 21). */
    @Test
    public void rebateGroupJoin() throws Exception {
        Activity list = open(MyGroupGoodsListActivity.class);
        assertTrue(Host.sent("/rebate/list").body.contains("\"page\":1"));
        assertTrue(shows(list, "鲜肉狗粮 5人拼团返现"));
        assertTrue(Host.texts(list).contains("2人奖励10.0元现金"));
        Host.nextStarted();
        // This list is a RecyclerView, so the holder view at adapter position 1 is clicked
        // directly.
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.contentView);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.settle(100);
        Activity detail = openNext(GpbuyDetailHActivity.class);
        // The detail loads the product (id 61) and its join records (productid 61) before offering
        // to join.
        assertEquals("{\"id\":61}", Host.sent("/rebate/load").body);
        assertEquals("{\"productid\":61}", Host.sent("/rebate/record").body);
        assertTrue(shows(detail, "立即参团"));
        assertTrue(Host.texts(detail).contains("已拼：3"));
        Host.click(detail, R.id.commit_ll);
        assertEquals(GoodsPayActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    /** J38: a new-user group can be bought only once. */
    @Test
    public void rebateNewUserOnce() throws Exception {
        // A new-user group (type 1): commit shows the once-only toast and starts nothing.
        StubServer.answer("/rebate/load", "{\"state\":0,\"data\":{\"id\":63,\"pid\":803,\"type\":1,\"status\":1,\"title\":\"新人专享 猫砂\","
                + "\"imgurls\":[],\"price\":1.0,\"originalPrice\":39.0,\"number\":2,\"total\":1,\"rebate\":0,"
                + "\"company\":{\"name\":\"爱宠宠物医院\",\"address\":\"文三路100号\"}}}");
        Activity detail = Host.open(new Intent(Host.app(), GpbuyDetailHActivity.class).putExtra("gpId", 63));
        assertTrue(shows(detail, "新人专享 猫砂"));
        Host.click(detail, R.id.commit_ll);
        assertEquals("新人专享，每人只能购买一次", Host.toast());
        assertEquals(null, Host.nextStarted());
    }

    /** J40: a new-user deal that can still be bought goes to checkout (pay type 8); a used one asks to share first. */
    @Test
    public void newUserDeal() throws Exception {
        Activity list = open(CXBenefitsListActivity.class);
        assertTrue(Host.sent("/activity/newyi/list").body.contains("\"page\":1"));
        assertTrue(shows(list, "新人专享 冻干零食"));
        assertTrue(Host.texts(list).contains("立即购买"));
        Host.nextStarted();
        tapRow(list, R.id.content_view, 1);
        Activity detail = openNext(CXBenefitsDetailsActivity.class);
        assertEquals("{\"id\":71}", Host.sent("/activity/newyi/info").body);
        assertTrue(shows(detail, "新人专享 冻干零食"));
        Host.click(detail, R.id.commit);
        assertEquals(GoodsPayActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

        // This deal has status 0, so commit asks the user to share first and starts no screen.
        StubServer.answer("/activity/newyi/info", "{\"state\":0,\"data\":{\"id\":72,\"productid\":902,\"title\":\"新人专享 宠物湿巾\","
                + "\"newprice\":0.9,\"originalprice\":25.0,\"status\":0,\"product\":{\"product\":\"宠物湿巾\",\"imgurls\":[],\"count\":10}}}");
        Activity used = Host.open(new Intent(Host.app(), CXBenefitsDetailsActivity.class).putExtra("benefitsId", 72));
        assertTrue(shows(used, "新人专享 宠物湿巾"));
        Host.click(used, R.id.commit);
        assertEquals("分享给好友，好友购买，可获得购买机会", Host.toast());
        assertEquals(null, Host.nextStarted());
    }

    /** J42: the free-raffle list opens a raffle; tapping the draw button joins it. */
    @Test
    public void raffleJoin() throws Exception {
        Activity list = open(AssistListActivity.class);
        // The list request is checked for deleted 0 rather than for a page number.
        assertTrue(Host.sent("/raffle/list").body.contains("\"deleted\":0"));
        assertTrue(shows(list, "免费抽 宠物智能喂食器"));
        assertTrue(Host.texts(list).contains("我要免费拿"));
        Host.nextStarted();
        tapRow(list, R.id.content_view, 1);
        Activity detail = openNext(AssistDetailsActivity.class);
        assertEquals("{\"id\":81}", Host.sent("/raffle/get").body);
        assertTrue(shows(detail, "参加人数至少达到100人时自动开奖"));
        assertTrue(Host.sent("/raffle/records").body.contains("\"raffleid\":81"));
        // Clears the recorded requests so the join body and the /raffle/get reload after success
        // are read from this tap.
        StubServer.clear();
        Host.click(detail, R.id.prize_item_start);
        assertEquals("{\"raffleid\":81}", Host.sent("/raffle/join").body);
        assertTrue(Host.waitFor(() -> "参与成功".equals(Host.toast())));
        assertTrue(Host.sent("/raffle/get") != null);

        // my raffles (Me → 我的服务): the one joined is under way, an earlier one won
        Activity mine = open(MyRaffleListActivity.class);
        // My raffles come as page 1 of 10; row 0 (no header here) is raffle 81, passed on as the
        // _id extra.
        assertEquals("{\"page\":1,\"size\":10}", Host.sent("/raffle/user/records").body);
        assertTrue(shows(mine, "进行中") && shows(mine, "恭喜中奖"));
        tapRow(mine, R.id.content_view, 0);
        assertEquals(81, Host.nextStarted().getIntExtra("_id", 0));

        // a rotation rebuilds the list in place; leaving it opens the home screen
        org.robolectric.android.controller.ActivityController<MyRaffleListActivity> rotated =
                org.robolectric.Robolectric.buildActivity(MyRaffleListActivity.class).setup();
        // recreate rebuilds the screen in place and starts nothing; the home screen starts only
        // after finish and destroy.
        rotated.recreate();
        Host.settle(100);
        assertEquals(null, Host.nextStarted());
        // finish comes before pause, stop and destroy, so the screen is torn down as a finished
        // one.
        rotated.get().finish();
        rotated.pause().stop().destroy();
        assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    /** J42: a raffle without pictures is listed like the others. */
    @Test
    public void raffleWithoutPictureIsListed() throws Exception {
        // An empty imgurls list must not keep the row or its button from showing.
        StubServer.answer("/raffle/list", "{\"state\":0,\"data\":[{\"id\":83,\"title\":\"免费抽 宠物饮水机\",\"imgurls\":[],"
                + "\"ended\":\"2099-12-31 20:00\",\"status\":0}]}");
        Activity list = open(AssistListActivity.class);
        assertTrue(shows(list, "免费抽 宠物饮水机"));
        assertTrue(Host.texts(list).contains("我要免费拿"));
    }

    /** J42: a refused join (state other than 0, no data) shows no success. */
    @Test
    public void raffleJoinRefused() throws Exception {
        // State 1 with no data: after the join request and settling, the last toast is not the
        // success text.
        StubServer.answer("/raffle/join", "{\"state\":1,\"errormsg\":\"活动已结束\"}");
        Activity detail = Host.open(new Intent(Host.app(), AssistDetailsActivity.class).putExtra("_id", 81));
        assertTrue(shows(detail, "参加人数至少达到100人时自动开奖"));
        Host.click(detail, R.id.prize_item_start);
        Host.sent("/raffle/join");
        Host.settle(300);
        assertTrue(!"参与成功".equals(Host.toast()));
    }

    /** J44: my coupons list where each is usable; a shop coupon leads to the shop list. */
    @Test
    public void myCoupons() throws Exception {
        Activity list = open(CouponListActivity.class);
        // Coupons are requested with typeid 0; row 0, a shop coupon, opens the shop list.
        assertTrue(Host.sent("/profit/couponlist").body.contains("\"typeid\":0"));
        assertTrue(shows(list, "洗护券"));
        assertTrue(Host.texts(list).contains("适用范围：合作门店服务"));
        Host.nextStarted();
        tapRow(list, R.id.content_view, 0);
        assertEquals(ServPetShopListActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    /** J44: the red-packet coupon page lists the coupons won, shares them, and "use" goes back to the mall tab. */
    @Test
    public void redPacketCoupons() throws Exception {
        // MainActivity is opened first so that MainActivity.getInst() has a screen whose fromwhere
        // the use button can set; its started intent is discarded.
        Activity main = open(MainActivity.class);
        Host.nextStarted();
        Activity hb = Host.open(new Intent(Host.app(), CouponHBActivity.class).putExtra("_id", "c1"));
        // The coupon id c1 from the _id extra is sent to both /coupon/get and /coupon/record.
        assertEquals("{\"id\":\"c1\"}", Host.sent("/coupon/get").body);
        assertEquals("{\"id\":\"c1\"}", Host.sent("/coupon/record").body);
        assertTrue(shows(hb, "爱宠宠物医院"));
        assertTrue(Host.texts(hb).contains("满100可用"));
        Host.click(hb, R.id.coupon_share_iv);
        assertEquals(ShareImageActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        // Use sets fromwhere to 1 on the home screen and finishes the coupon page.
        Host.click(hb, R.id.coupon_use_iv);
        assertEquals(1, MainActivity.getInst().fromwhere);
        assertTrue(hb.isFinishing());
    }

    /** J45: the lucky wheel loads its prizes, spins three times a visit and asks the server for the result. */
    @Test
    public void luckyDraw() throws Exception {
        Activity wheel = open(CXLuckTurntableActivity.class);
        // Eight prizes on page 1.
        assertEquals("{\"page\":1,\"size\":8}", Host.sent("/luck/prizes").body);
        // Three draws per visit: the first spin takes the count from 3 to 2.
        Host.click(wheel, R.id.btn_action);
        assertEquals("2", ((TextView) wheel.findViewById(R.id.cont_tv)).getText().toString());
        // a tap while the wheel runs uses no draw
        Host.click(wheel, R.id.btn_action);
        assertEquals("2", ((TextView) wheel.findViewById(R.id.cont_tv)).getText().toString());
        // The first spin asks /luck/luck for its result.
        assertTrue(Host.sent("/luck/luck") != null);
        final com.lorlano.app.widgetnew.turntableview.LuckyMonkeyPanelView panel =
                (com.lorlano.app.widgetnew.turntableview.LuckyMonkeyPanelView) wheel.findViewById(R.id.lucky_panel);
        // Each pass idles the main looper one second at a time until the panel stops, then spins
        // again, so the count goes 2, 1, 0.
        for (String left : new String[] {"1", "0"}) {
            // the result stops the wheel (its steps run on the main looper's clock)
            assertTrue(Host.waitFor(() -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                return !panel.isGameRunning();
            }));
            Host.click(wheel, R.id.btn_action);
            assertEquals(left, ((TextView) wheel.findViewById(R.id.cont_tv)).getText().toString());
        }
        // A fourth tap, with 0 left, only shows the used-up toast.
        Host.click(wheel, R.id.btn_action);
        assertEquals("今天的抽奖次数已经用完了，明天再来吧", Host.toast());
    }

    /** J41: a health topic lists nearby hospitals (with the phone's location) and opens a hospital page. */
    @Test
    public void healthTopicHospitals() throws Exception {
        // Both location permissions are granted so the hospital query carries coordinates.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        StubServer.answer("/setting/page", "{\"state\":0,\"data\":{\"topimg\":\"http://img.example/promo/topic1.png\",\"intro\":\"狂犬病可防不可治，按时接种疫苗\"}}");
        // type 1 picks topic page 1 and hospital category 1.
        Activity list = Host.open(new Intent(Host.app(), CXSpecialListActivity.class).putExtra("type", 1));
        assertTrue(Host.texts(list).contains("免疫专题"));
        assertEquals("{\"id\":1}", Host.sent("/setting/page").body);
        String query = Host.sent("/groupbuy/companys").body;
        assertTrue(query.contains("\"category\":1"));
        assertTrue(query.contains("\"latitude\""));
        assertTrue(shows(list, "爱宠宠物医院"));
        assertTrue(Host.texts(list).contains("联系方式：0571-88880001"));
        Host.nextStarted();
        ExpandableListView hospitals = (ExpandableListView) list.findViewById(R.id.expand_listView);
        // Group 0 is clicked through its flat list position, converted from the packed group
        // position.
        hospitals.performItemClick(null, hospitals.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        Host.settle(100);

        // The hospital reply is set after the tap but before its page opens. The page asks for cid
        // 9 and then for its product list.
        StubServer.answer("/company/get", "{\"state\":0,\"data\":{\"name\":\"爱宠宠物医院\",\"telephone\":\"0571-88880001\","
                + "\"address\":\"杭州市西湖区文三路100号\",\"latitude\":\"30.28\",\"longtitude\":\"120.13\",\"opentime\":\"09:00-21:00\","
                + "\"banners\":[{\"imgurl\":\"http://img.example/promo/c9_b1.png\"}]}}");
        Activity hospital = openNext(CXSpecialDetailsActivity.class);
        assertEquals("{\"cid\":9}", Host.sent("/company/get").body);
        assertTrue(shows(hospital, "杭州市西湖区文三路100号"));
        assertTrue(Host.sent("/groupbuy/product/list") != null);
    }

    /** J41: without the location permission the hospitals still load, and the user is asked to allow it. */
    @Test
    public void healthTopicNoLocation() throws Exception {
        // Without the permission a toast asks for location, and the hospitals for category 3 still
        // load.
        Activity list = Host.open(new Intent(Host.app(), CXSpecialListActivity.class).putExtra("type", 3));
        assertTrue(Host.texts(list).contains("绝育专题"));
        assertEquals("请打开定位权限", Host.toast());
        assertTrue(Host.sent("/groupbuy/companys").body.contains("\"category\":3"));
        assertTrue(shows(list, "爱宠宠物医院"));
    }

    /** J43: a free order (免单) is claimed to one of my addresses picked in the pop-up. */
    @Test
    public void freeOrderClaim() throws Exception {
        Activity list = open(ExemptionListActivity.class);
        assertTrue(Host.sent("/zero/list").body.contains("\"page\":1"));
        // The addresses are fetched with the list, so the pop-up has rows to pick from.
        assertTrue(Host.sent("/address/list") != null);
        assertTrue(shows(list, "免费领 宠物指甲剪"));
        assertTrue(Host.texts(list).contains("需要5人助力"));
        assertTrue(Host.texts(list).contains("已有48人领取"));
        ListView rows = (ListView) list.findViewById(R.id.exemption_lv);
        // The button inside row 0 is clicked, not the row itself; it opens the address pop-up.
        rows.getChildAt(0).findViewById(R.id.commit_remind).performClick();
        Host.settle(100);
        Dialog pop = ShadowDialog.getLatestDialog();
        ListView addresses = (ListView) pop.findViewById(R.id.listView);
        // Address row 0 is addrid 11; freeOrderRefused picks row 1, which is addrid 12.
        addresses.performItemClick(null, 0, 0);
        assertEquals("{\"id\":91,\"addrid\":11}", Host.sent("/zero/receive").body);
        assertTrue(Host.waitFor(() -> "领取成功".equals(Host.toast())));
    }

    /** J43: a refused claim shows the server's reason. */
    @Test
    public void freeOrderRefused() throws Exception {
        // The toast for the refused claim is the server's errormsg.
        StubServer.answer("/zero/receive", "{\"state\":1,\"errormsg\":\"每人限领一次\"}");
        Activity list = open(ExemptionListActivity.class);
        assertTrue(shows(list, "免费领 宠物指甲剪"));
        // Waits for the address list so the pop-up has its rows.
        Host.sent("/address/list");
        Host.settle(100);
        ((ListView) list.findViewById(R.id.exemption_lv)).getChildAt(0).findViewById(R.id.commit_remind).performClick();
        Host.settle(100);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 1, 1);
        assertEquals("{\"id\":91,\"addrid\":12}", Host.sent("/zero/receive").body);
        assertTrue(Host.waitFor(() -> "每人限领一次".equals(Host.toast())));
    }

    /** J37: my group orders show an open group with its countdown; invite opens the group page, detail the order. */
    @Test
    public void myGroupOrders() throws Exception {
        // One open group order (gbuystate 0) whose end is far off, so the row shows it as under
        // way with a countdown.
        StubServer.answer("/product/mebuys", "{\"state\":0,\"data\":[{\"buyid\":\"B5101\",\"ordertype\":1,\"state\":1,\"gbuystate\":0,"
                + "\"paycount\":58.0,\"payment\":58.0,\"buytime\":\"2026-12-14 10:05:00\",\"title\":\"宠物洗护套餐 3人团\","
                + "\"shareIntro\":\"3人成团\",\"shareurl\":\"http://h5.example/gb/51\",\"gdurl\":\"http://h5.example/gbd/B5101\","
                + "\"creatUser\":0,\"currenttime\":\"2026-12-14 10:05:00\",\"endtime\":\"2099-12-31 23:00:00\","
                + "\"company\":{\"name\":\"爱宠宠物医院\",\"logo\":\"http://img.example/promo/c9.png\"},"
                + "\"buyInfors\":[{\"productid\":51,\"product\":\"宠物洗护套餐\",\"imgsmall\":\"http://img.example/promo/gb1_s.png\",\"price\":58.0,\"number\":1}]}]}");
        Activity list = open(MyGroupOrderListActivity.class);
        assertTrue(Host.sent("/product/mebuys").body.contains("\"ordertype\":1"));
        assertTrue(shows(list, "拼团中"));
        assertTrue(Host.texts(list).contains("宠物洗护套餐"));
        assertTrue(Host.texts(list).contains("我的拼团"));
        ListView rows = (ListView) list.findViewById(R.id.content_view);
        // gbuy_invite in row 0 opens the group page, and that page's own invite opens the share
        // screen.
        rows.getChildAt(0).findViewById(R.id.gbuy_invite).performClick();
        Intent page = Host.nextStarted();
        assertEquals(ShowGbDetailActivity.class.getName(), page.getComponent().getClassName());
        Activity gb = Host.open(page);
        assertTrue(Host.texts(gb).contains("拼团详情"));
        Host.click(gb, R.id.gb_invite_tv);
        assertEquals(ShareGBuyActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        // order_check_gbuy on the same row opens the order detail.
        rows.getChildAt(0).findViewById(R.id.order_check_gbuy).performClick();
        Activity detail = openNext(GroupOrderSDetailActivity.class);
        assertTrue(shows(detail, "宠物洗护套餐"));
    }

    /** J36: the day's flash-sale sessions (from the mall home) show as tabs; a session's goods open the sale detail. */
    @Test
    public void flashSaleSessions() throws Exception {
        // This info reply is a list of session goods, unlike the single-sale detail reply used in
        // the other tests.
        StubServer.answer("/activity/miaosha/info", "{\"data\":[{\"productid\":601,\"mpid\":2101,\"miaoshaid\":21,\"title\":\"进口冻干猫粮\","
                + "\"imgsmall\":\"http://img.example/promo/ms1.png\",\"detailurl\":\"http://h5.example/product/601\","
                + "\"price\":39.9,\"originalprice\":98.0,\"number\":50,\"total\":12,\"status\":1}]}");
        ArrayList<SeckillGoodsReq> sessions = new ArrayList<SeckillGoodsReq>();
        // The session tabs come from the activity/miaosha/day fixture, passed in as an extra.
        sessions.add(Host.data("activity/miaosha/day", SeckillGoodsReq.class));
        Activity day = Host.open(new Intent(Host.app(), SecKillGoodsActivity.class).putExtra("seckillGoodsReqs", sessions));
        assertEquals("{\"day\":0}", Host.sent("/activity/miaosha/day").body);
        Host.sent("/activity/miaosha/info");
        // Several /activity/miaosha/info requests may be recorded, so each one is scanned for mid
        // 21 instead of reading a single one.
        boolean asked = false;
        for (StubServer.Request r : StubServer.requests()) {
            asked |= r.api.equals("/activity/miaosha/info") && r.body.equals("{\"mid\":21}");
        }
        assertTrue(asked);
        assertTrue(shows(day, "进口冻干猫粮"));
        assertTrue(Host.texts(day).contains("抢购中"));
        Host.nextStarted();
        ListView goods = (ListView) day.findViewById(R.id.content_view);
        // Row 0 of the session's goods opens the sale detail.
        goods.performItemClick(null, 0, 0);
        assertEquals(SeckillDetailHActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    /** A session that has not started counts down to its start. */
    @Test
    public void aComingSessionCountsDownToItsStart() throws Exception {
        // The stub's now is two and a half hours before the session start, and current is 0, so
        // the timer counts toward the start. The same JSON serves as both the stub reply and the
        // intent extra.
        String day = "{\"now\":\"2026-12-14 10:00:00\",\"data\":[{\"id\":23,\"current\":0,"
                + "\"starttime\":\"2026-12-14 12:30:00\",\"endtime\":\"2026-12-14 15:30:00\",\"products\":[]}]}";
        StubServer.answer("/activity/miaosha/day", day);
        ArrayList<SeckillGoodsReq> sessions = new ArrayList<SeckillGoodsReq>();
        sessions.add(new com.google.gson.Gson().fromJson(day, SeckillGoodsReq.class));
        final Activity page = Host.open(new Intent(Host.app(), SecKillGoodsActivity.class).putExtra("seckillGoodsReqs", sessions));
        // The timer view appears only once the session loads, so the test waits for it.
        assertTrue(Host.waitFor(() -> page.findViewById(R.id.seckill_timer) != null));
        assertEquals("距开始", ((TextView) page.findViewById(R.id.start_tv)).getText().toString());
        android.view.ViewGroup timer = (android.view.ViewGroup) page.findViewById(R.id.seckill_timer);
        // With two and a half hours to go, the child at index 2 reads 02.
        assertEquals("02", ((TextView) timer.getChildAt(2)).getText().toString());
    }
}
