// Stand-in for the Easemob IM SDK 2.x: command message body (an action name; data go in attributes).
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}
