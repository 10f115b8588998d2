/*
 * Lists StaffPerBean records, one row per employee performance entry with eleven fields: name,
 * action type, bill id, code, code name, payment way, three amounts, commission and quantity.
 * getView inflates a fresh row from the constructor's layout for each position, looks up eleven
 * TextViews, stores them in a ViewCache set as the row tag, and fills them from the bean. The text
 * fields go straight to setText, while the numeric ones go through toString.
 */
package com.lorbebex.empclient.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbebex.empclient.activity.R;
import com.lorbebex.empclient.entities.StaffPerBean;

import java.util.List;

public class EmpPerformAdapter extends BaseAdapter {
	private List<StaffPerBean> staffPerList;
	
	private LayoutInflater inflater;
	
	/**
	 * Layout id used for every row; it must define all eleven view ids read in getView.
	 */
	private int resource;
	
	public EmpPerformAdapter(Context context,List<StaffPerBean> staffPerList,int resource){
		this.staffPerList = staffPerList;
		this.resource = resource;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {		
		return staffPerList.size();
	}

	@Override
	public Object getItem(int position) {
		return staffPerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call even when convertView already holds one, so
		// scrolling creates new views each time.
		View view = inflater.inflate(resource,null);
		
		TextView empName_textView = (TextView)view.findViewById(R.id.empName_textView);
		TextView type_textView = (TextView)view.findViewById(R.id.type_textView);
		TextView billId_textView = (TextView)view.findViewById(R.id.billId_textView);
		TextView code_textView = (TextView)view.findViewById(R.id.code_textView);
		TextView codeName_textView = (TextView)view.findViewById(R.id.codeName_textView);
		TextView payment_method_textView = (TextView)view.findViewById(R.id.payment_method_textView);
		TextView turnover_textView = (TextView)view.findViewById(R.id.turnover_textView);
		TextView virtual_performance_textView = (TextView)view.findViewById(R.id.virtual_performance_textView);		
		TextView actual_performance_textView = (TextView)view.findViewById(R.id.actual_performance_textView);
		TextView push_money_textView = (TextView)view.findViewById(R.id.push_money_textView);
		TextView count_textView = (TextView)view.findViewById(R.id.count_textView);
	
		ViewCache cache = new ViewCache();
		
		cache.empName_textView = empName_textView;
		cache.type_textView	= type_textView;
		cache.billId_textView = billId_textView;
		cache.code_textView = code_textView;
		cache.codeName_textView = codeName_textView;
		cache.payment_method_textView = payment_method_textView;
		cache.turnover_textView	= turnover_textView;
		cache.virtual_performance_textView = virtual_performance_textView;
		cache.actual_performance_textView = actual_performance_textView;
		cache.push_money_textView =push_money_textView; 
		cache.count_textView = count_textView;
		
		view.setTag(cache);
		
		StaffPerBean bean = staffPerList.get(position);
		
		empName_textView.setText(bean.getPerson_name());
		type_textView.setText(bean.getAction_name());
		billId_textView.setText(bean.getBillid());
		code_textView.setText(bean.getCode());
		codeName_textView.setText(bean.getName());
		payment_method_textView.setText(bean.getPayway());
		
		// getAmt, getAmt2, getAmt3, getComm and getQuan must return non-null objects, since
		// toString on null throws NullPointerException; their own toString decides the format
		// shown.
		turnover_textView.setText(bean.getAmt().toString());
		virtual_performance_textView.setText(bean.getAmt2().toString());		
		actual_performance_textView.setText(bean.getAmt3().toString());
		
		push_money_textView.setText(bean.getComm().toString());
		
		count_textView.setText(bean.getQuan().toString());
		
		return view;
	}
	/**
	 * Holds the eleven views of one row so they are kept together as that row's tag.
	 */
	private final class ViewCache{
		public TextView empName_textView;
		public TextView type_textView;
		public TextView billId_textView;
		public TextView code_textView;
		public TextView codeName_textView;
		public TextView payment_method_textView;
		public TextView turnover_textView;
		public TextView virtual_performance_textView;
		public TextView actual_performance_textView;
		public TextView push_money_textView;
		public TextView count_textView;
	}

}
