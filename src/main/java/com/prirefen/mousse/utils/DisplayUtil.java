package com.prirefen.mousse.utils;

import android.content.Context;

public class DisplayUtil {
	/** dp to px with the screen density. */
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
