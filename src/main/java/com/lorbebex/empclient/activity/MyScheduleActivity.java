/*
 * Shows the signed-in employee's booked appointments for a date range and lets them open one in a
 * detail popup. onCreate fills both date fields with today's date, wires the pickers and buttons,
 * and loads data at once; the search button loads again. processData posts the range, with company
 * and user ids from ClientContext, on a worker thread. It then hands the parsed Gicm14 list to
 * showData, or calls showMsg on failure; both post back to the UI thread through the shared
 * handler. Tapping a row builds a popup from that row, using prjMap for the project name and
 * stateMap for the status label.
 */
package com.lorbebex.empclient.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorbebex.empclient.difinition.MyScheduleAdapter;
import com.lorbebex.empclient.entities.Gicm14;
import com.lorbebex.empclient.service.ClientContext;
import com.lorbebex.empclient.service.CustomerHttpClient;
import com.lorbebex.empclient.util.GymTool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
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

public class MyScheduleActivity extends Activity{

	private Button searchBtn;
	private EditText dateFrom;
	private EditText dateTo;
	/**
	 * One listener serves both date pickers; dateFlag decides which field it writes.
	 */
	private DateSetListener mDateSetListener;
	private ListView listView;
	private TextView footerTV;
	private View footer;
	private static final int DATE_FROM_DIALOG_ID = 0;
	private static final int DATE_TO_DIALOG_ID = 1;
	private ImageButton backBtn;
	/**
	 * 0 means the next picked date goes to dateFrom, 1 means dateTo; each click or focus handler
	 * sets it just before opening its picker.
	 */
	private int dateFlag;
	private Calendar calendar;
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Created on the UI thread when the activity is built, so runnables posted from the worker
	 * thread run on the UI thread.
	 */
	private Handler handler = new Handler();
	private ProgressDialog progressDialog ;
	/**
	 * Stays null until the first search result arrives; each result replaces it with a new
	 * adapter.
	 */
	private MyScheduleAdapter mAdapter;
	/**
	 * Holds the detail popup that is open, if any; the cancel button sets it back to null.
	 */
	private PopupWindow mPopupWin;
	/**
	 * Maps the project code stored on a row to the project name shown in the popup.
	 */
	private Map<String, String> prjMap;
	/**
	 * Maps the row's state code 0 to 3 to its display label; a code outside that range finds no
	 * entry.
	 */
	private Map<Integer, String> stateMap;
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Menu both close the screen with RESULT_OK and a slide-right animation; the
		// method returns false for every key, including these.
		if(keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_MENU){
			Intent intent = new Intent(this, MainActivity.class);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_schedule);
		dateFrom = (EditText) findViewById(R.id.dataFrom);
		dateTo = (EditText) findViewById(R.id.dateTo);
		searchBtn = (Button) findViewById(R.id.my_schedule_search);
		backBtn = (ImageButton) findViewById(R.id.my_schedule_back_imagebutton);
		
