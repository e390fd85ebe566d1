package com.ralvarex.db.sqlite;

import com.ralvarex.db.table.ColumnUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A WHERE clause: conditions "column op value" joined by AND / OR. The values go to SQLite as
 * bound arguments (toSql); toString() writes them into the text, quoted, for callers that run the
 * SQL as one string.
 */
public class WhereBuilder {

	private final StringBuilder sql = new StringBuilder();
	private final StringBuilder text = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();

	private WhereBuilder() {
	}

	public static WhereBuilder b() {
		return new WhereBuilder();
	}

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder().append(null, column, op, value);
	}

	public WhereBuilder and(String column, String op, Object value) {
		return append("AND", column, op, value);
	}

	public WhereBuilder or(String column, String op, Object value) {
		return append("OR", column, op, value);
	}

	/** Joins a group of conditions in brackets. */
	public WhereBuilder expr(String join, WhereBuilder group) {
		if (sql.length() > 0) {
			sql.append(' ').append(join).append(' ');
			text.append(' ').append(join).append(' ');
		}
		sql.append('(').append(group.sql).append(')');
		text.append('(').append(group.text).append(')');
		args.addAll(group.args);
		return this;
	}

	/** The clause with ? for each value, filling args in order. */
	public String toSql(List<Object> out) {
		out.addAll(args);
		return sql.toString();
	}

	@Override
	public String toString() {
		return text.toString();
	}

	private WhereBuilder append(String join, String column, String op, Object value) {
		if (join != null && sql.length() > 0) {
			sql.append(' ').append(join).append(' ');
			text.append(' ').append(join).append(' ');
		}
		op = op.trim().toUpperCase();
		sql.append('"').append(column).append("\" ").append(op).append(' ');
		text.append('"').append(column).append("\" ").append(op).append(' ');
		if (value == null) {
			sql.setLength(sql.length() - op.length() - 1);
			text.setLength(text.length() - op.length() - 1);
			String is = "=".equals(op) || "==".equals(op) || "IS".equals(op) ? "IS NULL" : "IS NOT NULL";
			sql.append(is);
			text.append(is);
		} else if ("IN".equals(op) || "NOT IN".equals(op)) {
			List<Object> items = items(value);
			sql.append('(');
			text.append('(');
			for (int i = 0; i < items.size(); i++) {
				sql.append(i == 0 ? "?" : ",?");
				text.append(i == 0 ? "" : ",").append(quote(items.get(i)));
				args.add(ColumnUtils.toDbValue(items.get(i)));
			}
			sql.append(')');
			text.append(')');
		} else {
			sql.append('?');
			text.append(quote(value));
			args.add(ColumnUtils.toDbValue(value));
		}
		return this;
	}

	private static List<Object> items(Object value) {
		List<Object> items = new ArrayList<Object>();
		if (value instanceof Collection) {
			items.addAll((Collection<?>) value);
		} else if (value.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(value); i++) {
				items.add(Array.get(value, i));
			}
		} else {
			items.add(value);
		}
		return items;
	}

	private static String quote(Object value) {
		Object v = ColumnUtils.toDbValue(value);
		if (v instanceof Number) {
			return v.toString();
		}
		return "'" + String.valueOf(v).replace("'", "''") + "'";
	}
}
