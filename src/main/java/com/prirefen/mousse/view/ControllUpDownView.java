/*
 * A vertical slider with seven stop positions, from level 0 at the top to LEVEL_NUMBER at the
 * bottom. onDraw spaces the stops evenly from RADIUS to height - RADIUS and draws a grey knob at
 * the current one. onTouchEvent lets a drag that starts on the knob snap it between stops, and it
 * tells the LeveLChangeListener each time the level changes.
 */
package com.prirefen.mousse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ControllUpDownView extends View {
	private static final int LEVEL_NUMBER = 6;
	int[] heights;
	int pointY;
	int nowLevel;
	Paint paint;
	private static final int RADIUS = 10;
	int centerX;
	int centerY;
	int colorC = 0xffA9AAA6;
	boolean scrollable = false;
	/**
	 * Set through setLevelChangeListener; while it is null, level changes are not reported.
	 */
	LeveLChangeListener getL;

	public LeveLChangeListener getLevelChangeListener() {
		return this.getL;
	}

	public void setLevelChangeListener(LeveLChangeListener l) {
		this.getL = l;
	}

	public ControllUpDownView(Context context) {
		super(context);
		init();
	}

	public ControllUpDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ControllUpDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		nowLevel = 0;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(colorC);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);
		centerX = getWidth() / 2;
		pointY = 0;
		// Stop positions are recomputed on every draw, so they follow size changes; touch handling
		// reads the array from the last draw.
		heights = new int[LEVEL_NUMBER + 1];
		for (int i = 0; i <= LEVEL_NUMBER; i++) {
			// With height 200, 10 + 180·i/6 gives 10, 40, 70, 100, 130, 160, 190.
			heights[i] = RADIUS + ((getHeight() - 2 * RADIUS) * i / LEVEL_NUMBER);
			Log.d("Con", heights[i] + "");
		}
		canvas.drawCircle(centerX, heights[nowLevel], RADIUS, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d("touch123", "123");
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Log.d("touch123", "DOWN:" + event.getX() + ":" + (centerX + 1.5 * RADIUS));
			// A drag only starts when the press lands within 1.5·RADIUS (15 px) of the knob's
			// center on both axes.
			if (event.getX() > centerX - 1.5 * RADIUS
					&& event.getX() < centerX + 1.5 * RADIUS && event.getY() > heights[nowLevel] - 1.5 * RADIUS
					&& event.getY() < heights[nowLevel] + 1.5 * RADIUS) {
				Log.d("touch123", "DOWN_TRUE");
				scrollable = true;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			Log.d("touch123", "MOVE_IN");
			if (scrollable) {
				Log.d("touch123", "MOVE_IN");
				int y = (int) event.getY();
				int before = nowLevel;
				// Snaps to the first level whose band of ±RADIUS contains y. Between bands, the
				// level stays unchanged. A new level is reported to the listener.
				for (int i = 0; i <= LEVEL_NUMBER; i++) {
					if (y > heights[i] - RADIUS && y < heights[i] + RADIUS) {
						nowLevel = i;
						break;
					}
				}
				if (nowLevel != before && getL != null) {
					getL.getLevel(nowLevel);
				}
			}

		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			scrollable = false;
		}
		// Returning true claims the gesture so later MOVE and UP events arrive; each event redraws
		// the knob.
		this.invalidate();
		return true;
	}

	/**
	 * Like onTouchEvent, but with a taller hit box of 2·RADIUS and no reset on UP, and it reports
	 * on every stop hit, even one where the level is unchanged.
	 */
	private void touch(View v, MotionEvent event) {
		Log.d("touch2", "");
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (event.getX() > centerX - 1.5 * RADIUS
					&& event.getX() < centerX + 1.5 * RADIUS && event.getY() > heights[nowLevel] - 2 * RADIUS
					&& event.getY() < heights[nowLevel] + 2 * RADIUS) {
				scrollable = true;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (scrollable) {
				int y = (int) event.getY();
				for (int i = 0; i <= LEVEL_NUMBER; i++) {
					if (y > heights[i] - RADIUS && y < heights[i] + RADIUS) {
						nowLevel = i;
						if (getL != null) {
							getL.getLevel(nowLevel);
						}
						break;
					}
				}
			}

		}
		this.invalidate();
	}

	private void setLevel(int changedLevel) {
		// Levels above LEVEL_NUMBER are ignored, and no listener call is made here.
		if (changedLevel <= LEVEL_NUMBER) {
			nowLevel = changedLevel;
			this.invalidate();
		}
	}

	private int getLevel() {
		return nowLevel;
	}

	public interface LeveLChangeListener {
		void getLevel(int level);
	}
}
