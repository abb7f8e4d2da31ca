/*
 * Drives the membership, member-day, pet-care fund (宠乐宝), red-packet sharing, PTC wallet, sign-in,
 * exchange and auction screens under Robolectric through Host. setUp resets the process, saves a
 * checked profile, account and token, then starts the app. Each test opens a screen by intent, or
 * hosts a tab fragment in a plain FragmentActivity. It then waits for requests at StubServer,
 * checks their JSON bodies, and reads texts, toasts and started intents. PayTask.testResultStatus
 * decides what the Alipay call returns: left null the payment fails, "9000" it succeeds. It is
 * static, so tearDown resets it. Shares are read back from the static UMSocialService.shared list.
 */
package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lorlano.app.activity.GoodsPayActivity;
import com.lorlano.app.activity.MemIntroList;
import com.lorlano.app.activity.yelj.PayTypeAct;
import com.lorlano.app.activity.lebo.PetLokBaoActivity;
import com.lorlano.app.activity.lebo.PetLokBaoListActivity;
import com.lorlano.app.activity.yelj.SharePetActivity;
import com.lorlano.newapp.module.CxbListAct;
import com.lorlano.app.activity.member.MemberClubActivity;
import com.lorlano.app.activity.member.MemberClubActivity1;
import com.lorlano.app.activity.member.MemberDayActivity;
import com.lorlano.app.activity.member.MemberDayDetailsActivity;
import com.lorlano.app.activity.member.MemberPayActivity;
import com.lorlano.app.activity.member.OpenMemberActivity1;
import com.lorlano.app.activity.ptc.PTCAuctionActivity;
import com.lorlano.app.activity.ptc.PTCAuctionBiddingActivity;
import com.lorlano.app.activity.ptc.PTCAuctionDetails;
import com.lorlano.app.activity.ptc.PTCAuctionJoinActivity;
import com.lorlano.app.activity.ptc.PTCOrderSDetailActivity;
import com.lorlano.app.activity.ptc.PTCRankingActivity;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.fragment.yelj.IntegralFragment;
import com.lorlano.app.fragment.yelj.PTCFragemtn;
import com.lorlano.server.StubServer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J46-J51: member club and membership purchase, member day, 宠乐宝, PTC wallet, sign-in, exchange. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    /**
     * Runs before every test, so each starts logged in with a fresh request log.
     */
    @Before
    public void setUp() throws Exception {
        // The reset must come first: it closes and drops the old DataManager, so the saves below
        // go into a fresh one.
        Host.reset();
        Account account = new Account();
        account.setUsername("13800001234");
        account.setPlatform("android");
        // The profile gets only checked 1 and the nickname, which MemberClubActivity1 shows in
        // alias.
        Profile profile = new Profile();
        profile.setChecked(1);
        profile.setNickname("豆豆");
        DataManager.getInstance().saveAccount(account);
        DataManager.getInstance().saveProfile(profile);
        DataManager.getInstance().saveToken("tk1");
        // Unlike GameTest, the intents the launcher starts are left queued. openNext here skips
        // past them.
        Host.start();
    }

    @After
    public void tearDown() {
        // Without this, a "9000" set by one test would make the next test's first payment succeed.
        PayTask.testResultStatus = null;
    }

    /**
     * Used for activities; the View overload below serves fragment views and RecyclerView rows.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Drops queued intents until one targets expected, so earlier unrelated starts do not matter.
     * If none matches, the assertion fails with null as the actual class.
     */
    private static Activity openNext(Class<?> expected) throws Exception {
        Intent next = Host.nextStarted();
        while (next != null && !expected.getName().equals(next.getComponent().getClassName())) {
            next = Host.nextStarted();
        }
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return Host.open(next);
    }

    /** Shows a tab fragment the way MainActivity would, in a plain host activity. */
    private static View showFragment(Fragment fragment) throws Exception {
        // A plain FragmentActivity stands where MainActivity would host the tab.
        FragmentActivity host = (FragmentActivity) Host.open(new Intent(Host.app(), FragmentActivity.class));
        // commitNow adds the fragment at once into the content view, so its view exists when the
        // method returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The settle gives the fragment's first requests time to be answered and shown.
        Host.settle(300);
        return fragment.getView();
    }

    @Test
    public void memberClubBuysMembership() throws Exception {
        final Activity club = Host.open(new Intent(Host.app(), MemberClubActivity1.class));
        // The club page fills from its replies, and the expiry is checked as shown with 到期.
        assertTrue(Host.waitFor(() -> "2027-12-31到期".equals(text(club, R.id.mem_time_tv))));
        assertEquals("3", text(club, R.id.couponTv));
        assertEquals("128.5", text(club, R.id.balancetv));
        assertEquals("豆豆", text(club, R.id.alias));
        // The gold grid fills later than the header, hence the second wait for two items.
        assertTrue(Host.waitFor(() -> ((android.widget.GridView) club.findViewById(R.id.content_gold_view)).getAdapter().getCount() == 2));

        // Joining starts MemberPayActivity, which prices product 872 through
        // /product/mall/calculate.
        Host.click(club, R.id.jiaruhy);
        final Activity pay = openNext(MemberPayActivity.class);
        assertTrue(Host.sent("/product/mall/calculate").body.contains("\"pid\":872"));
        assertTrue(Host.waitFor(() -> "￥266.0".equals(text(pay, R.id.money_tv))));
        // The validity line is built from the calculate reply's end date.
        assertEquals("1、使用期至2027-12-31", text(pay, R.id.time_tv));

        // Paying without an address only toasts; no buy request is logged.
        Host.click(pay, R.id.commit);
        assertEquals("请选择地址信息", Host.toast());
        assertEquals(null, StubServer.last("/product/mall/buy"));

        // The address row starts YAddressListActivity for a result, and receiveResult hands back
        // the address with addrid 7.
        Host.click(pay, R.id.location_layout);
        Intent pick = Host.nextStarted();
        assertEquals(com.lorlano.app.YAddressListActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(pay).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("addr", homeAddress()));
        ((CheckBox) pay.findViewById(R.id.zhifubao_sele)).setChecked(true);
        // With the Alipay box checked, the order carries type 1 with addrid 7 and producttype 12.
        Host.click(pay, R.id.commit);
        String body = Host.sent("/product/mall/buy").body;
        assertTrue(body, body.contains("\"addrid\":7") && body.contains("\"type\":1") && body.contains("\"producttype\":12"));
        // the Alipay stand-in answers unpaid: the order may be paid again
        assertTrue(Host.waitFor(() -> "支付失败".equals(Host.toast())));
        // A failed payment relabels the button 重新支付, so the same screen can pay again.
        assertEquals("重新支付", text(pay, R.id.commit));

        // "9000" makes the next Alipay call succeed.
        PayTask.testResultStatus = "9000";
        Host.click(pay, R.id.commit);
        assertTrue(Host.waitFor(() -> "支付成功".equals(Host.toast())));
    }

    @Test
    public void membershipOrderSendsTheBalanceUsed() throws Exception {
        // This reply has profit 20.5 next to paycount 266.0.
        StubServer.answer("/product/mall/calculate", "{\"state\":0,\"data\":{\"paycount\":266.0,\"profit\":20.5},"
                + "\"chonglebao\":{\"ended\":\"2027-12-31\"}}");
        final Activity pay = Host.open(new Intent(Host.app(), MemberPayActivity.class).putExtra("pid", 872));
        // The balance that can be used shows in appMoey as 20.5.
        assertTrue(Host.waitFor(() -> "20.5".equals(text(pay, R.id.appMoey))));
        Host.click(pay, R.id.location_layout);
        shadowOf(pay).receiveResult(Host.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("addr", homeAddress()));
        ((CheckBox) pay.findViewById(R.id.zhifubao_sele)).setChecked(true);
        Host.click(pay, R.id.commit);
        String body = Host.sent("/product/mall/buy").body;
        // Both amounts go into the order as strings, "266.0" and "20.5", not as JSON numbers.
        assertTrue(body, body.contains("\"paycount\":\"266.0\"") && body.contains("\"profit\":\"20.5\""));
    }

    @Test
    public void joinByRecharge() throws Exception {
        final Activity join = Host.open(new Intent(Host.app(), MemIntroList.class));
        final ListView options = (ListView) join.findViewById(R.id.mem_intro_lv);
        // The option list fills after its reply, with two recharge options.
        assertTrue(Host.waitFor(() -> options.getAdapter().getCount() == 2));
        // An option reads 充 plus the amount, then the bonus in brackets: 充500.0(送120.0).
        assertTrue(Host.texts(join).contains("充500.0(送120.0)"));
        // Committing with no option chosen gives the 请选择充值金额 toast.
        Host.click(join, R.id.mem_intro_commit);
        assertEquals("请选择充值金额", Host.toast());
        // Choosing row 1 selects option id 2 worth 500.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        Host.click(join, R.id.mem_intro_commit);
        Intent pay = Host.nextStarted();
        assertEquals(PayTypeAct.class.getName(), pay.getComponent().getClassName());
        // PayTypeAct receives the option id as rechageopId and the amount as cash.
        assertEquals(2, pay.getIntExtra("rechageopId", 0));
        assertEquals(500f, pay.getFloatExtra("cash", 0), 0.001f);

        // the recharge order goes to Alipay, which answers unpaid: the screen stays; paid, it closes
        Activity recharge = Host.open(pay);
        // The Alipay row sends the recharge order with type 1, the money as the string "500.0" and
        // optionId 2.
        Host.click(recharge, R.id.zhifubaorl);
        assertEquals("{\"type\":1,\"money\":\"500.0\",\"optionId\":2}", Host.sent("/profit/recharge").body);
        // The unpaid result leaves PayTypeAct running.
        Host.settle(300);
        assertTrue(!recharge.isFinishing());
        // With "9000" the same tap pays, and the screen finishes.
        PayTask.testResultStatus = "9000";
        Host.click(recharge, R.id.zhifubaorl);
        assertTrue(Host.waitFor(recharge::isFinishing));
        assertEquals("支付成功", Host.toast());
    }

    @Test
    public void memberDayClaimsCouponAndOpensProduct() throws Exception {
        final Activity day = Host.open(new Intent(Host.app(), MemberDayActivity.class));
        // The member-day coupons are asked for with the event id 12.
        assertEquals("{\"id\":12}", Host.sent("/memberday/coupons").body);
        final RecyclerView coupons = (RecyclerView) day.findViewById(R.id.couponsRlv);
        // getChildAt works only on laid-out rows, so the wait covers both three adapter items and
        // three child views.
        assertTrue(Host.waitFor(() -> coupons.getAdapter().getItemCount() == 3 && coupons.getChildCount() == 3));
        // A claimable coupon reads 立即领取, and an already-claimed one reads 立即使用.
        assertEquals("立即领取", text(coupons.getChildAt(0), R.id.receive_tv));
        assertEquals("立即使用", text(coupons.getChildAt(2), R.id.receive_tv));
        // Claiming the second row sends the event id 12 with type 1.
        coupons.getChildAt(1).findViewById(R.id.receive_tv).performClick();
        assertEquals("{\"id\":12,\"type\":1}", Host.sent("/memberday/coupon").body);
        assertTrue(Host.waitFor(() -> "领取成功".equals(Host.toast())));

        RecyclerView products = (RecyclerView) day.findViewById(R.id.productRlv);
        assertEquals(2, products.getAdapter().getItemCount());
        // Tapping the first product row starts MemberDayDetailsActivity with gId 301.
        products.getChildAt(0).performClick();
        Intent next = Host.nextStarted();
        assertEquals(MemberDayDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(301, next.getIntExtra("gId", 0));
    }

    @Test
    public void memberDayNonMemberOpensMembership() throws Exception {
        // A chonglebao status of 0 shows the join panel clb_member_ll, and the reply's shareimg is
        // passed on.
        StubServer.answer("/memberday/load", "{\"state\":0,\"data\":{\"id\":12,\"bgcolor\":\"#FFE9C9\",\"date\":\"2026-12-31 23:59:59\",\"products\":[]},"
                + "\"chonglebao\":{\"status\":0,\"shareimg\":\"http://server.example/img/clb_share.png\"}}");
        final Activity day = Host.open(new Intent(Host.app(), MemberDayActivity.class));
        assertTrue(Host.waitFor(() -> day.findViewById(R.id.clb_member_ll).getVisibility() == View.VISIBLE));
        // openMember starts OpenMemberActivity1 carrying the shareimg extra.
        Host.click(day, R.id.openMember);
        Activity open = openNext(OpenMemberActivity1.class);
        assertEquals("http://server.example/img/clb_share.png", open.getIntent().getStringExtra("shareimg"));
        // Its join button starts the purchase of product 872.
        Host.click(open, R.id.open_member_btn);
        assertEquals(872, Host.nextStarted().getIntExtra("pid", 0));
    }

    @Test
    public void memberDayCouponRefused() throws Exception {
        // A state 1 reply on claiming shows its errormsg as a toast.
        StubServer.answer("/memberday/coupon", "{\"state\":1,\"errorcode\":\"3001\",\"errormsg\":\"优惠券已领完\"}");
        final Activity day = Host.open(new Intent(Host.app(), MemberDayActivity.class));
        final RecyclerView coupons = (RecyclerView) day.findViewById(R.id.couponsRlv);
        assertTrue(Host.waitFor(() -> coupons.getChildCount() == 3));
        coupons.getChildAt(0).findViewById(R.id.receive_tv).performClick();
        assertTrue(Host.waitFor(() -> "优惠券已领完".equals(Host.toast())));
    }

    @Test
    public void petCareFundShowsBalanceAndLog() throws Exception {
        final Activity fund = Host.open(new Intent(Host.app(), PetLokBaoActivity.class));
        // The fund balance and member level come from the fund reply.
        assertTrue(Host.waitFor(() -> "128.5".equals(text(fund, R.id.allCash))));
        assertEquals("尊贵的I级宠乐宝会员", text(fund, R.id.clb_start_tv));
        // The hospital name fills in later than the balance.
        assertTrue(Host.waitFor(() -> "爱宠动物医院".equals(text(fund, R.id.hospital_name_tv))));

        // The detail row opens the fund's log list of two entries.
        Host.click(fund, R.id.mingxi_rll);
        final Activity log = openNext(PetLokBaoListActivity.class);
        final ListView list = (ListView) log.findViewById(R.id.content_view);
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertTrue(Host.texts(log).contains("开通宠乐宝返还"));

        // The fund screen is still there under Robolectric, so tapping its plan link works after
        // the log list has opened.
        Host.click(fund, R.id.look_details_tv);
        final Activity plans = openNext(CxbListAct.class);
        final ListView plansList = (ListView) plans.findViewById(R.id.content_view);
        assertTrue(Host.waitFor(() -> plansList.getAdapter() != null && plansList.getAdapter().getCount() == 2));
        assertTrue(Host.texts(plans).contains("I级宠乐宝 年卡"));
    }

    @Test
    public void redPacketSharedToWechat() throws Exception {
        // The shared list is static, so it is emptied first; index 0 is then this test's share.
        UMSocialService.shared.clear();
        Activity fund = Host.open(new Intent(Host.app(), PetLokBaoActivity.class));
        Host.click(fund, R.id.friendTv);
        final Activity share = openNext(SharePetActivity.class);
        // The share screen loads its red packet before the button is tapped.
        Host.sent("/chonglebao/hongbao");
        Host.settle(300);
        // The first tap only shows the platform panel share_rll.
        Host.click(share, R.id.share_btn_tv);
        assertEquals(View.VISIBLE, share.findViewById(R.id.share_rll).getVisibility());
        // WeChat shares a media whose title is the red-packet title, and the screen finishes
        // afterwards.
        Host.click(share, R.id.wechat);
        assertEquals(SHARE_MEDIA.WEIXIN, UMSocialService.shared.get(0).platform);
        assertEquals("送你一个宠乐宝红包", ((BaseShareContent) UMSocialService.shared.get(0).media).getTitle());
        assertTrue(share.isFinishing());

        // a reply without its data leaves the screen up
        StubServer.answer("/chonglebao/hongbao", "{\"state\":0}");
        // With no data in the /chonglebao/hongbao reply, the screen does not finish.
        Activity empty = Host.open(new Intent(Host.app(), SharePetActivity.class));
        Host.settle(300);
        assertTrue(!empty.isFinishing());
    }

    @Test
    public void ptcWalletCreatesWallet() throws Exception {
        View wallet = showFragment(new PTCFragemtn());
        // The wallet shows the unreleased amount with ¥ and two decimals.
        assertTrue(Host.waitFor(() -> "¥35.65".equals(text(wallet, R.id.noprofit))));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.ptc_ll).getVisibility());
        // The wallet address is a masked phone number.
        assertEquals("130****0000", text(wallet, R.id.ptc_address));

        // With the password field empty, creating the wallet only toasts.
        wallet.findViewById(R.id.commit_rll).performClick();
        assertEquals("请输入交易密码", Host.toast());
        ((TextView) wallet.findViewById(R.id.edit_pwd)).setText("123456");
        // The typed password is sent alone as pwd, and 创建成功！ follows.
        wallet.findViewById(R.id.commit_rll).performClick();
        assertEquals("{\"pwd\":\"123456\"}", Host.sent("/ptc/save").body);
        assertTrue(Host.waitFor(() -> "创建成功！".equals(Host.toast())));

        // not a member yet (memlv 0): the member tile leads to the club
        wallet.findViewById(R.id.coupon_rl).performClick();
        // Because memlv is 0, the member tile starts MemberClubActivity.
        assertEquals(MemberClubActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void dailySignIn() throws Exception {
        View points = showFragment(new IntegralFragment());
        // Points and the sign button label fill from separate replies, so each is waited on.
        assertTrue(Host.waitFor(() -> "356.5".equals(text(points, R.id.integral_allCash_tv))));
        assertTrue(Host.waitFor(() -> "签到领PTC".equals(text(points, R.id.integral_sign_btn))));
        // Signing in sends /dailytask/sign and shows 签到成功.
        points.findViewById(R.id.integral_sign_btn).performClick();
        Host.sent("/dailytask/sign");
        assertTrue(Host.waitFor(() -> "签到成功".equals(Host.toast())));

        // The ranking title appends the user's own PTC, 356.5.
        points.findViewById(R.id.integral_rank_tv).performClick();
        Activity rank = openNext(PTCRankingActivity.class);
        assertEquals("PTC排行榜 · 我的PTC：356.5", text(rank, R.id.textView_title));
        assertTrue(Host.waitFor(() -> Host.texts(rank).contains("豆豆妈")));
    }

    @Test
    public void ptcExchange() throws Exception {
        View points = showFragment(new IntegralFragment());
        final ListView goods = (ListView) points.findViewById(R.id.productRlv);
        assertTrue(Host.waitFor(() -> goods.getAdapter().getCount() == 2));
        // The first goods row starts PTCAuctionDetails with pId 71.
        goods.performItemClick(goods.getAdapter().getView(0, null, goods), 0, 0);
        Intent next = Host.nextStarted();
        assertEquals(PTCAuctionDetails.class.getName(), next.getComponent().getClassName());
        assertEquals(71, next.getIntExtra("pId", 0));

        // The screen is built by hand, not with Host.open, so the test keeps the controller it
        // needs to pause and resume.
        ActivityController<PTCAuctionDetails> controller = Robolectric.buildActivity(PTCAuctionDetails.class, next).setup();
        final Activity details = controller.get();
        assertTrue(Host.waitFor(() -> "PTC兑换 宠物牵引绳".equals(text(details, R.id.ptc_details_name))));
        // coming back to the screen reloads the balance, now that the item's price is known
        StubServer.clear();
        // The clear makes the next Host.sent wait for the fresh /ptc/load that the resume sends.
        controller.pause().resume();
        Host.sent("/ptc/load");
        Host.settle(300);
        // With enough PTC for the known price, the button reads 立即兑换 and starts GoodsPayActivity.
        assertTrue(Host.waitFor(() -> "立即兑换".equals(text(details, R.id.commit))));
        Host.click(details, R.id.commit);
        Intent pay = Host.nextStarted();
        assertEquals(GoodsPayActivity.class.getName(), pay.getComponent().getClassName());
    }

    @Test
    public void exchangeMallListsGoods() throws Exception {
        View points = showFragment(new IntegralFragment());
        // hot_more_tv opens the exchange mall.
        points.findViewById(R.id.hot_more_tv).performClick();
        final Activity shop = openNext(PTCAuctionActivity.class);
        assertEquals("兑换商城", text(shop, R.id.textView_title));
        final ListView list = (ListView) shop.findViewById(R.id.content_view);
        assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 2));
        // Row 1 of the mall starts the details with pId 72.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(72, Host.nextStarted().getIntExtra("pId", 0));
    }

    @Test
    public void ptcExchangeNeedsEnoughPtc() throws Exception {
        // This balance of 50 PTC is too little for item 71.
        StubServer.answer("/ptc/load", "{\"state\":0,\"data\":{\"amount\":\"50\",\"rmb\":\"5\",\"status\":1}}");
        Intent intent = new Intent(Host.app(), PTCAuctionDetails.class).putExtra("pId", 71);
        ActivityController<PTCAuctionDetails> controller = Robolectric.buildActivity(PTCAuctionDetails.class, intent).setup();
        final Activity details = controller.get();
        assertTrue(Host.waitFor(() -> "PTC兑换 宠物牵引绳".equals(text(details, R.id.ptc_details_name))));
        // The resume reloads the balance once the price is known, and the button then reads PTC不足.
        controller.pause().resume();
        assertTrue(Host.waitFor(() -> "PTC不足".equals(text(details, R.id.commit))));
        Host.click(details, R.id.commit);
        // Tapping with too little PTC repeats PTC不足 as a toast and starts nothing.
        assertEquals("PTC不足", Host.toast());
        assertEquals(null, Host.nextStarted());
    }

    @Test
    public void myAuctionsJoinedAndWon() throws Exception {
        final Activity mine = Host.open(new Intent(Host.app(), PTCAuctionJoinActivity.class));
        // The joined tab asks for page 1 of size 10 with status 0.
        assertEquals("{\"page\":1,\"size\":10,\"status\":0}", Host.sent("/ptc/product/userlogs").body);
        final ListView joined = (ListView) mine.findViewById(R.id.content_view);
        assertTrue(Host.waitFor(() -> joined.getAdapter().getCount() == 1));

        // one page at a time: the won page asks for status 1 and only it takes the reply
        Host.click(mine, R.id.tab_right);
        // The won tab asks again with status 1, and the list shows that reply's one row.
        assertEquals("{\"page\":1,\"size\":10,\"status\":1}", Host.sent("/ptc/product/userlogs").body);
        final ListView won = (ListView) mine.findViewById(R.id.content_view);
        assertTrue(Host.waitFor(() -> won.getAdapter() != null && won.getAdapter().getCount() == 1));
        // A won row opens PTCOrderSDetailActivity with the item name and 兑换成功.
        won.performItemClick(won.getAdapter().getView(0, null, won), 0, 0);
        Activity order = openNext(PTCOrderSDetailActivity.class);
        assertEquals("PTC兑换 宠物牵引绳", text(order, R.id.ptc_name_tv));
        assertEquals("兑换成功", text(order, R.id.order_state));
    }

    @Test
    public void bidOnAuctionWithAddress() throws Exception {
        final Activity bid = Host.open(new Intent(Host.app(), PTCAuctionBiddingActivity.class).putExtra("pId", 71));
        // The bid starts at the starting price, 120.0.
        assertTrue(Host.waitFor(() -> "您将出价120.0ptc".equals(text(bid, R.id.ptc_cut_num_tv))));
        // Going below the starting price is refused with a toast.
        Host.click(bid, R.id.minus);
        assertEquals("不能小于起拍价", Host.toast());
        // One step up makes 125.0, so each step is 5.
        Host.click(bid, R.id.add);
        assertEquals("您将出价125.0ptc", text(bid, R.id.ptc_cut_num_tv));

        // Bidding without an address only toasts.
        Host.click(bid, R.id.commitBtn);
        assertEquals("请选择地址信息", Host.toast());
        Host.click(bid, R.id.location_layout);
        shadowOf(bid).receiveResult(Host.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("addr", homeAddress()));
        Host.click(bid, R.id.commitBtn);
        String body = Host.sent("/ptc/product/auction").body;
        // The bid carries addressid 7, pid 71 and price 125.
        assertTrue(body, body.contains("\"addressid\":7") && body.contains("\"pid\":71") && body.contains("\"price\":125"));
        assertTrue(Host.waitFor(() -> "兑换成功".equals(Host.toast())));
        // After 兑换成功, the screen starts PTCAuctionJoinActivity.
        openNext(PTCAuctionJoinActivity.class);
    }

    /** The address that the address list hands back when the user picks one. */
    private static AddressDto homeAddress() {
        // addrid 7 is the value the tests find as addrid in the buy body and addressid in the bid
        // body.
        AddressDto addr = new AddressDto();
        addr.setAddrid(7);
        addr.setName("王小明");
        addr.setTelephone("13800001234");
        addr.setAddress("杭州市西湖区文三路1号");
        return addr;
    }
}
