/*
 * Queries sales figures for one company over three date segments and shows them as a bar chart.
 * onCreate starts a worker thread that fetches department and staff-level lists into the static
 * typeData and levelData. It also works out week, month and year ranges and wires the radio
 * buttons to fill the six date fields. The staff button opens a popup whose search lists staff,
 * and a double tap puts a staff number on that button. The search button posts company, staff
 * number and dates, stores the reply in perList, and launches an achartengine bar chart built from
 * it.
 */
package com.lorbebex.empclient.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorbebex.empclient.difinition.Gha12rPoPAdapter;
import com.lorbebex.empclient.entities.Gwa20iBean;
import com.lorbebex.empclient.entities.ProjectType;
import com.lorbebex.empclient.entities.StaffInfoBean;
import com.lorbebex.empclient.service.AbstractDemoChart;
import com.lorbebex.empclient.service.ClientContext;
import com.lorbebex.empclient.service.CustomerHttpClient;
import com.lorbebex.empclient.service.ServiceImp;
import com.lorbebex.empclient.util.GymTool;
import com.lorbebex.empclient.util.ScrollListViewUtility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GWA20IActivity extends Activity{
	
	/**
	 * Company spinner. Its selected text is sent as compId, and its position picks the matching
	 * entry of typeData and levelData in the popup.
	 */
	private Spinner s1;
	/**
	 * Its label doubles as the chosen staff number, sent as staffno. The company modes blank and
	 * disable it, so those queries send an empty staffno.
	 */
	private Button staffBtn;
	private Button searchBtn;
	private TextView part1_start;
	private TextView part1_end;
	private TextView part2_start;
	private TextView part2_end;
	private TextView part3_start;
	private TextView part3_end;
	private RadioButton  radio_Comp_week;
	private RadioButton  radio_Comp_month;
	private RadioButton  radio_Comp_year;
	private RadioButton  radio_staff_week;
	private RadioButton  radio_staff_month;
	/**
	 * Filled by ServiceImp.setComphead from ServiceImp.comp and shown in s1.
	 */
	private List<CharSequence> datacomp = new ArrayList<CharSequence>();
	/**
	 * Backs s1 at first; initPopWindow later points this field at the department spinner's
	 * adapter, while s1 keeps the one it was given.
	 */
	private ArrayAdapter<CharSequence> typeAdapter = null;
	private ArrayAdapter<CharSequence> levelAdapter = null;

	/**
	 * Set by processData from each query reply and read by getBarDemoRenderer and
	 * getBarDemoDataset, which must therefore run after it is set.
	 */
	private List<Gwa20iBean> perList;
	private List<StaffInfoBean> staffList;
	/**
	 * Written by both getPartData and getStaffLevelData; setPart reads it, so it must run between
	 * the two.
	 */
	private List<ProjectType> ptList;

	/**
	 * Shared by processData and processStaffData; the worker thread dismisses it and sets it to
	 * null in its finally block.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Created during field initialisation, on the thread that builds the activity, so showData
	 * posts list updates to that thread.
	 */
	private Handler handler = new Handler();
	private PopupWindow staffPopWindow;//查询员工弹窗
	private EditText name_start;
	private EditText name_end;
	private EditText number_start;
	private EditText number_end;
	private EditText card_start;
	private EditText card_end;
	private ListView staff_pop_listView;//查询员工-详细的列表
	private Button staff_pop_search;//查询按钮
	private Gha12rPoPAdapter adapter;
	/**
	 * Position and time of the last tap in the staff list, used by ItemClickListener to detect a
	 * second tap on the same row.
	 */
	private int lastClickId = 0;
	private long lastClickTime = 0;
	private Spinner s2;//部门
	/**
	 * One list per ServiceImp.comp entry, each starting with "*", filled by setPart. Static, so
	 * every instance shares it, and null until the loading thread gets that far.
	 */
	public static ArrayList<ArrayList<CharSequence>> typeData;
	private Spinner s3;//员工级别
	/**
	 * Built by setLevel in the same shape as typeData: one "*"-headed list per company.
	 */
	public static ArrayList<ArrayList<CharSequence>> levelData;

	/**
	 * Must match the four branches in getBarDemoDataset and the four series renderers added in
	 * getBarDemoRenderer.
	 */
	private static final int SERIES_NR = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gwa20i);

		// Order matters here. getPartData sets ptList before setPart reads it; setPart builds from
		// the field rather than its argument. setLevel builds from the list getStaffLevelData
		// returns.
		// Both requests run on a worker thread; the dialog keeps the staff picker shut until the
		// lists are built.
		final ProgressDialog loading = ProgressDialog.show(this, "温馨提示", "数据正在加载,请耐心等待......", true);
		new Thread() {
			public void run() {
				setPart(getPartData());
				setLevel(getStaffLevelData());
				loading.dismiss();
			}
		}.start();
		// Runs on the main thread while the loader thread is still fetching.
		initCompAndCasherXml();

		//设置布局层相关控件初始化
		radio_Comp_week = (RadioButton) findViewById(R.id.radio_Comp_week);
		radio_Comp_month = (RadioButton) findViewById(R.id.radio_Comp_month);
		radio_Comp_year = (RadioButton) findViewById(R.id.radio_Comp_year);
		radio_staff_week = (RadioButton) findViewById(R.id.radio_staff_week);
		radio_staff_month = (RadioButton) findViewById(R.id.radio_staff_month);

		// Cast to EditText, so the user can overwrite the filled-in dates; processData sends
		// whatever text the fields hold.
		part1_start = (EditText) findViewById(R.id.part1_start);
		part1_end = (EditText) findViewById(R.id.part1_end);
		part2_start = (EditText) findViewById(R.id.part2_start);
		part2_end = (EditText) findViewById(R.id.part2_end);
		part3_start = (EditText) findViewById(R.id.part3_start);
		part3_end = (EditText) findViewById(R.id.part3_end);

		staffBtn = (Button)findViewById(R.id.staff_button);
		staffBtn.setOnClickListener(new SearchStaffOnClickListener());
		searchBtn = (Button)findViewById(R.id.search_button);
		searchBtn.setOnClickListener(new SearchOnClickListener());

		//时间处理
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// One Calendar is stepped backwards through all the week values below, so each step
		// depends on the one before it.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		//获取当前时间,和当前周的周一
		final String currDate = sdf.format(calendar.getTime());
		// This moves to Monday of the calendar's current week. The week is taken to start on
		// Monday whatever the locale, so this is the Monday on or before today.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		final String currMonday = sdf.format(calendar.getTime());

		//获取上周的周日和周一
		calendar.add(Calendar.DATE,-1);
		final String lastSunday = sdf.format(calendar.getTime());
		calendar.add(Calendar.DATE,-6);
		final String lastMonday = sdf.format(calendar.getTime());

		//获取上上周的周日和周一
		calendar.add(Calendar.DATE, -1);
		final String lastLastSunday = sdf.format(calendar.getTime());
		calendar.add(Calendar.DATE, -6);
		final String lastLastMonday = sdf.format(calendar.getTime());

		// Reset to now and move to the 1st, so the month reads below start from the current month.
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		final int currMonthName = calendar.get(Calendar.MONTH) + 1;//获取当前月
		final int currYearName = calendar.get(Calendar.YEAR);
		// The number of days in the current month, used as the end day. Month mode therefore ends
		// segment three on the month's last day, not today.
		final int currMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		// One day before the 1st is the last day of the previous month. For month 1 this gives
		// month 12 of the previous year, which is why that year is read separately.
		calendar.add(Calendar.DATE, -1);

		final int lastMonthName = calendar.get(Calendar.MONTH) + 1;//获取上月
		final int lastYear = calendar.get(Calendar.YEAR);//获取上月所在年
		final int lastMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);


		// Back to the 1st of the previous month, then one day earlier, which lands in the month
		// before last.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.DATE, -1);
		final int lastLastMonthName = calendar.get(Calendar.MONTH) + 1;//获取上上月
		final int lastLastYearName = calendar.get(Calendar.YEAR);
		final int lastLastMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		// The ranges are filled at start only if the layout leaves week mode checked; otherwise
		// the fields stay as the layout has them until a radio button is clicked.
		if(radio_Comp_week.isChecked()){
			part1_start.setText(lastLastMonday);
			part1_end.setText(lastLastSunday);
			part2_start.setText(lastMonday);
			part2_end.setText(lastSunday);
			part3_start.setText(currMonday);
			part3_end.setText(currDate);

			staffBtn.setText("");
			staffBtn.setEnabled(false);
		}

		radio_Comp_week.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				part1_start.setText(lastLastMonday);
				part1_end.setText(lastLastSunday);
				part2_start.setText(lastMonday);
				part2_end.setText(lastSunday);
				part3_start.setText(currMonday);
				part3_end.setText(currDate);

				staffBtn.setText("");
				staffBtn.setEnabled(false);

			}
		});

		radio_Comp_month.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// End days come from getActualMaximum, which is at least 28, so they need
						// no padding.
						part1_start.setText(lastLastYearName+"-"+padTwoDigits(lastLastMonthName)+"-01");
						part1_end.setText(lastLastYearName+"-"+padTwoDigits(lastLastMonthName)+"-"+lastLastMonth);
						part2_start.setText(lastYear+"-"+padTwoDigits(lastMonthName)+"-01");
						part2_end.setText(lastYear+"-"+padTwoDigits(lastMonthName)+"-"+lastMonth);
						part3_start.setText(currYearName+"-"+padTwoDigits(currMonthName)+"-01");
						part3_end.setText(currYearName+"-"+padTwoDigits(currMonthName)+"-"+currMonth);

						staffBtn.setText("");
						staffBtn.setEnabled(false);
					}
				});

		radio_Comp_year.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Year mode uses fixed January 1 to December 31 ranges. For example, segment one
				// is currYearName-2 and segment three the current year.
				part1_start.setText((currYearName-2)+"-01-01");
				part1_end.setText((currYearName-2)+"-12-31");
				part2_start.setText((currYearName-1)+"-01-01");
				part2_end.setText((currYearName-1)+"-12-31");
				part3_start.setText(currYearName+"-01-01");
				part3_end.setText(currYearName+"-12-31");

				staffBtn.setText("");
				staffBtn.setEnabled(false);
			}
		});

		// Same ranges as company week mode, but the staff button is enabled and its current label
		// is kept.
		radio_staff_week.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				part1_start.setText(lastLastMonday);
				part1_end.setText(lastLastSunday);
				part2_start.setText(lastMonday);
				part2_end.setText(lastSunday);
				part3_start.setText(currMonday);
				part3_end.setText(currDate);

				staffBtn.setEnabled(true);
			}
		});

		radio_staff_month.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Months are padded through padTwoDigits. For example, year 2020 and month
						// 3 give "2020-03-01" to "2020-03-31".
						part1_start.setText(lastLastYearName+"-"+padTwoDigits(lastLastMonthName)+"-01");
						part1_end.setText(lastLastYearName+"-"+padTwoDigits(lastLastMonthName)+"-"+lastLastMonth);
						part2_start.setText(lastYear+"-"+padTwoDigits(lastMonthName)+"-01");
						part2_end.setText(lastYear+"-"+padTwoDigits(lastMonthName)+"-"+lastMonth);
						part3_start.setText(currYearName+"-"+padTwoDigits(currMonthName)+"-01");
						part3_end.setText(currYearName+"-"+padTwoDigits(currMonthName)+"-"+currMonth);

						staffBtn.setEnabled(true);
					}
				});

	}

	/**
	 * Fills the company spinner; it does not depend on the lists the loader thread fetches.
	 */
	public void initCompAndCasherXml(){
		s1 = (Spinner)findViewById(R.id.spinner1);
		ServiceImp.setComphead(ServiceImp.comp,datacomp);
		typeAdapter = new ArrayAdapter<CharSequence>(this,android.R.layout.simple_spinner_item, datacomp);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s1.setAdapter(typeAdapter);
	}

	/*** 执行查询事件 */
	private final class SearchOnClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			// The keyboard is hidden first so the progress dialog and chart are not covered by it.
			hideIM(v);
			processData();
		}
	}

	private final class SearchStaffOnClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			initPopWindow();
		}
	}

	/**
	 * Hides the soft keyboard using the clicked view's window token. A null token means the view
	 * is not attached, and any exception is swallowed.
	 */
	private void hideIM(View edt) {
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken =edt.getWindowToken();
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Posts the query on a new thread and either launches the chart or shows a "no data" or
	 * network Toast; the dialog is closed in every case.
	 */
	private void processData() {
		this.progressDialog = ProgressDialog.show(this, "温馨提示", "数据正在加载,请耐心等待......", true);
		this.progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				// The Toasts below are created on this worker thread, which needs a Looper. The
				// looper is quit once the request is done, so Looper.loop at the end returns.
				Looper.prepare();
				HttpPost post = null;
				// Widget text is read here on the worker thread, after the click, so edits made
				// while the dialog shows are not picked up.
				String compid = s1.getSelectedItem().toString();//取公司
				String staffno = staffBtn.getText().toString();//取员工编号
				String part1_start_ = part1_start.getText().toString();
				String part1_end_ = part1_end.getText().toString();
				String part2_start_ = part2_start.getText().toString();
				String part2_end_ = part2_end.getText().toString();
				String part3_start_ = part3_start.getText().toString();
				String part3_end_ = part3_end.getText().toString();

				// Each date that GymTool.checkStdDate accepts is replaced by GymTool.setDateMask's
				// result; the others are sent exactly as typed.
				if(GymTool.checkStdDate(part1_start_)){
					part1_start_ = GymTool.setDateMask(part1_start_);
				}
				if(GymTool.checkStdDate(part1_end_)){
					part1_end_ = GymTool.setDateMask(part1_end_);
				}
				if(GymTool.checkStdDate(part2_start_)){
					part2_start_ = GymTool.setDateMask(part2_start_);
				}
				if(GymTool.checkStdDate(part2_end_)){
					part2_end_ = GymTool.setDateMask(part2_end_);
				}
				if(GymTool.checkStdDate(part3_start_)){
					part3_start_ = GymTool.setDateMask(part3_start_);
				}
				if(GymTool.checkStdDate(part3_end_)){
					part3_end_ = GymTool.setDateMask(part3_end_);
				}

				try {
					post = new HttpPost(ClientContext.getURL_PREFIX() + "/queryGwa20i.action");
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("compId",compid));
					params.add(new BasicNameValuePair("staffno",staffno));
					params.add(new BasicNameValuePair("part1_start",part1_start_));
					params.add(new BasicNameValuePair("part1_end",part1_end_));
					params.add(new BasicNameValuePair("part2_start",part2_start_));
					params.add(new BasicNameValuePair("part2_end",part2_end_));
					params.add(new BasicNameValuePair("part3_start",part3_start_));
					params.add(new BasicNameValuePair("part3_end",part3_end_));

					HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
					post.setEntity(entity);
					HttpResponse response = CustomerHttpClient.getHttpClient().
							execute(post);
					// On any other status nothing is shown; the finally block just closes the
					// dialog.
					if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
						String returnString = EntityUtils.toString(response.getEntity()).trim();

						// A reply of "NODATA" or an empty reply leaves an empty list, which takes
						// the "no data" branch below.
						perList = new ArrayList<Gwa20iBean>();

						if (!"NODATA".equals(returnString) && !"".equals(returnString)) {
							Gson gson = new Gson();
							Type resultType = new TypeToken<List<Gwa20iBean>>() {}.getType();

							// Gson builds the bean list from the JSON array; a malformed reply
							// throws JsonSyntaxException, handled below as a network error.
							perList = gson.fromJson(returnString, resultType);
						}
						Log.i("perList", perList.toString());
						if(perList != null && perList.size() > 0){
							XYMultipleSeriesRenderer renderer = getBarDemoRenderer();

							// ChartFactory returns an intent for achartengine's chart activity;
							// the renderer and dataset both read perList, so it must not change
							// between these calls.
							Intent intent = ChartFactory.getBarChartIntent(GWA20IActivity.this, getBarDemoDataset(), renderer, BarChart.Type.DEFAULT);
							startActivity(intent);
						}else{
							Toast.makeText(GWA20IActivity.this, "没有数据! 请重新选择日期点击查询!", 2500).show();
						}
					}
				}  catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException | JsonSyntaxException e) {
					e.printStackTrace();
					Toast.makeText(GWA20IActivity.this, "网络异常", 2000).show();
				} finally {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					// Aborting releases the connection back to the shared client even when the
					// body was fully read.
					if (post != null) {
						post.abort();
					}
					Looper.myLooper().quit();
				}
				Looper.loop();
			}
		}.start();
	}

	/**
	 * Sets the chart style and Y range from perList, and adds one coloured renderer per series in
	 * dataset order: red card sales, green top-ups, yellow cash spend, blue card spend.
	 */
	public XYMultipleSeriesRenderer getBarDemoRenderer() {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setZoomRate(1.1f);
		renderer.setBarSpacing(0.5);//重叠柱间距值
		// The largest of the four amount fields over every bean. For example, amounts up to 500
		// give a Y range of -1 to 600.
		Double yMax = 0.0;

		for (Gwa20iBean gwa20i: perList) {
			if(new Double(gwa20i.getSrv_card()) > yMax){
				yMax = new Double(gwa20i.getSrv_card());
			}
			if(new Double(gwa20i.getSrv_cash()) > yMax){
				yMax = new Double(gwa20i.getSrv_cash());
			}
			if(new Double(gwa20i.getCard_fill()) > yMax){
				yMax = new Double(gwa20i.getCard_fill());
			}
			if(new Double(gwa20i.getCard_sale()) > yMax){
				yMax = new Double(gwa20i.getCard_sale());
			}
		}

		// When every amount is 0 the axis starts at 0; otherwise it starts at -1.
		double yMin = yMax.doubleValue() == 0 ? 0 : -1;

		// Passes 0.5 and 4 along with yMin and yMax * 1.2 to AbstractDemoChart.setChartSettings,
		// leaving headroom above the tallest bar.
		AbstractDemoChart.setChartSettings(renderer, "员工业绩统计分析", "", "金额", 0.5,
				4, yMin, yMax * 1.2, Color.GRAY, Color.LTGRAY);
		renderer.setPanEnabled(true, true);
		// The labels sit at X = 1, 2 and 3, where the first three values of each series fall after
		// toXYSeries.
		renderer.addXTextLabel(1, "区段一");
		renderer.addXTextLabel(2, "区段二");
		renderer.addXTextLabel(3, "区段三");

		renderer.setMargins(new int[] { 20, 30, 15, 0 });
		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(Color.RED);
		renderer.addSeriesRenderer(r);
		renderer.getSeriesRendererAt(0).setDisplayChartValues(true);

		SimpleSeriesRenderer r1 = new SimpleSeriesRenderer();
		r1.setColor(Color.GREEN);
		renderer.addSeriesRenderer(r1);
		renderer.getSeriesRendererAt(1).setDisplayChartValues(true);

		SimpleSeriesRenderer r2 = new SimpleSeriesRenderer();
		r2.setColor(Color.YELLOW);
		renderer.addSeriesRenderer(r2);
		renderer.getSeriesRendererAt(2).setDisplayChartValues(true);

		SimpleSeriesRenderer r3 = new SimpleSeriesRenderer();
		r3.setColor(Color.BLUE);
		renderer.addSeriesRenderer(r3);
		renderer.getSeriesRendererAt(3).setDisplayChartValues(true);

		return renderer;
	}

	/**
	 * Builds four series, one per amount field, each holding one value per bean in perList order.
	 * The bean at index k becomes the bar at X = k + 1.
	 */
	private XYMultipleSeriesDataset getBarDemoDataset() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = null;

		for (int i = 0; i < SERIES_NR; i++) {
			if(i == 0){
				series = new CategorySeries("卡销售");
				for (Gwa20iBean gwa20i: perList) {
					// Each raw amount goes through GymTool.GetGymAmt with argument 1 before
					// charting; the Y range above is taken from the raw values.
					series.add(GymTool.GetGymAmt(new Double(gwa20i.getCard_sale()),1).doubleValue());
				}
			}else if(i == 1){
				series = new CategorySeries("充值");
				for (Gwa20iBean gwa20i: perList) {
					series.add(GymTool.GetGymAmt(new Double(gwa20i.getCard_fill()),1).doubleValue());
				}
			}else if(i == 2){
				series = new CategorySeries("现金消费");
				for (Gwa20iBean gwa20i: perList) {
					series.add(GymTool.GetGymAmt(new Double(gwa20i.getSrv_cash()),1).doubleValue());
				}
			}else if(i == 3){
				series = new CategorySeries("卡消费");
				for (Gwa20iBean gwa20i: perList) {
					series.add(GymTool.GetGymAmt(new Double(gwa20i.getSrv_card()),1).doubleValue());
				}
			}

			// CategorySeries numbers its values from 1 when turned into an XY series, matching the
			// segment labels.
			dataset.addSeries(series.toXYSeries());
		}


		return dataset;
	}

	/**
	 * Runs the staff search in the popup on a worker thread, then hands the result to showData so
	 * the list is updated on the handler's thread.
	 */
	private void processStaffData() {
		this.progressDialog = ProgressDialog.show(this, "温馨提示", "数据正在加载,请耐心等待......", true);
		this.progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				Looper.prepare();
				HttpPost post = null;
				String compid = s1.getSelectedItem().toString();//取公司
				String namebeg = name_start.getText().toString().trim();
				String nameend = name_end.getText().toString().trim();
				String numberbeg = number_start.getText().toString().trim();
				String numberend = number_end.getText().toString().trim();
				String cardbeg = card_start.getText().toString().trim();
				String cardend = card_end.getText().toString().trim();
				String partnum = s2.getSelectedItem().toString();
				// Department items are built as kind-proname, so "A-Sales" sends "Sales": the text
				// between the first and second hyphen. "*" is sent as is.
				if (!"*".equals(partnum)) {
					partnum = partnum.split("-")[1];
				}else{
					partnum = "*";
				}
				// The level is sent as its full spinner text, "*" or kind-proname.
				String stafflev = s3.getSelectedItem().toString();

				try {
					post = new HttpPost(ClientContext.getURL_PREFIX() + "/queryStaffList.action");
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("compId",compid));
					params.add(new BasicNameValuePair("namebeg",namebeg));
					params.add(new BasicNameValuePair("nameend",nameend));
					params.add(new BasicNameValuePair("numberbeg",numberbeg));
					params.add(new BasicNameValuePair("numberend",numberend));
					params.add(new BasicNameValuePair("cardbeg",cardbeg));
					params.add(new BasicNameValuePair("cardend",cardend));
					params.add(new BasicNameValuePair("partnum",partnum));
					params.add(new BasicNameValuePair("stafflev",stafflev));
					HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
					post.setEntity(entity);
					HttpResponse response = CustomerHttpClient.getHttpClient().
							execute(post);
					if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
						String returnString = EntityUtils.toString(response.getEntity()).trim();

						// A reply of "NODATA" or an empty reply leaves this empty list, so the
						// popup shows no rows.
						staffList = new ArrayList<StaffInfoBean>();

						if (!"NODATA".equals(returnString) && !"".equals(returnString)) {
							Gson gson = new Gson();
							Type resultType = new TypeToken<List<StaffInfoBean>>() {}.getType();

							staffList = gson.fromJson(returnString, resultType);
						}
						// A new adapter is built for every search; showData swaps it in on the
						// handler's thread.
						adapter = new Gha12rPoPAdapter(GWA20IActivity.this, staffList, R.layout.staff_search_pop_item);
						showData(staffList, adapter);
					}
				}  catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e1) {
					e1.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException | JsonSyntaxException e) {
					e.printStackTrace();
					Toast.makeText(GWA20IActivity.this, "网络异常", 2000).show();
				} finally {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (post != null) {
						post.abort();
					}
					Looper.myLooper().quit();
				}
				Looper.loop();
			}
		}.start();
	}

	/*** 设置查询员工弹窗 */
	private void initPopWindow() {
		// Builds and shows the popup only when none is open; an open one is left untouched. Its
		// EditText and spinner fields are reassigned on each build.
		if (this.staffPopWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = mLayoutInflater.inflate(
					R.layout.staff_search_popwindow, null);
			// Full-screen popup; the visible box size is set on pop_id below.
			this.staffPopWindow = new PopupWindow(view,
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);

			this.staffPopWindow.setAnimationStyle(R.style.PopupAnimation);
			// Back or a touch outside closes it too; cleared so the next staff click rebuilds it.
			this.staffPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					staffPopWindow = null;
				}
			});

			name_start = (EditText) view.findViewById(R.id.name_start);
			name_end = (EditText) view.findViewById(R.id.name_end);
			number_start = (EditText) view.findViewById(R.id.number_start);
			number_end = (EditText) view.findViewById(R.id.number_end);
			card_start = (EditText) view.findViewById(R.id.card_start);
			card_end = (EditText) view.findViewById(R.id.card_end);

			// Box size is three quarters of the screen height; width is three quarters in
			// landscape and four fifths in portrait. Integer division runs first, so a 1280 by 800
			// screen gives 960 by 600.
			WindowManager wm = this.getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();

			LinearLayout popid = (LinearLayout) view.findViewById(R.id.pop_id);
			if (height < width) {
				popid.setLayoutParams(new LinearLayout.LayoutParams(width / 4 * 3, height / 4 * 3));
			} else {
				popid.setLayoutParams(new LinearLayout.LayoutParams(width / 5 * 4, height / 4 * 3));
			}

			staff_pop_search = (Button) view.findViewById(R.id.staff_pop_search);
			staff_pop_listView = (ListView) view.findViewById(R.id.staff_pop_listView);
			staff_pop_listView.setOnItemClickListener(new ItemClickListener());


			staff_pop_search.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							processStaffData();
						}
					});

			// typeData and levelData are indexed by the company's position, relying on them being
			// built in ServiceImp.comp order, the same order as the spinner.
			int pos = s1.getSelectedItemPosition();

			s2 =  (Spinner)view.findViewById(R.id.part_number_spinner);
			s3 =  (Spinner)view.findViewById(R.id.staff_level_spinner);

			// typeData must already be built by the loader thread, or this get fails.
			typeAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, typeData.get(pos));
			typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			s2.setAdapter(typeAdapter);

			levelAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, levelData.get(pos));
			levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			s3.setAdapter(levelAdapter);

			// Runs an initial search with the empty filters so the list is filled as soon as the
			// popup opens.
			processStaffData();
			// Focusable so the EditTexts accept input and Back reaches the popup.
			this.staffPopWindow.setFocusable(true);
			this.staffPopWindow.update();
			this.staffPopWindow.showAtLocation(view, Gravity.CENTER, 0, -20);
		}
	}

	/*** 员工浏览器明细事件 */
	private final class ItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {
		/**
		 * A row is chosen by tapping it twice within one second. A tap on a different row, or
		 * after the second has passed, restarts the count from that row.
		 */
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
			ListView mListView = (ListView) parent;
			// 一秒内两次点击同一项视为选中
			if (position == lastClickId
					&& Math.abs(lastClickTime - System.currentTimeMillis()) < 1000) {
				// Reset so a third tap does not count as another double tap.
				lastClickId = 0;
				lastClickTime = 0;
				StaffInfoBean sib = (StaffInfoBean) mListView.getItemAtPosition(position);
				// The staff number replaces the button label and is sent as staffno by the next
				// search.
				staffBtn.setText(sib.getNo());
				staffPopWindow.dismiss();
				staffPopWindow = null;
			} else {
				lastClickId = position;
				lastClickTime = System.currentTimeMillis();
			}
		}
	}


	/*获取部门信息*/
	public List<ProjectType>  getPartData() {
		// Returns the parsed department list and also stores it in ptList. It returns null on a
		// non-200 reply, an error or "NODATA", although ptList is left as an empty list for
		// "NODATA".
		HttpPost post = null;
		try {
			post = new HttpPost(ClientContext.getURL_PREFIX() + "/queryPartType.action");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
			post.setEntity(entity);
			HttpResponse response = CustomerHttpClient.getHttpClient().execute(post);

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				String returnString = EntityUtils.toString(response.getEntity()).trim();
				ptList = new ArrayList<ProjectType>();
				// Unlike processData, an empty reply is passed to Gson here.
				if (!"NODATA".equals(returnString)) {
					Gson gson = new Gson();
					Type resultType = new TypeToken<List<ProjectType>>() {}.getType();
					ptList = gson.fromJson(returnString, resultType);
					return ptList;
				}
			}
		} catch (IOException | JsonSyntaxException e) {
			e.printStackTrace();
		} finally {
			if (post != null) {
				post.abort();
			}
		}
		return null;
	}

	/*获取员工级别信息*/
	public List<ProjectType>  getStaffLevelData() {
		// Same request pattern as getPartData against a different action; it also overwrites
		// ptList, after setPart has already used it.
		HttpPost post = null;
		try {
			post = new HttpPost(ClientContext.getURL_PREFIX() + "/getStaffLevelData.action");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
			post.setEntity(entity);
			HttpResponse response = CustomerHttpClient.getHttpClient().execute(post);

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				String returnString = EntityUtils.toString(response.getEntity()).trim();
				ptList = new ArrayList<ProjectType>();
				if (!"NODATA".equals(returnString)) {
					Gson gson = new Gson();
					Type resultType = new TypeToken<List<ProjectType>>() {}.getType();
					ptList = gson.fromJson(returnString, resultType);
					return ptList;
				}
			}
		} catch (IOException | JsonSyntaxException e) {
			e.printStackTrace();
		} finally {
			if (post != null) {
				post.abort();
			}
		}
		return null;
	}


	/*设置部门信息*/
	public ArrayList<ArrayList<CharSequence>>  setPart(List<ProjectType> teml) {
		// Builds one list per company: "*" first, then "kind-proname" for each entry of that
		// company with both fields non-empty.
		typeData = new ArrayList<ArrayList<CharSequence>>();

		// The outer list has exactly as many entries as ServiceImp.comp, in that order.
		for (int i = 0; i < ServiceImp.comp.size(); i++) {
			ArrayList<CharSequence> arr = new ArrayList<CharSequence>();
			arr.add("*");
			// A null ptList gives every company just "*".
			if(ptList != null) {
				for (ProjectType temp : ptList) {
					if (ServiceImp.comp.get(i).equals(temp.getComp())
							&& !temp.getKind().equals("")
							&& !temp.getProname().equals("")) {
						arr.add(temp.getKind() + "-" + temp.getProname());
					}
				}
			}
			typeData.add(arr);
		}
		return typeData;
	}

	/*设置员工级别信息*/
	public ArrayList<ArrayList<CharSequence>>  setLevel(List<ProjectType> teml) {


		// Same layout as setPart, but built from the list passed in.
		levelData = new ArrayList<ArrayList<CharSequence>>();
		for (int i = 0; i < ServiceImp.comp.size(); i++) {
			ArrayList<CharSequence> arr = new ArrayList<CharSequence>();
			arr.add("*");
			if(teml != null) {
				for (ProjectType temp : teml) {
					if (ServiceImp.comp.get(i).equals(temp.getComp())
							&& !temp.getKind().equals("")
							&& !temp.getProname().equals("")) {
						arr.add(temp.getKind() + "-" + temp.getProname());
					}
				}
			}
			levelData.add(arr);
		}
		return levelData;
	}



	/**
	 * Posts to the handler so the ListView is changed on the handler's thread. Both branches set
	 * the adapter; only a non-empty list also resizes the ListView to fit its rows.
	 */
	public void showData(final List list, final BaseAdapter adapter) {
		handler.post(new Runnable() {
			public void run() {
				if (list.size() == 0) {
					staff_pop_listView.setAdapter(adapter);
				} else {
					staff_pop_listView.setAdapter(adapter);
					ScrollListViewUtility.setListViewHeightBasedOnChildren(staff_pop_listView);
				}
			}
		});
	}

	/**
	 * Left-pads values below 10 with a zero. For example, 3 gives "03" and 12 gives "12".
	 */
	public String padTwoDigits(int day){
		String date = "";
		if(day < 10){
			date = "0" + String.valueOf(day);
		}else{
			date = String.valueOf(day);
		}
		return date;
	}

	/**
	 * Closes the staff popup if it is showing and clears the field so the next staff click builds
	 * a new one.
	 */
	public void backReturn(View v){
		if(staffPopWindow != null && staffPopWindow.isShowing()){
			staffPopWindow.dismiss();
			staffPopWindow = null;
		}
	}
}
