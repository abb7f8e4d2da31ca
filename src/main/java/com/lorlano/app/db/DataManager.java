/*
 * Keeps the app's local SQLite data behind one shared DataManager, which opens the database once
 * and holds the signed-in user's token, account and profile in memory as well as on disk. The
 * config table holds single rows under fixed ids: 0 for the account, 1 for the profile, 2 for the
 * token and 5 for the sign time. Other tables hold JSON from Gson, one object per row: feeds,
 * shops, cart items, likes, bargains, medical payments and operator accounts. loadDataFromDb
 * should run before the cached getters, since getAccount, getProfile, getToken and getChongxinbuys
 * only return what a load or save put in memory.
 */
package com.lorlano.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.avoscloud.chat.contrib.entity.AtUseIMData;
import com.avoscloud.chat.contrib.entity.MedicalGoPayData;
import com.avoscloud.chat.contrib.entity.MyZanMsgData;
import com.lorlano.app.AppApplication;
import com.lorlano.app.RuntimeInfo;
import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.Chongxinbuy;
import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.IMBean;
import com.lorlano.app.bean.PetInfo;
import com.lorlano.app.bean.Photo;
import com.lorlano.app.bean.Profile;
import com.lorlano.app.bean.User;
import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.GoodsDetailsData;
import com.lorlano.app.data.OperProf;
import com.lorlano.app.data.PetShopListData;
import com.lorlano.app.data.bargain.BargainDetailsInfoReslut;
import com.lorlano.app.log.LogPrinter;
import com.lorlano.app.utils.GetTimeFormat;
import com.lorlano.app.utils.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataManager {
    /**
     * Stays null if opening the database failed in the constructor; getFeeds checks for this, most
     * other methods use it directly.
     */
    private SQLiteDatabase db;
    private DBHelper dbHelper;
    private static DataManager instance = null;
    private final static String TAG = "DataManager";
    /**
     * In-memory copies of config rows 0, 1 and 2, filled by the load methods and replaced by the
     * matching save methods.
     */
    private Account account;
    private Profile profile;
    private String token;
    /**
     * Holds the _id of each row from the last loadZanMsg call, in the same order as the list it
     * returned, so a list position can be turned back into a row id.
     */
    List<String> zanMsgIndexList =new ArrayList<>();
    /**
     * Cached lists: petList is refreshed by both loadPetList and savePetList, cxbList only by
     * loadChongxinbuy.
     */
    private List<PetInfo> petList;
    private List<Chongxinbuy> cxbList;

    /**
     * Private so that the only instance comes from getInstance; it falls back to the application
     * context when RuntimeInfo has none yet.
     */
    private DataManager() {
        if (RuntimeInfo.context == null) {
            RuntimeInfo.context = AppApplication.getInstance()
                    .getApplicationContext();
            LogUtil.log("RuntimeInfo.context==null");
        }
        dbHelper = new DBHelper(RuntimeInfo.context);
        // Any Throwable from opening the database is logged and swallowed, so construction still
        // succeeds but with db left null.
        try {
            db = dbHelper.getWritableDatabase();
        } catch (Throwable e) {
            LogUtil.log("dbHelper:" + e.toString());
        }
    }

    /**
     * Builds the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
            LogUtil.log("DataManager getInstance() init");
        }
        return instance;
    }

    public Account getAccount() {
        return account;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile prfile) {
        profile = prfile;
    }

    /**
     * Copies avatar, uid and nickname from the cached profile into a new User, so profile must
     * already be loaded or set; the uid is narrowed with an int cast.
     */
    public User getUser(){
        User userTemp =new User();
        userTemp.setAvatar(profile.getAvatar());
        userTemp.setUid((int)profile.getUid());
        userTemp.setNickname(profile.getNickname());
        return userTemp;
    }
    /**
     * Fills every in-memory cache from disk: token, account and profile from config, then the pet
     * and Chongxinbuy lists through their managers.
     */
    public void loadDataFromDb() {
        loadToken();
        loadAccount();
        loadProfile();
        loadPetList();
        loadChongxinbuy();
    }

    /**
     * Reads config row 2 into token; any query error is printed and leaves token as it was.
     */
    public void loadToken() {
        LogPrinter.d(TAG, "load token");

        try {
            // The row id is joined into the where clause as a literal number, with no selection
            // arguments.
            Cursor cursor = db.query("config", null, "id = " + 2, null, null,
                    null, null);
            if (cursor != null) {
                boolean temPin = false;
                while (cursor.moveToNext()) {
                    token = cursor.getString(1);
                    temPin =true;
                }
                // temPin is true only if the loop saw a row, so when row 2 is absent the cached
                // token is cleared to null instead of keeping a value from before.
                if(!cursor.moveToNext() && temPin==false){
                    token =null;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes both the cache and config row 2; replace overwrites any earlier token row. A null
     * token is ignored, so use deleteToken to remove it.
     */
    public void saveToken(String token) {
        if (token != null) {
            this.token = token;
            ContentValues values = new ContentValues();
            values.put("id", 2);
            values.put("value", token);
            db.replace("config", null, values);
        }
    }
    /**
     * Removes config row 2 on disk only; the cached token field keeps its value until loadToken
     * runs again.
     */
    public void deleteToken() {
        int  deletedRows = db.delete("config", "id=?", new String[]{"" + 2});
        LogUtil.log(deletedRows+";del log");

    }
    /**
     * Empties fifteen tables, config among them, so the stored token, account, profile and sign
     * time are gone from disk, while the in-memory fields keep their values.
     */
    public void deleteAlltable(){
        String sqlTemp1 = "delete from users";
        String sqlTemp2 = "delete from feeds";
        String sqlTemp3 = "delete from photos";
        String sqlTemp4 = "delete from message";
        String sqlTemp5 = "delete from note";
        String sqlTemp6 = "delete from zanmes";
        String sqlTemp7 = "delete from config";
        String sqlTemp8 = "delete from shoplist";
        String sqlTemp9 = "delete from cartlist";
        String sqlTemp10 = "delete from accoutnlist";
        String sqlTemp11 = "delete from atmsg";
        String sqlTemp12 = "delete from sysmsgnot";
        String sqlTemp13 = "delete from signlist";
        String sqlTemp14 = "delete from ylmsg";
        String sqlTemp15 = "delete from bargain";
        db.execSQL(sqlTemp1);
        db.execSQL(sqlTemp2);
        db.execSQL(sqlTemp3);
        db.execSQL(sqlTemp4);
        db.execSQL(sqlTemp5);
        db.execSQL(sqlTemp6);
        db.execSQL(sqlTemp7);
        db.execSQL(sqlTemp8);
        db.execSQL(sqlTemp9);
        db.execSQL(sqlTemp10);
        db.execSQL(sqlTemp11);
        db.execSQL(sqlTemp12);
        db.execSQL(sqlTemp13);
        db.execSQL(sqlTemp14);
        db.execSQL(sqlTemp15);
    }
    public String getToken() {
        return token;
    }

    /**
     * Stores the sign time as config row 5, overwriting any earlier value.
     */
    public void saveSignTime(String dateTime){
        ContentValues values = new ContentValues();
        values.put("id", 5);
        values.put("value", dateTime);
        db.replace("config", null, values);
    }
    /**
     * Keeps one sign record in signlist under id 5; replace overwrites it, so only the latest
     * time, day count and gold survive.
     */
    public void saveSignConfig(String dateTime,int day,String gold){
        ContentValues values = new ContentValues();
        values.put("id", 5);
        values.put("value", dateTime);
        values.put("day", day);
        values.put("gold", gold);
        db.replace("signlist", null, values);
    }
    /**
     * Returns the second column of signlist row 5, read as the time; empty string when no row
     * exists.
     */
    public  String  getSignConfigTime(){
        String timeDate ="";
        Cursor cursor = db.query("signlist", null, "id = " + 5, null,
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                timeDate = cursor.getString(1);

            }
            cursor.close();
        }
        return timeDate;
    }
    /**
     * Reads the day count by position, from column index 2 of signlist row 5, and returns 0 when
     * there is no row.
     */
    public  int  getSignConfigDay(){
        int day =0;
        Cursor cursor = db.query("signlist", null, "id=5", null, null,
                null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                day = cursor.getInt(2);
            }
            cursor.close();
        }
        return day;
    }
    /**
     * Reads gold by position from column index 3 as an int, though saveSignConfig stores it from a
     * String; returns 0 when no row exists.
     */
    public  int  getSignConfigGold(){
        int gold =0;
        Cursor cursor = db.query("signlist", null, "id=5", null, null,
                null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                gold = cursor.getInt(3);
            }
            cursor.close();
        }
        return gold;
    }
    /**
     * Reads the sign time from config row 5, the row saveSignTime writes, not from signlist.
     */
    public  String  getSignTime(){
        String timeDate ="";
        Cursor cursor = db.query("config", null, "id = " + 5, null,
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                timeDate = cursor.getString(1);

            }
            cursor.close();
        }
        return timeDate;
    }
    /**
     * Parses the blob in config row 0 as Account JSON; if there is no row, account keeps its
     * previous value.
     */
    private void loadAccount() {
        try {
            Cursor cursor = db.query("config", null, "id = " + 0, null, null,
                    null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Gson gson = new Gson();
                    account = gson.fromJson(
                            new String(cursor.getBlob(1)), Account.class);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The argument only decides whether a row is added; none of its fields are written, so only
     * the insert itself adds to the count.
     */
    public void saveAtMsg(AtUseIMData account) {
        if (account != null) {
            ContentValues values = new ContentValues();
            values.put("value","test");
            LogUtil.log(values.getAsString("value"));
            long ss  =  db.insert("atmsg", "_id", values);
            LogUtil.log(ss+";saveAtMsg");
        }
    }
    /**
     * Counts atmsg rows whose isread is below 5; setAtMsgRead sets isread to 8, which removes
     * every row from this count.
     */
    public int getAtMsgCount(){
        String sqlString = "SELECT COUNT(*)  count FROM atmsg where isread<5";
        int countTemp = 0;
        try {
            Cursor cursor = db.rawQuery(sqlString, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    countTemp = cursor.getInt(0);
                    LogUtil.log("counttmp" + countTemp);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  countTemp;
    }
    /**
     * Marks every atmsg row read by setting isread to 8, past the below-5 test in getAtMsgCount;
     * it always returns true whatever update reports.
     */
    public boolean setAtMsgRead(){
        ContentValues cv = new ContentValues();
        cv.put("isread", 8);
        db.update("atmsg", cv, null,null);
        return true;
    }
    /**
     * Stores the like message as UTF-8 bytes of its JSON; insert lets SQLite assign _id, so each
     * call adds a new row.
     */
    public void saveZanMsg(MyZanMsgData account) {
        if (account != null) {
            ContentValues values = new ContentValues();
            values.put("value",(new Gson().toJson(account).getBytes()));
            LogUtil.log(values.getAsString("value"));
            long ss  =  db.insert("zanmes", "_id", values);
            LogUtil.log(ss+";saveZanMsg");
        }
    }
    /**
     * indexS is a position in the last loadZanMsg result, not a row id: if that call gave rows
     * with _id 42, 41, 40, then deleteZanMsg(1) deletes _id 41. Nothing happens unless the account
     * field is non-null.
     */
    public  void  deleteZanMsg(int indexS){
        if (account != null) {
            int deletedRows = db.delete("zanmes", "_id=?", new String[]{zanMsgIndexList.get(indexS)});
            LogUtil.log(deletedRows+";delte");
        }
    }
    /**
     * Counts unread like messages, those with isread below 5, the same rule used for at-messages.
     */
    public int getZanMsgCount(){
        String sqlString = "SELECT COUNT(*)  count FROM zanmes where isread<5";
        int countTemp = 0;
        try {
            Cursor cursor = db.rawQuery(sqlString, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    countTemp = cursor.getInt(0);
                    LogUtil.log("counttmp" + countTemp);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  countTemp;
    }
    /**
     * Returns up to size messages, newest _id first, and rebuilds zanMsgIndexList alongside, so
     * positions in both lists match.
     */
    public ArrayList<MyZanMsgData> loadZanMsg(final int size) {
        ArrayList<MyZanMsgData> myZanMsgDataList = new ArrayList<>();
        zanMsgIndexList.clear();
        try {
            Cursor cursor = db.query("zanmes", null, null, null,
                    null, null, "_id desc", size+"");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Gson gson = new Gson();
                    myZanMsgDataList.add(gson.fromJson(new String(cursor.getBlob(1)), MyZanMsgData.class));
                    zanMsgIndexList.add(cursor.getString(0)+"");
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myZanMsgDataList;
    }

    /**
     * The list passed in is not used; every zanmes row gets isread 8, so getZanMsgCount drops to
     * 0.
     */
    public boolean setMsgRead(ArrayList<MyZanMsgData> dates){

        ContentValues cv = new ContentValues();
        cv.put("isread", 8);
        db.update("zanmes", cv, null,null);

        return true;
    }

    /**
     * Updates the cached account and config row 0, stored as JSON bytes so loadAccount can read it
     * back as a blob.
     */
    public void saveAccount(Account account) {
        if (account != null) {
            this.account = account;
            ContentValues values = new ContentValues();
            values.put("id", 0);
            values.put("value" ,(new Gson().toJson(account).getBytes()));
            db.replace("config", null, values);
        }
    }

    /**
     * Writes the JSON with bid taken from the payment data; returns true unless replace reports
     * -1.
     */
    public boolean saveYLMsg(MedicalGoPayData medical) {
        boolean flag =false;
        if (medical != null) {
            String feedString = new Gson().toJson(medical);
            ContentValues values = new ContentValues();
            values.put("bid",medical.getData().getBid());
            values.put("value", feedString);
            long ret = db.replace("ylmsg", null, values);
            if(ret!=-1) flag =true;
        }
        return  flag;
    }

    /**
     * Matches on the _id column, not on bid, and overwrites only the value JSON.
     */
    public void updateYLMsg(int  bid,String value){
        ContentValues values = new ContentValues();
        values.put("value", value);
        db.update("ylmsg", values, "_id = ?", new String[]{""+bid});
    }

    /**
     * Looks the row up by _id, like updateYLMsg; returns null when none matches.
     */
    public MedicalGoPayData searchMedicaltData(int bid) {
        MedicalGoPayData result =null;
        Cursor cursor = db.query("ylmsg", null,
                "_id = " + bid, null, null, null,
                null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                result =getYLMsg(cursor);
            }
            cursor.close();
        }
        return result;
    }


    /**
     * Reads the value column of the current row as MedicalGoPayData; null when the cursor is past
     * its last row or the column is null.
     */
    public MedicalGoPayData getYLMsg(final Cursor cursor) {
        MedicalGoPayData feedInfo = null;
        if (cursor != null && !cursor.isAfterLast()) {
            String feedInfoJson = cursor.getString(cursor
                    .getColumnIndexOrThrow("value"));
            if (feedInfoJson != null) {
                feedInfo = new Gson().fromJson(feedInfoJson,
                        MedicalGoPayData.class);
            }
        }
        return feedInfo;
    }


    /**
     * Returns the start column of the current row as a string, or null past the last row.
     */
    public String getStartYLMsg(final Cursor cursor) {
        String feedInfo = null;
        if (cursor != null && !cursor.isAfterLast()) {
            feedInfo = cursor.getString(cursor
                    .getColumnIndexOrThrow("start"));
            if (feedInfo == null) {
                feedInfo = null;
            }
        }
        return feedInfo;
    }

    /**
     * Returns at most 30 payments, lowest _id first; a row with a null value adds a null entry.
     */
    public List<MedicalGoPayData> getYLMsg() {
        List<MedicalGoPayData> feedInfoList = new ArrayList<>();
        Cursor cursor = db.query("ylmsg",null, null, null, null,
                null, "_id ASC", "30");

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    feedInfoList.add(getYLMsg(cursor));
                }
            }
            cursor.close();
        }
        return feedInfoList;
    }

    /**
     * Unlike getYLMsg, lists the 30 highest _id rows, newest first, and returns their start
     * column.
     */
    public List<String> getStartYLMsg() {
        List<String> feedInfoList = new ArrayList<>();
        Cursor cursor = db.query("ylmsg",null, null, null, null,
                null, "_id DESC", "30");

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    feedInfoList.add(getStartYLMsg(cursor));
                }
            }
            cursor.close();
        }
        return feedInfoList;
    }

    /**
     * Deletes by the bid column, matching the key saveYLMsg writes.
     */
    public void deleteMedicalByBid(String bid){
        int  deletedRows = db.delete("ylmsg", "bid=?", new String[]{"" + bid});
        LogUtil.log(deletedRows+";del log");
    }

    /**
     * Looks for a stored bargain by the data's id; a new row is written only when none is found,
     * keyed by zpid.
     */
    public boolean saveBargainMsg(BargainDetailsInfoReslut medical) {
        boolean flag =false;
        if (medical != null) {
           BargainDetailsInfoReslut resultData =searchBargainMsg(medical.getData().getId());
            if (resultData != null) {
                // An existing bargain is overwritten only when this comparison of the current time
                // string against the stored end time returns a negative value; otherwise nothing
                // is written and false is returned.
                int time = GetTimeFormat.isSameDayWith(GetTimeFormat.getRandTimeStr(), resultData.getData().getEndtime());
                if(time<0){
                   // update returns the number of rows changed, so 0 also counts as success here;
                   // only -1 makes flag stay false.
                   long ret = updataBargainMsg(medical);
                    if(ret!=-1) flag =true;
                }
            }else {
                String feedString = new Gson().toJson(medical);
                ContentValues values = new ContentValues();
                values.put("kid",medical.getData().getZpid());
                values.put("value", feedString);
                long ret = db.replace("bargain", null, values);
                if(ret!=-1) flag =true;
            }
        }
        return  flag;
    }
    /**
     * Finds a bargain by its kid column and decodes the first match; null when none exists.
     */
    public BargainDetailsInfoReslut searchBargainMsg(int kid) {
        BargainDetailsInfoReslut result =null;
        Cursor cursor = db.query("bargain", null,
                "kid = " + kid, null, null, null,
                null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                result =getBargainMsg(cursor);
            }
            cursor.close();
        }
        return result;
    }
    /**
     * Decodes the value column of the current bargain row, or returns null past the last row.
     */
    public BargainDetailsInfoReslut getBargainMsg(final Cursor cursor) {
        BargainDetailsInfoReslut feedInfo = null;
        if (cursor != null && !cursor.isAfterLast()) {
            String feedInfoJson = cursor.getString(cursor
                    .getColumnIndexOrThrow("value"));
            if (feedInfoJson != null) {
                feedInfo = new Gson().fromJson(feedInfoJson,
                        BargainDetailsInfoReslut.class);
            }
        }
        return feedInfo;
    }
    /**
     * Returns the number of rows removed, 0 when no bargain has that kid.
     */
    public  int  deleteBargainMsg(int kid){
       return db.delete("bargain", "kid=?", new String[]{"" + kid});
    }
    /**
     * Replaces only the JSON of the row whose kid equals the data's zpid, and returns the number
     * of rows changed.
     */
    public  int  updataBargainMsg(BargainDetailsInfoReslut buyData){
        String  feedString = new Gson().toJson(buyData);
        ContentValues values = new ContentValues();
        values.put("value", feedString);
       return db.update("bargain", values, "kid = ?", new String[]{""+ buyData.getData().getZpid()});
    }
    /**
     * Keeps one row per operator uid through replace, holding account, profile and token together.
     * Only operAccount is null-checked, so oprProfile must be non-null.
     */
    public void saveOperAccount(Account operAccount,String opeToken,
                                Profile oprProfile
                                ) {
        if (operAccount != null) {
            ContentValues values = new ContentValues();
            values.put("uid", oprProfile.getUid());
            values.put("account" ,new Gson().toJson(operAccount));
            values.put("token" ,opeToken);
            values.put("profile", new Gson().toJson(oprProfile));
            db.replace("accoutnlist", null, values);
        }
    }

    /**
     * Rebuilds an OperProf from the first row with this uid, decoding the account and profile
     * JSON; null when no row matches.
     */
    public OperProf getProById(long uid){
        OperProf user = null;
        Cursor cursor = db.query("accoutnlist", null, "uid = " + uid, null,
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                 user =new OperProf();
                user.setAccount(new Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("account")), Account.class));
                user.setProfile(new Gson().fromJson(cursor.getString(cursor.getColumnIndexOrThrow("profile")), Profile.class));
                user.setToken(cursor.getString(cursor.getColumnIndexOrThrow("token")));
            }
            cursor.close();
        }
        return user;
    }
    /**
     * Decodes the profile column of the current accoutnlist row, or returns null past the last
     * row.
     */
    public Profile getOperProfile( final Cursor cursor) {
        Profile feedInfo = null;
        if (cursor != null && !cursor.isAfterLast()) {
            String feedInfoJson = cursor.getString(cursor
                    .getColumnIndexOrThrow("profile"));
            if (feedInfoJson != null) {
                feedInfo = new Gson().fromJson(feedInfoJson,
                        Profile.class);
            }
        }
        return feedInfo;
    }
    /**
     * Returns profiles from the 30 newest operator rows, newest _id first.
     */
    public List<Profile> getOperProfiles() {
        List<Profile> feedInfoList = new ArrayList<>();
        Cursor cursor = db.query("accoutnlist",null, null, null, null,
                null, "_id DESC", "30");

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    feedInfoList.add(getOperProfile(cursor));
                }
            }
            cursor.close();
        }
        return feedInfoList;
    }

    /**
     * Fills profile from the blob in config row 1; errors are printed and leave the cached profile
     * as it was.
     */
    public  void  loadProfile(){
        try {
            Cursor cursor = db.query("config", null, "id = " + 1, null, null,
                    null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Gson gson = new Gson();
                    profile = gson.fromJson(new String(cursor.getBlob(1)), Profile.class);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The city fields of the cached profile win over those in profileM, which is changed in place
     * before it becomes the cache and is written to config row 1.
     */
    public void saveProfile(Profile profileM) {
        if (profileM != null) {
            if(profile!=null&& profile.getCityNameShow()!=null) {
                profileM.setCityNameShow(profile.getCityNameShow());
            }
            if(profile!=null&&profile.getCityName()!=null) {
                profileM.setCityName(profile.getCityName());
            }
            profile =profileM;
            ContentValues values = new ContentValues();
            values.put("id", 1);
            values.put("value" ,(new Gson().toJson(profile).getBytes()));
            db.replace("config", null, values);
        }
    }

    /**
     * Writes the user into users through replace; nickname and avatar are added only when
     * non-null, so a null one is stored as the column's default, not the earlier value.
     */
    public boolean saveUser(User user) {
        boolean flag =false;
        if (user != null) {
            ContentValues values = new ContentValues();
            values.put("uid", user.getUid());
            values.put("level", user.getLevel());
            values.put("friendship", user.getFriendship());

            if (user.getNickname() != null)
                values.put("nickname", user.getNickname());
            if (user.getAvatar() != null)
                values.put("avatar", user.getAvatar());

            long ret = db.replace("users", null, values);
            if(ret!=-1) flag =true;
        }
        return  flag;
    }

    /**
     * True only when exactly one row has this uid; zero rows, or two, give false.
     */
    public boolean isUserExisted(int uid) {
        boolean isExist = false;

        Cursor cursor = db.query("users", null, "uid = " + uid, null,
                null, null, null);
        if (cursor != null) {
            if (cursor.getCount() == 1) {
                isExist = true;
            }
            cursor.close();
        }
        return isExist;
    }

    /**
     * Builds a User from the first row with this uid, or returns null when there is none.
     */
    public User getUserById(int uid) {
        User user = null;
        Cursor cursor = db.query("users", null, "uid = " + uid, null,
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                user = new User();
                user.setUid(uid);
                user.setLevel(cursor
                        .getInt(cursor.getColumnIndexOrThrow("level")));
                user.setNickname(cursor.getString(cursor
                        .getColumnIndexOrThrow("nickname")));
                user.setAvatar(cursor.getString(cursor
                        .getColumnIndexOrThrow("avatar")));
                user.setFriendship(cursor.getInt(cursor
                        .getColumnIndexOrThrow("friendship")));
            }
            cursor.close();
        }
        return user;
    }

    /**
     * The feed's fid becomes _id, so saving the same feed again replaces its row instead of adding
     * one.
     */
    public boolean saveFeed(FeedInfo feedInfo) {
        boolean flag =false;
        if (feedInfo != null) {
            String feedString = new Gson().toJson(feedInfo);
            ContentValues values = new ContentValues();
            values.put("_id", feedInfo.getFid());
            values.put("value", feedString);
            LogPrinter.d(TAG, "saveFeed:" + feedString);
            long ret = db.replace("feeds", null, values);
            if(ret!=-1) flag =true;
        }
        return flag;
    }

    /**
     * Saves the whole list in one transaction; a null or empty list returns false without touching
     * the table.
     */
    public boolean saveFeeds(List<FeedInfo> feeds) {
        if (feeds == null || feeds.size() == 0) {
            return false;
        }

        db.beginTransaction();
        try {
            for (FeedInfo feed : feeds) {
                // Returning here skips setTransactionSuccessful, so endTransaction in finally
                // rolls back every feed saved earlier in this call.
                if (!saveFeed(feed)) {
                    return false;
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogPrinter.d(TAG, e.toString());
            return false;
        } finally {
            db.endTransaction();
        }

        return true;
    }

    /**
     * Decodes the value column of the current feed row; null past the last row or when value is
     * null.
     */
    public FeedInfo getFeed( final Cursor cursor) {
        FeedInfo feedInfo = null;
        if (cursor != null && !cursor.isAfterLast()) {
            String feedInfoJson = cursor.getString(cursor
                    .getColumnIndexOrThrow("value"));
            if (feedInfoJson != null) {
                feedInfo = new Gson().fromJson(feedInfoJson,
                        FeedInfo.class);
            }
        }
        return feedInfo;
    }

    /**
     * Returns the 10 feeds with the highest _id, newest first, or null, not an empty list, when
     * the database never opened.
     */
    public List<FeedInfo> getFeeds() {
        if(db!=null) {
            List<FeedInfo> feedInfoList = new ArrayList<>();
            Cursor cursor = db.query("feeds",null, null, null, null,
                    null, "_id DESC", "10");

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        feedInfoList.add(getFeed(cursor));
                        LogUtil.log("locl list:" + feedInfoList.size());
                    }
                }
                cursor.close();
            }
            return feedInfoList;
        }else {
            return null;
        }
    }
    /**
     * Stores one value per msgId as _id, with the uid beside it; replace overwrites an earlier
     * value for the same msgId.
     */
    public boolean saveSysNot(int  msgId,int uid,int value){
        ContentValues values = new ContentValues();
        values.put("_id", msgId);
        values.put("uid", uid);
        values.put("value", value);
        long ret = db.replace("sysmsgnot", null, values);
        return  !(ret==-1);
    }
    /**
     * Returns the value stored for this msgId and uid, or 0 when no such row exists or the query
     * fails.
     */
    public int getSysNotRead(int msgId,int uid){
        int  temPin=0;
        LogPrinter.d(TAG, "load token");

        try{
            Cursor cursor = db.query("sysmsgnot", null, "_id ="+msgId+" and uid= "+uid, null, null,
                    null, null);
            if (cursor != null) {

                while (cursor.moveToNext()) {
                    temPin = cursor.getInt(cursor.getColumnIndexOrThrow("value"));

                }
                if(!cursor.moveToNext() && temPin==0){

                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return temPin;
    }

    /**
     * Replaces the cached shop list in one transaction: rows of every type are deleted first, so
     * after saving one type the other types are empty.
     */
    public boolean    saveShopList(List<PetShopListData> feeds,int  type) {
        if (feeds == null || feeds.size() == 0) {
            return false;
        }
        String sqlTemp7 = "delete from shoplist";
        db.beginTransaction();
        // The delete runs inside the transaction, so if any shop fails to save the rollback brings
        // the old rows back.
        db.execSQL(sqlTemp7);
        try {
            for (PetShopListData feed : feeds) {
                if (!saveShopListData(feed,type)) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogPrinter.d(TAG, e.toString());
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }
    /**
     * The shop's uid is the _id, so one shop is kept only once, with the type and distance of its
     * latest save.
     */
    public boolean saveShopListData(PetShopListData feedInfo,int type) {
        boolean flag= false;
        if (feedInfo != null) {
            String feedString = new Gson().toJson(feedInfo);
            ContentValues values = new ContentValues();
            values.put("_id", feedInfo.getUid());
            values.put("value", feedString);
            values.put("type", type);
            values.put("distance", feedInfo.getDistance());

            LogPrinter.d(TAG, "saveFeed:" + feedString);
            long ret = db.replace("shoplist", null, values);
            if(ret!=-1) flag =true;
        }
        return flag;
    }

    /**
     * Returns up to 10 shops of the given type, nearest first by the distance column.
     */
    public List<PetShopListData> getShopList(int  type) {
        List<PetShopListData> feedInfoList = new ArrayList<>();
        Cursor cursor = db.query("shoplist",null, "type = " + type, null, null,
                null, "distance asc", "10");

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    feedInfoList.add(getPetShopData(cursor));
                    LogUtil.log("locl list:" + feedInfoList.size());
                }
            }
            cursor.close();
        }
        return feedInfoList;
    }
    /**
     * Decodes the value column of the current shop row, or returns null past the last row.
     */
    public PetShopListData getPetShopData( final Cursor cursor) {
        PetShopListData feedInfo = null;
        if (cursor != null && !cursor.isAfterLast()) {
            String feedInfoJson = cursor.getString(cursor
                    .getColumnIndexOrThrow("value"));
            if (feedInfoJson != null) {
                feedInfo = new Gson().fromJson(feedInfoJson,
                        PetShopListData.class);
            }
        }
        return feedInfo;
    }
    /**
     * _id is the primary key, so at most one row matches; the loop keeps the last one and null
     * stays when none match.
     */
    public FeedInfo getFeedInfoById(long fid) {
        FeedInfo feedInfo = null;

        Cursor cursor = db.query("feeds",null, "_id = " + fid, null,
                null, null, "_id DESC", "10");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                feedInfo = getFeed(cursor);
            }
        }
        cursor.close();
        return feedInfo;
    }

    /**
     * Deletes the feed whose _id equals fid and logs how many rows went.
     */
    public void deleteFeedByFid(long fid) {
        int  deletedRows = db.delete("feeds", "_id=?", new String[]{"" + fid});
        LogUtil.log(deletedRows+";del log");


    }

    /**
     * Writes the photo through replace, so a row that clashes with an existing key is overwritten
     * instead of duplicated.
     */
    public void savePhoto(Photo photo) {
        if (photo != null) {
            ContentValues values = new ContentValues();
            values.put("photoid", photo.getPhotoId());
            values.put("type", photo.getType());
            values.put("photo", photo.getPhoto());
            values.put("cachepath", photo.getCachePath());
            db.replace("photos", null, values);
        }
    }

    /**
     * Matches on both photoid and type; when several rows match, the last one read is returned.
     */
    public Photo getPhotoById(long photoid, int type) {
        Photo photo = null;

        Cursor cursor = db.query("photos", null, "photoid = " + photoid + " and type = " + type, null,
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photo = new Photo();
                photo.setPhotoId(photoid);
                photo.setType(type);
                photo.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
                photo.setCachePath(cursor.getString(cursor.getColumnIndex("cachePath")));
            }
            cursor.close();
        }
        return photo;
    }

    /**
     * Message storage goes to a new MessageManager built on the same connection, so its writes
     * share this database.
     */
    public void saveIMBean(IMBean bean) {
        MessageManager mm = new MessageManager(db);
        mm.saveIMBean(bean);
    }

    public List<IMBean> getSession() {
        MessageManager mm = new MessageManager(db);
        return mm.getIMSession();
    }

    public List<IMBean> getIMBeansByUid(int uid) {
        MessageManager mm = new MessageManager(db);
        return mm.getIMBeans(uid);
    }

    /**
     * Sets the cached list before writing, so getPets returns the new list right away.
     */
    public void savePetList(List<PetInfo> petList) {
        this.petList = petList;
        PetManager pm = new PetManager(db);
        pm.savePetList(petList);
    }

    public void loadPetList() {
        PetManager pm = new PetManager(db);
        petList = pm.getPetList();
    }

    /**
     * Loads from disk only when nothing is cached yet; after that it returns the cached list until
     * savePetList or loadPetList replaces it.
     */
    public List<PetInfo> getPets() {
        if (petList == null) {
            loadPetList();
        }
        return petList;
    }

    /**
     * Writes through ChongxinbuyManager but leaves cxbList unchanged; getChongxinbuys shows the
     * new data only after loadChongxinbuy.
     */
    public void saveChongxinbuy(List<Chongxinbuy> cxBuyList) {
        ChongxinbuyManager cxbManager = new ChongxinbuyManager(db);
        cxbManager.saveChongxinbuy(cxBuyList);
    }

    public void loadChongxinbuy() {
        ChongxinbuyManager cxbManager = new ChongxinbuyManager(db);
        cxbList = cxbManager.getChongxinbuy();
    }

    /**
     * Returns null until loadChongxinbuy has run.
     */
    public List<Chongxinbuy> getChongxinbuys() {
        return cxbList;
    }
