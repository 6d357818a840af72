// Stand-in for the Easemob IM SDK 2.x: a chat group (id, name, owner, members, public flag). EMServer
// keeps one instance per group; isMsgBlocked answers for the logged-in account.
package com.easemob.chat;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EMGroup extends EMContact {
    String description;
    String owner;
    boolean isPublic, allowInvites;
    final List<String> members = new ArrayList<>();
    final Set<String> blockedBy = new HashSet<>();

    public EMGroup(String groupId) {
        super(groupId);
    }

    public String getGroupId() {
        return username;
    }

    public String getGroupName() {
        return nick;
    }

    public String getOwner() {
        return owner;
    }

    public List<String> getMembers() {
        synchronized (EMServer.LOCK) {
            return new ArrayList<>(members);
        }
    }

    public boolean isMsgBlocked() {
        synchronized (EMServer.LOCK) {
            return blockedBy.contains(EMServer.currentUser());
        }
    }

    public boolean isPublic() {
        return isPublic;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        synchronized (EMServer.LOCK) {
            super.writeToParcel(out, flags);
            out.writeString(description);
            out.writeString(owner);
            out.writeInt((isPublic ? 1 : 0) | (allowInvites ? 2 : 0));
            out.writeStringList(members);
            out.writeStringList(new ArrayList<>(blockedBy));
        }
    }

    public static final Creator<EMGroup> CREATOR = new Creator<EMGroup>() {
        public EMGroup createFromParcel(Parcel in) {
            EMGroup g = new EMGroup(in.readString());
            g.nick = in.readString();
            g.description = in.readString();
            g.owner = in.readString();
            int flags = in.readInt();
            g.isPublic = (flags & 1) != 0;
            g.allowInvites = (flags & 2) != 0;
            in.readStringList(g.members);
            List<String> blocked = new ArrayList<>();
            in.readStringList(blocked);
            g.blockedBy.addAll(blocked);
            return g;
        }

        public EMGroup[] newArray(int size) {
            return new EMGroup[size];
        }
    };
}
