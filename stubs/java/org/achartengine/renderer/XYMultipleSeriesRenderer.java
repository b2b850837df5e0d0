/*
 * Stand-in for AChartEngine (org.achartengine), a chart library that no registry serves: only
 * what DataUseTimeFragment and IDemoChart use; GraphicalView draws the line chart plainly.
 */
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
	final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
	double xAxisMin;
	double yAxisMin;
	double yAxisMax = 10;
	int gridColor = 0xFFCCCCCC;
	boolean showGridX;
	int[] margins = {20, 30, 10, 20};
	float pointSize = 3;
	int xLabelsColor = 0xFF888888;
	int yLabelsColor = 0xFF888888;
	int yLabels = 5;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public void setShowGridX(boolean show) {
		showGridX = show;
	}

	public void setYLabelsAlign(Paint.Align align) {
	}

	public void setYTitle(String title) {
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public void setMarginsColor(int color) {
	}

	public void setYLabelsPadding(float padding) {
	}

	public void setXLabelsPadding(float padding) {
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public void setShowTickMarks(boolean show) {
	}

	public void setXLabels(int count) {
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	public void clearXTextLabels() {
		xTextLabels.clear();
	}

	public void clearYTextLabels() {
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	/** Inside the margins {top, left, bottom, right}: y labels and grid, x text labels, the series. */
	public void draw(Canvas canvas, Paint paint, XYMultipleSeriesDataset dataset, int width, int height) {
		float left = margins[1], top = margins[0], right = width - margins[3], bottom = height - margins[2];
		double xMax = xAxisMin + 1;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				xMax = Math.max(xMax, series.getX(i));
			}
		}
		double ySpan = yAxisMax - yAxisMin == 0 ? 1 : yAxisMax - yAxisMin;
		paint.setTextSize(labelsTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; showLabels && i <= yLabels; i++) {
			double value = yAxisMin + ySpan * i / Math.max(1, yLabels);
			float y = (float) (bottom - (value - yAxisMin) / ySpan * (bottom - top));
			paint.setColor(yLabelsColor);
			canvas.drawText(String.valueOf(Math.round(value)), left / 2, y + labelsTextSize / 3, paint);
			if (showGridX) {
				paint.setColor(gridColor);
				canvas.drawLine(left, y, right, y, paint);
			}
		}
		paint.setColor(xLabelsColor);
		for (Map.Entry<Double, String> label : xTextLabels.entrySet()) {
			if (label.getValue() != null) {
				float x = (float) (left + (label.getKey() - xAxisMin) / (xMax - xAxisMin) * (right - left));
				canvas.drawText(label.getValue(), x, bottom + labelsTextSize * 1.2f, paint);
			}
		}
		for (int s = 0; s < dataset.getSeriesCount() && s < seriesRenderers.size(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer seriesRenderer = seriesRenderers.get(s);
			paint.setColor(seriesRenderer.color);
			paint.setStrokeWidth(seriesRenderer.lineWidth);
			float lastX = 0, lastY = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = (float) (left + (series.getX(i) - xAxisMin) / (xMax - xAxisMin) * (right - left));
				float y = (float) (bottom - (series.getY(i) - yAxisMin) / ySpan * (bottom - top));
				if (i > 0) {
					canvas.drawLine(lastX, lastY, x, y, paint);
				}
				canvas.drawCircle(x, y, pointSize, paint);
				lastX = x;
				lastY = y;
			}
		}
	}
}
