/*
 * Stores chat users and messages in SQLite through one static helper, so open must run before any
 * read or write. saveMsg files each IMBean under a conversation id, which is the other party's
 * uid. Rows are read back either as per-conversation summaries for the list screen or as the
 * ordered messages of one chat. The read flag is set on insert and set in bulk by
 * setConversationRead, and the unread counts count rows where it is 0. Message types are stored as
 * Msg.Type ordinals and mapped back when rows become Msg objects.
 */
package com.avoscloud.chat.contrib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.avoscloud.chat.contrib.base.Consts;
import com.avoscloud.chat.contrib.entity.Conversation;
import com.avoscloud.chat.contrib.entity.IMBean;
import com.avoscloud.chat.contrib.entity.Msg;
import com.avoscloud.chat.contrib.entity.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * The chat library's own store: chat users and messages. It lives in its own file, chat.db,
 * because the app's DBHelper already owns pet.db (version 6, with a different users table).
 */
public class DBMsg {
    /**
     * The file is created in the app's database folder the first time getWritableDatabase runs.
     */
    public static final String DB_NAME = "chat.db";
    /**
     * onCreate runs only when the file is new, so a changed schema does not reach existing files
     * while this stays 1 and onUpgrade is empty.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_MSGS = "msgs";

    /**
     * uid is the primary key, so saveUser's replace overwrites the existing row for the same user.
     */
    private static final String CREATE_TABLE_USERS = "create table if not exists "
            + Consts.DB_TABLE_USERS
            + " (uid integer primary key, avatar text, nickname text, role int, friendship int, isdoctor int)";
    /**
     * mid is an integer primary key, so SQLite assigns the next rowid when saveMsg leaves it out;
     * timestamp holds epoch milliseconds, and issend and isread hold 0 or 1.
     */
    private static final String CREATE_TABLE_MSGS = "create table if not exists " + TABLE_MSGS
            + " (mid integer primary key, convid text, type int, content text, product text, timestamp integer, issend int, isread int)";

    /**
     * Shared by every static method; open closes it and replaces it on each call.
     */
    private static DBOpenHelper helper;

    /**
     * Opens chat.db for the given application; ChatService.init calls it.
     */
    public static synchronized void open(Context context) {
        // Closing first keeps a repeated open from leaving the previous helper's connection open.
        if (helper != null) {
            helper.close();
        }
        helper = new DBOpenHelper(context);
    }

    /**
     * Synchronized with open, so a call here waits while the helper is being swapped;
     * getWritableDatabase opens the file and runs onCreate the first time.
     */
    private static synchronized SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    public static boolean saveUser(User user) {
        ContentValues values = new ContentValues();
        values.put("uid", user.getUid());
        values.put("avatar", user.getAvatar());
        values.put("nickname", user.getNickname());
        values.put("role", user.getRole());
        values.put("friendship", user.getFriendship());
        values.put("isdoctor", user.getIsDoctor());
        // replace deletes any row with the same uid and then inserts, so a later save with a new
        // nickname or avatar wins; -1 means the insert failed.
        return db().replace(Consts.DB_TABLE_USERS, null, values) != -1;
    }

