/*
 * Builds a time chart of a daily business summary. execute reads the Gib07r rows, the date range
 * and the user pay types from the Gib07rDataActivity passed as its context. It copies nine amounts
 * per row into per-series arrays indexed by day and gives every series the same run of dates
 * starting at the from-date. It then returns an achartengine time-chart Intent, which onCreate
 * starts.
 */
package com.lorbebex.empclient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.lorbebex.empclient.entities.Gib07r;
import com.lorbebex.empclient.entities.OtherPay;
import com.lorbebex.empclient.service.AbstractDemoChart;
import com.lorbebex.empclient.util.GymTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class Gib07rChartActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Gib07rChartActivity demo = new Gib07rChartActivity();
		Intent intent = demo.execute(this);
		startActivity(intent);
	}
	public String getName() {
		return "营业汇总表 - 图形报表";
	}

	public String getDesc() {
		return " By Time chart ";
	}

	public Intent execute(Context context) {
		// The cast requires the given context to be a Gib07rDataActivity; any other context throws
		// ClassCastException.
		Gib07rDataActivity activity = (Gib07rDataActivity)context;
		/* 获取结果集数据 */
		List<Gib07r> listSummary = activity.getPerList();
		/* 统计天数  */
		int xLabels = GymTool.dateSubDate(GymTool.getLongDate(activity.getFromDatePut()),GymTool.getLongDate(activity.getToDatePut()))+1;

		/* 设置图例名字 */
		String[] titles = new String[9];
		titles[0] = "营业款";
		titles[1] = "总现金";
		titles[2] = "总银行卡";
		titles[3] = "欠款";
		titles[4] = "卡总业绩";
		titles[5] = "产品总业绩";
		titles[6] = "卡付总额";
		titles[7] = "劳动业绩";
		titles[8] = "其他支付";
		/* 设置X轴Y轴的值  */
		List<Date[]> dates = new ArrayList<Date[]>();
		List<double[]> values = new ArrayList<double[]>();
		/* 初始化结果集数组  */
		double[] revene = new double[xLabels];
		double[] cash_total = new double[xLabels];
		double[] credit_total = new double[xLabels];
		double[] defict = new double[xLabels];
		double[] sale_card_total = new double[xLabels];
		double[] sale_good_total = new double[xLabels];
		double[] card_pay_total = new double[xLabels];
		double[] work_pref = new double[xLabels];
		double[] other_pay = new double[xLabels];

		/* 将结果信息复制到相应的数组里  */
		int tag = 0;
		Iterator<Gib07r> it = listSummary.iterator();
		while(it.hasNext()){
			Gib07r gibitr = it.next();
			revene[tag] = GymTool.getDouble(gibitr.getRevene()); 
			cash_total[tag] = GymTool.getDouble(gibitr.getCash_total());
			credit_total[tag] = GymTool.getDouble(gibitr.getCredit_total());
			defict[tag] = GymTool.getDouble(gibitr.getDefict());
			sale_card_total[tag] = GymTool.getDouble(gibitr.getSale_card_total());
			// Product total is cash goods plus credit goods; card pay is card payments for
			// services plus goods.
			sale_good_total[tag] = GymTool.getDouble(gibitr.getCash_good())+GymTool.getDouble(gibitr.getCredit_good());
			card_pay_total[tag] = GymTool.getDouble(gibitr.getPay_card_srv())+GymTool.getDouble(gibitr.getPay_card_good());
			work_pref[tag] = GymTool.getDouble(gibitr.getWork_pref());
			List<OtherPay> userPayList  = activity.getUserPay();
			// Sums the row's first userPayList.size() opay entries. When getUserPay is null, that
			// day's other_pay keeps the array default of 0.
			if (activity.getUserPay() != null){
				double tempSum = 0;
				for (int i = 0; i<userPayList.size();i++)
				{
					tempSum += GymTool.getDouble(gibitr.getOpay().get(i).getPay());
				}
				other_pay[tag] = tempSum;
			}
			tag++;
		}
		/* 图例数量  */
		int length = titles.length; 
		// 为X轴添制数据
		String tempDate = GymTool.getLongDate(activity.getFromDatePut());
		// Each of the nine series gets its own Date array holding the same days, and tempDate is
		// reset to the from-date after each series.
		for (int i = 0; i < length; i++) {
			/* x轴为日期，每个图例从起始日期起逐日递增 */
			dates.add(new Date[revene.length]);
			for (int j = 0; j < revene.length; j++) {
				dates.get(i)[j] = GymTool.parseDate(tempDate);
				tempDate = GymTool.datePlusDay(tempDate,1);
			}
			tempDate = GymTool.getLongDate(activity.getFromDatePut());
		}
		/* y轴数据为各项汇总金额 */
		values.add(revene);
		values.add(cash_total);
		values.add(credit_total);
		values.add(defict);
		values.add(sale_card_total);
		values.add(sale_good_total);
		values.add(card_pay_total);
		values.add(work_pref);
		values.add(other_pay);
		length = values.get(0).length;
		/* 曲线颜色数组   */
		int[] colors = new int[] { Color.BLUE, Color.GREEN, Color.GRAY,
				Color.WHITE, Color.RED, Color.YELLOW, Color.rgb(255, 128, 0),
				Color.CYAN, Color.MAGENTA,};
		/* 点形状数组  */
		PointStyle[] styles = new PointStyle[] { PointStyle.POINT,
				PointStyle.POINT, PointStyle.POINT, PointStyle.POINT, PointStyle.POINT,
				PointStyle.POINT, PointStyle.POINT, PointStyle.POINT, PointStyle.POINT};
		/* 构建曲线渲染器  */
		XYMultipleSeriesRenderer renderer = AbstractDemoChart.buildRenderer(colors, styles);
		/* 图形设置 */
		AbstractDemoChart.setChartSettings(renderer, "营业汇总表", "Date", "Amt", dates.get(0)[0]
				.getTime(), dates.get(0)[xLabels - 1].getTime() ,-100, 1400 ,
				Color.GRAY, Color.LTGRAY);
		// The x axis runs from the first to the last date set above, and the y axis is fixed at
		// -100 to 1400 whatever the data.
		renderer.setXLabels(5);
		renderer.setYLabels(10);
		length = renderer.getSeriesRendererCount();
		// Every series shows its point values. The dataset then pairs titles, dates and values by
		// index, and the chart labels dates as MM/dd/yyyy.
		for (int i = 0; i < length; i++) {
			SimpleSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
			seriesRenderer.setDisplayChartValues(true);
		}
		/* 返回请求的结果  */
		return ChartFactory.getTimeChartIntent(context, AbstractDemoChart.buildDateDataset(
				titles, dates, values), renderer, "MM/dd/yyyy");
	}
}
