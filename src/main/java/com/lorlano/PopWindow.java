/*
 * Wraps one of two platform windows around a caller's view: a bottom Dialog for PopUp or a
 * PopupWindow for PopDown, chosen once in the constructor from the Builder's settings. The Builder
 * collects the activity, style, content view and optional control-view animations, and create()
 * copies them into final fields and builds the window at once. show and dismiss then branch on
 * which window exists. Both windows' dismiss listeners go through playControlAnim, so the control
 * view animates on every way of closing, not only on dismiss().
 */
package com.lorlano;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

/**
 * Shows a caller's view as a panel: PopUp is a sheet at the bottom of the screen, PopDown drops
 * down under an anchor view. A control view (e.g. an arrow) can play one animation on show and
 * another on dismiss.
 */
public class PopWindow {

    public enum PopWindowStyle {
        PopUp, PopDown
    }

    private final Activity activity;
    private final PopWindowStyle style;
    private final View view;
    private final View controlView;
    private final int showAnimRes;
    private final int dismissAnimRes;
    private final boolean fillAfter;
    /**
     * Exactly one of sheet and dropDown is set, depending on style; show and dismiss test sheet
     * for null to choose between them.
     */
    private Dialog sheet;
    private PopupWindow dropDown;

    private PopWindow(Builder builder) {
        activity = builder.activity;
        style = builder.style;
        view = builder.view;
        controlView = builder.controlView;
        showAnimRes = builder.showAnimRes;
        dismissAnimRes = builder.dismissAnimRes;
        fillAfter = builder.fillAfter;
        if (style == PopWindowStyle.PopUp) {
            sheet = new Dialog(activity);
            // The title feature must be requested before setContentView, which follows.
            sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sheet.setContentView(view);
            sheet.setCanceledOnTouchOutside(true);
            Window window = sheet.getWindow();
            // A transparent window background lets the caller's view draw its own shape; the
            // gravity and MATCH_PARENT width pin the window as a full-width sheet on the bottom
            // edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Fires for outside touches, back presses and dismiss() alike.
            sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    playControlAnim(dismissAnimRes);
                }
            });
        } else {
            // The last argument makes the popup focusable, so it receives key input such as back.
            dropDown = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background lets a touch outside close the panel.
            dropDown.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dropDown.setOutsideTouchable(true);
            dropDown.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    playControlAnim(dismissAnimRes);
                }
            });
        }
    }

    public void show() {
        show(null);
    }

    /**
     * A PopDown panel drops under the anchor (or from the top of the screen without one); a PopUp
     * sheet ignores the anchor.
     */
    public void show(View anchor) {
        if (sheet != null) {
            sheet.show();
        } else if (anchor != null) {
            dropDown.showAsDropDown(anchor);
        } else {
            // With no anchor the panel is placed at the top of the activity's decor view, at
            // offset 0,0.
            dropDown.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
        // The show animation starts right after the window is shown, for both styles.
        playControlAnim(showAnimRes);
    }

    public void dismiss() {
        if (sheet != null) {
            sheet.dismiss();
        } else {
            dropDown.dismiss();
        }
    }

    /**
     * Does nothing without a control view or with resource id 0, so a PopWindow built without
     * setControlViewAnim never animates.
     */
    private void playControlAnim(int animRes) {
        if (controlView == null || animRes == 0) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(activity, animRes);
        // With fillAfter false the control view returns to its start state when the animation
        // ends, so an arrow turned on show would snap back.
        animation.setFillAfter(fillAfter);
        controlView.startAnimation(animation);
    }

    public static class Builder {

        private final Activity activity;
        /**
         * PopUp unless setStyle says otherwise.
         */
        private PopWindowStyle style = PopWindowStyle.PopUp;
        private View view;
        private View controlView;
        private int showAnimRes;
        private int dismissAnimRes;
        private boolean fillAfter;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setStyle(PopWindowStyle style) {
            this.style = style;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * Plays showAnimRes on the control view when the panel opens and dismissAnimRes when it
         * closes; fillAfter keeps the view where each animation ends.
         */
        public Builder setControlViewAnim(View controlView, int showAnimRes, int dismissAnimRes,
                                          boolean fillAfter) {
            this.controlView = controlView;
            this.showAnimRes = showAnimRes;
            this.dismissAnimRes = dismissAnimRes;
            this.fillAfter = fillAfter;
            return this;
        }

        /**
         * Each call builds a new PopWindow with its own window, so keep the returned object in
         * order to dismiss that panel later.
         */
        public PopWindow create() {
            return new PopWindow(this);
        }

        public PopWindow show() {
            PopWindow popWindow = create();
            popWindow.show();
            return popWindow;
        }

        public PopWindow show(View anchor) {
            PopWindow popWindow = create();
            popWindow.show(anchor);
            return popWindow;
        }
    }
}