		// Both fields start at today, so the first automatic load covers only the current day.
		String currDate = GymTool.getDateMask(GymTool.getCurrDate());
		dateFrom.setText(currDate);
		dateTo.setText(currDate);
		mDateSetListener = new DateSetListener();
		dateFrom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dateFlag = 0;
				hideIM(v);
				showDialog(DATE_FROM_DIALOG_ID);
			}
		});
		dateTo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dateFlag = 1;
				hideIM(v);
				showDialog(DATE_TO_DIALOG_ID);
			}
		});
		// Only dateTo also reacts to gaining focus, so moving focus into it opens its picker
		// without a click.
		dateTo.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					dateFlag = 1;
					hideIM(v);
					showDialog(DATE_TO_DIALOG_ID);
				}
			}
		});
		footer = getLayoutInflater().inflate(R.layout.footer_init, null);
		listView = (ListView) findViewById(R.id.emp_perform_listView);
		// The footer is added before any adapter is set, because older ListView versions reject
		// footers added after setAdapter.
		listView.addFooterView(footer);
		// mAdapter is still null here; showData sets the real adapter when results come back.
		listView.setAdapter(mAdapter);
		footerTV = (TextView) findViewById(R.id.footerTV);
		searchBtn.setOnClickListener(new ButtonOnClickListener());
		backBtn.setOnClickListener(new BackOnClickListener());
		
		prjMap = ClientContext.createClientContext().getGdm01MapA();
		stateMap = new HashMap<Integer, String>();
		stateMap.put(0, "预约");
		stateMap.put(1, "服务中");
		stateMap.put(2, "已服务");
		stateMap.put(3, "爽约");
		//加载数据
		processData();
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// The framework creates each id's dialog once and reuses it on later showDialog calls, so
		// today's date only seeds the first opening.
		calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		Dialog dialog = null;
		switch (id) {
		case DATE_FROM_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		case DATE_TO_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;

		}
		return dialog;
	}
	
	/**
	 * Hides the soft keyboard for the window holding the given view; failures are swallowed so a
	 * click still goes on to open the picker or search.
	 */
	private void hideIM(View edt) {
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			// The token is null when the view is not attached to a window, and then there is no
			// keyboard to hide.
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}
		} catch (Exception e) {
		}
	}
	
	private final class DateSetListener implements OnDateSetListener {

		

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// DatePicker months are zero-based, so index 2 becomes 3; month and day are then
			// zero-padded to two digits, giving "<year>-03-07" for month index 2 and day 7.
			monthOfYear++;
			String mm = null;
			if(monthOfYear <=9){
				mm = "0"+monthOfYear;
			}else{
				mm = String.valueOf(monthOfYear);
			}
			String dd = null;
			
			if(dayOfMonth <=9){
				dd = "0"+dayOfMonth;
			}else{
				dd = String.valueOf(dayOfMonth);
			}
			if(dateFlag==0){
				dateFrom.setText(String.valueOf(year)+"-"+mm+"-"+dd);
			}else{
				dateTo.setText(String.valueOf(year)+"-"+mm+"-"+dd);
			}
		}

	}
	
	private void processData(){
		// The dialog is cancelable, so the user can dismiss it with Back; the request keeps
		// running and its result still reaches the list.
		progressDialog = ProgressDialog.show(this, "温馨提示", "数据正在加载,请耐心等待......", true);//处理等待框
		progressDialog.setCancelable(true);
		// Each search dismisses its own wait dialog, not one a later search put in the field.
		final ProgressDialog dialog = progressDialog;
		new Thread(new Runnable(){

			@Override
			public void run() {
				String compid = ClientContext.createClientContext().getCompid();
				String empId = ClientContext.createClientContext().getUserId();
				Log.i("MyScheduleActivity", empId);
				// The date texts are sent exactly as they appear in the fields, normally the
				// picker's year-month-day form.
				String dateFrom1 = dateFrom.getText().toString();
				String dateTo1 = dateTo.getText().toString();
				HttpPost httpPost = null;
				try {
					httpPost = new HttpPost(ClientContext.getURL_PREFIX()+"/queryGicm14ListEx.action");
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("compId", compid));
					params.add(new BasicNameValuePair("empId", empId));
					params.add(new BasicNameValuePair("dateFrom", dateFrom1));
					params.add(new BasicNameValuePair("dateTo", dateTo1));
					HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
					httpPost.setEntity(entity);
					HttpResponse response = CustomerHttpClient.getHttpClient()
							.execute(httpPost);
					// On any status other than 200, neither showData nor showMsg runs: the list
					// keeps its previous contents and only the wait dialog is closed.
					if (HttpStatus.SC_OK == response.getStatusLine()
							.getStatusCode()) {
						String content = EntityUtils.toString(response.getEntity()).trim();
						List<Gicm14> beanList = new ArrayList<Gicm14>();
						// "NODATA", "1" and an empty body mean an empty result; anything else is
						// parsed as a JSON array of Gicm14.
						if (!"NODATA".equals(content)&&!"1".equals(content)&&content.length()>0){
							Gson gson = new Gson();
							// Malformed JSON throws JsonSyntaxException, which is caught below and
							// shown as a network error.
							beanList  = gson.fromJson(content, new TypeToken<List<Gicm14>>(){}.getType());
						}
						showData(beanList);
					} 
				}catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					showMsg();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					showMsg();
				} catch (ParseException e) {
					e.printStackTrace();
					showMsg();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					showMsg();
				} catch (IOException e) {
					e.printStackTrace();
					showMsg();
				} finally {
					// The finally block runs on success, failure and non-200 alike, so the wait
					// dialog always closes.
					if (dialog != null) {
						dialog.dismiss();
					}
					if (httpPost != null) {
						// Aborting releases the connection even when the response body was never
						// read.
						httpPost.abort();
					}
				}
				
			}}).start();
	}
	
	
	public void showData(final List<Gicm14> list){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// mAdapter is replaced here, on the UI thread, with this search's rows.
				mAdapter = new MyScheduleAdapter(MyScheduleActivity.this, list, R.layout.my_schedule_item);
				// An empty result sets no item click listener here and shows the no-data text in
				// the footer; a non-empty result shows the end-of-list text.
				if(list.size()==0){
					listView.setAdapter(mAdapter);
					footerTV.setText("没有数据！请更换查询条件，点击查询");
				}else{
					listView.setAdapter(mAdapter);
					listView.setOnItemClickListener(new ItemClickListener());
					footerTV.setText("已到最后一条记录！");
				}
			}
		});
	}
	
	
	public void showMsg(){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(MyScheduleActivity.this, "网络异常", 2000).show();
				// Swaps in an empty adapter so rows from an earlier search are cleared along with
				// the error.
				listView.setAdapter(new MyScheduleAdapter(MyScheduleActivity.this, new ArrayList<Gicm14>(), R.layout.my_schedule_item));
				footerTV.setText("网络异常，请检查网络！");
			}
		});
	}
	
	/**
	 * Each tap starts a new request while earlier ones may still be running; whichever finishes
	 * last decides what the list shows.
	 */
	private final class ButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			hideIM(v);
			processData();
		}

	}
	
	private final class ItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			ListView mListView = (ListView) parent;
			// A tap on the footer row yields a null item, which the bean check below skips.
			final Gicm14 bean = (Gicm14) mListView.getItemAtPosition(position);
			// Only one popup at a time: taps are ignored while one is showing. The cancel button
			// or Back closes it, and the next tap opens a new one.
			if((mPopupWin==null||!mPopupWin.isShowing())&&bean!=null){
            	LayoutInflater lay=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            	View contentView=lay.inflate(R.layout.my_schedule_popuwindow, null);//布局文件
            	// The popup fills the parent in both directions and is shown centred, 20 pixels
            	// above centre.
            	mPopupWin=new PopupWindow(contentView,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
            	mPopupWin.setAnimationStyle(R.style.PopupAnimation);
            	
            	Button cancelBtn = (Button) contentView.findViewById(R.id.my_schedule_popup_btn_cancel);
            	
            	TextView mDateTv = (TextView) contentView.findViewById(R.id.my_schedule_popup_date_tv);
            	TextView mStartTimeTv = (TextView) contentView.findViewById(R.id.my_schedule_popup_txt_start_time);
            	TextView mEndTimeTv = (TextView) contentView.findViewById(R.id.my_schedule_popup_txt_end_time);
            	TextView mNameTv = (TextView) contentView.findViewById(R.id.my_schedule_popup_name);
            	TextView mPhoneTv = (TextView) contentView.findViewById(R.id.my_schedule_popup_phone);
            	TextView mPrjNameTv = (TextView) contentView.findViewById(R.id.my_schedule_popup_prjname);
            	TextView mStateTv = (TextView) contentView.findViewById(R.id.my_schedule_popup_state);
            	TextView mMemoTv = (TextView) contentView.findViewById(R.id.my_schedule_popup_memo);
            	
            	mDateTv.setText(GymTool.getDateMask(bean.getGicn13d()));
            	mStartTimeTv.setText(GymTool.getTimeMask(bean.getGicn08t(),2));
            	mEndTimeTv.setText(GymTool.getTimeMask(bean.getGicn09t(), 2));
            	mNameTv.setText(bean.getGicn02v());
            	mPhoneTv.setText(bean.getGicn03v());
            	
            	String prjName = prjMap.get(bean.getGicn12v());
            	// A missing, empty or "*" project name is shown as the no-project label instead.
            	if(prjName == null||"".equals(prjName)||"*".equals(prjName))
            		mPrjNameTv.setText("无");
            	else
            		mPrjNameTv.setText(prjName);
            	mStateTv.setText(stateMap.get(bean.getGicn06i()));
            	mMemoTv.setText(bean.getGicn10v());
            	
            	mPopupWin.setFocusable(true);
            	mPopupWin.update();
            	mPopupWin.showAtLocation(contentView, Gravity.CENTER, 0,-20);
            	cancelBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mPopupWin != null && mPopupWin.isShowing()) {
							mPopupWin.dismiss();
							// Clearing the field lets the next tap build a fresh popup.
							mPopupWin = null;
						}
						
					}
				});
            	
			}
		}

	}
	
	class BackOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Does the same as the Back key path in onKeyDown.
			Intent intent = new Intent(MyScheduleActivity.this, MainActivity.class);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}

	}

}
