// Stand-in for the Easemob IM SDK 2.x: connection state of the logged-in account.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
