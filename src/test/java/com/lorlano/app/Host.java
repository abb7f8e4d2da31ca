package com.lorlano.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.Gson;
import com.lorlano.server.StubServer;

/**
 * Does the phone's part around the app under Robolectric: runs the main looper, starts the services and
 * activities that the app asks for, and reads a screen's visible texts.
 */
public class Host {

    /**
     * Clears the app's process-wide singletons, as a new process would: Robolectric gives each test a new
     * application but keeps the classes' static fields.
     */
    public static void reset() throws Exception {
        // The native graphics runtime sets up its JNI class constants once, on first use, through a JNIEnv kept in
        // one global that every caller overwrites: two image-loader threads arriving together abort the JVM
        // ("Class not found: java/nio/LongBuffer"). Setting them up here, on the test's thread, comes first.
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
                .copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        StubServer.start();
        StubServer.clear();
        Object data = ReflectionHelpers.getStaticField(com.lorlano.app.db.DataManager.class, "instance");
        if (data != null) {
            ((android.database.sqlite.SQLiteDatabase) ReflectionHelpers.getField(data, "db")).close();
        }
        ReflectionHelpers.setStaticField(com.lorlano.app.db.DataManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.lorlano.app.data.CachedData.class, "instance", null);
        ReflectionHelpers.setStaticField(MainAction.class, "instance", null);
        RuntimeInfo.context = null;
        RuntimeInfo.uiHandler = null;
        RuntimeInfo.isInitialized.set(false);
        com.avoscloud.chat.contrib.service.receiver.MsgDistrHandle.listeners.clear();
    }

    /** Starts the app from its launcher and returns the first screen it opens. */
    public static Intent start() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        open(launcher);
        return nextStarted();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates, starts and resumes the activity of the intent, then lets the app settle. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = step(() -> Robolectric.buildActivity(cls, intent).setup().get());
        settle(300);
        return activity;
    }

    /** Runs the main looper for about ms milliseconds of real time, starting any service that was asked for. */
    public static void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent service;
            while ((service = shadowOf(app()).getNextStartedService()) != null) {
                Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds or 5 s have passed. */
    public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return true;
            }
            settle(20);
        }
        return condition.call();
    }

    /** Taps the view with the network down (the https proxy port closed) until the toast shows. */
    public static boolean clickOffline(Activity activity, int id, String toast) throws Exception {
        String proxyPort = System.getProperty("https.proxyPort");
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        try {
            click(activity, id);
            return waitFor(() -> toast.equals(toast()));
        } finally {
            System.setProperty("https.proxyPort", proxyPort);
        }
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Types text into the activity's view with this id. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the activity's view with this id and lets the app settle. */
    public static void click(Activity activity, int id) throws Exception {
        step(() -> activity.findViewById(id).performClick());
        settle(100);
    }

    /** Runs one main-thread step (a start or a tap) while the stub server holds its answers. */
    private static <T> T step(java.util.concurrent.Callable<T> step) throws Exception {
        StubServer.mainBusy.lock();
        try {
            return step.call();
        } finally {
            StubServer.mainBusy.unlock();
        }
    }

    /** Waits until the app has sent a request to api and returns it. */
    public static StubServer.Request sent(String api) throws Exception {
        waitFor(() -> StubServer.last(api) != null);
        return StubServer.last(api);
    }

    /** Hands the result a finished child screen set back to the screen that started it, as the system does. */
    public static void returnResult(Activity parent, Intent request, Activity child) throws Exception {
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle(100);
    }

    /** The stand-in's data file for api, read as type. */
    public static <T> T data(String api, Class<T> type) {
        try {
            return new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/data/" + api + ".json")), StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The text of the last toast shown. */
    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The visible texts of the activity's window, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
