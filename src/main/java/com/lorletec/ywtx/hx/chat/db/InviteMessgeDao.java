package com.lorletec.ywtx.hx.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorletec.ywtx.hx.chat.entity.InviteMessage;
import com.lorletec.ywtx.hx.chat.entity.InviteMessage.InviteMesageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for new_friends_msgs: friend requests and group applications with their status
 * (stored as the status's ordinal). Lists come newest first.
 */
public class InviteMessgeDao {
	public static final String TABLE_NAME = "new_friends_msgs";
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_FROM = "username";
	public static final String COLUMN_NAME_GROUP_ID = "groupid";
	public static final String COLUMN_NAME_GROUP_Name = "groupname";
	public static final String COLUMN_NAME_TIME = "time";
	public static final String COLUMN_NAME_REASON = "reason";
	public static final String COLUMN_NAME_STATUS = "status";
	public static final String COLUMN_NAME_ISINVITEFROMME = "isInviteFromMe";
	private DbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * Saves a new message and returns its row id (-1 when the database is not open).
	 */
	public Integer saveMessage(InviteMessage message) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int id = -1;
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME_FROM, message.getFrom());
			values.put(COLUMN_NAME_GROUP_ID, message.getGroupId());
			values.put(COLUMN_NAME_GROUP_Name, message.getGroupName());
			values.put(COLUMN_NAME_REASON, message.getReason());
			values.put(COLUMN_NAME_TIME, String.valueOf(message.getTime()));
			values.put(COLUMN_NAME_STATUS, message.getStatus().ordinal());
			id = (int) db.insert(TABLE_NAME, null, values);
			message.setId(id);
		}
		return id;
	}

	/**
	 * Writes values (e.g. a new "status") into the row with the given id.
	 */
	public void updateMessage(int msgId, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?", new String[]{String.valueOf(msgId)});
		}
	}

	/** Every message. */
	public List<InviteMessage> getMessagesList() {
		return query(null, null);
	}

	/** Friend requests still waiting for my answer. */
	public List<InviteMessage> getAddMessagesList() {
		return query(COLUMN_NAME_STATUS + " = ? and " + COLUMN_NAME_GROUP_ID + " is null",
				new String[]{String.valueOf(InviteMesageStatus.BEINVITEED.ordinal())});
	}

	/** Friend requests I have accepted. */
	public List<InviteMessage> getAgreeMessagesList() {
		return query(COLUMN_NAME_STATUS + " = ? and " + COLUMN_NAME_GROUP_ID + " is null",
				new String[]{String.valueOf(InviteMesageStatus.AGREED.ordinal())});
	}

	/** Removes every message from this user. */
	public void deleteMessage(String from) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
		}
	}

	private List<InviteMessage> query(String selection, String[] args) {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.query(TABLE_NAME, null, selection, args, null, null, COLUMN_NAME_ID + " desc");
			InviteMesageStatus[] statuses = InviteMesageStatus.values();
			while (cursor.moveToNext()) {
				InviteMessage msg = new InviteMessage();
				msg.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));
				msg.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM)));
				msg.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_ID)));
				msg.setGroupName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_Name)));
				msg.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REASON)));
				String time = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TIME));
				msg.setTime(time == null ? 0 : Long.parseLong(time));
				msg.setStatus(statuses[cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS))]);
				msgs.add(msg);
			}
			cursor.close();
		}
		return msgs;
	}
}
