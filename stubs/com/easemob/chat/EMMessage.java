// Stand-in for the Easemob IM SDK 2.x: one chat message (body, addressing, typed attributes, unread flag).
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage implements Parcelable {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis() * 1000);

    public Direct direct;
    public Status status = Status.CREATE;
    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private MessageBody body;
    private String from, to;
    private String msgId = String.valueOf(IDS.incrementAndGet());
    private long msgTime = System.currentTimeMillis();
    private boolean unread;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.SEND);
        m.from = EMServer.currentUser();
        return m;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage m = new EMMessage(type, Direct.RECEIVE);
        m.to = EMServer.currentUser();
        m.unread = true;
        m.status = Status.SUCCESS;
        return m;
    }

    /** The copy that lands in a recipient's conversation. */
    EMMessage copyForReceiver(String receiver) {
        EMMessage m = new EMMessage(type, Direct.RECEIVE);
        m.status = Status.SUCCESS;
        m.chatType = chatType;
        m.body = body;
        m.from = from;
        m.to = chatType == ChatType.Chat ? receiver : to;
        m.msgId = msgId;
        m.msgTime = msgTime;
        m.unread = true;
        m.attributes.putAll(attributes);
        return m;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    /** The conversation this message belongs to, seen from the given account. */
    String peer(String account) {
        if (chatType != ChatType.Chat) return to;
        return account != null && account.equals(from) ? to : from;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        attributes.put(key, value);
    }

    private Object attribute(String key) throws EaseMobException {
        Object v = attributes.get(key);
        if (v == null) throw new EaseMobException("attribute " + key + " not found");
        return v;
    }

    public String getStringAttribute(String key) throws EaseMobException {
        return attribute(key).toString();
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object v = attributes.get(key);
        return v == null ? defaultValue : v.toString();
    }

    public int getIntAttribute(String key) throws EaseMobException {
        Object v = attribute(key);
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            throw new EaseMobException("attribute " + key + " is not an int");
        }
    }

    public boolean getBooleanAttribute(String key) throws EaseMobException {
        Object v = attribute(key);
        if (v instanceof Boolean) return (Boolean) v;
        if ("true".equals(v) || "false".equals(v)) return "true".equals(v);
        throw new EaseMobException("attribute " + key + " is not a boolean");
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        try {
            return getBooleanAttribute(key);
        } catch (EaseMobException e) {
            return defaultValue;
        }
    }

    public JSONObject getJSONObjectAttribute(String key) throws EaseMobException {
        Object v = attribute(key);
        if (v instanceof JSONObject) return (JSONObject) v;
        try {
            return new JSONObject(v.toString());
        } catch (JSONException e) {
            throw new EaseMobException("attribute " + key + " is not a JSON object");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(type.name());
        out.writeString(chatType.name());
        out.writeString(direct.name());
        out.writeString(status.name());
        out.writeString(from);
        out.writeString(to);
        out.writeString(msgId);
        out.writeLong(msgTime);
        out.writeInt(unread ? 1 : 0);
        out.writeString(body instanceof TextMessageBody ? ((TextMessageBody) body).getMessage() : null);
        out.writeString(body instanceof CmdMessageBody ? ((CmdMessageBody) body).action : null);
        out.writeString(new JSONObject(attributes).toString());
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        public EMMessage createFromParcel(Parcel in) {
            EMMessage m = new EMMessage(Type.valueOf(in.readString()), null);
            m.chatType = ChatType.valueOf(in.readString());
            m.direct = Direct.valueOf(in.readString());
            m.status = Status.valueOf(in.readString());
            m.from = in.readString();
            m.to = in.readString();
            m.msgId = in.readString();
            m.msgTime = in.readLong();
            m.unread = in.readInt() != 0;
            String text = in.readString(), action = in.readString();
            if (text != null) m.body = new TextMessageBody(text);
            if (action != null) m.body = new CmdMessageBody(action);
            try {
                JSONObject attrs = new JSONObject(in.readString());
                for (Iterator<String> keys = attrs.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    m.attributes.put(key, attrs.get(key));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return m;
        }

        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };

    @Override
    public String toString() {
        return "EMMessage{" + msgId + " " + type + " " + from + "->" + to + "}";
    }
}
