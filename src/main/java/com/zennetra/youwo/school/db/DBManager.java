package com.zennetra.youwo.school.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennetra.youwo.school.bean.CollegeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one writable connection to schools.db, opened in the constructor and shared by every
 * caller.
 */
public class DBManager {

    private DBHelper dbHelper;
    private SQLiteDatabase db;

    public static DBManager mInstance;

    private DBManager(Context context) {
        dbHelper = new DBHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Not synchronized; the first caller's context builds the instance and later contexts are
     * ignored until closeDB has closed its connection.
     */
    public static DBManager getInstance(Context context) {
        if (mInstance == null || !mInstance.db.isOpen()) {
            mInstance = new DBManager(context);
        }

        return mInstance;
    }

    public void add(List<CollegeEntity> colleges) {
        // One transaction for the whole list: an exception midway rolls back every insert.
        db.beginTransaction(); 
        try {
            for (CollegeEntity college : colleges) {
                // null lets SQLite assign the autoincrement id; values follow column order id,
                // name, city.
                db.execSQL("insert into schools values(null, ?, ?)", new Object[] { college.collegeName,
                        college.area });
            }
            db.setTransactionSuccessful(); 
        } finally {
            db.endTransaction(); 
        }
    }

    /**
     * query all schools, return list
     */
    public List<CollegeEntity> query() {
        List<CollegeEntity> collegesList = new ArrayList<CollegeEntity>();
        // Needs an open database, since queryTheCursor returns null otherwise.
        Cursor cursor = queryTheCursor();
        
        while (cursor.moveToNext()) {
            CollegeEntity college = new CollegeEntity();
            // Columns are read by name, so a column added on upgrade is ignored.
            college.collegeId = cursor.getInt(cursor.getColumnIndex("id"));
            college.collegeName = cursor.getString(cursor.getColumnIndex("name"));
            college.area = cursor.getString(cursor.getColumnIndex("city"));
            collegesList.add(college);
        }
        cursor.close();
        return collegesList;
    }

    /**
     * query schools whose name contains the key, return list
     */
    public List<CollegeEntity> query(String key) {
        List<CollegeEntity> collegesList = new ArrayList<CollegeEntity>();
        Cursor cursor = queryTheCursor(key);
        
        while (cursor.moveToNext()) {
            CollegeEntity college = new CollegeEntity();
            college.collegeId = cursor.getInt(cursor.getColumnIndex("id"));
            college.collegeName = cursor.getString(cursor.getColumnIndex("name"));
            college.area = cursor.getString(cursor.getColumnIndex("city"));
            collegesList.add(college);
        }
        cursor.close();
        return collegesList;
    }

    /**
     * query all schools, return cursor
     */
    public Cursor queryTheCursor() {
        Cursor c = null;
        if (db.isOpen()) {
            c = db.rawQuery("select * from schools", null);
        }
        return c;
    }

    /**
     * query schools whose name contains the key, return cursor
     */
    public Cursor queryTheCursor(String key) {
        Cursor c = null;
        if (db.isOpen()) {
            // The key matches anywhere in the name: "abc" becomes "%abc%". % and _ inside the key
            // act as wildcards, and an empty key matches every row.
            c  = db.rawQuery("select * from schools where  name like ?", new String[] { "%" + key + "%" });
        }
        
        return c;
    }

    /**
     * close database
     */
    public void closeDB() {
        // Afterwards isOpen() is false and the cursor queries on this instance return null; the
        // next getInstance call builds a fresh instance with a new connection.
        db.close();
    }
}
