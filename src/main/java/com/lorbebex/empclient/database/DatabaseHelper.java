/*
 * Keeps a local SQLite copy of lookup data held in ClientContext. onCreate builds the cardstate,
 * cardclass, employ and allproject tables and fills each from the matching ClientContext list.
 * onUpgrade drops all four and reruns onCreate, so any version change reloads everything from
 * those lists. Each insert method first deletes its table's rows, so calling one again replaces
 * rows rather than appending them. The three query methods read only allproject, by project number
 * or by category name, and the static sqloh lets closeSqlHelper close the helper built most
 * recently without holding a reference to it.
 */
package com.lorbebex.empclient.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorbebex.empclient.service.ClientContext;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper {
	/** 数据库创建语句 */
	private static final String CREATE_CARD_STATE = "create table cardstate("
			+ "_id integer primary key autoincrement," + "name text not null"
			+ ")";
	private static final String CREATE_CARD_CLASS = "create table cardclass("
			+ "_id integer primary key autoincrement," + "name text not null"
			+ ")";
	private static final String CREATE_EMPLOY = "create table employ("
			+ "_id integer primary key autoincrement,"
			+ "name text not null," + "number text not null,"
			+ "comp text not null" + ")";
	private static final String CREATE_PRO = "create table allproject("
			+ "_id integer primary key autoincrement," + "name text not null,"
			+ "compid text not null," + "number text not null,"
			+ "money text not null," + "classnumber text not null,"
			+ "classname text not null" + ")";
	
	/**
	 * The helper made last; closeSqlHelper closes it.
	 */
	private static SQLiteOpenHelper sqloh=null;
	/**
	 * Closes whichever helper was constructed last; a DatabaseHelper must have been constructed
	 * before this call, since sqloh starts as null.
	 */
	public static void closeSqlHelper(){
		sqloh.close();
	}

	public DatabaseHelper(Context context, int version) {
		// The version passed in decides whether onCreate or onUpgrade runs the first time the
		// database is opened.
		super(context, "DATABASE_NAMES", null, version);
		sqloh = this;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tables must exist before the insert methods below run, because each of them deletes
		// from and inserts into its table.
		db.execSQL(CREATE_CARD_CLASS);
		db.execSQL(CREATE_CARD_STATE);
		db.execSQL(CREATE_EMPLOY);
		db.execSQL(CREATE_PRO);
		
		// insertData matches categories against the ClientContext card-state list, not the
		// cardstate table, so the order of these four calls does not change what it stores.
		insertDataCardState(db);
		insertDataCardClass(db);
		insertDataemploy(db);
		insertData(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql1 = "drop table if exists cardclass";
		String sql2 = "drop table if exists cardstate";
		String sql3 = "drop table if exists employ";
		String sql4 = "drop table if exists allproject";

		db.execSQL(sql1);
		db.execSQL(sql2);
		db.execSQL(sql3);
		db.execSQL(sql4);

		// Rebuilding rather than altering means all rows in these tables are discarded and
		// reloaded from ClientContext on every version change.
		onCreate(db);

	}

	public void insertDataemploy(SQLiteDatabase db) {
		db.execSQL("delete from employ");
		List<Map<String,Object>> listemploy = ClientContext.createClientContext().getListemploy();
		Iterator<Map<String,Object>> iter = listemploy.iterator();
		while(iter.hasNext()){
			Map<String,Object> row = iter.next();
			// Every key read here must be present in the row; a missing key makes toString throw
			// NullPointerException and stops the load partway.
			String  s1 = row.get("haa00c").toString();//所属公司

			String s3 = row.get("haa01c").toString();//员工工号

			String s2 = row.get("haa02c").toString();//员工姓名

			String insertSql = "insert into employ(name,number,comp) values(?,?,?)";
			// The column order name, number, comp takes s2, s3 and s1 in that order, so the
			// variable numbers do not follow the column order.
			db.execSQL(insertSql, new Object[] { s2, s3, s1 });
		}
	}

	/**
	 * Clears cardstate and keeps only rows whose gsb04c equals "会员卡状态"; other rows are skipped.
	 */
	public void insertDataCardState(SQLiteDatabase db) {

		db.execSQL("delete from cardstate");

		List<Map<String, Object>> cardStateList = ClientContext.createClientContext().getListcardstate();
		Iterator<Map<String, Object>> iter = cardStateList.iterator();

		while (iter.hasNext()) {  //遍历List结构
			Map<String, Object> row = iter.next();

			if(row.get("gsb04c").toString().equals("会员卡状态")){
				String s2 = row.get("gsb03c").toString();//卡状态

				String insertSql = "insert into cardstate(name) values(?)";
				db.execSQL(insertSql, new Object[] { s2 });
			}

		}
	}

	/**
	 * Clears cardclass and inserts one row per entry, with no filter and no duplicate check.
	 */
	public void insertDataCardClass(SQLiteDatabase db) {

		db.execSQL("delete from cardclass");

		List<Map<String, Object>> cardClassList = ClientContext.createClientContext().getListcardclass();
		Iterator<Map<String, Object>> iter = cardClassList.iterator();

		while (iter.hasNext()) {
			Map<String, Object> row = iter.next();

			String s1 = row.get("gak02c").toString();//卡类型

			String insertSql = "insert into cardclass(name) values(?)";

			db.execSQL(insertSql, new Object[] { s1 });

		}

	}

	/**
	 * Joins each project row to a category name. For each project it scans the card-state list for
	 * the first row whose gsb01c is "L" and whose gsb02c equals the project's gda04c, and stores
	 * that row's gsb03c as classname. Projects with no such row are not inserted. Example: a
	 * project with gda04c "A1" and a list row {gsb01c "L", gsb02c "A1", gsb03c "N"} yield one
	 * allproject row with classnumber "A1" and classname "N".
	 */
	public void insertData(SQLiteDatabase db) {
		db.execSQL("delete from allproject");

		List<Map<String, Object> > list = ClientContext.createClientContext().getListproject();
		List<Map<String, Object> > cardStateList = ClientContext.createClientContext().getListcardstate();
		Iterator<Map<String, Object> > iter = list.iterator();

		while (iter.hasNext()) {
			Map<String, Object> row = iter.next();

			String s1 = row.get("gda00c").toString();//项目所属公司

			String s2 = row.get("gda03c").toString();//项目名称

			String s3 = row.get("gda01c").toString();//项目编码

			String s4 = row.get("gda10f").toString();//项目金额

			String s5 = row.get("gda04c").toString();//项目类别编码

			// A fresh iterator for each project restarts the scan from the first card-state row.
			Iterator<Map<String, Object> > iter1 = cardStateList.iterator();

			while (iter1.hasNext()) {  //遍历List结构
				Map<String, Object> row1 = iter1.next();

				if (row1.get("gsb01c").equals("L")&&row1.get("gsb02c").equals(s5)) {



					String s6 = row1.get("gsb03c").toString();//项目类别名称


					String insertSql = "insert into allproject(name,compid,number,money,classnumber,classname)"
							+ "values(?,?,?,?,?,?)";
					db.execSQL(insertSql, new Object[] { s2, s1, s3, s4, s5, s6 });
					// Stopping at the first match inserts a project at most once, even when
					// several rows share its category code.
					break;
				}


			}


		}



	}
	/**
	 * True when the allproject table holds a project with this number.
	 */
	public boolean getNumber(String number) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The select list aliases _id as number; only whether a first row exists decides the
		// result.
		Cursor cursor = db.rawQuery("select _id number from allproject where number=?", new String[] { number });
		return cursor.moveToFirst();
	}

	/**
	 * Also reads the allproject table; the caller owns the returned cursor and has to close it.
	 */
	public Cursor getSearchNumber(String num) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Only four columns are selected, so classnumber and classname cannot be read from this
		// cursor; number=? returns every row whose number repeats in the source list.
		return db.query("allproject", new String[] { "name", "compid",
				"number", "money" }, "number=?",
				new String[]{num}, null, null, null, null);
	}

	public Cursor getClassName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Returns every allproject row whose classname equals name exactly, including _id, which
		// Android's CursorAdapter requires.
		return db.query("allproject", new String[] { "_id", "name",
				"compid", "number", "money", "classnumber", "classname" }, "classname=?",
				new String[] { name }, null, null, null, null);
	}

}
