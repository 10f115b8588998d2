/*
 * Shows a ranking query screen for project consumption and charts the result. On start, a worker
 * thread loads project types from the server into ptList. setCasher then groups them per
 * ServiceImp.comp entry into the static typeData, and the UI thread fills s1; each s1 selection
 * loads the matching typeData row into s2. The search button runs processData on another worker
 * thread. It posts the chosen compId, kind, date range, top count and type, stores the parsed rows
 * in perList, and passes this activity to GWA22IChartActivity.execute, which reads perList and
 * type back through getPerList and getType.
 */
package com.lorbebex.empclient.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorbebex.empclient.entities.Gwa22iBean;
import com.lorbebex.empclient.entities.ProjectType;
import com.lorbebex.empclient.service.ClientContext;
import com.lorbebex.empclient.service.CustomerHttpClient;
import com.lorbebex.empclient.service.ServiceImp;
import com.lorbebex.empclient.util.GymTool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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

/**
 * 项目消费排行榜
 */
public class GWA22IActivity extends Activity {
	/**
	 * Shared by the start-up load and processData; processData's finally block dismisses it and
	 * sets it to null from its worker thread.
	 */
	private ProgressDialog progressDialog;
	private TextView footerTV;
	private View footer;
	private ListView listView;
	private EditText topNum;
	private RadioButton radioAmtButt;
	private RadioButton radioNumButt;
	private Button searchBtn;

