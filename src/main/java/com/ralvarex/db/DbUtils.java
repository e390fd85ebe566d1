package com.ralvarex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvarex.db.annotation.NoAutoIncrement;
import com.ralvarex.db.annotation.Unique;
import com.ralvarex.db.sqlite.CursorUtils;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.db.sqlite.WhereBuilder;
import com.ralvarex.db.table.ColumnUtils;
import com.ralvarex.db.table.TableUtils;
import com.ralvarex.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps entity objects in one SQLite database (Android's database API). A class's table is made
 * the first time it is used (see TableUtils); a new version of the config's database runs its
 * upgrade listener first. One DbUtils a database name (and application).
 */
public class DbUtils {

	/** Which database: its name, its version and what to do when the version goes up. */
	public static class DaoConfig {
		private final Context context;

		public DaoConfig(Context context) {
			this.context = context.getApplicationContext();
		}

		public Context getContext() {
			return context;
		}

		public String getDbName() {
			return "ralvarex.db";
		}

		public int getDbVersion() {
			return 1;
		}

		public DbUpgradeListener getDbUpgradeListener() {
			return null;
		}
	}

	public interface DbUpgradeListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();

	private final DaoConfig config;
	private SQLiteDatabase database;

	private DbUtils(DaoConfig config) {
		this.config = config;
	}

	public static synchronized DbUtils create(DaoConfig config) {
		DbUtils dbUtils = instances.get(config.getDbName());
		if (dbUtils == null || dbUtils.config.getContext() != config.getContext()) {
			dbUtils = new DbUtils(config);
			instances.put(config.getDbName(), dbUtils);
		}
		return dbUtils;
	}

	private synchronized SQLiteDatabase db() {
		if (database == null || !database.isOpen()) {
			database = config.getContext().openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
			int oldVersion = database.getVersion();
			int newVersion = config.getDbVersion();
			if (oldVersion != newVersion) {
				if (oldVersion != 0 && config.getDbUpgradeListener() != null) {
					config.getDbUpgradeListener().onUpgrade(database, oldVersion, newVersion);
				}
				database.setVersion(newVersion);
			}
		}
		return database;
	}

	public void save(Object entity) throws DbException {
		createTableIfNotExist(entity.getClass());
		insert(entity);
	}

	public void saveAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		createTableIfNotExist(entities.get(0).getClass());
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				insert(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Updates the entity's row (found by its key); only the named columns, or all. */
	public void update(Object entity, String... columns) throws DbException {
		Field id = idField(entity.getClass());
		update(entity, WhereBuilder.b(TableUtils.getColumnName(id), "=", value(entity, id)), columns);
	}

	/** Updates the rows the condition finds with the entity's values; only the named columns, or all. */
	public void update(Object entity, WhereBuilder where, String... columns) throws DbException {
		createTableIfNotExist(entity.getClass());
		ContentValues values = new ContentValues();
		Field id = TableUtils.getIdField(entity.getClass());
		for (Field field : TableUtils.getColumnFields(entity.getClass())) {
			String column = TableUtils.getColumnName(field);
			boolean named = columns.length == 0 ? !field.equals(id) : contains(columns, column);
			if (named) {
				put(values, column, value(entity, field));
			}
		}
		List<Object> args = new ArrayList<Object>();
		String condition = where == null ? null : where.toSql(args);
		run(() -> db().update(quoted(entity.getClass()), values, condition, strings(args)));
	}

	public void delete(Object entity) throws DbException {
		Field id = idField(entity.getClass());
		delete(entity.getClass(), WhereBuilder.b(TableUtils.getColumnName(id), "=", value(entity, id)));
	}

	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		createTableIfNotExist(entityType);
		List<Object> args = new ArrayList<Object>();
		String condition = where == null ? null : where.toSql(args);
		run(() -> db().delete(quoted(entityType), condition, strings(args)));
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		createTableIfNotExist(selector.getEntityType());
		List<T> list = new ArrayList<T>();
		Cursor cursor = query(selector);
		try {
			while (cursor.moveToNext()) {
				list.add((T) CursorUtils.getEntity(this, cursor, selector.getEntityType(), 0));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = findAll(selector.limit(1));
		return list.isEmpty() ? null : list.get(0);
	}

	/** Runs a whole SELECT statement; the caller closes the cursor. */
	public Cursor execQuery(String sql) throws DbException {
		try {
			return db().rawQuery(sql, null);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public synchronized void closeDb() {
		if (database != null && database.isOpen()) {
			database.close();
		}
		database = null;
	}

	private Cursor query(Selector selector) throws DbException {
		List<Object> args = new ArrayList<Object>();
		String sql = selector.toSql(args);
		try {
			return db().rawQuery(sql, strings(args));
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private void insert(Object entity) throws DbException {
		ContentValues values = new ContentValues();
		Field id = TableUtils.getIdField(entity.getClass());
		for (Field field : TableUtils.getColumnFields(entity.getClass())) {
			if (!field.equals(id) || !autoIncrement(field)) {
				put(values, TableUtils.getColumnName(field), value(entity, field));
			}
		}
		long[] row = new long[1];
		run(() -> row[0] = db().insertOrThrow(quoted(entity.getClass()), null, values));
		if (id != null && autoIncrement(id)) {
			try {
				ColumnUtils.setValue(entity, id, id.getType() == int.class || id.getType() == Integer.class
						? (Object) (int) row[0] : (Object) row[0]);
			} catch (Exception e) {
				throw new DbException(e);
			}
		}
	}

	private void createTableIfNotExist(Class<?> entityType) throws DbException {
		String table = TableUtils.getTableName(entityType);
		Cursor cursor = db().rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { table });
		try {
			if (cursor.getCount() > 0) {
				return;
			}
		} finally {
			cursor.close();
		}
		Field id = TableUtils.getIdField(entityType);
		StringBuilder sql = new StringBuilder("CREATE TABLE \"").append(table).append("\" (");
		boolean first = true;
		for (Field field : TableUtils.getColumnFields(entityType)) {
			sql.append(first ? "" : ", ").append('"').append(TableUtils.getColumnName(field)).append("\" ")
					.append(ColumnUtils.columnType(field.getType()));
			first = false;
			if (field.equals(id)) {
				sql.append(autoIncrement(field) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			} else if (field.getAnnotation(Unique.class) != null) {
				sql.append(" UNIQUE");
			}
		}
		sql.append(')');
		run(() -> db().execSQL(sql.toString()));
	}

	private static boolean autoIncrement(Field id) {
		Class<?> type = id.getType();
		return id.getAnnotation(NoAutoIncrement.class) == null
				&& (type == int.class || type == Integer.class || type == long.class || type == Long.class);
	}

	private static Field idField(Class<?> entityType) throws DbException {
		Field id = TableUtils.getIdField(entityType);
		if (id == null) {
			throw new DbException(entityType.getName() + " has no key field");
		}
		return id;
	}

	private static Object value(Object entity, Field field) throws DbException {
		try {
			return ColumnUtils.toDbValue(ColumnUtils.getValue(entity, field));
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private static void put(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof byte[]) {
			values.put(column, (byte[]) value);
		} else if (value instanceof Number && !(value instanceof Double || value instanceof Float)) {
			values.put(column, ((Number) value).longValue());
		} else if (value instanceof Number) {
			values.put(column, ((Number) value).doubleValue());
		} else {
			values.put(column, value.toString());
		}
	}

	private static boolean contains(String[] columns, String column) {
		for (String c : columns) {
			if (c.equals(column)) {
				return true;
			}
		}
		return false;
	}

	private static String quoted(Class<?> entityType) {
		return "\"" + TableUtils.getTableName(entityType) + "\"";
	}

	private static String[] strings(List<Object> args) {
		String[] out = new String[args.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = String.valueOf(args.get(i));
		}
		return out;
	}

	private interface Statement {
		void run();
	}

	private static void run(Statement statement) throws DbException {
		try {
			statement.run();
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}
}
