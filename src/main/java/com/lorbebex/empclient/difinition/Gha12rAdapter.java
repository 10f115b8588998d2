/*
 * Turns a list of Gha12rBean rows into table rows for an Android list. Each row shows a staff
 * number, up to 30 item columns and three totals. The columns come from the keys of the last
 * bean's iteMap, so every row uses that same column set. getView writes those keys into the key
 * field and the shared other array before filling each cell. Each cell sums quantity and
 * commission from the row's ProBean entries whose itemno matches the column key, then adds
 * per-type lines for actions "1", "2" and "3", laid out differently depending on whether sort
 * equals "all".
 */
package com.lorbebex.empclient.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbebex.empclient.activity.R;
import com.lorbebex.empclient.entities.Gha12rBean;
import com.lorbebex.empclient.entities.ProBean;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 互动榜 adapter
 */
public class Gha12rAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<Gha12rBean> perList;

	private int resource;

	/**
	 * Slots 1 to 30 hold the cell views of the row being built; slot 0 and slots 31 to 34 are
	 * never set. Because the array is a field, each getView call overwrites the references left by
	 * the previous call.
	 */
	private TextView[] other = new TextView[35];

	/**
	 * Compared with "all" in getView to choose between labelled per-column type lines and
	 * unlabelled lines aligned across the row.
	 */
	private String sort;

	/**
	 * Column keys, rebuilt on every getView call from the last bean; key[i] belongs to cell view
	 * other[i + 1].
	 */
	private String[] key;

	/**
	 * The list is kept as passed in, so later changes to it show up in getCount and getView.
	 */
	public Gha12rAdapter(Context context, List<Gha12rBean> perList,
			int resource, String sort) {
		this.perList = perList;
		this.resource = resource;
		this.inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.sort = sort;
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
		Gha12rBean bean = perList.get(position);
		// The last record supplies the column keys for every row, so its iteMap decides which
		// columns all rows show.
		Gha12rBean itemBean = perList.get(perList.size() - 1); // 最后一条记录

		// A new view is inflated on each call and convertView is not reused.
		View view = inflater.inflate(resource, null);

		TextView staffno = (TextView) view.findViewById(R.id.staffno);

		other[1] = (TextView) view.findViewById(R.id.other1);
		other[2] = (TextView) view.findViewById(R.id.other2);
		other[3] = (TextView) view.findViewById(R.id.other3);
		other[4] = (TextView) view.findViewById(R.id.other4);
		other[5] = (TextView) view.findViewById(R.id.other5);
		other[6] = (TextView) view.findViewById(R.id.other6);
		other[7] = (TextView) view.findViewById(R.id.other7);
		other[8] = (TextView) view.findViewById(R.id.other8);
		other[9] = (TextView) view.findViewById(R.id.other9);
		other[10] = (TextView) view.findViewById(R.id.other10);
		other[11] = (TextView) view.findViewById(R.id.other11);
		other[12] = (TextView) view.findViewById(R.id.other12);
		other[13] = (TextView) view.findViewById(R.id.other13);
		other[14] = (TextView) view.findViewById(R.id.other14);
		other[15] = (TextView) view.findViewById(R.id.other15);
		other[16] = (TextView) view.findViewById(R.id.other16);
		other[17] = (TextView) view.findViewById(R.id.other17);
		other[18] = (TextView) view.findViewById(R.id.other18);
		other[19] = (TextView) view.findViewById(R.id.other19);
		other[20] = (TextView) view.findViewById(R.id.other20);
		other[21] = (TextView) view.findViewById(R.id.other21);
		other[22] = (TextView) view.findViewById(R.id.other22);
		other[23] = (TextView) view.findViewById(R.id.other23);
		other[24] = (TextView) view.findViewById(R.id.other24);
		other[25] = (TextView) view.findViewById(R.id.other25);
		other[26] = (TextView) view.findViewById(R.id.other26);
		other[27] = (TextView) view.findViewById(R.id.other27);
		other[28] = (TextView) view.findViewById(R.id.other28);
		other[29] = (TextView) view.findViewById(R.id.other29);
		other[30] = (TextView) view.findViewById(R.id.other30);

		TextView pointall = (TextView) view.findViewById(R.id.pointall);
		TextView turnall = (TextView) view.findViewById(R.id.turnall);
		TextView callcommall = (TextView) view.findViewById(R.id.callcommall);

		Gha12rAdapter.ViewCache viewCache = new ViewCache();
		viewCache.staffno = staffno;

		viewCache.other1 = other[1];
		viewCache.other2 = other[2];
		viewCache.other3 = other[3];
		viewCache.other4 = other[4];
		viewCache.other5 = other[5];
		viewCache.other6 = other[6];
		viewCache.other7 = other[7];
		viewCache.other8 = other[8];
		viewCache.other9 = other[9];
		viewCache.other10 = other[10];
		viewCache.other11 = other[11];
		viewCache.other12 = other[12];
		viewCache.other13 = other[13];
		viewCache.other14 = other[14];
		viewCache.other15 = other[15];
		viewCache.other16 = other[16];
		viewCache.other17 = other[17];
		viewCache.other18 = other[18];
		viewCache.other19 = other[19];
		viewCache.other20 = other[20];
		viewCache.other21 = other[21];
		viewCache.other22 = other[22];
		viewCache.other23 = other[23];
		viewCache.other24 = other[24];
		viewCache.other25 = other[25];
		viewCache.other26 = other[26];
		viewCache.other27 = other[27];
		viewCache.other28 = other[28];
		viewCache.other29 = other[29];
		viewCache.other30 = other[30];

		viewCache.pointall = pointall;
		viewCache.turnall = turnall;
		viewCache.callcommall = callcommall;

		view.setTag(viewCache);

		// Map<K,T>.entrySet()使用这个方法
		int i = 0; // 循环次数
		// Layout ids in column order; entry i here is the same column as key[i] and other[i + 1].
		int[] s = { R.id.other1, R.id.other2, R.id.other3, R.id.other4,
				R.id.other5, R.id.other6, R.id.other7, R.id.other8,
				R.id.other9, R.id.other10, R.id.other11, R.id.other12,
				R.id.other13, R.id.other14, R.id.other15, R.id.other16,
				R.id.other17, R.id.other18, R.id.other19, R.id.other20,
				R.id.other21, R.id.other22, R.id.other23, R.id.other24,
				R.id.other25, R.id.other26, R.id.other27, R.id.other28,
				R.id.other29, R.id.other30 };

		// The iteMap must have at most 30 entries, because the loop below indexes s with the entry
		// count.
		key = new String[itemBean.getIteMap().size()];

		// Column order follows the map's iteration order, which decides which key lands in which
		// cell.
		for (final Iterator entryIterator = itemBean.getIteMap().entrySet()
				.iterator(); entryIterator.hasNext(); i++) {
			final Map.Entry<String, String> entry = (Map.Entry) entryIterator
					.next();
			// 标题赋值
			TextView textView = (TextView) view.findViewById(s[i]);
			key[i] = entry.getKey().toString();
			textView.setVisibility(View.VISIBLE); // 显示
		}
		// 隐藏多余的竖栏
		while (i < 30) {
			// Columns from the key count up to 30 are set GONE; with 4 keys, ids other5 to other30
			// are hidden.
			TextView textView = (TextView) view.findViewById(s[i]);
			textView.setVisibility(View.GONE); // 隐藏
			++i;
		}

		// 选中行多余显示内容
		boolean ifpoint = false;
		boolean ifturn = false;
		boolean ifplus = false;
		String rowHead = "";
		// The row header lists each type that any column of this row has, so without sort "all"
		// every cell gives one line per listed type, 0/0.0 where its column has none of that type.
		for (ProBean proBean : bean.getProList()) {
			// With sort "all" the flags stay false; otherwise a type counts only if its entry
			// belongs to one of the shown columns. Action "1" sets ifpoint, "2" sets ifturn and
			// "3" sets ifplus.
			if (!"all".equals(sort) && Arrays.asList(key).contains(proBean.getItemno())) {
				ifpoint |= "1".equals(proBean.getItemaction());
				ifturn |= "2".equals(proBean.getItemaction());
				ifplus |= "3".equals(proBean.getItemaction());
			}
		}

		for (i = 0; i < key.length; i++) {
			// Default for a column with no matching entry; it is also what the sort "all" branch
			// shows for such a column.
			String str = "0/0.0";
			// allCalls is an int, so each += of a double truncates the running total: quantities
			// "1.5" then "2.5" give (int)1.5 = 1, then (int)3.5 = 3.
			int allCalls = 0; // 总号码量
			double allComm = 0; // 总佣金

			String itemaction = "";
			int pointcall = 0;
			int turncall = 0;
			int pluscall = 0;
			double pointcomm = 0;
			double turncomm = 0;
			double pluscomm = 0;
			// Per-column flags set to 2 when this column has at least one entry of that type; only
			// the sort "all" branch reads them.
			int pointflag = 1; // 1 不显示 2 显示
			int turnflag = 1;
			int plusflag = 1;

			for (ProBean proBean : bean.getProList()) {
				if (proBean.getItemno().equals(key[i])) {
					itemaction = proBean.getItemaction(); // 获取类型
					allCalls += Double.valueOf(proBean.getQuantity());
					allComm += Double.valueOf(proBean.getComm());
					// Rebuilt after each matching entry, so it ends up holding the column's final
					// totals.
					str = String.valueOf(allCalls) + "/"
							+ String.valueOf(allComm);
					// ---------------------------------筛选类型
					if ("".equals(itemaction) || "Z".equals(itemaction)) {
						continue;
					} else if (Integer.valueOf(itemaction) == 1) {// 点钟
						// Type quantities are truncated per entry before adding, unlike allCalls,
						// which truncates the running sum.
						pointcall += (int) Double.parseDouble(proBean.getQuantity());
						pointcomm += Double.valueOf(proBean.getComm());
						pointflag = 2;
					} else if (Integer.valueOf(itemaction) == 2) {// 轮钟
						turncall += (int) Double.parseDouble(proBean.getQuantity());
						turncomm += Double.valueOf(proBean.getComm());
						turnflag = 2;
					} else if (Integer.valueOf(itemaction) == 3) {// 加钟
						pluscall += (int) Double.parseDouble(proBean.getQuantity());
						pluscomm += Double.valueOf(proBean.getComm());
						plusflag = 2;
					}
				}
			}
			// Labelled lines appear only for types this column has, so cells in one row can have
			// different line counts.
			if ("all".equals(sort)) { // sort=all 个数和金额放一起
				if (pointflag == 2) {
					str = str + "\n点钟 " + pointcall + "/" + pointcomm;
				}
				if (turnflag == 2) {
					str = str + "\n轮钟 " + turncall + "/" + turncomm;
				}
				if (plusflag == 2) {
					str = str + "\n加钟 " + pluscall + "/" + pluscomm;
				}
			} else {
				// Every cell gets the same lines in the same order as rowHead, filled with 0/0.0
				// for types absent from this column.
				if (ifpoint) {
					str = str + "\n" + pointcall + "/" + pointcomm;
				}
				if (ifturn) {
					str = str + "\n" + turncall + "/" + turncomm;
				}
				if (ifplus) {
					str = str + "\n" + pluscall + "/" + pluscomm;
				}
			}
			// Column i is written to other[i + 1], because slot 0 of the array is unused.
			other[i + 1].setText(str);
		}
		// 行头
		if (ifpoint)
			rowHead += "\n               点钟";
		if (ifturn)
			rowHead += "\n               轮钟";
		if (ifplus)
			rowHead += "\n               加钟";
		// The padded labels put each type name on its own line beside the matching per-type line
		// in the cells. rowHead stays empty when sort is "all", since the flags remain false.
		staffno.setText(bean.getStaffno() + rowHead);
		// Row totals come straight from the bean and are not derived from the cell sums.
		pointall.setText(bean.getPointAll());
		turnall.setText(bean.getTurnAll());
		callcommall.setText(bean.getCallCommAll());

		return view;
	}

	/**
	 * Holds the row's views and is set as the tag of each inflated view.
	 */
	private final class ViewCache {
		public TextView staffno;

		public TextView other1;
		public TextView other2;
		public TextView other3;
		public TextView other4;
		public TextView other5;
		public TextView other6;
		public TextView other7;
		public TextView other8;
		public TextView other9;
		public TextView other10;
		public TextView other11;
		public TextView other12;
		public TextView other13;
		public TextView other14;
		public TextView other15;
		public TextView other16;
		public TextView other17;
		public TextView other18;
		public TextView other19;
		public TextView other20;
		public TextView other21;
		public TextView other22;
		public TextView other23;
		public TextView other24;
		public TextView other25;
		public TextView other26;
		public TextView other27;
		public TextView other28;
		public TextView other29;
		public TextView other30;

		public TextView pointall;
		public TextView turnall;
		public TextView callcommall;
	}
}
