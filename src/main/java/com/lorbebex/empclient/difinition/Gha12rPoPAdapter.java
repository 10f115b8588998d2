/*
 * Fills one list row per StaffInfoBean. getView inflates the given layout, looks up eight
 * TextViews by id, stores them in a ViewCache set as the view's tag, and copies the bean's eight
 * string fields into them. The list is held as passed in, and getCount, getItem and getItemId
 * index straight into it, with the position used as the item id.
 */
package com.lorbebex.empclient.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbebex.empclient.activity.R;
import com.lorbebex.empclient.entities.StaffInfoBean;

import java.util.List;

/**
 * 互动榜 员工信息
 */
public class Gha12rPoPAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<StaffInfoBean> perList;

	private int resource;

	public Gha12rPoPAdapter(Context context, List<StaffInfoBean> perList,
			int resource) {
		this.perList = perList;
		this.resource = resource;
		this.inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new view is inflated for every position and convertView is ignored, so each row
		// repeats all eight findViewById lookups.
		View view = inflater.inflate(resource, null);

		TextView no_textView = (TextView) view.findViewById(R.id.no_textView);
		TextView name_textView = (TextView) view
				.findViewById(R.id.name_textView);
		TextView sex_textView = (TextView) view.findViewById(R.id.sex_textView);
		TextView level_textView = (TextView) view
				.findViewById(R.id.level_textView);
		TextView job_textView = (TextView) view.findViewById(R.id.job_textView);
		TextView part_textView = (TextView) view
				.findViewById(R.id.part_textView);
		TextView comp_textView = (TextView) view
				.findViewById(R.id.comp_textView);
		TextView card_textView = (TextView) view
				.findViewById(R.id.card_textView);

		Gha12rPoPAdapter.ViewCache viewCache = new ViewCache();

		viewCache.no_textView = no_textView;
		viewCache.name_textView = name_textView;
		viewCache.sex_textView = sex_textView;
		viewCache.level_textView = level_textView;
		viewCache.job_textView = job_textView;
		viewCache.part_textView = part_textView;
		viewCache.comp_textView = comp_textView;
		viewCache.card_textView = card_textView;

		// The tag carries the looked-up views along with the returned row.
		view.setTag(viewCache);

		// The bean is read by position, so position must lie within perList, which getCount
		// bounds.
		StaffInfoBean bean = perList.get(position);
		no_textView.setText(bean.getNo());
		name_textView.setText(bean.getName());
		sex_textView.setText(bean.getSex());
		level_textView.setText(bean.getLevel());
		job_textView.setText(bean.getJob());
		part_textView.setText(bean.getPart());
		comp_textView.setText(bean.getComp());
		card_textView.setText(bean.getCard());

		return view;
	}

	/**
	 * Holds one reference per displayed field, matching the ids used in getView.
	 */
	private final class ViewCache {
		public TextView no_textView;
		public TextView name_textView;
		public TextView sex_textView;
		public TextView level_textView;
		public TextView job_textView;
		public TextView part_textView;
		public TextView comp_textView;
		public TextView card_textView;
	}
}
