// Stand-in for the Easemob IM SDK 2.x: groups of the logged-in account (create, join, members,
// rename, invite, block, exit, dissolve). Groups live in EMServer; the accounts a call concerns hear
// it through their EMGroupChangeListener (on the main thread, once logged in).
package com.easemob.chat;

import com.easemob.EMGroupChangeListener;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EMGroupManager {
    static EMGroupManager instance;
    private static long nextId = System.currentTimeMillis();

    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static EMGroupManager getInstance() {
        synchronized (EMServer.LOCK) {
            if (instance == null) instance = new EMGroupManager();
            return instance;
        }
    }

    private static void tell(String account, Consumer<EMGroupChangeListener> call) {
        EMServer.notify(account, () -> {
            List<EMGroupChangeListener> ls = getInstance().listeners;
            for (EMGroupChangeListener l : ls) call.accept(l);
            return !ls.isEmpty();
        });
    }

    private static String me() throws EaseMobException {
        return EMContactManager.me().name;
    }

    private static EMGroup group(String groupId) throws EaseMobException {
        EMGroup g = EMServer.groups.get(groupId);
        if (g == null) throw new EaseMobException("group " + groupId + " not found");
        return g;
    }

    private static EMGroup memberGroup(String groupId, boolean ownerOnly) throws EaseMobException {
        String me = me();
        EMGroup g = group(groupId);
        if (!g.members.contains(me)) throw new EaseMobException("not a member of group " + groupId);
        if (ownerOnly && !me.equals(g.owner)) throw new EaseMobException("only the owner may do this");
        return g;
    }

    // Local view

    public List<EMGroup> getAllGroups() {
        synchronized (EMServer.LOCK) {
            List<EMGroup> list = new ArrayList<>();
            String me = EMServer.currentUser();
            for (EMGroup g : EMServer.groups.values()) if (me != null && g.members.contains(me)) list.add(g);
            return list;
        }
    }

    public EMGroup getGroup(String groupId) {
        for (EMGroup g : getAllGroups()) if (g.getGroupId().equals(groupId)) return g;
        return null;
    }

    public void loadAllGroups() {
    }

    public void createOrUpdateLocalGroup(EMGroup group) {
        synchronized (EMServer.LOCK) {
            if (group != null && !EMServer.groups.containsKey(group.getGroupId()))
                EMServer.groups.put(group.getGroupId(), group);
        }
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        EMServer.flush();
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    // Server calls

    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        synchronized (EMServer.LOCK) {
            me();
            return group(groupId);
        }
    }

    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        me();
        return getAllGroups();
    }

    public EMGroup createPrivateGroup(String name, String desc, String[] members, boolean allowInvite)
            throws EaseMobException {
        return create(name, desc, members, false, allowInvite);
    }

    private EMGroup create(String name, String desc, String[] members, boolean isPublic, boolean allowInvite)
            throws EaseMobException {
        synchronized (EMServer.LOCK) {
            String me = me();
            EMGroup g = EMServer.putGroup(String.valueOf(++nextId), me, name, isPublic);
            g.description = desc;
            g.allowInvites = allowInvite;
            add(g, me, members, "");
            return g;
        }
    }

    /** Adds the users and tells each one through onInvitationReceived. */
    private static void add(EMGroup g, String inviter, String[] users, String reason) {
        if (users == null) return;
        for (String u : users) {
            if (u == null || g.members.contains(u)) continue;
            g.members.add(u);
            String id = g.getGroupId(), name = g.getGroupName();
            tell(u, l -> l.onInvitationReceived(id, name, inviter, reason));
        }
    }

    /** Joins a public group. */
    public void joinGroup(String groupId) throws EaseMobException {
        synchronized (EMServer.LOCK) {
            String me = me();
            EMGroup g = group(groupId);
            if (!g.isPublic) throw new EaseMobException("group " + groupId + " is not public");
            if (!g.members.contains(me)) g.members.add(me);
        }
    }

    public void exitFromGroup(String groupId) throws EaseMobException {
        synchronized (EMServer.LOCK) {
            String me = me();
            EMGroup g = memberGroup(groupId, false);
            if (me.equals(g.owner)) throw new EaseMobException("the owner cannot leave; dissolve the group");
            g.members.remove(me);
            g.blockedBy.remove(me);
        }
    }

    /** Dissolves the group (owner only); the other members hear onGroupDestroy. */
    public void exitAndDeleteGroup(String groupId) throws EaseMobException {
        synchronized (EMServer.LOCK) {
            String me = me();
            EMGroup g = memberGroup(groupId, true);
            EMServer.groups.remove(groupId);
            EMServer.account(me).conversations.remove(groupId);
            String name = g.getGroupName();
            for (String m : g.members) if (!m.equals(me)) tell(m, l -> l.onGroupDestroy(groupId, name));
        }
    }

    public void addUsersToGroup(String groupId, String[] users) throws EaseMobException {
        synchronized (EMServer.LOCK) {
            add(memberGroup(groupId, true), me(), users, "");
        }
    }

    /** A member invites users into a group that allows it (the owner always may); they are added. */
    public void inviteUser(String groupId, String[] users, String reason) throws EaseMobException {
        synchronized (EMServer.LOCK) {
            EMGroup g = memberGroup(groupId, false);
            if (!g.allowInvites && !me().equals(g.owner)) throw new EaseMobException("members may not invite");
            add(g, me(), users, reason);
        }
    }

    /** The owner removes a member, who hears onUserRemoved. */
    public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
        synchronized (EMServer.LOCK) {
            EMGroup g = memberGroup(groupId, true);
            if (username.equals(g.owner) || !g.members.contains(username))
                throw new EaseMobException("cannot remove " + username);
            g.members.remove(username);
            g.blockedBy.remove(username);
            String name = g.getGroupName();
            tell(username, l -> l.onUserRemoved(groupId, name));
        }
    }

    public void changeGroupName(String groupId, String name) throws EaseMobException {
        synchronized (EMServer.LOCK) {
            memberGroup(groupId, false).nick = name;
        }
    }

    /** The group's messages stop reaching this account until unblocked. */
    public void blockGroupMessage(String groupId) throws EaseMobException {
        synchronized (EMServer.LOCK) {
            EMGroup g = memberGroup(groupId, false);
            g.blockedBy.add(me());
        }
    }

    public void unblockGroupMessage(String groupId) throws EaseMobException {
        synchronized (EMServer.LOCK) {
            EMGroup g = memberGroup(groupId, false);
            g.blockedBy.remove(me());
        }
    }
}
