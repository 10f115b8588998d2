/*
 * Runs a staff report screen. The user picks a store, a date range, a start and end staff number
 * and a statistics mode, then posts them to queryGha12r.action and shows the returned rows in a
 * list. At startup a worker thread fetches part types and staff levels and groups them per store
 * into the static typeData and levelData lists. Each staff button opens a popup that searches
 * queryStaffList.action; tapping the same row twice within a second copies that staff number onto
 * the button. Network calls run on short-lived threads, and their results reach the views through
 * handler or runOnUiThread posts.
 */
package com.lorbebex.empclient.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorbebex.empclient.difinition.Gha12rAdapter;
import com.lorbebex.empclient.difinition.Gha12rPoPAdapter;
import com.lorbebex.empclient.entities.Gha12rBean;
import com.lorbebex.empclient.entities.ProjectType;
import com.lorbebex.empclient.entities.StaffInfoBean;
import com.lorbebex.empclient.service.ClientContext;
import com.lorbebex.empclient.service.CustomerHttpClient;
import com.lorbebex.empclient.service.ServiceImp;
import com.lorbebex.empclient.util.GymTool;
import com.lorbebex.empclient.util.ScrollListViewUtility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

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

public class GHA12RActivity extends Activity {

	private ListView listView;
	/**
	 * Written by both getPartData and getStaffLevelData, and read by setPart, so setPart must run
	 * after the part fetch and before the level fetch replaces this list.
	 */
	private List<ProjectType> ptList;
	/**
	 * Report rows from the last successful search, shared by the search worker, runnableUi and the
	 * row adapter.
	 */
	private List<Gha12rBean> perList;
	private List<StaffInfoBean> staffList;
	private Spinner s1, s2, s3;
	private ProgressDialog progressDialog;
	private Gha12rAdapter gha12rAdapter;
	private View footer;
	private TextView footerTV;
	private ArrayAdapter<CharSequence> typeAdapter = null;
	private ArrayAdapter<CharSequence> levelAdapter = null;
	/**
	 * One inner list per entry of ServiceImp.comp, in the same order, and each inner list begins
	 * with "*". The popup picks an inner list by the store spinner's selected position.
	 */
	public static ArrayList<ArrayList<CharSequence>> typeData;
	public static ArrayList<ArrayList<CharSequence>> levelData;
	private EditText dateFrom, dateTo, name_start, name_end, number_start,
			number_end, card_start, card_end;
	private Calendar calendar;
	/**
	 * 0 means the next picked date goes to dateFrom and 1 means it goes to dateTo, as read by
	 * DateSetListener.
	 */
	private int mYear, mMonth, mDay, dateFlag;
	private DateSetListener mDateSetListener;
	/**
	 * Store entries shown in the s1 spinner. Its selected text is sent as compId.
	 */
	private List<CharSequence> datacomp = new ArrayList<CharSequence>();
	private int compPosition = 0;
	private Button searchBtn, staff_start, staff_end, staff_pop_search;
	private RadioButton radio_one, radio_two, radio_num, radio_type;
	private PopupWindow staffPopWindow;
	private ListView staff_pop_listView;
	private Gha12rPoPAdapter adapter;
	/**
	 * flag is "1" when the popup was opened from staff_start and "2" otherwise, which decides the
	 * button that receives the chosen staff number.
	 */
	private String staff_Text, flag;
	/**
	 * Created while the activity is built on the main thread, so showData and showMainData posts
	 * run on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Remember the last tapped popup row and its time, which ItemClickListener uses to detect a
	 * second tap.
	 */
	private int lastClickId = 0;
	private long lastClickTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gha12r);

		// s1 has to be found before initCompAndCasherXml, which sets its adapter.
		s1 = (Spinner) findViewById(R.id.spinner1);
		// setPart builds its lists from the ptList field that getPartData has just filled; setLevel
		// builds from the staff-level response it is given. Both fetches run on a worker thread, and
		// the staff buttons, whose popup reads typeData and levelData, are wired on the main thread
		// once both lists are built.
		new Thread(new Runnable() {
			@Override
			public void run() {
				setPart(getPartData());
				setLevel(getStaffLevelData());
				// Called from the worker, runOnUiThread queues this runnable behind onCreate, so
				// staff_start and staff_end are already assigned when it runs.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						staff_start.setOnClickListener(new StaffOnClickListener());
						staff_end.setOnClickListener(new StaffOnClickListener());
					}
				});
			}
		}).start();
		initCompAndCasherXml();
		initDateXml();

		staff_start = (Button) findViewById(R.id.staff_start);
		staff_end = (Button) findViewById(R.id.staff_end);
		radio_one = (RadioButton) findViewById(R.id.radio_one);
		radio_two = (RadioButton) findViewById(R.id.radio_two);
		radio_num = (RadioButton) findViewById(R.id.radio_num);
		radio_type = (RadioButton) findViewById(R.id.radio_type);

		listView = (ListView) findViewById(R.id.gha12r_comm_listView);
		footer = getLayoutInflater().inflate(R.layout.footer_init_2, null);
		listView.setAdapter(adapter);
		listView.addFooterView(footer);
		footerTV = (TextView) findViewById(R.id.footerTV_1);

		searchBtn = (Button) findViewById(R.id.comm_search);
		searchBtn.setOnClickListener(new SearchOnClickListener());

	}

	/**
	 * Records which staff button was pressed in flag before opening the popup, because the popup
	 * row handler later reads flag.
	 */
	class StaffOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.staff_start) {
				flag = "1";
			} else {
				flag = "2";
			}
			initPopWindow();
		}
	}

	/**
	 * ServiceImp.setComphead fills datacomp from ServiceImp.comp, and the store spinner then
	 * displays that list.
	 */
	public void initCompAndCasherXml() {
		ServiceImp.setComphead(ServiceImp.comp, datacomp);
		typeAdapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, datacomp);
		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s1.setAdapter(typeAdapter);
	}

	public void initDateXml() {
		dateFrom = (EditText) this.findViewById(R.id.dataFrom);
		dateTo = (EditText) this.findViewById(R.id.dateTo);

		// Both date fields start at today's date in the form GymTool.getDateMask returns.
		String currDate = GymTool.getDateMask(GymTool.getCurrDate());
		this.dateFrom.setText(currDate);
		this.dateTo.setText(currDate);

		mDateSetListener = new DateSetListener();
		this.dateFrom.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dateFlag = 0;
				hideIM(v);
				showDialog(0);
			}
		});

		this.dateTo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dateFlag = 1;
				hideIM(v);
				showDialog(1);
			}
		});

		// Unlike dateFrom, dateTo also opens its picker when it gains focus. The click and focus
		// paths set the same dateFlag.
		this.dateTo.setOnFocusChangeListener(new OnFocusChangeListener() {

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
	 * Formats the picked date as year-MM-dd with zero padding. Picker months count from 0, so
	 * month index 2 and day 7 become "-03-07".
	 */
	private final class DateSetListener implements
			DatePickerDialog.OnDateSetListener {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			String mm, dd;
			int mm_t = monthOfYear + 1;
			mm = (mm_t <= 9 ? "0" + mm_t : String.valueOf(mm_t));
			dd = (dayOfMonth <= 9 ? "0" + dayOfMonth : String
					.valueOf(dayOfMonth));

			// dateFlag is the flag set by the listener that opened the dialog; both dialogs share
			// this single listener.
			if (dateFlag == 0) {
				dateFrom.setText(String.valueOf(year) + "-" + mm + "-" + dd);
			} else {
				dateTo.setText(String.valueOf(year) + "-" + mm + "-" + dd);
			}

		}
	}

	private final class SearchOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			hideIM(v);
			processData();
		}
	}

	/**
	 * Closes the soft keyboard for the given view's window. It does nothing when the view has no
	 * window token, and any exception is ignored.
	 */
	private void hideIM(View edt) {
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Shows the values from the last row's item map in labels other1 onwards, in the map's
	 * iteration order. For example, a map of four entries fills and shows other1 to other4. When
	 * perList is empty, the labels keep their earlier state.
	 */
	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			int i = 0;
			if (perList.size() > 0) {
				Gha12rBean gb = perList.get(perList.size() - 1);
				Map<String, String> map = gb.getIteMap();
				int[] otherId = { R.id.other1, R.id.other2, R.id.other3,
						R.id.other4, R.id.other5, R.id.other6, R.id.other7,
						R.id.other8, R.id.other9, R.id.other10, R.id.other11,
						R.id.other12, R.id.other13, R.id.other14, R.id.other15,
						R.id.other16, R.id.other17, R.id.other18, R.id.other19,
						R.id.other20, R.id.other21, R.id.other22, R.id.other23,
						R.id.other24, R.id.other25, R.id.other26, R.id.other27,
						R.id.other28, R.id.other29, R.id.other30 };
				for (java.util.Map.Entry<String, String> ent : map.entrySet()) {
					TextView other = (TextView) findViewById(otherId[i]);
					other.setText(ent.getValue().toString());
					other.setVisibility(View.VISIBLE);
					i++;
				}

				// Labels after the last filled one, up to other30, are hidden so values from an
				// earlier search do not stay visible.
				for (int k = i; k < 30; k++) {
					TextView other = (TextView) findViewById(otherId[k]);// 隐藏多余的span
					other.setVisibility(View.GONE);
				}
			}
		}
	};

	private void processData() {

		// progressDialog is shared with processStaffData. Each worker dismisses whatever dialog
		// the field holds when it finishes. Because the dialog is cancelable, Back closes it, but
		// the request keeps running and its results are still shown.
		this.progressDialog = ProgressDialog.show(this, "温馨提示",
				"数据正在加载,请耐心等待......", true);

		this.progressDialog.setCancelable(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker thread gets its own Looper before any calls that may need one. It is
				// quit once the request finishes, so Looper.loop below returns and the thread ends.
				Looper.prepare();
				String compid = s1.getSelectedItem().toString(); // 门店ID
				String staffStart = staff_start.getText().toString();
				String staffEnd = staff_end.getText().toString();
				// statistics is sent to the server. sort is not sent; it only goes to
				// Gha12rAdapter to choose how rows are shown.
				String statistics = radio_num.isChecked() ? "1" : "2";
				String sort = radio_one.isChecked() ? "one" : "all";
				String fromDate = dateFrom.getText().toString();
				String toDate = dateTo.getText().toString();

				// A date is passed through setDateMask only when GymTool.checkStdDate accepts it;
				// otherwise it is sent as typed.
				if (GymTool.checkStdDate(fromDate))
					fromDate = GymTool.setDateMask(fromDate);
				if (GymTool.checkStdDate(toDate))
					toDate = GymTool.setDateMask(toDate);

				HttpPost post = null;
				try {
					post = new HttpPost(ClientContext.getURL_PREFIX()
							+ "/queryGha12r.action");
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("compId", compid));
					nvps.add(new BasicNameValuePair("dateFrom", fromDate));
					nvps.add(new BasicNameValuePair("dateTo", toDate));
					nvps.add(new BasicNameValuePair("staffStart", staffStart));
					nvps.add(new BasicNameValuePair("staffEnd", staffEnd));
					nvps.add(new BasicNameValuePair("statistics", statistics));
					HttpEntity entity = new UrlEncodedFormEntity(nvps, "utf-8");
					post.setEntity(entity);
					HttpResponse resp = CustomerHttpClient.getHttpClient()
							.execute(post);

					// On any status other than 200, perList and both lists are left untouched and
					// only the finally block runs.
					if (HttpStatus.SC_OK == resp.getStatusLine()
							.getStatusCode()) {
						String resp_str = EntityUtils.toString(resp.getEntity())
								.trim();
						// Start from an empty list so a "NODATA" or empty reply shows as "no rows"
						// instead of leaving the previous result in place.
						perList = new ArrayList<Gha12rBean>();
						if (!"NODATA".equals(resp_str) && !"".equals(resp_str)) {
							Gson gson = new Gson();
							perList = gson.fromJson(resp_str,
									new TypeToken<List<Gha12rBean>>() {
									}.getType());
						}
						runOnUiThread(runnableUi);
						gha12rAdapter = new Gha12rAdapter(GHA12RActivity.this, perList,
								R.layout.gha12r_item, sort);
						showMainData(perList, gha12rAdapter);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException | JsonSyntaxException e) {
					e.printStackTrace();
				} finally {
					// This runs on success, failure and exceptions alike, so the progress dialog
					// always goes away. abort releases the connection of the finished post.
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (post != null)
						post.abort();
					Looper.myLooper().quit();
				}
				Looper.loop();
			}
		}).start();
	}

	/**
	 * Activity.showDialog calls this only the first time each id is shown and reuses that dialog
	 * afterwards, so each picker starts at the date of its first opening. Ids 0 and 1 build the
	 * same kind of dialog, and any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		switch (id) {
		case 0:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		case 1:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Returns the parsed part list and also stores it in ptList. It returns null on "NODATA", on a
	 * status other than 200, or on an I/O or JSON error. Gson gives null for an empty reply, so
	 * that case also yields null.
	 */
	public List<ProjectType> getPartData() {
		HttpPost post = null;
		try {
			post = new HttpPost(ClientContext.getURL_PREFIX()
					+ "/queryPartType.action");
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			HttpEntity entity = new UrlEncodedFormEntity(nvps, "utf-8");
			post.setEntity(entity);
			HttpResponse resp = CustomerHttpClient.getHttpClient().execute(post);
			if (HttpStatus.SC_OK == resp.getStatusLine().getStatusCode()) {
				String resp_str = EntityUtils.toString(resp.getEntity()).trim();

				ptList = new ArrayList<ProjectType>();

				// On "NODATA" the method falls through and returns null, just as it does on a
				// non-200 status, an IOException or a reply that is not JSON.
				if (!"NODATA".equals(resp_str)) {
					Gson gson = new Gson();
					ptList = gson.fromJson(resp_str,
							new TypeToken<List<ProjectType>>() {
							}.getType());
					return ptList;
				}
			}
		} catch (IOException | JsonSyntaxException e) {
			e.printStackTrace();
		} finally {
			if (post != null)
				post.abort();
		}
		return null;
	}

	/**
	 * Same request and parse pattern as getPartData, against getStaffLevelData.action, with the
	 * same null cases.
	 */
	public List<ProjectType> getStaffLevelData() {
		HttpPost post = null;
		try {
			post = new HttpPost(ClientContext.getURL_PREFIX()
					+ "/getStaffLevelData.action");
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			HttpEntity entity = new UrlEncodedFormEntity(nvps, "utf-8");
			post.setEntity(entity);
			HttpResponse resp = CustomerHttpClient.getHttpClient().execute(post);
			if (HttpStatus.SC_OK == resp.getStatusLine().getStatusCode()) {
				String resp_str = EntityUtils.toString(resp.getEntity()).trim();

				// This overwrites the ptList that setPart reads, which is why onCreate calls
				// setPart before this method.
				ptList = new ArrayList<ProjectType>();

				if (!"NODATA".equals(resp_str)) {
					Gson gson = new Gson();
					ptList = gson.fromJson(resp_str,
							new TypeToken<List<ProjectType>>() {
							}.getType());
					return ptList;
				}
			}
		} catch (IOException | JsonSyntaxException e) {
			e.printStackTrace();
		} finally {
			if (post != null)
				post.abort();
		}
		return null;
	}

	/**
	 * Builds the staff search popup. It sizes the inner panel, fills the part and level spinners
	 * for the selected store, wires the search button and row taps, runs a first search and shows
	 * the popup centred. typeData and levelData must already be built, since they are indexed by
	 * the store position.
	 */
	private void initPopWindow() {

		// The popup is built and shown only when none exists. Any dismissal, Back or an outside
		// touch included, clears the reference, so the staff buttons open a fresh popup again.
		if (staffPopWindow == null) {
			View view = null;
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mLayoutInflater
					.inflate(R.layout.staff_search_popwindow, null);
			staffPopWindow = new PopupWindow(view, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
			staffPopWindow.setAnimationStyle(R.style.PopupAnimation);
			staffPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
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

			WindowManager wm = this.getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();

			LinearLayout popid = (LinearLayout) view.findViewById(R.id.pop_id);
			// The panel takes three quarters of the screen in both directions in landscape, and
			// four fifths of the width in portrait. The integer division happens before the
			// multiplication: 1920x1080 gives 1440x810, and 1080x1920 gives 864x1440.
			if (height < width) {
				popid.setLayoutParams(new LinearLayout.LayoutParams(width / 4
						* 3, height / 4 * 3));
			} else {
				popid.setLayoutParams(new LinearLayout.LayoutParams(width / 5
						* 4, height / 4 * 3));
			}

			staff_pop_search = (Button) view
					.findViewById(R.id.staff_pop_search);
			staff_pop_listView = (ListView) view
					.findViewById(R.id.staff_pop_listView);
			staff_pop_listView.setOnItemClickListener(new ItemClickListener());
			staff_pop_search.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					processStaffData();
				}
			});

			// The popup's part and level choices follow the store selected on the main screen,
			// read once when the popup is built.
			int pos = s1.getSelectedItemPosition();

			s2 = (Spinner) view.findViewById(R.id.part_number_spinner);
			s3 = (Spinner) view.findViewById(R.id.staff_level_spinner);

			// typeAdapter, which first served s1, is reassigned here to the popup's part spinner.
			typeAdapter = new ArrayAdapter<CharSequence>(this,
					android.R.layout.simple_spinner_item, typeData.get(pos));
			typeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			s2.setAdapter(typeAdapter);

			levelAdapter = new ArrayAdapter<CharSequence>(this,
					android.R.layout.simple_spinner_item, levelData.get(pos));
			levelAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			s3.setAdapter(levelAdapter);

			// Searches once with the empty filter fields and the "*" spinner defaults, so the list
			// has content when the popup opens.
			processStaffData();

			// 设置popWindow弹出窗体可点击
			staffPopWindow.setFocusable(true);
			// The popup is made focusable before it is shown, so its EditTexts can take keyboard
			// input and Back can dismiss it.
			staffPopWindow.update();
			staffPopWindow.showAtLocation(view, Gravity.CENTER, 0, -20);

		}
	}

	/**
	 * For each store in ServiceImp.comp, collects "kind-proname" strings from ptList entries whose
	 * comp equals that store, after a leading "*". For example, entries (A,"01","Sales") and
	 * (B,"02","Ops") give ["*","01-Sales"] for store A.
	 */
	public ArrayList<ArrayList<CharSequence>> setPart(List<ProjectType> teml) {

		typeData = new ArrayList<ArrayList<CharSequence>>();
		for (int i = 0; i < ServiceImp.comp.size(); i++) {
			ArrayList<CharSequence> arr = new ArrayList<CharSequence>();
			arr.add("*");
			if (ptList != null) {
				for (ProjectType temp : ptList) {
					if (ServiceImp.comp.get(i).equals(temp.getComp())) {
						// Entries with an empty kind or proname are left out of the spinner.
						if (!temp.getKind().equals("")
								&& !temp.getProname().equals("")) {
							arr.add(temp.getKind() + "-" + temp.getProname());
						}
					}
				}
			}
			typeData.add(arr);
		}
		return typeData;
	}

	/**
	 * Builds levelData in the same per-store "*"-first layout as setPart, but from the list passed
	 * in. A null list leaves each store with just "*".
	 */
	public ArrayList<ArrayList<CharSequence>> setLevel(List<ProjectType> teml) {

		levelData = new ArrayList<ArrayList<CharSequence>>();
		for (int i = 0; i < ServiceImp.comp.size(); i++) {
			ArrayList<CharSequence> arr = new ArrayList<CharSequence>();
			arr.add("*");
			if (teml != null) {
				for (ProjectType temp : teml) {
					if (ServiceImp.comp.get(i).equals(temp.getComp())) {
						if (!temp.getKind().equals("")
								&& !temp.getProname().equals("")) {
							arr.add(temp.getKind() + "-" + temp.getProname());
						}
					}
				}
			}
			levelData.add(arr);
		}
		return levelData;
	}

	/**
	 * Closes the staff popup if it is showing, and clears the reference so the next staff button
	 * press builds a new popup.
	 */
	public void backReturn(View v) {
		if (staffPopWindow != null && staffPopWindow.isShowing() == true) {
			staffPopWindow.dismiss();
			staffPopWindow = null;
		}
	}

	/**
	 * Reads the popup filters and posts them to queryStaffList.action on a worker thread, then
	 * shows the staff rows in the popup list. It uses the same Looper, dialog and abort handling
	 * as processData.
	 */
	private void processStaffData() {

		progressDialog = ProgressDialog.show(this, "温馨提示",
				"数据正在加载,请耐心等待......", true);
		progressDialog.setCancelable(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				String compid = s1.getSelectedItem().toString(); // 门店ID
				String namebeg = name_start.getText().toString().trim();
				String nameend = name_end.getText().toString().trim();
				String numberbeg = number_start.getText().toString()
						.trim();
				String numberend = number_end.getText().toString().trim();
				String cardbeg = card_start.getText().toString().trim();
				String cardend = card_end.getText().toString().trim();
				String partnum = s2.getSelectedItem().toString();
				// A part entry other than "*" is sent as the text after its first hyphen, so
				// "01-Sales" sends "Sales", and "01-Sales-East" also sends only "Sales".
				if (!"*".equals(partnum)) {
					partnum = partnum.split("-")[1];
				} else {
					partnum = "*";
				}
				// The level is sent as the whole spinner text, including "*" or the kind prefix.
				String stafflev = s3.getSelectedItem().toString();

				HttpPost post = null;
				try {
					post = new HttpPost(ClientContext.getURL_PREFIX()
							+ "/queryStaffList.action");
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("compId", compid));
					nvps.add(new BasicNameValuePair("namebeg", namebeg));
					nvps.add(new BasicNameValuePair("nameend", nameend));
					nvps.add(new BasicNameValuePair("numberbeg", numberbeg));
					nvps.add(new BasicNameValuePair("numberend", numberend));
					nvps.add(new BasicNameValuePair("cardbeg", cardbeg));
					nvps.add(new BasicNameValuePair("cardend", cardend));
					nvps.add(new BasicNameValuePair("partnum", partnum));
					nvps.add(new BasicNameValuePair("stafflev", stafflev));
					HttpEntity entity = new UrlEncodedFormEntity(nvps, "utf-8");
					post.setEntity(entity);
					HttpResponse resp = CustomerHttpClient.getHttpClient()
							.execute(post);

					if (HttpStatus.SC_OK == resp.getStatusLine()
							.getStatusCode()) {
						String resp_str = EntityUtils.toString(resp.getEntity())
								.trim();
						// A "NODATA" or empty reply leaves an empty list, which gives an empty
						// popup list and the no-data footer text.
						staffList = new ArrayList<StaffInfoBean>();
						if (!"NODATA".equals(resp_str) && !"".equals(resp_str)) {
							Gson gson = new Gson();
							staffList = gson.fromJson(resp_str,
									new TypeToken<List<StaffInfoBean>>() {
									}.getType());
						}
						adapter = new Gha12rPoPAdapter(GHA12RActivity.this,
								staffList, R.layout.staff_search_pop_item);
						showData(staffList, adapter);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException | JsonSyntaxException e) {
					e.printStackTrace();
				} finally {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					if (post != null)
						post.abort();
					Looper.myLooper().quit();
				}
				Looper.loop();
			}
		}).start();

	}

	/**
	 * Posts to the main thread, sets the popup list's adapter in both cases, and chooses the
	 * footer message by whether the result is empty.
	 */
	public void showData(final List list, final BaseAdapter adapter) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (list.size() == 0) {
					staff_pop_listView.setAdapter(adapter);
					footerTV.setText("没有数据！请更换查询条件，点击查询");
				} else {
					staff_pop_listView.setAdapter(adapter);
					ScrollListViewUtility.setListViewHeightBasedOnChildren(listView);
					footerTV.setText("已到最后一条记录！");
				}
			}
		});
	}

	/**
	 * The main-list counterpart of showData: it posts to the main thread, always sets the adapter,
	 * and only in the non-empty case adjusts the list height before setting the end-of-records
	 * text.
	 */
	public void showMainData(final List list, final BaseAdapter adapter) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (list.size() == 0) {
					listView.setAdapter(adapter);
					footerTV.setText("没有数据！请更换查询条件，点击查询");
				} else {
					listView.setAdapter(adapter);
					ScrollListViewUtility.setListViewHeightBasedOnChildren(listView);
					footerTV.setText("已到最后一条记录！");
				}
			}
		});
	}

	/**
	 * Picks a staff row on a second tap of the same row within 1000 ms. For example, tapping row 3
	 * twice 400 ms apart selects it, while tapping row 3 and then row 5 makes row 5 the new first
	 * tap.
	 */
	private final class ItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ListView mListView = (ListView) parent;
			// Math.abs keeps the check working if the clock moves backwards. The reset to 0
			// afterwards means the next tap always counts as a first tap.
			if (position == lastClickId
					&& Math.abs(lastClickTime - System.currentTimeMillis()) < 1000) {
				/** 这是第二次点击 */
				lastClickId = 0;
				lastClickTime = 0;
				StaffInfoBean sib = (StaffInfoBean) mListView
						.getItemAtPosition(position);
				// flag was set by StaffOnClickListener when the popup was opened, and decides
				// which staff button receives the staff number.
				if ("1".equals(flag)) {
					staff_start.setText(sib.getNo());
				} else {
					staff_end.setText(sib.getNo());
				}
				staffPopWindow.dismiss();
				staffPopWindow = null;
			} else {
				lastClickId = position;
				lastClickTime = System.currentTimeMillis();
			}
		}
	}
}
