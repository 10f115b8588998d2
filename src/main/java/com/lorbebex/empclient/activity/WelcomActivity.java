/*
 * Splash screen that loads startup data on a worker thread and then opens MainIconActivity. The
 * worker reads the company id from the launching intent's extras and runs the ServiceImp load
 * steps in order. After each step it sends a numbered message to handler, which moves the progress
 * bar on the UI thread; message 5 opens the next screen and finishes this one.
 */
package com.lorbebex.empclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbebex.empclient.service.ClientContext;
import com.lorbebex.empclient.service.ServiceImp;

import java.util.Timer;

public class WelcomActivity extends Activity{
	private ProgressBar progressBar;
	private TextView progressText;
	Timer timer = new Timer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init);
		progressBar =  (ProgressBar) findViewById(R.id.progress);
		progressText = (TextView) findViewById(R.id.progress_text);
		// Both thread and handler are fields built with the activity, so handler already exists
		// when the worker sends its first message.
		thread.start();
	}
	


	/**
	 * Built on the UI thread during construction, so handleMessage runs there and may touch the
	 * views.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				progressText.setText("数据加载中...");
				break;
			case 2:
				// Messages 2 to 4 move the bar in quarters, 25 then 50 then 75, and message 5
				// fills it to 100.
				progressBar.setProgress(25);
				progressText.setText("数据加载中...");
				break;
			case 3:
				progressBar.setProgress(50);
				progressText.setText("数据加载中...");
				break;
			case 4:
				progressBar.setProgress(75);
				progressText.setText("数据加载中...");
				break;
			// Message 5 is sent once every load step has finished, or at once when one fails, so the
			// main screen opens either way.
			case 5:
				progressBar.setProgress(100);
				progressText.setText("启动程序...");
				Intent intent = new Intent();
				intent.setClass(WelcomActivity.this, MainIconActivity.class);
				startActivity(intent);
				finish();
				
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Each load step is followed by a message to the handler; a thrown exception stops the
	 * sequence and sends message 5, so the splash does not stay up.
	 */
	Thread thread = new Thread(){

		@Override
		public void run() {
			try {
				// Gives this worker thread its own Looper.
				Looper.prepare();
				Intent intent = getIntent();
				Bundle bundle = intent.getExtras();
				// If the activity was started without extras, bundle is null and the resulting
				// exception takes the catch path to message 5.
				String compid = bundle.getString("compid");
				ServiceImp service = new ServiceImp(WelcomActivity.this, compid);
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
				service.getGdm01Data();
				Message message2 = new Message();
				message2.what = 2;
				handler.sendMessage(message2);
				// Messages 2 and 3 are sent back to back, so the bar jumps from 25 to 50 before
				// getCompCasher starts.
				Message message3 = new Message();
				message3.what = 3;
				handler.sendMessage(message3);
				service.getCompCasher();
				Message message4 = new Message();
				message4.what = 4;
				handler.sendMessage(message4);
				service.sendUserInfo();
				ClientContext clientContext = ClientContext.createClientContext();
				// The company id reaches ClientContext only when every load step has succeeded; on
				// failure it is never stored here.
				clientContext.setCompid(compid);
				Message message5 = new Message();
				message5.what = 5;
				handler.sendMessage(message5);
				
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(5);
			}
		
			
		}
		
	};
	
}
