/*
 * Walks the app from its launch intent, one started screen at a time. Each intent is opened and
 * settled, then its class, whether it is finishing, and its visible texts are printed.
 * Host.nextStarted supplies the intent for the following screen.
 */
package com.lorlano.app;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn -q test -Dtest=Launch`. Starts the server stand-in, launches the launcher activity and
 * follows every activity the app starts, printing each screen's class and visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Host.reset();
        Intent intent = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        // The walk ends when no activity was started or after 10 screens. Two screens that keep
        // starting each other therefore cannot loop forever.
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Activity activity = Host.open(intent);
            Host.settle(1500);
            System.out.println("screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
            for (String text : Host.texts(activity)) {
                System.out.println("    " + text);
            }
            intent = Host.nextStarted();
        }
    }
}
