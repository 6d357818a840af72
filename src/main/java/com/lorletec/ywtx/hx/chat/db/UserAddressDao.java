/*
 * Manages saved addresses with coordinates in the user_address table. Each instance opens a
 * writable handle once in its constructor and uses it for every call. getInstance keeps one shared
 * instance in a static field. Rows are added singly or from a list, changed or removed by _id, and
 * read back through a cursor the caller owns.
 */
package com.lorletec.ywtx.hx.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zennetra.youwo.school.bean.UserAddressBean;

import java.util.List;

public class UserAddressDao {
    public static final String TABLE_NAME = "user_address";
    public static final String COLUMN_NAME_ID = "_id";
    public static final String COLUMN_NAME_ADDRESS = "address";
    public static final String COLUMN_NAME_LONGITUDE = "longitude";
    public static final String COLUMN_NAME_LATITUDE = "latitude";
    private static final String TAG = "UserAddressDao";
    private DbOpenHelper dbHelper;
    private SQLiteDatabase db;
    /**
     * Set by getInstance and cleared by closeDB. The public constructor can still create other
     * instances beside it.
     */
    public static UserAddressDao userAddressDao;

    public UserAddressDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
        db = dbHelper.getWritableDatabase();
    }

    public static UserAddressDao getInstance(Context context) {
        if (userAddressDao == null) {
            userAddressDao = new UserAddressDao(context);
        }
        return userAddressDao;
    }

    /**
     * There is no duplicate check, so inserting the same address twice stores two rows with
     * different _id values.
     */
    public void insert(String address, double longitude, double latitude) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_ADDRESS, address);
        values.put(COLUMN_NAME_LONGITUDE, longitude);
        values.put(COLUMN_NAME_LATITUDE, latitude);
        db.insert(TABLE_NAME, null, values);
    }

    public void delete(int id) {
        // delete returns the number of rows removed, so 0 means no row had that _id, and only a
        // log line is written.
        int res = db.delete(TABLE_NAME, COLUMN_NAME_ID + "= ?", new String[]{"" + id});
        if (res == 0) Log.d(TAG, "delete failed");
    }

    public void update(String address, double longitude, double latitude, int id) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_ADDRESS, address);
        values.put(COLUMN_NAME_LONGITUDE, longitude);
        values.put(COLUMN_NAME_LATITUDE, latitude);
        db.update(TABLE_NAME, values, COLUMN_NAME_ID + "= ?", new String[]{"" + id});
    }

    /**
     * Returns address, longitude and latitude but not _id. The caller must close the cursor.
     */
    public Cursor query() {
        Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_NAME_ADDRESS, COLUMN_NAME_LONGITUDE, COLUMN_NAME_LATITUDE}, null, null, null, null, null);
        return cursor;
    }

    public int getCount() {
        Cursor cursor = query();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void clear() {
        // Removes all rows but keeps the table. With AUTOINCREMENT, new rows still get ids above
        // the old ones.
        db.execSQL("delete from " + TABLE_NAME);
    }

    /**
     * Inserts one row at a time without a transaction, so a failure part way leaves the earlier
     * rows saved. Existing rows are not removed first.
     */
    public void saveAll(List<UserAddressBean> mDatas) {
        for (UserAddressBean userAddress : mDatas) {
            insert(userAddress);
        }
    }

    public void insert(UserAddressBean userAddress) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_ADDRESS, userAddress.address);
        values.put(COLUMN_NAME_LONGITUDE, userAddress.longitude);
        values.put(COLUMN_NAME_LATITUDE, userAddress.latitude);
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * The static field is cleared only when it points at this instance, so closing a separately
     * built instance leaves the shared one set.
     */
    public void closeDB() {
        db.close();
        if (userAddressDao == this) {
            userAddressDao = null;
        }
    }
}
