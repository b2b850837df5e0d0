/*
 * Stand-in for Mob's UIHandler (com.mob.tools.utils), part of the sign-in and share service:
 * delivers a message to the callback on the main thread.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;

public class UIHandler {
	public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
		return new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(what);
	}
}
