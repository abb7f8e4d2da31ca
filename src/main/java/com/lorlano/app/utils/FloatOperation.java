/*
 * Going through Float.toString turns each operand into its shortest decimal form, so BigDecimal
 * subtracts the digits as written rather than their binary values.
 */
package com.lorlano.app.utils;

import java.math.BigDecimal;

/**
 * Money arithmetic on float amounts without binary rounding noise (e.g. 0.3f - 0.1f gives 0.2).
 */
public class FloatOperation {

    public static float subtract(float v1, float v2) {
        BigDecimal b1 = new BigDecimal(Float.toString(v1));
        BigDecimal b2 = new BigDecimal(Float.toString(v2));
        return b1.subtract(b2).floatValue();
    }
}
