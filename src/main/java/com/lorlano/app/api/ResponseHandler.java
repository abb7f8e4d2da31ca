/*
 * Base class for the API reply handlers. It keeps the failure code each caller passes in and uses
 * it to report both transport failures and success replies whose parsing throws, so subclasses
 * only handle parsed data.
 */
package com.lorlano.app.api;

import com.lorlano.app.MainAction;
import com.lorlano.app.R;
import com.lorlano.app.RuntimeInfo;
import com.lorlano.app.log.LogPrinter;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;

public abstract class ResponseHandler extends AsyncHttpResponseHandler {
    private static final String TAG = "ResponseHandler";
    /**
     * The constructor always replaces this -1 default.
     */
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
        // Forwards the library's failure text s unchanged under the caller's failure code.
        MainAction.getInstance().sendUIMessage(failMessage, s);
    }

    /** A success reply that is no JSON, such as an error page, is reported as a data error. */
    @Override
    protected void handleSuccessMessage(int statusCode, String responseBody) {
        try {
            // Gson's parse errors are JsonParseException subtypes, so a fromJson failure inside a
            // subclass onSuccess surfaces here and is sent as the data error text.
            super.handleSuccessMessage(statusCode, responseBody);
        } catch (JsonParseException e) {
            LogPrinter.d(TAG,"onSuccess: no JSON:" + responseBody);
            MainAction.getInstance().sendUIMessage(failMessage,
                    RuntimeInfo.context.getResources().getString(R.string.network_data_error));
        }
    }
}
