// Stand-in for the AChartEngine charting library: the bar chart's type (the chart itself is not drawn).
package org.achartengine.chart;

public class BarChart {

	public enum Type {
		DEFAULT, STACKED
	}
}
