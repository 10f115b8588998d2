// Stand-in for the AChartEngine charting library: the settings of an x/y chart (titles, axes, labels, series).
package org.achartengine.renderer;

import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XYMultipleSeriesRenderer implements Serializable {
	private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<SimpleSeriesRenderer>();
	private final Map<Double, String> xTextLabels = new HashMap<Double, String>();
	private String chartTitle = "";
	private String xTitle = "";
	private String yTitle = "";
	/**
	 * Unlike AChartEngine, which draws with these settings, this stub only stores the axis,
	 * colour, text size, zoom, pan, spacing, margin and label settings. GraphicalActivity reads
	 * just the chart title and the x text labels.
	 */
	private double xAxisMin;
	private double xAxisMax;
	private double yAxisMin;
	private double yAxisMax;
	private int axesColor;
	private int labelsColor;
	private float axisTitleTextSize;
	private float chartTitleTextSize;
	private float labelsTextSize;
	private float legendTextSize;
	private float zoomRate;
	private double barSpacing;
	private boolean panXEnabled;
	private boolean panYEnabled;
	private int[] margins;
	private int xLabels;
	private int yLabels;
	private Paint.Align xLabelsAlign;
	private Paint.Align yLabelsAlign;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	public int getSeriesRendererCount() {
		return seriesRenderers.size();
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	/** The label added for x, or null. */
	public String getXTextLabel(double x) {
		return xTextLabels.get(x);
	}

	public void setChartTitle(String title) {
		this.chartTitle = title;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setXTitle(String title) {
		this.xTitle = title;
	}

	public void setYTitle(String title) {
		this.yTitle = title;
	}

	public void setXAxisMin(double min) {
		this.xAxisMin = min;
	}

	public void setXAxisMax(double max) {
		this.xAxisMax = max;
	}

	public void setYAxisMin(double min) {
		this.yAxisMin = min;
	}

	public void setYAxisMax(double max) {
		this.yAxisMax = max;
	}

	public void setAxesColor(int color) {
		this.axesColor = color;
	}

	public void setLabelsColor(int color) {
		this.labelsColor = color;
	}

	public void setAxisTitleTextSize(float size) {
		this.axisTitleTextSize = size;
	}

	public void setChartTitleTextSize(float size) {
		this.chartTitleTextSize = size;
	}

	public void setLabelsTextSize(float size) {
		this.labelsTextSize = size;
	}

	public void setLegendTextSize(float size) {
		this.legendTextSize = size;
	}

	public void setZoomRate(float rate) {
		this.zoomRate = rate;
	}

	public void setBarSpacing(double spacing) {
		this.barSpacing = spacing;
	}

	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		this.panXEnabled = enabledX;
		this.panYEnabled = enabledY;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setXLabels(int count) {
		this.xLabels = count;
	}

	public void setYLabels(int count) {
		this.yLabels = count;
	}

	public void setXLabelsAlign(Paint.Align align) {
		this.xLabelsAlign = align;
	}

	public void setYLabelsAlign(Paint.Align align) {
		this.yLabelsAlign = align;
	}
}
