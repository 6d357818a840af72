// Stand-in for the Easemob SDK 2.x local message database as the app opens it directly (OrderStatusDao reads
// its "chat" table). The IM stand-in keeps messages in memory, so each open rebuilds an in-memory table from
// the logged-in account's conversations, one row per message: msgbody is the message as JSON
// ({"from","to","bodies":[{"type":"txt","msg"}],"ext":{attributes}}), msgdir 0 sent / 1 received.
package com.lorletec.ywtx.hx.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbOpenHelper1 extends SQLiteOpenHelper {
    private static DbOpenHelper1 instance;

    private DbOpenHelper1(Context context) {
        super(context, null, null, 1);
    }

    public static synchronized DbOpenHelper1 getInstance(Context context) {
        if (instance == null) instance = new DbOpenHelper1(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE chat (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgid TEXT, msgtime INTEGER, msgdir INTEGER,"
                + " isacked INTEGER, isdelivered INTEGER, status INTEGER, participant TEXT, islistened INTEGER,"
                + " msgbody TEXT, msgtype INTEGER, groupname TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("chat", null, null);
        if (EMChatManager.getInstance().getCurrentUser() == null) return db;
        for (EMConversation c : EMChatManager.getInstance().getAllConversations().values()) {
            for (EMMessage m : c.getAllMessages()) {
                ContentValues v = new ContentValues();
                v.put("msgid", m.getMsgId());
                v.put("msgtime", m.getMsgTime());
                v.put("msgdir", m.direct == EMMessage.Direct.SEND ? 0 : 1);
                v.put("isacked", 1);
                v.put("isdelivered", 1);
                v.put("status", m.status == null ? 0 : m.status.ordinal());
                v.put("participant", c.getUserName());
                v.put("islistened", m.isUnread() ? 0 : 1);
                v.put("msgbody", body(m));
                v.put("msgtype", c.isGroup() ? 1 : 0);
                v.put("groupname", c.isGroup() ? c.getUserName() : null);
                db.insert("chat", null, v);
            }
        }
        return db;
    }

    /** The message as the SDK stores it; the attributes are read back through the message's Parcel form. */
    private static String body(EMMessage m) {
        Parcel p = Parcel.obtain();
        try {
            m.writeToParcel(p, 0);
            p.setDataPosition(0);
            for (int i = 0; i < 7; i++) p.readString(); // type, chat type, direct, status, from, to, msgid
            p.readLong(); // time
            p.readInt(); // unread
            p.readString(); // text
            p.readString(); // cmd action
            JSONObject json = new JSONObject();
            json.put("from", m.getFrom());
            json.put("to", m.getTo());
            JSONObject txt = new JSONObject();
            txt.put("type", "txt");
            txt.put("msg", m.getBody() instanceof TextMessageBody ? ((TextMessageBody) m.getBody()).getMessage() : "");
            json.put("bodies", new JSONArray().put(txt));
            json.put("ext", new JSONObject(p.readString()));
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        } finally {
            p.recycle();
        }
    }
}
