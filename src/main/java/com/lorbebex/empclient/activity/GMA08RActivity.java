/*
 * Drives a commission report screen: the user picks a company, a date range, a staff number range,
 * a sort order, a row limit and some flags, and a search posts these as a form to the server. On
 * startup a worker thread loads per-company department and level lists, which fill the spinners of
 * a staff search popup that writes the chosen staff number into the start or end button. The
 * report reply is JSON parsed into Gma08rBean rows. runnableUi groups those rows into staff rows,
 * each followed by its detail rows, keeps the first N staff, and hides empty columns. showMainData
 * then binds the list. Network work runs on background threads, and results reach the UI through
 * runOnUiThread or the main-thread handler.
 */
package com.lorbebex.empclient.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorbebex.empclient.activity.R;
import com.lorbebex.empclient.difinition.Gha12rPoPAdapter;
import com.lorbebex.empclient.difinition.Gma08rAdapter;
import com.lorbebex.empclient.entities.Gma08rBean;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * @工时提成报表GMA08R
 */
public class GMA08RActivity extends Activity {

	/**
	 * Reassigned for each spinner built in initCompAndCasherXml and again for the popup's
	 * department spinner, so it only refers to the adapter built most recently.
	 */
	private ArrayAdapter<CharSequence> typeAdapter = null;
	private ArrayAdapter<CharSequence> levelAdapter = null;
	/**
	 * One listener serves both date dialogs; dateFlag, set just before showDialog, tells it which
	 * field to write.
	 */
	private DateSetListener mDateSetListener;
	/**
	 * Company labels filled by ServiceImp.setComphead from ServiceImp.comp. initPopWindow uses
	 * compSpinner's position as an index into typeData and levelData, which are built in the same
	 * comp order.
	 */
	private List<CharSequence> datacomp = new ArrayList<CharSequence>();
	/**
	 * Sort-field labels. A label's position is added to the sort code, so the order of this list
	 * is part of the request format.
	 */
	private List<CharSequence> spinner1List = new ArrayList<CharSequence>();
	private List<CharSequence> spinner2List = new ArrayList<CharSequence>();
	private Spinner compSpinner;
	private Spinner partSpinner;
	private Spinner levelSpinner;
	private Calendar calendar;
	private Button searchBtn;
	private int compPosition = 0;
	private String staff_Text;
	private Button staff_start;
	private Button staff_end;
	private PopupWindow staffPopWindow;
	private EditText dateFrom, dateTo;
	private EditText name_start, name_end;
	private EditText number_start, number_end;
	private EditText card_start, card_end;
	private ListView listView;
	private ProgressDialog progressDialog;
	private Handler handler = new Handler();
	private Gma08rAdapter gma08rAdapter;
	private Gha12rPoPAdapter adapter;
	private ListView staff_pop_listView;
	private View footer;
	private TextView footerTV;
	private Button staff_pop_search;

	/**
	 * Result of the popup staff search, replaced by an empty list before each successful reply is
	 * parsed.
	 */
	private List<StaffInfoBean> staffList;

	/**
	 * Position and time of the previous tap in the popup list, used to detect a second tap on the
	 * same row within one second.
	 */
	private int lastClickId = 0;
	private long lastClickTime = 0;

	private CheckBox checkAllChild;
	private CheckBox checkPrintDetail;
	private CheckBox checkUsedType;
	private EditText topNum;

	// 两个fiedl1、field2的内容
	private Spinner spinner_standard1;
	private Spinner spinner_standard2;

	private int mYear, mMonth, mDay;
	/**
	 * 0 means the picked date goes to dateFrom, and 1 means it goes to dateTo.
	 */
	private int dateFlag;

	/**
	 * Raw rows from the report reply: type 1 rows are per-staff summaries, and any other type is a
	 * detail line for a staff number.
	 */
	private List<Gma08rBean> perList;
	/**
	 * Rebuilt in every runnableUi pass with one entry per summary row; existOneStaffData searches
	 * it to attach detail lines.
	 */
	private ArrayList<Gma08rBean> stafflist;
	/**
	 * Created once and never replaced, only cleared and refilled, because the Gma08rAdapter built
	 * in processData holds this same list object.
	 */
	private ArrayList<Gma08rBean> lastStafflist = new ArrayList<Gma08rBean>();
	/**
	 * Fresh list made for each attached detail row; it becomes a staff row's item list only when
	 * that staff has none yet.
	 */
	private ArrayList<Gma08rBean> projlist;

	/**
	 * "1" when the popup was opened from staff_start, "2" from staff_end; ItemClickListener reads
	 * it to pick the button to fill.
	 */
	private String flag;

	/**
	 * Static, one inner list per company in ServiceImp.comp order, each starting with "*" followed
	 * by "kind-proname" labels.
	 */
	public static ArrayList<ArrayList<CharSequence>> typeData;
	public static ArrayList<ArrayList<CharSequence>> levelData;
	/**
	 * Written by both getPartData and getStaffLevelData, so it holds whichever reply was parsed
	 * last.
	 */
	private List<ProjectType> ptList;

