/*
 * Base activity that ties a screen's EventBus registration to its lifecycle. It filters the shared
 * NetResult stream down to the replies addressed to that screen, which subclasses read by
 * overriding handleReturnObj.
 */
package com.lorlano.app.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lorlano.app.eventbus.NetResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that is registered with EventBus for its whole life (onCreate to onDestroy), so replies
 * of MyUtils.postNewServer reach it as NetResult events.
 */
public class EventBusAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same object registers twice; this check avoids that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Keeps the replies of this screen's own requests (obj is the screen) and hands them to
     * handleReturnObj. Being a subscriber method here also lets screens that send nothing register,
     * since EventBus refuses a class without one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
        // Every registered screen receives every NetResult, and only the one whose obj is this
        // screen acts on it. ThreadMode.MAIN runs this on the main thread, so handlers may touch
        // views.
        if (event.obj.equals(this)) {
            handleReturnObj(event.apiString, event.resultString);
        }
    }

    /**
     * Screens that post through MyUtils.postNewServer override this to read their replies.
     */
    void handleReturnObj(String apiName, String apiResult) {
    }
}
