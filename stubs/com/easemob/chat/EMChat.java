// Stand-in for the Easemob IM SDK 2.x: SDK entry (init with the app context, login state).
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();
    private boolean singleProcess;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        EMServer.context = context.getApplicationContext();
    }

    public boolean isLoggedIn() {
        return EMServer.currentUser() != null;
    }

    public void setInitSingleProcess(boolean singleProcess) {
        this.singleProcess = singleProcess;
    }
}
