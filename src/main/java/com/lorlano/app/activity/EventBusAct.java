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
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Screens that send requests override this and keep the results whose obj is themselves. It
     * also gives EventBus a subscriber method for screens that send nothing, since EventBus refuses
     * to register a class without one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(NetResult event) {
    }
}
