// Stand-in for the Easemob IM SDK 2.x: contacts, friend invitations and the black list of the
// logged-in account. An invitation reaches the invited account's EMContactListener when it is the
// logged-in account, else at its next login; accepting makes both accounts contacts.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public class EMContactManager {
    static EMContactManager instance;

    private volatile EMContactListener listener;

    public static EMContactManager getInstance() {
        synchronized (EMServer.LOCK) {
            if (instance == null) instance = new EMContactManager();
            return instance;
        }
    }

    static EMServer.Account me() throws EaseMobException {
        EMServer.Account me = EMServer.me();
        if (me == null) throw new EaseMobException("not logged in");
        return me;
    }

    /** Calls the contact listener of the account once it is logged in and has one. */
    private static void tell(String account, Consumer<EMContactListener> call) {
        EMServer.notify(account, () -> {
            EMContactListener l = getInstance().listener;
            if (l != null) call.accept(l);
            return l != null;
        });
    }

    /** Sends a friend invitation with a reason (dropped silently if the user blacklisted us). */
    public void addContact(String username, String reason) throws EaseMobException {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = me();
            if (username == null || username.isEmpty() || username.equals(me.name))
                throw new EaseMobException("cannot add " + username);
            EMServer.Account other = EMServer.account(username);
            if (other.blackList.contains(me.name)) return;
            other.invitations.put(me.name, reason);
            String from = me.name;
            tell(username, l -> l.onContactInvited(from, reason));
        }
    }

    void answerInvitation(String inviter, boolean accept) throws EaseMobException {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = me();
            if (!me.invitations.containsKey(inviter)) throw new EaseMobException("no invitation from " + inviter);
            me.invitations.remove(inviter);
            String self = me.name;
            if (!accept) {
                tell(inviter, l -> l.onContactRefused(self));
                return;
            }
            me.contacts.add(inviter);
            EMServer.account(inviter).contacts.add(self);
            tell(self, l -> l.onContactAdded(Collections.singletonList(inviter)));
            tell(inviter, l -> {
                l.onContactAdded(Collections.singletonList(self));
                l.onContactAgreed(self);
            });
        }
    }

    /** Ends the contact on both sides; the other account hears onContactDeleted. */
    public void deleteContact(String username) throws EaseMobException {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = me();
            me.contacts.remove(username);
            EMServer.account(username).contacts.remove(me.name);
            String self = me.name;
            tell(username, l -> l.onContactDeleted(Collections.singletonList(self)));
        }
    }

    public List<String> getContactUserNames() throws EaseMobException {
        synchronized (EMServer.LOCK) {
            return new ArrayList<>(me().contacts);
        }
    }

    /** Messages from a blacklisted user no longer reach this account, nor do its invitations. */
    public void addUserToBlackList(String username, boolean both) throws EaseMobException {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = me();
            if (!me.blackList.contains(username)) me.blackList.add(username);
        }
    }

    public void deleteUserFromBlackList(String username) throws EaseMobException {
        synchronized (EMServer.LOCK) {
            me().blackList.remove(username);
        }
    }

    public List<String> getBlackListUsernames() {
        synchronized (EMServer.LOCK) {
            EMServer.Account me = EMServer.me();
            return me == null ? new ArrayList<>() : new ArrayList<>(me.blackList);
        }
    }

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
        if (listener != null) EMServer.flush();
    }
}
