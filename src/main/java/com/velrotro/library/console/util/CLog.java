/*
 * Thin wrappers over Android logging under one fixed tag, plus a hex formatter for byte dumps.
 */
package com.velrotro.library.console.util;

import android.util.Log;

public class CLog {
	private static final String TAG = "DZ-CONSOLE";

	/** Lower-case hex, two characters a byte, no separators. */
	public static String showReceiveData(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			// Masking with 0xFF keeps negative bytes positive, so byte -1 prints as ff rather than
			// ffffffff.
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}

	public static void receiveLog(String msg) {
		Log.d(TAG, "receive " + msg);
	}

	public static void otherLog(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void errorLog(String msg) {
		Log.e(TAG, msg);
	}
}
