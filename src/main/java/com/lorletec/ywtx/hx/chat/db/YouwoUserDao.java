package com.lorletec.ywtx.hx.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorletec.ywtx.hx.chat.entity.YouwoUserTemp;

/**
 * Data access for YouwoUserTemp, one row per uid with the user's base profile.
 */
public class YouwoUserDao {
	public static final String TABLE_NAME = "YouwoUserTemp";
	public static final String COLUMN_UID = "uid";
	public static final String COLUMN_NICKNAME = "nickname";
	public static final String COLUMN_BIRTHDAY = "birthday";
	public static final String COLUMN_GENDER = "gender";
	public static final String COLUMN_PORTRAIT = "portrait";
	private DbOpenHelper dbHelper;

	public YouwoUserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * Inserts the user, or replaces the row already kept for the same uid.
	 */
	public void saveTemp(YouwoUserTemp temp) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_UID, temp.getUid());
			values.put(COLUMN_NICKNAME, temp.getNickName());
			values.put(COLUMN_BIRTHDAY, temp.getBirthday());
			values.put(COLUMN_GENDER, temp.getGender());
			values.put(COLUMN_PORTRAIT, temp.getPortrait());
			db.replace(TABLE_NAME, null, values);
		}
	}
}
