/*
 * Displays a list of Gwa25rBean, each row showing idd, item name, amount, subtotal and total from
 * the bean. getView inflates a fresh row from the constructor's layout for each position, caches
 * the five TextViews in a ViewCache set as the row's tag and copies the five getters into them.
 */
package com.lorbebex.empclient.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbebex.empclient.activity.R;
import com.lorbebex.empclient.entities.Gwa25rBean;

import java.util.List;

public class GWA25RAdapter extends BaseAdapter {
/**
 * The list is kept by reference, not copied, and must not be null, because getCount reads its
 * size.
 */
private List<Gwa25rBean> perList;
	
	private LayoutInflater inflater;
	
	/**
	 * Layout id inflated per row; it must contain all five ids looked up in getView.
	 */
	private int resource;
	
	public GWA25RAdapter(Context context,List<Gwa25rBean> perList,int resource){
		this.perList = perList;
		this.resource = resource;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return perList.size();
	}

	@Override
	public Object getItem(int position) {
		return perList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an element when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(resource,null);
		
		TextView idd_textView = (TextView)view.findViewById(R.id.idd_textView);
		TextView itemname_textView = (TextView)view.findViewById(R.id.itemname_textView);
		TextView amt_textView = (TextView)view.findViewById(R.id.amt_textView);
		TextView subtotal_textView = (TextView)view.findViewById(R.id.subtotal_textView);
		TextView total_textView = (TextView)view.findViewById(R.id.total_textView);
		
		ViewCache cache = new ViewCache();
		
		cache.idd_textView = idd_textView;
		cache.itemname_textView = itemname_textView;
		cache.amt_textView = amt_textView;
		cache.subtotal_textView = subtotal_textView;
		cache.total_textView = total_textView;
		
		view.setTag(cache);
		
		Gwa25rBean bean = perList.get(position);
		
		idd_textView.setText(bean.getIdd());
		itemname_textView.setText(bean.getItemname());
		amt_textView.setText(bean.getAmt());
		subtotal_textView.setText(bean.getSubtotal());
		total_textView.setText(bean.getTotal());
		
		return view;
	}
	private final class ViewCache{
		public TextView idd_textView;
		public TextView itemname_textView;
		public TextView amt_textView;
		public TextView subtotal_textView;
		public TextView total_textView;
	}
}
