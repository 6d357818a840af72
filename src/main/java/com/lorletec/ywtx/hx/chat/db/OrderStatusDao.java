/*
 * Reads order-operation messages from the chat table through DbOpenHelper1, not the helper the
 * other classes here use. getOrderOperationsMsgList selects rows whose participant is
 * order_op_admin, newest first, and maps each row to an HXMessageBean. getLastHxMsg takes the
 * first of those and converts it with Tools.getNotifyBean.
 */
package com.lorletec.ywtx.hx.chat.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zennetra.youwo.school.bean.NotifyBean;
import com.zennetra.youwo.school.view.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusDao {
    /**
     * The chat table is not among the tables DbOpenHelper creates, so these column names must
     * match the schema behind DbOpenHelper1.
     */
    public static final String TABLE_NAME = "chat";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_MSGID = "msgid";
    public static final String COLUMN_MSGTIME = "msgtime";
    public static final String COLUMN_MSGDIR = "msgdir";
    public static final String COLUMN_ISACKED = "isacked";
    public static final String COLUMN_ISDELIVERED = "isdelivered";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_PARTICIPANT = "participant";
    public static final String COLUMN_ISLISTENED = "islistened";
    public static final String COLUMN_MSGTBODY = "msgbody";
    public static final String COLUMN_MSGTYPE = "msgtype";
    public static final String COLUMN_GROUP_NAME = "groupname";

    private DbOpenHelper1 dbHelper;

    public OrderStatusDao(Context context) {
        dbHelper = DbOpenHelper1.getInstance(context);
    }

    /**
     * Returns an empty list, never null, when the database is not open or no row matches. Sorting
     * by msgtime descending puts the latest message at index 0, which getLastHxMsg relies on.
     */
    public List<HXMessageBean> getOrderOperationsMsgList() {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<HXMessageBean> users = new ArrayList<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_PARTICIPANT + " = ?  ORDER BY  " + COLUMN_MSGTIME + " DESC", new String[]{"order_op_admin"});
            while (cursor.moveToNext()) {
                // Column positions are resolved by name, so the mapping does not depend on the
                // order of columns in the table.
                int _id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                String msgId = cursor.getString(cursor.getColumnIndex(COLUMN_MSGID));
                long msgTime = cursor.getLong(cursor.getColumnIndex(COLUMN_MSGTIME));
                int msgDIr = cursor.getInt(cursor.getColumnIndex(COLUMN_MSGDIR));
                int isAcked = cursor.getInt(cursor.getColumnIndex(COLUMN_ISACKED));
                int isDeliver = cursor.getInt(cursor.getColumnIndex(COLUMN_ISDELIVERED));
                int status = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));
                String participant = cursor.getString(cursor.getColumnIndex(COLUMN_PARTICIPANT));
                int isListened = cursor.getInt(cursor.getColumnIndex(COLUMN_ISLISTENED));
                String msgBody = cursor.getString(cursor.getColumnIndex(COLUMN_MSGTBODY));
                // Turn the "ext" field stored as a quoted string back into a plain JSON object
                msgBody = msgBody.replace(" ", "").replace("\"ext\":\"{", "\"ext\":{").replace("\"}}", "}}");
                int msgType = cursor.getInt(cursor.getColumnIndex(COLUMN_MSGTYPE));
                String groupName = cursor.getString(cursor.getColumnIndex(COLUMN_GROUP_NAME));


                // Arguments follow the bean constructor's order. Swapping two int columns here
                // would still compile but would mix up the fields.
                HXMessageBean object = new HXMessageBean(_id, msgId, msgTime, msgDIr, isAcked, isDeliver, status, participant, isListened, msgBody, msgType, groupName);
                users.add(object);
            }
            cursor.close();

        }
        return users;
    }

    /**
     * Returns null when there are no order-operation messages. Otherwise only the newest row is
     * converted.
     */
    public NotifyBean getLastHxMsg() {
        NotifyBean result = null;
        List<HXMessageBean> beans = getOrderOperationsMsgList();
        if (beans != null && beans.size() > 0) result = Tools.getNotifyBean(beans.get(0));

        return result;
    }

}
