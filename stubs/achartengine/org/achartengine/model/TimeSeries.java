// Stand-in for the AChartEngine charting library: a series whose x values are dates.
package org.achartengine.model;

import java.util.Date;

public class TimeSeries extends XYSeries {

	public TimeSeries(String title) {
		super(title);
	}

	public void add(Date x, double y) {
		super.add(x.getTime(), y);
	}
}
