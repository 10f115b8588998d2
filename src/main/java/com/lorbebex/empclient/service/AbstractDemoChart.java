package com.lorbebex.empclient.service;

import java.util.Date;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 图表基类：由数组构建图表的数据集与渲染器
 */
public abstract class AbstractDemoChart implements IDemoChart {

	/**
	 * One time series per title; series i takes its dates from dates.get(i) and its values from
	 * values.get(i), point by point.
	 */
	public static XYMultipleSeriesDataset buildDateDataset(String[] titles, List<Date[]> dates,
			List<double[]> values) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// dates and values need at least titles.length entries. Each values array must be at least
		// as long as its dates array, or the index throws.
		for (int i = 0; i < titles.length; i++) {
			TimeSeries series = new TimeSeries(titles[i]);
			Date[] xV = dates.get(i);
			double[] yV = values.get(i);
			for (int k = 0; k < xV.length; k++) {
				// Points go in array order and are not sorted here.
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	/** A line renderer with one series renderer per color, drawn with the point style of the same index. */
	public static XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
		// The dataset's series i is drawn with series renderer i, so colors come in the same order
		// as the titles.
		XYMultipleSeriesRenderer renderer = newRenderer();
		for (int i = 0; i < colors.length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			// styles must be at least as long as colors.
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/** Sets the chart and axis titles, the axis ranges and the axis and label colors. */
	public static void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
			String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		// These are fixed ranges. Values outside xMin..xMax or yMin..yMax fall outside the drawn
		// axes.
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

	/** One bar series per title; the values of series i are values.get(i), placed at x = 1, 2, 3 ... */
	public static XYMultipleSeriesDataset buildBarDataset(String[] titles, List<double[]> values) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		for (int i = 0; i < titles.length; i++) {
			CategorySeries series = new CategorySeries(titles[i]);
			// CategorySeries numbers values by their index. toXYSeries then places them at x = 1,
			// 2, 3, so the first value of every series shares x = 1.
			for (double value : values.get(i)) {
				series.add(value);
			}
			// The bar chart takes an XY dataset, hence the conversion.
			dataset.addSeries(series.toXYSeries());
		}
		return dataset;
	}

	/** A bar renderer with one series renderer per color. */
	public static XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
		XYMultipleSeriesRenderer renderer = newRenderer();
		for (int i = 0; i < colors.length; i++) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(colors[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/** A renderer with the text sizes both chart kinds use. */
	private static XYMultipleSeriesRenderer newRenderer() {
		// Both renderer kinds start here, so the two chart types share the same text sizes.
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		return renderer;
	}
}
