/*
 * Main menu screen that wires a few image buttons to navigation and runs a data sync. onCreate
 * binds the views, attaches listeners to the personal-performance button, ib7 and the sync button,
 * then loads the staff list from ClientContext. A sync shows a progress dialog and starts a worker
 * thread that downloads through ServiceImp and then writes the data into SQLite through
 * DatabaseHelper. Pressing Back asks for confirmation, goes to the home screen and kills the app's
 * own process. showMsg lets the worker thread or any other thread show a toast on the UI thread.
 */
package com.lorbebex.empclient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lorbebex.empclient.database.DatabaseHelper;
import com.lorbebex.empclient.entities.Ham01Bean;
import com.lorbebex.empclient.service.ClientContext;
import com.lorbebex.empclient.service.ServiceImp;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity 
{
	private ImageButton ib1, ib2, ib3, ib4, ib5, ib6, ib7, ib8, refreshBtn;
	private LinearLayout mLayMain;
	/**
	 * Static, so it is shared by every MainActivity instance; each sync replaces it with a new
	 * helper.
	 */
	private static DatabaseHelper helper;//数据库操作类
	private SQLiteDatabase db;
	/**
	 * Public and static so other classes can read them; the Ib1 and Ib2 listeners reset both to
	 * empty.
	 */
	public static String mStrBarCode = "";
	public static String mStrFlag = "";
	private PopupWindow mPopupUserVerify = null;
	private ProgressDialog progressDialog; 
	private String mStrFlagActivity = "";
	/**
	 * Created when the activity is constructed on the UI thread, so posted runnables run there.
	 */
	private Handler msgHandler = new Handler();
	/**
	 * Replaced in onCreate; isBeContainOfListStaff treats a null list as containing nothing.
	 */
	private List<Ham01Bean> mListStaff = new ArrayList<Ham01Bean>();
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) 
		{
			showDialog();  
		}
		
		// Only Back is consumed here; other keys reach the default handling. A held Back key opens
		// the dialog once, since repeats are ignored.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);  
	}
	
	private void showDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		builder.setTitle("温馨提示");  
		builder.setMessage("确定要退出吗?");  
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() 
		{  
			public void onClick(DialogInterface dialog, int which) {  
				dialog.dismiss();
				//回到桌面，再结束进程
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				// The home screen is started before the process is killed, so the user lands on
				// the launcher.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				// Ends the whole process at once, so no further lifecycle callbacks run.
				android.os.Process.killProcess(android.os.Process.myPid());  
			}  
		});  
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() 
		{  
			public void onClick(DialogInterface dialog, int which) {  
				dialog.dismiss();  
			}  
		});  
		builder.create().show();  
	} 

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Must come after setContentView, since findViewById searches the inflated layout; the
		// listener calls below need these buttons to be non-null.
		getInstance();
		
		//个人业绩
		ib6.setOnClickListener(new Ib6OnClickListener());
		ib7.setOnClickListener(new Ib7OnClickListener());
		//数据同步
		refreshBtn.setOnClickListener(new refreshBtnOnClickListener());
		
		mListStaff = ClientContext.createClientContext().getHam01BeanList();
	}
	
	public void InAnimation()
	{
		// Sets the animation for the transition just started, so it is called after startActivity.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	public void getInstance()
	{
		ib6 = (ImageButton)this.findViewById(R.id.icon6);
		ib7 = (ImageButton)this.findViewById(R.id.icon7);
		refreshBtn = (ImageButton)this.findViewById(R.id.refresh_ImageButton);
		mLayMain = (LinearLayout)this.findViewById(R.id.main);		
	}
	
	class Ib1OnClickListener implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			mStrBarCode = "";
			mStrFlag = "";
			InAnimation();
		}
	}
	
	class Ib2OnClickListener implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			mStrBarCode = "";
			mStrFlag = "";
			InAnimation();
		}
	}
	
	class Ib3OnClickListener implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			mStrFlagActivity = "MemDataStatisticsActivity";
		}
	}
	
	class Ib4OnClickListener implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			InAnimation();
		}
	}
	
	class Ib5OnClickListener implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			InAnimation();
		}
	}
	
	class Ib6OnClickListener implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			mStrFlagActivity = "EmpPerformActivity";
			startActivity(new Intent(MainActivity.this, EmpPerformActivity.class)); 
			InAnimation();
			
		}
	}
	
	class Ib7OnClickListener implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			InAnimation();
		}
	}
	
	class Ib8OnClickListener implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			InAnimation();
		}
	}
	
	//数据同步
	class refreshBtnOnClickListener implements View.OnClickListener
	{
		public void onClick(View v) 
		{
			// The final true makes the progress indeterminate, since the sync reports no progress.
			progressDialog = ProgressDialog.show(MainActivity.this, "温馨提示", "数据正在同步,请耐心等待......", true); 
            // The user can cancel the dialog, but that only hides it; the worker thread keeps
            // running and later calls dismiss on its own dialog, even if a new sync has started.
            progressDialog.setCancelable(true);			
            final ProgressDialog dialog = progressDialog;
			new Thread(new Runnable()
			{
				@Override
				public void run() 
				{
					refreshLocalDatabase();
					
			        dialog.dismiss();
			        // Runs on the worker thread and clears the shared field even if a newer sync's
			        // dialog is stored there.
			        progressDialog = null;
				}
			}).start();
		}
	}
	
	/**
	 * Linear scan that returns true only when one entry matches both codes. Example: with one
	 * entry (A, 1), the call ("A", "1") gives true and ("A", "2") gives false. A null argument
	 * throws once the list has an entry, because equals is called on it.
	 */
	private boolean isBeContainOfListStaff(String haa01c, String haa26c)
	{
		if(mListStaff != null)
		{
			int iSize = mListStaff.size();
			for(int i=0; i<iSize; i++)
			{
				if((haa01c.equals(mListStaff.get(i).getHaa01c()) 
				   && (haa26c.equals(mListStaff.get(i).getHaa26c()))))
				{
					return true;
				}
			}
			
			return false;
		}
		
		return false;
	}
	
	private synchronized void refreshLocalDatabase()
	{
		// Order matters: the download must finish first, because the inserts below load the
		// downloaded data into the local database. Synchronized, so a sync started while a
		// cancelled one still runs waits for it instead of sharing helper and db with it.
		downloadData();//先同步数据到本地
		
		//再把本地数据加载到本地数据库
		helper = new DatabaseHelper(this, 1);
	    db = helper.getWritableDatabase();
	    helper.insertDataCardState(db);
	    helper.insertDataCardClass(db);
	    helper.insertDataemploy(db);
	    helper.insertData(db);
	    helper.close();
	}
	
	private void downloadData()
	{
		// ServiceImp gets this activity and the company id from ClientContext; the five downloads
		// run one after another on the worker thread.
		ServiceImp service = new ServiceImp(this, ClientContext.createClientContext().getCompid());
		service.getGdm01Data();
    	service.getEmployData();//人员
    	service.getBillId();//业务单别单号
		service.getGsm02Data();
	    service.getCardType();
	}
	
	/**
	 * Safe to call from the sync thread, because the toast is posted to msgHandler and shown on
	 * the UI thread.
	 */
	public void showMsg(final String msg) 
	{
		msgHandler.post(new Runnable()
		{
			@Override
			public void run() 
			{
				Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
