/* Stand-in for xUtils 3's query (see org.xutils.x): reads rows of an entity's table. */
package org.xutils.db;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class Selector<T> {
	private final DbManager db;
	private final Class<T> entityType;

	public Selector(DbManager db, Class<T> entityType) {
		this.db = db;
		this.entityType = entityType;
	}

	public T findFirst() throws DbException {
		return db.findFirst(entityType);
	}
}
