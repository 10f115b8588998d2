/*
 * Lets the user pick a unit, a goods kind, a date range, a top-N count and whether to rank by
 * quantity or amount, posts these as a form to the server, and opens a bar chart of the returned
 * ranking. On start a worker thread fetches the goods types, setCasher groups them per unit into
 * typeData, and the UI thread then fills spinner s1 with units and refills s2 from typeData on
 * each s1 selection. The search button runs processData on another worker thread, which stores the
 * parsed rows in perList and the query code in type; GWA23IChartActivity.execute reads both back
 * through getPerList and getType.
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
import android.widget.CheckBox;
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

public class GWA23IActivity extends Activity {
	
	/**
	 * Holds the s1 unit adapter at first; each s1 selection replaces it with a new adapter for s2,
	 * so after the first selection it no longer refers to s1's adapter.
	 */
	private ArrayAdapter<CharSequence> typeAdapter = null;
    

    /** Spinner */
    private Spinner s1;
    private Spinner s2;
    /** 备选单位*/
   private List<CharSequence> datacomp = new ArrayList<CharSequence>();
    /**
     * One list per entry of ServiceImp.comp, in the same order, each starting with "*"; the s1
     * listener picks an entry by s1's position.
     */
    public static ArrayList<ArrayList<CharSequence>> typeData;// 提供Spinner数据
    
    private String kind;/*多表结构的时候就要加上去*/
    /**
     * processData overwrites this before every query with "3" to "6": 3 and 5 mean quantity, 4 and
     * 6 mean amount, and 5 and 6 are used when grouping by goods.
     */
    private String type = "2";//1表示数量 2表示金额
   
	private EditText dateFrom;//开始日期
	private EditText dateTo;//截止日期
	private RadioButton radioAmtButt,radioNumButt;
	private CheckBox check_goods;//根据物品
	/**
	 * 0 sends the picked date to dateFrom and 1 to dateTo; the click and focus listeners set it
	 * just before opening the picker, and onDateSet reads it.
	 */
	private int dateFlag;

	/**
	 * Reset to today each time onCreateDialog builds a picker.
	 */
	private int mYear, mMonth, mDay;
	private Calendar calendar;

	private EditText topNum;//打印前几名
	private String topnum;//前几名
	/* button */
	private View footer;
	private Button searchBtn;
    private TextView footerTV;
    private ProgressDialog progressDialog;
    private Handler handler = new Handler();
    
	/**
	 * Replaced on every successful query; the chart reads it through getPerList.
	 */
	private List<Gwa22iBean> perList;
	/**
	 * Filled by getTypeData on the loading thread and read by setCasher right after.
	 */
	private List<ProjectType> ptList;
    private ListView listView;
	public GWA23IActivity() {      
    }
	  @Override
	protected void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      setContentView(R.layout.gwa23i);

	      // The kind list must be built before the spinners, because the s1 listener reads
	      // typeData by position. getTypeData runs its HTTP request on a worker thread behind the
	      // loading dialog, and the spinners are built on the UI thread after it.
	      progressDialog = ProgressDialog.show(this, "温馨提示", "数据正在加载,请耐心等待......", true);
	      new Thread() {
	    	  public void run() {
	    		  setCasher(getTypeData());
	    		  runOnUiThread(new Runnable() {
	    			  public void run() {
	    				  // Spinner setup touches views, so it runs on the UI thread, and
	    				  // dismissing afterwards keeps the dialog up until s1 and s2 have
	    				  // adapters.
	    				  initCompAndCasherXml();
	    				  progressDialog.dismiss();
	    			  }
	    		  });
	    	  }
	      }.start();
	      
	      // Runs at once on the UI thread while the type request is still in flight.
	      initDateXml();
	      
	      radioAmtButt = (RadioButton)findViewById(R.id.radioAmtButt);
	      radioNumButt = (RadioButton)findViewById(R.id.radioNumButt);
	      check_goods = (CheckBox)findViewById(R.id.check_goods);
	    
	      topNum = (EditText) findViewById(R.id.topNum);
	      searchBtn = (Button) findViewById(R.id.search_button);
	      searchBtn.setOnClickListener(new SearchOnClickListener());
	}
	
	
	  /**
	   * 极不美观的，但有效的办法
	   */
	  public void initCompAndCasherXml() {
		s1 = (Spinner) findViewById(R.id.spinner1);
		s2 = (Spinner) findViewById(R.id.spinner2);
		ServiceImp.setComphead(ServiceImp.comp,datacomp);
		
		typeAdapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item,
				datacomp);
		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		s1.setAdapter(typeAdapter);
		// Android also calls this for the initial selection once s1 is laid out, so s2 is filled
		// for the first unit without a tap.
		s1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						typeAdapter = new ArrayAdapter<CharSequence>(
								GWA23IActivity.this, android.R.layout.simple_spinner_item,
								typeData.get(position));
						typeAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						s2.setAdapter(typeAdapter);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}
	  
	  /**
	   * item数据
	   * 读取getTypeData()已存入字段的ptList
	   */
	  public ArrayList<ArrayList<CharSequence>> setCasher(List<ProjectType> types) {
		  // Example: with ServiceImp.comp = [A, B] and ptList holding (comp A, kind "1", proname
		  // "X") and (comp B, kind "", proname "Y"), typeData becomes [["*", "1-X"], ["*"]], since
		  // entries with an empty kind or proname are dropped.
		  typeData = new ArrayList<ArrayList<CharSequence>>();
		for (int i = 0; i < ServiceImp.comp.size(); i++) {

			ArrayList<CharSequence> arr = new ArrayList<CharSequence>();
			arr.add("*");//这里将表示所有

			// When the type request failed ptList is null, and each unit gets only "*".
			if (ptList != null)
				for (Iterator iterator = ptList.iterator(); iterator.hasNext();) {
					ProjectType temp = (ProjectType) iterator.next();
					if (ServiceImp.comp.get(i).equals(temp.getComp()))// 根据单位决定
						if (!temp.getKind().equals("")
								&& !temp.getProname().equals(""))
							arr.add(temp.getKind() + "-" + temp.getProname());
				}
			typeData.add(arr);
		}
		  return typeData;
	  }

	  public void initDateXml(){
		  
		    dateFrom = (EditText) findViewById(R.id.dataFrom);
			dateTo = (EditText) findViewById(R.id.dateTo);
			 
			// processData later passes each field through GymTool.checkStdDate and setDateMask
			// before sending it.
			String currDate = GymTool.getDateMask(GymTool.getCurrDate()); 
			dateFrom.setText(currDate);
			dateTo.setText(currDate);
			mDateSetListener = new DateSetListener();

			dateFrom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dateFlag = 0;// 执行日期from
					hideIM(v);
					showDialog(0);
				}
			});

			dateTo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dateFlag = 1;// 执行日期to
					hideIM(v);
					showDialog(1);
				}
			});

			// Focus also opens the picker for dateTo, so moving focus into it shows the dialog;
			// dateFrom has no focus listener and opens only on a tap.
			dateTo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean b) {
					if (b == true) {
						dateFlag = 1;// 执行日期to
						hideIM(v);
						showDialog(1);
					}

				}
			});
	  }

	  /**
	   * Closes the soft keyboard so it does not cover the picker or the loading dialog; a view
	   * with no window token is skipped, and any exception is swallowed.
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
	   * With showDialog this runs only the first time each id is shown; later calls reuse the
	   * dialog, so the picker opens on the last chosen date rather than today.
	   */
	  protected Dialog onCreateDialog(int id) {
			/* 用当前日期初始化DatePickerDialog日期显示 */
			calendar = Calendar.getInstance();
			mYear = calendar.get(Calendar.YEAR);
			mMonth = calendar.get(Calendar.MONTH);
			mDay = calendar.get(Calendar.DAY_OF_MONTH);

			Dialog dia = null;
			// Ids 0 and 1 build identical pickers because dateFlag, not the id, decides the target
			// field; any other id returns null.
			switch (id) {
			case 0:
				dia = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
				break;
			case 1:
				dia = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
				break;
			}
			return dia;
		}

		/* 注册日期显示对话框 */
		private DateSetListener mDateSetListener;

		private final class DateSetListener implements DatePickerDialog.OnDateSetListener {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			
				String mm = "";
				// DatePicker months count from 0, so one is added; monthOfYear 2 and dayOfMonth 5
				// give "03" and "05", joined as year-03-05.
				monthOfYear = monthOfYear + 1;
				if(monthOfYear<=9) { 
					mm = "0"+monthOfYear;
				}else{ 
					mm = String.valueOf(monthOfYear); 
				}
				
				String dd = "";
				if (dayOfMonth<=9) {
					dd = "0"+dayOfMonth;
				}else{
					dd = String.valueOf(dayOfMonth);
				}
				
				if (dateFlag == 0) {
					dateFrom.setText(String.valueOf(year) + "-" + mm + "-"
							+ dd);
				} else {
					dateTo.setText(String.valueOf(year) + "-" + mm + "-"
							+ dd);
				}
			}
		}
	
		private final class SearchOnClickListener implements
				View.OnClickListener {

			public void onClick(View v) {
				hideIM(v);
				processData();
			}
		}
		
		private void processData() {
			progressDialog = ProgressDialog.show(this, "温馨提示", "数据正在加载,请耐心等待......", true);
			// Back dismisses the dialog but does not stop the worker thread or the request.
			progressDialog.setCancelable(true); 
			new Thread() {
				public void run() {
					// Looper.prepare lets Toast and the chart start run on this worker thread.
					// The finally block quits the looper, so Looper.loop at the end returns and
					// the thread ends.
					Looper.prepare();
				
					String compid,dateFrom,dateTo,kind,topnum;
					compid = s1.getSelectedItem().toString();
					// Only the first character is sent: "*" when all kinds are chosen, otherwise
					// the first character of the kind part of "kind-proname".
					kind = s2.getSelectedItem().toString();
					// 只提交类别的首字符
					kind = kind.substring(0,1);
					
					dateFrom = GWA23IActivity.this.dateFrom.getText().toString();
					dateTo = GWA23IActivity.this.dateTo.getText().toString();
		//============================================================================输入正确性			
					topnum = topNum.getText().toString();
					// An empty or non-numeric entry shows a toast and falls back to "10"; any
					// parsable integer is sent as typed.
					try{Integer.valueOf(topnum);}
					catch(Exception e){ Toast.makeText(GWA23IActivity.this, "请填写正确的数字!将默认为10", 2500).show();
					topnum = "10";
					}
					
					// A date that fails checkStdDate is sent unchanged.
					if (GymTool.checkStdDate(dateFrom))
						dateFrom = GymTool.setDateMask(dateFrom);
					if (GymTool.checkStdDate(dateTo))
						dateTo = GymTool.setDateMask(dateTo);
					//如果selected则为5,6
					if (check_goods.isChecked() == true)  //根据物品
					{ type = radioAmtButt.isChecked() ? "6" : "5"; 
					  
					}
					else
					{					
						type = radioAmtButt.isChecked() ? "4" : "3"; 
					}
					// Stored on the field so the chart can choose its series title through
					// getType.
					setType(type);
					HttpPost getPost = null;
					try {
						getPost = new HttpPost(ClientContext.getURL_PREFIX()
								+ "/queryGwa22i.action");
						 
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("compId", compid));
						params.add(new BasicNameValuePair("dateFrom", dateFrom));
						params.add(new BasicNameValuePair("dateTo", dateTo));
						params.add(new BasicNameValuePair("type", type));
						params.add(new BasicNameValuePair("topnum", topnum));
						params.add(new BasicNameValuePair("kind", kind));
						HttpEntity entity = new UrlEncodedFormEntity(params,
								"utf-8");
						getPost.setEntity(entity);
						HttpResponse response = CustomerHttpClient
								.getHttpClient().execute(getPost);
						if (HttpStatus.SC_OK == response.getStatusLine()
								.getStatusCode()) {

							String resultStr = EntityUtils.toString(
									response.getEntity()).trim();
							// Reset first so a "NODATA" body ends in the no-data toast instead of
							// charting the previous result.
							perList = new ArrayList<Gwa22iBean>();//重新new了一个									
							if (!"NODATA".equals(resultStr)) {
								Gson gson = new Gson();
								
								// Gson yields null for an empty body, which the check below treats
								// as no data.
								perList = gson.fromJson(resultStr, new TypeToken<List<Gwa22iBean>>() {}.getType());
								setPerList(perList);
								 
							}
							Log.i("perList", String.valueOf(perList));
							if (perList == null || perList.size() <= 0) {
								Toast.makeText(GWA23IActivity.this, "没有数据! 请重新选择日期点击查询!", 2500).show();
								
							} else {
        
								// execute reads perList and type from this activity through the
								// getters, so both are set before this call.
								Intent intent = new GWA23IChartActivity().execute(GWA23IActivity.this); //返回传递intent
								
								startActivity(intent); 
							}
							
						} else {
							Toast.makeText(GWA23IActivity.this, "网络异常", 2500).show();
						}
					} catch (UnsupportedEncodingException e) {
						// This and ParseException are only printed; the user gets no toast for
						// them.
						e.printStackTrace();
				 
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						Toast.makeText(GWA23IActivity.this, "网络异常", 2500).show();
					} catch (ParseException e) {
						e.printStackTrace();
						
					} catch (IOException | JsonSyntaxException e) {
						e.printStackTrace();
						Toast.makeText(GWA23IActivity.this, "网络异常", 2500).show();
					} finally {
						
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						if (getPost != null) {
							// Aborting in finally releases the connection on every path, including
							// after the body was fully read.
							getPost.abort();

						}
						Looper.myLooper().quitSafely();
					}
					Looper.loop();

				}
			}.start();
		}

		public  List<Gwa22iBean> getPerList() {
			return perList;
		}
	 
		public  void setPerList(List<Gwa22iBean> perList) {
			GWA23IActivity.this.perList = perList;
		}
		
		public  String getType() {
			return type;
		}

		public  void setType(String type) {
			GWA23IActivity.this.type = type;
		}
	 
		/**
		 * Posts an empty form to queryGoodsType.action; on success the parsed list is both
		 * returned and kept in ptList. On "NODATA" ptList is left as an empty list while null is
		 * returned, so setCasher then gives each unit only "*".
		 */
		public  List<ProjectType> getTypeData() {
			HttpPost getPost = null;
			try {
				getPost = new HttpPost(ClientContext.getURL_PREFIX()
						+ "/queryGoodsType.action");
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				 
				HttpEntity entity = new UrlEncodedFormEntity(params,
						"utf-8");
				getPost.setEntity(entity);
				HttpResponse response = CustomerHttpClient
						.getHttpClient().execute(getPost);

				if (HttpStatus.SC_OK == response.getStatusLine()
						.getStatusCode()) {
					String resultStr = EntityUtils.toString(
							response.getEntity()).trim();
					// The method returns null on a non-200 status, on "NODATA", on an
					// IOException and on a body that is not JSON. Only a parsed body is returned.
					ptList = new ArrayList<ProjectType>();//重新new了一个									
					if (!"NODATA".equals(resultStr)) {
						Gson gson = new Gson();
						
						ptList = gson.fromJson(resultStr, new TypeToken<List<ProjectType>>() {}.getType());
						
						return ptList;
					}
				} 
				
			} 
			
				catch (IOException | JsonSyntaxException e) {
					e.printStackTrace();				
				} 
			
				finally { 
					if (getPost != null) {
						getPost.abort();
					}
				}
			return null;
		}
	
}
