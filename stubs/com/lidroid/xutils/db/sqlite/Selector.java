// Stand-in for xUtils' Selector (com.lidroid.xutils.db.sqlite): a SELECT over one bean table for DbUtils.findAll /
// findFirst, with WHERE, ORDER BY and LIMIT.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

public class Selector {
	private final Class<?> entityType;
	private WhereBuilder where;
	private final List<String> orderBy = new ArrayList<String>();
	private int limit = -1;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public Selector where(String column, String op, Object value) {
		where = WhereBuilder.b(column, op, value);
		return this;
	}

	public Selector and(WhereBuilder other) {
		where = where == null ? other : where.and(other);
		return this;
	}

	public Selector orderBy(String column, boolean desc) {
		orderBy.add(WhereBuilder.quote(column) + (desc ? " DESC" : " ASC"));
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	public String toSql() {
		StringBuilder sb = new StringBuilder("SELECT * FROM ").append(WhereBuilder.quote(TableUtils.getTableName(entityType)));
		if (where != null && where.toSql().length() > 0) {
			sb.append(" WHERE ").append(where.toSql());
		}
		if (!orderBy.isEmpty()) {
			sb.append(" ORDER BY ").append(String.join(", ", orderBy));
		}
		if (limit >= 0) {
			sb.append(" LIMIT ").append(limit);
		}
		return sb.toString();
	}

	/** The bound values of the WHERE clause, as text (SQLite compares them with the column's affinity). */
	public String[] getArgs() {
		if (where == null) {
			return new String[0];
		}
		List<Object> args = where.getArgs();
		String[] out = new String[args.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = String.valueOf(args.get(i));
		}
		return out;
	}
}
