/*
 * Robolectric tests of the Me tab. Each test stores an account, a profile for user 1001 and a
 * token, then starts Host. It attaches a MeFragment to a bare FragmentActivity and lets queued
 * work settle. StubServer answers are registered before me() runs, since loading begins as soon as
 * the fragment is added. Tests then read sent request bodies through Host.sent and check view
 * texts, visibility, grid counts and which activity a tap starts.
 */
package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.lorlano.app.activity.FeedMainActivity;
import com.lorlano.app.activity.MeMoreActivity;
import com.lorlano.app.activity.MsgReciActivity;
import com.lorlano.app.activity.PetMainActivity;
import com.lorlano.app.activity.ProfileActivity;
import com.lorlano.app.activity.SettingActivity;
import com.lorlano.app.activity.ptc.PTCAuctionListActivity;
import com.lorlano.app.activity.yelj.SharePetActivity;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.fragment.MeFragment;
import com.lorlano.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J12: the Me tab (MeFragment, hosted in a plain FragmentActivity as MainActivity's tab 4 would be). */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Canned reply for user 1001 with picCount 12, friendCount 5, fansCount 88 and zanCount 30,
     * which show as "照片 12", "5", "88" and "30". The last test swaps every "1001" for "1002" to
     * build another user's reply.
     */
    private static final String ME = "{\"state\":0,\"data\":{\"uid\":1001,\"nickname\":\"豆豆妈妈\",\"role\":1,"
            + "\"memlv\":0,\"ismember\":0,\"checked\":1,\"count\":{\"picCount\":12,\"friendCount\":5,"
            + "\"fansCount\":88,\"zanCount\":30}}}";

    @Before
    public void setUp() throws Exception {
        // Clears Host state so that requests and started intents from one test do not leak into
        // the next.
        Host.reset();
    }

    /** Logs in as the start leaves it (user 1001), then shows the Me tab. */
    private static FragmentActivity me() throws Exception {
        Account account = new Account();
        account.setUsername("13800001234");
        account.setPlatform("android");
        // The stored nickname "旧昵称" differs from the reply's "豆豆妈妈", so tests can tell whether the
        // server profile was applied.
        Profile profile = new Gson().fromJson("{\"uid\":1001,\"nickname\":\"旧昵称\",\"checked\":1}", Profile.class);
        DataManager.getInstance().saveAccount(account);
        DataManager.getInstance().saveProfile(profile);
        DataManager.getInstance().saveToken("tk1");
        Host.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the settle.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        Host.settle(300);
        return host;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void opens(Activity activity, int id, Class<?> expected) throws Exception {
        // Called before the click so that the intent read afterwards is the one this click
        // produced.
        Host.nextStarted();
        Host.click(activity, id);
        Intent next = Host.nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    @Test
    public void showsProfileCountsWalletAndHotGoods() throws Exception {
        StubServer.answer("/user/load", ME);
        final Activity host = me();
        // waitFor polls because the reply arrives asynchronously. The request body carries uid as
        // the string "1001", while the stored profile holds a number.
        assertTrue(Host.waitFor(() -> "豆豆妈妈".equals(text(host, R.id.alias))));
        assertTrue(Host.sent("/user/load").body.contains("\"uid\":\"1001\""));
        assertEquals("5", text(host, R.id.me_follow));
        assertEquals("88", text(host, R.id.me_fans));
        assertEquals("30", text(host, R.id.me_zaned));
        assertEquals("照片 12", text(host, R.id.me_photo_layout));

        // No answer is registered here for the coupon, unpaid-order, balance or hot-goods paths,
        // so the values 3, 2, 36.80 and three items are StubServer's defaults.
        assertTrue(Host.waitFor(() -> "3".equals(text(host, R.id.couponTv))));
        assertEquals(View.VISIBLE, host.findViewById(R.id.nopayRl).getVisibility());
        assertEquals("你有2条待付款信息", text(host, R.id.nopaytv));
        assertTrue(Host.waitFor(() -> "36.80".equals(text(host, R.id.balancetv))));

        final GridView goods = (GridView) host.findViewById(R.id.content_gold_view);
        assertTrue(Host.waitFor(() -> goods.getAdapter().getCount() == 3));
        assertEquals("{\"page\":1,\"size\":10}", Host.sent("/product/listbyhot").body);
        // The reply's nickname is also saved back into DataManager, not only shown.
        assertEquals("豆豆妈妈", DataManager.getInstance().getProfile().getNickname());
    }

    @Test
    public void tapsOpenSettingsProfilePetsFeedsAndMore() throws Exception {
        Activity host = me();
        opens(host, R.id.my_setting_layout, SettingActivity.class);
        opens(host, R.id.avatar, ProfileActivity.class);
        opens(host, R.id.me_pet_rl, PetMainActivity.class);
        opens(host, R.id.my_feeds_layout, YMyFeedsActivity.class);
        opens(host, R.id.cyqRl, FeedMainActivity.class);
        opens(host, R.id.me_follow_layout, MyAttentionActivity.class);
        opens(host, R.id.me_more, MeMoreActivity.class);

        // Under Robolectric a tap only records the intent, so MeMoreActivity is opened directly to
        // test its own rows.
        Activity more = Host.open(new Intent(Host.app(), MeMoreActivity.class));
        assertEquals("更多", text(more, R.id.header_title));
        opens(more, R.id.more_msg, MsgReciActivity.class);
    }

    @Test
    public void bannerOpensRedPacketShareOrAuctions() throws Exception {
        Activity host = me();
        Host.sent("/chonglebao/load");
        Host.settle(200);
        // The banner's first child holds the pages. Page 0 leads to SharePetActivity and page 1 to
        // PTCAuctionListActivity.
        ViewGroup pages = (ViewGroup) ((ViewGroup) host.findViewById(R.id.me_banner)).getChildAt(0);
        Host.nextStarted();
        pages.getChildAt(0).performClick();
        assertEquals(SharePetActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        pages.getChildAt(1).performClick();
        assertEquals(PTCAuctionListActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws Exception {
        final Activity host = me();
        final GridView goods = (GridView) host.findViewById(R.id.content_gold_view);
        assertTrue(Host.waitFor(() -> goods.getAdapter().getCount() == 3));
        // Stubs are cleared before loading more, yet the page-2 request must still take the grid
        // from 3 to 6 items, so it is appended to the first page.
        StubServer.clear();
        ((PullToRefreshLayout) host.findViewById(R.id.refresh_view)).autoLoad();
        // The page number goes from 1 to 2, and size stays 10.
        assertEquals("{\"page\":2,\"size\":10}", Host.sent("/product/listbyhot").body);
        assertTrue(Host.waitFor(() -> goods.getAdapter().getCount() == 6));
    }

    @Test
    public void anotherUsersReplyAndNoUnpaidOrdersChangeNothing() throws Exception {
        // A reply for uid 1002 is not the logged-in user's, so the alias and stored nickname must
        // stay "旧昵称".
        StubServer.answer("/user/load", ME.replace("1001", "1002"));
        // Zero counts must show coupon "0" and hide the unpaid-orders row.
        StubServer.answer("/user/uime/count", "{\"state\":0,\"data\":{\"couponcount\":0,\"nopaycount\":0}}");
        final Activity host = me();
        Host.sent("/user/uime/count");
        Host.sent("/user/load");
        Host.settle(300);
        assertEquals("0", text(host, R.id.couponTv));
        assertEquals("旧昵称", text(host, R.id.alias));
        assertEquals("旧昵称", DataManager.getInstance().getProfile().getNickname());
        assertEquals(View.GONE, host.findViewById(R.id.nopayRl).getVisibility());
    }
}
