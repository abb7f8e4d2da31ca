/*
 * Robolectric tests that walk the app's invite, wallet and withdrawal screens and its share
 * sheets, each starting from a saved login and then opening a screen directly or following the
 * intent the last click started. The assertions read three kinds of output: request bodies the
 * screens sent, taken from StubServer through Host; texts, toasts, dialogs and the clipboard on
 * screen; and the shares recorded in the static lists UMSocialService.shared and
 * WXAPIFactory.sent. Most screens ask the server as they open or are clicked, so a reply set with
 * StubServer.answer has to be in place before that happens.
 */
package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlano.app.activity.AssertListActivity;
import com.lorlano.app.activity.BindMobileRecommnActivity;
import com.lorlano.app.activity.BindRecommnActivity;
import com.lorlano.app.activity.CompActList;
import com.lorlano.app.activity.DrawCashActivity;
import com.lorlano.app.activity.MyGroupOrderListActivity;
import com.lorlano.app.activity.MyRecommnActivity;
import com.lorlano.app.activity.MyWalletActivity;
import com.lorlano.app.activity.PullUserActivity;
import com.lorlano.app.activity.RecommenPrizeActivity;
import com.lorlano.app.activity.ShareGBuyActivity;
import com.lorlano.app.activity.ShareHtmlAct;
import com.lorlano.app.activity.ShareImageActivity;
import com.lorlano.app.activity.ShareOrderBuyActivity;
import com.lorlano.app.activity.ShowHtmlActivity;
import com.lorlano.app.activity.yelj.ShareFeedActivity;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.data.ActivityInterposeData;
import com.lorlano.app.data.yelj.ShareContentData;
import com.lorlano.app.db.DataManager;
import com.lorlano.server.StubServer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J76 invite friends, J77 wallet and withdraw, J78 the share sheets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /**
     * Both share lists are static and the tests read entry 0, so without clearing them a share
     * left over from an earlier test in the same run would be the one checked.
     */
    @Before
    public void setUp() throws Exception {
        Host.reset();
        UMSocialService.shared.clear();
        WXAPIFactory.sent.clear();
    }

    /** Logs in as the start would leave it (user 1001), then forgets the start's requests. */
    private static void login(int checked) throws Exception {
        // The checked value decides the invite path: 1 leads from the hub to the invite screen and
        // 0 to the bind-phone screen, as inviteNeedsABoundPhone shows. The username comes back
        // later as the invite code, the withdrawal phone and the Alipay account. The uid 1001
        // comes back in /profit/detail and as the shared data's user id.
        Account account = new Account();
        account.setUsername("13800001234");
        account.setPlatform("android");
        Profile profile = new Gson().fromJson("{\"uid\":1001,\"nickname\":\"豆豆的主人\",\"checked\":" + checked + "}", Profile.class);
        DataManager.getInstance().saveAccount(account);
        DataManager.getInstance().saveProfile(profile);
        DataManager.getInstance().saveToken("tk1");
        // The session is saved before the start runs so that the start finds it. The 300 ms settle
        // lets the start's own requests go out, and clearing the server log afterwards leaves only
        // the tested screen's requests for body() and StubServer.last to find.
        Host.start();
        Host.settle(300);
        StubServer.clear();
    }

    /**
     * Opens a screen directly with an explicit intent, skipping whatever screen would normally
     * lead to it.
     */
    private static Activity open(Class<?> cls) throws Exception {
        return Host.open(new Intent(Host.app(), cls));
    }

    /**
     * Takes the intent the last click started and fails at once if it targets another class, so a
     * test never goes on from the wrong screen; only then is that same intent, with its extras,
     * opened.
     */
    private static Activity openNext(Class<?> expected) throws Exception {
        Intent next = Host.nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Host.open(next);
    }

    /**
     * The sheet reads its content from the serializable shareData extra and the int fromWh. The
     * tests pass 0 for the image sheet, 1 for the group-buy sheet and 3 for the order sheet, and
     * they expect ShareHtmlAct to send 2 on its own.
     */
    private static Activity sheet(Class<?> cls, ShareContentData data, int fromWh) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putSerializable("shareData", data);
        return Host.open(new Intent(Host.app(), cls).putExtras(bundle).putExtra("fromWh", fromWh));
    }

    /**
     * The picture url ends in /share/g9.png, the path the image sheet is expected to download.
     * orderShareEarnsACoupon blanks it to check that no image is shared.
     */
    private static ShareContentData shareData() {
        ShareContentData data = new ShareContentData();
        data.setShareTitle("一起拼团买狗粮");
        data.setShareContent("三人成团立减20元");
        data.setShareUrl("http://h5.example/groupbuy/9");
        data.setSharePicUrl("http://img.example/share/g9.png");
        return data;
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test rather than returning
     * an empty string.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Bodies are compared as exact JSON strings, so field order, spacing and quoting all count;
     * the delete request, for example, must send fid as "55" although the feed JSON holds it
     * unquoted.
     */
    private static String body(String api) throws Exception {
        return Host.sent(api).body;
    }

    // J76 ----------------------------------------------------------------------------------------

    @Test
    public void inviteFriendsAndShareTheInvite() throws Exception {
        login(1);
        Activity hub = open(PullUserActivity.class);
        // The hub asks for the gift summary as it opens, and the numbers it shows come from that
        // reply, so the test waits for the invitee count before reading the profit.
        assertEquals("{\"size\":10}", body("/profit/recommend/gift"));
        assertTrue(Host.waitFor(() -> "3".equals(text(hub, R.id.pulluser))));
        assertEquals("8.5", text(hub, R.id.allProfit));
        Host.click(hub, R.id.my_recommen);
        // The rules page's address can only be checked through the shadow WebView's last loaded
        // url, not through any view text.
        Activity rules = openNext(ShowHtmlActivity.class);
        assertEquals("返利规则", text(rules, R.id.header_title));
        assertEquals("http://www.petapp.example/fanli", shadowOf((WebView) rules.findViewById(R.id.show_html_wv)).getLastLoadedUrl());

        // With checked 1 the invite button leads to the invite screen itself, which requests its
        // own /profit/recommend page as it opens.
        Host.click(hub, R.id.recomd_btn);
        Activity invite = openNext(RecommenPrizeActivity.class);
        assertEquals("{\"size\":10}", body("/profit/recommend"));
        assertTrue(Host.waitFor(() -> "13800001234".equals(text(invite, R.id.code_recomen))));
        // One tap shares straight to WeChat, giving exactly one recorded share with the fixed
        // invite text and an image url that carries uid 1001. The screen then closes itself.
        Host.click(invite, R.id.share_good);
        assertEquals(1, UMSocialService.shared.size());
        assertEquals(SHARE_MEDIA.WEIXIN, UMSocialService.shared.get(0).platform);
        BaseShareContent content = (BaseShareContent) UMSocialService.shared.get(0).media;
        assertEquals("我在使用汪星赚狗粮钱，你也来吧！", content.getShareContent());
        assertEquals("http://images.example/invite1001.png", content.getShareImage().getUrl());
        assertTrue(invite.isFinishing());
    }

    @Test
    public void inviteNeedsABoundPhone() throws Exception {
        // With checked 0 the same button starts the bind-phone screen instead; only the started
        // intent is checked, and it is never opened.
        login(0);
        Activity hub = open(PullUserActivity.class);
        Host.click(hub, R.id.recomd_btn);
        assertEquals(BindMobileRecommnActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void myInviteesAndReferrerCode() throws Exception {
        login(1);
        Activity invitees = open(MyRecommnActivity.class);
        // The first page of invitees is requested with an empty nickname filter.
        assertEquals("{\"nickname\":\"\",\"page\":1,\"size\":10}", body("/profit/recommend/list"));
        ListView list = (ListView) invitees.findViewById(R.id.attention_xlv);
        // The adapter count includes the list's header views, so the wait asks for at least two
        // rows beyond the headers before looking for an invitee name.
        assertTrue(Host.waitFor(() -> list.getAdapter().getCount() >= 2 + list.getHeaderViewsCount()));
        assertTrue(Host.texts(invitees).contains("旺财"));

        Activity bind = open(BindRecommnActivity.class);
        Host.sent("/profit/referee");
        assertTrue(Host.waitFor(() -> bind.findViewById(R.id.bind_ll).getVisibility() == View.VISIBLE));
        // With the code field empty the screen only shows a toast and sends nothing, which the
        // null exchange request proves.
        Host.click(bind, R.id.reg_register);
        assertEquals("请填写推荐码", Host.toast());
        assertNull(StubServer.last("/profit/exchange"));
        // The referrer code is typed into the field with id mobile and goes out under the key
        // mobile.
        Host.type(bind, R.id.mobile, "13900002222");
        Host.click(bind, R.id.reg_register);
        assertEquals("{\"mobile\":\"13900002222\"}", body("/profit/exchange"));
        assertTrue(Host.waitFor(() -> bind.isFinishing()));
        // The success toast is read after the screen has finished, and it holds two lines joined
        // by a newline.
        assertEquals("输入成功\n恭喜获得20个金币", Host.toast());
    }

    // J77 ----------------------------------------------------------------------------------------

    @Test
    public void walletTotalsLogAndWithdrawHint() throws Exception {
        login(1);
        Activity wallet = open(MyWalletActivity.class);
        // The wallet sends two requests as it opens: the summary with page size 20 and the log
        // with size 10.
        assertEquals("{\"page\":1,\"size\":20}", body("/rebate/user/info"));
        assertEquals("{\"page\":1,\"size\":10}", body("/rebate/user/logs"));
        // The balance keeps two decimals (36.80), while the total carries a label and a currency
        // sign.
        assertTrue(Host.waitFor(() -> "36.80".equals(text(wallet, R.id.balance_tv))));
        assertEquals("累计收入：¥128.50", text(wallet, R.id.all_moeny_tv));
        // Unlike the invitee list, this count has no header to allow for, so it expects exactly
        // three log rows.
        assertTrue(Host.waitFor(() -> ((ListView) wallet.findViewById(R.id.content_view)).getAdapter().getCount() == 3));
        assertTrue(Host.texts(wallet).contains("+12.5"));
        assertTrue(Host.texts(wallet).contains("推荐收益"));

        // The withdrawal row opens a dialog instead of a screen. Its negative button copies a name
        // to the clipboard and shows a toast, and the 100 ms settle lets that happen before the
        // clipboard is read.
        Host.click(wallet, R.id.withdrawal_rl);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.negativeButton).performClick();
        Host.settle(100);
        ClipboardManager clipboard = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("爱犬乐园", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制粘贴成功", Host.toast());

        // The order link starts the group-buy order list; the intent is checked but not opened.
        Host.click(wallet, R.id.my_order_tv);
        assertEquals(MyGroupOrderListActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void emptyWalletLog() throws Exception {
        login(1);
        // The empty log reply is set before the wallet opens, because the wallet asks for its log
        // as it starts; an empty data array brings up the no-data view.
        StubServer.answer("/rebate/user/logs", "{\"state\":0,\"data\":[]}");
        Activity wallet = open(MyWalletActivity.class);
        assertTrue(Host.waitFor(() -> wallet.findViewById(R.id.nodata_rl).getVisibility() == View.VISIBLE));
        assertEquals("当前还没有记录", text(wallet, R.id.nodata_tv));
    }

    @Test
    public void incomeListFromTheInviteScreen() throws Exception {
        login(1);
        Activity invite = open(RecommenPrizeActivity.class);
        // The income list is reached from the invite screen, and it asks for its first page with
        // uid 1001 from the login profile.
        Host.click(invite, R.id.recompric_ll);
        Activity income = openNext(AssertListActivity.class);
        assertEquals("收支明细", text(income, R.id.header_title));
        assertEquals("{\"page\":1,\"size\":10,\"uid\":1001}", body("/profit/detail"));
        assertTrue(Host.waitFor(() -> Host.texts(income).contains("好友小白下单返利")));
        // Both signs appear: income shows with a plus and spending with a minus.
        assertTrue(Host.texts(income).contains("+5.0"));
        assertTrue(Host.texts(income).contains("-20.0"));
    }

    @Test
    public void withdrawToAlipayAfterSmsCode() throws Exception {
        login(1);
        Activity cash = open(DrawCashActivity.class);
        // The available amount, 12.5, has to be shown before submitting, because the amount check
        // below is run against it.
        assertTrue(Host.waitFor(() -> "12.5".equals(text(cash, R.id.allcash))));
        assertEquals("13800001234", text(cash, R.id.telephone));
        // Submitting with nothing filled in stops at the name check first.
        Host.click(cash, R.id.comment);
        assertEquals("请填写姓名", Host.toast());
        Host.type(cash, R.id.name, "张三");
        Host.type(cash, R.id.validatecode, "6688");
        // 20 exceeds the 12.5 available, so the screen refuses before any code check, and no
        // confirm request is recorded.
        Host.type(cash, R.id.draw_cash, "20");
        Host.click(cash, R.id.comment);
        assertEquals("您输入的金额超出可提现金额，请重新输入！", Host.toast());
        assertNull(StubServer.last("/user/confirmcode"));

        // Asking for a code sends type cash; the settle gives the reply time to arrive before the
        // form is submitted again.
        Host.click(cash, R.id.getcode);
        assertTrue(body("/user/getcode").contains("\"type\":\"cash\""));
        Host.settle(200);
        // 10.5 is within the 12.5 available, so this submit goes through.
        Host.type(cash, R.id.draw_cash, "10.5");
        Host.click(cash, R.id.comment);
        // The typed code is confirmed first, in the body with a sid in the query. Only then is the
        // withdrawal posted, with the account's phone as the Alipay account and the amount kept as
        // the typed string.
        StubServer.Request confirm = Host.sent("/user/confirmcode");
        assertEquals("sid=vc20261214x9y8", confirm.query);
        assertEquals("{\"code\":\"6688\"}", confirm.body);
        assertEquals("{\"alipay\":\"13800001234\",\"name\":\"张三\",\"profit\":\"10.5\"}", body("/profit/cash"));
        // The screen closes and shows a toast once the withdrawal has been sent.
        assertTrue(Host.waitFor(() -> cash.isFinishing()));
        assertEquals("提现申请成功！", Host.toast());
    }

    @Test
    public void wrongSmsCodeSendsNoWithdrawal() throws Exception {
        login(1);
        Activity cash = open(DrawCashActivity.class);
        assertTrue(Host.waitFor(() -> "12.5".equals(text(cash, R.id.allcash))));
        Host.click(cash, R.id.getcode);
        Host.sent("/user/getcode");
        Host.settle(200);
        // The failing confirm reply is set after the code request and before the submit, so only
        // the confirm call fails. State 1 marks the error, and errormsg is shown as the toast word
        // for word.
        StubServer.answer("/user/confirmcode", "{\"state\":1,\"errormsg\":\"验证码错误\"}");
        Host.type(cash, R.id.name, "张三");
        Host.type(cash, R.id.validatecode, "1111");
        Host.type(cash, R.id.draw_cash, "5");
        Host.click(cash, R.id.comment);
        Host.sent("/user/confirmcode");
        assertTrue(Host.waitFor(() -> "验证码错误".equals(Host.toast())));
        // A failed confirm stops the chain: no withdrawal request is sent, and the form stays open
        // for another try.
        assertNull(StubServer.last("/profit/cash"));
        assertFalse(cash.isFinishing());
    }

    // J78 ----------------------------------------------------------------------------------------

    @Test
    public void imageSheetSharesTheSavedPictureToMoments() throws Exception {
        login(1);
        // Storage permissions are granted before the sheet opens, since the sheet saves the share
        // picture to external storage as it starts.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity share = sheet(ShareImageActivity.class, shareData(), 0);
        // The picture is fetched with a plain GET on its url path.
        assertEquals("GET", Host.sent("/share/g9.png").method);
        java.io.File saved = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "lorlano/img/imgurl.png");
        // Waits for a non-empty saved file, because the Moments button shares that local file
        // rather than the url.
        assertTrue(Host.waitFor(() -> saved.length() > 0));
        Host.click(share, R.id.friend);
        // Moments is SHARE_MEDIA.WEIXIN_CIRCLE, and the shared image points at the same file path
        // that was saved.
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, UMSocialService.shared.get(0).platform);
        assertEquals(saved.getAbsolutePath(), ((UMImage) UMSocialService.shared.get(0).media).getFile().getAbsolutePath());
        assertTrue(share.isFinishing());
    }

    @Test
    public void groupBuySheetSendsAMiniProgramCard() throws Exception {
        login(1);
        ShareContentData data = shareData();
        // The mini-program path and the original id are what the WeChat button sends as a card
        // instead of a link.
        data.setShareWechatUrl("pages/groupbuy/detail?id=9");
        data.setOriginalId("gh_5d2f1a0c9b7e");
        Activity share = sheet(ShareGBuyActivity.class, data, 1);
        Host.click(share, R.id.wechat);
        // The card goes out through the WeChat API rather than through UMeng, and the test waits
        // for it since it may not be sent at once.
        assertTrue(Host.waitFor(() -> WXAPIFactory.sent.size() == 1));
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        WXMiniProgramObject card = (WXMiniProgramObject) req.message.mediaObject;
        // The card's userName is the original id and its path is the mini-program path; the title
        // comes from the share title, and the thumbnail holds bytes.
        assertEquals("gh_5d2f1a0c9b7e", card.userName);
        assertEquals("pages/groupbuy/detail?id=9", card.path);
        assertEquals("一起拼团买狗粮", req.message.title);
        assertTrue(req.message.thumbData.length > 0);
        // The WeChat button records no UMeng share.
        assertTrue(UMSocialService.shared.isEmpty());

        // Moments still shares a plain link whose target url is the H5 share url, and this second
        // tap closes the sheet.
        Host.click(share, R.id.friend);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, UMSocialService.shared.get(0).platform);
        assertEquals("http://h5.example/groupbuy/9", ((BaseShareContent) UMSocialService.shared.get(0).media).getTargetUrl());
        assertTrue(share.isFinishing());
    }

    @Test
    public void orderShareEarnsACoupon() throws Exception {
        login(1);
        ShareContentData data = shareData();
        data.setBuyId("B20261214001");
        // A blank picture url means the shared content carries no image at all: null, not an empty
        // image.
        data.setSharePicUrl("");
        Activity share = sheet(ShareOrderBuyActivity.class, data, 3);
        // Opened for an order with share data and no feed, the report/delete button is hidden.
        assertEquals(View.INVISIBLE, share.findViewById(R.id.share_report).getVisibility());
        Host.click(share, R.id.share_qq);
        assertEquals(SHARE_MEDIA.QQ, UMSocialService.shared.get(0).platform);
        BaseShareContent content = (BaseShareContent) UMSocialService.shared.get(0).media;
        assertEquals("一起拼团买狗粮", content.getTitle());
        assertNull(content.getShareImage());
        // After the QQ share the sheet asks for a coupon for this buy id, then closes and shows a
        // toast saying where to find it.
        assertEquals("{\"buyId\":\"B20261214001\",\"typeId\":2}", body("/profit/createcoupon"));
        assertTrue(Host.waitFor(() -> share.isFinishing()));
        assertEquals("分享成功\n请到我的优惠券处查看！", Host.toast());
    }

    @Test
    public void ownFeedIsDeletedFromTheSheet() throws Exception {
        login(1);
        // The feed's user uid equals the logged-in uid 1001, which is what makes the sheet offer
        // delete; no share data is passed.
        FeedInfo feed = new Gson().fromJson("{\"fid\":55,\"type\":0,\"content\":\"遛狗\",\"photos\":[],\"user\":{\"uid\":1001}}", FeedInfo.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("feedInfo", feed);
        Activity share = Host.open(new Intent(Host.app(), ShareOrderBuyActivity.class).putExtras(bundle));
        assertEquals("删除", text(share, R.id.chage_tv));
        Host.click(share, R.id.share_report);
        // Deleting needs the alert's positive button; only after that tap is /feed/delete sent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("{\"fid\":\"55\"}", body("/feed/delete"));
        assertTrue(Host.waitFor(() -> share.isFinishing()));
        assertEquals("删除成功", Host.toast());
        // Besides closing and showing the delete toast, the sheet sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    }

    @Test
    public void activityListOpensItsSharePage() throws Exception {
        login(1);
        Activity list = open(CompActList.class);
        // The list asks for page 1 of size 10, and the test waits for a known title before
        // clicking row 0.
        assertEquals("{\"page\":1,\"size\":10}", body("/activity/list"));
        assertTrue(Host.waitFor(() -> Host.texts(list).contains("新人领券")));
        ListView lv = (ListView) list.findViewById(R.id.content_view);
        // performItemClick on position 0 goes through the list's item listener like a tap, opening
        // the first row's page.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Activity page = openNext(ShareHtmlAct.class);
        assertEquals("每日抽奖", text(page, R.id.title));
        assertEquals("http://h5.example/activity/luck", shadowOf((WebView) page.findViewById(R.id.hl_wbv)).getLastLoadedUrl());
        // Sharing from the page starts the feed share sheet with fromWh 2 and with share data
        // built from the activity, including the logged-in user id 1001; the intent is read, not
        // opened.
        Host.click(page, R.id.share_tv);
        Intent next = Host.nextStarted();
        assertEquals(ShareFeedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("fromWh", 0));
        ShareContentData data = (ShareContentData) next.getSerializableExtra("shareData");
        assertEquals("来抽奖，狗粮免费拿", data.getShareTitle());
        assertEquals(1001L, data.getUserId());
    }

    @Test
    public void pageWithoutShareImageHidesShareAndEmptyListSaysSo() throws Exception {
        login(1);
        ActivityInterposeData act = new Gson().fromJson("{\"title\":\"新人领券\",\"url\":\"http://h5.example/activity/newuser\"}", ActivityInterposeData.class);
        // The activity is passed under actdata with only a title and a url. With no share image,
        // the share button is GONE, not just invisible.
        Activity page = Host.open(new Intent(Host.app(), ShareHtmlAct.class).putExtra("actdata", act));
        assertEquals(View.GONE, page.findViewById(R.id.share_tv).getVisibility());

        // The empty list reply is set before the list opens, so its first load is empty.
        StubServer.answer("/activity/list", "{\"state\":0,\"data\":[]}");
        Activity list = open(CompActList.class);
        assertTrue(Host.waitFor(() -> list.findViewById(R.id.nodata_rl).getVisibility() == View.VISIBLE));
        assertEquals("暂无活动", text(list, R.id.nodata_tv));
    }
}
