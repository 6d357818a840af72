/*
 * Records microphone audio to the file given at construction and reports through a Handler.
 * startRecord configures and starts a MediaRecorder, then polls the amplitude every 500 ms and
 * sends it as a normalised float. stopRecord ends polling, measures the elapsed time and releases
 * the recorder. The recorder stops itself after 60 seconds and then signals the handler.
 */
package com.zennetra.youwo.school.audio;

import android.media.MediaRecorder;
import android.media.MediaRecorder.OnInfoListener;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

/**
 * 录音机
 */
public class AudioRecoder {

    public static final String TAG = "AudioRecoder";
    // 对录音的控制，start ,stop ,reset ,
    private MediaRecorder mRecoder;
    private String mRecordFileName;
    private Handler mHandler;
    private long beginRecordTime = 0;
    private long endRecordTime = 0;
    private long recordTimes = 0;

    public AudioRecoder(String recordFileName, Handler handler) {
        mRecordFileName = recordFileName;
        mHandler = handler;
    }

    public void startRecord() {

        // A recorder left from an earlier start is reset and reconfigured; stopRecord sets the
        // field to null, so a fresh recorder is made after a stop.
        if (mRecoder == null) {
            mRecoder = new MediaRecorder();
        } else {
            mRecoder.reset();
        }
        // 设置音源为Micphone
        mRecoder.setAudioSource(MediaRecorder.AudioSource.MIC);

        // 设置封装格式
        mRecoder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecoder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 60000 ms is one minute, after which onInfo fires.
        mRecoder.setMaxDuration(60000);


        if (mRecordFileName != null) {
            mRecoder.setOutputFile(mRecordFileName);
        }


        mRecoder.setOnInfoListener(new OnInfoListener() {

            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                // 达到最长录音时间
                if (what == 800) {
                    // stopRecord runs first, so the recorded time is fixed before the handler is
                    // told.
                    stopRecord();
                    mHandler.sendEmptyMessage(6);
                }
            }

        });

        try {
            mRecoder.prepare();
            mRecoder.start();

            beginRecordTime = System.currentTimeMillis();

        } catch (IllegalStateException e) {
            // Thrown on, so the caller can tell the user that recording failed.
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            // The IOException is rewrapped so callers handle a single exception type.
            throw new IllegalStateException(e);
        }
        // Amplitude polling starts only after prepare and start succeed.
        mHandler.post(amplitudeRunnable);
    }

    public void stopRecord() {
        mHandler.removeCallbacks(amplitudeRunnable);
        endRecordTime = System.currentTimeMillis();
        // getRecordTimes truncates this value, so 4750 ms gives 4.
        recordTimes = endRecordTime - beginRecordTime;
        if (mRecoder != null) {
            try {
                mRecoder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRecoder.release();

            mRecoder = null;
        }
    }

    public int getRecordTimes() {
        return (int) (recordTimes / 1000);
    }

    public long getRecoderMilliseconds() {
        return recordTimes;
    }

    public void reset() {
        // Needs a live recorder, so it works only between startRecord and stopRecord.
        mRecoder.reset();
    }

    public void getMaxAmplitude() {
        // The next poll is posted before the reading is taken, so polling continues until
        // stopRecord removes it.
        mHandler.postDelayed(amplitudeRunnable, 500);
        float amplitude;
        // Dividing by 32767, the largest 16-bit sample value, gives 0 to 1; a reading of 16384
        // yields about 0.5.
        amplitude = ((float) mRecoder.getMaxAmplitude()) / (32767);
        Log.d(TAG, "" + amplitude);
        Message msg = mHandler.obtainMessage();
        msg.what = 9;
        msg.obj = amplitude;
        mHandler.sendMessage(msg);
    }

    private Runnable amplitudeRunnable = new Runnable() {
        @Override
        public void run() {
            getMaxAmplitude();

        }
    };
}
