/*
 * Provides a SQLite database of schools that ships in the app's assets. On first construction it
 * uses the external cache directory when storage is mounted, otherwise the internal one. It
 * creates a youwo/db folder there, copies schools.db into it if the file is missing, and opens it.
 * getDB returns the handle, which stays null if the copy fails or no external cache directory is
 * available. closeDB closes the handle and drops the singleton, so the next init reopens the
 * database.
 */
package com.zennetra.youwo.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.zennetra.youwo.school.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.chromium.base.Log;

public class SchoolsDBHelper {
    public static SchoolsDBHelper instance = null;
    /**
     * Used both as the asset name and as the file name of the local copy.
     */
    private static String DB_NAME = "schools.db";
    /**
     * Full path of the local copy; it stays "" if the constructor returns early.
     */
    private String school_path = "";
    private SQLiteDatabase mSchoolDB = null;


    public static void init(Context context) {
        getInstance(context);
    }

    private SchoolsDBHelper(Context context) {

        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            File cacheDir = MyApplication.instance.getExternalCacheDir();
            // getExternalCacheDir can return null; returning here leaves mSchoolDB null.
            if (cacheDir == null) {
                return;
            }
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            path = cacheDir.getPath();
        } else {
            File cacheDir = MyApplication.instance.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            path = cacheDir.getPath();
        }
        // The file ends up at <cache>/youwo/db/schools.db.
        File f = new File(path + File.separator + "youwo" + "/db/");
        if (!f.exists()) {
            f.mkdirs();
        }
        school_path = f.getAbsolutePath() + File.separator + DB_NAME;
        File school_file = new File(school_path);
        // copy the bundled database from assets on first use
        if (school_file.isFile() && school_file.exists()) {
            Log.v("schoolDB--->>", "exist");
            mSchoolDB = SQLiteDatabase.openOrCreateDatabase(school_path, null);
            Log.v("schoolDB--->>", mSchoolDB + "");
        } else {
            Log.v("schoolDB--->>", "not-->>exist");
            copyBigDataToSD(school_path);
            // The copy deletes the file when it fails, so a failed copy leaves mSchoolDB null.
            if (school_file.exists()) {
                mSchoolDB = SQLiteDatabase.openOrCreateDatabase(school_path, null);
            }
            Log.v("schoolDB--->>", mSchoolDB + "");
        }
    }

    /**
     * Copies in 1024-byte chunks until read() returns -1. If a failure happens part way, the bytes
     * already written are removed from that path.
     */
    private void copyBigDataToSD(String strOutFileName) {
        OutputStream myOutput = null;
        InputStream myInput = null;
        try {
            // The output file is created before the asset is opened, so if the asset is missing
            // the catch block removes the empty file.
            myOutput = new FileOutputStream(strOutFileName);
            myInput = MyApplication.instance.getAssets().open(DB_NAME);
            byte[] buffer = new byte[1024];
            int length = myInput.read(buffer);
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }
            Log.v("schoolDB--->>", "copysuc");
            myOutput.flush();
            myInput.close();
            myOutput.close();

        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (myInput != null) {
                    myInput.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (myOutput != null) {
                    myOutput.close();
                }
            } catch (Exception ignored) {
            }
            new File(strOutFileName).delete();
        }
    }

    /**
     * Keeps the application context, and only the first call constructs the helper.
     */
    private static SchoolsDBHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new SchoolsDBHelper(ctx.getApplicationContext());
        }
        return instance;
    }

    public SQLiteDatabase getDB() {
        return mSchoolDB;
    }

    public void closeDB() {
        if (instance != null) {
            try {
                // If setup left mSchoolDB null, the exception is caught and logged, and instance
                // is still cleared.
                if (mSchoolDB.isOpen()) {
                    mSchoolDB.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing instance lets a later init build a new helper, while code still holding the
            // old one gets the closed handle from getDB.
            instance = null;
        }

    }
}
