/*
 * Defines the schema of the app's pet.db SQLite database through SQLiteOpenHelper at schema
 * version 6. onCreate makes every table inside one transaction when the database file is new, and
 * onUpgrade adds tables step by step when an older version is opened. Every CREATE statement uses
 * "if not exists", so running one again leaves an existing table and its rows unchanged.
 */
package com.lorlano.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorlano.app.log.LogPrinter;

public class DBHelper extends SQLiteOpenHelper {

	private static final String TAG = "DBHelper";

	private static final String DROP_TABLE_USERS = "drop table if exists users";

	private static final String DROP_TABLE_PHOTOS = "drop table if exists photos";

	private static final String DROP_TABLE_FEEDS = "drop table if exists feeds";

	private static final String DROP_TABLE_NOTE = "drop table if exists note";

	private static final String DROP_TABLE_CONFIG = "drop table if exists config";

	private static final String DROP_TABLE_MESSAGE = "drop table if exists message";

	private static final String DROP_TABLE_MY_ZAN_MES = "drop table if exists zanmes";

	private static final String DROP_TABLE_SHOP_LIST = "drop table if exists shoplist";

	private static final String DROP_TABLE_SYSMSGNOTS = "drop table if exists sysmsgnot";

	/**
	 * The _id key has no AUTOINCREMENT, so an insert without _id gets a rowid SQLite picks, which
	 * may reuse a deleted row's id.
	 */
	private static final String CREATE_TABLE_MALL_CART = "create table if not exists cartlist (_id integer primary key ,value text ,details text)";

	/**
	 * isread takes 0 when an insert leaves it out.
	 */
	private static final String CREATE_TABLE_MY_ZAN_MES = "create table if not exists zanmes (_id integer primary key AUTOINCREMENT, value text,isread int default  0)";

	private static final String DROP_TABLE_AT_MSG = "drop table if exists atmsg";

	private static final String CREATE_TABLE_AT_MSG = "create table if not exists atmsg (_id integer primary key AUTOINCREMENT, value text,isread int default  0)";

	private static final String CREATE_TABLE_SYSMSGNOTS = "create table if not exists sysmsgnot (_id integer primary key,uid int, value int)";

	private static final String CREATE_TABLE_USERS = "create table if not exists users (id integer primary key,uid int, avatar text, nickname text, level int, friendship int)";

	private static final String CREATE_TABLE_FEEDS = "create table if not exists feeds (_id integer primary key, value text)";

	/**
	 * The long and byte type names match none of SQLite's INT, TEXT, BLOB or REAL patterns, so
	 * those columns get NUMERIC affinity.
	 */
	private static final String CREATE_TABLE_PHOTOS = "create table if not exists photos (id integer primary key, photoid long, url text, cachePath text, value text, type byte, reserve1 text, reserve2 text)";

	private static final String CREATE_TABLE_MESSAGE = "create table if not exists message (mid long primary key, type int, isSend int, content text, created text, uid int, cardid int)";

	/**
	 * msgType is the primary key, so the table holds one row per msgType.
	 */
	private static final String CREATE_TABLE_NOTE = "create table if not exists note (msgType integer primary key, comment text, created text, uid int, fid long)";

	/**
	 * One value per id; ChongxinbuyManager keeps its JSON list under id 4.
	 */
	private static final String CREATE_TABLE_CONFIG = "create table if not exists config (id integer primary key,value text)";

	private static final String CREATE_TABLE_SHOP_LIST = "create table if not exists shoplist (_id integer primary key, value text,type integer,distance text)";

	private static final String DROP_TABLE_ACCOUNT_LIST = "drop table if exists accoutnlist";

	/**
	 * The table name accoutnlist must be spelled the same in the create and drop strings.
	 */
	private static final String CREATE_TABLE_ACCOUNT_LIST = "create table if not exists accoutnlist (_id integer primary key AUTOINCREMENT,uid int,account text,token text,profile text)";

	private static final String CREATE_TABLE_BARGAIN = "create table if not exists bargain (id integer primary key,kid int,value text)";

	public DBHelper(Context context) {
		// Opening a database whose stored version is lower than 6 makes SQLiteOpenHelper call
		// onUpgrade with the old and new versions.
		super(context, "pet.db", null, 6);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		LogPrinter.d(TAG, "DBHelper onCreate...");
		// All tables are created together or not at all. The catch only logs, so the exception
		// does not reach the caller.
		db.beginTransaction();
		try {
			// CREATE_TABLE_SIGN and CREATE_TABLE_MEDICAL are declared below, which works because
			// they are compile-time constant strings.
			db.execSQL(CREATE_TABLE_SIGN);
			db.execSQL(CREATE_TABLE_CONFIG);
			db.execSQL(CREATE_TABLE_USERS);
			db.execSQL(CREATE_TABLE_FEEDS);
			db.execSQL(CREATE_TABLE_PHOTOS);
			db.execSQL(CREATE_TABLE_MESSAGE);
			db.execSQL(CREATE_TABLE_NOTE);
			db.execSQL(CREATE_TABLE_MY_ZAN_MES);
			db.execSQL(CREATE_TABLE_AT_MSG);
			db.execSQL(CREATE_TABLE_SHOP_LIST);
			db.execSQL(CREATE_TABLE_MALL_CART);
			db.execSQL(CREATE_TABLE_ACCOUNT_LIST);
			db.execSQL(CREATE_TABLE_SYSMSGNOTS);
			db.execSQL(CREATE_TABLE_MEDICAL);
			db.execSQL(CREATE_TABLE_BARGAIN);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogPrinter.d(TAG, "DBHelper create tables failed!");
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// The bounds are inclusive and start at oldVersion itself. For example, going from 3 to 6
		// runs cases 3, 4 and 5 (accoutnlist, atmsg, sysmsgnot), and 6 has no case. A table that
		// already exists is left as it is because of "if not exists". Only these five tables are
		// added here; signlist, ylmsg and bargain appear only in onCreate.
		for (int i = oldVersion; i <= newVersion; i++) {
			switch (i) {
			case 1:
				db.execSQL(CREATE_TABLE_SHOP_LIST);
				// Inside the loop, continue moves on to the next version, so no case falls through
				// into the next one.
				continue;
			case 2:
				db.execSQL(CREATE_TABLE_MALL_CART);
				continue;
			case 3:
				db.execSQL(CREATE_TABLE_ACCOUNT_LIST);
				continue;
			case 4:
				db.execSQL(CREATE_TABLE_AT_MSG);
				continue;
			case 5:
				db.execSQL(CREATE_TABLE_SYSMSGNOTS);
				continue;
			}
		}
	}

	private static final String CREATE_TABLE_MEDICAL = "create table if not exists ylmsg (_id integer primary key AUTOINCREMENT,bid text, value text)";
	private static final String CREATE_TABLE_SIGN = "create table if not exists signlist (id integer primary key,value text,day int,gold text)";

}
