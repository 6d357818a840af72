// Stand-in for the Easemob demo library (applib) 2.x: the app's IM notification settings, kept in
// SharedPreferences and applied to EMChatManager's EMChatOptions.
package com.easemob.applib.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chat.EMChatManager;

public class DefaultHXSDKModel {
    private static final String SOUND = "shared_key_setting_sound", VIBRATE = "shared_key_setting_vibrate";
    protected final Context context;
    private final SharedPreferences prefs;

    public DefaultHXSDKModel(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("hx_sdk_settings", Context.MODE_PRIVATE);
    }

    public boolean getSettingMsgSound() {
        return prefs.getBoolean(SOUND, true);
    }

    public void setSettingMsgSound(boolean sound) {
        prefs.edit().putBoolean(SOUND, sound).apply();
        EMChatManager.getInstance().getChatOptions().setNoticeBySound(sound);
    }

    public boolean getSettingMsgVibrate() {
        return prefs.getBoolean(VIBRATE, true);
    }

    public void setSettingMsgVibrate(boolean vibrate) {
        prefs.edit().putBoolean(VIBRATE, vibrate).apply();
        EMChatManager.getInstance().getChatOptions().setNoticedByVibrate(vibrate);
    }
}
