/*
 * Shows one row per Gma08rBean, built from the layout whose id is passed in. Each getView call
 * inflates a row, finds its text views and, when usedType is 1, scans the whole list to decide
 * which columns to hide. The row is then filled from the bean at that position: most columns read
 * "count/amount", and the three commission and salary columns show a single value. The constructor
 * keeps the caller's list without copying it, so getCount, getItem and getView all read the same
 * list.
 */
package com.lorbebex.empclient.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbebex.empclient.activity.R;
import com.lorbebex.empclient.entities.Gma08rBean;

import java.util.List;

public class Gma08rAdapter extends BaseAdapter{
	
	/**
	 * Rows backing the adapter, indexed by position in getCount, getItem and getView.
	 */
	private List<Gma08rBean> perList;
	private LayoutInflater inflater;

	/**
	 * Layout inflated for every row; it must contain every id looked up in getView, or the setText
	 * and setVisibility calls on a missing view fail.
	 */
	private int resource;
	/**
	 * Only the value 1 runs the column-hiding pass; any other value leaves each view's visibility
	 * as the layout declares it.
	 */
	private int usedType;

	
	public Gma08rAdapter(Context context, List<Gma08rBean> perList,int resource,int usedType) {
		this.perList = perList;
		this.resource = resource;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.usedType = usedType;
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
		// The id is just the position, so it changes whenever rows are inserted or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated from resource on every call.
		View view = inflater.inflate(resource, null);
		TextView idd_textView = (TextView)view.findViewById(R.id.idd_textView);

		TextView comp_textView = (TextView)view.findViewById(R.id.comp_textView);
		TextView staffname_textView = (TextView)view.findViewById(R.id.staffname_textView);
		TextView proname_textView = (TextView)view.findViewById(R.id.proname_textView);
		TextView point_textView = (TextView)view.findViewById(R.id.point_textView);
		TextView turn_textView = (TextView)view.findViewById(R.id.turn_textView);
		TextView plus_textView = (TextView)view.findViewById(R.id.plus_textView);
		TextView buypoint_textView = (TextView)view.findViewById(R.id.buypoint_textView);
		TextView buyplus_textView = (TextView)view.findViewById(R.id.buyplus_textView);
		TextView call_textView = (TextView)view.findViewById(R.id.call_textView);
		TextView plusturn_textView = (TextView)view.findViewById(R.id.plusturn_textView);
		TextView select_textView = (TextView)view.findViewById(R.id.select_textView);
		TextView pluspoint_textView = (TextView)view.findViewById(R.id.pluspoint_textView);
		TextView totalpoint_textView = (TextView)view.findViewById(R.id.totalpoint_textView);
		TextView totalturn_textView = (TextView)view.findViewById(R.id.totalturn_textView);
		TextView saler_textView = (TextView)view.findViewById(R.id.saler_textView);
		TextView prosale_textView = (TextView)view.findViewById(R.id.prosale_textView);
		TextView cardsale_textView = (TextView)view.findViewById(R.id.cardsale_textView);
		TextView totalcomm_textView = (TextView)view.findViewById(R.id.totalcomm_textView);
		TextView salary_textView = (TextView)view.findViewById(R.id.salary_textView);
		TextView actualcomm_textView = (TextView)view.findViewById(R.id.actualcomm_textView);
		boolean ifShowproname=false; //判断商品是否显示
		// 各列合计，为0时隐藏该列
		double amtcnt1=0;
		double amtcnt2=0;
		double amtcnt3=0;
		double amtcnt4=0;
		double amtcnt5=0;
		double amtcnt6=0;
		double amtcnt7=0;
		double amtcnt8=0;
		double amtcnt9=0;
		double amtapoint=0;
		double amtturn=0;
		double amtz=0;
		double amtcard=0;	//卡销售
		double amtgoods=0;	//商品销售
		// Totals come from every bean, not just this row's, so all rows agree on which columns are
		// visible; the cost is one full pass over the list per getView call.
		for(Gma08rBean bean:perList){
			// A name counts only when it is non-null and non-empty; "".equals(null) is false, so a
			// null name reaches the second test, which rejects it.
			if(!"".equals(bean.getItem_name())&&bean.getItem_name()!=null)ifShowproname=true;
			// Amount and count are added together into one total, so a column is hidden only when
			// the sum over all beans is exactly 0. For example, two beans with amt_1 0, cnt_1 0
			// and amt_1 0, cnt_1 2 give amtcnt1 2, and the point column stays visible.
			amtcnt1+=bean.getAmt_1()+bean.getCnt_1();
			amtcnt2+=bean.getAmt_2()+bean.getCnt_2();
			amtcnt3+=bean.getAmt_3()+bean.getCnt_3();
			amtcnt4+=bean.getAmt_4()+bean.getCnt_4();
			amtcnt5+=bean.getAmt_5()+bean.getCnt_5();
			amtcnt6+=bean.getAmt_6()+bean.getCnt_6();
			amtcnt7+=bean.getAmt_7()+bean.getCnt_7();
			amtcnt8+=bean.getAmt_8()+bean.getCnt_8();
			amtcnt9+=bean.getAmt_9()+bean.getCnt_9();
			amtapoint+=bean.getAmt_appoint()+bean.getCnt_appoint();
			amtturn+=bean.getAmt_turn()+bean.getCnt_turn();
			amtz+=bean.getAmt_z()+bean.getCnt_z();
			amtcard+=bean.getAmt_card()+bean.getCnt_card();
			amtgoods+=bean.getAmt_goods()+bean.getCnt_goods();
		}
		// The visibility pass runs only in this mode; each branch sets both VISIBLE and GONE
		// explicitly.
		if(usedType==1){
			if(ifShowproname){
				proname_textView.setVisibility(View.VISIBLE);
			}
			else{
				proname_textView.setVisibility(View.GONE);
			}
			if(amtcnt1==0){
				point_textView.setVisibility(View.GONE);
			}
			else{
				point_textView.setVisibility(View.VISIBLE);
			}
			if(amtcnt2==0){
				turn_textView.setVisibility(View.GONE);
			}
			else{
				turn_textView.setVisibility(View.VISIBLE);
			}
			if(amtcnt3==0){
				plus_textView.setVisibility(View.GONE);
			}
			else{
				plus_textView.setVisibility(View.VISIBLE);
			}
			// Here total 4 drives buyplus and total 5 drives buypoint, the same pairing the
			// setText calls below use for these two views.
			if(amtcnt4==0){
				buyplus_textView.setVisibility(View.GONE);
			}
			else{
				buyplus_textView.setVisibility(View.VISIBLE);
			}
			if(amtcnt5==0){
				buypoint_textView.setVisibility(View.GONE);
			}
			else{
				buypoint_textView.setVisibility(View.VISIBLE);
			}
			if(amtcnt6==0){
				call_textView.setVisibility(View.GONE);
			}
			else{
				call_textView.setVisibility(View.VISIBLE);
			}
			if(amtcnt7==0){
				plusturn_textView.setVisibility(View.GONE);
			}
			else{
				plusturn_textView.setVisibility(View.VISIBLE);
			}
			if(amtcnt8==0){
				select_textView.setVisibility(View.GONE);
			}
			else{
				select_textView.setVisibility(View.VISIBLE);
			}
			if(amtcnt9==0){
				pluspoint_textView.setVisibility(View.GONE);
			}
			else{
				pluspoint_textView.setVisibility(View.VISIBLE);
			}
			if(amtapoint==0){
				totalpoint_textView.setVisibility(View.GONE);
			}
			else{
				totalpoint_textView.setVisibility(View.VISIBLE);
			}
			if(amtturn==0){
				totalturn_textView.setVisibility(View.GONE);
			}
			else{
				totalturn_textView.setVisibility(View.VISIBLE);
			}
			if(amtz==0){
				saler_textView.setVisibility(View.GONE);
			}
			else{
				saler_textView.setVisibility(View.VISIBLE);
			}
			// The card total drives cardsale_textView and the goods total drives prosale_textView,
			// matching the getters used when their text is set.
			if(amtcard==0){
				cardsale_textView.setVisibility(View.GONE);
			}
			else{
				cardsale_textView.setVisibility(View.VISIBLE);
			}
			if(amtgoods==0){
				prosale_textView.setVisibility(View.GONE);
			}
			else{
				prosale_textView.setVisibility(View.VISIBLE);
			}
		}
		
		// Holds references to all of this row's text views and is attached to the row as its tag.
		ViewCache cache = new ViewCache();
		cache.idd_textView = idd_textView;
		cache.comp_textView = comp_textView;
		cache.staffname_textView = staffname_textView;
		cache.proname_textView = proname_textView;
		cache.point_textView = point_textView;
		cache.turn_textView = turn_textView;
		cache.plus_textView = plus_textView;
		cache.buypoint_textView = buypoint_textView;
		cache.buyplus_textView = buyplus_textView;
		cache.call_textView = call_textView;
		cache.plusturn_textView = plusturn_textView;
		cache.select_textView = select_textView;
		cache.pluspoint_textView = pluspoint_textView;
		cache.totalpoint_textView = totalpoint_textView;
		cache.totalturn_textView = totalturn_textView;
		cache.saler_textView = saler_textView;
		cache.prosale_textView = prosale_textView;
		cache.cardsale_textView = cardsale_textView;
		cache.totalcomm_textView = totalcomm_textView;
		cache.salary_textView = salary_textView;
		cache.actualcomm_textView = actualcomm_textView;
		view.setTag(cache);
		
		// Per-row data comes from the bean at this position; everything above depends only on the
		// whole list and usedType.
		Gma08rBean bean = perList.get(position);
		
		comp_textView.setText(bean.getCompid());
		String staffname="";
		// A null staff number, or the literal text "null", leaves the column empty; otherwise it
		// shows number, a dash and name, so number "12" gives "12-" followed by the staff name.
		if(bean.getStaff_no()!=null && !"null".equals(bean.getStaff_no())){
			staffname=bean.getStaff_no()+"-"+bean.getStaff_name();
		}
		staffname_textView.setText(staffname);
		proname_textView.setText(bean.getItem_name());
		// The count is cast to int, which drops any fraction, while the amount is printed
		// unchanged; count 3.0 and amount 150.5 give "3/150.5".
		point_textView.setText(String.valueOf((int)bean.getCnt_1())+"/"+String.valueOf(bean.getAmt_1()));
		turn_textView.setText(String.valueOf((int)bean.getCnt_2())+"/"+String.valueOf(bean.getAmt_2()));
		plus_textView.setText(String.valueOf((int)bean.getCnt_3())+"/"+String.valueOf(bean.getAmt_3()));
		buypoint_textView.setText(String.valueOf((int)bean.getCnt_5())+"/"+String.valueOf(bean.getAmt_5()));
		buyplus_textView.setText(String.valueOf((int)bean.getCnt_4())+"/"+String.valueOf(bean.getAmt_4()));
		call_textView.setText(String.valueOf((int)bean.getCnt_6())+"/"+String.valueOf(bean.getAmt_6()));
		plusturn_textView.setText(String.valueOf((int)bean.getCnt_7())+"/"+String.valueOf(bean.getAmt_7()));
		select_textView.setText(String.valueOf((int)bean.getCnt_8())+"/"+String.valueOf(bean.getAmt_8()));
		pluspoint_textView.setText(String.valueOf((int)bean.getCnt_9())+"/"+String.valueOf(bean.getAmt_9()));
		totalpoint_textView.setText(String.valueOf((int)bean.getCnt_appoint())+"/"+String.valueOf(bean.getAmt_appoint()));
		totalturn_textView.setText(String.valueOf((int)bean.getCnt_turn())+"/"+String.valueOf(bean.getAmt_turn()));
		saler_textView.setText(String.valueOf((int)bean.getCnt_z())+"/"+String.valueOf(bean.getAmt_z()));
		prosale_textView.setText(String.valueOf((int)bean.getCnt_goods())+"/"+String.valueOf(bean.getAmt_goods()));
		cardsale_textView.setText(String.valueOf((int)bean.getCnt_card())+"/"+String.valueOf(bean.getAmt_card()));
		// The three commission and salary figures are printed as single values, with no count in
		// front.
		totalcomm_textView.setText(String.valueOf(bean.getComm_total()));
		salary_textView.setText(String.valueOf(bean.getBonus()));
		actualcomm_textView.setText(String.valueOf(bean.getComm_last()));
		return view;
	}
	
	private final class ViewCache{
		//显示视图
		public TextView idd_textView;
		public TextView comp_textView;
		public TextView staffname_textView;
		public TextView proname_textView;
		public TextView point_textView;
		public TextView turn_textView;
		public TextView plus_textView;
		public TextView buypoint_textView;
		public TextView buyplus_textView;
		public TextView call_textView;
		public TextView plusturn_textView;
		public TextView select_textView;
		public TextView pluspoint_textView;
		public TextView totalpoint_textView;
		public TextView totalturn_textView;
		public TextView saler_textView;
		public TextView prosale_textView;
		public TextView cardsale_textView;
		public TextView totalcomm_textView;
		public TextView salary_textView;
		public TextView actualcomm_textView;
	}
}
