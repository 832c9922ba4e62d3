/*
 * Opens haoyi.db at version 1 through SQLiteOpenHelper; with onCreate and onUpgrade empty,
 * creating the file or raising DB_VERSION adds no tables and migrates nothing.
 */
package com.quavirex.haoyi.activity.reciver;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database. Its tables are created by DatabaseManager (CREATE TABLE IF NOT EXISTS)
 * on every start, so there is nothing to create or upgrade here.
 */
public class DataBaseOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "haoyi.db";
	private static final int DB_VERSION = 1;

	public DataBaseOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
