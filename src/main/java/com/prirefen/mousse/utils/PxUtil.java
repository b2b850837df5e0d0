/*
 * Converts between dp and px with the screen density, rounding to the nearest whole number; dip2px
 * delegates to DisplayUtil.
 */
package com.prirefen.mousse.utils;

import android.content.Context;

public class PxUtil {
	public static int dip2px(Context context, float dpValue) {
		return DisplayUtil.dip2px(context, dpValue);
	}

	/** px to dp with the screen density. */
	public static int px2dip(Context context, float pxValue) {
		// Example: 300 px at density 2 gives 150 + 0.5, which truncates to 150 dp.
		return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
