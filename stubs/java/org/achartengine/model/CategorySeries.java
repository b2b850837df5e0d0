/*
 * Stand-in for AChartEngine (org.achartengine), a chart library that no registry serves: only
 * what DataUseTimeFragment and IDemoChart use; GraphicalView draws the line chart plainly.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
	private final String title;
	private final List<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
		this.title = title;
	}

	public void add(double value) {
		values.add(value);
	}

	/** The values at x = 1..n. */
	public XYSeries toXYSeries() {
		XYSeries series = new XYSeries(title);
		for (int i = 0; i < values.size(); i++) {
			series.add(i + 1, values.get(i));
		}
		return series;
	}
}
