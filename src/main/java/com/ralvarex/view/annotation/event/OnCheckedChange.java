/*
 * Runtime method annotation carrying an int array value, which reflection reads at run time.
 */
package com.ralvarex.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface OnCheckedChange {
	
	public int[] value();
	
}
