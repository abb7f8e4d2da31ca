/*
 * Robolectric tests of how the start picks the first screen: Host.start runs it and returns the
 * intent it launched, and that choice depends on the saved token and the profile's checked flag.
 * saveSession stores token tk1 and a profile. setUp resets Host first, so a test that skips
 * saveSession finds no session. One test also opens the main screen to check its tab switching and
 * how onResume handles fromwhere.
 */
package com.lorlano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorlano.app.activity.BindMobileActivity;
import com.lorlano.app.activity.LoginActivity;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.db.DataManager;
import com.lorlano.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J01: the start picks the first screen from the saved session. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /**
     * The profile here has no uid or account; the start tests differ only in whether this runs and
     * in the checked value.
     */
    private static void saveSession(int checked) {
        Profile profile = new Profile();
        profile.setNickname("豆豆的主人");
        profile.setChecked(checked);
        DataManager.getInstance().saveToken("tk1");
        DataManager.getInstance().saveProfile(profile);
    }

    @Test
    public void withoutTokenOpensLogin() throws Exception {
        // With no saved token, the start opens the login screen.
        Intent next = Host.start();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void uncheckedProfileOpensBindMobile() throws Exception {
        // A token with checked 0 sends the user to bind a phone before reaching the main screen.
        saveSession(0);
        Intent next = Host.start();
        assertEquals(BindMobileActivity.class.getName(), next.getComponent().getClassName());
    }

    /** J09: the main screen's tab bar switches between its five tab fragments. */
    @Test
    public void mainTabsSwitchFragments() throws Exception {
        saveSession(1);
        MainActivity main = (MainActivity) Host.open(Host.start());
        android.support.v4.app.FragmentManager fragments = main.getSupportFragmentManager();
        // The first fragment the main screen adds is the service tab.
        assertTrue(fragments.getFragments().get(0) instanceof com.lorlano.app.fragment.ServiceNewFragment1);
        android.widget.RadioGroup bar = (android.widget.RadioGroup) main.findViewById(R.id.main_tab_bar);
        // The test clicks child 5 of the bar and then searches all fragments for MeFragment,
        // rather than relying on the fragment's position in the list.
        bar.getChildAt(5).performClick();
        Host.settle(200);
        android.support.v4.app.Fragment me = null;
        for (android.support.v4.app.Fragment f : fragments.getFragments()) {
            if (f instanceof com.lorlano.app.fragment.MeFragment) {
                me = f;
            }
        }
        assertNotNull(me);
        assertTrue(me.isVisible());
        // onResume is called through reflection. With fromwhere set to 1, it switches back to the
        // tab under child 1 and resets fromwhere to 0.
        main.fromwhere = 1;
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(main, "onResume");
        Host.settle(200);
        assertEquals(0, main.fromwhere);
        assertEquals(bar.getChildAt(1).getId(), bar.getCheckedRadioButtonId());
    }

    @Test
    public void sessionOpensMainAndPrefetchesFeeds() throws Exception {
        saveSession(1);
        Intent next = Host.start();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Opening the main screen also prefetches the feed list into DataManager, and that request
        // carries the saved token as sid.
        assertTrue(Host.waitFor(() -> DataManager.getInstance().getFeeds().size() == 2));
        StubServer.Request feeds = StubServer.last("/feed/list");
        assertNotNull(feeds);
        assertEquals("sid=tk1", feeds.query);
    }
}