	private EditText dateFrom;
	private EditText dateTo;
	private Spinner s1;
	private Spinner s2;
	private Calendar calendar;
	private int mYear;
	private int mMonth;
	private int mDay;
	private DateSetListener mDateSetListener;
	/**
	 * 0 sends the picked date to dateFrom and any other value sends it to dateTo; each field's
	 * listener sets it right before showDialog.
	 */
	private int dateFlag;
	/**
	 * One row per ServiceImp.comp entry, in that order, each starting with "*" and followed by
	 * "kind-proname" strings; s1's selected position is used as the row index.
	 */
	public static ArrayList<ArrayList<CharSequence>> typeData;
	private ArrayAdapter<CharSequence> typeAdapter = null;
	private List<CharSequence> datacomp = new ArrayList<CharSequence>();
	/**
	 * Query result rows; GWA22IChartActivity.execute reads them through getPerList, so they must
	 * be set before that call.
	 */
	private List<Gwa22iBean> perList;
	/**
	 * Filled by getTypeData; setCasher reads this field rather than its own argument.
	 */
	private List<ProjectType> ptList;
	private String kind;
	private String topnum;// 护发推荐前几名
	/**
	 * "2" when the amount radio is checked, otherwise "1"; sent as the query's type and read by
	 * the chart to choose its series title.
	 */
	private String type = "2";
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gwa22i);

		// 初始化收银员信息
		// getTypeData posts to the server, so it runs on a worker thread behind the loading
		// dialog; the spinners are built on the UI thread once typeData is set.
		progressDialog = ProgressDialog.show(this, "温馨提示", "数据正在加载,请耐心等待......", true);
		new Thread(new Runnable() {
			public void run() {
				setCasher(getTypeData());
				runOnUiThread(new Runnable() {
					public void run() {
						initCompAndCasherXml();
						progressDialog.dismiss();
					}
				});
			}
		}).start();

		initDateXml();

		radioAmtButt = (RadioButton) findViewById(R.id.radioAmtButt);
		radioNumButt = (RadioButton) findViewById(R.id.radioNumButt);
		topNum = (EditText) findViewById(R.id.topNum);

		searchBtn = (Button) findViewById(R.id.search_button);
		searchBtn.setOnClickListener(new SearchOnClickListener());
	}

	// 初始化收银员下拉框
	public void initCompAndCasherXml() {
		s1 = (Spinner) findViewById(R.id.spinner1);
		s2 = (Spinner) findViewById(R.id.spinner2);

		ServiceImp.setComphead(ServiceImp.comp, datacomp);
		// 适配器
		typeAdapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, datacomp);
		// 设置样式
		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 加载适配器
		s1.setAdapter(typeAdapter);

		// Each selection rebuilds s2's adapter from the typeData row at the same position, so s1's
		// entries must line up with typeData's rows, which follow ServiceImp.comp.
		s1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				typeAdapter = new ArrayAdapter<CharSequence>(
						GWA22IActivity.this,
						android.R.layout.simple_spinner_item,
						GWA22IActivity.typeData.get(position));

				typeAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				s2.setAdapter(typeAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void initDateXml() {
		dateFrom = (EditText) findViewById(R.id.dataFrom);
		dateTo = (EditText) findViewById(R.id.dateTo);

		// 设置当前日期
		String dateNow = GymTool.getDateMask(GymTool.getCurrDate());
		// Both fields start at today's date in the form GymTool.getDateMask produces.
		dateFrom.setText(dateNow);
		dateTo.setText(dateNow);
		mDateSetListener = new DateSetListener();
		// 输入日期框点击事件
		dateFrom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateFlag = 0;
				// The keyboard is hidden so the date comes from the picker rather than from
				// typing.
				hideIM(v);
				showDialog(0);
			}
		});

		dateTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateFlag = 1;
				hideIM(v);
				showDialog(1);
			}
		});

		dateTo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dateFlag = 1;
					hideIM(v);
					showDialog(1);
				}
			}
		});
	}

	/**
	 * Any failure is swallowed, and nothing happens when the view has no window token because it
	 * is not attached.
	 */
	private void hideIM(View edt) {
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 向服务器请求用户数据
	 */
	private void processData() {
		progressDialog = ProgressDialog.show(GWA22IActivity.this, "温馨提示",
				"数据正在加载,请耐心等待......", true);
		progressDialog.setCancelable(true);
		new Thread(new Runnable() {
			public void run() {
				// Toast needs a Looper on this worker thread. The finally block quits it, so
				// Looper.loop() at the end returns once queued messages have run and the thread ends.
				Looper.prepare();
				HttpPost post = null;
				String compid = GWA22IActivity.this.s1.getSelectedItem().toString();
				String kind = GWA22IActivity.this.s2.getSelectedItem().toString();
				// Keeps only the first character of the s2 entry: "*" stays "*", and for a
				// one-character kind an entry such as "A-Name" becomes "A".
				kind = kind.substring(0, 1);
				String dateFrom = GWA22IActivity.this.dateFrom.getText().toString();
				String dateTo = GWA22IActivity.this.dateTo.getText().toString();
				String topnum = GWA22IActivity.this.topNum.getText().toString();
				// 防止topnum为空
				try {
					// The parsed value is only a check: an empty or non-numeric entry such as
					// "abc" shows a toast and sends "10" instead.
					Integer.valueOf(topnum);
				} catch (Exception e) {
					Toast.makeText(GWA22IActivity.this, "请填写正确的数字!将默认为10",
							2500).show();
					topnum = "10";
				}
				// The mode is stored on the field before the request so that the chart reads the
				// same mode that was queried.
				type = radioAmtButt.isChecked() ? "2" : "1";
				setType(type);
				// 若输入日期格式为字符格式转化为标准日期格式
				if (GymTool.checkStdDate(dateFrom)) {
					dateFrom = GymTool.setDateMask(dateFrom);
				}
				if (GymTool.checkStdDate(dateTo)) {
					dateTo = GymTool.setDateMask(dateTo);
				}
				try {
					String URL_PREFIX = ClientContext.getURL_PREFIX();
					post = new HttpPost(URL_PREFIX + "/queryGwa22i.action");
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("compId", compid));
					nvps.add(new BasicNameValuePair("dateFrom", dateFrom));
					nvps.add(new BasicNameValuePair("dateTo", dateTo));
					nvps.add(new BasicNameValuePair("type", type));
					nvps.add(new BasicNameValuePair("topnum", topnum));
					
					nvps.add(new BasicNameValuePair("kind", kind));
					HttpEntity entity = new UrlEncodedFormEntity(nvps, "utf-8");
					post.setEntity(entity);
					HttpResponse response = CustomerHttpClient.getHttpClient()
							.execute(post);
					if (HttpStatus.SC_OK == response.getStatusLine()
							.getStatusCode()) {
						String result = EntityUtils.toString(response
								.getEntity()).trim();
						// perList is reset to an empty list first, so a "NODATA" body leaves it
						// empty and ends in the 没有数据 toast instead of charting earlier rows.
						perList = new ArrayList<Gwa22iBean>();
						if (!"NODATA".equals(result)) {
							Gson gson = new Gson();
							// 用Gson直接转换成List
							perList = gson.fromJson(result,
									new TypeToken<List<Gwa22iBean>>() {
									}.getType());
							GWA22IActivity.this.setPerList(perList);
						}
						Log.i("perList", String.valueOf(perList));
						// Gson returns null for a body of "null", and the null check sends that
						// case to the no-data toast as well.
						if (perList != null && perList.size() > 0) {
							// 渲染图表
							GWA22IChartActivity chartAct = new GWA22IChartActivity();
							Intent intent = chartAct.execute(GWA22IActivity.this);
							startActivity(intent);
						} else {
							Toast.makeText(GWA22IActivity.this, "没有数据! 请重新选择日期点击查询!", 2500).show();
						}
					} else {
						Toast.makeText(GWA22IActivity.this, "网络异常", 2500).show();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					Toast.makeText(GWA22IActivity.this, "网络异常", 2500).show();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException | JsonSyntaxException e) {
					e.printStackTrace();
					Toast.makeText(GWA22IActivity.this, "网络异常", 2500).show();
				} finally {
					// The dialog is dismissed from the worker thread in every outcome; a non-200
					// response or a network failure has shown the 网络异常 toast first.
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (post != null) {
						// abort ends the request and frees its connection whether or not the
						// response entity was fully read.
						post.abort();
					}
					Looper.myLooper().quitSafely();
				}
				Looper.loop();
			}
		}).start();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Return a DatePickerDialog that uses today's date.
		// 获取Calendar对象，用于获取当前日期
		calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR); // 获取当前年份
		mMonth = calendar.get(Calendar.MONTH);// 获取当前月份
		mDay = calendar.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		// Ids 0 and 1 build identical pickers; DateSetListener uses dateFlag, not the id, to
		// decide which field gets the date.
		switch (id) {
		case 0:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		case 1:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * Replaces typeData on every call and skips project types whose kind or proname is empty; when
	 * ptList is null each row holds only "*". Example: comp entries ["A","B"] and one project type
	 * whose comp is "B" give [["*"], ["*", "kind-proname"]].
	 */
	public ArrayList<ArrayList<CharSequence>> setCasher(List<ProjectType> teml) {
		GWA22IActivity.typeData = new ArrayList<ArrayList<CharSequence>>();
		for (int i = 0; i < ServiceImp.comp.size(); i++) {
			ArrayList<CharSequence> arr = new ArrayList<CharSequence>();
			arr.add("*");
			if (ptList != null) {
				for (ProjectType temp : ptList) {
					if (ServiceImp.comp.get(i).equals(temp.getComp())) {
						if (!(temp.getKind().equals(""))
								&& !(temp.getProname().equals(""))) {
							arr.add(temp.getKind() + "-"
									+ temp.getProname());
						}
					}

				}
			}
			GWA22IActivity.typeData.add(arr);
		}
		return GWA22IActivity.typeData;
	}

	/**
	 * Returns null on "NODATA", on a non-200 response, on an IOException or on a body that is not
	 * JSON; in those cases ptList is left as an empty list or unchanged.
	 */
	public List<ProjectType> getTypeData() {
		HttpPost post = null;
		try {
			String URL_PREFIX = ClientContext.getURL_PREFIX();
			post = new HttpPost(URL_PREFIX + "/queryProType.action");
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// No form parameters are sent with this request.
			HttpEntity entity = new UrlEncodedFormEntity(nvps, "utf-8");
			post.setEntity(entity);
			HttpResponse response = CustomerHttpClient.getHttpClient().execute(
					post);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				String result = EntityUtils.toString(response.getEntity())
						.trim();
				ptList = new ArrayList<ProjectType>();
				if (!"NODATA".equals(result)) {
					Gson gson = new Gson();
					// 用Gson直接转换成List
					ptList = gson.fromJson(result,
							new TypeToken<List<ProjectType>>() {
							}.getType());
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

	private final class DateSetListener implements DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String mm;
			String dd;
			// monthOfYear is zero-based, so 1 is added before padding: monthOfYear 2 and
			// dayOfMonth 7 give "03" and "07", and the field shows year-03-07.
			if ((monthOfYear + 1) <= 9) {
				mm = "0" + (monthOfYear + 1);
			} else {
				mm = String.valueOf(monthOfYear + 1);
			}
			if (dayOfMonth <= 9) {
				dd = "0" + dayOfMonth;
			} else {
				dd = String.valueOf(dayOfMonth);
			}
			if (dateFlag == 0) {
				dateFrom.setText(String.valueOf(year) + "-" + mm + "-" + dd);
			} else {
				dateTo.setText(String.valueOf(year) + "-" + mm + "-" + dd);
			}
		}
	}

	/**
	 * Read by GWA22IChartActivity.execute to build the bars and their labels.
	 */
	public List<Gwa22iBean> getPerList() {
		return perList;
	}

	public void setPerList(List<Gwa22iBean> perList) {
		this.perList = perList;
	}

	/**
	 * Read by GWA22IChartActivity.execute, where "1" selects the 数量 title and anything else
	 * selects 金额.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	//查询
	private final class SearchOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			hideIM(v);
			processData();
		}
	}

}
