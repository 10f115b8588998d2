/*
 * Runs a login screen that fills the company, user and password fields from the "EmpClient"
 * preferences and, on login, posts them as a form to the saved host's /empLogin.action, opening
 * WelcomActivity when the body is "OK". The host string under "ipAndPort" comes from a popup in
 * one of two ways: a typed server code is resolved through the client-management server
 * (processServer), or a row is picked from a keyword search (processServerList, then
 * ItemClickListener). Both ways store "ipAndPort" and "serverCode" and set ClientContext's URL
 * prefix. Network calls run on new threads and reach the UI only through showMsg, showServerList
 * and dismissIpSetPopWindow, which post to handler. The fields ipAndPort, adapter and
 * progressDialog are shared between the click handlers and those threads.
 */
package com.lorbebex.empclient.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.lorbebex.empclient.difinition.ClientAdapter;
import com.lorbebex.empclient.entities.BokaClient;
import com.lorbebex.empclient.service.ClientContext;
import com.lorbebex.empclient.service.CustomerHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class LoginActivity extends Activity{
    /**
     * Read once when the class initializes; it is the base URL for both server lookups, while the
     * login request goes to ipAndPort instead.
     */
    private static final String clientManageServer = ClientContext.getClientManagerServerUrl();
    private SharedPreferences sp;
    private PopupWindow ipSetPopWindow;
    private EditText ipTextView;
    /**
     * Created with the activity on the UI thread, so runnables that worker threads post here run
     * on the main looper.
     */
    private Handler handler = new Handler();
    private String keywords;
    /**
     * Usually a host[:port] string. After a popup confirm it briefly holds the typed server code,
     * because the login click reloads it from preferences before using it.
     */
    private String ipAndPort;
    private String compId;
    private String userId;
    private String pwd;

    private EditText compIdEditText;
    private EditText userIdEditText;
    private EditText pwdEditText;
    private ImageButton loginBtn;    
    private ProgressDialog progressDialog;
    private CheckBox compCheckBox;
    private CheckBox userCheckBox;
    private CheckBox pwdCheckBox;
    
    private ListView listView;
    private ClientAdapter adapter;
    private View footer; 
    private TextView footerTV;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
               
            }
    }};

    @Override
   public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);

        // This private preferences file holds login_comp, login_user, login_pwd, ipAndPort,
        // serverCode and compid.
        sp = getSharedPreferences("EmpClient",MODE_PRIVATE);    

        compIdEditText = (EditText) findViewById(R.id.compId_editText);
        userIdEditText  = (EditText) findViewById(R.id.userId_editText);
        pwdEditText    = (EditText) findViewById(R.id.userPwd_editText);
 
        String loginComp= sp.getString("login_comp", "");
        String loginUser= sp.getString("login_user", "");
        String loginPwd = sp.getString("login_pwd", "");
        
        compIdEditText.setText(loginComp);
        userIdEditText.setText(loginUser);
        pwdEditText.setText(loginPwd);
        
        compCheckBox = (CheckBox)findViewById(R.id.comp_checkbox);
        userCheckBox = (CheckBox)findViewById(R.id.user_checkbox);
        pwdCheckBox = (CheckBox)findViewById(R.id.pwd_checkbox);
        // A box starts checked only when its saved value is non-empty, and the login click stores
        // "" for an unchecked box, so each box's state carries over from the last attempt.
        if(!"".equals(loginComp)){
            compCheckBox.setChecked(true);
        }
        if(!"".equals(loginUser)){
            userCheckBox.setChecked(true);
        }
        if(!"".equals(loginPwd)){
            pwdCheckBox.setChecked(true);
        }
        ImageButton imgBtn=(ImageButton)this.findViewById(R.id.ipSet_ImageButton);
        imgBtn.setOnClickListener(new IpSetOnClickListener());
        loginBtn=(ImageButton)this.findViewById(R.id.login_button);

        loginBtn.setOnClickListener(new OnClickListener(){
            public void onClick(View v) {
            	// It is read on every click, so a server chosen in the popup after onCreate is
            	// picked up.
            	ipAndPort = sp.getString("ipAndPort", "");
            	compId = compIdEditText.getText().toString().trim();
            	userId = userIdEditText.getText().toString().trim();
            	pwd    = pwdEditText.getText().toString().trim();
            	// The remember-me values are written before validation, so even a click rejected
            	// for an empty field updates or clears them.
            	Editor editor = sp.edit();
            	 //记住 帐号
            	if(compCheckBox.isChecked()){
            	  	editor.putString("login_comp", compId);	                 
	            }else{
	               	  editor.putString("login_comp", "");
	            }
            	//记住工号
	            if(userCheckBox.isChecked()){
	            	 editor.putString("login_user", userId);	                 
	            }else{
	    	      	 editor.putString("login_user", "");
	            }
	            //记住密码
	            if(pwdCheckBox.isChecked()){
	            	editor.putString("login_pwd", pwd);	                 
	            }else{
	       	      	editor.putString("login_pwd", "");
	            }
	            editor.commit();
	            // Checks run in order: company, then user, then server; an empty password is
	            // allowed through.
	            if("".equals(compId)){
	            	 Toast.makeText(LoginActivity.this,"请输入门店编号！", 2000).show();
	            	 return;
	            }
	            if("".equals(userId)){
	            	 Toast.makeText(LoginActivity.this,"请输入员工工号！", 2000).show();
	            	 return;
	            }
            	// With no host saved yet, the popup opens instead of a request, and login must be
            	// clicked again afterwards.
            	if("".equals(ipAndPort)){
            		Toast.makeText(LoginActivity.this,"您是第一次登录，请设置服务器代码", 2000).show();
            		initPopWindow();
		       	 	return;
		        }
            	// The dialog is cancelable by the user, and the worker's finally block dismisses
            	// it and clears the field on every outcome.
            	progressDialog = ProgressDialog.show(LoginActivity.this, "温馨提示", "您的网络有点不给力,请耐心等待......", true);
            	progressDialog.setCancelable(true);
            	new Thread(new Runnable() {
                public void run() {
                	// The worker thread gets its own looper, and the finally block calls quit on
                	// it before the Looper.loop() call after the try is reached.
                	Looper.prepare();
        			HttpPost httpPost = null;					
        			try {   		  		    
   						httpPost = new HttpPost("http://"+ipAndPort+"/empLogin.action");	
       					List <NameValuePair> nvps = new ArrayList <NameValuePair>();
   	                  	nvps.add(new BasicNameValuePair("compid",compId));
    	              	nvps.add(new BasicNameValuePair("userid",userId));
    	                nvps.add(new BasicNameValuePair("pwd",pwd));
    	                // The three fields are compid, userid and pwd, form-encoded as UTF-8 so
    	                // non-ASCII values are sent intact.
    	                UrlEncodedFormEntity entity= new UrlEncodedFormEntity(nvps,"utf-8");
    	                httpPost.setEntity(entity);	
    	                HttpResponse response = CustomerHttpClient.getHttpClient().execute(httpPost);
    	                // Any status other than 200 gets the same network message as an
    	                // IOException.
    	                if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {        		  					
    	                    String result = EntityUtils.toString(response.getEntity());
    	                    Log.i("LoginActivity response ",result.trim());
    	                    // Only a body that is exactly "OK" after trimming counts as success;
    	                    // any other body reports a wrong store, user or password.
    	                    if(result.trim().equals("OK")){
    	                    	Intent intent = new Intent(LoginActivity.this, WelcomActivity.class);
	        		    		Bundle bundle = new Bundle();	        		  			
    	                    	bundle.putString("compid", compId);
    	                    	intent.putExtras(bundle);	        		  			
	        		  			// ClientContext keeps the credentials for later screens, and the
	        		  			// URL prefix points later requests at the same host that accepted
	        		  			// the login.
	        		  			ClientContext.createClientContext().setCompid(compId);//全局变量赋值
	        		  			ClientContext.createClientContext().setUserId(userId);//全局变量赋值
	        		  			ClientContext.createClientContext().setPwd(pwd);//全局变量赋值
	        		  			//更改URLprefix
	            				ClientContext.setURL_PREFIX("http://"+ipAndPort);
	        		  			
	            				// The company id is also saved under "compid" whatever the
	            				// remember checkbox says.
	            				Editor editor = sp.edit();
	            				//记住compId
	            				editor.putString("compid", compId);	            				
	            				editor.commit();

	        		  			// The welcome screen opens with request code 100, and this
	        		  			// activity then finishes, so it leaves the back stack.
	        		  			startActivityForResult(intent, 100);
	        		  		finish();	

    	                    }else{
    	                    	showMsg("门店或工号或密码错误");
    	                    }
    	                }else{
        		  			showMsg("网络异常,请检查网络连接是否正常,服务器代码是否正确");
        		  		}
 	            } catch (IOException e) {
 	                e.printStackTrace();
 	               // This covers failed connections and unreachable hosts, including a saved
 	               // server code that resolved to a bad address.
 	               showMsg("网络异常,请检查网络连接是否正常,服务器代码是否正确");
 	            } finally {
 	            	if(progressDialog!=null){
 	                	progressDialog.dismiss();
 	                	progressDialog=null;
 	                }
 	            	// The request is aborted on every path, including after its body was fully
 	            	// read, which releases its connection in the shared client.
 	            	if(httpPost!=null){
 	            		httpPost.abort();
 		            }
 	            	Looper.myLooper().quit();
 	            }
        			Looper.loop();
                }
              }).start();
        		
            }	
        });
  }
    

    /**
     * Opens the server-setting popup from the icon next to the login fields.
     */
    class IpSetOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {   
        	initPopWindow();
        }
    }

    
    /**
     * The popup is built and shown only when none exists. Cancel, a resolved confirm and a valid
     * list pick each null the field so the next call builds a fresh one, while a call made while
     * it is still showing does nothing.
     */
    private void initPopWindow(){

    	if(ipSetPopWindow == null){
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = mLayoutInflater.inflate(R.layout.login_ip_set, null);
	
			ipSetPopWindow = new PopupWindow(v, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			ipSetPopWindow.setAnimationStyle(R.style.PopupAnimation);
			
			footer = getLayoutInflater().inflate(R.layout.footer_server, null);
			
			listView = (ListView) v.findViewById(R.id.server_code_listView);		
			listView.addFooterView(footer);
			
			// The list starts empty; each search builds a new adapter, and showServerList attaches
			// it.
			adapter = new ClientAdapter(LoginActivity.this, new ArrayList <BokaClient>(), R.layout.login_ip_set_item);
			listView.setAdapter(adapter);
			
			footerTV = (TextView) v.findViewById(R.id.footerTV);
			
			
			Button confirmBtn = (Button) v.findViewById(R.id.confirm_ip_set_button);
			Button cancelBtn = (Button) v.findViewById(R.id.cancel_ip_set_button);
			final Button openSearchBtn = (Button) v.findViewById(R.id.open_search_btn);
			Button serverSearchBtn = (Button) v.findViewById(R.id.server_search_btn);
			final LinearLayout searchLyt = (LinearLayout) v.findViewById(R.id.server_search_lyt);
			
			// The input is prefilled with the last saved server code, not with the resolved host.
			ipTextView = (EditText)v.findViewById(R.id.ip_set_TextView);		
			final EditText serverSearchEt = (EditText) v.findViewById(R.id.server_search_et);			
			
			
			//取上次保存的数据
			ipTextView.setText(sp.getString("serverCode", ""));

			ipSetPopWindow.setFocusable(true);
			serverSearchEt.setFocusable(true);
			serverSearchEt.requestFocus();
			ipSetPopWindow.update();

			ipSetPopWindow.showAtLocation(v, Gravity.CENTER, 0, -20);
			//打开查询按钮的点击事件
			openSearchBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {	
					
					// This toggles the search row; opening it focuses the field and requests the
					// soft keyboard.
					if(searchLyt.getVisibility() == View.GONE){
						searchLyt.setVisibility(View.VISIBLE);					
						serverSearchEt.setFocusable(true);
						serverSearchEt.requestFocus();
						
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(serverSearchEt, 0);
					}else{
						searchLyt.setVisibility(View.GONE);	
					}	
				}
			});
			
			//查询服务器按钮的点击事件
			serverSearchBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					keywords = serverSearchEt.getText().toString().trim();
					// A blank keyword only shows a toast; otherwise the keyboard is hidden before
					// the search starts.
					if("".equals(keywords.trim())){
						Toast.makeText(LoginActivity.this, "请输入查找关键字！", 1000).show();
					}else{
						hideIM(v);
						processServerList(keywords);	
					}					
					
				}
			});

       	    confirmBtn.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// The typed server code is resolved by processServer, which saves the host and
    				// closes the popup only on success.
    				ipAndPort = ipTextView.getText().toString().trim();

    				if("".equals(ipAndPort.trim())){
    					Toast.makeText(LoginActivity.this, "请输入服务器代码！", 3000).show();
    				}else{    				
    					//请求门店信息
    					processServer(ipAndPort);
    				}
    			}
    		});
       	    
        	cancelBtn.setOnClickListener(new OnClickListener() {

    			@Override
    			public void onClick(View v) {	   	
    				// Nulling the field after dismiss makes the next initPopWindow call rebuild
    				// the view.
    				if (ipSetPopWindow != null && ipSetPopWindow.isShowing()){
    					ipSetPopWindow.dismiss();    
    					ipSetPopWindow = null;		
    				}	
    			}
    		});
           
		}
    }
    
    /**
     * Posts the keywords to loadDeploymentByKeywords. A body of "1" means a keyword error,
     * "NODATA" or an empty body means no match, and any other body is parsed as a JSON array of
     * BokaClient. In every 200 case the resulting list, possibly empty, is shown, so a search with
     * no result clears the earlier rows. Malformed JSON is reported like a network error.
     */
    private void processServerList(final String keywords){
		progressDialog = ProgressDialog.show(this, "温馨提示", "您的网络有点不给力,请耐心等待......", true);
		progressDialog.setCancelable(true);
		new Thread(new Runnable() {			
			public void run() {
				Looper.prepare();
				
				HttpPost httpPost = null;
				try {
					httpPost = new HttpPost(clientManageServer + "/ClientManagement/loadDeploymentByKeywords.action");//创建连接对象	    
					List <NameValuePair> nvps = new ArrayList <NameValuePair>();//参数
					nvps.add(new BasicNameValuePair("keywords", keywords));				
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps,"utf-8");	
					httpPost.setEntity(entity);	
					HttpResponse response = CustomerHttpClient.getHttpClient().execute(httpPost);				
					if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {		
					    String result = EntityUtils.toString(response.getEntity()).trim();
					    Log.i("LoginActivity response ", result.trim());
					    List <BokaClient> serverList = new ArrayList<BokaClient>(); 
					    if(result.equals("1")){
					    	showMsg("关键字传输错误");
					    }else if(result.equals("NODATA")||"".equals(result)){
					    	showMsg("没有查到数据");
					    }else{
					    	Gson gson =new Gson();
					    	serverList = gson.fromJson(result,new TypeToken<List <BokaClient>>(){}.getType());
					    }					    
					    
				    	// The adapter is built on the worker but attached to listView only inside
				    	// showServerList, on the UI thread.
				    	adapter = new ClientAdapter(LoginActivity.this, serverList, R.layout.login_ip_set_item);	
				    	
				    	showServerList(serverList);
					    
					}else{
						showMsg("网络异常,请检查网络连接是否正常");
					}
				} catch (IOException | JsonSyntaxException e) {
					e.printStackTrace();
					showMsg("网络异常,请检查网络连接是否正常");
				} finally {
		        	if(progressDialog!=null){
			        	progressDialog.dismiss();
			        	progressDialog=null;
			        }
		        	if(httpPost!=null){
			            httpPost.abort();
		            }
		        	Looper.myLooper().quit();
				}

				Looper.loop();
			}
	      }).start();
	}
    
    /**
     * Resolves a server code by posting custId to loadDeployment. A body of "1" or an empty body
     * means the code is unknown. Any other body is taken as the host[:port] string: it is saved
     * with the code, set as the URL prefix, and then the popup closes.
     */
    private void processServer(final String custId){	
		progressDialog = ProgressDialog.show(this, "温馨提示", "您的网络有点不给力,请耐心等待......", true);
		progressDialog.setCancelable(true);
		
		new Thread(new Runnable() {			
			public void run() {
				Looper.prepare();
				
				HttpPost httpPost = null;
				try {
					//在这里访问绑定的主机
					String url = clientManageServer +"/ClientManagement/loadDeployment.action";
					httpPost = new HttpPost(url);//创建连接对象	    
					List <NameValuePair> nvps = new ArrayList <NameValuePair>();//参数
					nvps.add(new BasicNameValuePair("custId", custId));				
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps,"utf-8");	
					httpPost.setEntity(entity);	
					HttpResponse response = CustomerHttpClient.getHttpClient().execute(httpPost);					
					if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {		
					    String result = EntityUtils.toString(response.getEntity()).trim();
					    Log.i("LoginActivity response ", result.trim());
					    if(result.equals("1")||"".equals(result.trim())){
					    	showMsg("服务器代码不存在");
					    }else{
					    	//保存ip_port
							Editor editor = sp.edit();
							editor.putString("ipAndPort", result);
							editor.putString("serverCode",custId);
							editor.commit();
							
							ClientContext.createClientContext();
						    ClientContext.setURL_PREFIX("http://" + result);	
						    
						    dismissIpSetPopWindow();
					    }					    
					}else{
						showMsg("网络异常,请检查网络连接是否正常");
					}
				} catch (IOException e) {
					e.printStackTrace();
					showMsg("网络异常,请检查网络连接是否正常");
				} finally {
		        	if(progressDialog!=null){
			        	progressDialog.dismiss();
			        	progressDialog=null;
			        }
		        	if(httpPost!=null){
			            httpPost.abort();
		            }
		        	Looper.myLooper().quit();
				}

				Looper.loop();
			}
	      }).start();
	}
    
    /**
     * Dismissal is posted to the UI thread because processServer calls this from its worker. The
     * null and showing check covers a popup already closed by cancel or a list pick.
     */
    public void dismissIpSetPopWindow(){
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (ipSetPopWindow != null && ipSetPopWindow.isShowing()){
					ipSetPopWindow.dismiss();    
					ipSetPopWindow = null;		
				}
					
			}
		});
	}
    
    public void btnClick(View v){
	   
   }
    
    /**
     * Runs on the UI thread and attaches whichever adapter processServerList built last. The item
     * listener is set only for a non-empty list, and once set it stays on the list view for later
     * searches.
     */
    public void showServerList(final List <BokaClient> serverList){
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				listView.setAdapter(adapter);
				
				footerTV.setText("没有查到？请询问公司负责人或联系星河科技：021-55550100");
				
				if(serverList.size()!=0){
					//listView选择某一项时的监听
					Log.i("LoginActivity", "*********888 setOnItemClickListener");
					listView.setOnItemClickListener(new ItemClickListener());	
				}			
				
			}
		});	
	}
    
   
    /**
     * Handles a tap on a search result, saving that row's server code and host in the same keys
     * that processServer uses.
     */
    private final class ItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			
			ListView mListView = (ListView) parent;
			// 获得选中项的BokaClient对象
			BokaClient bean = (BokaClient) mListView.getItemAtPosition(position);	
			// The footer row gives no BokaClient and picks nothing.
			if(bean == null){
				return;
			}
			Log.i("LoginActivity", "*********   "+bean.getCustid()+"  "+bean.getDeploy());
			String custId = bean.getCustid();
			String ipAndPort = bean.getDeploy();
			
			// Both the code and the host must be non-null and non-blank; otherwise a toast is
			// shown and nothing is saved.
			if(custId != null && ipAndPort != null && !custId.trim().equals("") && !ipAndPort.trim().equals("")){
				hideIM(view);
				//保存ip_port
				Editor editor = sp.edit();
				editor.putString("ipAndPort", ipAndPort);
				editor.putString("serverCode",custId);
				editor.commit();
				
				//给输入框设置
				ipTextView.setText(custId);
				
				ClientContext.createClientContext();
			    ClientContext.setURL_PREFIX("http://" + bean.getDeploy());		
			    
			    // This listener already runs on the UI thread, so the popup is dismissed directly
			    // instead of through the handler.
			    if(ipSetPopWindow != null){
			    	Toast.makeText(LoginActivity.this, "服务器设置成功", 1000).show();
					ipSetPopWindow.dismiss();  
					ipSetPopWindow = null;
			    }
			}else{
				Toast.makeText(LoginActivity.this, "服务器信息有误，请联系星河科技", 2000).show();
			}			
						
        }
    }
    
    /**
     * Safe to call from any thread, because the toast is created inside a runnable posted to the
     * UI handler.
     */
    public void showMsg(final String msg){
		handler.post(
			new Runnable() {
				@Override
				public void run() {
					Toast.makeText(LoginActivity.this, msg, 2000).show();			
				}
			}
		);
	}
    
    /**
     * Hides the soft keyboard of the window that holds v and skips a view with no window token.
     * Any exception is swallowed, so the caller's search or pick continues.
     */
    private void hideIM(View v) {
 	    try {
 	        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
 	        IBinder windowToken = v.getWindowToken();
 	        if (windowToken != null) {
 	            imm.hideSoftInputFromWindow(windowToken, 0);
 	        }
 	    } catch (Exception e) {
 	    }
    }
}
