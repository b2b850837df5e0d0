/*
 * The letters in b split the view's height into equal rows. onDraw writes each letter centred in
 * its row, and onTouchEvent maps a touch's y to the row beneath it and passes that letter to the
 * listener. setB swaps the list and redraws.
 */
package com.prirefen.mousse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical bar of letters; touching one reports it.
 */
public class RightLetterListView extends View {
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	private List<String> b = new ArrayList<String>();
	private OnTouchingLetterChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RightLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// The text size is 14 scaled by screen density, so the letters keep the same physical size
		// across screens.
		paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
	}

	public void setB(List<String> letters) {
		b = letters;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (b.isEmpty()) {
			return;
		}
		float rowHeight = (float) getHeight() / b.size();
		for (int i = 0; i < b.size(); i++) {
			// Each baseline sits three quarters of the way down its row, so the glyph fills the
			// row.
			canvas.drawText(b.get(i), getWidth() / 2f, rowHeight * (i + 0.75f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no letters or no height there is nothing to map, and returning false lets the touch
		// pass on.
		if (b.isEmpty() || getHeight() == 0) {
			return false;
		}
		// Example: height 540 and 27 letters give 20 px rows; y 45 gives 45 / 540 × 27 = 2.25, so
		// index 2, the third letter. A drag above or below the view gives an index out of range,
		// which is consumed without a report.
		int index = (int) (event.getY() / getHeight() * b.size());
		if (index >= 0 && index < b.size() && listener != null) {
			listener.onTouchingLetterChanged(b.get(index));
		}
		return true;
	}
}
