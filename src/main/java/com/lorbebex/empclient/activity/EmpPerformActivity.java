/*
 * Shows the logged-in staff member's performance records for a date range. onCreate fills both
 * date fields with today's date and starts a first query at once. Tapping a date field opens a
 * date picker, and DateSetListener writes the chosen date back into the field that dateFlag
 * selects. processData posts the company id, the user id and both dates to the server on a worker
 * thread. It parses the JSON reply into StaffPerBean objects, sums five totals, then hands the
 * result to the UI thread through handler via showData, or showMsg on failure. Tapping a row opens
 * a full-screen popup with that record's details.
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorbebex.empclient.difinition.EmpPerformAdapter;
import com.lorbebex.empclient.entities.StaffPerBean;
import com.lorbebex.empclient.service.ClientContext;
import com.lorbebex.empclient.service.CustomerHttpClient;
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

public class EmpPerformActivity extends Activity
{
	/**
	 * The worker thread in processData reads these fields' text when it runs, so a query uses
	 * whatever the two fields hold at that moment.
	 */
	private EditText dateFrom;
	private EditText dateTo;
	private Button searchBtn;
	private ImageButton backBtn;
	private View footer;
	private ListView listView;
	private TextView footerTV;
	
	/**
	 * Created on the main thread when the activity is constructed. showData and showMsg post to
	 * it, so view changes started from the worker thread run on the UI thread.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Still null when onCreate first calls setAdapter. Each successful response replaces it on the
	 * worker thread before showData posts its update.
	 */
	private EmpPerformAdapter empAdapter;
	private ProgressDialog progressDialog;
	private Calendar calendar;
	
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * 0 selects dateFrom and any other value selects dateTo. The click and focus listeners set it
	 * before calling showDialog, because both pickers share one DateSetListener and this flag is
	 * the only thing that tells them apart.
	 */
	private int dateFlag;
	
	private PopupWindow mPopupWin;
	
	private LinearLayout mLinearLayoutTotal;
	
	private TextView mTxtTurnover;
	private TextView mTxtVirtual;
	private TextView mTxtActual;
	private TextView mTxtPush;
	private TextView mTxtCount;
	
	/**
	 * getTotalValueOfSpecies writes these five totals on the worker thread, and
	 * setTxtValueOfTotalShow later reads them on the UI thread.
	 */
	private double mTotalTurnover = 0;
	private double mTotalvirtual = 0;
	private double mTotalactual = 0;
	private double mTotalpush = 0;
	private double mTotalcount = 0;
	
	private DateSetListener mDateSetListener;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back and Menu both finish the screen with RESULT_OK, as the back button does. Returning
		// false, even after finishing, reports every key as unhandled.
		if(keyCode == KeyEvent.KEYCODE_BACK ||  
				keyCode == KeyEvent.KEYCODE_MENU)
		{
			Intent intent = new Intent( EmpPerformActivity.this, MainActivity.class);
			EmpPerformActivity.this.setResult(Activity.RESULT_OK, intent);
			EmpPerformActivity.this.finish(); 
		}
		return false;  
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.emp_performace);
		
		dateFrom = (EditText) findViewById(R.id.dataFrom);
		dateTo =(EditText) findViewById(R.id.dateTo);
		searchBtn = (Button) findViewById(R.id.emp_performace_search);
		backBtn = (ImageButton)findViewById(R.id.emp_performace_back_imagebutton);
		
		//当前日期
		String currDate = GymTool.getDateMask(GymTool.getCurrDate());
		dateFrom.setText(currDate);
		dateTo.setText(currDate);
		
		//日历事件
		mDateSetListener = new DateSetListener();
		dateFrom.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dateFlag = 0;
				hideIM(v);
				// With managed dialogs, Android calls onCreateDialog only the first time an id is
				// shown and reuses that dialog afterwards. Each picker therefore starts at the
				// date current when it was first opened.
				showDialog( 0 );
			}
		});
		
		dateTo.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dateFlag = 1;
				hideIM(v);
				showDialog( 1 );
			}
		});
		
		// Only dateTo also reacts to gaining focus, so moving focus into it opens the picker
		// without a tap.
		dateTo.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus) 
			{
				if( hasFocus )
				{
					dateFlag = 1;
					hideIM(v);
					showDialog( 1 );
				}
			}
		});
		
		footer = getLayoutInflater().inflate(R.layout.footer_init_2, null);
		listView = (ListView)findViewById(R.id.emp_perform_listView);
		// The footer is added before setAdapter, which older Android releases require for footer
		// views.
		listView.addFooterView( footer );
		listView.setAdapter( empAdapter );
		footerTV = (TextView) findViewById(R.id.footerTV_1);
		
		mLinearLayoutTotal = (LinearLayout) findViewById(R.id.total_layout);
		mTxtTurnover = (TextView) findViewById(R.id.turnover_textView_value);
		mTxtVirtual = (TextView) findViewById(R.id.virtual_performance_textView_value);
		mTxtActual = (TextView) findViewById(R.id.actual_performance_textView_value);
		mTxtPush = (TextView) findViewById(R.id.push_money_textView_value);
		mTxtCount = (TextView) findViewById(R.id.count_textView_value);
		
		searchBtn.setOnClickListener(new ButtonOnClickListener());
		backBtn.setOnClickListener(new BackOnClickListener());
		// Runs the first query, for today to today, as soon as the screen opens.
		processData();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;
		
		// Ids 0 and 1 build identical pickers that start at today's date and share one listener.
		// Any other id returns null.
		calendar = Calendar.getInstance();  
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		switch (id) 
		{
		case 0:
			dialog = new DatePickerDialog
			(
				this, 
				mDateSetListener, 
				mYear, 
				mMonth, 
				mDay
			);
			break;
		case 1:
			dialog = new DatePickerDialog
			(
				this, 
				mDateSetListener, 
				mYear, 
				mMonth, 
				mDay
			);
			break;
		}
		return dialog;
	}

	private final class DateSetListener implements DatePickerDialog.OnDateSetListener
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
		{
			String mm;
			String dd;
			// DatePicker months are zero-based, so 1 is added, and months and days below 10 get a
			// leading zero. For example, monthOfYear 2 and dayOfMonth 5 give "03" and "05", so the
			// field reads year-03-05.
			if( (monthOfYear+1) <= 9 )
			{
				mm = "0"+(monthOfYear+1);
			}
			else
			{
				mm = String.valueOf((monthOfYear+1));
			}
			if( dayOfMonth <= 9 )
			{
				dd = "0"+dayOfMonth;
			}
			else
			{
				dd = String.valueOf(dayOfMonth);
			}
			if( dateFlag == 0 )
			{
				dateFrom.setText
				(
					new StringBuilder()
						.append(String.valueOf(year)).append("-")
						.append(mm).append("-")
						.append(dd)
				);
			}
			else
			{
				dateTo.setText
				(
					new StringBuilder()
						.append(String.valueOf(year)).append("-")
						.append(mm).append("-")
						.append(dd)
				);
			}
		}
	}

	/**
	 * Hides the soft keyboard for the window that holds the view. When the view is not attached
	 * its window token is null and nothing happens. Any exception is ignored.
	 */
	private void hideIM(View edt) 
	{
		try 
		{
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			if (windowToken != null) 
			{
				im.hideSoftInputFromWindow(windowToken, 0);
			}

		} 
		catch (Exception e) 
		{
			/* do nothing*/
		}
	}
	
	private void processData()
	{
		// The dialog is cancelable, so the user can dismiss it while the request is still running.
		// The finally block then dismisses it a second time, from the worker thread; each request
		// dismisses its own dialog, not one a later search has shown.
		progressDialog = ProgressDialog.show(EmpPerformActivity.this, "温馨提示", "数据正在加载,请耐心等待......", true);
		progressDialog.setCancelable(true);
		final ProgressDialog dialog = progressDialog;
			
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Both values are read on the worker thread each time a query runs.
				String compid = ClientContext.createClientContext().getCompid();
				String empId = ClientContext.createClientContext().getUserId();
				Log.i("EmpPerformActivity",empId);
				String fromDate = dateFrom.getText().toString();
				String toDate = dateTo.getText().toString();
				HttpPost httpPost = null;
				try
				{
					//HTTP
					String strUrl = new StringBuilder()
							.append(ClientContext.getURL_PREFIX())
							.append("/queryStaffPerformance.action")
							.toString();
					
					httpPost = new HttpPost(strUrl);
					
					List<NameValuePair> info=new ArrayList<NameValuePair>();
					
					//营业员编号起止号码
					info.add(new BasicNameValuePair("compId", compid));
					// The user's own id is sent as both the start and the end of the staff range,
					// so the query covers only this user.
					info.add(new BasicNameValuePair("empIdFrom", empId));
					info.add(new BasicNameValuePair("empIdTo", empId));
					info.add(new BasicNameValuePair("dateFrom", fromDate));
					info.add(new BasicNameValuePair("dateTo", toDate));
					
					// Encodes the five fields as a UTF-8 form body. An
					// UnsupportedEncodingException from this step only prints a stack trace, and
					// the list is left unchanged.
					HttpEntity entity = new UrlEncodedFormEntity(info, "utf-8");
					
					httpPost.setEntity(entity);
					
					HttpResponse response = CustomerHttpClient.getHttpClient().execute(httpPost);
					// A status other than 200 shows the network error and clears the list.
					if(HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) 
					{
						//返回信息
						String strResult = EntityUtils.toString(response.getEntity()).trim();
						List<StaffPerBean> staffPerList =  new ArrayList<StaffPerBean>();
						// The server sends the literal "NODATA" when nothing matches. In that case,
						// as for an empty body, the list stays empty and showData shows the "no
						// data" footer.
						if( !"NODATA".equals(strResult) && !"".equals(strResult) )
						{
							Gson gson = new Gson();
							// The TypeToken supplies the element type StaffPerBean, which generic
							// erasure would otherwise hide from Gson.
							staffPerList = gson.fromJson(strResult, new TypeToken<List<StaffPerBean>>(){}.getType());
						}
							
						// An adapter is built even for an empty list, so showData can replace the
						// previous results with an empty list.
						empAdapter = new EmpPerformAdapter(EmpPerformActivity.this,staffPerList,R.layout.emp_performace_item);
						// The totals are computed before showData posts, so the UI runnable reads
						// finished sums.
						getTotalValueOfSpecies(staffPerList);
						showData(staffPerList);
					}
					else
					{
						showMsg();
					}
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
				catch (ClientProtocolException e)
				{
					e.printStackTrace();
					showMsg();
				} 
				catch (ParseException e)
				{
					e.printStackTrace();
				} 
				catch (IOException | JsonSyntaxException e)
				{
					e.printStackTrace();
					// A protocol failure, an IOException or a body that is not a JSON list tells the
					// user about the failure. The encoding and parse exceptions only print a stack
					// trace.
					showMsg();
				}
				finally
				{
					// 关闭提示框...
					if(dialog != null)
					{
						dialog.dismiss();
						progressDialog = null;
					}
					if(httpPost != null)
					{
						// Aborting in finally ends the request on every path, including after an
						// exception.
						httpPost.abort();
					}
				}
			}
		}).start();
	}
	
	/**
	 * Resets the five totals, then adds each record's amount fields, commission and quantity. For
	 * example, records with amt 10.5 and 4.5 leave mTotalTurnover at 15.0. A null list leaves the
	 * previous totals in place.
	 */
	private void getTotalValueOfSpecies(List<StaffPerBean> staffPerList)
	{
		if(staffPerList != null)
		{
			mTotalTurnover = 0;
			mTotalvirtual = 0;
			mTotalactual = 0;
			mTotalpush = 0;
			mTotalcount = 0;

			for (int i = 0;  i < staffPerList.size(); i++)
			{
				StaffPerBean mStaffPerBean = staffPerList.get(i);
				mTotalTurnover = mTotalTurnover + mStaffPerBean.getAmt();
				mTotalvirtual = mTotalvirtual + mStaffPerBean.getAmt2();
				mTotalactual = mTotalactual + mStaffPerBean.getAmt3();
				mTotalpush = mTotalpush + mStaffPerBean.getComm();
				mTotalcount = mTotalcount + mStaffPerBean.getQuan();
			}
		}
	}

	private void setTxtValueOfTotalShow()
	{
		// Each total goes through GymTool.GetGymAmt with argument 1, and the leading "" turns the
		// result into display text.
		mTxtTurnover.setText(""+GymTool.GetGymAmt(mTotalTurnover,1));
		mTxtVirtual.setText(""+GymTool.GetGymAmt(mTotalvirtual,1));
		mTxtActual.setText(""+GymTool.GetGymAmt(mTotalactual,1));
		mTxtPush.setText(""+GymTool.GetGymAmt(mTotalpush,1));
		mTxtCount.setText(""+GymTool.GetGymAmt(mTotalcount,1));
	}
	
	/**
	 * For an empty list it hides the totals bar and sets the no-data footer text without adding a
	 * click listener. Otherwise it attaches the row click listener, fills and shows the totals,
	 * and marks the end of the list. Either way the adapter built in processData is installed.
	 */
	public void showData(final List<StaffPerBean> list)
	{
		handler.post(new Runnable() 
		{
			public void run() 
			{
				if(list.size()==0)
				{
					listView.setAdapter(empAdapter);
					//返回数据为空,改变加载动态信息
					mLinearLayoutTotal.setVisibility(View.GONE);
					footerTV.setText("没有数据！请更换查询条件，点击查询");
				}else
				{
					listView.setAdapter(empAdapter);
					listView.setOnItemClickListener(new ItemClickListener());
					mLinearLayoutTotal.setVisibility(View.VISIBLE);
					setTxtValueOfTotalShow();
					footerTV.setText("已到最后一条记录！");
				}
			}
		});
	}
	
	class BackOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Same exit as Back or Menu in onKeyDown: the screen returns RESULT_OK to the caller
			// and finishes.
			Intent intent = new Intent( EmpPerformActivity.this, MainActivity.class);
			EmpPerformActivity.this.setResult(Activity.RESULT_OK, intent);
			EmpPerformActivity.this.finish();
		}
	}
	
	private final class ButtonOnClickListener implements View.OnClickListener
	{
		public void onClick(View v)
		{
			hideIM(v);
			// Each search shows a new progress dialog and starts a new worker thread with the
			// current field values.
			processData();
		}
   	}
	
	private final class ItemClickListener implements AdapterView.OnItemClickListener
	{
		public void onItemClick
		(
			AdapterView<?> parent, 
			View view,
			int position, 
			long id
		)
		{
			ListView listView = (ListView) parent;
			// On the footer row this returns the footer's data, which is null because
			// addFooterView was given only a view, so the null check below ignores footer taps.
			StaffPerBean staffPerBean = (StaffPerBean) listView.getItemAtPosition(position);

			// Only one popup exists at a time: taps are ignored while it is showing. The cancel
			// button or Back closes it, and the next tap builds a new one.
			if(mPopupWin == null || !mPopupWin.isShowing())
			{
				if(staffPerBean != null)
				{
					LayoutInflater lay = (LayoutInflater) EmpPerformActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
					View contentView = lay.inflate(R.layout.emp_performace_popuwindow, null);
					//创建并显示popWindow
					mPopupWin = new PopupWindow(contentView, LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
					mPopupWin.setAnimationStyle(R.style.PopupAnimation);

					Button cancelBtn = (Button) contentView.findViewById(R.id.my_schedule_popup_btn_cancel);

					TextView date_textView = (TextView) contentView.findViewById(R.id.emp_pop_date_tv);
					TextView type_textView = (TextView) contentView.findViewById(R.id.emp_pop_type_tv);
					TextView billId_textView = (TextView) contentView.findViewById(R.id.emp_pop_billid_tv);
					TextView code_textView = (TextView) contentView.findViewById(R.id.emp_pop_code_tv);
					TextView codeName_textView = (TextView) contentView.findViewById(R.id.emp_pop_name_tv);
					TextView payment_method_textView = (TextView) contentView.findViewById(R.id.emp_pop_payway_tv);

					TextView turnover_textView = (TextView) contentView.findViewById(R.id.emp_pop_turnover_tv);
					TextView virtual_performance_textView = (TextView) contentView.findViewById(R.id.emp_pop_virtual_performance_tv);
					TextView actual_performance_textView = (TextView) contentView.findViewById(R.id.emp_pop_actual_performance_tv);
					TextView push_money_textView = (TextView) contentView.findViewById(R.id.emp_pop_push_money_tv);
					TextView count_textView = (TextView) contentView.findViewById(R.id.emp_pop_count_tv);

					// The date goes through the same GymTool.getDateMask formatting used for the
					// default dates in onCreate.
					date_textView.setText(GymTool.getDateMask(staffPerBean.getSrvdate()));
					type_textView.setText(staffPerBean.getAction_name());
					billId_textView.setText(staffPerBean.getBillid());
					code_textView.setText(staffPerBean.getCode());
					codeName_textView.setText(staffPerBean.getName());
					payment_method_textView.setText(staffPerBean.getPayway());

					// Per-record numbers are shown with toString, unlike the totals bar, which
					// formats through GymTool.GetGymAmt.
					turnover_textView.setText(staffPerBean.getAmt().toString());
					virtual_performance_textView.setText(staffPerBean.getAmt2().toString());
					actual_performance_textView.setText(staffPerBean.getAmt3().toString());
					push_money_textView.setText(staffPerBean.getComm().toString());
					count_textView.setText(staffPerBean.getQuan().toString());

					// Focus is set before showAtLocation so the popup takes key events, which lets
					// Back close it.
					mPopupWin.setFocusable(true);
					mPopupWin.update();
					mPopupWin.showAtLocation(contentView, Gravity.CENTER, 0, -20);  
					cancelBtn.setOnClickListener
					(
						new View.OnClickListener() 
						{
							@Override
							public void onClick(View v) 
							{
								// 取消
								if((mPopupWin != null) && (mPopupWin.isShowing()))
								{
									mPopupWin.dismiss();
									mPopupWin = null;
								}
							}
						}
					);
				}
			}
		}
	}
	
	/**
	 * Hides the totals bar, shows a toast and installs a new empty adapter, so results from an
	 * earlier search disappear. The footer text then points the user to the network.
	 */
	public void showMsg()
	{
		handler.post(new Runnable() 
		{
			public void run() 
			{
				mLinearLayoutTotal.setVisibility(View.GONE);
				Toast.makeText(EmpPerformActivity.this,"网络异常",2000).show();
				listView.setAdapter(new EmpPerformAdapter(EmpPerformActivity.this,new ArrayList<StaffPerBean>(),R.layout.emp_performace_item));
				footerTV.setText("网络异常，请检查网络！");
			}
		});
	}
}
