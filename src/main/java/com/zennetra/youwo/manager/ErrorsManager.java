/*
 * Queues failed-request records (ErrorParam) in memory and in the shared database, and uploads
 * them in batches through ProtocolCollectErrorLog. Rows left from earlier runs are loaded and sent
 * at construction; after that, a send happens once more than five records are queued. The sending
 * flag keeps at most one upload in flight. Success removes exactly the sent snapshot from memory
 * and database, and failure keeps the records for the next attempt.
 */
package com.zennetra.youwo.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zennetra.youwo.php.PhpHttpBuild;
import com.zennetra.youwo.php.ProtocolCollectErrorLog;
import com.zennetra.youwo.php.bean.ErrorParam;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class ErrorsManager {
	private List<ErrorParam> errorParams;
	public static ErrorsManager instance;
	private DbUtils db;
	private boolean sending;

	public static void init(Context context) {
		if (instance == null) {
			instance = new ErrorsManager(context);
		}
	}

	public ErrorsManager(Context context) {
		// Requires DBManager.init to have run already.
		db = DBManager.instance.getDb();
		try {
			db.createTableIfNotExist(ErrorParam.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		try {
			errorParams = db.findAll(ErrorParam.class);
			if(errorParams != null && errorParams.size() > 0) {
				sendErrorsToPhp();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void putError(ErrorParam errorParam) {
		// Errors from the error-log upload itself are not queued, so a failing upload cannot feed
		// its own queue.
		if(!errorParam.url.contains("ErrorLog/collectErrorLog")) {
			errorParams.add(errorParam);
			try {
				db.saveBindingId(errorParam);
			} catch (DbException e) {
				e.printStackTrace();
			}
			// The sixth queued record triggers a send.
			if(errorParams.size() > 5) {
				sendErrorsToPhp();
			}
		}
	}

	private void sendErrorsToPhp() {
		if (sending) {
			return;
		}
		sending = true;
		// This snapshot lets records added during the upload stay queued, because removeAll drops
		// only what was sent.
		final List<ErrorParam> sent = new ArrayList<ErrorParam>(errorParams);
		String json = JSON.toJSONString(sent);
		ProtocolCollectErrorLog.Send(json, new PhpHttpBuild.PHPCallBack() {

			@Override
			public <T> void onSuccess(T classvalue) {
				errorParams.removeAll(sent);
				sending = false;
				// The database delete runs on a new thread instead of the callback's thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							db.deleteAll(sent);
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}

			@Override
			public void onFailure(int errocode, String msg) {
				// Records stay queued; the next putError above the threshold retries them.
				sending = false;
			}
		});
	}
}
