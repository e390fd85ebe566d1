package com.ralvarex.db.table;

import com.ralvarex.db.annotation.Column;
import com.ralvarex.db.annotation.Id;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * How a class is stored: its table is named after the class (dots as underscores), its columns are
 * its own and inherited fields of simple types, its key is the field marked @Id, else the one named
 * id or _id.
 */
public class TableUtils {

	public static String getTableName(Class<?> entityType) {
		return entityType.getName().replace('.', '_');
	}

	public static List<Field> getColumnFields(Class<?> entityType) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && isSimple(field.getType())) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	public static Field getIdField(Class<?> entityType) {
		List<Field> fields = getColumnFields(entityType);
		for (Field field : fields) {
			if (field.getAnnotation(Id.class) != null) {
				return field;
			}
		}
		for (Field field : fields) {
			if ("id".equals(field.getName()) || "_id".equals(field.getName())) {
				return field;
			}
		}
		return null;
	}

	public static String getColumnName(Field field) {
		Column column = field.getAnnotation(Column.class);
		return column == null || column.column().isEmpty() ? field.getName() : column.column();
	}

	private static boolean isSimple(Class<?> type) {
		return type.isPrimitive() || type == String.class || type == Integer.class || type == Long.class
				|| type == Double.class || type == Float.class || type == Boolean.class || type == Short.class
				|| type == Date.class || type == byte[].class;
	}
}
