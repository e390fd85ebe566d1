/* Stand-in for xUtils 3's where clause (see org.xutils.x): one "column op ?" condition with its value. */
package org.xutils.db.sqlite;

public class WhereBuilder {
	public final String sql;
	public final String[] args;

	private WhereBuilder(String sql, String[] args) {
		this.sql = sql;
		this.args = args;
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder("\"" + columnName + "\" " + op + " ?", new String[] {String.valueOf(value)});
	}
}
