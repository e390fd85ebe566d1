/*
 * Runtime annotation on a type, carrying one int value that reflection can read.
 */
package com.ralvarex.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView{

	public int value();
}
