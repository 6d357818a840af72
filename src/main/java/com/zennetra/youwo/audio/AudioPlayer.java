/*
 * Plays one audio file at a time through a lazily created MediaPlayer and reports progress to a
 * Handler the caller supplies. startPlay stores the handler, creates or resets the player,
 * prepares it synchronously, starts it and posts updateThread, which reposts itself every 100 ms
 * with the current position. Calling startPlay again with the file already playing stops it and
 * sends PLAYER_COMPLETION with arg1 -1, as pause does, while natural completion sends the end
 * position. currentFilePath and isPause are static, so every instance shares them.
 */
package com.zennetra.youwo.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

public class AudioPlayer
{
	/**
	 * Set only by pause and cleared by resume, which does nothing unless it is set.
	 */
	private static boolean isPause = false;
	/**
	 * Path of the file now playing, or empty once playback ends or stops.
	 */
	public static String currentFilePath = "";
	private MediaPlayer mMediaPlayer = null;
	private boolean isUpdateInSeconds = true;
	private Handler mHandler = null;


	public void startPlay(String recordFileName, Handler handler)
	{
		mHandler = handler;
		if (mMediaPlayer == null)
		{
			mMediaPlayer = new MediaPlayer();
			// Returning false makes MediaPlayer also invoke the completion listener after the
			// reset.
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mp.reset();
					return false;
				}
			});
		}
		else if (mMediaPlayer.isPlaying())
		{
			// The same file while playing acts as a stop toggle: the player is reset and nothing
			// new starts.
			if (currentFilePath.equals(recordFileName))
			{
				//相同音频文件
				mMediaPlayer.reset();
				Message msg = Message.obtain();
				// -1 marks a stop that has no real end position.
				msg.arg1 = -1;
				msg.what = Constant.PLAYER_COMPLETION;
				mHandler.sendMessage(msg);
				mHandler.removeCallbacks(updateThread);
				return;
			}
			else
			{
				mMediaPlayer.reset();
				mHandler.removeCallbacks(updateThread);
			}
		}
		else
		{
			// Not playing, for example paused or finished: setDataSource needs the idle state, so
			// reset first.
			mHandler.removeCallbacks(updateThread);
			mMediaPlayer.reset();
		}
		try
		{
			mMediaPlayer.setDataSource(recordFileName);
			// Blocks until the file is ready. On any caught exception no progress loop is posted
			// and currentFilePath keeps its old value.
			mMediaPlayer.prepare();
			mMediaPlayer.start();

			mHandler.post(updateThread);

			currentFilePath = recordFileName;

			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					currentFilePath = "";
					Message msg = Message.obtain();
					// The end position is sent in milliseconds, unlike the scaled progress
					// messages.
					msg.arg1 = mMediaPlayer.getCurrentPosition();
					msg.what = Constant.PLAYER_COMPLETION;
					mHandler.sendMessage(msg);
					mHandler.removeCallbacks(updateThread);
				}
			});
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 提供全局获取Handler的方法
	 */
	public Handler getmHandler()
	{
		return mHandler;
	}

	private Runnable updateThread = new Runnable()
	{
		/**
		 * run里面的逻辑是通过Message传递给handler当前的播放进度，根据isUpdateInSeconds状态
		 * 传递不同的进度，true为传递以秒为单位的进度，false是以100毫秒为单位的进度
		 */
		public void run()
		{
			// Rescheduling first keeps the loop alive every 100 ms until removeCallbacks runs.
			mHandler.postDelayed(updateThread, 100);
			Message msg = Message.obtain();
			// 向Handler发送当前的播放进度，msg.what 是Handler里面的区分消息的标志
			msg.what = Constant.PLAYER_CURRENT_POSITION;
			int curPosition = mMediaPlayer.getCurrentPosition();
			/**
			 * 如果isUpdateInSeconds 为true，以秒为单位处理，否则以100毫秒为单位，并传递给handler
			 */
			if (isUpdateInSeconds)
			{
				// For example, 2350 ms gives 2 here and 23 in the 100 ms branch.
				msg.arg1 = curPosition / 1000;

			}
			else
			{
				msg.arg1 = curPosition / 100;
			}
			mHandler.sendMessage(msg);
		}
	};
	
	public int getMaxTime()
	{
		// Whole seconds, or -1 before any player exists.
		return (mMediaPlayer != null ?mMediaPlayer.getDuration()/1000 : -1);
	}

	public int getMaxMilliseconds()
	{
		return (mMediaPlayer != null ?mMediaPlayer.getDuration() : -1);
	}
	
	public void pause()
	{
		if (mMediaPlayer != null && mMediaPlayer.isPlaying())
		{
			mMediaPlayer.pause();
			// Pause sends the same PLAYER_COMPLETION with -1 as the same-file stop.
			isPause = true;
			if (mHandler != null)
			{
				Message msg = Message.obtain();
				msg.arg1 = -1;
				msg.what = Constant.PLAYER_COMPLETION;
				mHandler.sendMessage(msg);
				mHandler.removeCallbacks(updateThread);
			}
		}
	}
	
	public void resume()
	{
		// Only a pause made through this class can be resumed.
		if(mMediaPlayer != null && isPause)
		{
			mMediaPlayer.start();
			isPause = false;
			if (mHandler != null)
			{
				mHandler.post(updateThread);
			}
		}
	}


	public void stopPlay()
	{
		// Acts only while playing; release frees a paused or finished player.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying())
		{
			currentFilePath = "";
			mHandler.removeCallbacks(updateThread);
			try {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared so the next startPlay builds a new MediaPlayer.
			mMediaPlayer = null;
		}
	}
	
	public boolean isPlaying()
	{
		return mMediaPlayer != null?mMediaPlayer.isPlaying():false;
	}
	
	public void release()
	{
		if (mMediaPlayer != null)
		{
			if (mHandler != null)
			{
				mHandler.removeCallbacks(updateThread);
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
			
		}
	}

	/**
	 * 设置播放进度是否按秒传递
	 * 
	 * @param isUpdateInSeconds
	 *            进度是否按秒处理
	 */
	
	public void setUpdateSeconds(boolean isUpdateInSeconds)
	{
		// Takes effect on the next progress tick.
		this.isUpdateInSeconds = isUpdateInSeconds;
	}

	
}
