package com.lorlano.app.api;

import com.lorlano.app.MainAction;
import com.lorlano.app.log.LogPrinter;
import com.loopj.android.http.AsyncHttpResponseHandler;

public abstract class ResponseHandler extends AsyncHttpResponseHandler {
    private static final String TAG = "ResponseHandler";
    private int failMessage = -1;

    public ResponseHandler(int failMessage) {
        super();
        this.failMessage = failMessage;
    }

    @Override
    public void onFailure(Throwable t, String s) {
        super.onFailure(t, s);
        LogPrinter.d(TAG,"onFailed:" + s);
        t.printStackTrace();
        MainAction.getInstance().sendUIMessage(failMessage, s);
    }
}
