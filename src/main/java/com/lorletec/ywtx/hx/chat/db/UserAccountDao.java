/*
 * Stores one UserAccountResp per uid in the UserAccount table. saveAccount reads the row with
 * findUserAccount first to decide between insert and update, so callers need not know whether the
 * account was seen before. Both write paths copy only non-empty text fields, so a partial response
 * leaves earlier stored text in place on update. Gender and occupation are always written.
 */
package com.lorletec.ywtx.hx.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zennetra.youwo.school.bean.UserAccountResp;

public class UserAccountDao {
    public static final String TABLE_NAME = "UserAccount";
    public static final String COLUMN_UID = "uid";
    public static final String COLUMN_GENDER = "gender";
    public static final String COLUMN_BIRTHDAY = "birthday";
    public static final String COLUMN_NAME_NICK = "nickname";
    public static final String COLUMN_OCCUPATION = "occupation";
    public static final String COLUMN_SIGNATURE = "signature";
    public static final String COLUMN_RESIDENTIONDETAIL = "residentionDetail";
    private DbOpenHelper dbHelper;

    public UserAccountDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * uid is the primary key, so at most one row matches. The result is null when there is none or
     * the database is not open.
     */
    public UserAccountResp findUserAccount(String muid) {
        UserAccountResp result = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_UID + " = ? ", new String[]{muid});
            while (cursor.moveToNext()) {
                // Text columns that save left out come back as null here.
                String uid = cursor.getString(cursor.getColumnIndex(COLUMN_UID));
                int gender = cursor.getInt(cursor.getColumnIndex(COLUMN_GENDER));
                String birthday = cursor.getString(cursor.getColumnIndex(COLUMN_BIRTHDAY));
                String nickName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK));
                int occupation = cursor.getInt(cursor.getColumnIndex(COLUMN_OCCUPATION));
                String signature = cursor.getString(cursor.getColumnIndex(COLUMN_SIGNATURE));
                String residentionDetail = cursor.getString(cursor.getColumnIndex(COLUMN_RESIDENTIONDETAIL));
                result = new UserAccountResp(uid, gender, birthday, nickName, occupation, signature, residentionDetail);
            }
            cursor.close();
        }
        return result;
    }

    public void saveAccount(UserAccountResp account) {
        // Non-digit uids are ignored without notice. An empty uid passes isDigitsOnly, and a null
        // one throws.
        if (TextUtils.isDigitsOnly(account.getUid())) {
            UserAccountResp user = findUserAccount(account.getUid());
            if (user == null) {
                save(account);
            } else {
                update(account);
            }
        }

    }

    /**
     * For example, a stored nickname "Ann" and an update with an empty nickname keeps "Ann", since
     * only non-empty values go into the ContentValues.
     */
    private void update(UserAccountResp account) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(account.getUid())) {
            values.put(COLUMN_UID, account.getUid());
        }
        if (!TextUtils.isEmpty(account.getBirthday())) {
            values.put(COLUMN_BIRTHDAY, account.getBirthday());
        }
        if (!TextUtils.isEmpty(account.getNickName())) {
            values.put(COLUMN_NAME_NICK, account.getNickName());
        }
        if (!TextUtils.isEmpty(account.getResidentionDetail())) {
            values.put(COLUMN_RESIDENTIONDETAIL, account.getResidentionDetail());
        }
        if (!TextUtils.isEmpty(account.getSignature())) {
            values.put(COLUMN_SIGNATURE, account.getSignature());
        }
        // An int turned into a string is never empty, so this test always passes. Gender, like
        // occupation below, is written every time, including 0.
        if (!TextUtils.isEmpty(account.getGender() + ""))
            values.put(COLUMN_GENDER, account.getGender());
        if (!TextUtils.isEmpty(account.getOccupation() + ""))
            values.put(COLUMN_OCCUPATION, account.getOccupation());
        // The where clause matches the uid that was just put, so the key does not change.
        db.update(TABLE_NAME, values, COLUMN_UID + "=?", new String[]{account.getUid()});
    }

    /**
     * Follows the same field rules as update. Columns without a value are stored as NULL, and
     * nothing is inserted when the database is closed.
     */
    private void save(UserAccountResp account) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(account.getUid())) {
            values.put(COLUMN_UID, account.getUid());
        }
        if (!TextUtils.isEmpty(account.getBirthday())) {
            values.put(COLUMN_BIRTHDAY, account.getBirthday());
        }
        if (!TextUtils.isEmpty(account.getNickName())) {
            values.put(COLUMN_NAME_NICK, account.getNickName());
        }
        if (!TextUtils.isEmpty(account.getResidentionDetail())) {
            values.put(COLUMN_RESIDENTIONDETAIL, account.getResidentionDetail());
        }
        if (!TextUtils.isEmpty(account.getSignature())) {
            values.put(COLUMN_SIGNATURE, account.getSignature());
        }
        if (!TextUtils.isEmpty(account.getGender() + ""))
            values.put(COLUMN_GENDER, account.getGender());
        if (!TextUtils.isEmpty(account.getOccupation() + ""))
            values.put(COLUMN_OCCUPATION, account.getOccupation());
        if (db.isOpen()) {
            db.insert(TABLE_NAME, null, values);
        }
    }

}
