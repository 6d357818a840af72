// Stand-in for the Easemob IM SDK 2.x: receives the events registered with EMChatManager.registerEventListener.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
