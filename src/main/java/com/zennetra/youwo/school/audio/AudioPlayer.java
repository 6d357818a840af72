/*
 * Plays one audio file at a time through a lazily created MediaPlayer and reports progress to the
 * Handler passed to startPlay. While playback runs, updateThread reposts itself and sends a tick
 * with the position in arg1. Pausing, starting the same path again, and completion each remove it
 * and send a second message code. The current path and the paused flag are static, so every
 * instance shares them. mHandler is set only by startPlay.
 */
package com.zennetra.youwo.school.audio;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

/**
 * 录音机，播放声音
 *
 */
public class AudioPlayer {

    /** 当前播放文件路径 */
    static public String currentFilePath = "";

    /**
     * Static: pause sets it and resume clears it, for every instance at once.
     */
    private static boolean isPause =false;
    /** 音频播放对象 */
    private MediaPlayer mMediaPlayer = null;
    /** 是否以秒来更新播放时间 */
    private boolean isUpdateInSeconds = true;
    private Handler mHandler = null;

    /**
     * 获取音频最大里程
     *
     * @return
     */
    public int getMaxTime() {
        // Gives whole seconds, truncated, so a 65400 ms duration returns 65; returns -1 when no
        // player exists.
        return mMediaPlayer != null ? mMediaPlayer.getDuration() / 1000 : -1;
    }

    public int getMaxMilliseconds() {
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : -1;
    }

    /**
     * 提供一个定时器线程，用于更新播放时间指示
     */
    private Runnable updateThread = new Runnable() {

        @Override
        public void run() {

            Message msg = Message.obtain();
            msg.what = 16769825;
            // Reads mMediaPlayer without a null check, so the runnable must be removed before the
            // player is released; stopPlay and release both remove it first.
            int curPosition = mMediaPlayer.getCurrentPosition();

            if (isUpdateInSeconds) {
                // A position of 2500 ms gives arg1 2 in seconds mode; in tenths mode it gives 25,
                // and the next tick comes after 100 ms.
                msg.arg1 = curPosition / 1000;
                // 1秒后再次更新
                mHandler.postDelayed(updateThread, 1000);
            } else {
                // 为播放时间指示提供更加细粒度的回调
                msg.arg1 = curPosition / 100;
                // 0.1秒后再次更新
                mHandler.postDelayed(updateThread, 100);
            }

            // The repost is scheduled before the message is sent, so ticks keep coming until
            // removeCallbacks is called.
            mHandler.sendMessage(msg);
        }
    };

    /**
     * 开始播放
     *
     * @param recordFileName 文件路径
     * @param handler        播放消息的处理callback
     */
    public void startPlay(final String recordFileName, Handler handler) {

        mHandler = handler;

        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // On a playback error the player is reset, and returning false lets MediaPlayer go on
            // to report completion.
            mMediaPlayer.setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.reset();
                    return false;
                }
            });
        } else if (mMediaPlayer.isPlaying()) {


            // Starting the same path again while it plays acts as a stop. The player is reset, a
            // message with arg1 -1 is sent, and ticking ends without loading anything.
            if (currentFilePath.equals(recordFileName)) {
                mMediaPlayer.reset();
                Message msg = Message.obtain();
                msg.arg1 = -1;
                msg.what = 16769826;
                mHandler.sendMessage(msg);
                mHandler.removeCallbacks(updateThread);
                return;
            }


            mMediaPlayer.reset();
            mHandler.removeCallbacks(updateThread);
        } else {
            mHandler.removeCallbacks(updateThread);
            mMediaPlayer.reset();
        }

        try {
            mMediaPlayer.setDataSource(recordFileName);
            // prepare blocks the calling thread. If any caught exception occurs, its trace is
            // printed, currentFilePath keeps its old value and no completion listener is set.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mHandler.post(updateThread);

            currentFilePath = recordFileName;

            // 结束后的回调
            mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    currentFilePath = "";
                    Message msg = Message.obtain();
                    // Here arg1 carries the position in milliseconds, unlike the -1 sent on pause
                    // or a repeat start.
                    msg.arg1 = mMediaPlayer.getCurrentPosition();
                    msg.what = 16769826;
                    mHandler.sendMessage(msg);
                    mHandler.removeCallbacks(updateThread);
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void pause() {
        // Only a playing player is paused, so isPause becomes true only when playback actually
        // stopped here.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
            if(mHandler!=null){
                Message msg = Message.obtain();
                msg.arg1 = -1;
                msg.what = 16769826;
                mHandler.sendMessage(msg);
                mHandler.removeCallbacks(updateThread);
            }

        }
    }

    public void resume() {
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause =false;
            if (mHandler != null) {
                mHandler.post(updateThread);
            }
        }

    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // Acts only while playing; a paused player is left for release to free.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            currentFilePath = "";
            mHandler.removeCallbacks(updateThread);

            try {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mMediaPlayer = null;
        }
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {

        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Frees the player whether it is playing or paused, and sends the handler no message.
        if (mMediaPlayer != null) {
            if (mHandler != null) {
                mHandler.removeCallbacks(updateThread);
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * 设置是否以秒来更新播放时间，默认为true
     *
     * @param isUpdateInSeconds
     */
    public void setUpdateSeconds(boolean isUpdateInSeconds) {
        // Takes effect on the next tick, because updateThread reads the flag on each run.
        this.isUpdateInSeconds = isUpdateInSeconds;
    }
}