//********************************************************************
//
// 购物车数据 存储
//
//********************************************************************
    public boolean saveCartData(GoodListData goodListData, GoodsDetailsData data) {
        // Adds a product to the cart, keyed by productid. A new product is inserted; for one
        // already there, the stored count is set from the details when given, or raised by one.
        boolean flag =false;
        if (goodListData != null) {
            // Lookup is by productid, so adding the same product twice changes the stored row
            // instead of making a second one.
            GoodListData resultData  =searchCartData(goodListData);
            if (resultData != null) {
                // The count changes only while the stored total is 99 or less; at 100 or more
                // nothing is written and false is returned.
                if(resultData.getSumNum()<=99) {
                    if(data!=null) {
                        resultData.setSumNum(data.getData().getSumNum());
                    }else {
                        // Without details the count grows by one: a stored total of 3 becomes 4.
                        resultData.setSumNum(resultData.getSumNum()+1);
                    }
                    String saveData = new Gson().toJson(resultData);
                    // When there are no details, the stored details are kept as they are.
                    // getCartGoodsDatasingle skips any value of length 2 or less, such as the JSON of "".
                    String saveDetails = new Gson().toJson(data == null?"":data);
                    ContentValues values = new ContentValues();
                    values.put("_id", resultData.getProductid());
                    values.put("value", saveData);
                    if(data!=null) values.put("details", saveDetails);
                    // Only the update result decides success: one or more changed rows gives true.
                    long ret = db.update("cartlist", values, "_id = ?", new String[]{"" + resultData.getProductid()});
                    if(ret>0) flag =true;
                }
            }else {
                String feedString = new Gson().toJson(goodListData);
                // With no details, Gson writes the JSON null, which getCartGoodsDatasingle decodes
                // back to null.
                String saveDetails = new Gson().toJson(data == null?null:data);
                ContentValues values = new ContentValues();
                values.put("_id", goodListData.getProductid());
                values.put("value", feedString);
                values.put("details", saveDetails);
                long ret = db.replace("cartlist", null, values);
                if(ret!=-1) flag =true;
            }
        }
        return  flag;
    }
    /**
     * Looks up the stored cart row for this item's productid; null when the product is not in the
     * cart.
     */
    public GoodListData searchCartData(GoodListData goodListData) {
        GoodListData result =null;
        Cursor cursor = db.query("cartlist", null,
                "_id = " + goodListData.getProductid(), null, null, null,
                null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                result =getCartDatasingle(cursor);
            }
            cursor.close();
        }
        return result;
    }
    /**
     * Same lookup as the other searchCartData, taking the product id directly.
     */
    public GoodListData searchCartData(int productid) {
        GoodListData result =null;
        Cursor cursor = db.query("cartlist", null,
                "_id = " + productid, null, null, null,
                null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToNext();
                result =getCartDatasingle(cursor);
            }
            cursor.close();
        }
        return result;
    }
    /**
     * Returns up to 30 cart items, highest productid first.
     */
    public List<GoodListData> getCartDatas() {
        List<GoodListData> goodsList = new ArrayList<>();
        Cursor cursor = db.query("cartlist",null, null, null, null,
                null, "_id DESC", "30");

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    goodsList.add(getCartDatasingle(cursor));
                }
            }
            cursor.close();
        }
        return goodsList;
    }
    /**
     * Returns the details of the same 30 rows, in the same order as getCartDatas, with null where
     * a row has no details.
     */
    public List<GoodsDetailsData> getCartGoodsDatas() {
        List<GoodsDetailsData> goodsList = new ArrayList<>();
        Cursor cursor = db.query("cartlist",null, null, null, null,
                null, "_id DESC", "30");

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    goodsList.add(getCartGoodsDatasingle(cursor));
                }
            }
            cursor.close();
        }
        return goodsList;
    }
    /**
     * Decodes the value column of the current cart row, or returns null past the last row.
     */
    public GoodListData getCartDatasingle(final Cursor cursor) {
        GoodListData goodsList = null;
        if (cursor != null && !cursor.isAfterLast()) {
            String feedInfoJson = cursor.getString(cursor
                    .getColumnIndexOrThrow("value"));
            if (feedInfoJson != null) {
                goodsList = new Gson().fromJson(feedInfoJson,
                        GoodListData.class);
            }
        }
        return goodsList;
    }
    /**
     * Decodes the details column of the current cart row; null when the column is null or too
     * short to hold an object.
     */
    public GoodsDetailsData getCartGoodsDatasingle(final Cursor cursor) {
        GoodsDetailsData goodsList = null;
        if (cursor != null && !cursor.isAfterLast()) {
            String feedInfoJson = cursor.getString(cursor
                    .getColumnIndexOrThrow("details"));
            if (feedInfoJson != null) {
                // Two characters or fewer, such as an empty pair of quotes, is treated as having
                // no details.
                if(feedInfoJson.length()>2) {
                    goodsList = new Gson().fromJson(feedInfoJson,
                            GoodsDetailsData.class);
                }
            }
        }
        return goodsList;
    }
    /**
     * Removes the cart row for this item's productid; a null item is ignored.
     */
    public void  deleteCartGoods(GoodListData goodListData){
        if (goodListData != null) {
            db.delete("cartlist", "_id=?", new String[]{"" + goodListData.getProductid()});
        }
    }

}
