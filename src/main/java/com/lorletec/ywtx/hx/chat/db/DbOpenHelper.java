/*
 * Defines the schema of the shared local SQLite database and hands out one helper for it. onCreate
 * builds all eight tables in one pass the first time the file is opened. The data-access classes
 * here take the helper from getInstance and open readable or writable handles from it. closeDB
 * closes the writable handle and drops the cached helper, so the next getInstance call builds a
 * new one.
 */
package com.lorletec.ywtx.hx.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

	/**
	 * Passed to the superclass, which compares it with the version stored in the file and calls
	 * onUpgrade when the stored one is lower, so changing a create statement alone does not alter
	 * an existing database.
	 */
	private static final int DATABASE_VERSION = 3;
	/**
	 * Cached helper shared by every caller of getInstance until closeDB resets it.
	 */
	private static DbOpenHelper instance;

    /**
     * The table is named uers, and statements against it must use that spelling.
     */
    private static final String USERNAME_TABLE_CREATE = "CREATE TABLE uers (nick TEXT, username TEXT PRIMARY KEY);";
    private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, toUserName TEXT, groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, isInviteFromMe INTEGER, time TEXT); ";
    /**
     * grouptemp has no key, so the database itself accepts duplicate group and member pairs.
     */
    private static String SQL_TABLE_GROUPTEMP = "CREATE TABLE grouptemp(groupId varchar(36) ," +
            "  memberId varchar(36) " +
            ")";
    private static String SQL_TABLE_YOUWO_USERTEMP = "CREATE TABLE YouwoUserTemp(uid varchar(36) " +
            "  primary key," +
            "  nickname varchar(36) ," +
            "  birthday varchar(36) ," +
            "  gender int(4) ," +
            "  portrait varchar(36) " +
            ")";
    private static String SQL_TABLE_USER_ACCOUNT = "CREATE TABLE UserAccount(uid varchar(36) " +
            "  primary key," +
            "  nickname varchar(36) ," +
            "  birthday varchar(36) ," +
            "  gender int(4) ," +
            "  occupation int(4) ," +
            "  residentionDetail varchar(36) ," +
            "  signature varchar(36) " +
            ")";
    private static String SQL_TABLE_TOPIC = "CREATE TABLE topic(roomid varchar(36) " +
            "  primary key," +
            "  name varchar(36) ," +
            "  size int(8) ," +
            "  iconid varchar(36) " +
            ")";
    private static String SQL_TABLE_USER_DETAILS = "CREATE TABLE UserDetails(uid varchar(36) " +
            "  primary key," +
            "  gold_game int(36) ," +
            "  gold_integrity int(36) ," +
            "  gold_validate int(12) ," +
            "  gold_youwo int(12) ," +
            "  vip_buy_time int(12) ," +
            "  vip_deadline int(12) ," +
            "  vip_level int(12) ," +
            "  photo_count int(12) ," +
            "  cert_flags varchar(36) ," +
            "  sincerity_value int(12) ," +
            "  business_value int(12) ," +
            "  authentication_value int(12) ," +
            "  praise int(12) ," +
            "  charm_value int(12) ," +
            "  attended int(12) ," +
            "  service int(12) ," +
            "  visitor_count int(12) ," +
            "  gifts_num int(12) ," +
            "  gifts_pag_num int(12) ," +
            "  exp varchar(36) ," +
            "  level int(12) ," +
            "  praise_count int(12) ," +
            "  bad_count int(12) ," +
            "  recharge int(12) ," +
            "  guarantee_count int(12) ," +
            "  promise_count varchar(36) " +
            ")";
    /**
     * Its _id column is what UserAddressDao matches in delete and update. AUTOINCREMENT keeps ids
     * from being reused after rows are removed.
     */
    public static String SQL_TABLE_USER_ADDRESS = "CREATE TABLE user_address(_id integer primary key autoincrement," +
            "  address varchar(36) ," +
            "  longitude real ," +
            "  latitude real " +
            ")";

	private DbOpenHelper(Context context) {
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);
	}

	/**
	 * Creates the helper lazily on the first call and returns the same one afterwards. The
	 * application context is stored rather than the caller's, so an activity passed in is not kept
	 * alive by the static field.
	 */
	public static DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	private static String getUserDatabaseName() {
		return "youwo.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(USERNAME_TABLE_CREATE);
		db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
        db.execSQL(SQL_TABLE_GROUPTEMP);
        db.execSQL(SQL_TABLE_YOUWO_USERTEMP);
        db.execSQL(SQL_TABLE_USER_ACCOUNT);
        db.execSQL(SQL_TABLE_TOPIC);
        db.execSQL(SQL_TABLE_USER_DETAILS);
        db.execSQL(SQL_TABLE_USER_ADDRESS);
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Closes the writable handle of the cached helper and clears the cache even when closing
	 * throws. DAOs created earlier still hold the helper object they were given.
	 */
	public void closeDB() {
		if (instance != null) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}

}
