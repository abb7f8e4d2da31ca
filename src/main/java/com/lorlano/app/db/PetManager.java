/*
 * Stores a list of PetInfo as one JSON string in row id 3 of the "config" table and reads it back,
 * using Gson in both directions. getPetList takes column index 1 of that row, and savePetList
 * writes the same row again through replace.
 */
package com.lorlano.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PetManager {
    private static final String TAG = "MessageManager";
    private SQLiteDatabase db;

    public PetManager(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Returns null, not an empty list, when the cursor is null or no row has id 3. Only the first
     * matching row is read. Column 1 is taken by position, so the result depends on the table's
     * column order.
     */
    public List<PetInfo> getPetList() {
        List<PetInfo> petList = null;
        Cursor c = db.query("config", null, "id = 3", null, null, null, null);
        if (c != null) {
            if (c.getCount() > 0) {
                if (c.moveToNext()) {

                    String petString = c.getString(1);

                    Gson gson = new Gson();
                    petList = gson.fromJson(petString, new TypeToken<List<PetInfo>>() {
                    }.getType());
                }
            }
            c.close();
        }
        return petList;
    }

    public void savePetList(List<PetInfo> petList) {
        ContentValues values = new ContentValues();
        values.put("id", 3);
        Gson gson = new Gson();
        String petString = gson.toJson(petList);
        values.put("value", petString);
        LogUtil.log(values.getAsString("value"));
        // replace is used so that every save goes to the id 3 row that getPetList reads. Gson
        // turns a null list into the text null, which reads back as null.
        db.replace("config", null, values);
    }
}
