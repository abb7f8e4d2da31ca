/*
 * Copies a prebuilt city database from the app's raw resource into the app's databases directory
 * and queries it for province and city lists. The constructor opens any existing copy and deletes
 * it when its stored version differs from DATABASE_VERSION. It then calls buildDatabase, which
 * writes the resource out only when no file is present. Each public method reopens the file with
 * openOrCreateDatabase and keeps the handle in the shared database field. getProSet returns rows
 * of type 1 or 2, and getCitySet returns rows whose pid equals the given id.
 */
package com.lorlano.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlano.app.R;
import com.lorlano.app.data.CityListData;
import com.lorlano.app.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CitySqlDataHandle {
	private static final String DATABASE_NAME = "city.db";
	private static final String DATABASE_PATH = "/data/data/com.lorlano.app/databases/";
	/**
	 * SQLite reports user_version 0 for a file that never set it, so a copied file reporting 0 is
	 * kept and any other value causes deletion and a fresh copy.
	 */
	private static final int DATABASE_VERSION = 0;
	private static String outFileName = DATABASE_PATH + "/" + DATABASE_NAME;

	private SQLiteDatabase database;
	private Context context;

	public CitySqlDataHandle(Context context) {
		this.context = context;
		
		File file = new File(outFileName);
		if(file.exists())
		{
			database = SQLiteDatabase.openOrCreateDatabase(outFileName, null);
			LogUtil.log(""+database.getVersion()+";city db version");
			// an outdated copy is removed so it gets rebuilt from the raw resource
			if(database.getVersion()!= DATABASE_VERSION)
			{
				database.close();
				// With the file gone, buildDatabase sees no copy and writes the resource out
				// again.
				file.delete();
			}
			
		}
		try {
			// A failure is only printed, so construction always finishes even when no copy was
			// written.
			buildDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildDatabase() throws Exception {
		InputStream myInput = context.getResources().openRawResource(
				R.raw.city);
		File file = new File(outFileName);
		File dir = new File(DATABASE_PATH);
		if (!dir.exists()) {
			// mkdir creates only the last directory level and throws if that fails.
			if (!dir.mkdir()) {
				throw new Exception("创建失败");
			}
		}
		// An existing copy is left untouched; only a missing file is written.
		if (!file.exists()) {
			try {
				OutputStream myOutput = new FileOutputStream(outFileName);
				byte[] buffer = new byte[1024];
				int length;
				// Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
				// loop.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}

				myOutput.close();
				myInput.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
			/**
			 * Each row becomes a CityListData holding the row's id and name as strings.
			 */
			public List<CityListData> getProSet() {
				List<CityListData> proset = new ArrayList<CityListData>();
				database = SQLiteDatabase.openOrCreateDatabase(
						outFileName, null);
				// The same type 1 or 2 filter is used by select, so both return the same rows.
				String sql = "select * from city where type=1 or type=2";

				Cursor cursor = database.rawQuery(sql, null);

				while (cursor.moveToNext()) {
					String pro = cursor.getString(cursor
							.getColumnIndexOrThrow("name"));
					String proId = cursor.getString(cursor
							.getColumnIndexOrThrow("id"));
					CityListData cityListDatatemp = new CityListData();
					cityListDatatemp.setCityId(proId);
					cityListDatatemp.setCityName(pro);
					proset.add(cityListDatatemp);
				}
				
				cursor.close();
				return proset;
			}
			
			public List<CityListData> getCitySet(String proId) {
				List<CityListData> proset = new ArrayList<CityListData>();
				database = SQLiteDatabase.openOrCreateDatabase(
						outFileName, null);
				String sql = "select * from city where pid=?";

				// The id is passed as a bind argument, not joined into the SQL text.
				Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(proId) });

				while (cursor.moveToNext()) {
					String pro = cursor.getString(cursor
							.getColumnIndexOrThrow("name"));
					String cityId = cursor.getString(cursor
							.getColumnIndexOrThrow("id"));
					CityListData cityListDatatemp = new CityListData();
					cityListDatatemp.setCityId(cityId);
					cityListDatatemp.setCityName(pro);
					proset.add(cityListDatatemp);
				}
				
				cursor.close();
				return proset;
			}
	

	/**
	 * Aliasing name as _id gives the cursor the _id column that Android's CursorAdapter requires.
	 * The caller owns the returned cursor and must close it. The cursor is null only when the
	 * database handle is null.
	 */
	public Cursor select() {
		Cursor cursor = null;
		database = SQLiteDatabase.openOrCreateDatabase(
				outFileName, null);
		if(database==null)
		{
			LogUtil.log("databse null");
		}
		else
		{
			LogUtil.log("databse have"); 
			String sql = "select name as _id from city where type=1 or type=2";

			cursor = database.rawQuery(sql, null);
		}

		return cursor;
	}

	public long insert(String word, String note) {
		database = SQLiteDatabase.openOrCreateDatabase(
				outFileName, null);
		ContentValues cv = new ContentValues();
		cv.put("word", word);
		cv.put("note", note);

		// SQLiteDatabase.insert returns the new row id, or -1 on error.
		long result = database.insert("note_table", null, cv);

		return result;
	}

	private int update(String word, String note) {
		database = SQLiteDatabase.openOrCreateDatabase(
				outFileName, null);
		ContentValues cv = new ContentValues();
		cv.put("note", note);
		// Returns how many rows with an exactly matching word had their note replaced.
		int result = database.update("note_table", cv, "word=?",
				new String[] { word });
		return result;
	}

	public int deleteNote(String word) {
		database = SQLiteDatabase.openOrCreateDatabase(
				outFileName, null);
		// Returns the number of rows deleted, matched on the exact word.
		int result = database.delete("note_table", "word=?", new String[] { word });
		return result;
	}

}
