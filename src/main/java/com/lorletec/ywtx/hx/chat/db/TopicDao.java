/*
 * Caches TopicBean records in the topic table, keyed by room id. saveTopic works as an upsert: it
 * looks the id up with findUserAccount, then calls save for a new room or update for a known one.
 * Writes skip text fields that are empty, so update keeps the stored values for them. The size is
 * always written.
 */
package com.lorletec.ywtx.hx.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zennetra.youwo.school.bean.TopicBean;

import java.util.ArrayList;
import java.util.List;

public class TopicDao {
    public static final String TABLE_NAME = "topic";
    public static final String COLUMN_ROOM_ID = "roomid";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PORTRAIT = "iconid";
    public static final String COLUMN_COUNT = "size";
    private DbOpenHelper dbHelper;

    public TopicDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    public void saveTopic(TopicBean user) {
        // Only ids made of digits are stored. TextUtils.isDigitsOnly returns true for an empty
        // string, and a null id throws here.
        if (TextUtils.isDigitsOnly(user.getGroupId())) {
            TopicBean Thisuser = findUserAccount(user.getGroupId());
            if (Thisuser == null) {
                save(user);
            } else {
                update(user);
            }
        }
    }

    /**
     * Null when the database is not open. Otherwise every row becomes one TopicBean, in the order
     * the query returns them.
     */
    public List<TopicBean> findAllTopic() {
        List<TopicBean> results = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            results = new ArrayList<>();
            while (cursor.moveToNext()) {

                String groupId = cursor.getString(cursor.getColumnIndex(COLUMN_ROOM_ID));
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                String path = cursor.getString(cursor.getColumnIndex(COLUMN_PORTRAIT));
                int size = cursor.getInt(cursor.getColumnIndex(COLUMN_COUNT));

                TopicBean result = new TopicBean(groupId, name, size, path);
                results.add(result);
            }
            cursor.close();
        }
        return results;
    }

    /**
     * Looks up one room by id. roomid is the primary key, so the loop sees at most one row, and
     * the result is that row or null.
     */
    public TopicBean findUserAccount(String roomid) {
        TopicBean result = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_ROOM_ID + " = ? ", new String[]{roomid});
            while (cursor.moveToNext()) {

                String groupId = cursor.getString(cursor.getColumnIndex(COLUMN_ROOM_ID));
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                String path = cursor.getString(cursor.getColumnIndex(COLUMN_PORTRAIT));
                int size = cursor.getInt(cursor.getColumnIndex(COLUMN_COUNT));

                result = new TopicBean(groupId, name, size, path);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Builds the values from the non-empty fields and updates the row whose roomid equals the
     * bean's group id. The id itself is put back unchanged.
     */
    private void update(TopicBean user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(user.getGroupId())) {
            values.put(COLUMN_ROOM_ID, user.getGroupId());
        }
        if (!TextUtils.isEmpty(user.getName())) {
            values.put(COLUMN_NAME, user.getName());
        }
        if (!TextUtils.isEmpty(user.getPath())) {
            values.put(COLUMN_PORTRAIT, user.getPath());
        }
        // getSize() plus an empty string is never empty, so the count is always written. A size of
        // 0 stores 0 over the old count.
        if (!TextUtils.isEmpty(user.getSize() + ""))
            values.put(COLUMN_COUNT, user.getSize());
        db.update(TABLE_NAME, values, COLUMN_ROOM_ID + "=?", new String[]{user.getGroupId()});
    }

    /**
     * Fields left empty are not put, so their columns start as NULL. findAllTopic reads the text
     * ones back as null.
     */
    private void save(TopicBean user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(user.getGroupId())) {
            values.put(COLUMN_ROOM_ID, user.getGroupId());
        }
        if (!TextUtils.isEmpty(user.getName())) {
            values.put(COLUMN_NAME, user.getName());
        }
        if (!TextUtils.isEmpty(user.getPath())) {
            values.put(COLUMN_PORTRAIT, user.getPath());
        }
        if (!TextUtils.isEmpty(user.getSize() + ""))
            values.put(COLUMN_COUNT, user.getSize());
        if (db.isOpen()) {
            db.insert(TABLE_NAME, null, values);
        }
    }

}
