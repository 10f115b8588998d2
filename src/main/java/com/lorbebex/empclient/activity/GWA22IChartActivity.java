/*
 * Builds an AChartEngine bar-chart Intent for the project consumption ranking from the rows and
 * mode held by a GWA22IActivity. execute reads that activity's perList and type, fills one series
 * with one bar per row, sets the axis ranges from the row count and the largest value, and labels
 * each bar with its item name. It returns the Intent for the caller to start.
 */
package com.lorbebex.empclient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import com.lorbebex.empclient.entities.Gwa22iBean;
import com.lorbebex.empclient.service.AbstractDemoChart;
import com.lorbebex.empclient.util.GymTool;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 项目消费排行榜图表
 */
public class GWA22IChartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GWA22IChartActivity chartAct = new GWA22IChartActivity();
		Intent intent = chartAct.execute(GWA22IChartActivity.this);
		startActivity(intent);
	}

	public String getName() {
		return " 项目消费排行榜 ";
	}

	public String getDesc() {
		return " 足友软件 - 项目消费排行榜";
	}

	/**
	 * context must be the GWA22IActivity whose query just filled perList, because it is cast and
	 * its list and type are read directly; processData calls this only when that list is
	 * non-empty.
	 */
	public Intent execute(Context context) {
		double maxValue = 0;
		GWA22IActivity gwa22iActivity = (GWA22IActivity) context;
		List<Gwa22iBean> perList = gwa22iActivity.getPerList();
		int length = perList.size();
		String[] titles = { "金额" };
		String type = gwa22iActivity.getType();
		if ("1".equals(type)) {
			titles = new String[] { "数量" };
		} else {
			titles = new String[] { "金额" };
		}
		double[] barValues = new double[length];
		// barValues 数组 赋值
		int i = 0;
		for (Gwa22iBean gwa22iBean : perList) {
			// Bar heights go through GymTool.GetGymAmt with 1, while maxValue tracks the value
			// from Double.valueOf before that call.
			barValues[i] = GymTool.GetGymAmt(Double.valueOf(gwa22iBean
					.getValue()), 1);
			if (Double.valueOf(gwa22iBean.getValue()) > maxValue) {
				maxValue = Double.valueOf(gwa22iBean.getValue());
			}
			i++;
		}
		List<double[]> values = new ArrayList<double[]>();
		values.add(barValues);

		int[] colors = new int[] { Color.BLUE};
		XYMultipleSeriesRenderer renderer = AbstractDemoChart.buildBarRenderer(colors);
		// The x range from 0.5 to length puts the bars at positions 1 to length, and the y range
		// leaves headroom: a largest value of 200 gives a top of 300.
		AbstractDemoChart.setChartSettings(
				renderer,
				"项目消费排行榜",
				"Project",
				"No./Amt",
				0.5,
				length,
				0,
				maxValue * 1.5,
				Color.GRAY, Color.LTGRAY);
		SimpleSeriesRenderer xys = renderer.getSeriesRendererAt(0);
		xys.setDisplayChartValues(true);
		renderer.setXLabels(5);
		renderer.setYLabels(10);
		renderer.setXLabelsAlign(Paint.Align.LEFT);
		renderer.setYLabelsAlign(Paint.Align.LEFT);
		renderer.setPanEnabled(true, true);

		// Labels start at 1 to match the bar positions, one per row in list order.
		int index = 1;

		for (Gwa22iBean gwa22iBean : perList) {
			renderer.addXTextLabel(index, gwa22iBean.getItemname());
			index++;
		}

		renderer.setZoomRate(1.1f);
		renderer.setBarSpacing(0.5);
		return ChartFactory.getBarChartIntent(context,
				AbstractDemoChart.buildBarDataset(titles, values), renderer, BarChart.Type.STACKED);
	}
}
