// Stand-in for xUtils' DbUtils (com.lidroid.xutils): a small ORM over android.database.sqlite. One table per bean
// class, named by TableUtils.getTableName; its columns are the bean's non-static fields (superclasses included)
// of simple types; the id column is the @Id field, else a field named id or _id, and it is AUTOINCREMENT when it
// is an int/long without @NoAutoIncrement. Values are bound as parameters. Instances are shared per database file.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.TableUtils;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DbUtils {
	private static final Map<String, DbUtils> DAOS = new HashMap<String, DbUtils>();
	private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<Class<?>, Table>();

	private final SQLiteDatabase database;

	public static class DaoConfig {
		private final Context context;
		private String dbName = "xUtils.db";
		private int dbVersion = 1;
		private DbUpgradeListener dbUpgradeListener;

		public DaoConfig(Context context) {
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}

		public Context getContext() {
			return context;
		}

		public String getDbName() {
			return dbName;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public int getDbVersion() {
			return dbVersion;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}

		public DbUpgradeListener getDbUpgradeListener() {
			return dbUpgradeListener;
		}

		public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
			this.dbUpgradeListener = dbUpgradeListener;
		}
	}

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Opens (or reuses) the database the config names. When its stored version differs from the config's, the
	 * upgrade listener runs first (not for a new database), then the new version is stored.
	 */
	public static synchronized DbUtils create(DaoConfig config) {
		String path = config.getContext().getDatabasePath(config.getDbName()).getAbsolutePath();
		DbUtils dao = DAOS.get(path);
		if (dao == null || !dao.database.isOpen()) {
			dao = new DbUtils(config.getContext().openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null));
			DAOS.put(path, dao);
		}
		int old = dao.database.getVersion();
		int now = config.getDbVersion();
		if (old != now) {
			if (old != 0 && config.getDbUpgradeListener() != null) {
				config.getDbUpgradeListener().onUpgrade(dao, old, now);
			}
			dao.database.setVersion(now);
		}
		return dao;
	}

	/** Has no effect: every operation here is a single statement. */
	public DbUtils configAllowTransaction(boolean allowTransaction) {
		return this;
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		Table t = table(entityType);
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(WhereBuilder.quote(t.name)).append(" (");
		String sep = "";
		for (Field f : t.columns.values()) {
			sb.append(sep).append(WhereBuilder.quote(f.getName())).append(' ').append(sqlType(f.getType()));
			if (f == t.id) {
				sb.append(" PRIMARY KEY").append(t.autoId ? " AUTOINCREMENT" : "");
			}
			sep = ", ";
		}
		execNonQuery(sb.append(')').toString());
	}

	public boolean tableIsExist(Class<?> entityType) throws DbException {
		Cursor c = query("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { table(entityType).name });
		try {
			return c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			c.close();
		}
	}

	/** Inserts the bean; an AUTOINCREMENT id is left to the database and written back into the bean. */
	public void save(Object entity) throws DbException {
		Table t = table(entity.getClass());
		createTableIfNotExist(entity.getClass());
		long rowId = insert("INSERT", entity, t, t.autoId);
		if (t.autoId) {
			setId(entity, t, rowId);
		}
	}

	/** Inserts the bean and writes the new id back into it; true when a row was inserted. */
	public boolean saveBindingId(Object entity) throws DbException {
		save(entity);
		return true;
	}

	/** Inserts the bean, or replaces the row with its id. A bean with an unset AUTOINCREMENT id is saved anew. */
	public void saveOrUpdate(Object entity) throws DbException {
		Table t = table(entity.getClass());
		if (t.autoId && idUnset(get(t.id, entity))) {
			save(entity);
			return;
		}
		createTableIfNotExist(entity.getClass());
		insert("INSERT OR REPLACE", entity, t, false);
	}

	/** Deletes the bean's row, found by its id. */
	public void delete(Object entity) throws DbException {
		Table t = table(entity.getClass());
		if (t.id == null) {
			throw new DbException("no id column in " + t.name);
		}
		if (tableIsExist(entity.getClass())) {
			exec("DELETE FROM " + WhereBuilder.quote(t.name) + " WHERE " + WhereBuilder.quote(t.id.getName()) + " = ?",
					new Object[] { WhereBuilder.toColumnValue(get(t.id, entity)) });
		}
	}

	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		if (tableIsExist(entityType)) {
			String sql = "DELETE FROM " + WhereBuilder.quote(table(entityType).name);
			if (where != null && where.toSql().length() > 0) {
				sql += " WHERE " + where.toSql();
			}
			exec(sql, where == null ? new Object[0] : where.getArgs().toArray());
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	/** Deletes each bean's row, found by its id. */
	public void deleteAll(List<?> entities) throws DbException {
		for (Object entity : entities) {
			delete(entity);
		}
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	/** The matching rows as beans; an empty list when the table does not exist. */
	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		List<T> out = new ArrayList<T>();
		if (!tableIsExist(selector.getEntityType())) {
			return out;
		}
		Cursor c = query(selector.toSql(), selector.getArgs());
		try {
			while (c.moveToNext()) {
				out.add((T) read(c, table(selector.getEntityType())));
			}
		} finally {
			c.close();
		}
		return out;
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> all = findAll(selector.limit(1));
		return all.isEmpty() ? null : all.get(0);
	}

	public void execNonQuery(String sql) throws DbException {
		try {
			database.execSQL(sql);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public Cursor execQuery(String sql) throws DbException {
		return query(sql, null);
	}

	private Cursor query(String sql, String[] args) throws DbException {
		try {
			return database.rawQuery(sql, args);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private void exec(String sql, Object[] args) throws DbException {
		try {
			database.execSQL(sql, args);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private long insert(String verb, Object entity, Table t, boolean skipId) throws DbException {
		StringBuilder cols = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		for (Field f : t.columns.values()) {
			if (skipId && f == t.id) {
				continue;
			}
			cols.append(cols.length() > 0 ? ", " : "").append(WhereBuilder.quote(f.getName()));
			marks.append(marks.length() > 0 ? ", ?" : "?");
			values.add(WhereBuilder.toColumnValue(get(f, entity)));
		}
		String sql = verb + " INTO " + WhereBuilder.quote(t.name)
				+ (values.isEmpty() ? " DEFAULT VALUES" : " (" + cols + ") VALUES (" + marks + ")");
		try {
			SQLiteStatement st = database.compileStatement(sql);
			try {
				for (int i = 0; i < values.size(); i++) {
					DatabaseUtils.bindObjectToProgram(st, i + 1, values.get(i));
				}
				return st.executeInsert();
			} finally {
				st.close();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private static boolean idUnset(Object id) {
		return id == null || (id instanceof Number && ((Number) id).longValue() <= 0);
	}

	private static void setId(Object entity, Table t, long rowId) throws DbException {
		Class<?> type = t.id.getType();
		Object v = Long.valueOf(rowId);
		if (type == int.class || type == Integer.class) {
			v = Integer.valueOf((int) rowId);
		}
		try {
			t.id.set(entity, v);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private static Object get(Field f, Object entity) throws DbException {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private static Object read(Cursor c, Table t) throws DbException {
		try {
			Constructor<?> ctor = t.type.getDeclaredConstructor();
			ctor.setAccessible(true);
			Object bean = ctor.newInstance();
			for (int i = 0; i < c.getColumnCount(); i++) {
				Field f = t.columns.get(c.getColumnName(i));
				if (f == null || (c.isNull(i) && f.getType().isPrimitive())) {
					continue;
				}
				f.set(bean, c.isNull(i) ? null : columnValue(c, i, f.getType()));
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	private static Object columnValue(Cursor c, int i, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return c.getInt(i);
		} else if (type == long.class || type == Long.class) {
			return c.getLong(i);
		} else if (type == short.class || type == Short.class) {
			return c.getShort(i);
		} else if (type == byte.class || type == Byte.class) {
			return (byte) c.getInt(i);
		} else if (type == boolean.class || type == Boolean.class) {
			return c.getInt(i) != 0;
		} else if (type == float.class || type == Float.class) {
			return c.getFloat(i);
		} else if (type == double.class || type == Double.class) {
			return c.getDouble(i);
		} else if (type == char.class || type == Character.class) {
			String s = c.getString(i);
			return s.isEmpty() ? '\0' : s.charAt(0);
		} else if (type == byte[].class) {
			return c.getBlob(i);
		} else if (type == Date.class) {
			return new Date(c.getLong(i));
		}
		return c.getString(i);
	}

	/** The SQLite column type for a field type, or null when DbUtils does not store such fields. */
	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class || type == short.class
				|| type == Short.class || type == byte.class || type == Byte.class || type == boolean.class
				|| type == Boolean.class || type == Date.class) {
			return "INTEGER";
		} else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		} else if (type == String.class || type == char.class || type == Character.class) {
			return "TEXT";
		} else if (type == byte[].class) {
			return "BLOB";
		}
		return null;
	}

	private static final class Table {
		final Class<?> type;
		final String name;
		final Map<String, Field> columns = new LinkedHashMap<String, Field>();
		Field id;
		boolean autoId;

		Table(Class<?> type) {
			this.type = type;
			this.name = TableUtils.getTableName(type);
		}
	}

	private static Table table(Class<?> type) {
		Table t = TABLES.get(type);
		if (t != null) {
			return t;
		}
		t = new Table(type);
		List<Class<?>> chain = new ArrayList<Class<?>>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			chain.add(0, c);
		}
		Field named = null;
		for (Class<?> c : chain) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || sqlType(f.getType()) == null) {
					continue;
				}
				f.setAccessible(true);
				t.columns.put(f.getName(), f);
				if (f.isAnnotationPresent(Id.class)) {
					t.id = f;
				} else if (f.getName().equals("id") || (named == null && f.getName().equals("_id"))) {
					named = f;
				}
			}
		}
		if (t.id == null) {
			t.id = named;
		}
		if (t.id != null) {
			Class<?> it = t.id.getType();
			t.autoId = !t.id.isAnnotationPresent(NoAutoIncrement.class)
					&& (it == int.class || it == Integer.class || it == long.class || it == Long.class);
		}
		TABLES.put(type, t);
		return t;
	}
}
