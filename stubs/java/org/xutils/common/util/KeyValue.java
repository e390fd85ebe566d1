/* Stand-in for xUtils 3's column/value pair (see org.xutils.x), as given to DbManager.update. */
package org.xutils.common.util;

public class KeyValue {
	public final String key;
	public final Object value;

	public KeyValue(String key, Object value) {
		this.key = key;
		this.value = value;
	}
}
