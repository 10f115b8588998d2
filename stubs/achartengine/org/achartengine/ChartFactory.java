// Stand-in for the AChartEngine charting library: builds the Intent that opens a chart (shown as text by GraphicalActivity).
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	/**
	 * This stub ignores type; AChartEngine stacks bars when it is STACKED.
	 */
	public static Intent getBarChartIntent(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		return intent(context, dataset, renderer, null);
	}

	/** format is the SimpleDateFormat pattern the x values (dates) are shown in. */
	public static Intent getTimeChartIntent(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		return intent(context, dataset, renderer, format);
	}

	private static Intent intent(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String format) {
		Intent intent = new Intent(context, GraphicalActivity.class);
		intent.putExtra(GraphicalActivity.DATASET, dataset);
		intent.putExtra(GraphicalActivity.RENDERER, renderer);
		intent.putExtra(GraphicalActivity.DATE_FORMAT, format);
		return intent;
	}
}
