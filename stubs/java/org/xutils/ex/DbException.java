/* Stand-in for xUtils 3's database exception (see org.xutils.x). */
package org.xutils.ex;

public class DbException extends Exception {
	public DbException(Throwable cause) {
		super(cause);
	}
}
