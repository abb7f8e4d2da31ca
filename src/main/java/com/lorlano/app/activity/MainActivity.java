/*
 * Hosts five tab fragments under a RadioGroup tab bar and keeps a static reference to the latest
 * instance, which other screens reach through getInst. A screen that wants a particular tab sets
 * fromwhere before returning. onResume then switches to that tab once and resets the field to 0,
 * so 0 means "no switch" and tab 0 cannot be requested this way. Every touch is first copied to
 * the registered MyTouchListeners and then dispatched normally.
 */
package com.lorlano.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import com.lorlano.app.R;
import com.lorlano.app.fragment.FragmentTabAdapter;
import com.lorlano.app.fragment.MallNewFragment;
import com.lorlano.app.fragment.MeFragment;
import com.lorlano.app.fragment.MessageFragment;
import com.lorlano.app.fragment.ServiceNewFragment1;
import com.lorlano.app.fragment.yelj.IntegralFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the tab fragments above a tab bar that FragmentTabAdapter drives.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Overwritten in initMain with the activity being built, so it tracks the most recently
     * created main screen.
     */
    private static MainActivity inst;

    /** Set by other screens before they close: the tab to show when this screen comes back. */
    public int fromwhere;

    public int maxfeedid, oldfeedid, maxtoutiaoid, oldtoutiaoid;

    private RadioGroup tabBar;
    private FragmentTabAdapter tabAdapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<MyTouchListener> touchListeners = new ArrayList<MyTouchListener>();

    public static MainActivity getInst() {
        // as SettingActivity.getInst(): callers finish it or set fields on it even when it is not open
        if (inst == null) {
            inst = new MainActivity();
        }
        return inst;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMain(savedInstanceState);
    }

    /** Builds the main screen; a screen that extends this one only for its touch listeners builds its own instead. */
    protected void initMain(Bundle savedInstanceState) {
        inst = this;
        setContentView(R.layout.activity_main);
        tabBar = (RadioGroup) findViewById(R.id.main_tab_bar);
        // the tab fragments, in the order of the bar: home, goods, ptc, message, me
        fragments.add(new ServiceNewFragment1());
        fragments.add(new MallNewFragment());
        fragments.add(new IntegralFragment());
        fragments.add(new MessageFragment());
        fragments.add(new MeFragment());
        tabAdapter = new FragmentTabAdapter(this, fragments, R.id.main_content, tabBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fromwhere != 0) {
            switchFragment(fromwhere);
            fromwhere = 0;
        }
    }

    /** Shows the tab of the given fragment index; the bar's children 2 and 3 both stand for fragment 2. */
    public void switchFragment(int index) {
        // Index 0 checks child 0 and index 1 checks child 1. Index 2 checks child 3 and index 4
        // checks child 5, so this method never checks child 2.
        int child = index >= 2 ? index + 1 : index;
        tabBar.check(tabBar.getChildAt(child).getId());
    }

    public void setOldfeedid(int oldfeedid) {
        this.oldfeedid = oldfeedid;
    }

    public void setOldtoutiaoid(int oldtoutiaoid) {
        this.oldtoutiaoid = oldtoutiaoid;
    }

    public interface MyTouchListener {
        void onTouchEvent(MotionEvent event);
    }

    public void registerMyTouchListener(MyTouchListener listener) {
        touchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(MyTouchListener listener) {
        touchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The loop runs over a copy, so a listener may register or unregister during the callback
        // without a ConcurrentModificationException. Listeners cannot consume the event, because
        // super always dispatches it afterwards.
        for (MyTouchListener listener : new ArrayList<MyTouchListener>(touchListeners)) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
