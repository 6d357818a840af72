package com.zennetra.youwo.manager;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.zennetra.youwo.bean.LoginRecordBean;

import java.util.ArrayList;
import java.util.List;

/** The accounts that have signed in on this device, newest first, kept in the app database. */
public class LoginRecordManager {
	public static LoginRecordManager instance;
	private final DbUtils db = DBManager.instance.getDb();

	public static void init() {
		if (instance == null) {
			instance = new LoginRecordManager();
		}
	}

	private LoginRecordManager() {
		try {
			db.createTableIfNotExist(LoginRecordBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public List<LoginRecordBean> getAllLoginRecord() {
		try {
			List<LoginRecordBean> records = db.findAll(Selector.from(LoginRecordBean.class).orderBy("time", true));
			if (records != null) {
				return records;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return new ArrayList<LoginRecordBean>();
	}

	/** The uid that signed in with this phone number, or 0. */
	public int getUid(String phone) {
		for (LoginRecordBean record : getAllLoginRecord()) {
			if (phone.equals(record.phone)) {
				return record.uid;
			}
		}
		return 0;
	}

	public void deleteLoginRecord(int uid) {
		try {
			db.delete(LoginRecordBean.class, WhereBuilder.b("uid", "=", uid));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
