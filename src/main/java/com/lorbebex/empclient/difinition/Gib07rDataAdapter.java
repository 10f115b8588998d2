/*
 * Builds a table with one row per Gib07r record, and hides cells whose column total across every
 * record is exactly zero. getView inflates a new row and shows most record fields as raw text. It
 * derives some cells by adding or subtracting parsed amounts, then passes the row to
 * clearSumIsZero. clearSumIsZero walks the whole list again and accumulates per-column totals in
 * an array whose slot layout depends on bRadio and on the size of userPayList. Because the
 * decision uses list-wide totals, every row hides the same cells and the columns stay lined up.
 */
package com.lorbebex.empclient.difinition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbebex.empclient.activity.R;
import com.lorbebex.empclient.entities.Gib07r;
import com.lorbebex.empclient.entities.OtherPay;
import com.lorbebex.empclient.util.GymTool;

import java.util.List;

//实现BaseAdapter方式操作表格控件
public class Gib07rDataAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so the caller's changes show after notifyDataSetChanged.
	 * getCount, getItem, getView and clearSumIsZero all read it, so it must be non-null.
	 */
	private List<Gib07r> perList;//传递过来的表格数据
	private LayoutInflater inflater;
	/**
	 * Layout id inflated for every row. It must contain every id looked up in getView and
	 * clearSumIsZero, otherwise findViewById returns null and the following setText or
	 * setVisibility throws.
	 */
	private int resource;//表格项布局文件
	/**
	 * Chooses which of two 13-slot layouts clearSumIsZero uses for slots 4 to 16, and so which
	 * slots it tests for the coupon2 cells.
	 */
	private boolean bRadio;//会员卡收款模式
	/**
	 * Only its size is read. It sets how many 4-slot groups each record adds from slot 29 onward,
	 * and each record's getOpay() must be at least that long. Null means no groups.
	 */
	private List<OtherPay> userPayList;
	
	public Gib07rDataAdapter(Context context,List<Gib07r> resList,int textViewResourceId,boolean bRadio,List<OtherPay> userPaylist){
		this.perList = resList;//获取引用
		this.resource = textViewResourceId;
		//获取服务上下文
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.bRadio=bRadio;
		this.userPayList=userPaylist;
	}
	
	@Override
	public int getCount() {
		//总条数
		return perList.size();
	}

	@Override
	public Object getItem(int position) {
		//每次条目数据
		return perList.get(position);
	}

	/**
	 * The position doubles as the id, so an id follows the row's place in perList rather than the
	 * record itself.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is not reused: each call inflates a new row with a null parent. Visibility set
	 * by clearSumIsZero on one row therefore never carries into another, and the ViewCache tag is
	 * rebuilt every time.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//将resource参数的布局文件转换为控件用于表格项的显示
		View view = inflater.inflate(resource, null);
		
		TextView day_date=(TextView)view.findViewById(R.id.day_date);
		TextView revene=(TextView)view.findViewById(R.id.revene);
		TextView outcome=(TextView)view.findViewById(R.id.outcome);
		TextView profit=(TextView)view.findViewById(R.id.profit);
		TextView cash_card=(TextView)view.findViewById(R.id.cash_card);
		TextView cash_srv=(TextView)view.findViewById(R.id.cash_srv);
		TextView cash_good=(TextView)view.findViewById(R.id.cash_good);
		TextView cash_total=(TextView)view.findViewById(R.id.cash_total);
		TextView credit_card=(TextView)view.findViewById(R.id.credit_card);
		TextView credit_srv=(TextView)view.findViewById(R.id.credit_srv);
		TextView credit_good=(TextView)view.findViewById(R.id.credit_good);
		TextView credit_total=(TextView)view.findViewById(R.id.credit_total);
		TextView pay_coupon2_card=(TextView)view.findViewById(R.id.pay_coupon2_card);
		TextView pay_coupon2_srv=(TextView)view.findViewById(R.id.pay_coupon2_srv);
		TextView pay_coupon2_good=(TextView)view.findViewById(R.id.pay_coupon2_good);
		TextView pay_coupon2=(TextView)view.findViewById(R.id.pay_coupon2);
		TextView defict=(TextView)view.findViewById(R.id.defict);
		TextView sale_card_total=(TextView)view.findViewById(R.id.sale_card_total);
		TextView cash_credit_good=(TextView)view.findViewById(R.id.cash_credit_good);
		TextView pay_card_srv=(TextView)view.findViewById(R.id.pay_card_srv);
		TextView pay_card_good=(TextView)view.findViewById(R.id.pay_card_good);
		TextView pay_card=(TextView)view.findViewById(R.id.pay_card);
		TextView pay_coupon_srv=(TextView)view.findViewById(R.id.pay_coupon_srv);
		TextView pay_coupon_good=(TextView)view.findViewById(R.id.pay_coupon_good);
		TextView pay_coupon=(TextView)view.findViewById(R.id.pay_coupon);
		TextView pay_coupon3=(TextView)view.findViewById(R.id.pay_coupon3);
		TextView work_perf=(TextView)view.findViewById(R.id.work_perf);
		TextView returnamt=(TextView)view.findViewById(R.id.returnamt);
		TextView pay1_card=(TextView)view.findViewById(R.id.pay1_card);
		TextView pay1_srv=(TextView)view.findViewById(R.id.pay1_srv);
		TextView pay1_good=(TextView)view.findViewById(R.id.pay1_good);
		TextView pay1=(TextView)view.findViewById(R.id.pay1);
		TextView pay2_card=(TextView)view.findViewById(R.id.pay2_card);
		TextView pay2_srv=(TextView)view.findViewById(R.id.pay2_srv);
		TextView pay2_good=(TextView)view.findViewById(R.id.pay2_good);
		TextView pay2=(TextView)view.findViewById(R.id.pay2);
		TextView pay3_card=(TextView)view.findViewById(R.id.pay3_card);
		TextView pay3_srv=(TextView)view.findViewById(R.id.pay3_srv);
		TextView pay3_good=(TextView)view.findViewById(R.id.pay3_good);
		TextView pay3=(TextView)view.findViewById(R.id.pay3);
		//将表格的各项显示内容封装到对象中
		ViewCache cache=new ViewCache();
		// The cache is only attached as the row's tag; the code below writes through the local
		// variables.
		cache.day_date=day_date;
		cache.revene=revene;
		cache.outcome=outcome;
		cache.profit=profit;
		cache.cash_card=cash_card;
		cache.cash_srv=cash_srv;
		cache.cash_good=cash_good;
		cache.cash_total=cash_total;
		cache.credit_card=credit_card;
		cache.credit_srv=credit_srv;
		cache.credit_good=credit_good;
		cache.credit_total=credit_total;
		cache.pay_coupon2_card=pay_coupon2_card;
		cache.pay_coupon2_srv=pay_coupon2_srv;
		cache.pay_coupon2_good=pay_coupon2_good;
		cache.pay_coupon2=pay_coupon2;
		cache.defict=defict;
		cache.sale_card_total=sale_card_total;
		cache.cash_credit_good=cash_credit_good;
		cache.pay_card_srv=pay_card_srv;
		cache.pay_card_good=pay_card_good;
		cache.pay_card=pay_card;
		cache.pay_coupon_srv=pay_coupon_srv;
		cache.pay_coupon_good=pay_coupon_good; 
		cache.pay_coupon=pay_coupon;
		cache.pay_coupon3=pay_coupon3;
		cache.work_perf=work_perf;
		cache.returnamt=returnamt;
		cache.pay1_card=pay1_card;
		cache.pay1_srv=pay1_srv;
		cache.pay1_good=pay1_good;
		cache.pay1=pay1;
		cache.pay2_card=pay2_card;
		cache.pay2_srv=pay2_srv;
		cache.pay2_good=pay2_good;
		cache.pay2=pay2;
		cache.pay3_card=pay3_card;
		cache.pay3_srv=pay3_srv;
		cache.pay3_good=pay3_good;
		cache.pay3=pay3;
		//设置表格项的的内容
		view.setTag(cache);
		
		//读取每次加载表格项的数据源
		Gib07r bean = perList.get(position);
		
		//将表格项的每一列放在项布局文件的控件中
		day_date.setText(bean.getDay_date());
		// Plain fields are shown as the record's strings without any number formatting, so the
		// cell text is whatever the record holds.
		revene.setText(bean.getRevene());
		outcome.setText(bean.getOutcome());
		profit.setText(bean.getProfit());
		cash_card.setText(bean.getCash_card());
		cash_srv.setText(bean.getCash_srv());
		cash_good.setText(bean.getCash_good());
		cash_total.setText(bean.getCash_total());
		credit_card.setText(bean.getCredit_card());
		// Only the empty string is replaced by "0.0"; any other value, including non-numeric text,
		// is shown unchanged. credit_total below follows the same rule.
		credit_srv.setText("".equals(bean.getCredit_srv())?"0.0":bean.getCredit_srv());
		credit_good.setText(bean.getCredit_good());
		credit_total.setText("".equals(bean.getCredit_total())?"0.0":bean.getCredit_total());

		// The card part is the coupon2 total minus its service value, and the service part is the
		// service value minus goods. For example, total "100", srv "60" and goods "20" show "40.0"
		// and "40.0". Double.valueOf throws NumberFormatException on an empty or non-numeric
		// string, so these three getters must hold numbers here.
		pay_coupon2_card.setText(String.valueOf(Double.valueOf(bean.getPay_coupon2())-Double.valueOf(bean.getPay_coupon2_srv())));
		pay_coupon2_srv.setText(String.valueOf(Double.valueOf(bean.getPay_coupon2_srv())-Double.valueOf(bean.getPay_coupon2_good())));		
		
		pay_coupon2_good.setText(bean.getPay_coupon2_good());
		pay_coupon2.setText(bean.getPay_coupon2());
		defict.setText(bean.getDefict());
		sale_card_total.setText(bean.getSale_card_total());
		// Cash goods plus credit goods, e.g. "12.5" and "7.5" show "20.0". The same Double.valueOf
		// parsing rule applies, so both getters must hold numeric text.
		cash_credit_good.setText(String.valueOf(Double.valueOf(bean.getCash_good())+Double.valueOf(bean.getCredit_good())));
		pay_card_srv.setText(bean.getPay_card_srv());
		pay_card_good.setText(bean.getPay_card_good());
		// The total cell is computed from its two parts rather than read from a total field of the
		// record.
		pay_card.setText(String.valueOf(Double.valueOf(bean.getPay_card_srv())+Double.valueOf(bean.getPay_card_good())));
		pay_coupon_srv.setText(bean.getPay_coupon_srv());
		pay_coupon_good.setText(bean.getPay_coupon_good());
		pay_coupon.setText(bean.getPay_coupon());
		pay_coupon3.setText(bean.getPay_coupon3());
		work_perf.setText(bean.getWork_pref());
		returnamt.setText(bean.getReturnamt());
		
		// Only the first three entries of getOpay() fill the pay1 to pay3 cells, and later entries
		// are skipped. With fewer than three entries, the remaining cells keep the layout's own
		// text. getOpay() must be non-null.
		for (int i =0;i<bean.getOpay().size();i++){
			OtherPay op=bean.getOpay().get(i);
			 if (i==0){
					// Same split as coupon2, but parsed with GymTool.getDouble. For example, pay
					// "50", pay_srv "30" and pay_goods "10" give card "20.0", srv "20.0", goods
					// "10" and total "50".
					pay1_card.setText(String.valueOf(GymTool.getDouble(op.getPay())-GymTool.getDouble(op.getPay_srv())));
					pay1_srv.setText(String.valueOf(GymTool.getDouble(op.getPay_srv())-GymTool.getDouble(op.getPay_goods())));
					pay1_good.setText(op.getPay_goods());
					pay1.setText(op.getPay());
					
				 }else if (i==1){
					pay2_card.setText(String.valueOf(GymTool.getDouble(op.getPay())-GymTool.getDouble(op.getPay_srv())));
					pay2_srv.setText(String.valueOf(GymTool.getDouble(op.getPay_srv())-GymTool.getDouble(op.getPay_goods())));
					pay2_good.setText(op.getPay_goods());
					pay2.setText(op.getPay());					
				}else if (i==2){
					pay3_card.setText(String.valueOf(GymTool.getDouble(op.getPay())-GymTool.getDouble(op.getPay_srv())));
					pay3_srv.setText(String.valueOf(GymTool.getDouble(op.getPay_srv())-GymTool.getDouble(op.getPay_goods())));
					pay3_good.setText(op.getPay_goods());
					pay3.setText(op.getPay());					
				}
		}
		//处理部分项隐藏
		clearSumIsZero(view);
		
		// The row is returned with its cells already hidden. Totals over the whole list are
		// recomputed each time a row is built, so the cost grows with the list size per row.
		return view;//返回表格项对象
	}

	//表格项的控件引用类
	private final class ViewCache{
		/**
		 * One field per TextView looked up in getView, with the same names.
		 */
		public TextView day_date;
		public TextView revene;
		public TextView outcome;
		public TextView profit;
		public TextView cash_card;
		public TextView cash_srv;
		public TextView cash_good;
		public TextView cash_total;
		public TextView credit_card;
		public TextView credit_srv;
		public TextView credit_good;
		public TextView credit_total;
		public TextView pay_coupon2_card;
		public TextView pay_coupon2_srv;
		public TextView pay_coupon2_good;
		public TextView pay_coupon2;
		public TextView defict;
		public TextView sale_card_total;
		public TextView cash_credit_good;
		public TextView pay_card_srv;
		public TextView pay_card_good;
		public TextView pay_card;
		public TextView pay_coupon_srv;
		public TextView pay_coupon_good;
		public TextView pay_coupon;
		public TextView pay_coupon3;
		public TextView work_perf;
		public TextView returnamt;
		public TextView pay1_card;
		public TextView pay1_srv;
		public TextView pay1_good;
		public TextView pay1;
		public TextView pay2_card;
		public TextView pay2_srv;
		public TextView pay2_good;
		public TextView pay2;
		public TextView pay3_card;
		public TextView pay3_srv;
		public TextView pay3_good;
		public TextView pay3;
	}

	/**
	 * Sums each column over every record in perList into dAmt, parsing amounts with
	 * GymTool.getDouble. It then hides the matching cell of conView when a total is exactly 0.0.
	 * Slot 0 is never written. Cells are fetched again by id, so conView must come from the
	 * resource layout.
	 */
	public void clearSumIsZero(View conView){
		//隐藏没有数据的项目
		double dAmt[]=new double[Math.max(45, 29 + 4 * (userPayList == null ? 0 : userPayList.size()))];
		for (Gib07r summary: perList){
			//每条记录从第1列开始累加
			int i=1;
			// Slots 1 to 3 hold the revene, outcome and profit totals in both modes.
			dAmt[i++] +=GymTool.getDouble(summary.getRevene());
			dAmt[i++] +=GymTool.getDouble(summary.getOutcome());
			dAmt[i++] +=GymTool.getDouble(summary.getProfit());
			// Each branch advances i from 4 to 17. The shared slots that follow therefore keep the
			// same indices whichever mode is active, and the checks below rely on that.
			if (bRadio)
			{
				// In this mode the layout is cash in 4 to 7, credit in 8 to 11, a zero slot at 12,
				// then coupon2 card, service, goods and total in 13 to 16.
				dAmt[i++] +=GymTool.getDouble(summary.getCash_card());
				dAmt[i++] +=GymTool.getDouble(summary.getCash_srv());
				dAmt[i++] +=GymTool.getDouble(summary.getCash_good());
				double fCashTotal=GymTool.getDouble(summary.getCash_total());
				dAmt[i++]+=fCashTotal;
				
				dAmt[i++] +=GymTool.getDouble(summary.getCredit_card());
				dAmt[i++] +=GymTool.getDouble(summary.getCredit_srv());
				dAmt[i++] +=GymTool.getDouble(summary.getCredit_good());
				double fCreditTotal=GymTool.getDouble(summary.getCredit_total());
				dAmt[i++]+=fCreditTotal;
				
				// Adds nothing; it only advances i so that coupon2 lands in slots 13 to 16.
				dAmt[i++] += 0.0;//会员卡工时费
				//会员卡消费		
				dAmt[i++] +=GymTool.getDouble(summary.getPay_coupon2())-GymTool.getDouble(summary.getPay_coupon2_srv());
				dAmt[i++] +=GymTool.getDouble(summary.getPay_coupon2_srv())-GymTool.getDouble(summary.getPay_coupon2_good());	
				dAmt[i++] +=GymTool.getDouble(summary.getPay_coupon2_good());
				double fCoupon2=GymTool.getDouble(summary.getPay_coupon2());
				dAmt[i++] +=fCoupon2;//消费合计
			}else{
				// In this mode slots are grouped by kind. Card amounts fill 4 to 7, service 8 to
				// 11 and goods 12 to 15, each group ending with its own sum, then the coupon2
				// total goes in 16.
				dAmt[i++] +=GymTool.getDouble(summary.getCash_card());
				dAmt[i++] +=GymTool.getDouble(summary.getCredit_card());
				dAmt[i++] +=GymTool.getDouble(summary.getPay_coupon2())-GymTool.getDouble(summary.getPay_coupon2_srv());
				//基本收款总计
				dAmt[i++] += GymTool.getDouble(summary.getCash_card())+GymTool.getDouble(summary.getCredit_card())+GymTool.getDouble(summary.getPay_coupon2())-GymTool.getDouble(summary.getPay_coupon2_srv());
				dAmt[i++] +=GymTool.getDouble(summary.getCash_srv());
				dAmt[i++] +=GymTool.getDouble(summary.getCredit_srv());
				dAmt[i++] +=GymTool.getDouble(summary.getPay_coupon2_srv())-GymTool.getDouble(summary.getPay_coupon2_good());
				dAmt[i++] += GymTool.getDouble(summary.getCash_srv())+GymTool.getDouble(summary.getCredit_srv())+GymTool.getDouble(summary.getPay_coupon2_srv())-GymTool.getDouble(summary.getPay_coupon2_good());//刷卡及会员卡工时费合计
				dAmt[i++] +=GymTool.getDouble(summary.getCash_good());
				dAmt[i++] +=GymTool.getDouble(summary.getCredit_good());		
				dAmt[i++] +=GymTool.getDouble(summary.getPay_coupon2_good());
				
				//商品实销合计
				dAmt[i++] += GymTool.getDouble(summary.getCash_good())+GymTool.getDouble(summary.getCredit_good())+GymTool.getDouble(summary.getPay_coupon2_good());
				// The member card total makes the count thirteen, the same as the card-payment branch.
				dAmt[i++] +=GymTool.getDouble(summary.getPay_coupon2());	
			}
			// Shared tail: slots 17 to 28 are filled in a fixed order, and the checks on dAmt[17]
			// to dAmt[28] below read them by these indices.
			dAmt[i++] +=GymTool.getDouble(summary.getDefict());
			dAmt[i++] +=GymTool.getDouble(summary.getSale_card_total());
			dAmt[i++] += GymTool.getDouble(summary.getCash_good())+GymTool.getDouble(summary.getCredit_good());//现金及刷卡实销
			dAmt[i++] +=GymTool.getDouble(summary.getPay_card_srv());
			dAmt[i++] +=GymTool.getDouble(summary.getPay_card_good());
			dAmt[i++] += GymTool.getDouble(summary.getPay_card_srv())+GymTool.getDouble(summary.getPay_card_good());
			dAmt[i++] +=GymTool.getDouble(summary.getPay_coupon())-GymTool.getDouble(summary.getPay_coupon_good());
			dAmt[i++] +=GymTool.getDouble(summary.getPay_coupon_good());
			dAmt[i++] +=GymTool.getDouble(summary.getPay_coupon());
			dAmt[i++] +=GymTool.getDouble(summary.getPay_coupon3());
			dAmt[i++] +=GymTool.getDouble(summary.getWork_pref());
			
			// After this slot i is 29 in both modes, where the payment-method groups begin.
			dAmt[i++] +=GymTool.getDouble(summary.getReturnamt());
			if (userPayList!=null){
				for (int j =0;j<userPayList.size();j++){
					// Each summary's getOpay() must hold at least as many entries as userPayList,
					// or get(j) throws. Each payment method takes four slots from 29 upward
					// (29-32, 33-36, 37-40, ...), and dAmt is sized for every method.
					dAmt[i++] +=GymTool.getDouble(summary.getOpay().get(j).getPay())-GymTool.getDouble(summary.getOpay().get(j).getPay_srv());
					dAmt[i++] +=GymTool.getDouble(summary.getOpay().get(j).getPay_srv())-GymTool.getDouble(summary.getOpay().get(j).getPay_goods());
					dAmt[i++] +=GymTool.getDouble(summary.getOpay().get(j).getPay_goods());
					dAmt[i++] +=GymTool.getDouble(summary.getOpay().get(j).getPay());
				}
			}
		}
		// The comparison is exact. A column is hidden only when its total is precisely 0.0, which
		// also happens when records cancel out, e.g. 5.0 and -5.0.
		if (dAmt[1]==0.0){
			final TextView revene=(TextView)conView.findViewById(R.id.revene);
			revene.setVisibility(View.GONE);	
		}
		if (dAmt[2]==0.0){
			final TextView outcome=(TextView)conView.findViewById(R.id.outcome);
			outcome.setVisibility(View.GONE);	
		}
		if (dAmt[3]==0.0){
			final TextView profit=(TextView)conView.findViewById(R.id.profit);
			profit.setVisibility(View.GONE);	
		}
		
		// In card-payment mode slots 13 to 16 hold the coupon2 card, service, goods and total
		// values. In the other mode these are in slots 6, 10, 14 and 16.
		if (dAmt[bRadio ? 13 : 6]==0.0){
			final TextView pay_coupon2_card=(TextView)conView.findViewById(R.id.pay_coupon2_card);
			pay_coupon2_card.setVisibility(View.GONE);	
		}
		if (dAmt[bRadio ? 14 : 10]==0.0){
			final TextView pay_coupon2_srv=(TextView)conView.findViewById(R.id.pay_coupon2_srv);
			pay_coupon2_srv.setVisibility(View.GONE);	
		}
		
		if (dAmt[bRadio ? 15 : 14]==0.0){
			final TextView pay_coupon2_good=(TextView)conView.findViewById(R.id.pay_coupon2_good);
			pay_coupon2_good.setVisibility(View.GONE);	
		}
		
		// Slot 16 holds the coupon2 total in both modes, so no mode switch is needed here.
		if (dAmt[16]==0.0){
			final TextView pay_coupon2=(TextView)conView.findViewById(R.id.pay_coupon2);
			pay_coupon2.setVisibility(View.GONE);	
		}
		
		// Slots 17 to 19 come from the shared tail and do not depend on bRadio.
		if (dAmt[17]==0.0){
			final TextView defict=(TextView)conView.findViewById(R.id.defict);
			defict.setVisibility(View.GONE);	
		}
		
		if (dAmt[18]==0.0){
			final TextView sale_card_total=(TextView)conView.findViewById(R.id.sale_card_total);
			sale_card_total.setVisibility(View.GONE);	
		}
		
		if (dAmt[19]==0.0){
			final TextView cash_credit_good=(TextView)conView.findViewById(R.id.cash_credit_good);
			cash_credit_good.setVisibility(View.GONE);	
		}
		
		// Slots 23 to 28 follow the order of the shared tail, from slot 23 to returnamt in slot
		// 28.
		if (dAmt[23]==0.0){
			final TextView pay_coupon_srv=(TextView)conView.findViewById(R.id.pay_coupon_srv);
			pay_coupon_srv.setVisibility(View.GONE);	
		}
		if (dAmt[24]==0.0){
			final TextView pay_coupon_good=(TextView)conView.findViewById(R.id.pay_coupon_good);
			pay_coupon_good.setVisibility(View.GONE);	
		}
		if (dAmt[25]==0.0){
			final TextView pay_coupon=(TextView)conView.findViewById(R.id.pay_coupon);
			pay_coupon.setVisibility(View.GONE);	
		}
		if (dAmt[26]==0.0){
			final TextView pay_coupon3=(TextView)conView.findViewById(R.id.pay_coupon3);
			pay_coupon3.setVisibility(View.GONE);	
		}
		if (dAmt[27]==0.0){
			final TextView work_perf=(TextView)conView.findViewById(R.id.work_perf);
			work_perf.setVisibility(View.GONE);	
		}
		if (dAmt[28]==0.0){
			final TextView returnamt=(TextView)conView.findViewById(R.id.returnamt);
			returnamt.setVisibility(View.GONE);	
		}
		//设置其他付款方式
		if (dAmt[29]==0.0){
			// Slots 29 to 32 belong to the first payment method. They stay 0.0 when userPayList is
			// null or empty, so the pay1 cells are hidden.
			final TextView pay1_card=(TextView)conView.findViewById(R.id.pay1_card);
			pay1_card.setVisibility(View.GONE);	
		}
		
		if (dAmt[30]==0.0){
			final TextView pay1_srv=(TextView)conView.findViewById(R.id.pay1_srv);
			pay1_srv.setVisibility(View.GONE);	
		}
		
		if (dAmt[31]==0.0){
			final TextView pay1_good=(TextView)conView.findViewById(R.id.pay1_good);
			pay1_good.setVisibility(View.GONE);	
		}
		
		if (dAmt[32]==0.0){
			final TextView pay1=(TextView)conView.findViewById(R.id.pay1);
			pay1.setVisibility(View.GONE);	
		}
		//2
		if (dAmt[33]==0.0){
			// Second payment method, slots 33 to 36.
			final TextView pay2_card=(TextView)conView.findViewById(R.id.pay2_card);
			pay2_card.setVisibility(View.GONE);	
		}
		
		if (dAmt[34]==0.0){
			final TextView pay2_srv=(TextView)conView.findViewById(R.id.pay2_srv);
			pay2_srv.setVisibility(View.GONE);	
		}
		
		if (dAmt[35]==0.0){
			final TextView pay2_good=(TextView)conView.findViewById(R.id.pay2_good);
			pay2_good.setVisibility(View.GONE);	
		}
		
		if (dAmt[36]==0.0){
			final TextView pay2=(TextView)conView.findViewById(R.id.pay2);
			pay2.setVisibility(View.GONE);	
		}
		//3
		if (dAmt[37]==0.0){
			// Third payment method, slots 37 to 40. This is the last group that has cells in the
			// row.
			final TextView pay3_card=(TextView)conView.findViewById(R.id.pay3_card);
			pay3_card.setVisibility(View.GONE);	
		}
		
		if (dAmt[38]==0.0){
			final TextView pay3_srv=(TextView)conView.findViewById(R.id.pay3_srv);
			pay3_srv.setVisibility(View.GONE);	
		}
		
		if (dAmt[39]==0.0){
			final TextView pay3_good=(TextView)conView.findViewById(R.id.pay3_good);
			pay3_good.setVisibility(View.GONE);	
		}
		
		if (dAmt[40]==0.0){
			final TextView pay3=(TextView)conView.findViewById(R.id.pay3);
			pay3.setVisibility(View.GONE);	
		}		
	}
}
