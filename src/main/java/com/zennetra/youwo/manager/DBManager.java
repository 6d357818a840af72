/*
 * Sets up one shared xUtils DbUtils database, named after the application and versioned by the
 * caller's version code, then starts the other managers that reach it through DBManager.instance.
 * When the version changes, the upgrade listener compares each listed bean class's declared fields
 * with its table's columns and adds any missing String, int, long or boolean column, so existing
 * rows survive. init must run before any manager that calls getDb().
 */
package com.zennetra.youwo.manager;

import android.content.Context;
import android.database.Cursor;

import com.zennetra.youwo.school.application.MyApplication;
import com.zennetra.youwo.bean.LoginRecordBean;
import com.zennetra.youwo.bean.UpLoginBean;
import com.zennetra.youwo.php.bean.ErrorParam;
import com.zennetra.youwo.php.bean.InitParams;
import com.zennetra.youwo.php.bean.OrderInfo;
import com.zennetra.youwo.php.bean.ShareData;
import com.zennetra.youwo.php.bean.UserInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.table.TableUtils;
import com.ta.TAActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理
 * 
 */
public class DBManager {
	/**
	 * Set only by init; stays null until then, and other managers' constructors dereference it.
	 */
	public static DBManager instance;
	
	private DbUtils db;
	
	public static void init(Context context,int versionCode) {
		// Only the first call builds the database, but every call still runs each manager init
		// below.
		if (instance == null) {
			instance = new DBManager(context,versionCode);
		}
		// These must follow instance creation: ErrorsManager's constructor calls
		// DBManager.instance.getDb(), and FollowerManager's reads UserInfoManager.instance, so
		// UserInfoManager comes first.
		UserInfoManager.init(context);
		SchoolsDBHelper.init(context);
		SchoolUtils.init();
		ErrorsManager.init(context);
		OrderInfoManager.init(context);
		CMDManager.init(context);
		PhpParamsManager.init(context);
		ShareManager.init();
		StatisticsManager.init();
		FollowerManager.init();
		LoginRecordManager.init();
		SayHelloManager.init(context);
		// Passes StatisticsManager.instance, so it has to come after StatisticsManager.init.
		TAActivity.setIstatistics(StatisticsManager.instance);
	}

	public DBManager(Context context,int versionCode) {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
		config.setDbName(MyApplication.instance.getAppName());
		config.setDbVersion(versionCode);
		config.setDbUpgradeListener(new DbUtils.DbUpgradeListener() {
			
			@Override
			public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
				// Upgrades only add columns; nothing is dropped or retyped.
				updateDb(db, UserInfo.class);
				updateDb(db, OrderInfo.class);
				updateDb(db, CMDBean.class);
				updateDb(db, InitParams.class);
				updateDb(db, ShareData.class);
				
				updateDb(db, ErrorParam.class);
				updateDb(db, UpLoginBean.class);
				updateDb(db, SayHelloBean.class);
				updateDb(db, LoginRecordBean.class);
			}
		});
		db = DbUtils.create(config);
		db.configAllowTransaction(true);
	}
	
	public DbUtils getDb() {
		return db;
	}
	
	/**
	 * 升级时自动添加cls中定义的字段
	 * @param db
	 * @param cls
	 */
	private void updateDb(DbUtils db, Class<?> cls) {
		try {
			// Tables that do not exist yet are skipped.
			if(db.tableIsExist(cls)){
				List<String> dbFildsList = new ArrayList<String>();
				String tableName = TableUtils.getTableName(cls);
				// Only the cursor's column metadata is used; no rows are read.
				String str = "select * from " + tableName;
				Cursor cursor = db.execQuery(str);
				int count = cursor.getColumnCount();
				for (int i = 0; i < count; i++) {
					dbFildsList.add(cursor.getColumnName(i));
				}
				cursor.close();
				// getDeclaredFields covers only this class's own fields, not inherited ones.
				Field[] f = cls.getDeclaredFields();
				for (int i = 0; i < f.length; i++) {
					String fildName = f[i].getName();
					if (!fildName.equals("serialVersionUID")) {
						// toString gives "class java.lang.String" for String and the bare name for
						// primitives, so boxed types like Integer get no column.
						String fildType = f[i].getType().toString();
						if (!isExist(dbFildsList, fildName)) {
							if (fildType.equals("class java.lang.String")) {
								db.execNonQuery("alter table " + tableName + " add " + fildName + " TEXT ");
							}else if(fildType.equals("int") || fildType.equals("long") || fildType.equals("boolean")){
								db.execNonQuery("alter table " + tableName + " add " + fildName + " INTEGER ");
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// One failure stops the remaining fields of this class only.
			e.printStackTrace();
		}
	}
	
	private boolean isExist(List<String> dbFildsList, String fildName){
		return dbFildsList.contains(fildName);
	}
}
