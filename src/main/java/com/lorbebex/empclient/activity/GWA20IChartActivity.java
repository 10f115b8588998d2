/*
 * Builds and launches an AChartEngine bar chart of the item list held by a GWA23IActivity. execute
 * requires that activity as its context. It reads each Gwa22iBean's value and item name and
 * produces a single-series bar chart intent, one bar per item, and onCreate starts that intent.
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
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class GWA20IChartActivity extends Activity {
 

  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
  	Intent intent = execute(GWA20IChartActivity.this);
	  	startActivity(intent);
  }
	  
  public String getName() {
    return " 业绩统计分析 ";
  }
  
  public String getDesc() {
    return " 示例公司 - 业绩统计分析";
  }

  public Intent execute(Context context) {
	  GWA23IActivity gWA23IActivity= (GWA23IActivity)context;
	  
	  
	
	  List< Gwa22iBean> perList=gWA23IActivity.getPerList();
	  
	 
	  
	  // There is one slot per bean. Each value is parsed with Double.valueOf and stored through
	  // GymTool.GetGymAmt, while gwaMax tracks the largest raw value. gwaMax starts at 0, so an
	  // all-negative list leaves it at 0.
	  double[] gwaarray =new double[perList.size()];
	  
	  double gwaMax=0;
			  
	  int i=0;
	  
	  String title;
	  // Type "1" names the series as a quantity. Any other type names it as an amount.
	  if("1".equals(gWA23IActivity.getType())) {title="数量";}else{title="金额";}
	  
	  for(Gwa22iBean gwa:perList)
	  {
		gwaarray[i]= GymTool.GetGymAmt(Double.valueOf(gwa.getValue()),1);
		if(Double.valueOf(gwa.getValue())>gwaMax)
		{
			gwaMax=Double.valueOf(gwa.getValue());
		}
		i++;
	  }
	  
	  String[] titles = new String[] { title};
	    List<double[]> values = new ArrayList<double[]>();
	    values.add(gwaarray);
	
	    int [] colors = new int[] { Color.BLUE};
	    XYMultipleSeriesRenderer renderer = AbstractDemoChart.buildBarRenderer(colors);
	    // The x axis runs from 0.5 to the bar count and the y axis from 0 to 1.5 times the largest
	    // value. A maximum of 200 tops the axis at 300, which leaves room above the tallest bar
	    // for the displayed values.
	    AbstractDemoChart.setChartSettings(renderer, "项目消费排行榜", "Project", "No./Amt", 0.5,  gwaarray.length, 0.0, gwaMax*1.5, Color.GRAY, Color.LTGRAY);
	    renderer.getSeriesRendererAt(0).setDisplayChartValues(true);
	    
	    renderer.setXLabels(5);
	    renderer.setYLabels(10);
	    renderer.setXLabelsAlign(Paint.Align.LEFT);
	    renderer.setYLabelsAlign(Paint.Align.LEFT);
	    renderer.setPanEnabled(true, true);
	    int j=1;
	    // Labels start at x = 1 and go up by one per bean, in the same order as the values.
	    for(Gwa22iBean gwa:perList)
	    {
	    	renderer.addXTextLabel(j, gwa.getItemname());
	    	j++;
	    }
	    
	    renderer.setZoomRate(1.1f);
	    renderer.setBarSpacing(0.5);
	    return ChartFactory.getBarChartIntent(context, AbstractDemoChart.buildBarDataset(titles, values), renderer, BarChart.Type.STACKED);
  }
}
