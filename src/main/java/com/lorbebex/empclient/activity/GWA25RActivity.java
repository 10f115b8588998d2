/*
 * Runs a report screen with a company spinner, two date fields that start at today, two checkboxes
 * and a search button. Once on creation and again on each search, it posts those filters as a form
 * to the queryGwa25r action on a background thread. The JSON reply is parsed into Gwa25rBean rows,
 * and the new list goes to the main thread for display through the activity's Handler. Both date
 * fields share one DatePickerDialog listener, and dateFlag records which field opened the picker
 * so the listener knows which one to fill.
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
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorbebex.empclient.difinition.GWA25RAdapter;
import com.lorbebex.empclient.entities.Gwa25rBean;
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

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class GWA25RActivity extends Activity{
	private Spinner compSpinner; // Sping组件
	private ArrayAdapter<CharSequence> compAdapter = null; // 数据适配器
	private	List<CharSequence> datacomp=new ArrayList<CharSequence>(); // 单位数据缓存

	/**
	 * Holds the rows parsed from the current reply only until they are handed to showData; it is
	 * nulled right after.
	 */
	private List<Gwa25rBean> perList ;
	/**
	 * Replaced by a new adapter for each successful reply and null until the first reply arrives.
	 */
	private GWA25RAdapter adapter;
	private EditText dateFrom;
	private EditText dateTo;
	
	private DateSetListener mDateSetListener;
	private Calendar calendar;
	/**
	 * 0 means the picker fills dateFrom and 1 means dateTo; the click and focus listeners set it
	 * before showing the dialog, and onDateSet reads it.
	 */
	private int dateFlag;
	/**
	 * mYear, mMonth and mDay are refilled from the current calendar whenever onCreateDialog runs.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	private View footer;
	private TextView footerTV;
	private ListView listView;
	/**
	 * Holds the loading dialog of the most recent search; a finishing thread clears it only if it
	 * still holds that thread's own dialog.
	 */
	private ProgressDialog progressDialog;
	private CheckBox cardSaleCheckBox;
	private CheckBox calAgainCheckBox; 
	private Button searchBtn;
	
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * where views may be touched.
	 */
	private Handler handler = new Handler();
	/**
	 * Sent as form fields: bcardsale is "0" when the card-sale box is checked and "1" otherwise,
	 * and bCalAgain is "yes" or "no".
	 */
	private String bcardsale = "1";;
	private String bCalAgain="no";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gwa25r);
		
		initCompAndCasherXml();
		initDateXml();
		cardSaleCheckBox = (CheckBox) findViewById(R.id.check_card_sale);
		calAgainCheckBox = (CheckBox) findViewById(R.id.check_calagain);
		listView = (ListView) this.findViewById(R.id.listView);
		footer = getLayoutInflater().inflate(R.layout.footer_init_2, null);

		listView.setAdapter(adapter);
		listView.addFooterView(footer);
		footerTV = (TextView)findViewById(R.id.footerTV_1);
		
		searchBtn = (Button) findViewById(R.id.search_button);
		searchBtn.setOnClickListener(new SearchOnClickListener());
		
		// The first query runs at once with the defaults: today in both date fields and the
		// spinner's initial selection.
		processData();
	}
	//初始化单位下拉框
	public void initCompAndCasherXml() {
		compSpinner = (Spinner) findViewById(R.id.spinner1);
		// datacomp goes to ServiceImp.setComphead before the adapter wraps it, so the spinner
		// shows whatever that call leaves in the list.
		ServiceImp.setComphead(ServiceImp.comp,datacomp);
		compAdapter = new ArrayAdapter<CharSequence> (this, android.R.layout.simple_spinner_item, datacomp);
		compAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		compSpinner.setAdapter(compAdapter);
	}
	
	//日期控件初始化
	public void initDateXml() {
		dateFrom = (EditText) findViewById(R.id.dataFrom);
		dateTo = (EditText) findViewById(R.id.dateTo);
		String currDate =GymTool.getDateMask(GymTool.getCurrDate());
		dateFrom.setText(currDate);
		dateTo.setText( currDate );

		mDateSetListener = new DateSetListener();

		dateFrom.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dateFlag = 0;
				hideIM(v);
				showDialog( 0 );
			}
		});
		dateTo.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dateFlag = 1;
				hideIM(v);
				showDialog( 1 );
			}
		});
		// Only dateTo opens the picker on gaining focus as well; dateFrom opens it only on a
		// click.
		dateTo.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus)
				{
					dateFlag = 1;
					hideIM(v);//通过dateFlag区分哪个edittext要显示日期框，显示前先关闭软键盘
					showDialog( 1 );
				}
			}
		});
	}
	/**
	 * 软键盘收缩
	 */
	private void hideIM(View edt) {
		// Any failure while hiding the keyboard is ignored, so the date picker still opens.
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			// A view that is not attached to a window has no token, and in that case nothing is
			// hidden.
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}

		} catch (Exception e) {
		}

	}
	//数据异步处理
	private void  processData(){
		// Cancelling only hides the dialog; the request thread keeps running and still updates the
		// list.
		progressDialog =  ProgressDialog.show(this, "温馨提示", "数据正在加载,请耐心等待......",true);
        progressDialog.setCancelable(true);
        // This final local copy lets the thread dismiss its own dialog even after a later search
        // has replaced the field.
        final ProgressDialog dialog = progressDialog;
        new Thread( 
        		new Runnable() {
        		
			    public void run() {
			    	
					// The text of the selected spinner item is sent as compId.
					String compid = compSpinner
							.getSelectedItem().toString();

					String fromDate = dateFrom.getText().toString();
					String toDate = dateTo.getText().toString();

					// Dates that pass GymTool.checkStdDate go through setDateMask before sending;
					// any other text is sent as typed.
					if (GymTool.checkStdDate(fromDate)) {
						fromDate = GymTool.setDateMask(fromDate);
					}
					if (GymTool.checkStdDate(toDate)) {
						toDate = GymTool.setDateMask(toDate);
					}
					bcardsale = cardSaleCheckBox.isChecked() ? "0" : "1";
					bCalAgain = calAgainCheckBox.isChecked() ? "yes" : "no";
					HttpPost request = null ;
					try {
						request = new HttpPost(ClientContext.getURL_PREFIX() + "/queryGwa25r.action");
						List<NameValuePair> nameValuePairsList = new ArrayList<NameValuePair>();
						nameValuePairsList.add(new BasicNameValuePair("compId", compid));
						nameValuePairsList.add(new BasicNameValuePair("dateFrom", fromDate));
						nameValuePairsList.add(new BasicNameValuePair("dateTo", toDate));
						nameValuePairsList.add(new BasicNameValuePair("bcardsale", bcardsale));
						nameValuePairsList.add(new BasicNameValuePair("bCalAgain", bCalAgain));

						// The form is encoded as UTF-8 so non-ASCII values such as the company
						// text reach the server unchanged.
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairsList, "utf-8");
						request.setEntity(entity);

						HttpResponse resp = CustomerHttpClient.getHttpClient().execute(request);
						// A non-200 reply skips parsing and display, so the list keeps its
						// previous content and only the dialog is dismissed.
						if (HttpStatus.SC_OK == resp.getStatusLine().getStatusCode()) {
							String result = EntityUtils.toString(resp.getEntity()).trim();
							// The list starts empty so that a "NODATA" or empty reply still
							// reaches showData with size 0, which shows the no-data footer. Without
							// it the list would keep the previous result or stay null.
							perList = new ArrayList<Gwa25rBean>();
							if (!"NODATA".equals(result) && !"".equals(result)) {
								Gson gson = new Gson();
								// The TypeToken makes Gson read a JSON array into a List of
								// Gwa25rBean. Malformed JSON throws JsonSyntaxException, which is
								// only printed, so showData is not reached.
								perList = gson.fromJson(result,
										new TypeToken<List<Gwa25rBean>>() {
										}.getType());
							}

							Log.i("perList", perList.toString());
							adapter = new GWA25RAdapter(GWA25RActivity.this, perList,R.layout.gwa25r_item);
							// showData posts the update to the main thread; it and the adapter
							// keep their own reference to the list, so the field can be cleared.
							showData(perList, adapter);
							perList = null;

						}
					
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						// Only network failures tell the user. The toast is posted through the
						// handler because this code runs on the worker thread.
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(GWA25RActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
							}
						});
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} finally {
						// This query's own dialog is dismissed whatever the outcome, including
						// non-200 replies and exceptions, and the field is nulled unless a newer
						// search has put its own dialog there. Otherwise the loading dialog would
						// stay until the user cancels it.
						dialog.dismiss();
						if (progressDialog == dialog) {
							progressDialog = null;

						}
						if(request != null){
							// Aborting after every attempt releases the request's connection
							// whether or not the body was read.
							request.abort();
						}
					}
				}

			
		}).start();
	}	
	
	/**
	 * May be called from any thread, because the view work is posted to the handler. An empty list
	 * sets the adapter and the no-data message only; a non-empty list also resizes the list to fit
	 * every row.
	 */
	public void showData(final List<Gwa25rBean> list,final BaseAdapter adapter){
		handler.post(new Runnable() {  
            public void run() {  
            	if(list.size()==0){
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
	    
	    @Override
	    protected Dialog onCreateDialog(int id) {
		   Dialog dialog = null;
		   calendar = Calendar.getInstance();
		   mYear = calendar.get(Calendar.YEAR);
		   mMonth = calendar.get(Calendar.MONTH);
		   mDay = calendar.get(Calendar.DAY_OF_MONTH);
		   switch ( id )
			   {
		   case 0:
		    dialog = new DatePickerDialog(GWA25RActivity.this,
		      mDateSetListener,
		      mYear, mMonth, mDay);
		    break;
		   case 1:
		    dialog = new DatePickerDialog(GWA25RActivity.this,
		      mDateSetListener,
		      mYear, mMonth, mDay);
		    break;
		   }
		   return dialog;
	    }
	   
	    //单击日期控件，弹出DatePickerDialog选择后返回的值并显示在edittext上
	    private final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	           public void onDateSet(DatePicker view,
	         int year,
	         int month,
	         int day) {
	       // DatePicker months are zero-based, so one is added. Month index 2 and day 5 become
	       // "03" and "05", giving year-03-05.
	       month = month + 1;
	       String mm = (month<=9?"0"+month:String.valueOf(month));
	       String dd = (day<=9?"0"+day:String.valueOf(day));
	       // 取得日期后处理
	       if (dateFlag == 0)
	       dateFrom.setText( new StringBuilder().append(year).append("-").append(mm).append("-").append(dd));
	       else
	       dateTo.setText( new StringBuilder().append(year).append("-").append(mm).append("-").append(dd));
	      }
	    }
	   
	    //查询按钮监听事件
	    private final class SearchOnClickListener implements
	    View.OnClickListener {
	           /**
	            * Each click starts a fresh thread and dialog, even if an earlier query is still
	            * running.
	            */
	           public void onClick(View v) {
	            	hideIM(v);
					processData();
	            	}
	    }
}
