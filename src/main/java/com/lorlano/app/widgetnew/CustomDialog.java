/*
 * Builds the app's two-button dialogs. Builder collects the title, message, button texts and
 * listeners, then a create method makes a fresh CustomDialog. It either builds the views in code
 * (createView, createNew(), createPetView) or fills a given layout by id (createNew(int),
 * createNewIviting). Every path ends in setUp, which sets the content and sizes the window, and
 * each create call makes a new dialog from the values set so far.
 */
package com.lorlano.app.widgetnew;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlano.app.R;

/**
 * The app's confirm dialog: a title, a message or a content view, and two buttons, positive on
 * the left and negative on the right. A button's listener gets the dialog; a button with no
 * listener just closes it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // This must come before setContentView, which setUp calls later, because window features
        // cannot be requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Holds the dialog's texts and listeners until a create method turns them into a dialog; every
     * setter returns the builder for chaining.
     */
    public static class Builder {

        private final Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * When this is set, createView adds the close mark; the layout-based createNew(int) does
         * not use it.
         */
        private DialogInterface.OnClickListener dismissClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveButtonText = text;
            positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeButtonText = text;
            negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Adds a close mark in the top corner that calls this listener.
         */
        public Builder setDismissShow(DialogInterface.OnClickListener listener) {
            dismissClickListener = listener;
            return this;
        }

        /**
         * The plain dialog, built in code: title, message and buttons.
         */
        public CustomDialog createNew() {
            // A null content view makes createView leave out the content slot.
            return createView(null);
        }

        /**
         * The caller's layout, filled through its views with the ids title, message,
         * positiveButton and negativeButton (those it has); a view with nothing to show is hidden.
         */
        public CustomDialog createNew(int layoutResId) {
            CustomDialog dialog = new CustomDialog(context);
            View layout = LayoutInflater.from(context).inflate(layoutResId, null);
            // Ids missing from the layout give null, which fillText and fillButton skip.
            View positive = layout.findViewById(R.id.positiveButton);
            View negative = layout.findViewById(R.id.negativeButton);
            fillText(layout.findViewById(R.id.title), title);
            fillText(layout.findViewById(R.id.message), message);
            fillText(positive, positiveButtonText);
            fillText(negative, negativeButtonText);
            // The text is already set above, so the null text here leaves it as it is; this call
            // only adds the click handling.
            fillButton(dialog, positive, null, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            fillButton(dialog, negative, null, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            setUp(dialog, layout);
            return dialog;
        }

        /**
         * The invitation dialog: the caller's layout, filled as in createNew(int).
         */
        public CustomDialog createNewIviting(int layoutResId) {
            return createNew(layoutResId);
        }

        /**
         * Title, the caller's content view and the buttons, built in code.
         */
        public CustomDialog createView(View contentView) {
            CustomDialog dialog = new CustomDialog(context);
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (15 * density);
            // The column order is close mark, title, message, content, then buttons; each part
            // appears only when it is set.
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(8 * density);
            root.setBackground(background);
            // The close mark reports BUTTON_NEUTRAL to its listener.
            if (dismissClickListener != null) {
                TextView close = newText("\u00d7", 22, Color.GRAY);
                close.setPadding(pad, 0, pad, 0);
                fillButton(dialog, close, null, dismissClickListener, DialogInterface.BUTTON_NEUTRAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.END;
                root.addView(close, lp);
            }
            if (title != null) {
                TextView titleView = newText(title, 17, Color.BLACK);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setPadding(pad, pad, pad, 0);
                root.addView(titleView);
            }
            if (message != null) {
                TextView messageView = newText(message, 15, Color.DKGRAY);
                messageView.setPadding(pad, pad, pad, pad);
                root.addView(messageView);
            }
            if (contentView != null) {
                root.addView(contentView);
            }
            // The button row appears only if at least one button has text.
            if (positiveButtonText != null || negativeButtonText != null) {
                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                // Each button gets weight 1 on zero width, so two buttons split the row evenly and
                // a lone one fills it.
                addButton(dialog, buttons, positiveButtonText, positiveButtonClickListener,
                        DialogInterface.BUTTON_POSITIVE, Color.GRAY, pad);
                addButton(dialog, buttons, negativeButtonText, negativeButtonClickListener,
                        DialogInterface.BUTTON_NEGATIVE, Color.parseColor("#FF8A00"), pad);
                root.addView(buttons);
            }
            setUp(dialog, root);
            return dialog;
        }

        /**
         * The dog/cat station chooser: like createView, and tapping a pet icon
         * (pet_select_dog / pet_select_cat) is the same as its button.
         */
        public CustomDialog createPetView(View contentView) {
            // contentView must not be null here, since the pet icons are looked up inside it.
            CustomDialog dialog = createView(contentView);
            // The icons pass the same which value as the buttons, so a listener cannot tell an
            // icon tap from a button tap.
            fillButton(dialog, contentView.findViewById(R.id.pet_select_dog), null,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            fillButton(dialog, contentView.findViewById(R.id.pet_select_cat), null,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * Builds a centred TextView with its size in sp and the given colour; it is shared by the
         * close mark, title, message and buttons.
         */
        private TextView newText(String text, int sp, int color) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setTextColor(color);
            view.setGravity(Gravity.CENTER);
            return view;
        }

        private void addButton(CustomDialog dialog, LinearLayout row, String text,
                               DialogInterface.OnClickListener listener, int which, int color, int pad) {
            // With no text there is no button, and nothing is added to the row.
            if (text == null) {
                return;
            }
            // Buttons use 16sp text with pad (15dp) above and below; their horizontal space comes
            // from the weight.
            TextView button = newText(text, 16, color);
            button.setPadding(0, pad, 0, pad);
            fillButton(dialog, button, text, listener, which);
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        private static void fillText(View view, String text) {
            // Views that are not TextViews, and null views, are left untouched whatever the text.
            if (view instanceof TextView) {
                if (text != null) {
                    ((TextView) view).setText(text);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Wires a button; with text null the view keeps its own look (icons, the close mark).
         */
        private static void fillButton(final CustomDialog dialog, View view, String text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            if (view == null) {
                return;
            }
            if (view instanceof TextView && text != null) {
                ((TextView) view).setText(text);
            }
            // The which value is fixed when the button is wired, so the listener learns from it
            // which button was tapped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener is not followed by dismiss; it must close the dialog itself if
                    // the dialog should close.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }

        private void setUp(CustomDialog dialog, View content) {
            dialog.setContentView(content);
            Window window = dialog.getWindow();
            // A transparent window lets the rounded corners of the content's background show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window is 85% of the screen width, e.g. 918px on a 1080px screen; its height
            // follows the content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
