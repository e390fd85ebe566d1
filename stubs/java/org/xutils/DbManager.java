/*
 * Part of the xUtils 3 stand-in (see org.xutils.x): keeps entities in Android's SQLite, one table
 * per class (its simple name), one column per declared field of a plain type.
 */
package org.xutils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.common.util.KeyValue;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbManager {

	private final SQLiteDatabase db;

	DbManager(SQLiteDatabase db) {
		this.db = db;
	}

	boolean isOpen() {
		return db.isOpen();
	}

	public <T> Selector<T> selector(Class<T> entityType) {
		return new Selector<T>(this, entityType);
	}

	public void save(Object entity) throws DbException {
		try {
			createTable(entity.getClass());
			ContentValues values = new ContentValues();
			for (Field field : columns(entity.getClass())) {
				Object value = field.get(entity);
				values.put(field.getName(), value == null ? null : String.valueOf(value));
			}
			db.insertOrThrow(table(entity.getClass()), null, values);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public int update(Class<?> entityType, WhereBuilder where, KeyValue... keyValues) throws DbException {
		try {
			createTable(entityType);
			ContentValues values = new ContentValues();
			for (KeyValue kv : keyValues) {
				values.put(kv.key, kv.value == null ? null : String.valueOf(kv.value));
			}
			return db.update(table(entityType), values, where.sql, where.args);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void dropTable(Class<?> entityType) throws DbException {
		try {
			db.execSQL("DROP TABLE IF EXISTS \"" + table(entityType) + "\"");
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> T findFirst(Class<T> entityType) throws DbException {
		try {
			createTable(entityType);
			try (Cursor cursor = db.query(table(entityType), null, null, null, null, null, null, "1")) {
				if (!cursor.moveToFirst()) {
					return null;
				}
				T entity = entityType.getDeclaredConstructor().newInstance();
				for (Field field : columns(entityType)) {
					int at = cursor.getColumnIndex(field.getName());
					if (at >= 0 && !cursor.isNull(at)) {
						field.set(entity, value(field.getType(), cursor.getString(at)));
					}
				}
				return entity;
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private void createTable(Class<?> entityType) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table(entityType) + "\" (");
		List<Field> columns = columns(entityType);
		for (int i = 0; i < columns.size(); i++) {
			sql.append(i == 0 ? "" : ", ").append('"').append(columns.get(i).getName()).append("\" TEXT");
		}
		db.execSQL(sql.append(')').toString());
	}

	private static String table(Class<?> entityType) {
		return entityType.getSimpleName();
	}

	private static List<Field> columns(Class<?> entityType) {
		List<Field> out = new ArrayList<Field>();
		for (Field field : entityType.getDeclaredFields()) {
			Class<?> t = field.getType();
			boolean plain = t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class;
			if (plain && !Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				out.add(field);
			}
		}
		return out;
	}

	private static Object value(Class<?> t, String s) {
		if (t == int.class || t == Integer.class) {
			return Integer.valueOf(s);
		} else if (t == long.class || t == Long.class) {
			return Long.valueOf(s);
		} else if (t == boolean.class || t == Boolean.class) {
			return Boolean.valueOf(s);
		} else if (t == double.class || t == Double.class) {
			return Double.valueOf(s);
		} else if (t == float.class || t == Float.class) {
			return Float.valueOf(s);
		}
		return s;
	}
}
