/*
 * Keeps one main-thread Runnable scheduled at a time. start fixes an end instant on the
 * elapsed-realtime clock. Each tick works out the remaining seconds from that instant, redraws the
 * boxes, fires any matching time point and reposts itself for the next second boundary until zero.
 * Because time comes from the clock rather than from counting ticks, late ticks or detaching cause
 * no drift. Detaching removes the pending tick, and attaching reposts it if the countdown is still
 * running. Time points must be added after start, since start clears them.
 */
package com.lorlano.app.widgetnew.countdown;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Countdown shown as HH:MM:SS boxes. startTime sets the remaining time, addTimeoutPoint marks
 * remaining times (h, m, s) that call onTimePoint once when reached; at zero onTimeOut is called.
 */
public class TimeViewComm extends LinearLayout {

    protected final List<TextView> numberViews = new ArrayList<TextView>();
    protected final List<TextView> spaceViews = new ArrayList<TextView>();
    private final boolean showDays;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Remaining whole seconds at which onTimePoint fires. Each is removed when hit, so it fires
     * once.
     */
    private final List<Integer> timeoutPoints = new ArrayList<Integer>();
    private OnTimeoutListener onTimeoutListener;
    // elapsedRealtime at which the countdown reaches zero
    private long endAt;
    /**
     * True from start until zero is handled; lets onAttachedToWindow resume a countdown that was
     * detached.
     */
    private boolean running;
    // bumped by every start, so a tick knows when a callback restarted the countdown
    private int generation;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public TimeViewComm(Context context) {
        this(context, null);
    }

    public TimeViewComm(Context context, AttributeSet attrs) {
        this(context, attrs, new String[]{":", ":", ""});
    }

    /**
     * units holds the label after each number box; four units mean a day box comes first.
     */
    protected TimeViewComm(Context context, AttributeSet attrs, String[] units) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Four units mean a day box, so show fills numberViews as D, H, M, S rather than H, M, S.
        showDays = units.length == 4;
        int pad = dp(2);
        for (String unit : units) {
            TextView number = new TextView(context);
            number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            number.setTextColor(Color.WHITE);
            number.setBackgroundColor(0xFF333333);
            number.setPadding(pad, 0, pad, 0);
            number.setGravity(Gravity.CENTER);
            addView(number);
            numberViews.add(number);
            // An empty unit gets no label view, so spaceViews can be shorter than numberViews.
            if (unit.length() > 0) {
                TextView space = new TextView(context);
                space.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                space.setTextColor(0xFF333333);
                space.setPadding(pad, 0, pad, 0);
                space.setText(unit);
                addView(space);
                spaceViews.add(space);
            }
        }
        // The boxes show all zeros until a countdown starts.
        show(0);
    }

    public void startTime(int hour, int minute, int second) {
        // Hours are widened to long before multiplying, so the millisecond total is computed in
        // long.
        start(((long) hour * 3600 + minute * 60 + second) * 1000);
    }

    public void startTime(int day, int hour, int minute, int second) {
        start(((long) day * 86400 + (long) hour * 3600 + minute * 60 + second) * 1000);
    }

    /**
     * Starts counting down from millis; earlier time points are dropped.
     */
    protected void start(long millis) {
        // Removing the pending tick first keeps a restart from running two tick chains.
        handler.removeCallbacks(tick);
        timeoutPoints.clear();
        generation++;
        // Negative input counts as zero, so the first tick runs at once and reports the timeout.
        endAt = SystemClock.elapsedRealtime() + Math.max(0, millis);
        running = true;
        show(secondsLeft(remaining()));
        handler.postDelayed(tick, nextDelay(remaining()));
    }

    public void addTimeoutPoint(int hour, int minute, int second) {
        timeoutPoints.add(hour * 3600 + minute * 60 + second);
    }

    public void setOnTimeoutListener(OnTimeoutListener onTimeoutListener) {
        this.onTimeoutListener = onTimeoutListener;
    }

    private void onTick() {
        long ms = remaining();
        int left = secondsLeft(ms);
        int run = generation;
        show(left);
        // Integer.valueOf makes this remove(Object); remove(int) would remove by index instead.
        if (timeoutPoints.remove(Integer.valueOf(left)) && onTimeoutListener != null) {
            onTimeoutListener.onTimePoint(two(left / 3600), two(left % 3600 / 60), two(left % 60));
            // A callback that called start has already posted a new tick chain, so this one ends
            // here.
            if (run != generation) {
                return;
            }
        }
        // No tick is posted after zero, so onTimeOut runs once per start.
        if (left == 0) {
            running = false;
            if (onTimeoutListener != null) {
                onTimeoutListener.onTimeOut();
            }
            return;
        }
        handler.postDelayed(tick, nextDelay(ms));
    }

    private long remaining() {
        return Math.max(0, endAt - SystemClock.elapsedRealtime());
    }

    private static int secondsLeft(long ms) {
        // Rounds up: 1500 ms shows 2 s, and only exactly 0 ms shows 0, so zero appears at the
        // moment the countdown ends.
        return (int) ((ms + 999) / 1000);
    }

    // the next tick falls when the shown second changes; at zero it runs at once
    private static long nextDelay(long ms) {
        // Example: with 2300 ms left the wait is 300 ms, landing when the display goes from 3 to
        // 2. Exactly 2000 ms waits a full second.
        return ms == 0 ? 0 : (ms % 1000 == 0 ? 1000 : ms % 1000);
    }

    private void show(int left) {
        int i = 0;
        if (showDays) {
            // The day count is not zero-padded, and hours wrap at 24 only when the day box exists.
            numberViews.get(i++).setText(String.valueOf(left / 86400));
            numberViews.get(i++).setText(two(left % 86400 / 3600));
        } else {
            numberViews.get(i++).setText(two(left / 3600));
        }
        numberViews.get(i++).setText(two(left % 3600 / 60));
        numberViews.get(i).setText(two(left % 60));
    }

    private static String two(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    protected int dp(float value) {
        // Rounds to the nearest pixel.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            // Posting at once brings the display up to date, and a zero reached while detached
            // gets its onTimeOut now.
            handler.post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
