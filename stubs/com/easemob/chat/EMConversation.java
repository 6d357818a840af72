// Stand-in for the Easemob IM SDK 2.x: the messages one account exchanged with a user or a group,
// kept in memory by EMServer (all messages are loaded, so loadMoreMsgFromDB pages through the same list).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String username;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    public EMConversation(String username) {
        this(username, EMConversationType.Chat);
    }

    EMConversation(String username, EMConversationType type) {
        this.username = username;
        this.type = type;
    }

    public String getUserName() {
        return username;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    public boolean getIsGroup() {
        return isGroup();
    }

    public synchronized void addMessage(EMMessage message) {
        if (getMessage(message.getMsgId()) == null) messages.add(message);
    }

    synchronized EMMessage getMessage(String msgId) {
        for (EMMessage m : messages) if (m.getMsgId().equals(msgId)) return m;
        return null;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized int getUnreadMsgCount() {
        int n = 0;
        for (EMMessage m : messages) if (m.isUnread()) n++;
        return n;
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Up to n messages older than fromMsgId, oldest first. */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String fromMsgId, int n) {
        int end = messages.size();
        for (int i = 0; i < messages.size(); i++) if (messages.get(i).getMsgId().equals(fromMsgId)) end = i;
        return new ArrayList<>(messages.subList(Math.max(0, end - n), end));
    }

    public synchronized void removeMessage(String msgId) {
        EMMessage m = getMessage(msgId);
        if (m != null) messages.remove(m);
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) m.setUnread(false);
    }

    public void resetUnreadMsgCount() {
        markAllMessagesAsRead();
    }

    public synchronized void clear() {
        messages.clear();
    }
}
