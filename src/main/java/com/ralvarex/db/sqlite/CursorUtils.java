package com.ralvarex.db.sqlite;

import android.database.Cursor;

import com.ralvarex.db.DbUtils;
import com.ralvarex.db.table.ColumnUtils;
import com.ralvarex.db.table.TableUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds entities from cursor rows. Rows read under one sequence number other than 0 are kept by
 * their key, so a list that binds the same row again gets the same object, until clearCache.
 */
public class CursorUtils {

	private static final Map<Long, Map<String, Object>> cache = new HashMap<Long, Map<String, Object>>();

	@SuppressWarnings("unchecked")
	public static <T> T getEntity(DbUtils db, Cursor cursor, Class<T> entityType, long findCacheSequence) {
		try {
			Field idField = TableUtils.getIdField(entityType);
			String key = null;
			if (findCacheSequence != 0 && idField != null) {
				int index = cursor.getColumnIndex(TableUtils.getColumnName(idField));
				key = entityType.getName() + "#" + cursor.getString(index);
				Map<String, Object> seq = cache.get(findCacheSequence);
				if (seq != null && seq.containsKey(key)) {
					return (T) seq.get(key);
				}
			}
			T entity = entityType.newInstance();
			for (Field field : TableUtils.getColumnFields(entityType)) {
				int index = cursor.getColumnIndex(TableUtils.getColumnName(field));
				if (index >= 0) {
					ColumnUtils.setValue(entity, field, ColumnUtils.readColumn(cursor, index, field.getType()));
				}
			}
			if (key != null) {
				Map<String, Object> seq = cache.get(findCacheSequence);
				if (seq == null) {
					cache.put(findCacheSequence, seq = new HashMap<String, Object>());
				}
				seq.put(key, entity);
			}
			return entity;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void clearCache(long findCacheSequence) {
		cache.remove(findCacheSequence);
	}
}
