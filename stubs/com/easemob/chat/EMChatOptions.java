// Stand-in for the Easemob IM SDK 2.x: notification and speaker settings, kept for the process.
package com.easemob.chat;

public class EMChatOptions {
    private boolean notificationEnable = true;
    private boolean noticeBySound = true;
    private boolean noticedByVibrate = true;
    private boolean useSpeaker = true;

    public boolean getNotificationEnable() {
        return notificationEnable;
    }

    public void setNotificationEnable(boolean enable) {
        notificationEnable = enable;
    }

    public boolean getNoticedBySound() {
        return noticeBySound;
    }

    public void setNoticeBySound(boolean sound) {
        noticeBySound = sound;
    }

    public boolean getNoticedByVibrate() {
        return noticedByVibrate;
    }

    public void setNoticedByVibrate(boolean vibrate) {
        noticedByVibrate = vibrate;
    }

    public boolean getUseSpeaker() {
        return useSpeaker;
    }

    public void setUseSpeaker(boolean speaker) {
        useSpeaker = speaker;
    }
}
