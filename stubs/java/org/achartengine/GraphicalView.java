/*
 * Stand-in for AChartEngine (org.achartengine), a chart library that no registry serves: only
 * what DataUseTimeFragment and IDemoChart use; GraphicalView draws the line chart plainly.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** Draws each series as a line with dots over y labels and grid lines; leaves touches alone. */
public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public void repaint() {
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		renderer.draw(canvas, paint, dataset, getWidth(), getHeight());
	}
}
