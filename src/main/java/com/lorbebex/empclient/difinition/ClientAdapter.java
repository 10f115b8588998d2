/*
 * Feeds a list view from a list of BokaClient, one row per element showing its customer id and
 * customer name. Each getView call inflates a fresh row from the layout given to the constructor,
 * fills its two TextViews and returns it; convertView is not reused.
 */
package com.lorbebex.empclient.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbebex.empclient.activity.R;
import com.lorbebex.empclient.entities.BokaClient;

import java.util.List;

public class ClientAdapter extends BaseAdapter {
private List<BokaClient> beanList;  
	
	private LayoutInflater inflater;
	
	/**
	 * Layout id inflated for every row; it must contain server_code_tv and comp_name_tv, or
	 * findViewById returns null and setText throws.
	 */
	private int resource;
	
	public ClientAdapter(Context context,List<BokaClient> beanList,int resource){
		this.beanList = beanList;
		this.resource = resource;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	

	@Override
	public int getCount() {

		return beanList.size();
	}	
	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(resource,null);
		
		TextView server_code_tv = (TextView)view.findViewById(R.id.server_code_tv);
		TextView comp_name_tv = (TextView)view.findViewById(R.id.comp_name_tv);
		
		ViewCache cache = new ViewCache();
		
		cache.server_code_tv = server_code_tv;
		cache.server_code_tv = server_code_tv;
		
		BokaClient bean = beanList.get(position);
		
		server_code_tv.setText(bean.getCustid());
		comp_name_tv.setText(bean.getCustname());
		
		return view;
	}
	private final class ViewCache{
		public TextView server_code_tv;
		public TextView comp_name_tv;
	}

}
