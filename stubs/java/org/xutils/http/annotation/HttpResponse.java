/* Stand-in for xUtils 3's response annotation (see org.xutils.x): the parser that makes a response class from the answer. */
package org.xutils.http.annotation;

import org.xutils.http.app.ResponseParser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpResponse {
	Class<? extends ResponseParser> parser();
}
