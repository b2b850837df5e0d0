/*
 * A SlidingDrawer with only the XML-inflation constructor, adding no behaviour of its own.
 */
package com.prirefen.mousse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The drawer of the chair-position bar.
 */
public class MySlidingDrawer extends SlidingDrawer {
	public MySlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
