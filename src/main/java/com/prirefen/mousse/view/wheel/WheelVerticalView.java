package com.prirefen.mousse.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vertical wheel of the timing and mode dialogs.
 */
public class WheelVerticalView extends AbstractWheel {
	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
