/*
 * Turns a Chinese name into lowercase ASCII pinyin with no spaces, using the platform ICU
 * transliterator from API 29 and plain lowercasing on older versions.
 */
package com.iasii.app.citylist.utils;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

/**
 * Chinese to pinyin for the letter-indexed picker: "金毛" becomes "jinmao".
 */
public class PingYinUtil {

    /**
     * Built on first use and reused by every later call.
     */
    private static Transliterator transliterator;

    public static String getPingYin(String inputString) {
        if (inputString == null) {
            return "";
        }
        // the platform's Han-Latin transliteration exists from API 29; older phones keep the name
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return inputString.toLowerCase(Locale.ROOT);
        }
        if (transliterator == null) {
            // Han-Latin gives toned syllables, Latin-ASCII strips the tone marks, and Lower
            // lowercases the result.
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        // Syllables come out separated by spaces, so removing the spaces turns "jin mao" into
        // "jinmao".
        return transliterator.transliterate(inputString).replace(" ", "");
    }
}
