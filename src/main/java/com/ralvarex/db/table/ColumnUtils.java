package com.ralvarex.db.table;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

/** Reads and writes one field of an entity: through its getter and setter where it has them. */
public class ColumnUtils {

	/** getX() (isX() for a boolean), or null when the class has none. */
	public static Method getColumnGetMethod(Class<?> entityType, Field field) {
		String name = capitalize(field.getName());
		Method method = findMethod(entityType, "get" + name);
		if (method == null && (field.getType() == boolean.class || field.getType() == Boolean.class)) {
			method = findMethod(entityType, field.getName().startsWith("is") ? field.getName() : "is" + name);
		}
		return method;
	}

	/** setX(type), or null when the class has none. */
	public static Method getColumnSetMethod(Class<?> entityType, Field field) {
		String name = field.getName();
		if ((field.getType() == boolean.class || field.getType() == Boolean.class) && name.startsWith("is")
				&& name.length() > 2) {
			Method method = findMethod(entityType, "set" + name.substring(2), field.getType());
			if (method != null) {
				return method;
			}
		}
		return findMethod(entityType, "set" + capitalize(name), field.getType());
	}

	public static Object getValue(Object entity, Field field) throws Exception {
		Method get = getColumnGetMethod(entity.getClass(), field);
		if (get != null) {
			return get.invoke(entity);
		}
		field.setAccessible(true);
		return field.get(entity);
	}

	public static void setValue(Object entity, Field field, Object value) throws Exception {
		Method set = getColumnSetMethod(entity.getClass(), field);
		if (set != null) {
			set.invoke(entity, value);
		} else {
			field.setAccessible(true);
			field.set(entity, value);
		}
	}

	/** The value as SQLite keeps it: booleans as 1 / 0, dates as milliseconds. */
	public static Object toDbValue(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value ? 1 : 0;
		}
		if (value instanceof Date) {
			return ((Date) value).getTime();
		}
		return value;
	}

	/** The column at index read as the field's type. */
	public static Object readColumn(Cursor cursor, int index, Class<?> type) {
		if (cursor.isNull(index)) {
			return type.isPrimitive() ? (type == boolean.class ? Boolean.FALSE : readColumn0(type)) : null;
		}
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) == 1;
		} else if (type == Date.class) {
			return new Date(cursor.getLong(index));
		} else if (type == byte[].class) {
			return cursor.getBlob(index);
		} else if (type == byte.class || type == Byte.class) {
			return (byte) cursor.getInt(index);
		} else if (type == char.class || type == Character.class) {
			return cursor.getString(index).charAt(0);
		}
		return cursor.getString(index);
	}

	/** The SQLite type of a column of the field's type. */
	public static String columnType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		} else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		} else if (type == byte[].class) {
			return "BLOB";
		}
		return "INTEGER";
	}

	private static Object readColumn0(Class<?> type) {
		if (type == long.class) {
			return 0L;
		} else if (type == double.class) {
			return 0D;
		} else if (type == float.class) {
			return 0F;
		} else if (type == short.class) {
			return (short) 0;
		} else if (type == byte.class) {
			return (byte) 0;
		} else if (type == char.class) {
			return (char) 0;
		}
		return 0;
	}

	private static Method findMethod(Class<?> type, String name, Class<?>... params) {
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, params);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		return null;
	}

	private static String capitalize(String name) {
		return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}
}
