/*
 * Runs a sales report screen. The user picks a company and a date range and sees report rows for
 * that query, with column headers shown or hidden by their totals. onCreate fills the company
 * spinner and both date fields, then starts two worker threads: getUserPayList fetches the extra
 * payment types and processData fetches the report rows. The report thread waits for the pay
 * thread through payThread.join(). Once the pay thread has finished, it posts runnableUi to sum
 * the columns and set the headers, then posts the new adapter to the list. The search button
 * repeats both requests in the same order, and the date fields write yyyy-MM-dd text through a
 * DatePickerDialog. perList, userPay, bRadio, payThread and progressDialog are written on worker
 * threads and read on the UI thread.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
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
import com.lorbebex.empclient.activity.R;
import com.lorbebex.empclient.difinition.Gib07rDataAdapter;
import com.lorbebex.empclient.entities.Gib07r;
import com.lorbebex.empclient.entities.OtherPay;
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
import org.apache.http.util.EntityUtils;

public class Gib07rDataActivity extends Activity{
	private Spinner compSpinner;
	private Spinner casherSpinner;
	private EditText dateFrom;
	private EditText dateTo;
	private Button searchBtn;
	/**
	 * Backed by datacomp, which ServiceImp.setComphead fills in initCompAndCasherXml; the selected
	 * item's text is sent as compId by both requests.
	 */
	private ArrayAdapter<CharSequence> compAdapter = null;
	private List<CharSequence> datacomp = new ArrayList<CharSequence>();
	
	private Calendar calendar;
	private int mYear,mMonth,mDay;
	private DateSetListener mDateSetListener;
	/**
	 * 0 sends the picked date to dateFrom and 1 sends it to dateTo; the click and focus listeners
	 * set it before showDialog, and DateSetListener reads it.
	 */
	private int dateFlag;
	/**
	 * The from and to fields' text as typed, saved before any setDateMask conversion; showChart
	 * reads these two.
	 */
	private String fromDatePut;
	private String toDatePut;
	private CheckBox calAgainCheckBox;
	/**
	 * Sent unchanged as the bCalAgain form parameter; processData sets "yes" or "no" from the
	 * checkbox on each query.
	 */
	private String bCalAgain = "no";
	private List<Gib07r> perList;
	/**
	 * Null until a pay request gets a 200 reply. Its order fixes which four dAmt slots and which
	 * header block each entry uses.
	 */
	private List<OtherPay> userPay;
	/**
	 * The latest pay request's thread. Each search replaces it before processData runs, so the
	 * query thread joins that search's request.
	 */
	private Thread payThread;
	private ListView listView;
	private View footer;
	private TextView footerTV;
	private Gib07rDataAdapter adapter;
	private RadioButton radioPayButt;
	private RadioButton radioTypeButt;
	/**
	 * true when the pay-method radio is checked, false for the type radio; a query with neither
	 * checked keeps the previous value, initially true.
	 */
	private boolean bRadio = true;
	/**
	 * The dialog of the most recent query; a query's finally block clears it only while it still
	 * points to that query's own dialog.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Created with the activity, so posts go to the main thread's queue when the system launches
	 * the activity there; showData and the network toast use it to touch views.
	 */
	private Handler handler = new Handler();
	private Handler mainHandler = new Handler();
	/**
	 * Names of the first userPay entries, filled in runnableUi just before the header texts are
	 * set.
	 */
	private String[] OtherPayNameStr = new String[5];
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.gib07r_data);
        
    	// Must run before getUserPayList, because the pay thread reads compSpinner's selection as
    	// soon as it starts.
    	initCompAndCasherXml();
    	initDateXml();
    	// Sets payThread before processData starts the thread that joins it.
    	getUserPayList();
		// These views are read from processData's worker thread, so they must be found before
		// processData is called.
		calAgainCheckBox = (CheckBox)findViewById(R.id.check_calagain);
		radioPayButt = (RadioButton) findViewById(R.id.radioPayButt);
		radioTypeButt = (RadioButton) findViewById(R.id.radioTypeButt);
		
		listView = (ListView) findViewById(R.id.listView);
		footer = getLayoutInflater().inflate(R.layout.footer_init_2, null);
		// adapter is still null here; showData sets the real adapter once a query returns.
		listView.setAdapter(adapter);	
		listView.addFooterView(footer);
        
        footerTV = (TextView) findViewById(R.id.footerTV_1);
		
		searchBtn = (Button)findViewById(R.id.search_button);
		searchBtn.setOnClickListener(new SearchOnClickListener());
		// The pay list and the report are each fetched on their own thread, both started from
		// onCreate. The report waits for the pay list before it sums the columns.
		processData();
    }
    
    /**
     * Binds datacomp to the company spinner. The cashier spinner is only looked up, and no adapter
     * is set on it here.
     */
    public void initCompAndCasherXml(){
   	 	compSpinner = (Spinner)findViewById(R.id.spinner1);
   	 	casherSpinner = (Spinner)findViewById(R.id.spinner2);
   		ServiceImp.setComphead(ServiceImp.comp, datacomp);
   		compAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,datacomp);
   		compAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
   		compSpinner.setAdapter(compAdapter);
    }
    
    /**
     * Both fields start as today's date in GymTool.getDateMask form. A click on dateFrom opens
     * dialog 0, and a click or focus on dateTo opens dialog 1.
     */
    public void initDateXml(){
    	dateFrom = (EditText)findViewById(R.id.dataFrom);
    	dateTo = (EditText)findViewById(R.id.dateTo);
    	String currDate= GymTool.getDateMask(GymTool.getCurrDate());
    	dateFrom.setText(currDate);
    	dateTo.setText(currDate);
    	
    	mDateSetListener = new DateSetListener();
    	dateFrom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dateFlag = 0;
				hideIM(v);
				// With this managed-dialog API, onCreateDialog builds a dialog for each id the
				// first time it is shown, and later calls reuse that dialog.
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
				if(hasFocus){
					dateFlag = 1;
					hideIM(v);
					showDialog(1);
				}
				
			}
		});
    }
    
    
    
    /**
	 * 隐藏虚拟键盘输入框
	 * @param edt
	 */
	private void hideIM(View edt){
		// A null window token skips the call, and any exception is ignored, so hiding the keyboard
		// never stops the dialog that follows.
		try {
			 InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			 IBinder windowToken = edt.getWindowToken();
			 if (windowToken != null) {
			          im.hideSoftInputFromWindow(windowToken, 0);
			        }
		}catch(Exception e){
			
		}
	}
	
	
	
	private void processData(){
		// Cancelable, so the user can close it by hand; the finally block below dismisses it in
		// every case anyway.
		progressDialog = ProgressDialog.show(this, "温馨提示","数据正在加载,请耐心等待......", true);
	    progressDialog.setCancelable(true);
	    // Kept in a final local so this query dismisses its own dialog even after a newer search
	    // has replaced progressDialog.
	    final ProgressDialog dialog = progressDialog;
	
		new Thread(new Runnable(){
			@Override
			public void run() {
				String compid = compSpinner.getSelectedItem().toString();
				if(casherSpinner!=null)
				{
					if(casherSpinner.getSelectedItem()!=null)
						casherSpinner.getSelectedItem().toString();
				}
				bCalAgain = calAgainCheckBox.isChecked() ? "yes" : "no";
				// bRadio picks the grouping of the headers and rows this query shows.
				if (radioPayButt.isChecked()) {
					bRadio = true;//收银方式
				}
				if(radioTypeButt.isChecked()){
					bRadio = false;//收银分组
				}
				String fromDate = dateFrom.getText().toString();
				setFromDatePut(fromDate);
				String toDate = dateTo.getText().toString();
				setToDatePut(toDate);
				// Only text that passes checkStdDate is converted by setDateMask; other text is
				// sent to the server as typed.
				if(GymTool.checkStdDate(fromDate)){
					fromDate = GymTool.setDateMask(fromDate);	
				}
				if(GymTool.checkStdDate(toDate)){
					toDate = GymTool.setDateMask(toDate);	
				}
				HttpPost post = null;		
				try {
					post = new HttpPost(ClientContext.getURL_PREFIX()+"/queryGib07rData.action");			
					List <NameValuePair> params = new ArrayList <NameValuePair>(); 
					params.add(new BasicNameValuePair("compId", compid)); 
					params.add(new BasicNameValuePair("dateFrom", fromDate));
					params.add(new BasicNameValuePair("dateTo", toDate));
					params.add(new BasicNameValuePair("bCalAgain", bCalAgain));
					HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
					
					post.setEntity(entity);
					HttpResponse response = CustomerHttpClient.getHttpClient().execute(post);
					// A non-200 status leaves perList, the headers and the list as they were; only
					// the dialog is dismissed.
					if(HttpStatus.SC_OK ==response.getStatusLine().getStatusCode())
					{		
						String result= EntityUtils.toString(response.getEntity()).trim();
						// A "NODATA" or empty reply leaves an empty list, so showData shows the
						// no-data message instead of rows.
						perList = new ArrayList<Gib07r>();
						if("NODATA".equals(result) || "".equals(result)){
							
						}
						else{
							Gson gson = new Gson();
							// Malformed JSON throws JsonSyntaxException here, which leaves perList
							// as the empty list above but shows nothing.
							perList = gson.fromJson(result, new TypeToken<List<Gib07r>>(){}.getType());
							setPerList(perList);
						}
						// The totals header is posted to the UI thread before the new adapter is
						// built and posted. Both read the perList assigned just above, and the pay
						// list, so the pay list request started with this query must have ended.
						payThread.join();
						setAdapt();
						// Built only after the join, so the adapter receives this query's rows,
						// the pay list and the current bRadio.
						adapter = new Gib07rDataAdapter(Gib07rDataActivity.this, perList, R.layout.gib07r_data_item, bRadio,userPay);
						showData(perList, adapter);
						
					}
					
				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					// Only plain I/O failures show the toast, posted through handler because this
					// runs on the worker thread.
					handler.post(new Runnable(){
						@Override
						public void run() {
							Toast.makeText(Gib07rDataActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
						}
					});
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally{
					// This query's own dialog is dismissed whether the request succeeds, fails or
					// returns a non-200 status; a newer search's dialog stays until its own query
					// ends. abort() releases the connection after the body has been read.
					dialog.dismiss();
					if(progressDialog==dialog)
					{
						progressDialog = null;
					}
					if(post!=null)
						post.abort();
				}
				
			}
			
		}).start();
		
	}
	Runnable runnableUi = new  Runnable(){    
        @Override    
        public void run() {  
        	// Index 0 is never written. Slots 1–28 are fixed report columns and slots from 29 hold
        	// the per-entry other-payment totals, four per entry and at least up to slot 44, which
        	// the headers below read. This runs on the UI thread and reads perList and userPay,
        	// which the worker threads assign.
        	double[] dAmt = new double[Math.max(45, 29 + 4 * (userPay == null ? 0 : userPay.size()))];
		    for(Gib07r per:perList)
		    {
		    	// Slots 1–3 are summed the same way in both groupings.
		    	dAmt[1] += GymTool.getDouble(per.getRevene());
		    	dAmt[2] += GymTool.getDouble(per.getOutcome());
		    	dAmt[3] += GymTool.getDouble(per.getProfit());
		    	if(bRadio)
		    	{
			    	// Pay-method grouping: slots 4–7 hold cash sales by card, service and goods
			    	// plus the cash total, and 8–11 hold the same four for credit. Slot 13 is
			    	// coupon2 minus its service part and 14 is service minus goods. For example,
			    	// coupon2 100, service 60 and goods 25 give 40, 35 and 25, with 100 in slot
			    	// 16.
			    	dAmt[4] += GymTool.getDouble(per.getCash_card());
			    	dAmt[5] += GymTool.getDouble(per.getCash_srv());
			    	dAmt[6] += GymTool.getDouble(per.getCash_good());
			    	double fCashTotal =  GymTool.getDouble(per.getCash_total());
			    	dAmt[7] += fCashTotal;
			    	dAmt[8] += GymTool.getDouble(per.getCredit_card());
			    	dAmt[9] += GymTool.getDouble(per.getCredit_srv());
			    	dAmt[10] += GymTool.getDouble(per.getCredit_good());
			    	double fCreditTotal =  GymTool.getDouble(per.getCredit_total());
			    	dAmt[11] += fCreditTotal;
			    	dAmt[12] += 0;
			    	dAmt[13] += GymTool.getDouble(per.getPay_coupon2())-GymTool.getDouble(per.getPay_coupon2_srv());
			    	dAmt[14] += GymTool.getDouble(per.getPay_coupon2_srv())-GymTool.getDouble(per.getPay_coupon2_good());
			    	dAmt[15] += GymTool.getDouble(per.getPay_coupon2_good());
			    	double fCoupon2 =  GymTool.getDouble(per.getPay_coupon2());
			    	dAmt[16] += fCoupon2;
		    	}
		    	else
		    	{
			    	// Type grouping: slots 4–7 hold card sales by cash, credit, coupon2 part and
			    	// their sum. Slots 8–11 hold the same four for service, 12–15 for goods, and
			    	// 16 the full coupon2 amount.
			    	dAmt[4] += GymTool.getDouble(per.getCash_card());
			    	dAmt[5] += GymTool.getDouble(per.getCredit_card());
			    	dAmt[6] += GymTool.getDouble(per.getPay_coupon2()) - GymTool.getDouble(per.getPay_coupon2_srv());
			    	dAmt[7] += GymTool.getDouble(per.getCash_card())+GymTool.getDouble(per.getCredit_card()) + GymTool.getDouble(per.getPay_coupon2())-GymTool.getDouble(per.getPay_coupon2_srv());
			    	dAmt[8] += GymTool.getDouble(per.getCash_srv());
			    	dAmt[9] += GymTool.getDouble(per.getCredit_srv());
			    	dAmt[10] += GymTool.getDouble(per.getPay_coupon2_srv()) - GymTool.getDouble(per.getPay_coupon2_good());
			    	dAmt[11] += GymTool.getDouble(per.getCash_srv())+GymTool.getDouble(per.getCredit_srv()) + GymTool.getDouble(per.getPay_coupon2_srv()) - GymTool.getDouble(per.getPay_coupon2_good());
			    	dAmt[12] += GymTool.getDouble(per.getCash_good());
			    	dAmt[13] += GymTool.getDouble(per.getCredit_good());
			    	dAmt[14] += GymTool.getDouble(per.getPay_coupon2_good());
			    	dAmt[15] += GymTool.getDouble(per.getCash_good())+GymTool.getDouble(per.getCredit_good()) + GymTool.getDouble(per.getPay_coupon2_good());
			    	dAmt[16] += GymTool.getDouble(per.getPay_coupon2());
		    	}
		    	// Slots 17–28 are summed the same way in both groupings. Slot 19 adds cash and
		    	// credit goods, slot 22 equals 20 plus 21, and slot 23 is the coupon amount minus
		    	// its goods part.
		    	dAmt[17] += GymTool.getDouble(per.getDefict());
		    	dAmt[18] += GymTool.getDouble(per.getSale_card_total());
		    	dAmt[19] += GymTool.getDouble(per.getCash_good())+GymTool.getDouble(per.getCredit_good());
		    	dAmt[20] += GymTool.getDouble(per.getPay_card_srv());
		    	dAmt[21] += GymTool.getDouble(per.getPay_card_good());
		    	dAmt[22] += GymTool.getDouble(per.getPay_card_srv())+GymTool.getDouble(per.getPay_card_good());
		    	dAmt[23] += GymTool.getDouble(per.getPay_coupon())-GymTool.getDouble(per.getPay_coupon_good());
		    	dAmt[24] += GymTool.getDouble(per.getPay_coupon_good());
		    	dAmt[25] += GymTool.getDouble(per.getPay_coupon());
		    	dAmt[26] += GymTool.getDouble(per.getPay_coupon3());
		    	dAmt[27] += GymTool.getDouble(per.getWork_pref());
		    	dAmt[28] += GymTool.getDouble(per.getReturnamt());
		    	//用自己的数据
		    	int i = 29;
				// Each userPay entry takes four consecutive slots starting at index 29: card part,
				// service part, goods part, then the entry's total. With two entries the slots
				// 29–32 and 33–36 are filled. dAmt is sized for every entry, and each row's
				// getOpay() list must hold at least userPay.size() items in the same order as
				// userPay.
				if(userPay!=null){
					for(int j=0;j<userPay.size();j++){
						dAmt[i] +=GymTool.getDouble(per.getOpay().get(j).getPay()) - GymTool.getDouble(per.getOpay().get(j).getPay_srv());
						i++;
						dAmt[i] +=GymTool.getDouble(per.getOpay().get(j).getPay_srv())- GymTool.getDouble(per.getOpay().get(j).getPay_goods());
						i++;
						dAmt[i] +=GymTool.getDouble(per.getOpay().get(j).getPay_goods());
						i++;
						dAmt[i] +=GymTool.getDouble(per.getOpay().get(j).getPay());
						i++;
					}
				}
		    }
		    // A header cell is shown only when its column total over all rows is non-zero, and it
		    // is hidden otherwise. The same rule applies to each block below. The member card
		    // (coupon2) columns read its card, service, goods and total slots: 13–16 when grouped
		    // by payment method, 6, 10, 14 and 16 when grouped by sale type.
		    if(dAmt[1] == 0  ){
	  				TextView Text1 = (TextView) findViewById(R.id.revene1);
					 Text1.setVisibility(View.GONE);	 			  
	  			  }else{
	  				TextView Text1 = (TextView) findViewById(R.id.revene1);
					  Text1.setVisibility(View.VISIBLE);
	  			  }
		    if(dAmt[2] == 0){
 				TextView Text1 = (TextView) findViewById(R.id.outcome1);
				 Text1.setVisibility(View.GONE);
 			  }else{
 				TextView Text1 = (TextView) findViewById(R.id.outcome1);
				 Text1.setVisibility(View.VISIBLE);
 			  }
		    if(dAmt[3] == 0){
 				TextView Text1 = (TextView) findViewById(R.id.profit1);
				 Text1.setVisibility(View.GONE);
 			  }else{
 				 TextView Text1 = (TextView) findViewById(R.id.profit1);
				 Text1.setVisibility(View.VISIBLE);
 			  }
		    if(dAmt[bRadio ? 13 : 6] == 0){
 				TextView Text1 = (TextView) findViewById(R.id.pay_coupon2_card1);
				 Text1.setVisibility(View.GONE);
 			  }else{
 				 TextView Text1 = (TextView) findViewById(R.id.pay_coupon2_card1);
				 Text1.setVisibility(View.VISIBLE);
 			  }
		    if(dAmt[bRadio ? 14 : 10] == 0){
 				TextView Text1 = (TextView) findViewById(R.id.pay_coupon2_srv1);
				 Text1.setVisibility(View.GONE);
 			  }else{
 				 TextView Text1 = (TextView) findViewById(R.id.pay_coupon2_srv1);
				 Text1.setVisibility(View.VISIBLE);
 			  }
		    if(dAmt[bRadio ? 15 : 14] == 0){
 				TextView Text1 = (TextView) findViewById(R.id.pay_coupon2_good1);
				 Text1.setVisibility(View.GONE);
 			  }else{
 				 TextView Text1 = (TextView) findViewById(R.id.pay_coupon2_good1);
				 Text1.setVisibility(View.VISIBLE);
 			  }
		    if(dAmt[16] == 0){
 				TextView Text1 = (TextView) findViewById(R.id.pay_coupon21);
				 Text1.setVisibility(View.GONE);
 			  }else{
 				 TextView Text1 = (TextView) findViewById(R.id.pay_coupon21);
				 Text1.setVisibility(View.VISIBLE);
 			  }
		    if(dAmt[17] == 0){
 				TextView Text1 = (TextView) findViewById(R.id.defict1);
				 Text1.setVisibility(View.GONE);
 			  }else{
 				 TextView Text1 = (TextView) findViewById(R.id.defict1);
				 Text1.setVisibility(View.VISIBLE);
 			  }
		    if(dAmt[18] == 0){
 				TextView Text1 = (TextView) findViewById(R.id.sale_card_total1);
				 Text1.setVisibility(View.GONE);
 			  }else{
 				 TextView Text1 = (TextView) findViewById(R.id.sale_card_total1);
				 Text1.setVisibility(View.VISIBLE);
 			 }
		    if(dAmt[19] == 0){
 				TextView Text1 = (TextView) findViewById(R.id.cash_credit_good1);
				 Text1.setVisibility(View.GONE);
 			  }else{
 				 TextView Text1 = (TextView) findViewById(R.id.cash_credit_good1);
				 Text1.setVisibility(View.VISIBLE);
 			  }
		    
		    if(dAmt[23] == 0){
 				TextView Text1 = (TextView) findViewById(R.id.pay_coupon_srv1);
				 Text1.setVisibility(View.GONE);
 			  }else{
 				 TextView Text1 = (TextView) findViewById(R.id.pay_coupon_srv1);
				 Text1.setVisibility(View.VISIBLE);
 			  }
		    if(dAmt[24] == 0){
 				TextView Text1 = (TextView) findViewById(R.id.pay_coupon_good1);
				 Text1.setVisibility(View.GONE);
 			  }else{
 				 TextView Text1 = (TextView) findViewById(R.id.pay_coupon_good1);
				 Text1.setVisibility(View.VISIBLE);
 			  }
		    if(dAmt[25] == 0){
 				TextView Text1 = (TextView) findViewById(R.id.pay_coupon1);
				 Text1.setVisibility(View.GONE);
 			  }else{
 				 TextView Text1 = (TextView) findViewById(R.id.pay_coupon1);
				 Text1.setVisibility(View.VISIBLE);
 			  }
		    if(dAmt[26] == 0){
 				TextView Text1 = (TextView) findViewById(R.id.pay_coupon31);
				 Text1.setVisibility(View.GONE);
 			  }else{
 				 TextView Text1 = (TextView) findViewById(R.id.pay_coupon31);
				 Text1.setVisibility(View.VISIBLE);
 			  }
		    if(dAmt[27] == 0){
 				TextView Text1 = (TextView) findViewById(R.id.work_perf1);
				 Text1.setVisibility(View.GONE);
 			  }else{
 				 TextView Text1 = (TextView) findViewById(R.id.work_perf1);
				 Text1.setVisibility(View.VISIBLE);
 			  }
		    if(dAmt[28] == 0){
 				TextView Text1 = (TextView) findViewById(R.id.returnamt1);
				 Text1.setVisibility(View.GONE);
 			  }else{
 				 TextView Text1 = (TextView) findViewById(R.id.returnamt1);
				 Text1.setVisibility(View.VISIBLE);
 			  }
		    
		    // The names are copied before the headers below read them. OtherPayNameStr has five
		    // slots, so only the first five names are copied, and headers only read the first
		    // three. A header whose name slot was never filled prints "null".
		    if(userPay!=null){
				for(int i=0;i<userPay.size() && i<OtherPayNameStr.length;i++){
					OtherPay op = userPay.get(i);
					OtherPayNameStr[i] = op.getName();
				}
			}
		    
		    // The first pay entry's four slots, 29–32, drive the pay1 headers. Each header's text
		    // is the entry name plus a suffix, or "总" before the name for the total. Slots 33–36
		    // and 37–40 do the same for the second and third entries.
		    if(dAmt[29] == 0){
				 TextView Text1 = (TextView) findViewById(R.id.pay1_card1);
				 Text1.setVisibility(View.GONE);
			  }else{
				 TextView Text1 = (TextView) findViewById(R.id.pay1_card1);
				  Text1.setVisibility(View.VISIBLE);
				  Text1.setText(OtherPayNameStr[0] + "\n(卖卡)");
			  }
		  	 if(dAmt[30] == 0){
				 TextView Text1 = (TextView) findViewById(R.id.pay1_srv1);
				 Text1.setVisibility(View.GONE);
			  }else{
				 TextView Text1 = (TextView) findViewById(R.id.pay1_srv1);
				  Text1.setVisibility(View.VISIBLE);
				  Text1.setText(OtherPayNameStr[0] + "\n(服务)");
			  }
		  	if(dAmt[31] == 0){
				 TextView Text1 = (TextView) findViewById(R.id.pay1_good1);
				 Text1.setVisibility(View.GONE);
			  }else{
				 TextView Text1 = (TextView) findViewById(R.id.pay1_good1);
				  Text1.setVisibility(View.VISIBLE);
				  Text1.setText(OtherPayNameStr[0] + "\n(产品)");
			  }
		  	if(dAmt[32] == 0){
				 TextView Text1 = (TextView) findViewById(R.id.pay11);
				 Text1.setVisibility(View.GONE);
			  }else{
				 TextView Text1 = (TextView) findViewById(R.id.pay11);
				  Text1.setVisibility(View.VISIBLE);
				  Text1.setText("总"+ OtherPayNameStr[0]);
			  }
		  	
		    if(dAmt[33] == 0){
				 TextView Text1 = (TextView) findViewById(R.id.pay2_card2);
				 Text1.setVisibility(View.GONE);
			  }else{
				 TextView Text1 = (TextView) findViewById(R.id.pay2_card2);
				  Text1.setVisibility(View.VISIBLE);
				  Text1.setText(OtherPayNameStr[1] + "\n(卖卡)");
			  }
			if(dAmt[34] == 0){
				 TextView Text1 = (TextView) findViewById(R.id.pay2_srv2);
				 Text1.setVisibility(View.GONE);
			  }else{
				 TextView Text1 = (TextView) findViewById(R.id.pay2_srv2);
				  Text1.setVisibility(View.VISIBLE);
				  Text1.setText(OtherPayNameStr[1] + "\n(服务)");
			  }
			if(dAmt[35] == 0){
				 TextView Text1 = (TextView) findViewById(R.id.pay2_good2);
				 Text1.setVisibility(View.GONE);
			  }else{
				 TextView Text1 = (TextView) findViewById(R.id.pay2_good2);
				  Text1.setVisibility(View.VISIBLE);
				  Text1.setText(OtherPayNameStr[1] + "\n(产品)");
			  }
			if(dAmt[36] == 0){
				 TextView Text1 = (TextView) findViewById(R.id.pay22);
				 Text1.setVisibility(View.GONE);
			  }else{
				 TextView Text1 = (TextView) findViewById(R.id.pay22);
				  Text1.setVisibility(View.VISIBLE);
				  Text1.setText("总"+ OtherPayNameStr[1]);
			  }
			
			if(dAmt[37] == 0){
				 TextView Text1 = (TextView) findViewById(R.id.pay3_card3);
				 Text1.setVisibility(View.GONE);
			  }else{
				 TextView Text1 = (TextView) findViewById(R.id.pay3_card3);
				  Text1.setVisibility(View.VISIBLE);
				  Text1.setText(OtherPayNameStr[2] + "\n(卖卡)");
			  }
			if(dAmt[38] == 0){
				 TextView Text1 = (TextView) findViewById(R.id.pay3_srv3);
				 Text1.setVisibility(View.GONE);
			  }else{
				 TextView Text1 = (TextView) findViewById(R.id.pay3_srv3);
				  Text1.setVisibility(View.VISIBLE);
				  Text1.setText(OtherPayNameStr[2] + "\n(服务)");
			  }
			if(dAmt[39] == 0){
				 TextView Text1 = (TextView) findViewById(R.id.pay3_good3);
				 Text1.setVisibility(View.GONE);
			  }else{
				 TextView Text1 = (TextView) findViewById(R.id.pay3_good3);
				  Text1.setVisibility(View.VISIBLE);
				  Text1.setText(OtherPayNameStr[2] + "\n(产品)");
			  }
			if(dAmt[40] == 0){
				 TextView Text1 = (TextView) findViewById(R.id.pay33);
				 Text1.setVisibility(View.GONE);
			  }else{
				 TextView Text1 = (TextView) findViewById(R.id.pay33);
				  Text1.setVisibility(View.VISIBLE);
				  Text1.setText("总"+ OtherPayNameStr[2]);
			  }
        }    
		};    
		
	/**
	 * Called from the query thread. runOnUiThread posts runnableUi to the main queue, and showData
	 * posts next, so the headers are set before the list gets its adapter.
	 */
	public void setAdapt(){    
        runOnUiThread(runnableUi);    
	}    
    /**
     * Both branches install the adapter. Only a non-empty list has its height recomputed by
     * ScrollListViewUtility, and the footer text tells the two cases apart.
     */
    public void showData(final List<Gib07r> list, final BaseAdapter adapter){
		handler.post(new Runnable(){
			@Override
			public void run() {
				if(list.size()==0){
					listView.setAdapter(adapter);
					footerTV.setText("没有数据！请更换查询条件，点击查询");
				}
				else{
					listView.setAdapter(adapter);
					ScrollListViewUtility.setListViewHeightBasedOnChildren(listView);			
					footerTV.setText("已到最后一条记录！");
				}
			}
		});
	}
    
    @Override  
	protected Dialog onCreateDialog(int id) {  
		// The picker opens on today's date as of when its dialog was built, not on the date text
		// already in the field.
		calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);	
		Dialog dialog = null;
	    // Ids 0 and 1 build the same picker, since DateSetListener uses dateFlag rather than the
	    // id; any other id returns null.
	    switch (id) {  
	        case 0:  
	            dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay); 
	            break;  
	        case 1:
	        	 dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay); 
	        	 break;
	    }  
	return dialog;  
	}  
	
	/**
	 * Replaces payThread with a new thread and starts it. A non-200 reply or any exception leaves
	 * userPay as it was, and "NODATA" makes it an empty list.
	 */
	public void getUserPayList(){
		payThread = new Thread(new Runnable(){
			@Override
			public void run() {
				HttpPost post = null;		
				try {
					String compid = compSpinner.getSelectedItem().toString();
					post = new HttpPost(ClientContext.getURL_PREFIX()+"/queryUserPayList.action");			
					List <NameValuePair> params = new ArrayList <NameValuePair>(); 
					params.add(new BasicNameValuePair("compId", compid)); 
					HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");			
					post.setEntity(entity);
					HttpResponse response = CustomerHttpClient.getHttpClient().execute(post);
					if(HttpStatus.SC_OK ==response.getStatusLine().getStatusCode())
					{		
						String result= EntityUtils.toString(response.getEntity()).trim();
						userPay = new ArrayList<OtherPay>();
						if("NODATA".equals(result)){
							
						}
						else{
							Gson gson = new Gson();
							userPay = gson.fromJson(result, new TypeToken<List<OtherPay>>(){}.getType());
							setUserPay(userPay);
							
						}
					}
					
				}
				catch (Exception e) {
					e.printStackTrace();
				} 
				finally{
					// abort() releases this request's connection on every path, after the body has
					// been read on success.
					if(post!=null)
						post.abort();
				}
				
			}
			
		});
		payThread.start();
		
	}
	    
    public String getFromDatePut() {
		return fromDatePut;
	}

	public void setFromDatePut(String fromDatePut) {
		this.fromDatePut = fromDatePut;
	}

	public String getToDatePut() {
		return toDatePut;
	}

	public void setToDatePut(String toDatePut) {
		this.toDatePut = toDatePut;
	}

	public List<Gib07r> getPerList() {
		return perList;
	}

	public void setPerList(List<Gib07r> perList) {
		this.perList = perList;
	}

	public  void setUserPay(List<OtherPay> userPayList){
		userPay = userPayList;
	}

	public List<OtherPay> getUserPay() {
		return userPay;
	}

	private final class SearchOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			hideIM(v);
			// Must run before processData, so payThread refers to this search's pay request when
			// the query thread joins it.
			getUserPayList();
			processData();
		}
		
	}
    
    public boolean showChart(View v){
    	// Uses the raw date text saved by the last query, not the text currently in the fields.
    	int minsday = GymTool.dateSubDate(GymTool.getLongDate(getFromDatePut()), GymTool.getLongDate(getToDatePut()));
    	// A GymTool.dateSubDate result below 1 (minsday + 1 < 2) shows the toast and returns
    	// false; 1 or more builds the chart intent from Gib07rChartActivity.execute and starts it.
    	if(minsday+1<2){
    		Toast.makeText(this, "日期相隔至少2天!", Toast.LENGTH_SHORT).show();
    		return false;
    	}else{
    		Intent intent = new Gib07rChartActivity().execute(this);
            startActivity(intent);
    		return true;
    	}
    	
    }
	 private final class DateSetListener implements DatePickerDialog.OnDateSetListener{
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
        	 // DatePicker months are zero-based, so monthOfYear 2 becomes 3 and is padded to "03";
        	 // a day of 7 becomes "07".
        	 int i1 = monthOfYear+1;
        	 String mm = null;
        	 if(i1<=9){
        		 mm = "0"+i1;
        	 }
        	 else{
        		 mm = String.valueOf(i1);
        	 }
        	 
        	 String dd = null;
        	 if(dayOfMonth<=9){
        		 dd = "0"+dayOfMonth;
        	 }
        	 else{
        		 dd = String.valueOf(dayOfMonth);
        	 }
        	 
        	 // dateFlag, set by the field that opened the picker, picks which field receives the
        	 // text.
        	 if(dateFlag==0){
        		 dateFrom.setText(String.valueOf(year)+"-"+mm+"-"+dd);
        	 }
        	 else{
        		 dateTo.setText(String.valueOf(year)+"-"+mm+"-"+dd);
        	 }
         }
	 }
}
