/*
 * Shows a list of DiaryDetail in a list view, each row giving the entry's pay and right-hand
 * amount. getView inflates a new row from the constructor's layout for every position, stores its
 * two TextViews in a ViewCache set as the row's tag, and sets their text from the element at that
 * position.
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

public class DiaryAdapter extends BaseAdapter {
/**
 * The list is held by reference, not copied, so later changes show once the adapter is notified;
 * it must not be null, because getCount reads its size.
 */
private List<DiaryDetail> diaryPerList;
	
	private LayoutInflater inflater;
	
	private int resource;
	
	public DiaryAdapter(Context context,List<DiaryDetail> diaryPerList,int resource){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Passing null as the root means layout_ attributes on the layout's root element are not
		// applied to the row.
		View view = inflater.inflate(resource,null);
		
		TextView pay_diary_item = (TextView)view.findViewById(R.id.pay_diary_item);
		TextView amt_diary_item = (TextView)view.findViewById(R.id.amt_diary_item);
		
		ViewCache cache = new ViewCache();
		
		cache.pay_diary_item = pay_diary_item;
		cache.amt_diary_item = amt_diary_item;
		
		view.setTag(cache);
		
		DiaryDetail bean = diaryPerList.get(position);
		
		pay_diary_item.setText(bean.getPay());
		amt_diary_item.setText(bean.getAmtright());
		
		return view;
	}
	private final class ViewCache{
		public TextView pay_diary_item;
		public TextView amt_diary_item;
	}
}
