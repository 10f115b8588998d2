/*
 * Lists DiaryDetail elements showing only pay and right amount per row, using pay_textView and
 * amtright_textView from the given layout. Each getView inflates a new row, records the two views
 * in a ViewCache tag and fills them from the element at that position.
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

public class DiaryDetailAdapterRight extends BaseAdapter {
	private List<DiaryDetail> diaryPerListRight;
		
		private LayoutInflater inflater;
		
		/**
		 * Layout id used for every row; it must hold both ids looked up in getView.
		 */
		private int resource;
		
		public DiaryDetailAdapterRight(Context context,List<DiaryDetail> diaryPerListRight,int resource){
			this.diaryPerListRight = diaryPerListRight;
			this.resource = resource;
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return diaryPerListRight.size();
		}

		@Override
		public Object getItem(int position) {
			return diaryPerListRight.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is returned as the id, so an element's id shifts when earlier elements
			// are removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(resource,null);

			TextView pay_textView = (TextView)view.findViewById(R.id.pay_textView);
			TextView amtright_textView = (TextView)view.findViewById(R.id.amtright_textView);
			
			ViewCache cache = new ViewCache();
			
			cache.pay_textView = pay_textView;
			cache.amtright_textView = amtright_textView;
			
			view.setTag(cache);
			
			// getItem and getView both index the list directly, so a position outside 0 to size-1
			// throws IndexOutOfBoundsException.
			DiaryDetail bean = diaryPerListRight.get(position);
			
			pay_textView.setText(bean.getPay());
			amtright_textView.setText(bean.getAmtright());
			
			return view;
		}
		private final class ViewCache{

			public TextView pay_textView;
			public TextView amtright_textView;


		}
}
