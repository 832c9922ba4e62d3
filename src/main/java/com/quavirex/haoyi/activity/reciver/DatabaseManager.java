/*
 * Wraps one writable SQLite database, opened in the constructor through DataBaseOpenHelper, and
 * keeps gesture records as mem_account and pwd rows in Gesturetable. CreateGESTURETable must have
 * run, or the table must already exist, before the insert, query, delete and update methods, which
 * all address Gesturetable by name. Rows move in and out as GestureNode objects, and every method
 * shares the one db handle until closeDB closes it.
 */
package com.quavirex.haoyi.activity.reciver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavirex.haoyi.node.GestureNode;

import java.util.ArrayList;
import java.util.List;

public class DatabaseManager {
	private SQLiteDatabase db; // 声明一个SQLiteDatabase
	private DataBaseOpenHelper helper; // 声明一个DataBaseOpenHelper

	public static final String GESTURETABLE = "Gesturetable";
	/**
	 * Prefix only; CreateGESTURETable appends the table name and columns, and IF NOT EXISTS makes
	 * repeated calls harmless.
	 */
	public static final String CREATETABLE = "CREATE TABLE IF NOT EXISTS "; // 创建表

	public DatabaseManager(Context cxt) {// 构造函数 ，里面存在一个DataBaseOpenHelper对象
		this.helper = new DataBaseOpenHelper(cxt);
		this.db = helper.getWritableDatabase(); // 得到一个可写的SQLiteDatabase对象
	}

	public void ClearTable(String tableName) {// 删除表中所有记录
		db.delete(tableName, null, null);
	}

	public void CreateGESTURETable() {
		db.execSQL(CREATETABLE + GESTURETABLE + " (mem_account integer , pwd varchar(60))");// 创建表
	}

	/**
	 * Returns -1 without inserting when a row with the same account and gesture already exists;
	 * otherwise returns db.insert's row id, which is itself -1 if the insert fails.
	 */
	public long InsertUserInfo(GestureNode gestureNode) {// 插入

		String mstrMemAccount = gestureNode.getMem_account();
		String mstrGesture = gestureNode.getGesture();

		ContentValues cv = new ContentValues();// 实例化ContentValues
		cv.put("mem_account", gestureNode.getMem_account());
		cv.put("pwd", gestureNode.getGesture());// 添加要插入的值
		// 判断是否已经存在
		Cursor cr = db
				.rawQuery(
						"select  mem_account, pwd from Gesturetable where mem_account=? and pwd=?",
						new String[] { mstrMemAccount, mstrGesture });
		if (cr.moveToFirst()) {
			return -1;
		} else
			return db.insert(GESTURETABLE, null, cv); // 执行插入操作

	}

	/**
	 * Builds one GestureNode per matching row in cursor order, giving an empty list when the
	 * account has no rows; the result stays null only if no cursor comes back.
	 */
	public List<GestureNode> getGestureListByUser(String mem_account) {

		// 声明一个临时的cursor用于接受查询到的记录
		Cursor cursor;
		// 执行查询操作
		cursor = db
				.rawQuery(
						"select  mem_account, pwd from Gesturetable where mem_account=?",
						new String[] { mem_account });

		List<GestureNode> UsrInfo = null;
		if (cursor != null) {
			UsrInfo = new ArrayList<GestureNode>();

			// 判断cursor中是否还有数据
			while (cursor.moveToNext()) {
				GestureNode mGestureNode = new GestureNode();
				mGestureNode.setMem_account(cursor.getString(0));
				mGestureNode.setGesture(cursor.getString(1));
				UsrInfo.add(mGestureNode);

			}
		}
		return UsrInfo;
	}

	/**
	 * Removes every row for the account, whatever its gesture.
	 */
	public void deleteItemData(String mem_account) {
		db.execSQL("delete from Gesturetable where mem_account=?", new Object[] { mem_account });
	}

	// 修改 更新
	public void UpdateUserInfo(String mem_account, String pwd) {
		// mem_account is set to the value it is matched on, so in effect only pwd changes, and it
		// changes on every row of that account.
		db.execSQL("update Gesturetable set mem_account=?, pwd=? where mem_account=?",
				new Object[] { mem_account, pwd, mem_account });

	}

	public void closeDB() {
		db.close();
	}

}
