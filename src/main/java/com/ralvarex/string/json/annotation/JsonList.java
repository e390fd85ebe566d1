package com.ralvarex.string.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A field read from a JSON array (ZdfJson): its key (empty means the field's name) and the class of its elements. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonList {
	String key() default "";

	String class_path() default "";
}
