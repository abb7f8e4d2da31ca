/*
 * Robolectric tests that drive the account screens through the Host helper, clicking and typing as
 * a user would. StubServer records each request, and StubServer.answer replaces the reply for a
 * path when a test needs an error. Each test starts from Host.reset, opens the launcher and
 * follows the intents it starts with openNext. The assertions check request paths, queries and
 * JSON bodies, what DataManager holds afterwards, toasts, and which activity is started next.
 */
package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorlano.app.activity.BindMobileActivity;
import com.lorlano.app.activity.ChangePwdActivity;
import com.lorlano.app.activity.LoginActivity;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.activity.RegisterActivity;
import com.lorlano.app.activity.yelj.NoForgetActivity;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.utils.StringUtils;
import com.lorlano.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J02 log in and register, J03 bind phone, J04 forgot password, J08 forced re-login. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /**
     * Takes the next started intent, checks by class name that it targets the expected screen,
     * then opens it, so the test fails as soon as a screen routes somewhere else.
     */
    private static Activity openNext(Class<?> expected) throws Exception {
        Intent next = Host.nextStarted();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Host.open(next);
    }

    /**
     * Opens the app's own launch intent and expects it to hand off to LoginActivity.
     */
    private static Activity loginScreen() throws Exception {
        Host.open(Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName()));
        return openNext(LoginActivity.class);
    }

    /**
     * Saves a token and a profile with checked 0 before launching, and expects the launcher to
     * route to BindMobileActivity; bindPhoneWithSmsCode later expects checked to be 1.
     */
    private static Activity bindScreen() throws Exception {
        Profile profile = new Profile();
        profile.setChecked(0);
        DataManager.getInstance().saveToken("tk1");
        DataManager.getInstance().saveProfile(profile);
        Host.open(Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName()));
        return openNext(BindMobileActivity.class);
    }

    /** Phone, then the SMS code, on a screen with the usual mobile / validate / validatecode views. */
    private static void requestAndEnterCode(Activity screen, String type) throws Exception {
        // The getcode request must carry both the typed phone and the given type, for example
        // register, bind or forgetpassword. Callers click the confirm button themselves after this
        // returns.
        Host.type(screen, R.id.mobile, "13800001234");
        Host.click(screen, R.id.validate);
        StubServer.Request getcode = Host.sent("/user/getcode");
        assertTrue(getcode.body.contains("\"mobile\":\"13800001234\"") && getcode.body.contains("\"type\":\"" + type + "\""));
        Host.type(screen, R.id.validatecode, "6688");
    }

    @Test
    public void phoneLoginSavesSessionAndOpensMain() throws Exception {
        Activity login = loginScreen();
        Host.type(login, R.id.account, "13800001234");
        Host.type(login, R.id.password, "123456");
        Host.click(login, R.id.login);
        StubServer.Request request = Host.sent("/user/login");
        assertTrue(request.secure);
        assertTrue(request.body.contains("\"username\":\"13800001234\""));
        // The password is not sent as typed: the body must hold the MD5 of the password with a
        // fixed suffix appended, so 123456 is sent as the MD5 of 123456gsdef.
        assertTrue(request.body.contains("\"password\":\"" + StringUtils.getMD5Str("123456gsdef") + "\""));
        // waitFor polls because the reply is handled after the click returns; only once the
        // session is saved is the login screen expected to finish.
        assertTrue(Host.waitFor(() -> login.isFinishing()));
        assertEquals("tk20261214a1b2c3", DataManager.getInstance().getToken());
        assertEquals("豆豆的主人", DataManager.getInstance().getProfile().getNickname());
        assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void loginChecksInputAndShowsServerError() throws Exception {
        Activity login = loginScreen();
        // Both empty-field checks stop before any request is made, which the null from
        // StubServer.last confirms.
        Host.click(login, R.id.login);
        assertEquals("请输入手机号", Host.toast());
        Host.type(login, R.id.account, "13800001234");
        Host.click(login, R.id.login);
        assertEquals("请输入密码", Host.toast());
        assertNull(StubServer.last("/user/login"));

        // The overridden reply has state 1 and an errormsg. The screen must show that message as a
        // toast, leave the token null and stay open.
        StubServer.answer("/user/login", "{\"state\":1,\"errorcode\":\"1001\",\"errormsg\":\"密码错误\"}");
        Host.type(login, R.id.password, "bad");
        Host.click(login, R.id.login);
        assertTrue(Host.waitFor(() -> "密码错误".equals(Host.toast())));
        assertNull(DataManager.getInstance().getToken());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weixinSignInIsCancelled() throws Exception {
        Activity login = loginScreen();
        // Tapping the weixin button must end with the cancel toast and send no thirdlogin request.
        Host.click(login, R.id.weixin);
        assertEquals("授权取消", Host.toast());
        assertNull(StubServer.last("/user/thirdlogin"));
    }

    @Test
    public void registerConfirmsCodeThenRegisters() throws Exception {
        Activity login = loginScreen();
        Host.click(login, R.id.header_right);
        Activity register = openNext(RegisterActivity.class);
        requestAndEnterCode(register, "register");
        Host.type(register, R.id.password, "abc123");
        Host.click(register, R.id.reg_register);
        // confirmcode and register carry the same sid query, so the session from the code step is
        // reused for registering, and the password is hashed the same way as at login.
        assertEquals("sid=vc20261214x9y8", Host.sent("/user/confirmcode").query);
        StubServer.Request request = Host.sent("/user/register");
        assertEquals("sid=vc20261214x9y8", request.query);
        assertTrue(request.body.contains("\"password\":\"" + StringUtils.getMD5Str("abc123gsdef") + "\""));
        assertTrue(Host.waitFor(() -> register.isFinishing()));
        assertEquals(MainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        // The saved profile must have uid 1002 after registering.
        assertEquals(1002L, DataManager.getInstance().getProfile().getUid());
    }

    @Test
    public void bindPhoneWithSmsCode() throws Exception {
        Activity bind = bindScreen();
        requestAndEnterCode(bind, "bind");
        Host.click(bind, R.id.reg_register);
        StubServer.Request confirm = Host.sent("/user/confirmcode");
        assertEquals("sid=vc20261214x9y8", confirm.query);
        // The confirm body holds only the typed code, and success must change checked in the saved
        // profile from 0 to 1.
        assertEquals("{\"code\":\"6688\"}", confirm.body);
        assertTrue(Host.waitFor(() -> bind.isFinishing()));
        assertEquals("绑定成功", Host.toast());
        assertEquals(1, DataManager.getInstance().getProfile().getChecked());
    }

    @Test
    public void bindPhoneNeedsCode() throws Exception {
        Activity bind = bindScreen();
        // Without a typed code the click stops at the toast and nothing is sent.
        Host.click(bind, R.id.reg_register);
        assertEquals("请填写验证码", Host.toast());
        assertNull(StubServer.last("/user/confirmcode"));
    }

    @Test
    public void forgotPasswordSetsNewPasswordAndLogsInAgain() throws Exception {
        Activity login = loginScreen();
        Host.click(login, R.id.forgot_pwd);
        Activity forget = openNext(NoForgetActivity.class);
        requestAndEnterCode(forget, "forgetpassword");
        Host.click(forget, R.id.reg_register);
        Host.sent("/user/confirmcode");
        // The result of waitFor is not asserted here; the test goes straight on to expect
        // ChangePwdActivity as the next screen.
        Host.waitFor(() -> forget.isFinishing());
        Activity change = openNext(ChangePwdActivity.class);

        // On this screen the mobile and mobile_con ids hold the new password and its confirmation.
        Host.type(change, R.id.mobile, "newpass1");
        Host.type(change, R.id.mobile_con, "newpass2");
        // Mismatched entries are refused with a toast before any request. Retyping the
        // confirmation to match lets the change go through.
        Host.click(change, R.id.reg_register);
        assertEquals("两次密码不一样，请确认", Host.toast());
        Host.type(change, R.id.mobile_con, "newpass1");
        Host.click(change, R.id.reg_register);
        StubServer.Request request = Host.sent("/user/chanagepassword");
        // The change request carries the phone from the code step, the sid from confirmcode as
        // token, and the salted MD5 of the new password.
        assertTrue(request.body.contains("\"mobile\":\"13800001234\""));
        assertTrue(request.body.contains("\"token\":\"vc20261214x9y8\""));
        assertTrue(request.body.contains(StringUtils.getMD5Str("newpass1gsdef")));
        assertTrue(Host.waitFor(() -> change.isFinishing()));
        assertEquals("修改成功，请登陆", Host.toast());
        assertEquals(LoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void expiredSessionLogsOut() throws Exception {
        Activity bind = bindScreen();
        requestAndEnterCode(bind, "bind");
        // Error code 1008 is expected to log the user out: the screen finishes, the token stays
        // null even after loadToken reloads it, and login starts with FLAG_ACTIVITY_CLEAR_TASK.
        StubServer.answer("/user/confirmcode", "{\"state\":1,\"errorcode\":\"1008\",\"errormsg\":\"登录已过期\"}");
        Host.click(bind, R.id.reg_register);
        assertTrue(Host.waitFor(() -> bind.isFinishing()));
        DataManager.getInstance().loadToken();
        assertNull(DataManager.getInstance().getToken());
        Intent next = Host.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Masking with the flag checks only that bit, since other flags may be set on the intent
        // too.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals("登录已过期", Host.toast());
    }
}
