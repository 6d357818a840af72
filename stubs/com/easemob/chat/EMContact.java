// Stand-in for the Easemob IM SDK 2.x: a user (or, through EMGroup, a group) with a user name and a nick.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class EMContact implements Parcelable {
    protected String username;
    protected String nick;

    public EMContact(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(username);
        out.writeString(nick);
    }

    public static final Creator<EMContact> CREATOR = new Creator<EMContact>() {
        public EMContact createFromParcel(Parcel in) {
            EMContact c = new EMContact(in.readString());
            c.nick = in.readString();
            return c;
        }

        public EMContact[] newArray(int size) {
            return new EMContact[size];
        }
    };
}
