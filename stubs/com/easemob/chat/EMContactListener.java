// Stand-in for the Easemob IM SDK 2.x: contact events of the logged-in account.
package com.easemob.chat;

import java.util.List;

public interface EMContactListener {
    void onContactAdded(List<String> usernames);

    void onContactDeleted(List<String> usernames);

    void onContactInvited(String username, String reason);

    void onContactAgreed(String username);

    void onContactRefused(String username);
}
