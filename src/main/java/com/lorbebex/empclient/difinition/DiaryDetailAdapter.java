/*
 * Renders a list of DiaryDetail with six values per row: project, item name, quantity, left
 * amount, pay and right amount. For each position getView inflates a fresh row from the given
 * layout, keeps the six TextViews in a ViewCache set as the row's tag, and copies the element's
 * six getters into them in that order. getCount and getItem read the same list, so the row count
 * equals its size.
 */
package com.lorbebex.empclient.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbebex.empclient.activity.R;
import com.lorbebex.empclient.entities.DiaryDetail;

import java.util.List;

public class DiaryDetailAdapter extends BaseAdapter{
private List<DiaryDetail> diaryPerList;
	
	private LayoutInflater inflater;
	
	/**
	 * The layout must define project_textView, itemname_textView, quan_textView, amtleft_textView,
	 * pay_textView and amtright_textView, or the matching setText call throws.
	 */
	private int resource;
	
	public DiaryDetailAdapter(Context context,List<DiaryDetail> diaryPerList,int resource){
		this.diaryPerList = diaryPerList;
		this.resource = resource;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return diaryPerList.size();
	}

	@Override
	public Object getItem(int position) {
		return diaryPerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position itself, so an item's id changes when rows before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(resource,null);

		TextView project_textView = (TextView)view.findViewById(R.id.project_textView);
		TextView itemname_textView = (TextView)view.findViewById(R.id.itemname_textView);
		TextView quan_textView = (TextView)view.findViewById(R.id.quan_textView);
		TextView amtleft_textView = (TextView)view.findViewById(R.id.amtleft_textView);
		TextView pay_textView = (TextView)view.findViewById(R.id.pay_textView);
		TextView amtright_textView = (TextView)view.findViewById(R.id.amtright_textView);

		
		ViewCache cache = new ViewCache();
		
		cache.project_textView = project_textView;
		cache.itemname_textView = itemname_textView;
		cache.quan_textView = quan_textView;
		cache.amtleft_textView = amtleft_textView;
		cache.pay_textView = pay_textView;
		cache.amtright_textView = amtright_textView;

		
		view.setTag(cache);
		
		DiaryDetail bean = diaryPerList.get(position);
		
		project_textView.setText(bean.getPrject());
		itemname_textView.setText(bean.getItemname());
		quan_textView.setText(bean.getQuan());
		amtleft_textView.setText(bean.getAmtleft());
		pay_textView.setText(bean.getPay());
		amtright_textView.setText(bean.getAmtright());
		
		
		return view;
	}
	private final class ViewCache{
		public TextView project_textView;
		public TextView itemname_textView;
		public TextView quan_textView;
		public TextView amtleft_textView;
		public TextView pay_textView;
		public TextView amtright_textView;

	}
}
