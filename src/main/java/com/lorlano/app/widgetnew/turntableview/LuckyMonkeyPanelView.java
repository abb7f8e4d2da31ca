/*
 * Builds a 3x3 grid of cells, keeps the eight ring cells in RING order in parallel arrays, and
 * leaves the centre cell empty. A single main-thread Runnable moves the highlight one ring step
 * per run and reposts itself. tryToStop turns it into a countdown of steps with growing delays,
 * after which it stops on its own. The field current is shared by light and the step Runnable, and
 * it is the only record of where the highlight is.
 */
package com.lorlano.app.widgetnew.turntableview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlano.app.data.tuantable.LuckTurntableReslut;

/**
 * Lottery panel: a 3x3 grid whose eight outer cells hold the prizes, clockwise from the top left
 * in the order of the prize list. startGame runs a highlight round the ring; tryToStop makes it
 * slow down over one more lap and come to rest on the cell after the given position.
 */
public class LuckyMonkeyPanelView extends LinearLayout {

    // grid index (row * 3 + column) of each ring cell, clockwise from the top left
    private static final int[] RING = {0, 1, 2, 5, 8, 7, 6, 3};
    private static final int NORMAL_COLOR = 0xFFFFF8E1;
    private static final int LIGHT_COLOR = 0xFFFFC107;
    private static final int SPEED = 100;

    /**
     * These arrays are indexed by ring position, not by grid index.
     */
    private final LinearLayout[] cells = new LinearLayout[RING.length];
    private final ImageView[] images = new ImageView[RING.length];
    private final TextView[] names = new TextView[RING.length];
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    /**
     * -1 until the first cell is lit; light then has no previous cell to reset.
     */
    private int current = -1;
    private boolean stopping;
    private int stepsLeft;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Each step moves one cell clockwise, wrapping from the last ring cell back to the top
            // left.
            light((current + 1) % RING.length);
            if (stopping) {
                stepsLeft--;
                // The last step lights the target and posts nothing more, so the Runnable ends.
                if (stepsLeft <= 0) {
                    running = false;
                    stopping = false;
                    return;
                }
                // slower on each of the last steps
                handler.postDelayed(this, SPEED + 40 * Math.max(0, RING.length - stepsLeft));
            } else {
                // Each step waits a constant 100 ms while no stop is requested.
                handler.postDelayed(this, SPEED);
            }
        }
    };

    public LuckyMonkeyPanelView(Context context) {
        this(context, null);
    }

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout[] grid = new LinearLayout[9];
        int margin = dp(2);
        for (int row = 0; row < 3; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            // Equal weights give the three rows, and the three cells in each row, equal shares of
            // the panel.
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            for (int column = 0; column < 3; column++) {
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(VERTICAL);
                cell.setGravity(Gravity.CENTER);
                LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                params.setMargins(margin, margin, margin, margin);
                line.addView(cell, params);
                grid[row * 3 + column] = cell;
            }
        }
        for (int i = 0; i < RING.length; i++) {
            // Maps ring position i to its grid cell, so ring position 3 is the middle-right cell,
            // grid index 5.
            LinearLayout cell = grid[RING[i]];
            cell.setBackgroundColor(NORMAL_COLOR);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.addView(image, new LayoutParams(dp(40), dp(40)));
            TextView name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTextColor(0xFF333333);
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
            cells[i] = cell;
            images[i] = image;
            names[i] = name;
        }
    }

    /**
     * Fills the ring cells with the first eight prizes of the list.
     */
    public void setContent(LuckTurntableReslut result) {
        for (int i = 0; i < RING.length; i++) {
            // Prizes after the eighth are ignored, and missing ones blank their cells.
            if (i < result.getData().size()) {
                names[i].setText(result.getData().get(i).getName());
                Glide.with(getContext()).load(result.getData().get(i).getImgurl()).into(images[i]);
            } else {
                names[i].setText("");
                images[i].setImageDrawable(null);
            }
        }
    }

    public boolean isGameRunning() {
        return running;
    }

    public void startGame() {
        running = true;
        stopping = false;
        // Removing a queued step before posting keeps a second start from doubling the speed.
        handler.removeCallbacks(step);
        handler.postDelayed(step, SPEED);
    }

    /**
     * Stops on the ring cell after position (callers pass the prize index - 1), after one more
     * full lap.
     */
    public void tryToStop(int position) {
        // Wraps any int into 0..7: position 7 gives 0, and position -2 gives 7.
        int target = ((position + 1) % RING.length + RING.length) % RING.length;
        if (!running) {
            // When the game is not running, the target is lit at once with no animation.
            light(target);
            return;
        }
        // Before the first step nothing is lit, so counting starts as if the last ring cell were
        // lit, and the first step lights cell 0.
        int from = current < 0 ? RING.length - 1 : current;
        int distance = (target - from + RING.length) % RING.length;
        // Example: current 2 and target 6 give distance 4 and 12 steps, one full lap more than the
        // direct path. Delays grow by 40 ms once fewer than eight steps remain, reaching 380 ms
        // before the last step.
        stepsLeft = distance + RING.length;
        stopping = true;
    }

    private void light(int index) {
        if (current >= 0) {
            cells[current].setBackgroundColor(NORMAL_COLOR);
        }
        current = index;
        cells[current].setBackgroundColor(LIGHT_COLOR);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(step);
        // Clearing running makes isGameRunning false, so a later tryToStop lights its target at
        // once.
        running = false;
        super.onDetachedFromWindow();
    }
}
