// Stand-in for xUtils' WhereBuilder (com.lidroid.xutils.db.sqlite): a WHERE clause for DbUtils. Column names are
// quoted, values become bound parameters; "==" means "=", a null value means IS [NOT] NULL.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WhereBuilder {
	private static final List<String> OPS = Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "LIKE", "NOT LIKE");

	private final StringBuilder sql = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder().append(column, op, value);
	}

	/** Appends "AND (other)". */
	WhereBuilder and(WhereBuilder other) {
		sql.append(" AND (").append(other.sql).append(')');
		args.addAll(other.args);
		return this;
	}

	public String toSql() {
		return sql.toString();
	}

	/** The bound values, in order. */
	public List<Object> getArgs() {
		return args;
	}

	private WhereBuilder append(String column, String op, Object value) {
		String o = "==".equals(op.trim()) ? "=" : op.trim().toUpperCase(Locale.ROOT);
		if (!OPS.contains(o)) {
			throw new IllegalArgumentException("unsupported operator " + op);
		}
		sql.append(quote(column));
		if (value == null && (o.equals("=") || o.equals("!=") || o.equals("<>"))) {
			sql.append(o.equals("=") ? " IS NULL" : " IS NOT NULL");
			return this;
		}
		sql.append(' ').append(o).append(" ?");
		args.add(toColumnValue(value));
		return this;
	}

	/** A double-quoted SQL identifier. */
	public static String quote(String name) {
		return '"' + name.replace("\"", "\"\"") + '"';
	}

	/** The value as stored: booleans as 1/0, dates as milliseconds, chars as strings. */
	public static Object toColumnValue(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1L : 0L;
		}
		if (value instanceof Date) {
			return ((Date) value).getTime();
		}
		if (value instanceof Character) {
			return value.toString();
		}
		return value;
	}
}
