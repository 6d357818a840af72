// Stand-in for the Easemob IM cloud service (not an SDK class): the in-memory "server" that the
// EMChat/EMChatManager/EMContactManager/EMGroupManager stand-ins share. It keeps, per account and for
// the process, contacts, black list, pending invitations, conversations and the events that wait for
// the account's next login, plus the groups. One account is logged in at a time; events that reach
// it are handed to its listeners on the main thread. reset() forgets everything (for tests).
package com.easemob.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easemob.chat.EMConversation.EMConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

public final class EMServer {
    static final Object LOCK = EMServer.class;

    static final class Account {
        final String name;
        final Set<String> contacts = new LinkedHashSet<>();
        final List<String> blackList = new ArrayList<>();
        final Map<String, EMConversation> conversations = new LinkedHashMap<>();
        final Map<String, String> invitations = new LinkedHashMap<>(); // inviter -> reason
        final List<BooleanSupplier> pending = new ArrayList<>(); // events kept until delivered to a listener
        final List<EMMessage> offline = new ArrayList<>(); // messages received while logged out

        Account(String name) {
            this.name = name;
        }

        EMConversation conversation(String id, EMConversationType type) {
            EMConversation c = conversations.get(id);
            if (c == null) {
                if (type == null) type = groups.containsKey(id) ? EMConversationType.GroupChat : EMConversationType.Chat;
                conversations.put(id, c = new EMConversation(id, type));
            }
            return c;
        }
    }

    private static final Map<String, Account> accounts = new HashMap<>();
    static final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private static volatile String current;
    static Context context;

    private EMServer() {
    }

    /** Forgets all accounts, groups, the login and the registered listeners. */
    public static void reset() {
        synchronized (LOCK) {
            accounts.clear();
            groups.clear();
            current = null;
            EMChatManager.instance = null;
            EMContactManager.instance = null;
            EMGroupManager.instance = null;
        }
    }

    /**
     * Server side: creates a group under a given id (e.g. a public group the square page links to)
     * unless it exists, and returns it.
     */
    public static EMGroup putGroup(String groupId, String owner, String name, boolean isPublic) {
        synchronized (LOCK) {
            EMGroup g = groups.get(groupId);
            if (g == null) {
                groups.put(groupId, g = new EMGroup(groupId));
                g.nick = name;
                g.owner = owner;
                g.isPublic = isPublic;
                g.members.add(owner);
            }
            return g;
        }
    }

    /** Server side: makes two accounts each other's contacts (friends from before). */
    public static void befriend(String a, String b) {
        synchronized (LOCK) {
            account(a).contacts.add(b);
            account(b).contacts.add(a);
        }
    }

    /**
     * Server side: delivers a message as its from-account (e.g. an admin notice): it is kept in the
     * sender's conversation and in the recipient's (for a group, every member's but the sender's).
     * Returns false without a sender or recipient, or when the group does not exist or the
     * sender is not in it.
     */
    public static boolean deliver(EMMessage message) {
        synchronized (LOCK) {
            String from = message.getFrom();
            if (from == null || message.getTo() == null) return false;
            List<String> to = new ArrayList<>();
            if (message.getChatType() == EMMessage.ChatType.Chat) {
                if (!account(message.getTo()).blackList.contains(from)) to.add(message.getTo());
            } else {
                EMGroup g = groups.get(message.getTo());
                if (g == null || !g.members.contains(from)) return false;
                for (String m : g.members) if (!m.equals(from) && !g.blockedBy.contains(m)) to.add(m);
            }
            message.direct = EMMessage.Direct.SEND;
            message.setUnread(false);
            message.status = EMMessage.Status.SUCCESS;
            account(from).conversation(message.getTo(), type(message)).addMessage(message);
            for (String user : to) {
                final EMMessage copy = message.copyForReceiver(user);
                account(user).conversation(copy.peer(user), type(message)).addMessage(copy);
                if (!user.equals(current)) account(user).offline.add(copy);
                else post(() -> {
                    synchronized (LOCK) {
                        if (!user.equals(current)) {
                            account(user).offline.add(copy);
                            return;
                        }
                    }
                    EMChatManager.getInstance().onNewMessage(copy);
                });
            }
            return true;
        }
    }

    private static EMConversationType type(EMMessage m) {
        return m.getChatType() == EMMessage.ChatType.Chat ? EMConversationType.Chat : EMConversationType.GroupChat;
    }

    static String currentUser() {
        return current;
    }

    static Account account(String name) {
        Account a = accounts.get(name);
        if (a == null) accounts.put(name, a = new Account(name));
        return a;
    }

    /** The logged-in account, or null. */
    static Account me() {
        String c = current;
        return c == null ? null : account(c);
    }

    /** Logs the account in; onConnected runs first among the events that then reach it. */
    static void login(String name, Runnable onConnected) {
        synchronized (LOCK) {
            current = name;
            Account a = account(name);
            post(onConnected);
            flush();
            if (!a.offline.isEmpty()) {
                final List<EMMessage> offline = new ArrayList<>(a.offline);
                a.offline.clear();
                post(() -> EMChatManager.getInstance().onOfflineMessages(offline));
            }
        }
    }

    static void logout() {
        current = null;
    }

    /**
     * Hands an event to the account on the main thread once it is logged in. The event answers
     * false when no listener took it; it then waits for the next flush (login or a listener added).
     */
    static void notify(String account, BooleanSupplier event) {
        synchronized (LOCK) {
            if (!account.equals(current)) {
                account(account).pending.add(event);
                return;
            }
        }
        post(() -> {
            synchronized (LOCK) {
                if (!account.equals(current)) {
                    account(account).pending.add(event);
                    return;
                }
            }
            if (!event.getAsBoolean()) {
                synchronized (LOCK) {
                    account(account).pending.add(event);
                }
            }
        });
    }

    /** Offers the logged-in account's waiting events again. */
    static void flush() {
        synchronized (LOCK) {
            Account a = me();
            if (a == null) return;
            List<BooleanSupplier> pending = new ArrayList<>(a.pending);
            a.pending.clear();
            for (BooleanSupplier e : pending) notify(a.name, e);
        }
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static Context context() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return context;
    }
}
