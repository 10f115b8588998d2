// Stand-in for the AChartEngine charting library: the shape of a line chart's points.
package org.achartengine.chart;

/**
 * Only POINT here; AChartEngine has more point styles.
 */
public enum PointStyle {
	POINT
}
