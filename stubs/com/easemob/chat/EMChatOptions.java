// Stand-in for the Easemob IM SDK 2.x: sound/vibrate notice and speaker settings, kept for the
// process.
package com.easemob.chat;

public class EMChatOptions {
    private boolean noticeBySound = true;
    private boolean noticedByVibrate = true;
    private boolean useSpeaker = true;

    public void setNoticeBySound(boolean sound) {
        noticeBySound = sound;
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
