/*
 * Gives subclasses a fixed setup order and a way to cut RxJava 1 chains off at destroy time.
 * Subclasses supply the layout id and the two setup hooks; the private subject is the one piece of
 * state that every chain passed through bindToLifecycle listens to.
 */
package com.lorlano.newapp.base;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;
import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Base of the Retrofit list screens: onCreate sets the layout from getLayoutId(), injects the
 * ButterKnife views, then calls initViews and initToolBar. bindToLifecycle() ends a request chain
 * when the screen is destroyed, so late replies never touch a dead screen.
 */
public abstract class RxAppCompatBaseActivity extends Activity {

    // Emits once in onDestroy; being a BehaviorSubject, it also ends chains bound after that.
    private final BehaviorSubject<Boolean> destroyed = BehaviorSubject.create();

    public abstract int getLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Injection has to follow setContentView, since ButterKnife looks the views up in the
        // inflated layout; initViews runs after it so it can use the injected fields.
        ButterKnife.inject(this);
        initViews(savedInstanceState);
        initToolBar();
    }

    @Override
    protected void onDestroy() {
        // Emitting before super.onDestroy unsubscribes the bound chains while the activity is
        // still inside its destroy call.
        destroyed.onNext(true);
        super.onDestroy();
    }

    public <T> Observable.Transformer<T, T> bindToLifecycle() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> source) {
                // takeUntil completes the returned Observable and unsubscribes the source on the
                // first item from destroyed; until then items pass through unchanged.
                return source.takeUntil(destroyed);
            }
        };
    }
}
