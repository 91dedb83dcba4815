// Stand-in for xUtils' LogUtils (not served for the JVM): logs an error line under the caller's
// class name.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void e(String content) {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		Log.e(caller.getClassName(), String.valueOf(content));
	}
}
