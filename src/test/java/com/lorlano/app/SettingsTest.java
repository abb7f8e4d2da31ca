/*
 * Robolectric tests for the settings screen: push toggle, feedback, about and privacy page,
 * password row, exit dialog and logout. Each test goes through settings(), which seeds a logged-in
 * user through DataManager, calls Host.start() and opens SettingActivity. Each click that should
 * start a screen is followed by openNext(), which takes the next started intent, checks its target
 * class and opens it so the test can keep clicking there.
 */
package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lorlano.app.activity.BindMobileNewActivity;
import com.lorlano.app.activity.LoginActivity;
import com.lorlano.app.activity.SettingActivity;
import com.lorlano.app.activity.ShowProcal;
import com.lorlano.app.activity.yelj.NoForgetActivity;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J05: settings, feedback, about, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test begins from Host.reset() rather than from what the
        // previous test left behind.
        Host.reset();
    }

    /** Logs in as the start would leave it, then opens the settings screen. */
    private static Activity settings(String platform) throws Exception {
        // Account, profile and token are saved before Host.start() so the start sees a logged-in
        // user; only the platform differs between callers.
        Account account = new Account();
        account.setUsername("13800001234");
        account.setPlatform(platform);
        Profile profile = new Profile();
        profile.setChecked(1);
        DataManager.getInstance().saveAccount(account);
        DataManager.getInstance().saveProfile(profile);
        DataManager.getInstance().saveToken("tk1");
        Host.start();
        // The nickname is written after the start, so the empty-preferences check after quitting
        // shows that logout cleared it.
        Host.app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("userNickname", "豆豆").commit();
        return Host.open(new Intent(Host.app(), SettingActivity.class));
    }

    /**
     * Fails the test if the next started intent targets any class other than the expected one,
     * then opens that screen for the caller.
     */
    private static Activity openNext(Class<?> expected) throws Exception {
        Intent next = Host.nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Host.open(next);
    }

    @Test
    public void pushFeedbackAboutAndLogout() throws Exception {
        Activity settings = settings("android");
        Host.click(settings, R.id.push);
        // A single click on push is expected to leave msgNotify at 1 in the stored account.
        assertEquals(1, DataManager.getInstance().getAccount().getMsgNotify());

        Host.click(settings, R.id.feedback_layout);
        Activity feedback = openNext(MyBackActivity.class);
        // Posting with an empty box must only toast; the typed text then goes to /feedback/save as
        // JSON with type 0.
        Host.click(feedback, R.id.post_btn);
        assertEquals("请勿提交空值", Host.toast());
        Host.type(feedback, R.id.back_edit, "希望增加猫粮分类");
        Host.click(feedback, R.id.post_btn);
        assertEquals("{\"type\":0,\"content\":\"希望增加猫粮分类\"}", Host.sent("/feedback/save").body);
        // The success toast is polled with waitFor, unlike the empty-value toast, which is checked
        // straight after the click.
        assertTrue(Host.waitFor(() -> "提交成功".equals(Host.toast())));

        Host.click(settings, R.id.about_layout);
        Activity about = openNext(MyAboutActivity.class);
        Host.click(about, R.id.privacy_policy_tv);
        Activity procal = openNext(ShowProcal.class);
        assertEquals("隐私政策", ((TextView) procal.findViewById(R.id.header_title)).getText().toString());

        Host.click(settings, R.id.quit);
        Intent next = Host.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // loadToken runs before getToken so the null check covers the stored token, and the checks
        // that follow show that preferences and feeds were emptied too.
        DataManager.getInstance().loadToken();
        assertNull(DataManager.getInstance().getToken());
        assertTrue(Host.app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(DataManager.getInstance().getFeeds().isEmpty());
    }

    @Test
    public void passwordRowFollowsThePlatform() throws Exception {
        Activity settings = settings("android");
        Host.click(settings, R.id.modify_pwd_layout);
        // With platform "android" the password row leads to NoForgetActivity.
        openNext(NoForgetActivity.class);
        settings.finish();

        // The second half logs in again with "weixin", where the same row reads 绑定手机, and
        // confirming exit must finish both the exit screen and settings.
        Host.reset();
        Activity other = settings("weixin");
        assertEquals("绑定手机", ((TextView) other.findViewById(R.id.set_password)).getText().toString());
        Host.click(other, R.id.exit_layout);
        Activity exit = openNext(ExitActivity.class);
        Host.click(exit, R.id.exit_ok);
        assertTrue(exit.isFinishing());
        assertTrue(other.isFinishing());
    }
}
