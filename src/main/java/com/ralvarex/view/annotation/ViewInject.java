/*
 * Runtime field annotation holding an int value and an optional int parentId, which defaults to
 * zero.
 */
package com.ralvarex.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 * @功能描述 注入自定View
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject{
	
	public int  value();
	
	public int parentId() default 0;
}
