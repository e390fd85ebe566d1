/* Stand-in for xUtils 3's response parser (see org.xutils.x): turns the answer's text into the result class. */
package org.xutils.http.app;

import java.lang.reflect.Type;

public interface ResponseParser {
	Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable;
}
