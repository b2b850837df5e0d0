/*
 * Stand-in for AChartEngine (org.achartengine), a chart library that no registry serves: only
 * what DataUseTimeFragment and IDemoChart use; GraphicalView draws the line chart plainly.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return new GraphicalView(context, dataset, renderer);
	}
}
