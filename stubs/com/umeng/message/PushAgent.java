// Stand-in for Umeng push (com.umeng.message.PushAgent): no push service; aliases are only
// remembered.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.proguard.k;

import org.json.JSONException;

import java.util.HashSet;
import java.util.Set;

public class PushAgent {
    private static PushAgent instance;
    private final Set<String> aliases = new HashSet<>();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public synchronized boolean addAlias(String alias, String type) throws k.e, JSONException {
        return aliases.add(type + ":" + alias);
    }

    public synchronized boolean removeAlias(String alias, String type) throws k.e, JSONException {
        return aliases.remove(type + ":" + alias);
    }
}
