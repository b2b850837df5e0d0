package com.prirefen.mousse.view;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * A dialog of the given size in dp and theme. The first flag lets a touch outside close it, the
 * second lets back close it.
 */
public class CustomDialog extends Dialog {
	public CustomDialog(Context context, int width, int height, int theme, boolean cancelOnTouchOutside) {
		this(context, width, height, theme, cancelOnTouchOutside, true);
	}

	public CustomDialog(Context context, int width, int height, int theme, boolean cancelOnTouchOutside,
			boolean cancelable) {
		super(context, theme);
		float density = context.getResources().getDisplayMetrics().density;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = (int) (width * density);
		params.height = (int) (height * density);
		getWindow().setAttributes(params);
		setCanceledOnTouchOutside(cancelOnTouchOutside);
		setCancelable(cancelable);
	}
}
