/*
 * Holds process-wide static state: an application context, a system version string, the shared
 * UIHandler and an initialization flag.
 */
package com.lorlano.app;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public class RuntimeInfo {

	public static Context context = null;
	
	public static String sysVersion;

	public static UIHandler uiHandler = null;

	public static AtomicBoolean isInitialized = new AtomicBoolean(false);
}
