/*
 * Runtime field annotation with a required selected string and an optional noSelected string.
 */
package com.ralvarex.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Select{
	
	public String noSelected() default "";
	
	public String selected();
}
