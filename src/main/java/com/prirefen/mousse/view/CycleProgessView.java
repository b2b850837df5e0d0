/*
 * Draws a green ring outline inset by padding, starting at the top and sweeping clockwise by
 * percent degrees; by default it is a full circle.
 */
package com.prirefen.mousse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CycleProgessView extends View {
	int x;
	int y;
	int centerX;
	int centerY;
	private int padding = 10;
	private float percent = 360;

	public CycleProgessView(Context context) {
		super(context);
	}

	public CycleProgessView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void inti() {
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Paint paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		// Half of the 10 px stroke falls outside rectf, inside the 10 px padding.
		paint.setStrokeWidth(10);

		x = getWidth();
		y = getHeight();
		centerY = y / 2;
		centerX = x / 2;
		RectF rectf = new RectF(padding, padding, x - padding, y - padding);
		canvas.drawArc(rectf, 270, percent, false, paint);

	}

	/**
	 * The value is used as the sweep in degrees, not as a percentage, so 180 draws half the ring.
	 */
	public void setPercent(float per) {
		percent = per;
		invalidate();
	}
}
