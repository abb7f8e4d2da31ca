/*
 * Shared constants: open-platform app identifiers, a broadcast action, request codes for activity
 * results and a default price.
 */
package com.lorlano.app;

/**
 * App constants.
 */
public class Consts {

    // WeChat open platform app (placeholder values)
    public static final String APP_ID = "wx0000000000000000";
    public static final String APP_SECRET = "00000000000000000000000000000000";

    // QQ open platform app (placeholder values)
    public static final String APP_ID_QQ = "0000000000";
    public static final String APP_SECRET_QQ = "0000000000000000";

    // Broadcast action set by LocationGetService
    public static final String ACTION_UPDATEUI = "com.lorlano.app.ACTION_UPDATEUI";

    // Request codes for startActivityForResult; 2xx is not used by any literal code in the screens
    public static final int REQUEST_CODE_PICK_IMAGE = 201;
    /**
     * The codes run from 201 to 208, one apart. A new code must not repeat one of them, or
     * onActivityResult cannot tell which screen answered.
     */
    public static final int REQUEST_CODE_CAPTURE_CAMEIA = 202;
    public static final int REQUEST_CODE_CROP_IMAGE = 203;
    public static final int REQUEST_CODE_NICKNAME = 204;
    public static final int REQUEST_CODE_SEX = 205;
    public static final int REQUEST_CODE_PHONE = 206;
    public static final int REQUEST_CODE_HOME = 207;
    public static final int REQUEST_CODE_LOC = 208;

    // Default unit price (yuan) of a ChongxinbuyActivity order
    public static final int MONEY_SINGLE = 100;
}