    public static User getUserById(int uid) {
        User user = null;
        // Returns null when no row matches, which lets callers fall back, as ChatService does by
        // showing the raw id.
        Cursor cursor = db().query(Consts.DB_TABLE_USERS, null, "uid = ?",
                new String[]{"" + uid}, null, null, null);
        if (cursor.moveToFirst()) {
            user = new User();
            // The argument is used instead of reading the column, because it is the key the row
            // was matched on.
            user.setUid(uid);
            user.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("avatar")));
            user.setNickname(cursor.getString(cursor.getColumnIndexOrThrow("nickname")));
            user.setRole(cursor.getInt(cursor.getColumnIndexOrThrow("role")));
            user.setFriendship(cursor.getInt(cursor.getColumnIndexOrThrow("friendship")));
            user.setIsDoctor(cursor.getInt(cursor.getColumnIndexOrThrow("isdoctor")));
        }
        cursor.close();
        return user;
    }

    /**
     * Stores one message under the conversation with the other party: the receiver for a sent
     * message, the sender otherwise. Received messages start unread; the same mid replaces the
     * older copy. The sender is kept in users so the list can show its name and avatar.
     */
    public static boolean saveMsg(IMBean bean) {
        // Example: a message sent to uid 42 gets convid "42" and one received from uid 7 gets "7",
        // so both directions of one chat share a convid.
        String convid = "" + (bean.isSend() ? bean.getTouid() : bean.getUser().getUid());
        if (!bean.isSend()) {
            // Only a received message carries a sender to store; the user of a sent message is
            // never read.
            saveUser(bean.getUser());
        }
        ContentValues values = new ContentValues();
        // a message the server gave no id gets the next free one
        if (bean.getMid() != 0) {
            values.put("mid", bean.getMid());
        }
        values.put("convid", convid);
        values.put("type", bean.getType());
        values.put("content", bean.getContent());
        values.put("product", bean.getProduct());
        // Stored as epoch milliseconds, so the timestamp ordering in the queries is numeric.
        values.put("timestamp", parseCreated(bean.getCreated()));
        values.put("issend", bean.isSend() ? 1 : 0);
        // Sent messages are written as read, so they never add to an unread count.
        values.put("isread", bean.isSend() ? 1 : 0);
        // Returns false only when SQLite reports -1; the callers shown ignore the result.
        return db().replace(TABLE_MSGS, null, values) != -1;
    }

    public static void deleteMsg(String convid) {
        // Removes the whole conversation, while the peer's row in users stays.
        db().delete(TABLE_MSGS, "convid = ?", new String[]{convid});
    }

    /**
     * Marks every message of the conversation read, e.g. when its chat screen is opened.
     */
    public static void setConversationRead(String convid) {
        ContentValues values = new ContentValues();
        values.put("isread", 1);
        // Has no effect when the conversation has no rows.
        db().update(TABLE_MSGS, values, "convid = ?", new String[]{convid});
    }

    /**
     * One Conversation per other party, newest first, each with its newest message and its
     * number of unread messages.
     */
    public static List<Conversation> getConversations() {
        // A LinkedHashMap keeps first-insertion order. Because rows arrive newest first, that
        // order is the order of each conversation's newest message.
        LinkedHashMap<String, Conversation> convs = new LinkedHashMap<String, Conversation>();
        Cursor cursor = db().query(TABLE_MSGS, null, null, null, null, null,
                "timestamp desc, mid desc");
        while (cursor.moveToNext()) {
            String convid = cursor.getString(cursor.getColumnIndexOrThrow("convid"));
            Conversation conv = convs.get(convid);
            // The first row seen for a convid is its newest, so only that row becomes the preview
            // message.
            if (conv == null) {
                conv = new Conversation();
                conv.setToUserId(convid);
                conv.setMsg(getMsg(cursor));
                convs.put(convid, conv);
            }
            // Every row, the first included, adds to its conversation's count when unread.
            // Example: rows unread, read, unread for "7" give a count of 2.
            if (cursor.getInt(cursor.getColumnIndexOrThrow("isread")) == 0) {
                conv.setUnreadCount(conv.getUnreadCount() + 1);
            }
        }
        cursor.close();
        // Copied into a new list, so callers can change it without touching the map.
        return new ArrayList<Conversation>(convs.values());
    }

    /**
     * The messages of one conversation, oldest first, as its chat screen shows them.
     */
    public static List<Msg> getMsgs(String convid) {
        List<Msg> msgs = new ArrayList<Msg>();
        Cursor cursor = db().query(TABLE_MSGS, null, "convid = ?", new String[]{convid}, null, null,
                "timestamp asc, mid asc");
        while (cursor.moveToNext()) {
            msgs.add(getMsg(cursor));
        }
        cursor.close();
        return msgs;
    }

    /**
     * Unread messages over all conversations.
     */
    public static int getUnreadCount() {
        int count = 0;
        // Counts across all conversations in one query instead of summing getConversations.
        Cursor cursor = db().rawQuery("select count(*) from " + TABLE_MSGS + " where isread = 0", null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Builds a Msg from the cursor's current row; mid and isread are not carried over.
     */
    private static Msg getMsg(Cursor cursor) {
        Msg msg = new Msg();
        msg.setConvid(cursor.getString(cursor.getColumnIndexOrThrow("convid")));
        int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        Msg.Type[] types = Msg.Type.values();
        // an unknown code shows as text
        msg.setType(type >= 0 && type < types.length ? types[type] : Msg.Type.Text);
        msg.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
        msg.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")));
        msg.setProduct(cursor.getString(cursor.getColumnIndexOrThrow("product")));
        // saveMsg writes issend as 1 or 0, so any value other than 1 reads as received.
        msg.setSend(cursor.getInt(cursor.getColumnIndexOrThrow("issend")) == 1);
        return msg;
    }

    /**
     * created reads "yyyy-MM-dd HH:mm:ss"; a missing or other value counts as now.
     */
    private static long parseCreated(String created) {
        if (created != null) {
            try {
                // A new formatter is made on each call, as SimpleDateFormat must not be shared
                // across threads; the parse uses the device's default time zone.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(created).getTime();
            } catch (ParseException e) {
                // The trace is printed and the method falls through to the current time.
                e.printStackTrace();
            }
        }
        return System.currentTimeMillis();
    }

    /**
     * Creates both tables when the file is first opened.
     */
    private static class DBOpenHelper extends SQLiteOpenHelper {
        DBOpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_USERS);
            db.execSQL(CREATE_TABLE_MSGS);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
