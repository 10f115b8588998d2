// Stand-in for the AChartEngine charting library: the display settings of one line series.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
	private PointStyle pointStyle;

	public void setPointStyle(PointStyle style) {
		this.pointStyle = style;
	}
}
