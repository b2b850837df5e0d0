package com.prirefen.mousse.view.chartview;

import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.MultipleCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * @desc 图标接口
 */
public interface IDemoChart {
	
	// 构造一个CategorySeries类别Series
	public abstract CategorySeries buildCategoryDataset(String title,
			double[] values);
	// 图标设置
	public abstract DefaultRenderer buildCategoryRenderer(int[] colors);
	// 构造一个设置多CategorySeries类别Series
	public abstract MultipleCategorySeries buildMultipleCategoryDataset(String title, List<String[]> titles, List<double[]> values);

	// 构造一个设置多XYSeries坐标轴Series
	public abstract XYMultipleSeriesDataset buildDataset(String[] titles,
			List<double[]> xValues, List<double[]> yValues);

	// 构造一个根据时间显示的每个X的Series
	public abstract XYMultipleSeriesDataset buildDateDataset(String[] titles,
			List<Date[]> xValues, List<double[]> yValues);

	// 图标线的设置
	public abstract XYMultipleSeriesRenderer buildRenderer(int[] colors,
			PointStyle[] styles);

	// 设置图标的属性
	public abstract void setChartSettings(XYMultipleSeriesRenderer renderer,
			String title, String xTitle, String yTitle, double xMin,
			double xMax, double yMin, double yMax, int axesColor,
			int labelsColor);

	// 设置Renderer属性
	public abstract void setRenderer(XYMultipleSeriesRenderer renderer,
			int[] colors, PointStyle[] styles);

	// 构造一个多个BarSeries柱形图
	public abstract XYMultipleSeriesDataset buildBarDataset(String[] titles,
			List<double[]> values);

	// 设置单个BarSeries柱形图
	public abstract XYMultipleSeriesRenderer buildBarRenderer(int[] colors);

	// 添加一个XYSeries曲线
	public abstract void addXYSeries(XYMultipleSeriesDataset dataset,
			String[] titles, List<double[]> xValues, List<double[]> yValues,
			int scale);

}
