/*
 * Builds a bar-chart intent ranking the rows of the last GWA23IActivity query. execute casts its
 * context to GWA23IActivity, reads perList and type, plots one bar per row in list order with the
 * item name as its x label, and sizes the y axis from the largest value. The caller starts the
 * returned intent.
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

/*
* 柱状图
* 
*/
public class GWA23IChartActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		Intent intent = new GWA23IChartActivity().execute(this);
		
		startActivity(intent); 
	}

    public String getName() {
        return " 物品销售排行榜 ";
    }

    public String getDesc() {
        return " 示例公司 - 物品销售排行榜";
    }    
    
    public Intent execute(Context context) {
    	
		GWA23IActivity activity = (GWA23IActivity) context;

		List<Gwa22iBean> gwa22i = activity.getPerList();
		// j is the bar count; the x axis spans 0.5 to j.
		int j = gwa22i.size();
		String type = "数量";
		int i=0;
		double yMax = 0; 
		// Codes 3 and 5 title the series as quantity, any other code as amount.
		if("3".equals(activity.getType()) || "5".equals(activity.getType())){
			type = "数量";
		}else{ 
			type = "金额";
		}
		String[] titles = new String[] { type };
		double gwaarray[] = new double[j];
		for (Gwa22iBean gwa : gwa22i) {
			// Each bar uses the value passed through GymTool.GetGymAmt, while yMax tracks the raw
			// parsed value.
			gwaarray[i] = GymTool.GetGymAmt(Double.valueOf(gwa.getValue()),1);
			if(Double.valueOf(gwa.getValue()) > yMax){
				yMax = Double.valueOf(gwa.getValue());
			}
			i++;
			 
		}

		List<double[]> values = new ArrayList<double[]>();
		values.add(gwaarray);
		
		int[] colors = new int[] { Color.BLUE };
		XYMultipleSeriesRenderer renderer = AbstractDemoChart.buildBarRenderer(colors);
		// Example: values 40 and 100 give yMax 100 and a y axis from 0 to 150, leaving room for
		// the value labels; with no positive value the range is 0 to 0.
		AbstractDemoChart.setChartSettings(renderer, "物品销售排行榜", "Project", "No./Amt",
				0.5, j, 0, yMax*1.5, Color.GRAY, Color.LTGRAY);
		
		renderer.getSeriesRendererAt(0).setDisplayChartValues(true);
		
		renderer.setXLabels(5);
		renderer.setYLabels(10);
		renderer.setXLabelsAlign(Paint.Align.LEFT);
		renderer.setYLabelsAlign(Paint.Align.LEFT);
		renderer.setPanEnabled(true, true);
		
		// Labels start at x = 1, so with the x range 0.5 to j each row gets one label.
		i=1; 
		for (Gwa22iBean gwa : gwa22i) {
			
			renderer.addXTextLabel(i, gwa.getItemname()); 
			i++;
			 
		}
		
		renderer.setZoomRate(1.1f);
		renderer.setBarSpacing(0.5);
		
		return ChartFactory.getBarChartIntent(context, AbstractDemoChart.buildBarDataset(titles, values),
                renderer, BarChart.Type.STACKED);
				
	   }
	}
