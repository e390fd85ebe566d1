/* Stand-in for xUtils 3's request annotation (see org.xutils.x): where a RequestParams class is sent. */
package org.xutils.http.annotation;

import org.xutils.http.app.ParamsBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpRequest {
	String host() default "";

	String path();

	Class<? extends ParamsBuilder> builder();
}
