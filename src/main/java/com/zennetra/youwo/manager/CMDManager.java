package com.zennetra.youwo.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.zennetra.youwo.utils.Tools;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the command list newest first and notifies callbacks, optionally filtered by action.
 */
public class CMDManager {

	public static interface NewCMDMessageCallBack {
		public void onNewCMDMessage(CMDBean bean);

		public void onCMDChange();
	}

	public static CMDManager instance;
	private DbUtils db;
	private List<CMDBean> mCMDBeans = null;
	private List<NewCMDMessageCallBack> callBackArray = new ArrayList<NewCMDMessageCallBack>();
	private HashMap<NewCMDMessageCallBack, ArrayList<String>> hashMap = new HashMap<NewCMDMessageCallBack, ArrayList<String>>();

	/**
	 * DBManager.instance must already be set. Each DbException is only printed, so a failed load
	 * leaves mCMDBeans null.
	 */
	public CMDManager(Context context) {
		db = DBManager.instance.getDb();
		try {
			db.createTableIfNotExist(CMDBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		try {
			// systemTime is in milliseconds, so the seconds value is scaled by 1000 before rows
			// older than it are deleted.
			db.delete(CMDBean.class, WhereBuilder.b("systemTime", "<",
					Tools.getTimeFromDay(2) * 1000L));
		} catch (DbException e) {
			e.printStackTrace();
		}
		try {
			// Loads at most 100 rows, highest id first, matching the newest-first order of
			// AddCMDMessage.
			mCMDBeans = db.findAll(Selector.from(CMDBean.class).orderBy("id",
					true).limit(100));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the singleton once. Later calls ignore the context.
	 */
	public static void init(Context context) {

		if (instance == null) {
			instance = new CMDManager(context);
		}
	}

	/**
	 * A callback with an action list only receives those actions. Calling with no varargs passes
	 * an empty array, not null, so that callback receives nothing.
	 */
	public void addUpdateCallBack(NewCMDMessageCallBack newCMDMessageCallBack,
			String... hash) {
		callBackArray.add(newCMDMessageCallBack);

		if (hash != null) {
			ArrayList<String> hashList = new ArrayList<String>();
			for (int i = 0; i < hash.length; i++) {
				hashList.add(hash[i]);
			}
			hashMap.put(newCMDMessageCallBack, hashList);
		}

	}

	public void removeUpdateCallBack(NewCMDMessageCallBack newCMDMessageCallBack) {
		callBackArray.remove(newCMDMessageCallBack);

		hashMap.remove(newCMDMessageCallBack);
	}

	public List<CMDBean> getAllCMDMessage() {
		return mCMDBeans;
	}

	public List<CMDBean> getTargetCMDMessage(NewCMDMessageCallBack callBack) {
		List<CMDBean> result;
		// Without a filter, the shared list itself is returned rather than a copy.
		ArrayList<String> arr = hashMap.get(callBack);
		if (arr == null) {
			result = mCMDBeans;
		} else {
			result = new ArrayList<CMDBean>();
			for (CMDBean cmdBean : mCMDBeans) {
				if (arr.contains(cmdBean.getAction())) {
					result.add(cmdBean);
				}
			}

		}
		return result;
	}

	public List<CMDBean> getTargetCMDMessage(String... hash) {
		ArrayList<String> hashList = new ArrayList<String>();
		for (int i = 0; i < hash.length; i++) {
			hashList.add(hash[i]);
		}
		ArrayList<CMDBean> result = new ArrayList<CMDBean>();
		for (CMDBean cmdBean : mCMDBeans) {
			if (hashList.contains(cmdBean.getAction())) {
				result.add(cmdBean);
			}
		}

		return result;
	}

	/**
	 * Bound to the looper of the thread that creates CMDManager. The save runs later, after the
	 * callbacks have fired.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			CMDBean cMDBean = (CMDBean) msg.obj;
			try {
				db.saveOrUpdate(cMDBean);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * A bean that fails to parse is skipped. An unknown action is still added. Inserting at 0
	 * keeps the list newest first.
	 */
	public void AddCMDMessage(EMMessage eMMessage) {
		CMDBean mCmdBean = null;
		try {
			mCmdBean = CMDBean.FromEMMessage(eMMessage);
		} catch (EaseMobException e1) {
			e1.printStackTrace();
		}

		if (mCmdBean != null) {

			mCMDBeans.add(0, mCmdBean);
			Message msg = Message.obtain();
			msg.obj = mCmdBean;
			mHandler.sendMessage(msg);

			for (int i = 0; i < callBackArray.size(); i++) {
				ArrayList<String> arr = hashMap.get(callBackArray.get(i));
				if (arr != null) {
					if (arr.contains(mCmdBean.getAction())) {
						callBackArray.get(i).onNewCMDMessage(mCmdBean);
					}
				} else {
					callBackArray.get(i).onNewCMDMessage(mCmdBean);
				}
			}

		}
	}

	public void clear() {
		mCMDBeans.clear();
		try {
			db.deleteAll(CMDBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < callBackArray.size(); i++) {
			callBackArray.get(i).onCMDChange();
		}
	}

	/**
	 * A callback registered without a filter counts 0 here, even though it receives every action.
	 */
	public int getUnReadNum(NewCMDMessageCallBack call) {
		int result = 0;
		ArrayList<String> arr = hashMap.get(call);
		if (arr == null) {
			result = 0;
		} else {
			for (CMDBean cMDBean : mCMDBeans) {
				if (!cMDBean.isRead) {
					if (arr.contains(cMDBean.getAction())) {
						result++;
					}
				}
			}

		}
		return result;
	}

	public int getUnReadNum(String... hash) {
		ArrayList<String> hashList = new ArrayList<String>();
		for (int i = 0; i < hash.length; i++) {
			hashList.add(hash[i]);
		}
		int result = 0;
		for (CMDBean cMDBean : mCMDBeans) {
			if (!cMDBean.isRead) {
				if (hashList.contains(cMDBean.getAction())) {
					result++;
				}
			}
		}
		return result;
	}

	/**
	 * Marks everything as read, saves each changed row, then notifies every callback.
	 */
	public void isRead() {
		for (CMDBean cMDBean : mCMDBeans) {
			if (!cMDBean.isRead) {
				cMDBean.isRead = true;
				try {
					db.saveOrUpdate(cMDBean);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}

		}
		for (int i = 0; i < callBackArray.size(); i++) {
			callBackArray.get(i).onCMDChange();
		}
	}

	/**
	 * Returns the latest visit from this uid by systemTime, or null when there is none or the
	 * query fails.
	 */
	public CMDBean findSameVisitorLastTime(int fromUid) {
		CMDBean result = null;
		try {
			result = db.findFirst(Selector.from(CMDBean.class)
					.where("action", "=", "cmd_user_visit")
					.and(WhereBuilder.b("fromUid", "=", fromUid))
					.orderBy("systemTime", true));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;

	}

}
