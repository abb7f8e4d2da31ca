/*
 * Background looper thread: prepares its Looper before creating MainHandler so the handler binds
 * to it, runs MainAction.init, then loops until quit.
 */
package com.lorlano.app;

import android.os.Looper;

public class MainThread extends Thread {

    @Override
    public void run() {
        Looper.prepare();

        if (MainAction.getInstance().getMainHandler() == null) {
            MainAction.getInstance().setMainHandler(new MainHandler());
        }

        MainAction.getInstance().init();

        Looper.loop();
    }
}
