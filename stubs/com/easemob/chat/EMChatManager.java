// Stand-in for the Easemob IM SDK 2.x: session (login/logout), conversations and messages of the
// logged-in account, chat options and the listeners for new messages and the connection. State lives
// in EMServer; listeners are called on the main thread.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMConversation.EMConversationType;
import com.easemob.exceptions.EaseMobException;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    static EMChatManager instance;

    private EMChatOptions options = new EMChatOptions();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final Map<EMEventListener, Set<EMNotifierEvent.Event>> eventListeners =
            Collections.synchronizedMap(new LinkedHashMap<>());

    public static EMChatManager getInstance() {
        synchronized (EMServer.LOCK) {
            if (instance == null) instance = new EMChatManager();
            return instance;
        }
    }

    // Session

    /** Any password is accepted; the account exists from its first login on. */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            if (callback != null) callback.onError(-1005, "invalid user name");
            return;
        }
        EMServer.login(username, () -> {
            for (EMConnectionListener l : connectionListeners) l.onConnected();
        });
        if (callback != null) callback.onSuccess();
    }

    public void logout() {
        EMServer.logout();
    }

    public String getCurrentUser() {
        return EMServer.currentUser();
    }

    public void activityResumed() {
    }

    // Conversations

    public EMConversation getConversation(String username) {
        return getConversationByType(username, null);
    }

    public EMConversation getConversationByType(String username, EMConversationType type) {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = EMServer.me();
            if (me == null) return new EMConversation(username, type == null ? EMConversationType.Chat : type);
            return me.conversation(username, type);
        }
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = EMServer.me();
            return me == null ? new Hashtable<>() : new Hashtable<>(me.conversations);
        }
    }

    public void loadAllConversations() {
    }

    public boolean clearConversation(String username) {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = EMServer.me();
            EMConversation c = me == null ? null : me.conversations.get(username);
            if (c != null) c.clear();
            return c != null;
        }
    }

    // Messages

    public EMMessage getMessage(String msgId) {
        if (msgId == null) return null;
        for (EMConversation c : getAllConversations().values()) {
            EMMessage m = c.getMessage(msgId);
            if (m != null) return m;
        }
        return null;
    }

    /** Keeps the message in the logged-in account's conversation with its peer (or group). */
    public void saveMessage(EMMessage message) {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = EMServer.me();
            String peer = message.peer(me == null ? null : me.name);
            if (me == null || peer == null) return;
            EMConversationType type = message.getChatType() == EMMessage.ChatType.Chat
                    ? EMConversationType.Chat : EMConversationType.GroupChat;
            me.conversation(peer, type).addMessage(message);
        }
    }

    /** Sends as the logged-in account; the message lands in the sender's and the recipients' conversations. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String me = EMServer.currentUser();
        boolean sent = false;
        if (me != null) {
            message.setFrom(me);
            sent = EMServer.deliver(message);
        }
        if (!sent) message.status = EMMessage.Status.FAIL;
        if (callback == null) return;
        if (sent) callback.onSuccess();
        else callback.onError(me == null ? -1001 : -1002, me == null ? "not logged in" : "no such recipient");
    }

    public void acceptInvitation(String username) throws EaseMobException {
        EMContactManager.getInstance().answerInvitation(username, true);
    }

    // Options and listeners

    public EMChatOptions getChatOptions() {
        return options;
    }

    public String getNewMessageBroadcastAction() {
        Context c = EMServer.context();
        return "easemob.newmsg." + (c == null ? "" : c.getPackageName());
    }

    /** A listener added while logged in hears onConnected at once. */
    public void addConnectionListener(EMConnectionListener listener) {
        if (listener == null || connectionListeners.contains(listener)) return;
        connectionListeners.add(listener);
        String me = EMServer.currentUser();
        if (me != null) EMServer.notify(me, () -> {
            listener.onConnected();
            return true;
        });
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        eventListeners.put(listener, EnumSet.copyOf(Arrays.asList(events)));
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    private void fire(EMNotifierEvent.Event event, Object data) {
        Map<EMEventListener, Set<EMNotifierEvent.Event>> copy;
        synchronized (eventListeners) {
            copy = new LinkedHashMap<>(eventListeners);
        }
        for (Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>> e : copy.entrySet())
            if (e.getValue().contains(event)) e.getKey().onEvent(new EMNotifierEvent(event, data));
    }

    /** On the main thread: a message reached the logged-in account. */
    void onNewMessage(EMMessage message) {
        fire(EMNotifierEvent.Event.EventNewMessage, message);
        Context c = EMServer.context();
        if (c == null) return;
        Intent intent = new Intent(getNewMessageBroadcastAction());
        intent.putExtra("msgid", message.getMsgId());
        intent.putExtra("from", message.getFrom());
        intent.putExtra("type", message.getType().ordinal());
        c.sendOrderedBroadcast(intent, null);
    }

    /** On the main thread, after login: messages that arrived while the account was logged out. */
    void onOfflineMessages(List<EMMessage> messages) {
        fire(EMNotifierEvent.Event.EventOfflineMessage, messages);
    }
}
