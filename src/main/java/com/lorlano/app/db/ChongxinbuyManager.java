/*
 * Stores a list of Chongxinbuy items as a single JSON string in the config table's row with id 4,
 * and reads that list back. Saving replaces the whole row, and reading returns null when the row
 * is missing.
 */
package com.lorlano.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlano.app.bean.Chongxinbuy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 宠信买管理器
 *
 */

public class ChongxinbuyManager {

	private static final String TAG = "ChongxinbuyManager";

	private SQLiteDatabase db;

	public ChongxinbuyManager(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * 保存宠信买
	 */
	public void saveChongxinbuy(List<Chongxinbuy> cxBuyList) {
		ContentValues values = new ContentValues();
		// Id 4 is the fixed row for this list; save and read must use the same id.
		values.put("id", 4);
		values.put("value", new Gson().toJson(cxBuyList));
		// Because id is the table's primary key, replace inserts the row the first time and
		// overwrites it afterwards.
		db.replace("config", null, values);
	}

	
	
	/**
	 * 获取宠信买列表
	 */
	public List<Chongxinbuy> getChongxinbuy() {
		
		List<Chongxinbuy> cxbList = null;
		
		final String sql = "id = " + 4;
		
		Cursor cursor = db.query("config", null, sql, null, null, null, null);
		// When no row matches, cxbList stays null, so callers get null rather than an empty list.
		if (cursor != null) {
			
			if (cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					// Column index 1 is value, since config rows are (id, value).
					String petString = cursor.getString(1);
					Gson gson = new Gson();
					cxbList = gson.fromJson(petString,
							new TypeToken<List<Chongxinbuy>>() {
							}.getType());
				}
			}

			cursor.close();
		}

		return cxbList;
	}

}
