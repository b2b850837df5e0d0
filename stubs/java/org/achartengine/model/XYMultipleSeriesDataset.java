/*
 * Stand-in for AChartEngine (org.achartengine), a chart library that no registry serves: only
 * what DataUseTimeFragment and IDemoChart use; GraphicalView draws the line chart plainly.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries s) {
		series.add(s);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
