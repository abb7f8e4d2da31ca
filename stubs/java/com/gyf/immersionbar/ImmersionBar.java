// Stand-in for ImmersionBar (com.gyf.immersionbar; the served 3.x is androidx-only): asks the window
// for dark status bar icons when statusBarDarkFont(true, ...) is set.
package com.gyf.immersionbar;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

public class ImmersionBar {

    private final Activity activity;
    private boolean darkFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    // statusAlpha only tints the bar on phones that cannot draw dark icons; not needed here.
    public ImmersionBar statusBarDarkFont(boolean darkFont, float statusAlpha) {
        this.darkFont = darkFont;
        return this;
    }

    /**
     * Only ORs in the light status bar flag, whereas the real init also applies bar colours and
     * other window settings.
     */
    public void init() {
        if (darkFont) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
