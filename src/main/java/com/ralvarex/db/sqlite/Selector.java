package com.ralvarex.db.sqlite;

import com.ralvarex.db.table.TableUtils;

import java.util.List;

/** A SELECT of one entity class: its conditions, order and limit. */
public class Selector {

	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy;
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

	public Selector and(String column, String op, Object value) {
		where.and(column, op, value);
		return this;
	}

	public Selector and(WhereBuilder group) {
		where.expr("AND", group);
		return this;
	}

	public Selector or(String column, String op, Object value) {
		where.or(column, op, value);
		return this;
	}

	public Selector orderBy(String column) {
		return orderBy(column, false);
	}

	public Selector orderBy(String column, boolean desc) {
		orderBy = "\"" + column + "\"" + (desc ? " DESC" : "");
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	/** The statement with ? for each value, filling args in order. */
	public String toSql(List<Object> args) {
		return build(where == null ? null : where.toSql(args));
	}

	/** The statement with its values written in. */
	@Override
	public String toString() {
		return build(where == null ? null : where.toString());
	}

	private String build(String condition) {
		StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(TableUtils.getTableName(entityType)).append('"');
		if (condition != null && !condition.isEmpty()) {
			sql.append(" WHERE ").append(condition);
		}
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		if (limit >= 0) {
			sql.append(" LIMIT ").append(limit);
		}
		return sql.toString();
	}
}
