/*
 * Returns the text unchanged as a SpannableString; the context is not used.
 */
package com.avoscloud.chat.contrib.util;

import android.content.Context;
import android.text.SpannableString;

/**
 * Chat text with emotion codes. The app ships no emotion images, so the codes stay as text.
 */
public class EmotionUtils {

    public static CharSequence replace(Context context, String text) {
        return new SpannableString(text);
    }
}