	/**
	 * Column headers whose visibility runnableUi sets after each search.
	 */
	private TextView proname_textView;
	private TextView point_textView;
	private TextView turn_textView;
	private TextView plus_textView;
	private TextView buypoint_textView;
	private TextView buyplus_textView;
	private TextView call_textView;
	private TextView plusturn_textView;
	private TextView select_textView;
	private TextView pluspoint_textView;
	private TextView totalpoint_textView;
	private TextView totalturn_textView;
	private TextView saler_textView;
	private TextView prosale_textView;
	private TextView cardsale_textView;

	/**
	 * Builds the screen's widgets and listeners, starting the background load of the popup lists
	 * first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gma08r);

		compSpinner = (Spinner) findViewById(R.id.spinner1);
		spinner_standard1 = (Spinner) findViewById(R.id.spinner_standard1);
		spinner_standard2 = (Spinner) findViewById(R.id.spinner_standard2);
		// getPartData runs first and assigns ptList, and setPart builds its lists from ptList.
		// getStaffLevelData then replaces ptList, and setLevel builds from the list it returns.
		// Keep these two calls in this order. Both run on a worker thread; the staff buttons,
		// whose popup reads typeData and levelData, are wired on the main thread once both lists
		// are built.
		new Thread() {
			public void run() {
				setPart(getPartData());
				setLevel(getStaffLevelData());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						staff_start.setOnClickListener(new StaffOnClickListener());
						staff_end.setOnClickListener(new StaffOnClickListener());
					}
				});
			}
		}.start();

		// Must follow the findViewById calls for the three spinners above, because it sets their
		// adapters.
		initCompAndCasherXml();
		initDateXml();

		// The worker's runOnUiThread block is queued on the main thread and can run only after
		// onCreate returns, so these buttons are already assigned when it sets their click
		// listeners.
		staff_start = (Button) findViewById(R.id.staff_start);
		staff_end = (Button) findViewById(R.id.staff_end);

		topNum = (EditText) findViewById(R.id.topNum);
		checkAllChild = (CheckBox) findViewById(R.id.check_allchild);
		checkPrintDetail = (CheckBox) findViewById(R.id.check_printdetail);
		checkUsedType = (CheckBox) findViewById(R.id.check_usedtype);
		proname_textView = (TextView) findViewById(R.id.proname_textView);
		point_textView = (TextView) findViewById(R.id.point_textView);
		turn_textView = (TextView) findViewById(R.id.turn_textView);
		plus_textView = (TextView) findViewById(R.id.plus_textView);
		buypoint_textView = (TextView) findViewById(R.id.buypoint_textView);
		buyplus_textView = (TextView) findViewById(R.id.buyplus_textView);
		call_textView = (TextView) findViewById(R.id.call_textView);
		plusturn_textView = (TextView) findViewById(R.id.plusturn_textView);
		select_textView = (TextView) findViewById(R.id.select_textView);
		pluspoint_textView = (TextView) findViewById(R.id.pluspoint_textView);
		totalpoint_textView = (TextView) findViewById(R.id.totalpoint_textView);
		totalturn_textView = (TextView) findViewById(R.id.totalturn_textView);
		saler_textView = (TextView) findViewById(R.id.saler_textView);
		prosale_textView = (TextView) findViewById(R.id.prosale_textView);
		cardsale_textView = (TextView) findViewById(R.id.cardsale_textView);

		listView = (ListView) findViewById(R.id.gma08r_listView);
		// Footer under the report list. Its TextView later shows either the no-data hint or the
		// end-of-list note.
		footer = getLayoutInflater().inflate(R.layout.footer_init_2, null);
		listView.setAdapter(adapter);
		listView.addFooterView(footer);
		footerTV = (TextView) findViewById(R.id.footerTV_1);

		spinner_standard1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 and 12 of the first sort list disable the second spinner. Disabling
				// does not change its selection, so processData still adds 100 or 200 from
				// whatever it last showed.
				if (position == 0 || position == 12) {
					spinner_standard2.setEnabled(false);
				} else {
					spinner_standard2.setEnabled(true);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		searchBtn = (Button) findViewById(R.id.comm_search);
		// The search button is the only trigger for processData.
		searchBtn.setOnClickListener(new SearchOnClickListener());
	}

	/**
	 * Fills the company spinner and the two sort spinners; the sort lists are fixed in code, not
	 * loaded from the server.
	 */
	public void initCompAndCasherXml() {
		// compSpinner initialize
		ServiceImp.setComphead(ServiceImp.comp, datacomp);
		typeAdapter = new ArrayAdapter<CharSequence>(GMA08RActivity.this, android.R.layout.simple_spinner_item, datacomp);
		typeAdapter.setDropDownViewResource((android.R.layout.simple_spinner_dropdown_item));
		compSpinner.setAdapter(typeAdapter);

		// Positions 0 to 15; inserting or reordering entries shifts every sort code sent by
		// processData and the 0/12 check in onCreate.
		spinner1List.add("总提成");
		spinner1List.add("点钟");
		spinner1List.add("轮钟");
		spinner1List.add("加钟");
		spinner1List.add("买点钟");
		spinner1List.add("买加钟");
		spinner1List.add("Call钟");
		spinner1List.add("加班轮");
		spinner1List.add("选钟");
		spinner1List.add("加班点");
		spinner1List.add("总点钟");
		spinner1List.add("总轮钟");
		spinner1List.add("销售者");
		spinner1List.add("卡销售");
		spinner1List.add("产品销售");
		spinner1List.add("员工编号");
		typeAdapter = new ArrayAdapter<CharSequence>(GMA08RActivity.this, android.R.layout.simple_spinner_item, spinner1List);
		typeAdapter.setDropDownViewResource((android.R.layout.simple_spinner_dropdown_item));
		spinner_standard1.setAdapter(typeAdapter);

		// Position 0 makes the sort base 100, and position 1 makes it 200.
		spinner2List.add("数量");
		spinner2List.add("提成");
		typeAdapter = new ArrayAdapter<CharSequence>(GMA08RActivity.this, android.R.layout.simple_spinner_item, spinner2List);
		typeAdapter.setDropDownViewResource((android.R.layout.simple_spinner_dropdown_item));
		spinner_standard2.setAdapter(typeAdapter);
	}

