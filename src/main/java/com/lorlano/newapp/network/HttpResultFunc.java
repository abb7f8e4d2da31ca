/*
 * Map step for the Retrofit Observables: a successful reply passes on only its data, while a
 * failed one shows its message, may sign the user out, and throws so the subscriber's onError runs
 * instead of onNext. It needs an Activity to show the toast and to start and finish screens.
 */
package com.lorlano.newapp.network;

import android.app.Activity;
import android.content.Intent;

import com.lorlano.app.activity.LoginActivity;
import com.lorlano.app.activity.MainActivity;
import com.lorlano.app.db.DataManager;

import rx.functions.Func1;

/**
 * Unwraps an HttpResult to its data. A reply with a state other than 0 shows its errormsg and ends
 * the chain with a RuntimeException carrying that message; error code 1008 (expired token) also
 * drops the token and sends the user to the login screen, as MyUtils does. Callers map on the main
 * thread.
 */
public class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {

    private final Activity activity;

    public HttpResultFunc(Activity activity) {
        this.activity = activity;
    }

    @Override
    public T call(HttpResult<T> result) {
        // Any state but 0 counts as a failure, whatever the value.
        if (result.getState() != 0) {
            com.lorlano.app.utils.T.showShort(activity.getApplicationContext(), result.getErrormsg());
            // The re-login only runs while a token is stored; without one the reply is only shown
            // and thrown.
            if ("1008".equals(result.getErrorcode()) && DataManager.getInstance().getToken() != null) {
                DataManager.getInstance().deleteToken();
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                // MainActivity is reached through its static instance and finished as well, so it
                // does not stay behind the login screen.
                if (MainActivity.getInst() != null) {
                    MainActivity.getInst().finish();
                }
            }
            // A throw inside map arrives downstream as onError carrying the server message, so
            // callers get a failed chain rather than a null payload.
            throw new RuntimeException(result.getErrormsg());
        }
        return result.getData();
    }
}
