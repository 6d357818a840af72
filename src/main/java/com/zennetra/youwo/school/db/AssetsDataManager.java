/*
 * A singleton holding a Context that copies a named database file from assets into the folder
 * where schools.db lives. initManager must run first, or getAssetsManager returns null.
 * copySchoolsDatabase skips the copy when the target already exists and creates the folder if
 * needed. It then streams the asset across in 1 KB chunks and deletes the target after a failed
 * copy.
 */
package com.zennetra.youwo.school.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsDataManager {
	private static final String TAG = "AssetsDataManager";

	private static AssetsDataManager mInstance = null;
	private Context mContext = null;
	
	private AssetsDataManager(Context context){
		mContext = context;
	}
	
	/**
	 * Only the first call's context is kept and later calls are ignored.
	 */
	public static void initManager(Context context){
		if(mInstance == null)
			mInstance = new AssetsDataManager(context);
	}
	
	public static AssetsDataManager getAssetsManager(){
		return mInstance;
	}
	
	/**
	 * 拷贝assets下的db到/data/data/包名/databases中
	 * 
	 * @param dbFile
	 * @return
	 */
	public boolean copySchoolsDatabase(String dbFile) {
		boolean bRet = false;
		if (mContext == null)
			return bRet;

		Log.d(TAG, String.format("create database %s", dbFile));

		String sPath = getDataBaseFilePath();
		String sFile = getDataFile(dbFile);

		File file = new File(sFile);
		// An existing file counts as success without comparing its content, so a later asset
		// version is not copied over it.
		if (file.exists()) {
			bRet = true;
			return bRet;
		}

		// create path
		File dir = new File(sPath);
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				Log.d(TAG, "create" + sPath + "failed!");
				return bRet;
			}
		}

		if (!copyAssetsToFileSystem(dbFile, sFile)) {
			Log.d(TAG, String.format("copy %s to %s failed!", dbFile, sFile));
			// Removes a partly written file so the next call's exists check does not take it for a
			// finished copy.
			file.delete();
			return bRet;
		}

		bRet = true;
		return bRet;
	}

	/**
	 * @Title: getDataBaseFilePath
	 */
	private String getDataBaseFilePath() {
		// The folder SQLiteOpenHelper opens databases from (DBHelper opens schools.db there).
		return mContext.getDatabasePath("schools.db").getParent();
	}

	/**
	 * @Title: getDataFile
	 */
	private String getDataFile(String dbFile) {
		// For "schools.db" this gives the databases folder, a separator, then the same name.
		return getDataBaseFilePath() + File.separator + dbFile;
	}

	/**
	 * @Description: 从assets拷贝到/data/data/包名/databases目录下
	 */
	private boolean copyAssetsToFileSystem(String assetsSrc, String des) {
		boolean bRet = false;
		Log.d(TAG, "copy" + assetsSrc + "to" + des);

		InputStream iStream = null;
		OutputStream oStream = null;
		AssetManager assetManager = mContext.getAssets();
		try {
			iStream = assetManager.open(assetsSrc);
			oStream = new FileOutputStream(des);

			byte[] buffer = new byte[1024];
			int length = 0;
			// The loop runs until read signals end of stream with -1, and each write passes only
			// the bytes actually read.
			while ((length = iStream.read(buffer)) > 0) {
				oStream.write(buffer, 0, length);
			}

			iStream.close();
			oStream.close();
			bRet = true;
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			try {
				if (iStream != null)
					iStream.close();
				if (oStream != null)
					oStream.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// True only when the whole copy finished without an IOException; the finally block closes
		// whichever streams were opened.
		return bRet;
	}
}
