/*
 * Static helpers that write verbose log lines under the "dd" tag. Only string messages are gated
 * by the process-wide isLog flag, which setLogFlag switches and which starts on.
 */
package com.lorlano.app.utils;

import android.util.Log;

/**
 * Log 工具类
 *
 */
public class LogUtil {
    // 是否需要打印bug，可以在application的onCreate函数里面初始化


    private final static String TAG = "FlashTag-log";
    private final static String MYTAG = "dd";

    /**
     * 设置是否打开log
     *
     * @param openFlag
     */
   public static void setLogFlag(boolean openFlag) {
        isLog = openFlag;
    }
    private static boolean isLog = true;
    private final static int LEVEL = 1;

    public  static void log(String msg)
    {
        // Skips null strings as well as every string while logging is off.
        if(isLog && msg!=null)
            Log.v(MYTAG, msg );

    }
    public  static void log(int msg)
    {

            Log.v(MYTAG, Integer.toString(msg) );

    }
    public  static void log(Float msg)
    {
        // Float.toString takes a primitive, so a null Float must be dropped before unboxing.
        if(msg!=null)
        Log.v(MYTAG, Float.toString(msg) );

    }
}
