/*
 * Shows a cashier diary report: a store and a cashier picked from spinners, a date range and a
 * recalculation checkbox are posted as a form to the server, and the returned rows are listed. At
 * start a worker thread fetches the store/cashier pairs. These build the store list comp and,
 * position for position, the cashier lists in casherData, so picking store p fills the cashier
 * spinner from casherData row p. processData then runs either the detailed query or the short
 * diary query. The detailed query posts the same form to two endpoints and merges their rows by
 * index with unionList; the short query posts only to the second endpoint. Network work runs on
 * worker threads, and showData posts each result back through handler to bind the list on the UI
 * thread.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorbebex.empclient.activity.R;
import com.lorbebex.empclient.difinition.DiaryAdapter;
import com.lorbebex.empclient.difinition.DiaryDetailAdapter;
import com.lorbebex.empclient.difinition.DiaryDetailAdapterRight;
import com.lorbebex.empclient.entities.CompCasherBean;
import com.lorbebex.empclient.entities.DiaryDetail;
import com.lorbebex.empclient.service.ClientContext;
import com.lorbebex.empclient.service.CustomerHttpClient;
import com.lorbebex.empclient.util.GymTool;
import com.lorbebex.empclient.util.ScrollListViewUtility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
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

public class DiaryDetailActivity extends Activity {
	private Spinner compSpinner;
	private Spinner casherSpinner;
	private CheckBox payCheckBox;
	private CheckBox calAgainCheckBox;
	private Button diarySearchBtn;
	private Button detailSearchBtn;
	private ImageButton backBtn;
	private ListView listView;
	private TextView footerTV;
	private View footer;
	/**
	 * Store ids in server order, with only adjacent repeats collapsed; index i here matches entry
	 * i of the store spinner and row i of casherData.
	 */
	private ArrayList<String> comp = new ArrayList<String>();
	/**
	 * Every store/cashier pair returned by getCompAndCasher; setCasher groups these pairs per
	 * store.
	 */
	ArrayList<CompCasherBean> compCasherList = new ArrayList<CompCasherBean>();
	private ArrayAdapter<CharSequence> compAdapter = null;
	private EditText dateFrom;
	private EditText dateTo;

	/**
	 * One list per entry of comp, each starting with "*" for all cashiers and followed by
	 * "casherNo-caserName" strings.
	 */
	private ArrayList<ArrayList<CharSequence>> casherData = null;

	private DiaryDetailAdapter diaryAdapter;
	private DiaryAdapter diary_Adapter;
	private DiaryDetailAdapterRight diaryAdapterRight;
	private DateSetListener mDateSetListener;

	private LinearLayout mLinearLayoutTotal;
	private LinearLayout linear_detail;
	private LinearLayout linear_diary;
	private LinearLayout comp_cahser_liner;
	private LinearLayout checkbox_liner;
	private LinearLayout date_liner;
	private TextView mTitle;

	/**
	 * True while the filter rows are visible; clicking the title flips it.
	 */
	private boolean flag = true;
	private ProgressDialog progressDialog;

	private Calendar calendar;
	private int mYear; // 日期
	private int mMonth;
	private int mDay;
	private int dateFlag; // 日期标志（1=to，0=from）

	private boolean bPay = false;
	/**
	 * Sent to the server as "yes" or "no"; processData recomputes it from the checkbox before
	 * every query.
	 */
	private String bCalAgain = "no";

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted here run
	 * on the UI thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diary_detail);

		final List<CharSequence> datacomp = new ArrayList<CharSequence>();

		this.compSpinner = (Spinner) this.findViewById(R.id.spinner1);
		this.casherSpinner = (Spinner) this.findViewById(R.id.spinner2);
		this.calAgainCheckBox = (CheckBox) this
				.findViewById(R.id.check_calagain);
		this.detailSearchBtn = (Button) this
				.findViewById(R.id.diary_detail_search);
		this.diarySearchBtn = (Button) this.findViewById(R.id.diary_search);
		this.linear_diary = (LinearLayout) this
				.findViewById(R.id.linear_diary);
		this.linear_detail = (LinearLayout) this
				.findViewById(R.id.linear_detail);
		this.backBtn = (ImageButton) this
				.findViewById(R.id.diary_detail_back_imagebutton);

		// On selecting store p, the cashier spinner is rebound to casherData row p, which resets
		// it to its first entry "*". This needs casherData built before the store spinner gets an
		// adapter.
		compSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					// 级联功能
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						compAdapter = new ArrayAdapter<CharSequence>(
								DiaryDetailActivity.this,
								android.R.layout.simple_spinner_item,
								casherData.get(position));
						compAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						casherSpinner.setAdapter(compAdapter);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

		this.mTitle = (TextView) findViewById(R.id.diary_detail_title);
		comp_cahser_liner = (LinearLayout) findViewById(R.id.comp_cahser_liner);
		checkbox_liner = (LinearLayout) findViewById(R.id.checkbox_liner);
		date_liner = (LinearLayout) findViewById(R.id.date_liner);
		// Toggles the three filter rows together, so the list gets more room when they are hidden.
		mTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flag) {
					comp_cahser_liner.setVisibility(View.GONE);
					checkbox_liner.setVisibility(View.GONE);
					date_liner.setVisibility(View.GONE);
					flag = false;
				} else {
					comp_cahser_liner.setVisibility(View.VISIBLE);
					checkbox_liner.setVisibility(View.VISIBLE);
					date_liner.setVisibility(View.VISIBLE);
					flag = true;
				}
			}
		});

		if (this.calAgainCheckBox.isChecked()) {
			bCalAgain = "yes";
		}

		this.dateFrom = (EditText) this.findViewById(R.id.dataFrom);
		this.dateTo = (EditText) this.findViewById(R.id.dateTo);
		// Both ends of the range start at the current date as formatted by GymTool.getDateMask, so
		// the first load queries a single day.
		String currDate = GymTool.getDateMask(GymTool.getCurrDate());
		dateFrom.setText(currDate);
		dateTo.setText(currDate);
		mDateSetListener = new DateSetListener();

		dateFrom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// dateFlag must be set before the picker opens, because the shared DateSetListener
				// uses it to choose which field receives the date.
				dateFlag = 0;
				hideIM(v);
				showDialog(0);
			}
		});

		this.dateTo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dateFlag = 1;
				hideIM(v);
				showDialog(1);
			}
		});
		// On a touch screen, the first tap on an unfocused EditText gives it focus without a
		// click, so this listener opens the picker on that first tap.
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

		this.detailSearchBtn.setOnClickListener(new ButtonOnClickListener());
		this.diarySearchBtn.setOnClickListener(new DiarySearchOnClickListener());
		this.backBtn.setOnClickListener(new BackOnClickListener());

		// The footer carries the status text that showData writes after each query.
		footer = getLayoutInflater().inflate(R.layout.footer_init_2, null);
		listView = (ListView) findViewById(R.id.diary_detail_listView);
		listView.setAdapter(diaryAdapter);
		listView.setAdapter(diary_Adapter);
		listView.addFooterView(footer);
		footerTV = (TextView) findViewById(R.id.footerTV_1);
		this.mLinearLayoutTotal = (LinearLayout) findViewById(R.id.total_layout);
		// The store list is fetched on a worker thread; once it arrives the spinners get their
		// adapters and the initial load runs the detailed query, because processData reads their
		// selection.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<CompCasherBean> result = getCompAndCasher();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (isFinishing()) { // left before the stores came: no wait dialog on a closed screen
							return;
						}
						compCasherList = result;
						Log.i("print teml", compCasherList.toString());
						setComphead(comp, datacomp); // 显示门店名称
						casherData = setCasher(compCasherList); // 显示所有收银员

						compAdapter = new ArrayAdapter<CharSequence>(DiaryDetailActivity.this,
								android.R.layout.simple_spinner_item, datacomp);
						compAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						compSpinner.setAdapter(compAdapter);
						processData("1");// 初始
					}
				});
			}
		}).start();
	}

	/**
	 * Mode "1" runs the detailed query with two requests and merged rows; any other value runs the
	 * short diary query. The parameter is named flag, but it is the query mode, not the field that
	 * tracks filter visibility.
	 */
	private void processData(final String flag) {
		progressDialog = ProgressDialog.show(this, "温馨提示", "数据正在加载,请耐心等待......",
				true);
		progressDialog.setCancelable(true);
		// Each search dismisses its own wait dialog, not one a later search put in the field.
		final ProgressDialog dialog = progressDialog;
		// The checkbox is read here on the UI thread, before the worker starts, so the worker
		// sends the state as it was at the time of the click.
		bCalAgain = calAgainCheckBox.isChecked() ? "yes" : "no";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With an empty store list nothing is selected, and an empty store id is sent.
				String compid = "";
				// The store spinner's text is the store id itself, because setComphead fills it
				// from comp.
				if (compSpinner.getSelectedItem() != null) {
					compid = compSpinner.getSelectedItem().toString();
				}
				String empId = "*";
				// When the cashier spinner has no selection yet, for example before the store
				// listener has filled it, "*" is sent to mean all cashiers. Otherwise the whole
				// "casherNo-caserName" string is sent.
				if (casherSpinner != null
						&& casherSpinner.getSelectedItem() != null) {
					empId = casherSpinner.getSelectedItem().toString();
				}
				Log.i("DiaryDetailActivity", empId);
				String fromDate = dateFrom.getText().toString();
				String toDate = dateTo.getText().toString();
				// A date is rewritten with GymTool.setDateMask only when GymTool.checkStdDate
				// accepts it; otherwise it is sent exactly as typed.
				if (GymTool.checkStdDate(fromDate)) {
					fromDate = GymTool.setDateMask(fromDate);
				}

				if (GymTool.checkStdDate(toDate)) {
					toDate = GymTool.setDateMask(toDate);
				}

				HttpPost httpost = null;
				try {
					String url = ClientContext.getURL_PREFIX()
							+ "/queryDiaryDetail.action";

					httpost = new HttpPost(url);

					// Add your data
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
					nameValuePairs.add(new BasicNameValuePair("compId", compid));
					nameValuePairs.add(new BasicNameValuePair("empId", empId));
					nameValuePairs.add(new BasicNameValuePair("dateFrom",
							fromDate));
					nameValuePairs.add(new BasicNameValuePair("dateTo", toDate));
					nameValuePairs.add(new BasicNameValuePair("bCalAgain",
							bCalAgain));

					// UrlEncodedFormEntity is a repeatable string entity, which lets the detailed
					// query attach this same body to both of its posts.
					HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs,
							"utf-8");

					// The detailed query fetches the left-side rows first; the right-side request
					// is made only if the first one returns 200.
					if ("1".equals(flag)) {
						
						httpost.setEntity(entity);
						// Execute HTTP Post Request
						HttpResponse response = CustomerHttpClient
								.getHttpClient().execute(httpost);
						if (HttpStatus.SC_OK == response.getStatusLine()
								.getStatusCode()) {

							// Trimming lets a "NODATA" reply surrounded by whitespace still match
							// the empty-result check.
							String diaryPerJson = EntityUtils.toString(response
									.getEntity()).trim();
							List<DiaryDetail> diaryPerList = new ArrayList<DiaryDetail>();
							// The server sends the literal "NODATA" for an empty result; it and an
							// empty body are kept as an empty list instead of being parsed as JSON.
							if (!"NODATA".equals(diaryPerJson) && diaryPerJson.length() > 0) {
								Gson gson = new Gson();
								diaryPerList = gson.fromJson(diaryPerJson,
										new TypeToken<List<DiaryDetail>>() {
										}.getType());
							}

							String url2 = ClientContext.getURL_PREFIX()
									+ "/queryDiaryDetailRight.action";

							HttpPost httpost2 = new HttpPost(url2);
							httpost2.setEntity(entity);

							HttpResponse response2 = CustomerHttpClient
									.getHttpClient().execute(httpost2);
							if (HttpStatus.SC_OK == response2.getStatusLine()
									.getStatusCode()) {

								String diaryPerJsonRight = EntityUtils
										.toString(response2.getEntity()).trim();
								List<DiaryDetail> diaryPerListRight = new ArrayList<DiaryDetail>();
								if (!"NODATA".equals(diaryPerJsonRight) && diaryPerJsonRight.length() > 0) {
									Gson gson = new Gson();
									diaryPerListRight = gson.fromJson(
											diaryPerJsonRight,
											new TypeToken<List<DiaryDetail>>() {
											}.getType());
								}
								// The merge pairs rows by position, so both endpoints must return
								// their rows in the same order for a merged row to describe one
								// entry.
								List<DiaryDetail> finalList = unionList(
										diaryPerList, diaryPerListRight);
								diaryAdapter = new DiaryDetailAdapter(
										DiaryDetailActivity.this, finalList,
										R.layout.diary_detail_item);
								showData(finalList, diaryAdapter);
							}
						}
					} else {
						// Short diary mode shows only the right-side rows, using DiaryAdapter with
						// the diary_item layout.
						String url2 = ClientContext.getURL_PREFIX()
								+ "/queryDiaryDetailRight.action";

						HttpPost httpost2 = new HttpPost(url2);
						httpost2.setEntity(entity);

						HttpResponse response2 = CustomerHttpClient
								.getHttpClient().execute(httpost2);
						if (HttpStatus.SC_OK == response2.getStatusLine()
								.getStatusCode()) {

							String diaryPerJsonRight = EntityUtils
									.toString(response2.getEntity()).trim();
							List<DiaryDetail> diaryPerListRight = new ArrayList<DiaryDetail>();
							if (!"NODATA".equals(diaryPerJsonRight) && diaryPerJsonRight.length() > 0) {
								Gson gson = new Gson();
								diaryPerListRight = gson.fromJson(
										diaryPerJsonRight,
										new TypeToken<List<DiaryDetail>>() {
										}.getType());
							}
							diary_Adapter = new DiaryAdapter(
									DiaryDetailActivity.this, diaryPerListRight,
									R.layout.diary_item);
							showData(diaryPerListRight, diary_Adapter);
						}

					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// The dialog is dismissed on every outcome. When a status is not 200 or an
					// exception is caught, showData is not called, so the list keeps its previous
					// contents.
					if (dialog != null) {
						dialog.dismiss();
					}

					// Aborting the first request releases its connection back to the shared
					// client.
					if (httpost != null) {
						httpost.abort();
					}

				}
			}

		}).start();
	}

	/**
	 * Runs on the calling thread; onCreate calls it on a worker thread and binds the store list
	 * once it returns.
	 */
	public ArrayList<CompCasherBean> getCompAndCasher() {
		HttpPost httpost = null;
		try {
			String url = ClientContext.getURL_PREFIX()
					+ "/getCompAndCasher.action";
			httpost = new HttpPost(url);
			HttpResponse response = CustomerHttpClient.getHttpClient().execute(
					httpost);
			String result = "";

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				result = EntityUtils.toString(response.getEntity());

				Log.i("LoginActivity response ", result.trim());
				Gson gson = new Gson();

				// A non-JSON body makes gson throw, and the broad catch then returns whatever
				// compCasherList held; an empty body parses to null and counts as no stores.
				compCasherList = gson.fromJson(result,
						new TypeToken<List<CompCasherBean>>() {
						}.getType());
				if (compCasherList == null) {
					compCasherList = new ArrayList<CompCasherBean>();
				}
				// Collapses runs of the same store id into one entry, which assumes the server
				// groups the pairs by store; for example, ids A, A, B, A give comp = [A, B, A].
				Iterator<CompCasherBean> compCasher = compCasherList.iterator();
				while (compCasher.hasNext()) {
					CompCasherBean ccb = compCasher.next();
					if (comp.size() > 0
							&& !TextUtils.equals(ccb.getCompid(), comp.get(comp.size() - 1))) { // 如果有值。则与最后一个comp的值比较，如果值不相同，就将值放入comp中去。
						comp.add(ccb.getCompid());
					} else {
						if (comp.isEmpty()) {
							comp.add(ccb.getCompid());
						}
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpost != null) {
				httpost.abort();
			}
		}
		// After a non-200 status or a caught exception, this returns compCasherList unchanged,
		// which is the empty list set up at construction on the first call.
		return compCasherList;
	}

	// 将获取出来的门店放到 数组中
	public void setComphead(ArrayList<String> comList, List<CharSequence> datacomp) {
		// Appends the store ids to the spinner's backing list in comp order, so spinner positions
		// line up with casherData rows.
		for (Iterator<String> comi = comList.iterator(); comi.hasNext();) {

			datacomp.add(comi.next().toString());
		}
	}

	/**
	 * Hides the soft keyboard before a picker or query. A view with no window token is skipped,
	 * and any exception is ignored.
	 */
	private void hideIM(View edt) {
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds one cashier list per entry of comp, scanning every pair each time. For example, pairs
	 * (S,"07","X") and (S,"","Y") under store S give ["*", "07-X"]; the second pair is left out
	 * because its number is empty.
	 */
	public ArrayList<ArrayList<CharSequence>> setCasher(
			ArrayList<CompCasherBean> teml) {
		casherData = new ArrayList<ArrayList<CharSequence>>();

		for (int i = 0; i < comp.size(); i++) {// 按照门店获取所有收银员
			ArrayList<CharSequence> arr = new ArrayList<CharSequence>();
			arr.add("*"); // 每一个数组的第一个值为*，即全部
			Iterator<CompCasherBean> iterator = teml.iterator();
			while (iterator.hasNext()) {// 在该数据表中循环
				CompCasherBean temp = iterator.next();

				if (TextUtils.equals(comp.get(i), temp.getCompid())
						&& (!temp.getCasherNo().equals(""))
						&& (!temp.getCaserName().equals(""))) {
					arr.add(temp.getCasherNo() + "-" + temp.getCaserName());
				}
			}
			casherData.add(arr);
		}
		return casherData;

	}

	/**
	 * Writes the picked date into whichever field dateFlag selects, as year-MM-dd with zero
	 * padding.
	 */
	private final class DateSetListener implements
			DatePickerDialog.OnDateSetListener {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// DatePicker months are zero-based, so a month index of 2 becomes mm = 3 and is
			// written as "03"; day 5 is likewise written as "05".
			int mm = monthOfYear + 1;
			String pmm;
			if (mm <= 9) {
				pmm = "0" + mm;
			} else {
				pmm = String.valueOf(mm);
			}
			String pdd;
			if (dayOfMonth <= 9) {
				pdd = "0" + dayOfMonth;
			} else {
				pdd = String.valueOf(dayOfMonth);
			}
			if (dateFlag == 0) {
				dateFrom.setText(String.valueOf(year) + "-" + pmm + "-" + pdd);
			} else {
				dateTo.setText(String.valueOf(year) + "-" + pmm + "-" + pdd);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog caches a dialog per id, so this runs once per id, and each picker starts at
		// today only the first time it opens.
		calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR); // 获取当前年份
		mMonth = calendar.get(Calendar.MONTH);// 获取当前月份
		mDay = calendar.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

		Dialog dialog = null;
		// Ids 0 and 1 build identical pickers; any other id returns null.
		switch (id) {
		case 0: // 显示日期对话框
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		case 1: // 显示日期对话框
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		default:

		}
		return dialog;
	}

	private final class ButtonOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Switches to the detailed layout before starting the two-request query.
			mTitle.setText("详细日记账");
			linear_diary.setVisibility(View.GONE);
			linear_detail.setVisibility(View.VISIBLE);
			hideIM(v);
			processData("1");
		}

	}

	private final class DiarySearchOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Switches to the short diary layout before starting the single-request query.
			mTitle.setText("日记小单");
			linear_detail.setVisibility(View.GONE);
			linear_diary.setVisibility(View.VISIBLE);
			hideIM(v);
			processData("2");
		}

	}

	class BackOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Finishes with RESULT_OK and an intent naming MainActivity.
			Intent result = new Intent(DiaryDetailActivity.this,MainActivity.class);
			setResult(RESULT_OK, result);
			DiaryDetailActivity.this.finish();
		}

	}

	/**
	 * Can be called from any thread: the list binding is posted to the UI thread through handler.
	 */
	public void showData(final List<DiaryDetail> list,
			final BaseAdapter baseAdapter) {
		handler.post(new Runnable() {
			public void run() {
				// Both branches bind the adapter. An empty result hides the totals and asks for
				// new search conditions, while rows show the totals and an end-of-list note.
				if (list.size() == 0) {
					listView.setAdapter(baseAdapter);
					// The totals block is hidden when there is no data.
					mLinearLayoutTotal.setVisibility(View.GONE);
					footerTV.setText("没有数据！请更换查询条件，点击查询");
				} else {
					listView.setAdapter(baseAdapter);
					mLinearLayoutTotal.setVisibility(View.VISIBLE);
					// The list's height is recomputed from its rows only when rows exist.
					ScrollListViewUtility.setListViewHeightBasedOnChildren(listView);
					footerTV.setText("已到最后一条记录！");
				}

			}
		});
	}

	/**
	 * Merges the two endpoint results by index into the longer list and returns that same list
	 * object, modified in place.
	 */
	public List<DiaryDetail> unionList(List<DiaryDetail> left,
			List<DiaryDetail> right) {
		List<DiaryDetail> tempList = new ArrayList<DiaryDetail>();
		if (left.size() == 0 && right.size() == 0) {
			return tempList;
		} else if (left.size() >= right.size()) {
			int location = 0;
			for (Iterator<DiaryDetail> iterator = left.iterator(); iterator
					.hasNext();) {
				DiaryDetail diaryDetail = iterator.next();
				// Copies the right-side amount and pay onto the left row at the same index. For
				// example, with three left rows and two right rows, rows 0 and 1 get right values
				// and row 2 keeps its own.
				if (location < right.size()) {
					diaryDetail.setAmtright(right.get(location).getAmtright());
					diaryDetail.setPay(right.get(location).getPay());
					location++;
				}
			}
			return left;
		} else if (right.size() > left.size()) {
			int location = 0;
			for (Iterator<DiaryDetail> iterator = right.iterator(); iterator
					.hasNext();) {
				DiaryDetail diaryDetail = iterator.next();
				// When the right side is longer, each right row at index i takes the amount, item
				// name, project and quantity of left row i; right rows past the end of left keep
				// their own values.
				if (location < left.size()) {
					diaryDetail.setAmtleft(left.get(location).getAmtleft());
					diaryDetail.setItemname(left.get(location).getItemname());
					diaryDetail.setPrject(left.get(location).getPrject());
					diaryDetail.setQuan(left.get(location).getQuan());
					location++;
				}
			}
			return right;
		} else {
			return tempList;
		}
	}
}
