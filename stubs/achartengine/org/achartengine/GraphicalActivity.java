// Stand-in for the AChartEngine charting library: the chart screen, showing the title and each series' values as text.
package org.achartengine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GraphicalActivity extends Activity {
	static final String DATASET = "dataset";
	static final String RENDERER = "renderer";
	static final String DATE_FORMAT = "dateFormat";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) getIntent().getSerializableExtra(DATASET);
		XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) getIntent().getSerializableExtra(RENDERER);
		String format = getIntent().getStringExtra(DATE_FORMAT);
		SimpleDateFormat dateFormat = format == null ? null : new SimpleDateFormat(format);
		DecimalFormat number = new DecimalFormat("0.##");

		setTitle(renderer.getChartTitle());
		StringBuilder text = new StringBuilder(renderer.getChartTitle()).append('\n');
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries series = dataset.getSeriesAt(i);
			text.append('\n').append(series.getTitle()).append('\n');
			for (int k = 0; k < series.getItemCount(); k++) {
				double x = series.getX(k);
				String label = renderer.getXTextLabel(x);
				if (label == null) {
					label = dateFormat != null ? dateFormat.format(new Date((long) x)) : number.format(x);
				}
				text.append("  ").append(label).append(": ").append(number.format(series.getY(k))).append('\n');
			}
		}

		// Unlike AChartEngine, which draws the chart in a view, this stub only shows it as
		// scrollable text: the title, then each series' labelled x and y values.
		TextView view = new TextView(this);
		view.setTextSize(16);
		view.setPadding(16, 16, 16, 16);
		view.setText(text);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(view);
		setContentView(scroll);
	}
}
