/*
 * Shows a grid of text labels and, on a tap, starts the screen at the same position in a parallel
 * array of activity classes; the new screen opens over this one, which is not finished.
 */
package com.lorbebex.empclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

/**
 * The menu: one entry for each screen that nothing else opens.
 */
public class MainIconActivity extends Activity {

	/**
	 * NAMES and SCREENS are parallel arrays of 11 entries each: the label at index i opens
	 * SCREENS[i]. An entry must be added or removed in both arrays at the same index, or taps open
	 * the wrong screen or run past the end of SCREENS.
	 */
	private static final String[] NAMES = { "员工提成", "工时提成", "时段对比", "项目排行", "商品排行",
			"分类汇总", "营业汇总", "日记账", "我的预约", "修改密码", "业绩同步" };
	private static final Class<?>[] SCREENS = { GHA12RActivity.class, GMA08RActivity.class,
			GWA20IActivity.class, GWA22IActivity.class, GWA23IActivity.class, GWA25RActivity.class,
			Gib07rDataActivity.class, DiaryDetailActivity.class, MyScheduleActivity.class,
			ChangePasswordActivity.class, MainActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_icon);
		GridView grid = (GridView) findViewById(R.id.myGrid);
		grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, NAMES));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(MainIconActivity.this, SCREENS[position]));
			}
		});
	}
}
