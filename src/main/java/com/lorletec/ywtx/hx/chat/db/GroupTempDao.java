/*
 * Keeps the grouptemp table of group and member id pairs in the shared database. saveGroupTemp
 * checks with findTemp before inserting because the table has no key, so each pair is stored once
 * when writes go through it. The finders read one group or the whole table and return plain id
 * lists. The delete methods remove one pair or every pair of a group.
 */
package com.lorletec.ywtx.hx.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorletec.ywtx.hx.chat.entity.GroupTemp;

import java.util.ArrayList;
import java.util.List;

public class GroupTempDao {
    public static final String TABLE_NAME = "grouptemp";
    public static final String COLUMN_GROUP_ID = "groupId";
    public static final String COLUMN_MEMBER_ID = "memberId";
    private DbOpenHelper dbHelper;

    public GroupTempDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * Returns the argument itself when a row with the same group and member id exists. Returns
     * null when none does or the database is not open.
     */
    public GroupTemp findTemp(GroupTemp temp) {
        GroupTemp result = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_GROUP_ID + " = ? and " + COLUMN_MEMBER_ID + " = ? ", new String[]{temp.getGroupId(), temp.getMemberId()});
            if (cursor.moveToNext()) {
                result = temp;
            }
            cursor.close();
        }
        return result;
    }

    public List<String> findAllMembers(String groupId) {
        // Stays null when the database is not open. Otherwise the list is created even if no row
        // matches, so callers get an empty list.
        List<String> result = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_GROUP_ID + " = ?  ", new String[]{groupId});
            result = new ArrayList<>();
            while (cursor.moveToNext()) {
                String memberId = cursor.getString(cursor.getColumnIndex(COLUMN_MEMBER_ID));
                result.add(memberId);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Collects distinct group ids with a contains check on each row. For example, rows (g1,a),
     * (g1,b), (g2,a) give [g1, g2].
     */
    public List<String> findAllGroup() {
        List<String> result = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + "   ", new String[]{});
            result = new ArrayList<>();
            while (cursor.moveToNext()) {
                String groupId = cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_ID));
                if (!result.contains(groupId)) result.add(groupId);
            }
            cursor.close();
        }
        return result;
    }

    public List<String> findAllGroupMembers() {
        // This starts with an empty list, so a closed database gives an empty result rather than
        // null. A member in several groups appears once.
        List<String> result = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + "   ", new String[]{});
            while (cursor.moveToNext()) {
                String memberID = cursor.getString(cursor.getColumnIndex(COLUMN_MEMBER_ID));
                if (!result.contains(memberID)) result.add(memberID);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Inserts only when findTemp finds no identical pair. The check and the insert are separate
     * statements, not one transaction.
     */
    public void saveGroupTemp(GroupTemp temp) {
        GroupTemp user = findTemp(temp);
        if (user == null) {
            save(temp);
        }
    }

    /**
     * When the database is closed, nothing is written and no error is raised.
     */
    private void save(GroupTemp temp) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_GROUP_ID, temp.getGroupId());
        values.put(COLUMN_MEMBER_ID, temp.getMemberId());
        if (db.isOpen()) {
            db.insert(TABLE_NAME, null, values);
        }
    }

    /**
     * The first parameter is the member id, but the selection args put the group first to match
     * the placeholders. For example, ("u1", "g7") deletes the row with groupId g7 and memberId u1.
     */
    public void deleteGroupMember(String username, String groupId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(TABLE_NAME, COLUMN_GROUP_ID + " = ? and " + COLUMN_MEMBER_ID + " = ?", new String[]{groupId, username});
        }
    }

    public void deleteGroupMembers(String groupId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(TABLE_NAME, COLUMN_GROUP_ID + " = ?", new String[]{groupId});
        }
    }

}
