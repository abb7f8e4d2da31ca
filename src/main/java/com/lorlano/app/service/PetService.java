/*
 * A sticky background service whose only work is to start MainAction with the application context,
 * while logging its lifecycle. It offers no binding, because onBind returns null.
 */
package com.lorlano.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorlano.app.MainAction;
import com.lorlano.app.utils.LogUtil;

public class PetService extends Service {
    private static final String TAG = "PetService";

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.log("PetService onCreate...");
        LogUtil.log("pet service thread name:"+Thread.currentThread().getName());
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // This runs on every start command, including when the system recreates the service after
        // START_STICKY, so MainAction may be started more than once per process.
        MainAction.getInstance().start(getApplicationContext());
        LogUtil.log(" PetService onStartCommand...");
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtil.log("ondDestory...");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}//--end
