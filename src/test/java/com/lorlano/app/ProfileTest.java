/*
 * Robolectric tests that drive the profile screen: editing the nickname, sex, city and avatar,
 * rejecting bad editor input, and adding an account and switching to it. setUp logs in through the
 * launch screen, so every test starts with a session. Each test then opens ProfileActivity
 * directly, taps a row, opens the editor intent that row started, and hands the editor's result
 * back with Host.returnResult. Assertions check both the text on screen and the requests
 * StubServer recorded, including the stored DataManager profile after each answer.
 */
package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlano.app.activity.AccouttListActivity;
import com.lorlano.app.activity.EditorActivity;
import com.lorlano.app.activity.PersonAddressEditorActivity;
import com.lorlano.app.activity.ProfileActivity;
import com.lorlano.app.activity.SexActivity;
import com.lorlano.app.db.DataManager;
import com.lorlano.app.utils.StringUtils;
import com.lorlano.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** J06 edit my profile, J07 switch account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        // Reset first, so the login below and the test after it start with no state left from an
        // earlier test.
        Host.reset();
        // a new user logs in from the start: the stand-in then answers this user's profile (1001)
        Activity login = Host.open(Host.start());
        Host.type(login, R.id.account, "13800001234");
        Host.type(login, R.id.password, "123456");
        Host.click(login, R.id.login);
        // Continue only once the login screen is finishing, which is what a successful login leads
        // to here.
        assertTrue(Host.waitFor(login::isFinishing));
        // Take the intent the login started, so the first nextStarted call inside a test sees only
        // that test's own navigation.
        Host.nextStarted();
    }

    /**
     * Holds the editor intent from the latest edit call; returnResult needs it to route the
     * editor's result back, so edit must come before each returnResult.
     */
    private Intent request;

    /** Taps a row of the profile screen and fills in the screen it opens. */
    private Activity edit(Activity profile, int row, Class<?> editor, int field, String text) throws Exception {
        Host.click(profile, row);
        request = Host.nextStarted();
        // Fails at once if the tapped row opens a different editor class than expected.
        assertEquals(editor.getName(), request.getComponent().getClassName());
        Activity screen = Host.open(request);
        // A field of 0 means the editor has no text input, as with SexActivity, so nothing is
        // typed.
        if (field != 0) {
            Host.type(screen, field, text);
        }
        return screen;
    }

    @Test
    public void editNicknameSexAndCity() throws Exception {
        Activity profile = Host.open(new Intent(Host.app(), ProfileActivity.class));
        // Before any edit, the R.id.editor view shows the nickname of the user who logged in
        // during setUp.
        assertEquals("豆豆的主人", ((TextView) profile.findViewById(R.id.editor)).getText().toString());

        Activity editor = edit(profile, R.id.nickname_layout, EditorActivity.class, R.id.editor, "芝麻汤圆");
        Host.click(editor, R.id.header_right);
        // The profile screen changes only after the editor's result is delivered for the request
        // it started.
        Host.returnResult(profile, request, editor);
        assertEquals("芝麻汤圆", ((TextView) profile.findViewById(R.id.editor)).getText().toString());
        StubServer.Request update = Host.sent("/user/update");
        // The update carries the session id from the login answer as its only query parameter.
        assertEquals("sid=tk20261214a1b2c3", update.query);
        assertTrue(update.body.contains("\"nickname\":\"芝麻汤圆\""));

        Activity sex = edit(profile, R.id.sex_layout, SexActivity.class, 0, null);
        Host.click(sex, R.id.girl_layout);
        Host.click(sex, R.id.header_right);
        Host.returnResult(profile, request, sex);
        assertEquals("女", ((TextView) profile.findViewById(R.id.sex)).getText().toString());
        // Choosing the girl row shows "女" on screen and sends sex as 2; waitFor is used because
        // the update may be sent after the screen changes.
        assertTrue(Host.waitFor(() -> StubServer.last("/user/update").body.contains("\"sex\":2")));

        Activity city = edit(profile, R.id.loc_info, PersonAddressEditorActivity.class, R.id.address_editor, "杭州");
        Host.click(city, R.id.header_right);
        Host.returnResult(profile, request, city);
        assertEquals("杭州", ((TextView) profile.findViewById(R.id.loc_tv)).getText().toString());
        assertTrue(Host.waitFor(() -> StubServer.last("/user/update").body.contains("\"city\":\"杭州\"")));

        // each answer is the whole profile with what was sent laid over it, and the app keeps it
        assertTrue(Host.waitFor(() -> "杭州".equals(DataManager.getInstance().getProfile().getCity())));
        Activity again = Host.open(new Intent(Host.app(), ProfileActivity.class));
        assertEquals("芝麻汤圆", ((TextView) again.findViewById(R.id.editor)).getText().toString());
        assertEquals("女", ((TextView) again.findViewById(R.id.sex)).getText().toString());
        // The phone was never edited, yet it is still shown, because the stored profile is the
        // whole answer with the edits laid over it.
        assertEquals("13800001234", ((TextView) again.findViewById(R.id.phone)).getText().toString());

        // an avatar from the gallery is uploaded, then its URL is sent as the profile's avatar
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage is marked mounted first, and the gallery pick reuses MerchantATest.pickPhoto on
        // the avatar row.
        MerchantATest.pickPhoto(again, R.id.avatar_layout);
        assertTrue(Host.sent("/upload/files/avatar").body.contains("filename=\"avatar.jpg\""));
        assertTrue(Host.waitFor(() -> StubServer.last("/user/update").body.contains("\"avatar\":\"http://server.example/img/avatar/1.jpg\"")));
        assertTrue(Host.waitFor(() -> "http://server.example/img/avatar/1.jpg".equals(DataManager.getInstance().getProfile().getAvatar())));
        // The avatar update leaves the earlier nickname edit in place in the stored profile.
        assertEquals("芝麻汤圆", DataManager.getInstance().getProfile().getNickname());
    }

    @Test
    public void editorChecksItsInput() throws Exception {
        Activity profile = Host.open(new Intent(Host.app(), ProfileActivity.class));
        // Five digits are typed into the phone editor, which is too short to pass its phone check.
        Activity phone = edit(profile, R.id.phone_layout, EditorActivity.class, R.id.editor, "12345");
        Host.click(phone, R.id.header_right);
        assertEquals("请输入正确的电话号码", Host.toast());
        // Two spaces give the empty-value toast and not the phone-format one, so blank input is
        // checked as empty.
        Host.type(phone, R.id.editor, "  ");
        Host.click(phone, R.id.header_right);
        assertEquals("请勿提交空值", Host.toast());
        assertTrue(!phone.isFinishing());
        // Neither rejected input closes the editor or sends an update.
        assertNull(StubServer.last("/user/update"));
    }

    @Test
    public void addAnAccountAndSwitchToIt() throws Exception {
        Activity profile = Host.open(new Intent(Host.app(), ProfileActivity.class));
        Host.click(profile, R.id.change_user);
        Activity accounts = Host.open(Host.nextStarted());
        assertEquals(AccouttListActivity.class, accounts.getClass());
        // The header button opens a dialog asking for the new account's name and password.
        Host.click(accounts, R.id.header_right);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.name)).setText("13900005678");
        ((TextView) dialog.findViewById(R.id.psw)).setText("pw5678");
        // The positive button sends a login request with the typed credentials.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(() -> StubServer.last("/user/login").body.contains("\"username\":\"13900005678\"")));
        // The password goes out as the MD5 digest of the typed password with a fixed suffix
        // appended.
        assertTrue(StubServer.last("/user/login").body.contains(StringUtils.getMD5Str("pw5678gsdef")));
        ListView list = (ListView) accounts.findViewById(R.id.content_view);
        // After the login answer, the account list holds the one added account.
        assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals("添加成功", Host.toast());

        // Tapping row 0 switches to that account and closes the list.
        list.performItemClick(null, 0, 0);
        Host.settle(100);
        assertEquals("切换成功", Host.toast());
        assertTrue(accounts.isFinishing());
        // Token and uid match the first login because the login answer here carries the same
        // session and profile; only the stored username changes.
        assertEquals("tk20261214a1b2c3", DataManager.getInstance().getToken());
        assertEquals(1001L, DataManager.getInstance().getProfile().getUid());
        assertEquals("13900005678", DataManager.getInstance().getAccount().getUsername());
    }
}
