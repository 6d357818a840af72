/*
 * Opens or creates schools.db at version 1 and builds a schools table with an autoincrement id, a
 * name and a city. An upgrade adds a column named other.
 */
package com.zennetra.youwo.school.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "schools.db";
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        // The null argument selects the default cursor factory. The file is first opened, and
        // onCreate or onUpgrade run, on the first database request.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // create table schools
        db.execSQL("create table if not exists schools(id integer primary key autoincrement, "
                + "name varchar, city varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("alter table schools add column other string");
    }

}
