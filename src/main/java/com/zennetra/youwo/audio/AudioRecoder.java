/*
 * Records microphone audio to a file as AAC in a 3GP container, for at most 60 s, and sends the
 * peak amplitude to a Handler every 100 ms while recording. startRecord configures and starts the
 * MediaRecorder, then posts amplitudeRunnable, whose getMaxAmplitude call reposts it. stopRecord
 * removes the runnable, stores the elapsed wall-clock time and releases the recorder. If prepare
 * or start fails, the recorder is released and an IllegalStateException reaches the caller.
 */
package com.zennetra.youwo.audio;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

public class AudioRecoder
{
	public static final String TAG = "AudioRecoder";
	private String mRecordFileName = null;
	private MediaRecorder mRecoder;
	private Handler mHandler;

	private long beginRecordTime = 0;
	private long endRecordTime = 0;
	private long recordTimes = 0;

	public AudioRecoder(String recordFileName, Handler handler)
	{
		mRecordFileName = recordFileName;
		mHandler = handler;
	}

	/**
	 * 开始录制，设置录制格式，录制长度，录制文件路径
	 */
	public void startRecord()
	{
		if (mRecoder == null)
		{
			mRecoder = new MediaRecorder();
		}
		else
		{
			mRecoder.reset();
		}
		// MediaRecorder needs source, then format, then encoder, before prepare.
		mRecoder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecoder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecoder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		// 60000 ms is 60 seconds.
		mRecoder.setMaxDuration(60000);

		// 设置录制文件路径
		if (mRecordFileName != null)
		{
			mRecoder.setOutputFile(mRecordFileName);
		}
		try
		{
			mRecoder.prepare();
			mRecoder.start();
			beginRecordTime = System.currentTimeMillis();
		}
		catch (IllegalStateException e)
		{
			// Thrown on, so the caller can tell the user that recording failed.
			e.printStackTrace();
			releaseFailedRecorder();
			throw e;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			releaseFailedRecorder();
			// Wrapped so callers handle a single exception type.
			throw new IllegalStateException(e);
		}
		// Amplitude polling is posted only once prepare and start have succeeded.
		mHandler.post(amplitudeRunnable);
	}

	/**
	 * Leaves mRecoder null so the next startRecord builds a new recorder.
	 */
	private void releaseFailedRecorder()
	{
		mRecoder.release();
		mRecoder = null;
	}

	/**
	 * 停止录制时需要移除Runnable
	 */
	public void stopRecord()
	{

		mHandler.removeCallbacks(amplitudeRunnable);
		endRecordTime = System.currentTimeMillis();
		// Zero when no recorder exists; for example, a start at 1000 and a stop at 4500 give 3500
		// ms, and getRecordTimes returns 3.
		recordTimes = mRecoder != null ? endRecordTime - beginRecordTime : 0;

		if (mRecoder != null)
		{
			try {
				// Stop errors are caught so release still runs.
				mRecoder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mRecoder.release();

			mRecoder = null;
		}
	}

	/**
	 * 获取时间为秒
	 */
	public int getRecordTimes()
	{
		return (int) (recordTimes / 1000);
	}

	public long getRecoderMilliseconds()
	{
		return recordTimes;
	}

	/**
	 * 如果再次录制，首先设置状态恢复
	 */
	public void reset()
	{
		// Needs a live recorder, between startRecord and stopRecord.
		mRecoder.reset();
	}

	/**
	 * 获取最大振幅并发送给Handler，每100毫秒调用一次
	 */

	public void getMaxAmplitude()
	{
		mHandler.postDelayed(amplitudeRunnable, 100);

		// The peak since the previous call is 0 to 32767, so this yields levels 0 to 10.
		int amplitude = mRecoder.getMaxAmplitude() / 3000;
		Log.d(TAG, "" + amplitude);

		Message msg = mHandler.obtainMessage();
		// A literal code, separate from Constant's player codes.
		msg.what = 8;
		msg.arg1 = amplitude;
		mHandler.sendMessage(msg);

	}

	/**
	 * runnable里面的run方法会不断调用自己，不断获取最大振幅
	 */
	
	private Runnable amplitudeRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			getMaxAmplitude();
		}
	};
}
