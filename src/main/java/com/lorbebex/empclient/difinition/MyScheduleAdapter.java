/*
 * Shows one Gicm14 schedule entry per row, with name, phone, start and end time, and project name.
 * The constructor reads the project-name map from ClientContext once. Each getView call inflates a
 * row and fills it from the entry at that position, showing "无" for a missing phone or project.
 */
package com.lorbebex.empclient.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbebex.empclient.activity.R;
import com.lorbebex.empclient.entities.Gicm14;
import com.lorbebex.empclient.service.ClientContext;
import com.lorbebex.empclient.util.GymTool;

import java.util.List;
import java.util.Map;

public class MyScheduleAdapter extends BaseAdapter {

	private List<Gicm14> beanList;
	private LayoutInflater inflater;
	private Map<String, String> prjMap;
	private int resource;

	
	public MyScheduleAdapter(Context context, List<Gicm14> beanList,int resource) {
		this.beanList = beanList;
		this.resource = resource;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The map is read once here, and every row's project lookup uses it.
		this.prjMap = ClientContext.createClientContext().getGdm01MapA();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated from resource on every call.
		View view = inflater.inflate(resource, null);
		TextView name_textView = (TextView)view.findViewById(R.id.name_textView);
		TextView phone_textView = (TextView)view.findViewById(R.id.phone_textView);
		TextView start_time_textView = (TextView)view.findViewById(R.id.start_time_textView);
		TextView end_time_textView = (TextView)view.findViewById(R.id.end_time_textView);
		TextView prj_textView = (TextView)view.findViewById(R.id.prj_textView);
		
		ViewCache cache = new ViewCache();
		cache.name_textView = name_textView;
		cache.phone_textView = phone_textView;
		cache.start_time_textView = start_time_textView;
		cache.end_time_textView = end_time_textView;
		cache.prj_textView = prj_textView;
		
		Gicm14 bean = beanList.get(position);
		name_textView.setText(bean.getGicn02v());
		// A null or empty phone shows "无" instead of a blank cell.
		if(bean.getGicn03v()==null || "".equals(bean.getGicn03v())){
			phone_textView.setText("无");
		}
		else{
			phone_textView.setText(bean.getGicn03v());
		}
		// Both times go through GymTool.getTimeMask with the same mode 2, so start and end share
		// one format.
		start_time_textView.setText(GymTool.getTimeMask(bean.getGicn08t(),2));
		end_time_textView.setText(GymTool.getTimeMask(bean.getGicn09t(),2));
		
		// The project code from gicn12v is looked up in the map; a missing key, an empty name or
		// "*" all show "无".
		String prjName = prjMap.get(bean.getGicn12v());
		if(prjName==null || "".equals(prjName) || "*".equals(prjName)){
			prj_textView.setText("无");
		}
		else{
			prj_textView.setText(prjName);
		}
		
		return view;
	}
	
	private final class ViewCache{
		//显示视图
		public TextView name_textView;
		public TextView phone_textView;
		public TextView start_time_textView;
		public TextView end_time_textView;
		public TextView prj_textView;
	}
	
}
