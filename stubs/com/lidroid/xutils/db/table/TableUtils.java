// Stand-in for xUtils' TableUtils (com.lidroid.xutils.db.table): the table name DbUtils uses for a bean class (its
// full class name with '.' replaced by '_').
package com.lidroid.xutils.db.table;

public final class TableUtils {
	private TableUtils() {
	}

	public static String getTableName(Class<?> entityType) {
		return entityType.getName().replace('.', '_');
	}
}
