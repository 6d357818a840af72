/*
 * Downloads one file over HTTP in the background into a given directory, resuming from a ".tmp"
 * partial file with a Range request. It reports progress to a DownLoaderListener, and on success
 * renames the temp file and opens the system package installer for it. execute takes the URL and
 * the directory. The file name is the last URL segment with ".rar" changed to ".apk", and an
 * already existing final file skips the network entirely. Static helpers format sizes, check
 * installed packages, start another app and find the SD card path.
 */
package com.zennetra.youwo.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.zennetra.youwo.listeners.DownLoaderListener;
import com.ta.common.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * 下载APK
 * 
 * 
 */
public class DownLoaderManager extends AsyncTask<String, Integer, String> {
	private static final String TAG = "DownLoaderManager";
	public static final String PARENT_PATH = "/.youwo";
	public static final String APKS_PATH = "/.youwo/apks";

	private DownLoaderListener mProgressListener;
	private Context mContext;
	/**
	 * Text "downloaded/total" in MB. It is written in doInBackground and read when progress is
	 * delivered.
	 */
	private String mStrRate;
	private boolean isCancel = false;

	public DownLoaderManager(Context context, DownLoaderListener progressListener) {
		mContext = context;
		mProgressListener = progressListener;
	}

	@Override
	protected String doInBackground(String... params) {
		Log.d(TAG, "downloading ...");
		String path = null;
		// params[0] is the URL and params[1] the target directory.
		String urlStr = params[0];
		String downloadPath = params[1];
		Log.d(TAG, "download url " + urlStr);
		Log.d(TAG, "download path " + downloadPath);
		File path1 = new File(downloadPath);
		if (!path1.exists()) {
			path1.mkdirs();
		}
		String fileName = getFileNameFromUrl(urlStr);
		File downFile = new File(downloadPath, fileName);
		// An existing final file counts as complete, so its path is returned and onPostExecute
		// installs it.
		if (downFile.exists()) {
			path = downFile.getPath();
		} else {
			String downloadFileTmpName = fileName + ".tmp";
			File tempFile = new File(downloadPath, downloadFileTmpName);

			HttpURLConnection httpConnection = null;
			InputStream is = null;
			OutputStream os = null;
			try {
				URL url = new URL(urlStr);
				httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setConnectTimeout(5 * 1000);
				httpConnection.setRequestMethod("GET");
				
				// 断点续传：从临时文件已有长度处继续下载
				long startPosition = tempFile.length();
				String start = "bytes=" + startPosition + "-";
				httpConnection.setRequestProperty("range", start);
				httpConnection.connect();
				
				int responseCode = httpConnection.getResponseCode();
				// Only 206 is handled. Any other status, such as 200 from a server that ignores
				// Range, leaves path null and nothing is installed.
				if (responseCode == HttpURLConnection.HTTP_PARTIAL) {// 206
					is = httpConnection.getInputStream();
					// This is the remaining byte count, not the whole file.
					int length = httpConnection.getContentLength();
					
					
					
					byte[] buffer = new byte[1024];
					os = new FileOutputStream(tempFile, true);
					int count = 0;
					long downloadFile = startPosition;
					// Total size is the remaining bytes plus the bytes already on disk. Example:
					// 1,000,000 in temp plus 4,000,000 remaining gives 5,000,000, so percentFile
					// is 250,000, one 5% step.
					long fileSize = length + startPosition;
					long percentFile = fileSize/20;
					int rate = 0;
					String strFileSize = bytes2MB(fileSize);
					// k starts at 1, so this inner loop runs once, on the first chunk, publishing
					// the resume point: 1,000,000*100/5,000,000 = 20 in the example.
					int k = 1;
					while ((count = is.read(buffer)) > 0 && !isCancel) {
						while (k > 0) {
							k --;
							String strDownload = bytes2MB(downloadFile);
							mStrRate = strDownload + "/"+strFileSize;
							int startRate = (int)(downloadFile*100/fileSize);
							publishProgress(startRate);
						}
						os.write(buffer, 0, count);

						downloadFile += count;
						// From here startPosition counts bytes since the last report. The first
						// check still includes the resumed bytes.
						startPosition += count;

						if(startPosition >= percentFile) {
							// Integer division, then times 5. In the example the first chunk gives
							// 1,001,024/250,000 = 4, so rate becomes 20. After the reset, each
							// further 250,000 bytes usually adds 5.
							int count1 = (int)(startPosition/percentFile*5);
							
							Log.d(TAG, "count = "+count1);
							
							rate += count1;
							startPosition = 0;
							String strDownload = bytes2MB(downloadFile);
							mStrRate = strDownload + "/"+strFileSize;
							publishProgress(rate);
							Log.d(TAG, "文件已经下载"+rate+"%");
						}
						
					}
					
					String strDownload = bytes2MB(downloadFile);
					mStrRate = strDownload + "/"+strFileSize;
					Log.d(TAG, "文件已经下载成功!");
					is.close();
					os.close();

					// If the rename fails, path stays null and the temp file remains for a later
					// resume.
					if (tempFile.renameTo(downFile)) {
						path = downFile.getPath();
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The finally block releases streams and the connection on both the success and
				// the exception paths.
				try {
					if (is != null) is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (os != null) os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (httpConnection != null) httpConnection.disconnect();
			}
		}
		return path;
	}

	public static String getFileNameFromUrl(String strUrl) {
		String fileName = null;
		if (strUrl != null) {
			String[] tempStrArray = strUrl.split("/");
			fileName = tempStrArray[tempStrArray.length - 1];
			if (fileName.trim().length() == 0)
				fileName = null;
			if (fileName != null)
				fileName = fileName.replace(".rar", ".apk");
		}
		return fileName;
	}

	public static String bytes2kb(long bytes) {
		// Rounds up to two decimals. Example: 1536 bytes gives "1.5  KB ".
		BigDecimal filesize = new BigDecimal(bytes);
		BigDecimal kilobyte = new BigDecimal(1024);
		float returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP).floatValue();
		return (returnValue + "  KB ");
	}

	public static String bytes2MB(long bytes) {
		// Example: 1,000,000 bytes is 0.9536... MB, rounded up to "0.96".
		BigDecimal fileSize = new BigDecimal(bytes);
		BigDecimal megaByte = new BigDecimal(1024 * 1024);
		float returnValue = fileSize.divide(megaByte, 2, BigDecimal.ROUND_UP).floatValue();
		return (returnValue + "");
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// Receives the percent published from doInBackground and pairs it with the latest
		// mStrRate.
		int rate = values[0];
		if (mProgressListener != null) {
			mProgressListener.onProgress(rate, mStrRate);
		}
	}

	/**
	 * 得到Apk路径后安装Apk
	 */
	@Override
	protected void onPostExecute(String strPath) {
		// A null path means failure or a non-206 response, so neither the 100% report nor the
		// install happens.
		super.onPostExecute(strPath);
		if (strPath != null) {
			if (mProgressListener != null) {
				mProgressListener.onProgress(100, mStrRate);
			}
			installApk(mContext, strPath);
		}
	}

	/**
	 * 安装Apk
	 * 
	 * @param context
	 * @param apkFilePath
	 */
	public static void installApk(Context context, String apkFilePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets this start from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkFilePath), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 判断APK是否已经安装
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isApkInstalled(Context context, String packageName) {
		boolean installed = false;
		PackageManager pm = context.getPackageManager();
		// Scans every installed package linearly; flag 0 requests no extra package details.
		List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
		for (PackageInfo info : packageInfoList) {
			if (info.packageName.equals(packageName)) {
				installed = true;
				break;
			}
		}
		return installed;
	}

	/***
	 * 启动一个App
	 * 
	 * @param context
	 * @param softPackageName
	 *            软件包名
	 * @param softStartActivity
	 *            软件启动页全名
	 */
	public static void startApp(Context context, String softPackageName, String softStartActivity) {
		// Starts an explicit component with the VIEW action; both names must be exact, and the
		// start activity must be a full class name.
		ComponentName comp = new ComponentName(softPackageName, softStartActivity);
		Intent intent = new Intent();
		intent.setComponent(comp);
		intent.setAction("android.intent.action.VIEW");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 获取SD卡路径，SD卡未挂载时返回null
	 * 
	 * @return
	 */
	public static String getSdCardPath() {
		boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (exist) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return null;
	}
}