	/**
	 * Sets both date fields to today and opens a date picker when either field is tapped.
	 */
	public void initDateXml() {
		dateFrom = (EditText) findViewById(R.id.dataFrom);
		dateTo = (EditText) findViewById(R.id.dateTo);

		// Both fields start with the same date, so a search with no edits covers a single day.
		String currDate = GymTool.getDateMask(GymTool.getCurrDate());
		dateFrom.setText(currDate);
		dateTo.setText(currDate);

		mDateSetListener = new DateSetListener();
		dateFrom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// dateFlag must be set before showDialog so the shared DateSetListener writes into
				// this field.
				dateFlag = 0;
				hideIM(v);
				showDialog(0);
			}
		});
		dateTo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dateFlag = 1;
				hideIM(v);
				showDialog(1);
			}
		});
		// Only dateTo also opens its picker on gaining focus, so moving focus into it, not just
		// tapping, brings up the dialog.
		dateTo.setOnFocusChangeListener(new OnFocusChangeListener() {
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
	 * 隐藏软键盘
	 * 
	 * @param edt
	 */
	private void hideIM(View edt) {
		// Any exception while hiding the keyboard is swallowed, so the caller's next step, a
		// dialog or a search, still runs.
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			// A view not attached to a window has no token, and then there is nothing to hide.
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 数据处理与页面显示
	 */
	private void processData() {
		// The progress dialog is cancelable; either way the worker's finally block dismisses it
		// and clears the field.
		progressDialog = ProgressDialog.show(this, "温馨提示", "数据正在加载,请耐心等待......", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				// Gives this worker thread a looper. It is quit once the request finishes, so
				// Looper.loop() at the end returns and the thread ends.
				Looper.prepare();
				HttpPost request = null;
				// 公司号
				String compid = compSpinner.getSelectedItem().toString();
				String staffStart = staff_start.getText().toString();
				String staffEnd = staff_end.getText().toString();
				// Sort code = 100 or 200 from the second spinner plus the first spinner's
				// position; for example, second at position 1 and first at position 3 give 200 + 3
				// = 203.
				int sortby = spinner_standard2.getSelectedItemPosition() == 0 ? 100 : 200;
				sortby = sortby + spinner_standard1.getSelectedItemPosition();
				// Check boxes are sent as the strings "1" or "0".
				String checkAllChildStr = checkAllChild.isChecked() ? "1" : "0";
				String checkPrintDetailStr = checkPrintDetail.isChecked() ? "1" : "0";
				// Not sent to the server; it only controls the row adapter and, in runnableUi,
				// which empty columns get hidden.
				int usedTypeInt = checkUsedType.isChecked() ? 1 : 0;
				String dateFromStr = dateFrom.getText().toString();
				String dateToStr = dateTo.getText().toString();
				// Each date is passed through GymTool.setDateMask only when GymTool.checkStdDate
				// accepts it; otherwise the field text is sent as typed.
				if (GymTool.checkStdDate(dateFromStr))
					dateFromStr = GymTool.setDateMask(dateFromStr);
				if (GymTool.checkStdDate(dateToStr))
					dateToStr = GymTool.setDateMask(dateToStr);
				try {
					// The endpoint is appended to ClientContext's URL prefix, and every parameter
					// goes in a UTF-8 form-encoded body.
					request = new HttpPost(ClientContext.getURL_PREFIX() + "/queryGma08r.action");
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("compId", compid));
					params.add(new BasicNameValuePair("dateFrom", dateFromStr));
					params.add(new BasicNameValuePair("dateTo", dateToStr));
					params.add(new BasicNameValuePair("staffStart", staffStart));
					params.add(new BasicNameValuePair("staffEnd", staffEnd));
					params.add(new BasicNameValuePair("checkAllChild", checkAllChildStr));
					params.add(new BasicNameValuePair("checkPrintDetail", checkPrintDetailStr));
					params.add(new BasicNameValuePair("sortby", String.valueOf(sortby)));

					HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
					request.setEntity(entity);
					HttpResponse response = CustomerHttpClient.getHttpClient().execute(request);
					// On a non-200 status, perList and the list view keep their previous contents,
					// but the finally block still closes the dialog.
					if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
						String text = EntityUtils.toString(response.getEntity()).trim();
						// Reset before parsing, so a "NODATA" or empty reply leaves an empty list
						// rather than the previous result.
						perList = new ArrayList<Gma08rBean>();
						if (!"NODATA".equals(text) && !"".equals(text)) {
							Gson gson = new Gson();
							perList = gson.fromJson(text, new TypeToken<List<Gma08rBean>>() {
							}.getType());
						}

						// runnableUi is posted to the main thread before showMainData posts its
						// runnable, and both go through the main looper queue in that order. So
						// lastStafflist is refilled before the list binds an adapter that holds
						// that same list.
						runOnUiThread(runnableUi);
						// The adapter receives the lastStafflist reference, which is still being
						// filled on the main thread at this point, not a copy.
						gma08rAdapter = new Gma08rAdapter(GMA08RActivity.this, lastStafflist, R.layout.gma08r_item, usedTypeInt);
						showMainData(lastStafflist, gma08rAdapter);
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
					// Runs on success and on every caught failure, so the dialog never stays up
					// after the request ends.
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					// Aborting releases the request's connection whether or not the body was read.
					if (request != null) {
						request.abort();
					}
					Looper.myLooper().quit();
				}
				Looper.loop();
			}
		}.start();
	}

	// 处理页面数据
	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			// 200 is the default; an empty field or "0" keeps it, and any other text is parsed as
			// the limit.
			int top = 200;
			// 判断top 值不为空
			if (!"".equals(topNum.getText().toString()) && !"0".equals(topNum.getText().toString())) {
				top = Integer.valueOf(topNum.getText().toString());
			}
			int isUsedtype = checkUsedType.isChecked() ? 1 : 0;
			// A new list each pass, so staff from an earlier search never receive this search's
			// detail rows.
			stafflist = new ArrayList<Gma08rBean>();
			// 处理项目数据
			if (perList.size() > 0) {
				for (Gma08rBean gb : perList) {
					if (gb.getType() == 1) {
						// A copy of the summary row's identity, amounts, counts and commission
						// fields; its type and item name stay at the bean's defaults.
						Gma08rBean gma08r = new Gma08rBean();
						gma08r.setStaff_no(gb.getStaff_no());
						gma08r.setStaff_name(gb.getStaff_name());
						gma08r.setCompid(gb.getCompid());
						gma08r.setAmt_1(gb.getAmt_1());
						gma08r.setAmt_2(gb.getAmt_2());
						gma08r.setAmt_3(gb.getAmt_3());
						gma08r.setAmt_4(gb.getAmt_4());
						gma08r.setAmt_5(gb.getAmt_5());
						gma08r.setAmt_6(gb.getAmt_6());
						gma08r.setAmt_7(gb.getAmt_7());
						gma08r.setAmt_8(gb.getAmt_8());
						gma08r.setAmt_9(gb.getAmt_9());
						gma08r.setAmt_appoint(gb.getAmt_appoint());
						gma08r.setAmt_turn(gb.getAmt_turn());
						gma08r.setAmt_z(gb.getAmt_z());
						gma08r.setAmt_card(gb.getAmt_card());
						gma08r.setAmt_goods(gb.getAmt_goods());
						gma08r.setComm_total(gb.getComm_total());
						gma08r.setBonus(gb.getBonus());
						gma08r.setComm_last(gb.getComm_last());
						gma08r.setCnt_1(gb.getCnt_1());
						gma08r.setCnt_2(gb.getCnt_2());
						gma08r.setCnt_3(gb.getCnt_3());
						gma08r.setCnt_4(gb.getCnt_4());
						gma08r.setCnt_5(gb.getCnt_5());
						gma08r.setCnt_6(gb.getCnt_6());
						gma08r.setCnt_7(gb.getCnt_7());
						gma08r.setCnt_8(gb.getCnt_8());
						gma08r.setCnt_9(gb.getCnt_9());
						gma08r.setCnt_appoint(gb.getCnt_appoint());
						gma08r.setCnt_turn(gb.getCnt_turn());
						gma08r.setCnt_z(gb.getCnt_z());
						gma08r.setCnt_card(gb.getCnt_card());
						gma08r.setCnt_goods(gb.getCnt_goods());
						stafflist.add(gma08r);
					} else {
						// Only staff whose summary row came earlier in perList are found, so a
						// detail row that precedes its summary row is dropped.
						Gma08rBean gma08r = existOneStaffData(gb.getStaff_no());
						Gma08rBean item08r = new Gma08rBean();
						// With no matching staff the detail row is skipped entirely.
						if (gma08r != null) {
							projlist = new ArrayList<Gma08rBean>();
							// The detail row's detail_type becomes the new row's type, which the
							// adapter can use to tell detail rows apart.
							item08r.setType(gb.getDetail_type());

							// Types 1, 2 and 3 get a bracketed prefix before the item name; any
							// other detail type leaves the item name unset.
							if (gb.getDetail_type() == 1) {
								item08r.setItem_name("[项]" + gb.getItem_name());
							} else if (gb.getDetail_type() == 2) {
								item08r.setItem_name("[物]" + gb.getItem_name());
							} else if (gb.getDetail_type() == 3) {
								item08r.setItem_name("[卡]" + gb.getItem_name());
							}
							// Detail rows copy amounts, counts and total commission, but not staff
							// number, name, company, bonus or last commission.
							item08r.setAmt_1(gb.getAmt_1());
							item08r.setAmt_2(gb.getAmt_2());
							item08r.setAmt_3(gb.getAmt_3());
							item08r.setAmt_4(gb.getAmt_4());
							item08r.setAmt_5(gb.getAmt_5());
							item08r.setAmt_6(gb.getAmt_6());
							item08r.setAmt_7(gb.getAmt_7());
							item08r.setAmt_8(gb.getAmt_8());
							item08r.setAmt_9(gb.getAmt_9());
							item08r.setAmt_appoint(gb.getAmt_appoint());
							item08r.setAmt_turn(gb.getAmt_turn());
							item08r.setAmt_z(gb.getAmt_z());
							item08r.setComm_total(gb.getComm_total());
							item08r.setAmt_card(gb.getAmt_card());
							item08r.setAmt_goods(gb.getAmt_goods());
							item08r.setCnt_1(gb.getCnt_1());
							item08r.setCnt_2(gb.getCnt_2());
							item08r.setCnt_3(gb.getCnt_3());
							item08r.setCnt_4(gb.getCnt_4());
							item08r.setCnt_5(gb.getCnt_5());
							item08r.setCnt_6(gb.getCnt_6());
							item08r.setCnt_7(gb.getCnt_7());
							item08r.setCnt_8(gb.getCnt_8());
							item08r.setCnt_9(gb.getCnt_9());
							item08r.setCnt_appoint(gb.getCnt_appoint());
							item08r.setCnt_turn(gb.getCnt_turn());
							item08r.setCnt_z(gb.getCnt_z());
							item08r.setCnt_card(gb.getCnt_card());
							item08r.setCnt_goods(gb.getCnt_goods());

							// The first detail row for a staff creates that staff's item list;
							// later ones append to it.
							if (gma08r.getItemList() != null) {
								gma08r.getItemList().add(item08r);
							} else {
								projlist.add(item08r);
								gma08r.setItemList(projlist);
							}
						}
					}
				}
			}

			// 处理top值数据
			lastStafflist.clear();
			int j = 1;
			for (Gma08rBean gma : stafflist) {
				// j counts staff rows only, and detail rows follow their staff without counting;
				// with top 3 the first three staff are kept along with all their detail rows.
				if (j <= top) {
					lastStafflist.add(gma);
					if (gma.getItemList() != null) {
						for (Gma08rBean item : gma.getItemList()) {
							lastStafflist.add(item);
						}
					}
				}
				j = j + 1;
			}

			// Per-column totals over the rows actually shown, used only to decide visibility.
			boolean ifShowproname = false;
			double amtcnt1 = 0;
			double amtcnt2 = 0;
			double amtcnt3 = 0;
			double amtcnt4 = 0;
			double amtcnt5 = 0;
			double amtcnt6 = 0;
			double amtcnt7 = 0;
			double amtcnt8 = 0;
			double amtcnt9 = 0;
			double amtapoint = 0;
			double amtturn = 0;
			double amtz = 0;
			double amtcard = 0;
			double amtgoods = 0;

			for (Gma08rBean staff : lastStafflist) {
				// Any shown row with a non-empty item name, in practice an attached detail row,
				// keeps the item-name column visible.
				if (!"".equals(staff.getItem_name()) && staff.getItem_name() != null) {
					ifShowproname = true;
				}
				// Each total adds amount and count; a column whose total over all shown rows is 0
				// (for example, every row having amt_1 0 and cnt_1 0) is hidden when checkUsedType
				// is on.
				amtcnt1 = amtcnt1 + staff.getAmt_1() + staff.getCnt_1();
				amtcnt2 = amtcnt2 + staff.getAmt_2() + staff.getCnt_2();
				amtcnt3 = amtcnt3 + staff.getAmt_3() + staff.getCnt_3();
				amtcnt4 = amtcnt4 + staff.getAmt_4() + staff.getCnt_4();
				amtcnt5 = amtcnt5 + staff.getAmt_5() + staff.getCnt_5();
				amtcnt6 = amtcnt6 + staff.getAmt_6() + staff.getCnt_6();
				amtcnt7 = amtcnt7 + staff.getAmt_7() + staff.getCnt_7();
				amtcnt8 = amtcnt8 + staff.getAmt_8() + staff.getCnt_8();
				amtcnt9 = amtcnt9 + staff.getAmt_9() + staff.getCnt_9();
				amtapoint = amtapoint + staff.getAmt_appoint() + staff.getCnt_appoint();
				amtturn = amtturn + staff.getAmt_turn() + staff.getCnt_turn();
				amtz = amtz + staff.getAmt_z() + staff.getCnt_z();
				amtcard = amtcard + staff.getAmt_card() + staff.getCnt_card();
				amtgoods = amtgoods + staff.getAmt_goods() + staff.getCnt_goods();

			}
			// With checkUsedType off every column is shown; with it on, a column is hidden only
			// when its total is 0.
			if (ifShowproname == false && isUsedtype != 0) {
				proname_textView.setVisibility(View.GONE);
			} else {
				proname_textView.setVisibility(View.VISIBLE);
			}
			if (amtcnt1 == 0 && isUsedtype == 1) {
				point_textView.setVisibility(View.GONE);
			} else {
				point_textView.setVisibility(View.VISIBLE);
			}
			if (amtcnt2 == 0 && isUsedtype == 1) {
				turn_textView.setVisibility(View.GONE);
			} else {
				turn_textView.setVisibility(View.VISIBLE);
			}
			if (amtcnt3 == 0 && isUsedtype == 1) {
				plus_textView.setVisibility(View.GONE);
			} else {
				plus_textView.setVisibility(View.VISIBLE);
			}
			if (amtcnt4 == 0 && isUsedtype == 1) {
				buyplus_textView.setVisibility(View.GONE);
			} else {
				buyplus_textView.setVisibility(View.VISIBLE);
			}
			if (amtcnt5 == 0 && isUsedtype == 1) {
				buypoint_textView.setVisibility(View.GONE);
			} else {
				buypoint_textView.setVisibility(View.VISIBLE);
			}
			if (amtcnt6 == 0 && isUsedtype == 1) {
				call_textView.setVisibility(View.GONE);
			} else {
				call_textView.setVisibility(View.VISIBLE);
			}
			if (amtcnt7 == 0 && isUsedtype == 1) {
				plusturn_textView.setVisibility(View.GONE);
			} else {
				plusturn_textView.setVisibility(View.VISIBLE);
			}
			if (amtcnt8 == 0 && isUsedtype == 1) {
				select_textView.setVisibility(View.GONE);
			} else {
				select_textView.setVisibility(View.VISIBLE);
			}
			if (amtcnt9 == 0 && isUsedtype == 1) {
				pluspoint_textView.setVisibility(View.GONE);
			} else {
				pluspoint_textView.setVisibility(View.VISIBLE);
			}
			if (amtapoint == 0 && isUsedtype == 1) {
				totalpoint_textView.setVisibility(View.GONE);
			} else {
				totalpoint_textView.setVisibility(View.VISIBLE);
			}
			if (amtturn == 0 && isUsedtype == 1) {
				totalturn_textView.setVisibility(View.GONE);
			} else {
				totalturn_textView.setVisibility(View.VISIBLE);
			}
			if (amtz == 0 && isUsedtype == 1) {
				saler_textView.setVisibility(View.GONE);
			} else {
				saler_textView.setVisibility(View.VISIBLE);
			}
			if (amtgoods == 0 && isUsedtype == 1) {
				prosale_textView.setVisibility(View.GONE);
			} else {
				prosale_textView.setVisibility(View.VISIBLE);
			}
			if (amtcard == 0 && isUsedtype == 1) {
				cardsale_textView.setVisibility(View.GONE);
			} else {
				cardsale_textView.setVisibility(View.VISIBLE);
			}
		}
	};

	// 判断员工的数据是否已经存在
	private Gma08rBean existOneStaffData(String staffno) {
		if (stafflist.size() > 0) {
			for (Gma08rBean gma08r : stafflist) {
				if (gma08r.getStaff_no().equals(staffno)) {
					return gma08r;
				}
			}
		}
		return null;
	}

	/**
	 * Writes the picked date as year-MM-dd into the field chosen by dateFlag.
	 */
	private final class DateSetListener implements OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// DatePicker months start at 0, so 1 is added; monthOfYear 2 and dayOfMonth 5 give mm
			// "03" and dd "05".
			String mm = (monthOfYear + 1) <= 9 ? "0" + (monthOfYear + 1) : String.valueOf(monthOfYear + 1);
			String dd = dayOfMonth <= 9 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);

			if (dateFlag == 0) {
				dateFrom.setText(new StringBuilder().append(String.valueOf(year)).append("-").append(mm).append("-").append(dd));
			} else {
				dateTo.setText(new StringBuilder().append(String.valueOf(year)).append("-").append(mm).append("-").append(dd));
			}
		}
	}

	/**
	 * Android caches the dialog created for each id passed to showDialog, so each picker is built
	 * once and opens later with whatever date it last held.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Dialogs open at today's date only the first time they are created.
		calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);

		// Ids 0 and 1 build identical pickers; the separate ids only make the activity keep two
		// cached dialogs.
		switch (id) {
		case 0:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		case 1:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		default:
			break;
		}
		return dialog;
	}

	// 从服务标取员工数据
	private final class SearchOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			hideIM(v);
			processData();
		}
	}

	/**
	 * Posts an empty form to the department endpoint and parses the reply into ProjectType rows,
	 * storing the parsed list in ptList.
	 */
	public List<ProjectType> getPartData() {
		HttpPost request = null;
		try {
			request = new HttpPost(ClientContext.getURL_PREFIX() + "/queryPartType.action");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			request.setEntity(entity);
			HttpResponse response = CustomerHttpClient.getHttpClient().execute(request);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				String text = EntityUtils.toString(response.getEntity()).trim();
				// On "NODATA", ptList is left as an empty list while the method falls through and
				// returns null.
				ptList = new ArrayList<ProjectType>();
				if (!"NODATA".equals(text)) {
					Gson gson = new Gson();
					ptList = gson.fromJson(text, new TypeToken<List<ProjectType>>() {
					}.getType());
					// Returns the parsed list, or null on a non-200 status, a "NODATA" reply, an
					// IOException or a reply that is not JSON.
					return ptList;
				}
			}
		} catch (IOException | JsonSyntaxException e) {
			e.printStackTrace();
		} finally {
			// The request is aborted on every path, including after a successful parse.
			if (request != null) {
				request.abort();
			}
		}
		return null;
	}

	/**
	 * Same flow as getPartData but for the level endpoint; it also overwrites ptList, which
	 * setPart reads, so it must run after setPart.
	 */
	public List<ProjectType> getStaffLevelData() {
		HttpPost request = null;
		try {
			request = new HttpPost(ClientContext.getURL_PREFIX() + "/getStaffLevelData.action");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
			request.setEntity(entity);
			HttpResponse response = CustomerHttpClient.getHttpClient().execute(request);
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				String text = EntityUtils.toString(response.getEntity()).trim();
				ptList = new ArrayList<ProjectType>();
				if (!"NODATA".equals(text)) {
					Gson gson = new Gson();
					ptList = gson.fromJson(text, new TypeToken<List<ProjectType>>() {
					}.getType());
					return ptList;
				}
			}
		} catch (IOException | JsonSyntaxException e) {
			e.printStackTrace();
		} finally {
			if (request != null) {
				request.abort();
			}
		}
		return null;
	}

	/**
	 * Records which staff button opened the popup, then opens or reuses it.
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

	private void initPopWindow() {
		// The popup and its spinners are built only when staffPopWindow is null. Any dismissal,
		// Back or an outside touch included, sets the field back to null, so the next open
		// rebuilds it for the currently selected company.
		if (staffPopWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(R.layout.staff_search_popwindow, null);
			staffPopWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			staffPopWindow.setAnimationStyle(R.style.PopupAnimation);
			staffPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					staffPopWindow = null;
				}
			});
			name_start = (EditText) contentView.findViewById(R.id.name_start);
			name_end = (EditText) contentView.findViewById(R.id.name_end);
			number_start = (EditText) contentView.findViewById(R.id.number_start);
			number_end = (EditText) contentView.findViewById(R.id.number_end);
			card_start = (EditText) contentView.findViewById(R.id.card_start);
			card_end = (EditText) contentView.findViewById(R.id.card_end);

			// Sizes the popup body from the display. A 1280 x 720 landscape display gives 960 x
			// 540, and a 720 x 1280 portrait one gives 576 x 960.
			WindowManager wm = getWindowManager();
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			LinearLayout popid = (LinearLayout) contentView.findViewById(R.id.pop_id);
			if (height < width) {
				popid.setLayoutParams(new LinearLayout.LayoutParams(width / 4 * 3, height / 4 * 3));
			} else {
				popid.setLayoutParams(new LinearLayout.LayoutParams(width / 5 * 4, height / 4 * 3));
			}
			staff_pop_search = (Button) contentView.findViewById(R.id.staff_pop_search);
			staff_pop_listView = (ListView) contentView.findViewById(R.id.staff_pop_listView);
			staff_pop_listView.setOnItemClickListener(new ItemClickListener());

			staff_pop_search.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					processStaffData();
				}
			});

			// The company position indexes typeData and levelData, so both must already be built;
			// the staff buttons get this listener only after the startup thread has built them.
			int pos = compSpinner.getSelectedItemPosition();
			partSpinner = (Spinner) contentView.findViewById(R.id.part_number_spinner);
			levelSpinner = (Spinner) contentView.findViewById(R.id.staff_level_spinner);
			typeAdapter = new ArrayAdapter<CharSequence>(GMA08RActivity.this, android.R.layout.simple_spinner_item, typeData.get(pos));
			typeAdapter.setDropDownViewResource((android.R.layout.simple_spinner_dropdown_item));
			partSpinner.setAdapter(typeAdapter);

			levelAdapter = new ArrayAdapter<CharSequence>(GMA08RActivity.this, android.R.layout.simple_spinner_item, levelData.get(pos));
			levelAdapter.setDropDownViewResource((android.R.layout.simple_spinner_dropdown_item));
			levelSpinner.setAdapter(levelAdapter);

			// Runs one search with empty filters as soon as the popup is built, so the list starts
			// filled.
			processStaffData();

			staffPopWindow.setFocusable(true);
			staffPopWindow.update();
			staffPopWindow.showAtLocation(contentView, Gravity.CENTER, 0, -20);
		}
	}

	/**
	 * Builds typeData from the ptList field, not from its parameter, giving one label list per
	 * company.
	 */
	public ArrayList<ArrayList<CharSequence>> setPart(List<ProjectType> teml) {
		typeData = new ArrayList<ArrayList<CharSequence>>();
		for (int i = 0; i < ServiceImp.comp.size(); i++) {
			ArrayList<CharSequence> arr = new ArrayList<CharSequence>();
			arr.add("*");
			if (ptList != null) {
				for (ProjectType temp : ptList) {
					// Only rows whose company matches and whose kind and name are both non-empty
					// become "kind-proname" labels.
					if (ServiceImp.comp.get(i).equals(temp.getComp()) && !temp.getKind().equals("") && !temp.getProname().equals("")) {
						arr.add(temp.getKind() + "-" + temp.getProname());
					}
				}
			}
			typeData.add(arr);
		}
		return typeData;
	}

	/**
	 * Builds levelData from the list passed in. For comp ["01","02"] and one row {comp "01", kind
	 * "A", proname "X"}, the result is [["*","A-X"],["*"]].
	 */
	public ArrayList<ArrayList<CharSequence>> setLevel(List<ProjectType> teml) {
		levelData = new ArrayList<ArrayList<CharSequence>>();
		for (int i = 0; i < ServiceImp.comp.size(); i++) {
			ArrayList<CharSequence> arr = new ArrayList<CharSequence>();
			arr.add("*");
			if (teml != null) {
				for (ProjectType temp : teml) {
					if (ServiceImp.comp.get(i).equals(temp.getComp()) && !temp.getKind().equals("") && !temp.getProname().equals("")) {
						arr.add(temp.getKind() + "-" + temp.getProname());
					}
				}
			}
			levelData.add(arr);
		}
		return levelData;
	}

	/**
	 * Dismissing also fires the popup's dismiss listener, which nulls the field as well.
	 */
	public void backReturn(View v) {
		if (staffPopWindow != null && staffPopWindow.isShowing()) {
			staffPopWindow.dismiss();
			staffPopWindow = null;
		}
	}

	/**
	 * Runs the popup staff search on a worker thread with its own looper, posting the result
	 * through showData.
	 */
	private void processStaffData() {
		progressDialog = ProgressDialog.show(this, "温馨提示", "数据正在加载,请耐心等待......", true);
		progressDialog.setCancelable(true);
		new Thread() {
			public void run() {
				Looper.prepare();

				HttpPost request = null;
				// 公司号
				String compid = compSpinner.getSelectedItem().toString();
				String namebeg = name_start.getText().toString().trim();
				String nameend = name_end.getText().toString().trim();
				String numberbeg = number_start.getText().toString().trim();
				String numberend = number_end.getText().toString().trim();
				String cardbeg = card_start.getText().toString().trim();
				String cardend = card_end.getText().toString().trim();
				String partnum = partSpinner.getSelectedItem().toString();
				// Sends the part after the first dash of a "kind-proname" label: "A-Foot" sends
				// "Foot", and "A-B-C" sends only "B". "*" is sent unchanged.
				if (!"*".equals(partnum)) {
					partnum = partnum.split("-")[1];
				} else {
					partnum = "*";
				}
				// The level is sent as the whole label, kind included, or "*".
				String stafflev = levelSpinner.getSelectedItem().toString();
				try {
					request = new HttpPost(ClientContext.getURL_PREFIX() + "/queryStaffList.action");
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("compId", compid));
					params.add(new BasicNameValuePair("namebeg", namebeg));
					params.add(new BasicNameValuePair("nameend", nameend));
					params.add(new BasicNameValuePair("numberbeg", numberbeg));
					params.add(new BasicNameValuePair("numberend", numberend));
					params.add(new BasicNameValuePair("cardbeg", cardbeg));
					params.add(new BasicNameValuePair("cardend", cardend));
					params.add(new BasicNameValuePair("partnum", partnum));
					params.add(new BasicNameValuePair("stafflev", stafflev));

					HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
					request.setEntity(entity);
					HttpResponse response = CustomerHttpClient.getHttpClient().execute(request);
					if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
						String text = EntityUtils.toString(response.getEntity()).trim();
						staffList = new ArrayList<StaffInfoBean>();
						if (!"NODATA".equals(text) && !"".equals(text)) {
							Gson gson = new Gson();
							staffList = gson.fromJson(text, new TypeToken<List<StaffInfoBean>>() {
							}.getType());
						}
						// A new adapter is built for each result, and showData replaces the popup
						// list's adapter with it.
						adapter = new Gha12rPoPAdapter(GMA08RActivity.this, staffList, R.layout.staff_search_pop_item);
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
					if (request != null) {
						request.abort();
					}
					Looper.myLooper().quit();
				}
				Looper.loop();
			}
		}.start();
	}

	/**
	 * Posts to the handler created with the activity on the main thread, so the view updates run
	 * on the UI thread. An empty list shows the no-data hint in footerTV.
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
	 * Binds the report list on the main thread, then sizes it to its children when it has rows,
	 * and sets the footer text.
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
	 * A row counts as chosen only on a second tap of the same position within 1000 ms. The staff
	 * number goes to the button recorded in flag, and the popup closes.
	 */
	private final class ItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ListView mListView = (ListView) parent;
			// 连续点击两次，选中该员工并关闭弹窗
			if (position == lastClickId && Math.abs(lastClickTime - System.currentTimeMillis()) < 1000) {
				// Resets both values so a third quick tap starts a new pair instead of selecting
				// again.
				lastClickId = 0;
				lastClickTime = 0;
				StaffInfoBean sib = (StaffInfoBean) mListView.getItemAtPosition(position);
				if ("1".equals(flag)) {
					staff_start.setText(sib.getNo());
				} else{
					staff_end.setText(sib.getNo());
				}
				staffPopWindow.dismiss();
				staffPopWindow = null;
			} else {
				// 否则记录本次点击的位置，本次点击时间
				lastClickId = position;
				lastClickTime = System.currentTimeMillis();
			}
		}
	}

}
